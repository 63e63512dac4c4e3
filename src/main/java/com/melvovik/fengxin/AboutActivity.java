/*
 * Shows the about screen: onCreate loads the layout, applies a font loaded from the app assets to
 * the title and sets the title text from resources. The return button's click handler finishes the
 * activity.
 */
package com.melvovik.fengxin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends YoumengBaseActivity {
	private TextView about_title;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		about_title = (TextView)findViewById(R.id.about_title);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Coarse qian simplified founder.ttf");
		about_title.setTypeface(tf);
		about_title.setText(getResources().getString(R.string.about_app));
	}

}
