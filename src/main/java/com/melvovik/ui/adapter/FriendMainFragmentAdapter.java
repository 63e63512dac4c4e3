/*
 * Backs a four-page pager: messages, friends, dynamic and post bar, in that order. Each page is
 * created anew from its class name when the pager asks for it.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.DynamicFragment;
import com.melvovik.fragment.FriendFragment;
import com.melvovik.fragment.MessageFragment;
import com.melvovik.fragment.PostBarFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendMainFragmentAdapter extends FragmentStatePagerAdapter {

	List<Fragment> mList;

	private Context mContext;

	public FriendMainFragmentAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mList = new ArrayList<Fragment>();
		this.mContext = ctx;
		// The order of these adds fixes positions 0 to 3; only the classes of these instances are
		// used.
		mList.add(new MessageFragment(ctx));
		mList.add(new FriendFragment(ctx));
		mList.add(new DynamicFragment(ctx));
		mList.add(new PostBarFragment(ctx));
		

	}

	@Override
	public Fragment getItem(int position) {

		// Fragment.instantiate builds a fresh fragment through its no-argument constructor instead
		// of returning the stored instance.
		return Fragment.instantiate(mContext, mList.get(position).getClass().getName());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE forces every page to be recreated after notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public String getTitle(int position) {

		return null;
	}

}
