/*
 * Gives a ViewPager two pages, built from the classes of LoveHelpZhuiAiFragment and
 * LoveHelpQiuFenFragment. The instances made in the constructor serve only as templates: getItem
 * creates a fresh fragment of the same class on each request, and getCount reads the template
 * list's size.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.LoveHelpQiuFenFragment;
import com.melvovik.fragment.LoveHelpZhuiAiFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectHelpLoveTypeFragmentAdapter extends FragmentStatePagerAdapter {
	List<Fragment> mList = new ArrayList<Fragment>();
	private Context mContext;

	public SelectHelpLoveTypeFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;

		mList.add(new LoveHelpZhuiAiFragment(context));
		mList.add(new LoveHelpQiuFenFragment(context));
	}

	/**
	 * The empty body skips the base class's removal, so pages that were already added stay
	 * attached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不需要每次destroy时，都挨个删除view
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate uses the class's no-argument constructor, so the context given to
		// the template never reaches the page that is shown.
		Fragment fragment = Fragment.instantiate(mContext,
				mList.get(position).getClass().getName());
		return fragment;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public String getTitle(int position) {

		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

}
