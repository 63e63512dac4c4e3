package com.melvovik.fengxin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.melvovik.helper.SwitchButton;

/**
 * Shows seven switches and a save button. None of the handlers below reads or stores any state, so
 * toggling or pressing save changes only what the switches show.
 */
public class PushSettingActivity extends YoumengBaseActivity {
	private SwitchButton switch0;
	private SwitchButton switch1;
	private SwitchButton switch2;
	private SwitchButton switch3;
	private SwitchButton switch4;
	private SwitchButton switch5;
	private SwitchButton switch6;
	private Button privacy_save_btn;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);
		findViewById();
		setListener();
	}

	private void findViewById() {
		// These ids carry the privacy_ prefix but are looked up in the push_setting layout.
		switch0 = (SwitchButton) findViewById(R.id.privacy_switch0);
		switch1 = (SwitchButton) findViewById(R.id.privacy_switch1);
		switch2 = (SwitchButton) findViewById(R.id.privacy_switch2);
		switch3 = (SwitchButton) findViewById(R.id.privacy_switch3);
		switch4 = (SwitchButton) findViewById(R.id.privacy_switch4);
		switch5 = (SwitchButton) findViewById(R.id.privacy_switch5);
		switch6 = (SwitchButton) findViewById(R.id.privacy_switch6);
		privacy_save_btn = (Button) findViewById(R.id.privacy_save_btn);

	}

	private void setListener() {
		switch0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});

		switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		switch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		privacy_save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
}
