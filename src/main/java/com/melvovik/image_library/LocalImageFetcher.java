/*
 * Adds nothing to ImageResizer beyond its width-and-height constructor; data must be a file path.
 */
package com.melvovik.image_library;

import android.content.Context;

/**
 * Loads images from local file paths (chat pictures, photos picked from the gallery).
 */
public class LocalImageFetcher extends ImageResizer {

	public LocalImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}
}
