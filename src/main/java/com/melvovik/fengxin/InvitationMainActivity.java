/*
 * Hosts four invitation fragments in a ViewPager that is kept in step, in both directions, with a
 * bottom RadioGroup. Checking a radio button moves the pager to the matching page, and swiping
 * checks the matching button. While the pager checks a button, it detaches the group listener, so
 * that change is not sent back as a page change.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.RadioGroup;

import com.melvovik.ui.adapter.InvitationFragmentAdapter;

public class InvitationMainActivity extends FragmentActivity{
	private InvitationFragmentAdapter mainFragmentAdapter;
	private ViewPager mPager;
	private RadioGroup mRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invitation_main);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.invitation_bottom);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		
		mPager = (ViewPager) findViewById(R.id.main_pager_invitation);
		// ViewPager treats a limit below 1 as 1, so the neighbouring pages still stay loaded.
		mPager.setOffscreenPageLimit(0);
		mainFragmentAdapter = new InvitationFragmentAdapter(InvitationMainActivity.this,getSupportFragmentManager());
		InitViewPager();
	}
	
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new android.widget.RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button ids map to pages 0 to 3 in the same order that onPageSelected uses to map
			// them back.
			switch (checkedId) {
			case R.id.tab_invitation_recive:
				mPager.setCurrentItem(0);
				break;
			case R.id.tab_invitation_sent:
				mPager.setCurrentItem(1);
				break;
			case R.id.tab_invite:
				mPager.setCurrentItem(2);
				break;	
				
			case R.id.tab_invitation_more:
				mPager.setCurrentItem(3);
				break;	
			default:
				break;
			}
		}
	};	
	
	/**
	 * The adapter must already be built, as it is in onCreate, before it is set here.
	 */
	private void InitViewPager() {
		mPager.setAdapter(mainFragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int poision) {
			
			// Without detaching the listener, check() would call onCheckedChanged, which calls
			// setCurrentItem again for the page being selected.
			mRadioGroup.setOnCheckedChangeListener(null);
			switch (poision) {
			case 0:
				mRadioGroup.check(R.id.tab_invitation_recive);
				break;
			case 1:
				mRadioGroup.check(R.id.tab_invitation_sent);
				break;
			case 2:
				mRadioGroup.check(R.id.tab_invite);
				break;	
			case 3:
				mRadioGroup.check(R.id.tab_invitation_more);
				break;	
			default:
				break;
			}
			mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		}
	}
}
