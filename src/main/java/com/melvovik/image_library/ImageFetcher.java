/*
 * Turns an image URL into a bitmap scaled to the requested size. processBitmap, which overrides
 * ImageResizer's hook, asks the ImageCache for the URL's disk file and downloads into it once, so
 * later loads of that URL decode the stored file without the network. With no ImageCache or no
 * disk folder, the download goes to a temporary file that is deleted after decoding.
 */
package com.melvovik.image_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageResizer for http urls: the file is downloaded into the disk cache of the ImageCache,
 * or used once from a temporary file when there is none, then decoded to the requested size.
 */
public class ImageFetcher extends ImageResizer {
	private static final String TAG = "ImageFetcher";
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// valueOf uses the data's toString, and null becomes "null".
		String url = String.valueOf(data);
		ImageCache imageCache = getImageCache();
		File cacheFile = imageCache != null ? imageCache.getDiskCacheFile(url) : null;
		File file;
		if (cacheFile != null) {
			// An existing cache file is reused as it is; a failed download returns null without
			// decoding.
			if (!cacheFile.exists() && !downloadUrlToFile(url, cacheFile)) {
				return null;
			}
			file = cacheFile;
		} else {
			try {
				// A null suffix gives ".tmp" and a unique name in the cache dir.
				file = File.createTempFile("image", null, mContext.getCacheDir());
			} catch (IOException e) {
				Log.e(TAG, "processBitmap - " + e);
				return null;
			}
			if (!downloadUrlToFile(url, file)) {
				file.delete();
				return null;
			}
		}
		Bitmap bitmap = decodeSampledBitmapFromFile(file.getPath(), mImageWidth, mImageHeight);
		// Only a temporary file is deleted; the cache file is kept for the next load.
		if (file != cacheFile) {
			file.delete();
		}
		return bitmap;
	}

	/**
	 * Downloads the url into the file; a failed download leaves no file behind.
	 */
	private boolean downloadUrlToFile(String urlString, File file) {
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream out = null;
		// Written beside the target and renamed when complete, so a half-written file is never
		// taken for a cached one.
		File partFile = new File(file.getPath() + ".part" + Thread.currentThread().getId());
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(partFile), IO_BUFFER_SIZE);
			byte[] buffer = new byte[IO_BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closing before the rename flushes the buffer, and nulling the stream stops finally
			// from closing it again.
			out.close();
			out = null;
			// A failed rename still counts as success when the target exists, for example when
			// another thread has already finished the same URL.
			return partFile.renameTo(file) || file.exists();
		} catch (IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			// This runs on every path; after a successful rename the part file is gone, so nothing
			// is deleted.
			partFile.delete();
		}
		// Reached only after an IOException.
		return false;
	}
}
