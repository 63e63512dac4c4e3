/*
 * Supplies three pages to a ViewPager from the fragment classes listed in the constructor. getItem
 * creates a fresh fragment of the listed class for each request. Reporting POSITION_NONE makes the
 * pager rebuild every page whenever the data is reported changed.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.YunMengCenterFragment;
import com.melvovik.fragment.YunMengFragment;
import com.melvovik.fragment.YunMengOneiromancyFragment;

import java.util.ArrayList;
import java.util.List;

public class YunMengFragmentAdapter extends FragmentStatePagerAdapter {
	List<Fragment> mList = new ArrayList<Fragment>();
	private Context mContext;

	public YunMengFragmentAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mContext = ctx;
		// These instances set the page order and count; getItem uses only their classes.
		mList.add(new YunMengFragment(ctx));
		mList.add(new YunMengOneiromancyFragment(ctx));
		mList.add(new YunMengCenterFragment(ctx));
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate builds a new fragment through the class's no-argument constructor,
		// so the context passed to the listed instances does not reach the pages shown.
		return Fragment.instantiate(mContext, mList.get(position).getClass()
				.getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no existing page keeps its position, so all pages are
		// recreated on the next data change.
		return POSITION_NONE;
	}

	/**
	 * The body is empty and the base class's destroyItem is not called, so pages leaving the pager
	 * are not removed by this adapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Returns no title for any page.
	 */
	public String getTitle(int position) {
		return null;
	}

}
