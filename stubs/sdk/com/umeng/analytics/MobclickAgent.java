package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which is not served: page sessions are only noted in
 * memory (the page now in the foreground) and nothing is reported anywhere.
 */
public class MobclickAgent {

	private static String sCurrentPage;

	public static void onResume(Context context) {
		sCurrentPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(sCurrentPage)) {
			sCurrentPage = null;
		}
	}
}
