/*
 * Serves prebuilt views as pages. instantiateItem attaches the view for a position and returns it
 * as the page key, isViewFromObject matches that key by identity, and destroyItem detaches it.
 */
package com.melvovik.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the face picker (or of the chat's "more" panel): one given view per page, added to and
 * removed from the pager as it scrolls.
 */
public class FacePageAdeapter extends PagerAdapter {
	private List<View> lv;
	private ViewPager mViewPager;

	public FacePageAdeapter(List<View> lv, ViewPager viewPager) {
		this.lv = lv;
		this.mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return lv.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = lv.get(position);
		// The view is added to the stored ViewPager rather than the container argument. A view can
		// have only one parent, so it must have been detached before its page is shown again.
		mViewPager.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in lv, so the same instance is added again when its page comes back.
		mViewPager.removeView((View) object);
	}
}
