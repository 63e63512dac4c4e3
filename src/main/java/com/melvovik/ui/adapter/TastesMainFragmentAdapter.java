/*
 * Supplies a pager with two pages, one for each fragment class held in mList. The instances made
 * in the constructor only fix the page count and which class each position gets; getItem builds a
 * fresh instance of that class every time the pager asks.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.TasteCenterFragment;
import com.melvovik.fragment.TasteSceneryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages: taste scenery 0, my center 1.
 */
public class TastesMainFragmentAdapter extends FragmentStatePagerAdapter {
	List<Fragment> mList = new ArrayList<Fragment>();
	private Context mContext;

	public TastesMainFragmentAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mContext = ctx;
		mList.add(new TasteSceneryFragment(ctx));
		mList.add(new TasteCenterFragment(ctx));
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(mContext, mList.get(position).getClass()
				.getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no page keeps its position, so notifyDataSetChanged
		// makes it recreate every page through getItem.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
