/*
 * Runs a phone-based password reset in two server steps: request a verification code for the
 * entered phone, then send a new password along with that code. VerifyTask and UpdatePasswordTask
 * both write the shared baseResponse field and report to one listener, which tells them apart with
 * instanceof. A successful code request sets simbol, which unlocks the next button. That button
 * opens a dialog for the new password, and a successful update finishes the host activity.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class ForgetPhoneFragment extends Fragment {

	private View mView;
	private Context mContext;
	private EditText phone_find,vericat;
	private Button sure_button,out_btn;
	/**
	 * phone is captured when a code is requested, so the update sends that number even if the
	 * field changes later.
	 */
	private String phone="",verication="";
	private String newPassword,confirmPassword;
	/**
	 * Set true by the first code request that returns "200" and never reset afterwards.
	 */
	private Boolean simbol=false;
	private BaseResponse baseResponse;

	/**
	 * The context argument is not stored; mContext comes from getActivity() in onCreateView.
	 */
	public ForgetPhoneFragment(Context context) {

	}

	public ForgetPhoneFragment() {
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.forget_password_phone, container, false);
		mContext = getActivity();
		findViewById();
		setListener();
		return mView;
	}

	private void findViewById() {
		phone_find = (EditText) mView.findViewById(R.id.phone_find);
		vericat=(EditText) mView.findViewById(R.id.vericationEdit_phone);
		sure_button=(Button) mView.findViewById(R.id.sure_button);
		out_btn=(Button) mView.findViewById(R.id.vaer_btn);

	}

	private void setListener() {
		//下一步
		sure_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Before a code request succeeds, this tap does nothing. Afterwards, an empty
				// trimmed code shows a toast instead of opening the dialog.
				if(simbol){
					verication=vericat.getText().toString().trim();
					if(!verication.isEmpty()){
						dialog();
					}
					else{
						Toast.makeText(mContext, "输入验证码", Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		//获取验证码
		out_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phone=phone_find.getText().toString().trim();
				VerifyTask verifyTask=new VerifyTask();
				verifyTask.setListener(loginlistener);
				verifyTask.execute();
			}
		});

	}
	/**
	 * 更新密码
	 */
	private class UpdatePasswordTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi xfApi = new MelvovikApi(mContext,
					"https://www.postcard.example/member/registerJson");
			// Both tasks return OK whatever happens; the listener treats a null baseResponse as a
			// network failure.
			baseResponse = xfApi.updatePassword(phone, newPassword, confirmPassword, verication);
			return TaskResult.OK;
		}
	}

	private void dialog() {
		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
		View view = getLayoutInflater(null).inflate(
				R.layout.reset_password, null);
		dialog.setContentView(view);
		final EditText f_password = (EditText) view
				.findViewById(R.id.f_password);
		final EditText f_password1 = (EditText) view
				.findViewById(R.id.f_password1);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		sure_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newPassword = f_password.getText().toString().trim();
				confirmPassword = f_password1.getText().toString().trim();
				// Only a non-empty new password equal to its confirmation starts the update.
				// Otherwise the tap does nothing and the dialog stays open.
				if (!newPassword.isEmpty()&&newPassword.equals(confirmPassword)) {
					UpdatePasswordTask updatePasswordTask = new UpdatePasswordTask();
					updatePasswordTask.setListener(loginlistener);
					updatePasswordTask.execute();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 获取验证码
	 */
	private class VerifyTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi xfApi = new MelvovikApi(mContext, "https://www.postcard.example/member/registerJson");
			baseResponse = xfApi.getVerifyCode(phone);
			return TaskResult.OK;

		}
	}
	// 获取验证码与更新密码的回调
	private TaskListener loginlistener = new TaskListener() {

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The two tasks share baseResponse, so each branch checks the task type before reading
			// it. A code request that fails leaves simbol unchanged.
			if (task instanceof VerifyTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						simbol=true;
						Toast.makeText(mContext, baseResponse.getMessage(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, baseResponse.getMessage(),
								Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_LONG)
							.show();
				}
			}
			if (task instanceof UpdatePasswordTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					// On "200" the whole host activity is finished; otherwise the server message
					// is shown and the dialog stays open for another try.
					if (baseResponse.getCode().equals("200")) {
						getActivity().finish();
					} else {
						Toast.makeText(mContext, baseResponse.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
}
