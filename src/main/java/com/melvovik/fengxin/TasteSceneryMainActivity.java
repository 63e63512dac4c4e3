/*
 * Hosts a two-page ViewPager, with page 0 for the taste list and page 1 for my center, tied to a
 * bottom RadioGroup. It also sets up a left sliding menu and a right secondary menu that holds a
 * filter fragment. Tapping a tab moves the pager, and swiping checks the matching tab with the tab
 * listener detached. Both routes send a logged-out user to LoginActivity instead of opening my
 * center. flag records the last page the tab listener switched to, and onActivityResult returns to
 * it when login comes back with 10002. setDatas passes data and a title to page 0's fragment.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.fragment.TasteSceneryFragment;
import com.melvovik.fragment.TasteShuaixuanFragment;
import com.melvovik.slidemenu.SlidingMenu;
import com.melvovik.ui.adapter.TastesMainFragmentAdapter;

import java.util.List;

public class TasteSceneryMainActivity extends BaseActivity {
	public ViewPager mPager;
	public RadioButton tab_mycenter;
	public RadioButton tab_taste;
	public RadioGroup mRadioGroup;
	private TastesMainFragmentAdapter mainFragmentAdapter;
	private TextView taste_title;
	private RelativeLayout title_taste;
	private Button sift_btn2;
	/**
	 * Either 0 or 1, the page last chosen through the tab listener; swipes and login results do
	 * not change it.
	 */
	private int flag=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.taste_scenery_main);
		taste_title = (TextView) this.findViewById(R.id.taste_title22);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.tastescenery_bottom);
		title_taste = (RelativeLayout) this
				.findViewById(R.id.title_taste);

		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		tab_mycenter = (RadioButton) this.findViewById(R.id.tab_mycenter);
		tab_taste = (RadioButton) this.findViewById(R.id.tab_taste);
		Button menu = (Button) findViewById(R.id.menu);		
		menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getSlidingMenu().toggle();
				}
			});
		mPager = (ViewPager) findViewById(R.id.main_pager_taste);		
		// ViewPager treats any limit below 1 as 1, so the neighbouring page is still kept alive.
		mPager.setOffscreenPageLimit(0);		
		mainFragmentAdapter = new TastesMainFragmentAdapter(this, this.getSupportFragmentManager());
		InitViewPager(); 	 
		// 设置左右两侧slidingMenu
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		// The right-hand menu is filled with TasteShuaixuanFragment below, and sift_btn2 opens it.
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_two,
						new TasteShuaixuanFragment()).commit();
		sift_btn2 = (Button) findViewById(R.id.sift_btn2);
		sift_btn2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				getSlidingMenu().showSecondaryMenu();				
			}
		});
	}
	
	 

	@Override
	protected void onResume() {
		// A MenuFragment must already sit in menu_frame at resume time, or the cast or call fails.
		MenuFragment mMenu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	    mMenu.setSlidingMenu(getSlidingMenu(), 7);
		super.onResume();
	}



	public void setDatas(List<TasteSceneryTravelData> Datasa,String title) {
		// Fetches page 0's fragment through the pager's adapter so the data reaches the fragment
		// the pager shows.
		TasteSceneryFragment taste_ssf = (TasteSceneryFragment) mainFragmentAdapter.instantiateItem(mPager, 0);
		
		taste_ssf.setDatas(Datasa, title);
		taste_title.setText(title+"");
	}

	private void InitViewPager() {
		mPager.setAdapter(mainFragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			switch (arg1) {
			
			case R.id.tab_taste:
				flag=0;
				mPager.setCurrentItem(0);
				TasteSceneryMainActivity.this.getSlidingMenu().setSlidingEnabled(true);
				title_taste.setVisibility(View.VISIBLE);				
				break;
			case R.id.tab_mycenter:
				// When logged out, the my center tab stays checked and the pager stays put until
				// onActivityResult handles request 10012.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					flag=1;
					mPager.setCurrentItem(1);
					TasteSceneryMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
					title_taste.setVisibility(View.GONE);					
				} else {
					Intent intent = new Intent(
							TasteSceneryMainActivity.this,
							LoginActivity.class);					
					startActivityForResult(intent, 10012);
				}

				break;
			default:
				break;
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int poision) {
			// The listener is detached so that check() does not re-run the tab logic and launch a
			// second login or page change.
			mRadioGroup.setOnCheckedChangeListener(null);
			switch (poision) {
			
			case 0:
				mRadioGroup.check(R.id.tab_taste);
				TasteSceneryMainActivity.this.getSlidingMenu().setSlidingEnabled(true);
				title_taste.setVisibility(View.VISIBLE);
				break;
			case 1:
				// When logged out, the pager is left on page 1 while login opens with request
				// 10013.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					mRadioGroup.check(R.id.tab_mycenter);
					TasteSceneryMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
					title_taste.setVisibility(View.GONE);
				} else {
					Intent intent = new Intent(
							TasteSceneryMainActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 10013);
				}
				break;
			}
			mRadioGroup
					.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 11000 for request 10012 or 10013 switches to my center, as a logged-in tab tap
		// would. flag is updated only through the tab listener.
		if ((requestCode == 10012 || requestCode == 10013) && resultCode == 11000) {
			tab_mycenter.setChecked(true);
			mPager.setCurrentItem(1);
			TasteSceneryMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
			title_taste.setVisibility(View.GONE);
		}
		
		// restore the tab that was checked before the login attempt
		if ((requestCode == 10012 || requestCode == 10013) && resultCode == 10002) {
			// With flag 0 the pager returns to page 0 and tab_taste is checked; the tab listener
			// then re-enables sliding and shows the title bar.
			mPager.setCurrentItem(flag);
			if(flag==0){
				tab_taste.setChecked(true);
			}
			if(flag==1){
				tab_mycenter.setChecked(true);
			}
		}
		
	}

}
