/*
 * Lets the user set three privacy options with switches, keeps each one stored locally as soon as
 * it is toggled, and sends all three to the server on save. onCreate wires the views and
 * listeners, then reads the stored strings and checks each switch for "1" or unchecks it for "2".
 * Each switch listener updates its field and commits it to MelvoVikApplication.mPrefs at once. The
 * save button starts SetPrivacyTask, which fills the shared baseResponse field in the background.
 * The task listener then reads that field and closes the screen only when the server code is
 * "200".
 */
package com.melvovik.fengxin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.SwitchButton;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class PrivacySettingActivity extends YoumengBaseActivity {
	private SwitchButton switch1;
	private SwitchButton switch2;
	private SwitchButton switch3;
	private Button privacy_save_btn;
	/**
	 * Written by SetPrivacyTask on the background thread and read afterwards in onPostExecute. If
	 * the api call gives null, a save ends with no visible result.
	 */
	BaseResponse baseResponse;
	/**
	 * Each of the three values is "1" for a checked switch and "2" for an unchecked one, and these
	 * strings are what is stored and what setPrivacy receives.
	 */
	private String stranger = "1";
	private String love = "1";
	private String comment = "1";

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_setting);
		findViewById();
		setListener();
		// setListener has already run, so if restoring a switch reports a change, its listener
		// writes back the value just read. A stored value other than "1" or "2" leaves the switch
		// as the layout set it, but the field keeps that value and is still sent on save.
		stranger = MelvoVikApplication.mPrefs.getString("PrivacySettingStranger",
				"1");
		love = MelvoVikApplication.mPrefs.getString("PrivacySettingLove", "1");
		comment = MelvoVikApplication.mPrefs.getString("PrivacySettingComment",
				"1");
		if (stranger.equals("1"))
			switch1.setChecked(true);
		else if (stranger.equals("2"))
			switch1.setChecked(false);
		if (love.equals("1"))
			switch2.setChecked(true);
		else if (love.equals("2"))
			switch2.setChecked(false);
		if (comment.equals("1"))
			switch3.setChecked(true);
		else if (comment.equals("2"))
			switch3.setChecked(false);
	}

	private void findViewById() {
		switch1 = (SwitchButton) findViewById(R.id.privacy_switch1);
		switch2 = (SwitchButton) findViewById(R.id.privacy_switch2);
		switch3 = (SwitchButton) findViewById(R.id.privacy_switch3);
		privacy_save_btn = (Button) findViewById(R.id.privacy_save_btn);

	}

	private void setListener() {
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					stranger = "1";
				else
					stranger = "2";
				SharedPreferences.Editor ed = MelvoVikApplication.mPrefs.edit();
				ed.putString("PrivacySettingStranger", stranger);
				ed.commit();
			}
		});
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					love = "1";
				else
					love = "2";
				SharedPreferences.Editor ed = MelvoVikApplication.mPrefs.edit();
				ed.putString("PrivacySettingLove", love);
				ed.commit();
			}
		});
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					comment = "1";
				else
					comment = "2";
				SharedPreferences.Editor ed = MelvoVikApplication.mPrefs.edit();
				ed.putString("PrivacySettingComment", comment);
				ed.commit();
			}
		});
		privacy_save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click creates a new task. It sends the fields as they are when the
				// background work reads them; for example, unchecking switch2 and then saving
				// sends love as "2".
				SetPrivacyTask task = new SetPrivacyTask();
				task.setListener(listener);
				task.execute();

			}
		});
	}

	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// _doInBackground always returns OK, so the outcome depends only on baseResponse and
			// its code.
			if (task instanceof SetPrivacyTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					// Any code other than "200" keeps the screen open and passes the response to
					// ExceptionUtil.Exception.
					if (baseResponse.getCode().equals("200"))
						finish();
					else
						ExceptionUtil.Exception(PrivacySettingActivity.this,
								baseResponse);
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private class SetPrivacyTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PrivacySettingActivity.this,
					"http://www.sample-site.example/?");
			baseResponse = api.setPrivacy(stranger, love, comment);
			return TaskResult.OK;
		}

	}

}
