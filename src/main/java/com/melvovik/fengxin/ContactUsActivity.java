/*
 * Shows the contact_us layout and loads no data. btnClickReturnBeforeActivity only finishes the
 * activity.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;

/**
 * 联系我们
 * 
 */
public class ContactUsActivity extends YoumengBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
	}

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

}
