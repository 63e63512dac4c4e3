/*
 * Restores seven on/off push preferences into switches, records each later toggle in one shared
 * editor, and writes them all only when save is pressed. The switches are set from the stored
 * booleans before any listener is attached, and each listener then queues its own key with the new
 * state.
 */
package com.melvovik.fengxin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.melvovik.helper.SwitchButton;

/**
 * Shows seven switches and a save button. Each switch is kept in preferences as "PushSetting" and
 * its number; toggles wait in an editor until save commits them and closes the screen.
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
	/**
	 * Created when the activity instance is built, so MelvoVikApplication.mPrefs must already be
	 * set by then. Every listener writes into this one editor.
	 */
	private SharedPreferences.Editor ed = MelvoVikApplication.mPrefs.edit();

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);
		findViewById();
		// A key that was never stored reads as false, so on first use all seven switches start
		// off.
		switch0.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting0", false));
		switch1.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting1", false));
		switch2.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting2", false));
		switch3.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting3", false));
		switch4.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting4", false));
		switch5.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting5", false));
		switch6.setChecked(MelvoVikApplication.mPrefs.getBoolean("PushSetting6", false));
		// Listeners are attached only after the restore, so the setChecked calls above queue
		// nothing in the editor.
		setListener();
	}

	private void findViewById() {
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
				// The value is only queued, not stored. Leaving through
				// btnClickReturnBeforeActivity finishes without a commit, so these toggles are
				// dropped. If the user toggles a switch on and back off, the last value put is
				// false, and that is what gets saved.
				ed.putBoolean("PushSetting0", isChecked);
			}
		});
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting1", isChecked);
			}
		});
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting2", isChecked);
			}
		});
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting3", isChecked);
			}
		});
		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting4", isChecked);
			}
		});

		switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting5", isChecked);
			}
		});
		switch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ed.putBoolean("PushSetting6", isChecked);
			}
		});
		privacy_save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commits every queued toggle in one step. If nothing was toggled, there is
				// nothing new to write before the screen closes.
				ed.commit();
				finish();
			}
		});
	}
}
