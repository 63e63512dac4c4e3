/*
 * Remembers whether the current gesture has had a second finger and, if so, blocks the parent's
 * intercept again after every event.
 */
package com.melvovik.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PhotoView for an ordinary ViewPager. Once a second finger goes down, the pager is kept from
 * intercepting until every finger is up, so it never sees the pinch's pointers and cannot fail on
 * them the way HackyViewPager has to guard against.
 */
public class PagerPhotoView extends PhotoView {

	private boolean mMultiTouch;

	public PagerPhotoView(Context context) {
		super(context);
	}

	public PagerPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts as single-touch, so a later one-finger drag can again be
			// taken by the pager.
			mMultiTouch = false;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			mMultiTouch = true;
		}
		boolean handled = super.onTouchEvent(ev);
		// Done after super, which may have released the parent at an image edge in onScroll; this
		// call overrides that for the rest of the pinch.
		if (mMultiTouch && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled;
	}
}
