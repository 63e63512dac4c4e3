/*
 * Static screen: it inflates love_event_get_integral without a title bar and loads no data. Its
 * return handler only finishes the activity.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 获取积分: how points are earned, opened from the love event screens where points buy gifts.
 * 
 */
public class LoveEventGetIntegralActivity extends YoumengBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_event_get_integral);
	}

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

}
