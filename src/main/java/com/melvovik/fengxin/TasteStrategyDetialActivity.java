/*
 * Shows a read-only text page: the string passed under the "Taste" extra goes into the taste text
 * view, and the back handler closes the screen.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TasteStrategyDetialActivity extends YoumengBaseActivity {
	
	private TextView taste_text;
	private TextView scenery_text;
	private Bundle bundle;

	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_strategy);
		bundle = getIntent().getExtras();
		
		taste_text = (TextView) findViewById(R.id.taste_text);
		scenery_text = (TextView) findViewById(R.id.scenery_text);
		// getExtras returns null when the launching intent has no extras, so this screen must be
		// started with them.
		taste_text.setText(bundle.getString("Taste"));
	}

}
