/*
 * Adds only the two standard view constructors to ViewPager; the one taking an AttributeSet is the
 * one XML inflation calls.
 */
package com.melvovik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the face picker and the photo pages; its callers use it as a plain ViewPager.
 */
public class JazzyViewPager extends ViewPager {

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
