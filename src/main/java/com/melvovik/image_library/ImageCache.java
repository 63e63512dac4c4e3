/*
 * Keeps decoded bitmaps in an LruCache bounded by their summed sizes, and names files under a
 * cache subfolder for ImageFetcher to download into. The disk side never writes files itself; it
 * only maps keys to file names through an MD5 hex digest. Without a disk folder, getDiskCacheFile
 * returns null, which ImageFetcher takes as the signal to use a temporary file.
 */
package com.melvovik.image_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A memory cache of decoded bitmaps keyed by their url or path, and a disk cache of downloaded
 * files in a folder of the app's cache dir named after the params' uniqueName.
 */
public class ImageCache {

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5;

	private LruCache<String, Bitmap> mMemoryCache;
	private File mDiskCacheDir;

	public ImageCache(Context context, ImageCacheParams cacheParams) {
		this(context, cacheParams, true);
	}

	/**
	 * With diskCacheEnabled false, downloads are not kept on disk, only the decoded bitmaps in
	 * memory.
	 */
	public ImageCache(Context context, ImageCacheParams cacheParams,
			boolean diskCacheEnabled) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes come from Utils.getBitmapSize, so memCacheSize is compared against their
				// sum.
				return Utils.getBitmapSize(bitmap);
			}
		};
		if (diskCacheEnabled) {
			mDiskCacheDir = new File(context.getCacheDir(), cacheParams.uniqueName);
		}
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		// An existing entry is kept, so a second add for the same key changes nothing.
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Drops the memory entry of the key; its file on disk stays.
	 */
	public void remove(String key) {
		mMemoryCache.remove(key);
	}

	/**
	 * The disk cache file for the key, which may not exist yet, or null when this cache keeps
	 * nothing on disk.
	 */
	File getDiskCacheFile(String key) {
		if (mDiskCacheDir == null) {
			return null;
		}
		if (!mDiskCacheDir.exists()) {
			// The folder is created on the first lookup, and the result of mkdirs is not checked.
			mDiskCacheDir.mkdirs();
		}
		// Any key maps to a flat name of 32 hex characters.
		return new File(mDiskCacheDir, hashKeyForDisk(key));
	}

	/**
	 * Empties the memory cache and deletes the files of the disk cache.
	 */
	public void clearCaches() {
		mMemoryCache.evictAll();
		if (mDiskCacheDir != null) {
			File[] files = mDiskCacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					// Only the folder's direct entries are deleted; the folder itself stays.
					file.delete();
				}
			}
		}
	}

	private static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				String hex = Integer.toHexString(0xFF & b);
				// Bytes below 0x10 are padded, for example 0x0a becomes "0a", which keeps the name
				// at 32 characters.
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback is a decimal hashCode, which may be negative, for example "-123".
			return String.valueOf(key.hashCode());
		}
	}

	public static class ImageCacheParams {
		public String uniqueName;
		/** Size of the memory cache in bytes. */
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}
}
