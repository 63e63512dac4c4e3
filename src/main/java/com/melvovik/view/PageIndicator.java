/*
 * Contract for a page indicator tied to a ViewPager: by extending OnPageChangeListener it receives
 * page events, and setViewPager binds a pager, optionally at a starting position.
 */
package com.melvovik.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener{

	public abstract void setViewPager(ViewPager view);

	public abstract void setViewPager(ViewPager view, int initialPosition);

	public abstract void notifyDataSetChanged();

	public abstract void setCurrentItem(int item);

	public abstract void setOnPageChangeListener(OnPageChangeListener listener);

}
