/*
 * Static helpers for sizing memory use: the device's heap limit and a bitmap's pixel bytes.
 */
package com.melvovik.image_library;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public class Utils {

	private Utils() {
	}

	/**
	 * The per-app heap limit of the device, in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * Bytes held by the bitmap's pixels.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// Example: an ARGB_8888 bitmap 100 pixels wide has 400 row bytes, so 50 rows take 20000
		// bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
