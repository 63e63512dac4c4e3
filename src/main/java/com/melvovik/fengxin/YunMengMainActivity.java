/*
 * Hosts three pages in a ViewPager with a bottom RadioGroup that mirrors the current page, and
 * enables the sliding menu only on the first page. Tapping a tab moves the pager. Swiping
 * re-checks the matching tab with the group's listener detached, so the two do not trigger each
 * other. The third page needs the login flag; when it is unset, either path opens LoginActivity
 * with request 10013, and onActivityResult then shows the third page or moves back to a page the
 * user may see.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.melvovik.ui.adapter.YunMengFragmentAdapter;

public class YunMengMainActivity extends BaseActivity {
	private RadioGroup mRadioGroup;
	private YunMengFragmentAdapter mainFragmentAdapter;
	public ViewPager mPager;
	public RadioButton tab_yun_meng_center, tab_oneiromancy, tab_yun_meng;
	/**
	 * Last tab chosen: 0 or 1 when tapped, 2 when a tap on the third tab sent the user to log in.
	 * It is read on result to re-check a tab.
	 */
	private int flag=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yun_meng_main);
		mRadioGroup = (RadioGroup) findViewById(R.id.yun_meng_bottom);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		tab_yun_meng_center = (RadioButton) findViewById(R.id.tab_yun_meng_center);
		tab_oneiromancy = (RadioButton) findViewById(R.id.tab_oneiromancy);
		tab_yun_meng = (RadioButton) findViewById(R.id.tab_yun_meng);
		mPager = (ViewPager) findViewById(R.id.main_pager_yun_meng);
		// ViewPager raises values below 1 to 1, so one page on each side stays loaded.
		mPager.setOffscreenPageLimit(0);
		mainFragmentAdapter = new YunMengFragmentAdapter(this,
				getSupportFragmentManager());
		InitViewPager();
	}

	private void InitViewPager() {
		mPager.setAdapter(mainFragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.tab_yun_meng:{
					flag=0;
					mPager.setCurrentItem(0);
					// The sliding menu is enabled only while the first page is shown.
					getSlidingMenu().setSlidingEnabled(true);
				}
					break;
				case R.id.tab_oneiromancy:{
					flag=1;
					mPager.setCurrentItem(1);
				}
					break;
				case R.id.tab_yun_meng_center: {
					if(MelvoVikApplication.mPrefs.getBoolean("login",false)){
						mPager.setCurrentItem(2);
						getSlidingMenu().setSlidingEnabled(false);
					}else{
						flag=2;
						Intent intent = new Intent(YunMengMainActivity.this,
								LoginActivity.class);
						YunMengMainActivity.this.startActivityForResult(intent,
								10013);
					}
				}
					break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==10012&&resultCode==10002){
			if(flag==0){
				tab_yun_meng.setChecked(true);
			}
			if(flag==1){
				tab_oneiromancy.setChecked(true);
			}
			if(flag==2){
				tab_yun_meng_center.setChecked(true);
			}
		}

		// Result 11000 from the login request shows the third page with sliding off; any other
		// result sends the user back.
		if (requestCode == 10013
				&& resultCode == 11000) {
			mPager.setCurrentItem(2);
			tab_yun_meng_center.setChecked(true);
			getSlidingMenu().setSlidingEnabled(false);
		} else if (requestCode == 10013) {
			// If a swipe already reached page 2, the pager moves to page 1. After a tab tap the
			// pager never moved, so the tab for the current page is checked again.
			if (mPager.getCurrentItem() == 2) {
				mPager.setCurrentItem(1);
			} else {
				mRadioGroup.check(mPager.getCurrentItem() == 0 ? R.id.tab_yun_meng
						: R.id.tab_oneiromancy);
			}
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int poision) {
			// Detaching the listener lets check() update the tab without calling setCurrentItem or
			// starting login a second time.
			mRadioGroup
					.setOnCheckedChangeListener(null);
			switch (poision) {
				case 0: {
					mRadioGroup.check(R.id.tab_yun_meng);
					getSlidingMenu().setSlidingEnabled(true);
				}
					break;
				case 1:{
					mRadioGroup.check(R.id.tab_oneiromancy);
					getSlidingMenu().setSlidingEnabled(false);
				}
					break;
				case 2: {
					// Swiping onto page 2 when logged out opens login; unless login succeeds,
					// onActivityResult moves the pager back to page 1.
					if(MelvoVikApplication.mPrefs.getBoolean("login",false)){
						mRadioGroup.check(R.id.tab_yun_meng_center);
						getSlidingMenu().setSlidingEnabled(false);
					}else {
						Intent intent = new Intent(YunMengMainActivity.this,
								LoginActivity.class);
						YunMengMainActivity.this.startActivityForResult(intent,
								10013);
					}
				}
					break;
			}
			mRadioGroup
					.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		}
	}
}
