/*
 * Pages a ViewPager through the three fragment types added in the constructor, in that order. Each
 * page request creates a fresh fragment of the stored type.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.LoveHelpCenterFragment;
import com.melvovik.fragment.LoveHelpMessageFragment;
import com.melvovik.fragment.LoveHelpTeamFragment;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpFragmentAdapter extends FragmentStatePagerAdapter {
	
	List<Fragment> mList = new ArrayList<>();
	private Context mContext;
	public LoveHelpFragmentAdapter(Context ctx,FragmentManager fm) {
		super(fm);
		mContext=ctx;
		// These instances only supply a class name and the page count; getItem never returns them.
		mList.add(new LoveHelpTeamFragment(ctx));
		mList.add(new LoveHelpMessageFragment(ctx));
		mList.add(new LoveHelpCenterFragment(ctx));
		
			
	}

	// 不销毁页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate builds a new instance by reflection, so each fragment class needs a
		// public no-argument constructor.
		return Fragment.instantiate(mContext, mList.get(position).getClass().getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	// 返回POSITION_NONE，刷新时重新创建页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Returns null for every position.
	 */
	public String getTitle(int position) {
		return null;
	}

}
