/*
 * Routes a logged-in user to the boy or girl event detail screen by the gender stored in the
 * shared preferences, and asks for a gender first when no usable one is stored. Each entrance
 * button checks the "login" flag, reads "gender", and JudgeMan or JudgeGirl then opens the
 * matching detail activity, shows a toast pointing to the other entrance, or opens the SelectSex
 * dialog. The dialog's radio listener fills the field sex, EditSexTask sends it to the server in
 * the background into baseResponse, and the task listener saves it as the new "gender" when the
 * reply code is "200".
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class LoveHelpNewEventActivity extends YoumengBaseActivity {
	/**
	 * Last gender read from the preferences; only "M" and "L" lead to a detail screen, and any
	 * other value, including empty, leads to the dialog.
	 */
	private String lovalSex;
	/**
	 * Choice made in the dialog, "M" or "L"; it stays empty until a radio button is checked and
	 * keeps the last choice across later dialogs, since nothing resets it.
	 */
	private String sex = "";
	/**
	 * Written by EditSexTask in the background and read in onPostExecute; null until the first
	 * request returns.
	 */
	private BaseResponse baseResponse;
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}
	TextView girl_in_btn,boy_in_btn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_new_event);
		girl_in_btn = (TextView) findViewById(R.id.girl_in_btn);
		boy_in_btn = (TextView) findViewById(R.id.boy_in_btn);
		girl_in_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without the "login" flag the user is sent to log in and no gender check happens.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
				// Read again on every click, so a gender saved since onCreate is picked up.
				lovalSex = MelvoVikApplication.mPrefs.getString("gender", "");
				JudgeGirl();
				}else{
					Util.Login(LoveHelpNewEventActivity.this);
				}
			}
		});
		boy_in_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					lovalSex = MelvoVikApplication.mPrefs.getString("gender", "");
					JudgeMan();
					}else{
						Util.Login(LoveHelpNewEventActivity.this);
					}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Boy entrance: "M" opens LoveEventBoyDetailActivity, "L" shows a toast pointing to the girl
	 * entrance, and null, empty or any other value opens the gender dialog; a stored "X", for
	 * example, ends in SelectSex.
	 */
	private void JudgeMan() {
		if (lovalSex==null) {

			SelectSex();
		} else {
			if (lovalSex.equals("")) {
				SelectSex();
			} else {
				if (lovalSex.equals("M")) {
					Intent intent = new Intent(LoveHelpNewEventActivity.this,
							LoveEventBoyDetailActivity.class);
					startActivity(intent);
				} else if (lovalSex.equals("L")) {
					Toast.makeText(LoveHelpNewEventActivity.this, "请从女生入口进入!",
							Toast.LENGTH_SHORT).show();
				} else {
					SelectSex();
				}
			}
		}

	}

	/**
	 * Mirror of JudgeMan for the girl entrance, with the roles of "M" and "L" swapped.
	 */
	private void JudgeGirl() {
		if (lovalSex==null) {

			SelectSex();
		} else {
			if (lovalSex.equals("")) {
				SelectSex();
			} else {
				if (lovalSex.equals("M")) {
					Toast.makeText(LoveHelpNewEventActivity.this, "请从男生入口进入!",
							Toast.LENGTH_SHORT).show();
				} else if (lovalSex.equals("L")) {
					Intent intent = new Intent(LoveHelpNewEventActivity.this,
							LoveEventGirlDetailActivity.class);
					startActivity(intent);
				} else {
					SelectSex();
				}
			}
		}
	}

	/**
	 * Builds a new dialog on each call. Nothing is saved until the confirm button starts
	 * EditSexTask, and no detail screen opens afterwards, so the user has to tap an entrance
	 * again.
	 */
	private void SelectSex() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.lovehelp_select_sex, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);

		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.btn_sex_radioGroup);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);

		sure_bth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Empty means no radio button has been checked yet in this activity, so the
				// request is refused with a toast.
				if (!sex.equals("")) {
					EditSexTask editSexTask =new EditSexTask();
					editSexTask.setListener(taskListener);
					editSexTask.execute(new TaskParams[0]);
					

					// The dialog closes as soon as the task starts, not when it finishes.
					dialog.cancel();
				}else{
					Toast.makeText(LoveHelpNewEventActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancle_bth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Maps the two radio ids to the gender codes the rest of the class checks; any other id leaves
	 * sex unchanged.
	 */
	private android.widget.RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new android.widget.RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.select_boy:
				sex = "M";
				break;
			case R.id.select_girl:
				sex = "L";
				break;
			default:
				break;
			}
		}
	};
	private TaskListener taskListener = new TaskListener() {
		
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
			
			// Only reply code "200" updates the stored gender; in both branches the server message
			// is shown, and a null baseResponse shows nothing.
			if (task instanceof EditSexTask) {
				if (result == TaskResult.OK) {
					if (baseResponse!=null) {
						if (baseResponse.getCode().equals("200")) {
							SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
							editor.putString("gender", sex);
							editor.commit();
							// Refreshing lovalSex keeps the next JudgeMan or JudgeGirl call in
							// step with the committed preference.
							lovalSex = MelvoVikApplication.mPrefs.getString("gender", "");
							
							Toast.makeText(LoveHelpNewEventActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(LoveHelpNewEventActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
							
						}
					}
					
					
					
				}
			}
			
		}
		
		@Override
		public void onCancelled(GenericTask task) {
			
			
		}
	};
	private class EditSexTask extends GenericTask {
		


		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(LoveHelpNewEventActivity.this,
					"http://www.service-host.example/?");
			// The reply is passed on through the field rather than the return value, which is
			// always OK, so onPostExecute has to inspect baseResponse itself.
			baseResponse = melvovikApi.loveEditSex(sex);

			return TaskResult.OK;
		}

	}
}
