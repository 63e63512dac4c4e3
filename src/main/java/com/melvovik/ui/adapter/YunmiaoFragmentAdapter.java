/*
 * Supplies a FragmentStatePagerAdapter with two pages, YunmiaoCouldFragment then
 * YunmiaoCenterFragment. mList only fixes the page count and order: getItem builds a fresh
 * fragment from the class name via Fragment.instantiate, which uses the no-argument constructor,
 * so the context-taking instances made in the constructor are never returned.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.YunmiaoCenterFragment;
import com.melvovik.fragment.YunmiaoCouldFragment;

import java.util.ArrayList;
import java.util.List;

public class YunmiaoFragmentAdapter extends FragmentStatePagerAdapter {
    List<Fragment> mList = new ArrayList<Fragment>();
	
	  private Context mContext;
	  public YunmiaoFragmentAdapter(Context ctx,FragmentManager fm) {
	    super(fm);
	    mContext=ctx;
	    mList.add(new YunmiaoCouldFragment(ctx));
	    mList.add(new YunmiaoCenterFragment(ctx));
	  }
	  
	  /**
	   * Empty override without a super call, so the superclass never removes pages or saves their
	   * state when they scroll away.
	   */
	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	  }
	  @Override
	  public Fragment getItem(int position) {
		
	    return Fragment.instantiate(mContext, mList.get(position).getClass().getName());//v4的Fragment
	    
	  }

	  @Override
	  public int getCount() {
	    return mList.size();
	  }
	  
	  public String getTitle(int position){
		return null;
	  }
	  
	  @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes every notifyDataSetChanged treat all pages as gone and call
	        // getItem again.
	        return POSITION_NONE;
	  }
	}
