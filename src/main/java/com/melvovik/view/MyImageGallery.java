/*
 * Replaces Gallery's velocity-driven fling with a single left or right key press, so each fling
 * moves exactly one item.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of full-screen images that moves exactly one image per fling, whatever its speed.
 */
@SuppressWarnings("deprecation")
public class MyImageGallery extends Gallery {

	public MyImageGallery(Context context) {
		super(context);
	}

	public MyImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX, from a finger moving right, goes to the previous item, and zero or
		// negative goes to the next. Returning true stops the gallery from also scrolling by
		// velocity.
		if (velocityX > 0) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
