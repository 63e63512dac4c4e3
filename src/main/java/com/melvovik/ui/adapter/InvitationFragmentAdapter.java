/*
 * Supplies four invitation pages to a ViewPager. The list built in the constructor is used only
 * for its count and for the class name of each page. getItem creates a new fragment of that class
 * on each call.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.InvitationInviteFragment;
import com.melvovik.fragment.InvitationMoreFragment;
import com.melvovik.fragment.InvitationReviceFragment;
import com.melvovik.fragment.InvitationSentFragment;

import java.util.ArrayList;
import java.util.List;

public class InvitationFragmentAdapter extends FragmentStatePagerAdapter {
	List<Fragment> mList = new ArrayList<Fragment>();

	private Context mContext;

	public InvitationFragmentAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mContext = ctx;
		mList.add(new InvitationReviceFragment(mContext));
		mList.add(new InvitationSentFragment(mContext));
		mList.add(new InvitationInviteFragment(mContext));
		mList.add(new InvitationMoreFragment(mContext));
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate uses the class's no-argument constructor, so the new fragment does
		// not receive the context given to the listed instance.
		return Fragment.instantiate(mContext, mList.get(position).getClass()
				.getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * With an empty body, the superclass's removal and state saving do not run for a page leaving
	 * the window.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public String getTitle(int position) {
		return null;

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates them.
		return POSITION_NONE;
	}

}
