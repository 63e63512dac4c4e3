/*
 * Pages a registration screen: the phone page comes first and the email page second. The fragments
 * made in the constructor only fix the page count and the class for each slot. getItem builds a
 * fresh instance from the class name each time. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds the pages.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melvovik.fragment.RegisterEmailFragment;
import com.melvovik.fragment.RegisterPhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragmentAdapter extends FragmentStatePagerAdapter {
    
    private Context mContext;
    
    List<Fragment> mList = new ArrayList<Fragment>();

    public RegisterFragmentAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;
        mList.add(new RegisterPhoneFragment(ctx));
        mList.add(new RegisterEmailFragment(ctx));
    }
    
    @Override
    public Fragment getItem(int position) {

        // Fragment.instantiate needs a public no-argument constructor on each fragment class, and
        // the page gets none of the context passed to the constructor.
        return Fragment.instantiate(mContext, mList.get(position).getClass()
                .getName());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public String getTitle(int position) {
        return null;
    }
}
