/*
 * Only watches the touch stream; every event still reaches ScrollView at the end, so normal
 * scrolling keeps working while the picture grows. A pull starts at ACTION_DOWN, or at the first
 * MOVE seen while the scroll is at zero, and records the start Y and the picture's sizes. Each
 * MOVE then resizes the picture, and UP or CANCEL decides the turn callback and starts the shrink.
 * setImageView must be called first; without a picture the view acts as a plain ScrollView.
 */
package com.melvovik.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a stretchable background picture on top. Dragging down while the view is
 * scrolled to the top makes the picture taller by half the finger distance; on release it
 * shrinks back, and a pull of at least TURN_DISTANCE dp calls onTurnListener.onTurn.
 */
public class PersonalScrollView extends ScrollView {
	// 手指移动距离与图片拉伸高度的比例
	private static final int RATIO = 2;
	/**
	 * TURN_DISTANCE and MAX_STRETCH are in dp and are multiplied by the screen density where used;
	 * BACK_DURATION is in milliseconds.
	 */
	private static final int TURN_DISTANCE = 80;
	private static final int MAX_STRETCH = 200;
	private static final int BACK_DURATION = 200;

	private ImageView imageView;
	private onTurnListener turnListener;

	private boolean isPulling;
	private float startY;
	// The picture's height from the layout, put back when the stretch ends.
	private int layoutHeight;
	/**
	 * Measured pixel height at the start of the pull; every stretched height and the shrink
	 * animation are relative to it.
	 */
	private int imageHeight;
	private int stretch;
	/**
	 * Set once the picture has really been resized in this pull, so a tap or an upward drag never
	 * starts the shrink animation.
	 */
	private boolean stretched;
	private ValueAnimator backAnimator;

	public PersonalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setTurnListener(onTurnListener turnListener) {
		this.turnListener = turnListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startPull(ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts stretching once the top is reached.
				if (!isPulling) {
					startPull(ev.getY());
				}
				if (isPulling) {
					float density = getResources().getDisplayMetrics().density;
					// The float difference is cut to int before the integer division. For example,
					// a 150.7 px drag gives 150 / 2 = 75 px of stretch; with density 2 the cap is
					// 400 px and the turn threshold 160 px.
					int distance = (int) (ev.getY() - startY) / RATIO;
					int newStretch = Math.max(0, Math.min(distance, (int) (MAX_STRETCH * density)));
					if (newStretch != stretch) {
						stretch = newStretch;
						stretched = true;
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						lp.height = imageHeight + stretch;
						imageView.setLayoutParams(lp);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A drag that never went down leaves the picture untouched.
				if (isPulling && stretched) {
					float density = getResources().getDisplayMetrics().density;
					if (stretch >= TURN_DISTANCE * density && turnListener != null) {
						turnListener.onTurn();
					}
					goBack();
				}
				isPulling = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startPull(float y) {
		if (getScrollY() == 0 && imageView.getLayoutParams() != null) {
			isPulling = true;
			startY = y;
			stretch = 0;
			stretched = false;
			// A new touch during the shrink cancels it and puts back the layout height. It keeps
			// the imageHeight measured before the first pull, because the view's current height is
			// still a frame of the animation.
			if (backAnimator != null && backAnimator.isRunning()) {
				backAnimator.cancel();
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.height = layoutHeight;
				imageView.setLayoutParams(lp);
			} else {
				layoutHeight = imageView.getLayoutParams().height;
				imageHeight = imageView.getHeight();
			}
		}
	}

	// Shrinks the picture back over BACK_DURATION ms, then restores its layout height.
	private void goBack() {
		final ImageView view = imageView;
		final int from = imageHeight + stretch;
		final int to = imageHeight;
		final int restore = layoutHeight;
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		backAnimator = animator;
		animator.setDuration(BACK_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// The last frame writes the saved layout height, which may be a constant such as
				// WRAP_CONTENT, instead of a fixed pixel size.
				lp.height = value == to ? restore : value;
				view.setLayoutParams(lp);
			}
		});
		animator.start();
	}

	public interface onTurnListener {
		public void onTurn();
	}
}
