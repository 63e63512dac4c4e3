/*
 * Wraps ViewPager's intercept check so that one bad pointer event does not break touch dispatch.
 */
package com.melvovik.imagezoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos. A pinch inside a PhotoView can hand the pager a pointer it never
 * saw go down, and ViewPager then throws IllegalArgumentException from onInterceptTouchEvent; that
 * touch is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Not intercepting leaves the event with the child view; the stack trace is only
			// logged.
			return false;
		}
	}
}
