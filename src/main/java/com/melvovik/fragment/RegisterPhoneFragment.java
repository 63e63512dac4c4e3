/*
 * Registers an account by phone number. One button asks the server for a verification code for the
 * entered number, and the register button copies the form, validates it and submits it in a
 * background task. Both tasks write the server reply into the shared baseResponse field and report
 * to one listener that toasts the reply's message. For a register reply with code "200", the
 * listener also hands the phone number back to the activity with result 1000 and finishes it.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class RegisterPhoneFragment extends Fragment {
	private View mView;
	private Context mContext;

	/**
	 * Despite its name, this is bound to R.id.phone and read as the phone number.
	 */
	private EditText emailEdit = null;
	private EditText passwordEdit = null;
	private EditText rpasswordEdit = null;
	private EditText vericationEdit = null;
	private Button registerButton = null;
	/**
	 * Starts the verification-code request.
	 */
	private Button IntButton = null;
	private LoginTask mLoginTask;
	private BaseResponse baseResponse;

	private String pswd = "";
	private String rpswd = "";
	private String phone = "";
	private String verication = "";

	String sessionid;
	private CheckBox noticeCheck;
	/**
	 * "1" while the agreement checkbox is checked, "0" otherwise. validate() refuses to submit
	 * unless it is "1".
	 */
	private String notice = "0";
	private TextView register_agreement;

	/**
	 * The context argument is ignored; mContext comes from getActivity() in onCreateView.
	 */
	public RegisterPhoneFragment(Context context) {
		super();
	}

	public RegisterPhoneFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.register_phone, container, false);
		mContext = getActivity();
		findViewById();
		setListener();
		return mView;

	}

	private void findViewById() {
		passwordEdit = (EditText) mView.findViewById(R.id.reg_pwd);
		rpasswordEdit = (EditText) mView.findViewById(R.id.reg_sure_pwd);
		emailEdit = (EditText) mView.findViewById(R.id.phone);
		vericationEdit = (EditText) mView.findViewById(R.id.vericationEdit);
		registerButton = (Button) mView.findViewById(R.id.reg_button);
		IntButton = (Button) mView.findViewById(R.id.int_btn);
		noticeCheck = (CheckBox) mView.findViewById(R.id.noticeCheck);
		register_agreement = (TextView) mView
				.findViewById(R.id.register_agreement);
	}

	private void setListener() {
		noticeCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					notice = "1";
				} else {
					notice = "0";
				}
			}
		});
		registerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are copied into fields before validate(), because LoginTask reads
				// these fields rather than the views.
				phone = emailEdit.getText().toString().trim();
				pswd = passwordEdit.getText().toString().trim();
				rpswd = rpasswordEdit.getText().toString().trim();
				verication = vericationEdit.getText().toString().trim();
				validate();

			}
		});
		register_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://www.app-portal.example/member/getNotice");
				intent.setData(content_url);
				startActivity(intent);

			}
		});
		// Requests a verification code for the entered phone number
		IntButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read again here because a code can be requested before register is
				// ever tapped. An empty number only shows a toast.
				phone = emailEdit.getText().toString().trim();
				if (phone.equals("")) {
					Toast.makeText(mContext, "请填写电话号码",
							Toast.LENGTH_LONG).show();
				} else {
					LoginIIITask mLoginiiiTask = new LoginIIITask();
					mLoginiiiTask.setListener(loginlistener);
					mLoginiiiTask.execute();
				}

			}
		});

	}

	private TaskListener loginlistener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only a register reply with code "200" closes the screen, returning the number as
			// extra "name". The server message is toasted either way.
			if (task instanceof LoginTask && result == TaskResult.OK) {
				if (baseResponse.getCode().equals("200")) {
					Intent intent = new Intent();
					intent.putExtra("name", phone);
					getActivity().setResult(1000, intent);
					getActivity().finish();
				}
				Toast.makeText(mContext, baseResponse.getMessage(),
						Toast.LENGTH_LONG).show();
			}
			// The reply to a code request is toasted whatever its code, so the server's own text
			// tells the user whether a code was sent.
			if (task instanceof LoginIIITask && result == TaskResult.OK) {
				Toast.makeText(mContext, baseResponse.getMessage(),
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Checks run in order: phone, password present, length 6 to 23 after trimming, confirmation
	 * present and equal, code present, agreement accepted. The first failure shows a centred short
	 * toast and returns. For example, a 24-character password stops at the length check.
	 */
	private void validate() {
		if (phone.equals("")) {
			Toast toast = Toast.makeText(mContext, "电话不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		if (pswd.equals("") || pswd == null) {
			Toast toast = Toast.makeText(mContext, "密码不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (pswd.length() < 6 || pswd.length() > 23) {
			Toast toast = Toast.makeText(mContext, "密码长度为6~23",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (rpswd.equals("") || rpswd == null) {
			Toast toast = Toast.makeText(mContext, "确认密码不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!rpswd.equals(pswd)) {
			Toast toast = Toast.makeText(mContext, "密码不一致",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (verication.equals("")) {
			Toast toast = Toast.makeText(mContext, "验证码不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!notice.equals("1")) {
			Toast toast = Toast.makeText(mContext, "阅读协议并同意后才能注册",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		mLoginTask = new LoginTask();
		mLoginTask.setListener(loginlistener);
		mLoginTask.execute();
	}

	/**
	 * Maps message code 1 to a success toast, 2 to an already-registered toast and 3 to a failure
	 * toast; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext, "邮箱已被注册", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mContext, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private class LoginTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.app-portal.example/member/registerJson");
			// OK is returned whenever registerMobile returns, so the listener judges the outcome
			// by baseResponse's code.
			baseResponse = api.registerMobile(phone, pswd, rpswd, verication);
			return TaskResult.OK;
		}

	}

	private class LoginIIITask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.app-portal.example/member/registerJson");
			// This task writes the same baseResponse as LoginTask, so the listener reads whichever
			// reply was stored last.
			baseResponse = api.getVerifyCode(phone);
			return TaskResult.OK;
		}

	}

}
