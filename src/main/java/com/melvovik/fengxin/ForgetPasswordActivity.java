/*
 * Sets up a two-tab pager from a ForgetFragmentAdapter. A tab click restyles both buttons, swaps
 * the top_btn background and moves the pager. A swipe reaches MyOnPageChangeListener, which
 * applies the same styling for the new page. The selected tab gets black text and the other gets
 * radio_green. The views must be looked up before setListener and InitViewPager use them.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvovik.ui.adapter.ForgetFragmentAdapter;

/**
 * Two-page password reset pager: page 0 is phone, page 1 is email. The tab buttons and the pager
 * are kept in step both ways.
 */
public class ForgetPasswordActivity extends YoumengBaseActivity {
	private ViewPager mPager;
	private ForgetFragmentAdapter fragmentAdapter;
	private LinearLayout top_btn;
	private Button email;
	private Button phone;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// This must come before setListener, which attaches handlers to the buttons found here.
		findViewById();
		setListener();
		// Built before InitViewPager, which installs it on the pager.
		fragmentAdapter = new ForgetFragmentAdapter(this,
				getSupportFragmentManager());
		InitViewPager();
	}

	private void findViewById() {
		mPager = (ViewPager) findViewById(R.id.forget_main_pager);
		top_btn = (LinearLayout) findViewById(R.id.top_btn);
		email = (Button) findViewById(R.id.forget_email);
		phone = (Button) findViewById(R.id.forget_phone);
	}

	@SuppressWarnings("deprecation")
	private void setListener() {
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 0 styling: phone black, email radio_green, left background. It must match
				// case 0 in onPageSelected.
				email.setTextColor(getResources().getColor(R.color.radio_green));
				phone.setTextColor(getResources().getColor(R.color.black));
				top_btn.setBackgroundResource(R.drawable.radio_top_left);
				mPager.setCurrentItem(0);
			}
		});
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 1 styling: email black, phone radio_green, right background. It must match
				// case 1 in onPageSelected.
				top_btn.setBackgroundResource(R.drawable.radio_top_right);
				email.setTextColor(getResources().getColor(R.color.black));
				phone.setTextColor(getResources().getColor(R.color.radio_green));
				mPager.setCurrentItem(1);
			}
		});
	}

	private void InitViewPager() {
		mPager.setAdapter(fragmentAdapter);
		// The listener is installed before the first setCurrentItem, so later page changes,
		// whether by swipe or by button, reach it.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@SuppressWarnings("deprecation")
		public void onPageSelected(int position) {
			// Only positions 0 and 1 are styled; any other position leaves the buttons as they
			// are.
			switch (position) {
			case 0:
				top_btn.setBackgroundResource(R.drawable.radio_top_left);
				email.setTextColor(getResources().getColor(R.color.radio_green));
				phone.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1:
				top_btn.setBackgroundResource(R.drawable.radio_top_right);
				email.setTextColor(getResources().getColor(R.color.black));
				phone.setTextColor(getResources().getColor(R.color.radio_green));
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}
}
