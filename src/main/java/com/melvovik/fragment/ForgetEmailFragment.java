/*
 * Runs the reset-password-by-email screen. Creating the view starts a background download of a
 * captcha image, and tapping the image starts another. Each download keeps the session cookie in
 * sessionid and in the app preferences. The confirm button checks the email, then ForgetTask sends
 * the email, the captcha and that session id. Both tasks write their results into fragment fields
 * (bitmap, baseResponse), and the one shared listener reads those fields in onPostExecute, telling
 * the two tasks apart by their class.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Password reset by email: the email address and the captcha are sent with the session cookie
 * that came with the captcha image.
 */
public class ForgetEmailFragment extends Fragment {
	/**
	 * Last captcha image, written by VerificationTask off the main thread and shown by the
	 * listener; null when the download failed.
	 */
	private Bitmap bitmap;
	private View mView;
	private Context mContext;
	private EditText emailEdit;
	private EditText vericationEdit;
	private ImageView vericationImg;
	private Button sureButton;
	/**
	 * Reply to the last reset request, written by ForgetTask; the listener reports null as a
	 * network problem.
	 */
	private BaseResponse baseResponse;
	/**
	 * email and verication are trimmed copies taken when the confirm button is tapped, so the
	 * background task reads the values of that tap.
	 */
	private String email = "";
	private String verication = "";
	/**
	 * Text before the first ';' of the latest captcha response's Set-Cookie header; stays null
	 * until a download returns a cookie.
	 */
	String sessionid;

	/**
	 * The context argument is ignored; mContext is taken from the hosting activity in
	 * onCreateView.
	 */
	public ForgetEmailFragment(Context context) {
		super();
	}

	public ForgetEmailFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.forget_password_email, container, false);
		mContext = getActivity();
		findViewById();
		setListener();
		// A captcha is fetched on every view creation, so a recreated view shows a new image
		// together with a new session.
		VerificationTask verificationTask = new VerificationTask();
		verificationTask.setListener(forgetlistener);
		verificationTask.execute();
		return mView;
	}

	private void findViewById() {
		emailEdit = (EditText) mView.findViewById(R.id.email_find);
		vericationEdit = (EditText) mView.findViewById(R.id.vericationEdit_email);
		vericationImg = (ImageView) mView.findViewById(R.id.vericationImage_email);
		sureButton = (Button) mView.findViewById(R.id.email_sure_button);
	}

	private void setListener() {
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email = emailEdit.getText().toString().trim();
				verication = vericationEdit.getText().toString().trim();
				validate();
			}
		});
		// Tapping the captcha image loads a new one
		vericationImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VerificationTask verificationTask = new VerificationTask();
				verificationTask.setListener(forgetlistener);
				verificationTask.execute();
			}
		});
	}

	/**
	 * An empty email is caught before the format test so it gets its own message; only a passing
	 * email starts ForgetTask.
	 */
	private void validate() {
		if (email.equals("")) {
			Toast toast = Toast.makeText(mContext, "邮箱不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!isEmail(email)) {
			Toast toast = Toast.makeText(mContext, "邮箱格式不正确",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		ForgetTask forgetTask = new ForgetTask();
		forgetTask.setListener(forgetlistener);
		forgetTask.execute();
	}

	private static boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,2})$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	private TaskListener forgetlistener = new TaskListener() {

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

		// Runs on the main thread after either task. Both tasks return OK, so the outcome is read
		// from the fields each task filled.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof ForgetTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					Toast.makeText(mContext, baseResponse.getMessage(),
							Toast.LENGTH_LONG).show();
					// The reset mail is on its way, so the whole hosting activity closes.
					if (baseResponse.getCode().equals("200")) {
						getActivity().finish();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network),
							Toast.LENGTH_LONG).show();
				}
			}
			// A failed download leaves bitmap null, which clears the image view.
			if (task instanceof VerificationTask && result == TaskResult.OK) {
				vericationImg.setImageBitmap(bitmap);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * 邮箱找回密码
	 */
	private class ForgetTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends the email, the captcha text and the session id of the last captcha download;
			// the listener reads baseResponse once the task has ended.
			MelvovikApi api = new MelvovikApi(mContext, "http://www.app-portal.example/member/registerJson");
			baseResponse = api.forgetPSW(email, verication, sessionid);
			return TaskResult.OK;
		}
	}

	/**
	 * 获取验证码图片
	 */
	private class VerificationTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The random number appended to the query makes each request URL differ from the one
			// before.
			bitmap = getBitmap("http://www.app-portal.example/?m=api&c=verification&" + Math.random() * 1000);
			return TaskResult.OK;
		}
	}

	// Loads the captcha image and keeps the session cookie the server sets with it
	private Bitmap getBitmap(String urls) {
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(urls);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// The header is read before the body. A response without Set-Cookie keeps the previous
			// sessionid.
			String cookieval = con.getHeaderField("set-cookie");
			if (cookieval != null) {
				// Example: "sid=ab12; path=/" gives "sid=ab12".
				sessionid = cookieval.substring(0, cookieval.indexOf(";"));
				// Also saved under the key "sessionid" in the application's preferences.
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putString("sessionid", sessionid);
				editor.commit();
			}
			InputStream is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the URL, the connection or the decoding fails.
		return bitmap;
	}

}
