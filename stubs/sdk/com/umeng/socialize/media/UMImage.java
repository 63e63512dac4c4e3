package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK, which is not served: a share image, given by URL or by
 * drawable resource.
 */
public class UMImage {

	private final Context mContext;
	private final String mUrl;
	private final int mResId;

	public UMImage(Context context, String url) {
		mContext = context;
		mUrl = url;
		mResId = 0;
	}

	public UMImage(Context context, int resId) {
		mContext = context;
		mUrl = null;
		mResId = resId;
	}
}
