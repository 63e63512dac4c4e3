/*
 * Runs each image load on a shared pool of three daemon threads and hands the result back to the
 * main thread through a Handler. A view and its load are bound by the drawable placed in the view:
 * an AsyncDrawable that holds the loading image and a weak reference to the task.
 * cancelPotentialWork, cancelWork and the task itself all find the current task by reading that
 * drawable. Finished bitmaps go into the ImageCache under String.valueOf(data), and loadImage
 * checks the cache first on the calling thread.
 */
package com.melvovik.image_library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melvovik.helper.Util;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads bitmaps into ImageViews off the main thread. The view shows the loading image until its
 * bitmap is ready; a recycled view that is given other data cancels its earlier load. Subclasses
 * say how data (a url, a path, an id) becomes a bitmap in processBitmap.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;

	/**
	 * Static, so all ImageWorker instances share these three threads and one queue; daemon threads
	 * do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ImageWorker");
					thread.setDaemon(true);
					return thread;
				}
			});

	protected Context mContext;
	protected Resources mResources;
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private ImageWorkerAdapter mImageWorkerAdapter;
	/**
	 * Bound to the main looper whatever thread builds the worker, so results always reach views on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	protected ImageWorker(Context context) {
		mContext = context;
		mResources = context.getResources();
	}

	public void loadImage(Object data, ImageView imageView) {
		loadImage(data, imageView, false, 0, 0);
	}

	/**
	 * The bitmap is drawn with corners rounded to roundPx pixels.
	 */
	public void loadImage(Object data, ImageView imageView, int roundPx) {
		loadImage(data, imageView, false, 0, roundPx);
	}

	/**
	 * With fadeIn true, the bitmap fades in over the loading image.
	 */
	public void loadImage(Object data, ImageView imageView, boolean fadeIn) {
		loadImage(data, imageView, fadeIn, 0, 0);
	}

	public void loadImage(Object data, ImageView imageView, boolean fadeIn, int roundPx) {
		loadImage(data, imageView, fadeIn, 0, roundPx);
	}

	/**
	 * Loads the data the adapter (setAdapter) gives for the position num.
	 */
	public void loadImage(int num, ImageView imageView) {
		// Needs setAdapter first; with no adapter this throws NullPointerException.
		loadImage(mImageWorkerAdapter.getItem(num), imageView, false, 0, 0);
	}

	public void loadImage(int num, ImageView imageView, int roundPx) {
		loadImage(mImageWorkerAdapter.getItem(num), imageView, false, 0, roundPx);
	}

	/**
	 * The bitmap is scaled to width pixels across, keeping its proportions, then rounded to
	 * roundPx (0 leaves the corners square).
	 */
	public void loadImage(int num, ImageView imageView, int width, int roundPx) {
		loadImage(mImageWorkerAdapter.getItem(num), imageView, false, width, roundPx);
	}

	private void loadImage(Object data, ImageView imageView, boolean fadeIn, int width,
			int roundPx) {
		Bitmap bitmap = null;
		if (mImageCache != null) {
			bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		}
		// A cache hit is shown at once, without fade-in, and starts no task.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(data, imageView)) {
			// The view keeps only a weak reference to the task through its drawable; the
			// executor's queue holds the task strongly until it has run.
			BitmapWorkerTask task = new BitmapWorkerTask(data, imageView, fadeIn, width, roundPx);
			imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
			EXECUTOR.submit(task);
		}
	}

	public void setLoadingImage(int resId) {
		try {
			mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
		} catch (RuntimeException e) {
			// as on Android, a resource that is no bitmap file (a colour) gives no loading image
			mLoadingBitmap = null;
		}
	}

	public void setImageCache(ImageCache cacheCallback) {
		mImageCache = cacheCallback;
	}

	ImageCache getImageCache() {
		return mImageCache;
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mImageWorkerAdapter = adapter;
	}

	/**
	 * Makes the bitmap for the data; runs on a worker thread. Null means no image, and the view
	 * keeps the loading image.
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Cancels the load running for the view, if any.
	 */
	public static void cancelWork(ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			// Only a flag: a processBitmap that is already running still finishes, but its bitmap
			// is never shown.
			task.cancelled = true;
		}
	}

	/**
	 * Cancels a load of other data running for the view. False means the same data is already
	 * loading into it.
	 */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			// Example: a view loading "a.jpg" that is asked for "a.jpg" again keeps its task;
			// asked for "b.jpg", it flags the old task and starts a new one.
			if (task.data != null && task.data.equals(data)) {
				return false;
			}
			task.cancelled = true;
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Any other drawable, such as a finished bitmap, means no load is bound to the view.
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean fadeIn) {
		if (fadeIn) {
			// With no loading image, the fade starts from transparent.
			Drawable loading = mLoadingBitmap != null ? new BitmapDrawable(mResources,
					mLoadingBitmap) : new ColorDrawable(Color.TRANSPARENT);
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { loading,
					new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class BitmapWorkerTask implements Runnable {
		private final Object data;
		/**
		 * Weak, so a queued task does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private final boolean fadeIn;
		private final int width;
		private final int roundPx;
		/**
		 * Volatile because it is set on the main thread and read on a worker thread.
		 */
		private volatile boolean cancelled;

		BitmapWorkerTask(Object data, ImageView imageView, boolean fadeIn, int width,
				int roundPx) {
			this.data = data;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.fadeIn = fadeIn;
			this.width = width;
			this.roundPx = roundPx;
		}

		@Override
		public void run() {
			// A task cancelled while still queued skips decoding entirely.
			if (cancelled) {
				return;
			}
			Bitmap bitmap = processBitmap(data);
			if (bitmap != null && width > 0 && bitmap.getWidth() != width) {
				// The height keeps the aspect ratio, multiplied before dividing in integers:
				// 800x600 scaled to width 400 gives 600*400/800 = 300.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width
						/ bitmap.getWidth(), true);
			}
			if (bitmap != null && roundPx > 0) {
				bitmap = Util.toRoundCorner(bitmap, roundPx);
			}
			// Cached even when the task was cancelled, so a later request for the same data is a
			// memory hit.
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToMemCache(String.valueOf(data), bitmap);
			}
			final Bitmap result = bitmap;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageView imageView = getAttachedImageView();
					// Checked on the main thread, after the view may have been recycled; a null
					// result leaves the loading image in place.
					if (!cancelled && result != null && imageView != null) {
						setImageBitmap(imageView, result, fadeIn);
					}
				}
			});
		}

		/**
		 * The view, while this task is still the one bound to it.
		 */
		private ImageView getAttachedImageView() {
			ImageView imageView = imageViewReference.get();
			// A recycled view given newer data holds a different task's AsyncDrawable, so an older
			// task's result is dropped instead of being shown in the wrong place.
			if (this == getBitmapWorkerTask(imageView)) {
				return imageView;
			}
			return null;
		}
	}

	/**
	 * Shows the loading image while keeping the task that loads the view's bitmap.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so once the task has run and the executor drops it, this can return null and the
		 * view then counts as having no load.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Gives the data of each position for loadImage(int, ImageView).
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}
}
