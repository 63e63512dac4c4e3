/*
 * Backs a two-page pager for account recovery, with phone recovery at position 0 and email
 * recovery at position 1.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.ForgetEmailFragment;
import com.melvovik.fragment.ForgetPhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class ForgetFragmentAdapter extends FragmentStatePagerAdapter {

	List<Fragment> mList;

	private Context mContext;

	public ForgetFragmentAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mList = new ArrayList<Fragment>();
		this.mContext = ctx;
		// These instances only supply class names to getItem, and the order in which they are
		// added fixes the page positions.
		mList.add(new ForgetPhoneFragment(ctx));
		mList.add(new ForgetEmailFragment(ctx));
		

	}

	@Override
	public Fragment getItem(int position) {

		// Creates a new fragment by class name on each call, through its no-argument constructor.
		// The instances built in the constructor are never handed to the pager.
		return Fragment.instantiate(mContext, mList.get(position).getClass().getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// each page is recreated.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public String getTitle(int position) {

		return null;
	}

}
