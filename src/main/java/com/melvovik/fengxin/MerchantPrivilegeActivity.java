/*
 * Lets a logged-in user request a coupon code by entering a phone number and the code shown in a
 * verification image, then submitting both through MelvovikApi. Two GenericTask subclasses do the
 * network work in the background and write their results into the activity's bitmap and response
 * fields. The one shared listener reads those fields in onPostExecute once each task finishes.
 * Tapping the image fetches a new one, and users who are not logged in are sent to LoginActivity
 * instead.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MerchantPrivilegeActivity extends YoumengBaseActivity {

	private Button getcoupon_btn;
	private EditText coupon_phone, coupon_vericationd;
	private ImageView vericationImg;
	String sessionid;
	private Bitmap bitmap;
	private String phone, verication;
	private BaseResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_privilege);
		getcoupon_btn = (Button) findViewById(R.id.getcoupon_btn);
		getcoupon_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state comes from the "login" preference, and a missing entry counts as
				// logged out.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// The first verification image is fetched while the dialog is built, and the
					// listener places it into vericationImg once the task completes.
					LoginIIITask mLoginiiiTask = new LoginIIITask();
					mLoginiiiTask.setListener(listener);
					mLoginiiiTask.execute();
					
					AlertDialog.Builder builder=new AlertDialog.Builder(MerchantPrivilegeActivity.this);
					builder.setTitle("下载优惠劵");
					LinearLayout checkForm=(LinearLayout) getLayoutInflater().inflate(R.layout.coupon_check, null);
					builder.setView(checkForm);
					// These view fields are reassigned on every button press, so they always point
					// at the views of the newest dialog.
					coupon_phone = (EditText) checkForm.findViewById(R.id.coupon_phone);
					coupon_vericationd = (EditText) checkForm.findViewById(R.id.coupon_vericationd);
					vericationImg = (ImageView) checkForm.findViewById(R.id.vericationImg);
					vericationImg.setOnClickListener(new View.OnClickListener() {//点击更新验证码
						
						@Override
						public void onClick(View v) {
							LoginIIITask mLoginiiiTask = new LoginIIITask();
							mLoginiiiTask.setListener(listener);
							mLoginiiiTask.execute();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The input is copied into fields here because GetCodeTask reads phone
							// and verication from its background thread instead of taking
							// parameters.
							phone=coupon_phone.getText().toString();
							verication=coupon_vericationd.getText().toString();
							GetCodeTask getCodeTask = new GetCodeTask();
							getCodeTask.setListener(listener);
							getCodeTask.execute();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					builder.create().show();
				}
				else{
					Intent intent = new Intent(MerchantPrivilegeActivity.this,LoginActivity.class);
					// Request code 10013 is passed, but onActivityResult only delegates to the
					// superclass, so returning from login does not reopen the dialog.
					startActivityForResult(intent, 10013);
				}
			
			}
		});
	}
	
	/**
	 * One listener serves both task types and tells them apart with instanceof.
	 */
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
			if(task instanceof LoginIIITask){
				if(result== TaskResult.OK){
				  // If the download failed, bitmap is null and setImageBitmap(null) leaves the
				  // view empty.
				  vericationImg.setImageBitmap(bitmap);
				}
			}
			if (task instanceof GetCodeTask) {
				if(result== TaskResult.OK){
				// A null response is reported with a fixed network message, and any non-null
				// response shows the server's message whatever its code.
				if (response != null) {
					if (response.getCode().equals("200")) {
						Toast.makeText(MerchantPrivilegeActivity.this, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MerchantPrivilegeActivity.this, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MerchantPrivilegeActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			}
			
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	private class GetCodeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MerchantPrivilegeActivity.this, "http://www.coupon-site.example/?");
			response = api.getCouponCode(phone,verication);
			return TaskResult.OK;
		}
	}

	private class LoginIIITask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// the random suffix keeps the verification image from being cached
			bitmap= getBitmap("http://www.coupon-site.example/?" + "m=api&c=verification&" + Math.random()*1000);
			// OK is returned even when getBitmap yields null, so the listener cannot tell a failed
			// download from a successful one by the result alone.
			return TaskResult.OK;
		}		
	}

	/**
	 * Opens the URL with the stored "sessionid" preference sent as the Cookie header and decodes
	 * the response body into a Bitmap. IO errors are only printed, and the method then returns
	 * null, as it does when BitmapFactory cannot decode the stream.
	 */
	private Bitmap getBitmap(String urls) {
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(urls);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Cookie", MelvoVikApplication.mPrefs.getString("sessionid", ""));
			InputStream is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
