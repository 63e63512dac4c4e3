/*
 * Draws the image through two matrices: mBaseMatrix fits and centres the drawable, and mSuppMatrix
 * holds the user's zoom and pan on top, so a getScale of 1 means fitted. Every gesture edits
 * mSuppMatrix and then calls checkAndDisplayMatrix, which slides the image back inside the view,
 * records the touching edge in mScrollEdge and applies the combined matrix. A new image or a size
 * change runs update, which refits and drops the zoom.
 */
package com.melvovik.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the middle and lets the user zoom it with a pinch or a double
 * tap (middle, then maximum, then back to fit) and drag it while zoomed. The image is kept from
 * leaving the view; dragging past its left or right edge hands the touch back to a parent pager.
 */
public class PhotoView extends ImageView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * The user's zoom and pan, applied after the base fit; update resets it.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	/**
	 * Which horizontal edges of the image touch the view, set by checkAndDisplayMatrix and read by
	 * onScroll; it is EDGE_BOTH while the image is no wider than the view.
	 */
	private int mScrollEdge = EDGE_BOTH;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Zooming in stops once MAX_SCALE is reached, but one step may overshoot
						// it: 2.9 with a factor of 1.1 gives 3.19. Zooming out is always allowed,
						// even below MIN_SCALE, and onTouchEvent springs that back on release.
						if (getScale() < MAX_SCALE || factor < 1.0f) {
							mSuppMatrix.postScale(factor, factor, detector.getFocusX(),
									detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float target;
						// Cycle: 1.0 goes to 1.75, exactly 1.75 goes to 3.0, and 3.0 or more goes
						// back to 1.0.
						if (scale < MID_SCALE) {
							target = MID_SCALE;
						} else if (scale < MAX_SCALE) {
							target = MAX_SCALE;
						} else {
							target = MIN_SCALE;
						}
						zoomTo(target, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						// The distance is the previous position minus the current one, hence the
						// negation.
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						checkAndDisplayMatrix();
						// distanceX is negative when the finger moves right, towards the left edge
						ViewParent parent = getParent();
						// A move of under one pixel toward an edge is ignored, so jitter does not
						// release the parent.
						if (parent != null && (mScrollEdge == EDGE_BOTH
								|| (mScrollEdge == EDGE_LEFT && distanceX <= -1f)
								|| (mScrollEdge == EDGE_RIGHT && distanceX >= 1f))) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
						return true;
					}
				});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// zooming needs the matrix scale type; others are ignored
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		update();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		update();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	/** Fits the current image in the view again and drops any zoom. */
	private void update() {
		if (mBaseMatrix == null) {
			// called by the ImageView constructor before the fields exist
			return;
		}
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// Example: a 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and placed
			// 125 pixels down.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// Only scales and translations are posted to mSuppMatrix, so the skew term is zero and
		// this equals its x scale.
		return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
				+ mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
	}

	/**
	 * Returns the shared mDisplayRect, which the next call overwrites, so callers must read it at
	 * once.
	 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** Moves the zoomed image back inside the view, then shows it. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float width = rect.width();
			float height = rect.height();
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float deltaX = 0;
			float deltaY = 0;
			// Example: an image 300 high in a 500 view with its top at 50 moves by (500-300)/2 -
			// 50 = 50, centring it at top 100. An image taller than the view only has a gap at its
			// top or bottom closed.
			if (height <= viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (width <= viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
				mScrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				deltaX = -rect.left;
				mScrollEdge = EDGE_LEFT;
			} else if (rect.right <= viewWidth) {
				deltaX = viewWidth - rect.right;
				mScrollEdge = EDGE_RIGHT;
			} else {
				mScrollEdge = EDGE_NONE;
			}
			mSuppMatrix.postTranslate(deltaX, deltaY);
		}
		setImageMatrix(getDrawMatrix());
	}

	private void zoomTo(float scale, float focalX, float focalY) {
		post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when there is no image lets the parent handle the touch.
		if (getDrawable() == null) {
			return false;
		}
		ViewParent parent = getParent();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && parent != null) {
			// Blocks the parent pager for the whole gesture until onScroll finds the image at an
			// edge.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(ev);
		// While a pinch is in progress the gesture detector sees nothing, so the pinch is not also
		// read as a scroll or a tap.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(ev);
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& getScale() < MIN_SCALE) {
			// A pinch that ends below fit zooms back to 1 around the image's centre.
			RectF rect = getDisplayRect();
			if (rect != null) {
				zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
			}
		}
		return true;
	}

	private class AnimatedZoomRunnable implements Runnable {

		private final float mFocalX, mFocalY;
		private final long mStartTime;
		private final float mZoomStart, mZoomEnd;

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mStartTime = System.currentTimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			// t is clamped to 1 so the last frame lands exactly on mZoomEnd and ends the loop.
			float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			t = mInterpolator.getInterpolation(t);
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			// mSuppMatrix already carries the earlier frames, so each frame applies only the ratio
			// to the target. From 1 toward 1.75, with an eased value of 1.375 and a current scale
			// of 1.2, the step is about 1.146.
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			if (t < 1f) {
				postOnAnimationCompat(PhotoView.this, this);
			}
		}
	}

	private static void postOnAnimationCompat(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SDK16.postOnAnimation(view, runnable);
		} else {
			view.postDelayed(runnable, 16);
		}
	}
}
