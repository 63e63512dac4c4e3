/*
 * Registers an account by email address. When the view is created, a background task downloads a
 * captcha image; the register button copies the form into fields, checks them locally, then starts
 * a second background task that sends the registration. Both tasks report to one shared listener,
 * which tells them apart by type: it shows the captcha bitmap, or it shows the server's message.
 * On code "200" it also returns the email to the hosting activity. Each captcha download that
 * carries a cookie updates sessionid, and the register request sends that value along with the
 * typed code.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.TextView;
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

public class RegisterEmailFragment extends Fragment {
	/**
	 * Set on the captcha task's background thread and read in onPostExecute; null when the last
	 * download or decode failed.
	 */
	private Bitmap bitmap;
	private View mView;
	private Context mContext;
	private ImageView vericationImg;
	private EditText nickEdit = null;
	private EditText emailEdit = null;
	private EditText passwordEdit = null;
	private EditText rpasswordEdit = null;
	private EditText vericationEdit = null;
	private Button registerButton = null;
	private LoginTask mLoginTask;
	/**
	 * Written by LoginTask in the background and read only in the listener after that task
	 * completes.
	 */
	private BaseResponse baseResponse;
	private String nickname = "";
	private String pswd = "";
	private String rpswd = "";
	private String email = "";
	private String verication = "";
	/**
	 * Stays null until a captcha response carries a Set-Cookie header; it is passed to register
	 * unchanged.
	 */
	String sessionid;
	private  CheckBox noticeCheck;
	/**
	 * "1" while the checkbox is checked, "0" otherwise; starts at "0" until the checkbox first
	 * changes.
	 */
	private String notice="0";
	private TextView register_agreement;

	/**
	 * The context argument is ignored; mContext is taken from getActivity() in onCreateView.
	 */
	public RegisterEmailFragment(Context context) {
		super();
	}

	public RegisterEmailFragment() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
        mView = inflater.inflate(R.layout.register, container,false);
        mContext = getActivity();
		findViewById();
		setListener();
		// Starting the captcha load here means an image, and normally a sessionid, exist before
		// the user can tap register.
		LoginIIITask  mLoginiiiTask = new LoginIIITask();
		mLoginiiiTask
				.setListener(loginlistener);
		mLoginiiiTask.execute();
		return mView;
		
		
	}

	private void findViewById() {
		passwordEdit = (EditText)mView.findViewById(R.id.reg_pwd);
		rpasswordEdit = (EditText)mView.findViewById(R.id.reg_sure_pwd);
		emailEdit = (EditText)mView.findViewById(R.id.email);
		nickEdit = (EditText)mView.findViewById(R.id.nickname);
		vericationEdit = (EditText)mView.findViewById(R.id.vericationEdit);
		vericationImg = (ImageView)mView.findViewById(R.id.vericationImage);
		registerButton = (Button)mView.findViewById(R.id.reg_button);
		noticeCheck = (CheckBox)mView.findViewById(R.id.noticeCheck);
		register_agreement = (TextView)mView.findViewById(R.id.register_agreement);
	}

	private void setListener() {
		noticeCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					notice="1";	
				}else{
					notice="0";
				}
			}
		});
		registerButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The inputs are copied into fields on every click, before validate(), because
				// LoginTask reads these fields rather than the views.
				nickname = nickEdit.getText().toString().trim();
				email = emailEdit.getText().toString().trim();
				pswd = passwordEdit.getText().toString().trim();
				rpswd = rpasswordEdit.getText().toString().trim();
				verication = vericationEdit.getText().toString().trim();
				validate();
        	   
			}
		});
		register_agreement.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent();
			    intent.setAction("android.intent.action.VIEW");
			    // Hands the agreement page to whichever app handles VIEW intents for this URL.
			    Uri content_url = Uri.parse("http://www.app-portal.example/member/getNotice");
			    intent.setData(content_url);
			    startActivity(intent);
				
			    
                
			}
		});
		// Tapping the captcha image loads a new one
		vericationImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each tap runs a new task; on completion the image is replaced, and sessionid too
				// if the response set a cookie.
				LoginIIITask  mLoginiiiTask = new LoginIIITask();
				mLoginiiiTask
						.setListener(loginlistener);
				mLoginiiiTask.execute();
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
			// Code "200" counts as success: the email goes back as extra "name" with result code
			// 1000. getActivity() is checked because the fragment may be detached when the task
			// ends. The server message is toasted in every OK case, success or not.
			if (task instanceof LoginTask) {
				if (result == TaskResult.OK) {
					if(baseResponse.getCode().equals("200")){
						Intent  intent = new Intent();
			    	   	intent.putExtra("name", email);
			    	   	if (getActivity() != null) {
			    	   		getActivity().setResult(1000, intent);
			    	   		getActivity().finish();
			    	   	}
					}
					Toast.makeText(mContext, baseResponse.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}if (task instanceof LoginIIITask) {
				if (result == TaskResult.OK) {
					// bitmap can be null after a failed download, which clears the image view.
					vericationImg.setImageBitmap(bitmap);
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Checks run in a fixed order, and the first failure shows one centred short toast and
	 * returns, so no request is sent. The password must be 6 to 23 characters after trimming:
	 * "12345" is rejected and "123456" passes.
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
		 mLoginTask = new LoginTask();
		 mLoginTask.setListener(loginlistener);
		 mLoginTask.execute();
	}

	private static boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,2})$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * Maps message code 1 to a success toast, 2 to an email-already-registered toast and 3 to a
	 * failure toast; other codes are ignored.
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
			// Sends email, password, confirmation, typed code, notice flag and sessionid. OK is
			// returned whenever register returns, so the listener decides success from
			// baseResponse alone.
			MelvovikApi api = new MelvovikApi(mContext,"http://www.app-portal.example/member/registerJson");
			baseResponse = api.register(email, pswd,rpswd,verication,notice,sessionid);
			return TaskResult.OK;
		}
		
	}
	
	private class LoginIIITask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The random number makes every request URL different, so a repeated tap does not get
			// a cached image.
			bitmap = getBitmap("http://www.app-portal.example/?m=api&c=verification&"+Math.random()*1000);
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
			// Reading a response header sends the request, so the cookie is available before the
			// body is read.
			String cookieval = con.getHeaderField("set-cookie"); 
			if(cookieval!=null) 
			{ 
			    // Keeps only the text before the first ';', the name=value pair without cookie
			    // attributes: "SID=abc; path=/" becomes "SID=abc". It is also committed to
			    // preferences under "sessionid".
			    sessionid = cookieval.substring(0, cookieval.indexOf(";")); 
			    SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putString("sessionid", sessionid);
				editor.commit();
			} 
			InputStream is = con.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image, and that null is
			// returned to the caller.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
