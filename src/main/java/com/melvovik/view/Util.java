/*
 * Converts a density-independent pixel count to physical pixels using the given resources' display
 * metrics.
 */
package com.melvovik.view;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	public static int dpToPx(Resources res, int dp) {
	    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	    // The cast truncates toward zero.
	    return (int) px;
	}
}
