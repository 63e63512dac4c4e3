/*
 * Decodes an image file into a bitmap no smaller than the requested size by reading the file
 * twice: first for its bounds only, then in full with a sample size worked out from those bounds.
 * processBitmap treats the data given to loadImage as a file path.
 */
package com.melvovik.image_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An ImageWorker that decodes local image files, subsampled to about the requested size.
 */
public class ImageResizer extends ImageWorker {
	protected int mImageWidth;
	protected int mImageHeight;

	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		super(context);
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public ImageResizer(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * data is the path of the file.
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		return decodeSampledBitmapFromFile(String.valueOf(data), mImageWidth, mImageHeight);
	}

	static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		// The first pass reads only the dimensions.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// An unreadable file leaves outWidth and outHeight at -1, so the sample size stays 1 and
		// the second decode returns null.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * The largest power of two that keeps both sides of the decoded image at least the requested
	 * size.
	 */
	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: a 2000x1500 file asked for at 400x300 has halves of 1000x750. The loop goes
		// from 1 to 2 (750>=300, 1000>=400), then from 2 to 4 (375 and 500 still large enough),
		// and stops at 4 because 750/4 is 187, so the file decodes at 500x375.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
