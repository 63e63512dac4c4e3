/*
 * Runs a full-screen guide built from three stacked layouts; button taps and flings switch which
 * one is visible, and the result code tells the caller how the guide ended. The city button
 * reveals the third layout. The side button stores true under MainActivityAction in the
 * application's shared preferences and returns 10213. A double back press returns 10211 instead.
 * Touches go to a GestureDetector, and horizontal flings are the only gesture it acts on.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 导向动作界面
 * 
 */
public class ActionGuideActivity extends  YoumengBaseActivity implements OnGestureListener{

	private GestureDetector detector;
	private RelativeLayout layout1, layout2, layout3;
	private Button city_btn;
	private Button side_btn;
	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long firstTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action_guide);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		findViewById();
		setListener();
		detector = new GestureDetector(this);
	}

	private void findViewById() {
		layout1 = (RelativeLayout) findViewById(R.id.guide_layout_1);
		layout2 = (RelativeLayout) findViewById(R.id.guide_layout_2);
		layout3 = (RelativeLayout) findViewById(R.id.guide_layout_3);
		city_btn = (Button) findViewById(R.id.city_btn);
		side_btn = (Button) findViewById(R.id.side_btn);
	}

	private void setListener() {
		city_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
			}
		});
		side_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the preference is saved before the result is set
				// and the activity closes.
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs
						.edit();
				editor.putBoolean("MainActivityAction", true);
				editor.commit();
				Intent intent = new Intent();
				setResult(10213, intent);
				ActionGuideActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A second back release within 3000 ms of the last toast finishes with result 10211. For
		// example, a press at 10000 ms shows the toast; a press at 12000 ms gives 2000 and exits,
		// while one at 14000 ms would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 3000) {
				Toast.makeText(ActionGuideActivity.this, getResources().getString(R.string.press_to_quit), Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				Intent intent = new Intent();
				setResult(10211, intent);
				finish();
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal swipe of more than 120 pixels in either direction shows the first layout
		// and hides the other two.
		if (e1.getX() - e2.getX() > 120) {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
		} else if (e1.getX() - e2.getX() < -120) {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Removes each layout's child views when the activity is destroyed; System.gc only
		// requests a collection.
		layout1.removeAllViews();
		layout2.removeAllViews();
		layout3.removeAllViews();
		System.gc();
	}
}
