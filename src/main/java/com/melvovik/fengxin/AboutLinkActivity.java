/*
 * Displays the static about_link layout and closes itself when the return button handler runs.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;

/**
 * 关于页面
 * 
 */
public class AboutLinkActivity extends YoumengBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_link);
	}
	
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

}
