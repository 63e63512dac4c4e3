/*
 * Forwards every onScrollChanged, whether it comes from a drag, a fling or a programmatic scroll,
 * to a single listener, which receives the new left and top offsets followed by the old ones.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change, so a waterfall can recycle the views
 * that have left the window and restore those coming back.
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so its own handling is finished before the listener reacts.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}
}
