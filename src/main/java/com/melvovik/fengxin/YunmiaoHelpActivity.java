/*
 * Shows the static cloud help layout, and its return button closes the screen.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;

/**
 * 云描帮助界面
 *
 */
public class YunmiaoHelpActivity extends YoumengBaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        setContentView(R.layout.yunmiao_help);
	}
	
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

}
