/*
 * Drives a login screen whose login button starts a chain of background tasks that all report to
 * one shared listener. The chain runs a session-cookie request, then the account login call, then
 * a geohash lookup and an XMPP login started together; the listener picks the next step from the
 * finished task's type and result. Tasks hand results over through fields (loginResponse,
 * hashResponse, baseResponse) that are written in the background and read in the listener, so each
 * field is read only after its task has finished. On XMPP success the credentials go to a file of
 * up to five remembered accounts and to shared preferences, and an available presence is sent. The
 * remembered accounts are loaded when the view is created and offered in a drop-down under the
 * input row.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.HashResponse;
import com.melvovik.data.LoginResponse;
import com.melvovik.data.SimpleText;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.TableNameTable;
import com.melvovik.fengxin.ForgetPasswordActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.RegisterActivity;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.xmpp.XmppTool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Implements OnDismissListener so the account popup clears mShowing however it closes: a second
 * arrow tap, an item pick or a touch outside.
 */
public class TabLoginFragment extends Fragment implements OnDismissListener {
	private Button loginButton = null;
	private Button registerButton = null;
	private EditText nameView = null;
	private EditText pwView = null;
	/**
	 * Captured from the fields when login is clicked; LoginTask and XmppLoginTask read them, and
	 * the XMPP success branch writes them to preferences untrimmed.
	 */
	private String email;
	private String pwd;
	private LoginTask mLoginTask;
	/**
	 * Written by LoginTask in the background; the listener reads null here as a network failure.
	 */
	private LoginResponse loginResponse;
	private HashResponse hashResponse;
	private InputMethodManager imm;
	private ListView mListView;
	/**
	 * Remembered accounts, oldest first, so the last entry is the one prefilled; init replaces it
	 * with the deserialized list, and the popup adapter holds this same list object.
	 */
	private ArrayList<SimpleText> mList = new ArrayList<SimpleText>();
	/**
	 * Not reassigned anywhere in this class, so saveInfo and editInfo keep the password with each
	 * entry.
	 */
	private boolean isSave = true;
	private View view;
	private ImageView im_btn;
	private ImageView username_delete;
	private ImageView password_delete;
	private LinearLayout layout_w;
	private TextView miss_text;
	/**
	 * Set by editInfo once a matching entry has been removed, and it decides whether editInfo
	 * re-adds the edited entry.
	 */
	private boolean ok = false;
	

	 private SimpleAdaper mAdapter;
	 private PopupWindow mPopup;
	 /**
	  * Makes initPopup run at most once; mShowing tracks whether the popup is visible and is reset
	  * in onDismiss.
	  */
	 private boolean mInitPopup;
	 private boolean mShowing;
	 /**
	  * Filled by XmppLoginTask; a "200" code makes the success branch show the profile prompt
	  * instead of closing at once.
	  */
	 BaseResponse baseResponse;

	public static Fragment instance() {
		TabLoginFragment fragment = new TabLoginFragment();
		return fragment;
	}

	public TabLoginFragment() {
	}

	/**
	 * The context argument is ignored; this behaves like the no-argument constructor.
	 */
	public TabLoginFragment(Context context) {
	}

	/**
	 * Hides the keyboard before finishing and hands result code 11111 to the caller.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
		getActivity().setResult(11111);
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container. findViewById must run first, because init
		// fills the text fields and setListener needs mListView, which findViewById creates.
		view = inflater.inflate(R.layout.tab_login, container,false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		findViewById();
		init();
		setListener();
		return view;
	}

	private void findViewById() {
		nameView = (EditText) view.findViewById(R.id.username);
		pwView = (EditText) view.findViewById(R.id.password);// 密码
		loginButton = (Button) view.findViewById(R.id.login_button);// 登录按钮
		registerButton = (Button) view.findViewById(R.id.register);// //注册
		im_btn = (ImageView) view.findViewById(R.id.im_btn);
		// Built in code rather than from the layout; initPopup later makes it the popup's content.
		mListView = new ListView(getActivity());
		layout_w = (LinearLayout) view.findViewById(R.id.layout_w);
		miss_text = (TextView) view.findViewById(R.id.miss_text);
		username_delete=(ImageView)view.findViewById(R.id.username_delete);
		password_delete=(ImageView)view.findViewById(R.id.password_delete);

	}

	private void setListener() {
		// Clearing the username also clears the password, so a prefilled password never stays
		// paired with a different name.
		username_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nameView.setText("");
                pwView.setText("");
			}
		});
		// Clears only the password and calls editInfo with an empty password, so the stored entry
		// for this username stops remembering it.
		password_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username =nameView.getText().toString().trim();
                pwView.setText("");
                editInfo(username,"");
			}
		});
		// Touching a field shows its own clear icon and hides the other one; returning false lets
		// the EditText still take focus and place the cursor.
		nameView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				username_delete.setVisibility(View.VISIBLE);
				password_delete.setVisibility(View.GONE);
				return false;
			}
		});
		pwView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				username_delete.setVisibility(View.GONE);
				password_delete.setVisibility(View.VISIBLE);
				return false;
			}
		});
		im_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built lazily, and only when remembered accounts exist; with an
				// empty list mPopup stays null and the tap does nothing.
				if (mList != null && mList.size() > 0) {
		            if (!mInitPopup) {
		                mInitPopup = true;
		                initPopup();
		            }
		        }
		        if (mPopup != null) {
		            if (!mShowing) {
		                mPopup.showAsDropDown(layout_w, 0, 0);
		                mShowing = true;
		            } else {
		                // Dismissing triggers onDismiss, which resets mShowing, so the next tap
		                // shows the popup again.
		                mPopup.dismiss();
		            }
		        }
			}
		});
		// ListView选项点击事件
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Fills the username from the picked entry and the password only if that entry was
				// saved with getIsSave true.
				nameView.setText(mList.get(arg2).getUsername().toString());
				if (mList.get(arg2).getIsSave()) {	//判断是否存密码
					pwView.setText(mList.get(arg2).getPassword().toString());
				} else {
					pwView.setText("");
				}
				mPopup.dismiss();
			}
		});

		loginButton.setOnClickListener(new OnClickListener() {// 登录按钮的事件处理
					@Override
					public void onClick(View arg0) {
						// The raw text is captured here for the whole chain, which starts with
						// LoginIIITask and continues from the listener.
						email = nameView.getText().toString();
						pwd = pwView.getText().toString();
						LoginIIITask mLoginiiiTask = new LoginIIITask();
						mLoginiiiTask.setListener(loginlistener);
						mLoginiiiTask.execute();
						imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);// 关闭软键盘
					}
				});
		registerButton.setOnClickListener(new OnClickListener() {// 注册的登陆事件处理

					public void onClick(View v) {

						imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								RegisterActivity.class);
						// Request code 1 is matched in onActivityResult to prefill the new
						// account's name.
						startActivityForResult(intent, 1);
					}
				});
		miss_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 注册后跳转到登录界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//根据上面发送过去的请求吗来区别
		super.onActivityResult(requestCode, resultCode, data);  
		// Only result code 1000 coming back for request 1 is handled; the "name" extra from the
		// register screen becomes the username.
		switch (resultCode) {  
		case 1000:{
			if(requestCode==1){
			    Bundle bundle2=data.getExtras();
			    nameView.setText(bundle2.getString("name"));
			}  
		}
	}
	}

	/**
	 * Returns false only for a malformed URL or an IOException; a response without a cookie still
	 * returns true. The part of the set-cookie header before the first ';' is stored under
	 * "sessionid", e.g. "session1=234; path=/" stores "session1=234".
	 */
	private boolean sessionid(String urls) {
		URL url = null;
		try {
			url = new URL(urls);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			// Reading a header field makes the connection send the request, so no explicit connect
			// call is needed.
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 取cookie头
			String cookieval = con.getHeaderField("set-cookie");
			if (cookieval != null) {
				// session1=234234234; path=/成分中取出session1=234234234
				String sessionid = cookieval
						.substring(0, cookieval.indexOf(";"));
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs
						.edit();
				editor.putString("sessionid", sessionid);
				editor.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * One listener serves every task. The dialog field lives across the whole chain: it is created
	 * when LoginIIITask starts and dismissed by whichever step ends the chain.
	 */
	private TaskListener loginlistener = new TaskListener() {
		ProgressDialog dialog = null;

		public String getName() {
			return null;
		}

		// Only the first task shows the dialog and disables the button; later tasks reuse them.
		public void onPreExecute(GenericTask task) {
			if (task instanceof LoginIIITask) {
				dialog =ProgressDialog.show(getActivity(), getResources().getString(R.string.logining), getResources().getString(R.string.wait));
				dialog.setCancelable(true);
			    loginButton.setEnabled(false);
			}
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onCancelled(GenericTask task) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			// A "200" code launches the geohash and XMPP tasks while the dialog stays open; any
			// other code shows the server's message, and a null response shows the network error.
			if (task instanceof LoginTask && result == TaskResult.OK) {
				if (loginResponse != null) {
					if (loginResponse.getCode().equals("200")) {
						GetHashGeoTask getHashGeoTask = new GetHashGeoTask();
						getHashGeoTask.setListener(loginlistener);
						getHashGeoTask.execute();
						// 认证通过 登录xmpp聊天推送服务器
						XmppLoginTask loginTask = new XmppLoginTask();
						loginTask.setListener(loginlistener);
						loginTask.execute();
					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						loginButton.setEnabled(true);
						Toast toast = Toast.makeText(getActivity(),loginResponse.getMessage(),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					loginButton.setEnabled(true);
					Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.check_network),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			// 坐标
			if (task instanceof GetHashGeoTask && result == TaskResult.OK) {
				if (hashResponse == null) {
					 Toast.makeText(getActivity(), getResources().getString(R.string.check_network),
						Toast.LENGTH_LONG).show();

				}
			}
			// A stored session leads on to LoginTask; a FAILED session request ends the chain with
			// a network message.
			if (task instanceof LoginIIITask) {
				if (result == TaskResult.OK) {
					mLoginTask = new LoginTask();
					mLoginTask.setListener(loginlistener);
					mLoginTask.execute();
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					loginButton.setEnabled(true);
					Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.check_network),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			// xmpp认证
			if (task instanceof XmppLoginTask) {
				if (result == TaskResult.OK) {
					if (dialog != null) {
						dialog.dismiss();
					}
					loginButton.setEnabled(true);
					// The login flags are set and the login timer started before anything is
					// saved.
					MelvoVikApplication.loginsend = true;
					MelvoVikApplication.XMPPloginsend = true;
					MelvoVikApplication.getInstance().timerLogin();

					String username = nameView.getText().toString()
							.trim();
					String password = pwView.getText().toString()
							.trim();
					// The remembered-accounts file gets the trimmed field text, while the
					// preferences below get the untrimmed email and pwd captured at click time.
					saveInfo(username, password);
					
					Util.saveMenberInfo(loginResponse.getExtraData());
					Util.savePersonalDataInfo(loginResponse.getExtraData().getPersonalData());
					 
					SharedPreferences.Editor edit = MelvoVikApplication.mPrefs.edit();
					edit.putBoolean("login", true);
					edit.putString("loginEmail", email);
					edit.putString("loginPswd", pwd);
					edit.putString("protrait", loginResponse.getExtraData().getPortrait());
					// The key joins the account number and "judgeFlag", e.g. number 1001 gives
					// "1001judgeFlag", reset to "0" on each login.
					edit.putString(loginResponse.getExtraData().getNumber()+"judgeFlag", "0");
					// server_time is parsed and stored only when it is present and non-empty;
					// otherwise any earlier stored value stays.
					if (loginResponse.getExtraData().getServer_time() != null
							&& !loginResponse.getExtraData()
									.getServer_time().equals("")) {
						edit.putLong("server_time", Long.valueOf(loginResponse
								.getExtraData().getServer_time()));
					}
					edit.commit();
					
					// The table name is "B" plus the stored "number" preference, e.g. "B1001"; the
					// table is created only if it does not exist yet.
					TableNameDb mtDb = new TableNameDb("B"+MelvoVikApplication.mPrefs.getString("number", ""), getActivity());
					if (!mtDb.tabbleIsExist("B"+MelvoVikApplication.mPrefs.getString("number", ""))) {
						MelvoVikApplication.db.execSQL(TableNameTable
								.getCreateSQL("B"+MelvoVikApplication.mPrefs.getString("number", "")));
					}
					XmppTool.SetXmppManage(getActivity().getApplicationContext());
					Presence presence = new Presence(Presence.Type.available);
					// 更新在线状态
					presence.setPacketID(loginResponse.getExtraData()
							.getServer_time() + "");
					XmppTool.getConnection().sendPacket(presence);
					// With no baseResponse, or a code other than "200", the activity closes with
					// result 11000, the same code the prompt's cancel button uses.
					if(baseResponse!=null){
						if(baseResponse.getCode().equals("200")){
						    popWindow2(loginButton);
						}else{
							getActivity().setResult(11000);
							getActivity().finish();
						}
					}else{
						getActivity().setResult(11000);
						getActivity().finish();
					}
				} else if (result == TaskResult.CANCELLED) {
					if (dialog != null) {
						dialog.dismiss();
					}
					loginButton.setEnabled(true);
					XmppTool.closeConnection();
					CancelForMobileTask cancelForMobileTask = new CancelForMobileTask();
					cancelForMobileTask.execute();
					Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.connect_error),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SharedPreferences.Editor edit = MelvoVikApplication.mPrefs
							.edit();
					edit.putBoolean("login", false);
					edit.commit();

				} else if (result == TaskResult.FAILED) {
					if (dialog != null) {
						dialog.dismiss();
					}
					loginButton.setEnabled(true);
					CancelForMobileTask cancelForMobileTask = new CancelForMobileTask();
					cancelForMobileTask.execute();
					XmppTool.closeConnection();
					Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.password_error),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					SharedPreferences.Editor edit = MelvoVikApplication.mPrefs
							.edit();
					edit.putBoolean("login", false);
					edit.commit();

				}

			}
		}

	};

	/**
	 * Fetches baseResponse before logging in, whatever the login outcome. Logs in with the account
	 * number, pwd and a resource made from "Android-", brand plus model, "-" and the current
	 * millis, so each attempt uses a new resource name.
	 */
	private class XmppLoginTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.app-server.example/?");
			baseResponse =melvovikApi.imguidePersonal();
			try {
				if (XmppTool.getConnection() == null)
					return TaskResult.CANCELLED;

				if (XmppTool.con != null) {
					XmppTool.con.login(loginResponse.getExtraData()
							.getNumber(), pwd, "Android-" + Build.BRAND
							+ Build.MODEL + "-" + System.currentTimeMillis());// 使用用户名,密码和资源名称来登录服务器.
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (Exception e) {
				return TaskResult.CANCELLED;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * Always returns OK; the listener decides success by checking hashResponse for null. Latitude
	 * and longitude come from preferences and default to empty strings.
	 */
	private class GetHashGeoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.app-server.example/?");
			hashResponse = melvovikApi.hash(MelvoVikApplication.mPrefs.getString(
					"lat", ""), MelvoVikApplication.mPrefs.getString("lng", ""));
			return TaskResult.OK;
		}

	}

	/**
	 * Started without a listener, so its outcome is never reported. It sends the stored
	 * "TimeEveryFiveMin" value and then the mobile cancel call.
	 */
	private class CancelForMobileTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.app-server.example/?");
			melvovikApi.logintrack(MelvoVikApplication.mPrefs.getString(
					"TimeEveryFiveMin", ""));
			melvovikApi.cancelForMobile();
			return TaskResult.OK;
		}

	}

	private class LoginIIITask extends GenericTask {

		protected TaskResult _doInBackground(TaskParams... params) {

			// Math.random() * 1000 gives a double in [0, 1000), e.g. 523.71, which is appended as
			// text so every request URL differs.
			boolean session = sessionid("http://www.app-server.example/?m=api&c=verification&"
					+ Math.random() * 1000);
			if (session) {
				return TaskResult.OK;
			} else
				return TaskResult.FAILED;
		}
	}

	private class LoginTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.app-server.example/?");
			// Returns OK even when the response is null; the listener tells the cases apart.
			loginResponse = melvovikApi.login(email, pwd, "");
			return TaskResult.OK;
		}

	}

	/**
	 * Not a Fragment callback, so it runs only if the hosting activity forwards key events. Back
	 * closes with result 10002, and false is returned in every case.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			imm.hideSoftInputFromWindow(pwView.getWindowToken(), 0);
			getActivity().setResult(10002);
			getActivity().finish();
		}
		return false;
	}

    /**
     * A full-screen, focusable popup. OK opens PersonalInfoActivity and finishes this activity
     * without setting a result; cancel finishes with 11000.
     */
    private void popWindow2(View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.main_wanshan_personal_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		 popupWindow.setFocusable(true);
		 popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		Button love_pop_ok = (Button) contentView.findViewById(R.id.love_pop_ok);
		Button love_pop_cancle = (Button) contentView.findViewById(R.id.love_pop_cancle);
		love_pop_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		love_pop_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getActivity().setResult(11000);
				getActivity().finish();
			}
		});
    }
	@SuppressWarnings("unchecked")
	private void init() {
		// Any failure, including no file on first run, leaves mList as the empty list it was set
		// to. Otherwise the last, most recent entry fills the username, and fills the password too
		// when it was saved.
		InputStream is;
		ObjectInputStream fileIn = null;
		try {
			is = getActivity().openFileInput("account1.obj");
			fileIn = new ObjectInputStream(is);
			mList = ((ArrayList<SimpleText>) fileIn.readObject());
			if (mList.size() > 0) {
				nameView.setText(mList.get(mList.size() - 1).getUsername()
						.toString());
				if (mList.get(mList.size() - 1).getIsSave()) {
					pwView.setText(mList.get(mList.size() - 1).getPassword()
							.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 输入后保存
	 */
	private void saveInfo(String username, String password) {
		// Entries with the same username are removed and the new one is appended, so the latest
		// login is last. When a sixth entry appears, index 0, the oldest, is dropped; each call
		// adds one entry, so one removal keeps the cap at five.
		SimpleText bean = new SimpleText();
		bean.setUsername(username.trim());
		if (isSave) {
			bean.setPassword(password);
		} else {
			bean.setPassword("");
		}
		bean.setIsSave(isSave);

		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (username.equals(mList.get(i).getUsername().trim())) {
					mList.remove(i);
				}
			}
			mList.add(bean);
		} else {
			mList.add(bean);
		}

		if (mList.size() > 5) {
			mList.remove(0);
		}
		FileOutputStream os;
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces the file, so the whole list is rewritten on every save.
			os = getActivity()
					.openFileOutput("account1.obj", Context.MODE_PRIVATE);
			out = new ObjectOutputStream(os);
			out.writeObject(mList);
		} catch (Exception e) {
			// write failures are ignored silently
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Unlike saveInfo, an entry goes back in only when a matching one was removed (ok) or the list
	 * was empty. An unknown username therefore adds nothing to a non-empty list.
	 */
	private void editInfo(String username, String password) {
		SimpleText bean = new SimpleText();
		bean.setUsername(username.trim());
		if (isSave) {
			bean.setPassword(password);
		} else {
			bean.setPassword("");
		}
		bean.setIsSave(isSave);
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (username.equals(mList.get(i).getUsername().trim())) {
					mList.remove(i);
					ok=true;
				}
			}
			if(ok){
				mList.add(bean);
			}
		} else {
			mList.add(bean);
		}

		if (mList.size() > 5) {
			mList.remove(0);
		}
		FileOutputStream os;
		ObjectOutputStream out = null;
		try {
			os = getActivity()
					.openFileOutput("account1.obj", Context.MODE_PRIVATE);
			out = new ObjectOutputStream(os);
			out.writeObject(mList);
		} catch (Exception e) {
			// write failures are ignored silently
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化弹框
	 */
	private void initPopup() {
		// The adapter holds mList itself, so its deletions change the remembered accounts in
		// memory. The width copies layout_w, which is measured by the time the user taps, and the
		// background lets an outside touch dismiss the popup.
		mAdapter = new SimpleAdaper(getActivity(), mList);
		mListView.setAdapter(mAdapter);

		int height = LayoutParams.WRAP_CONTENT;
		int width=layout_w.getWidth();
		System.out.println(width);
		 
		mPopup = new PopupWindow((View) mListView, width, height, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.white));
		mPopup.setOnDismissListener(this);

	}

	/**
	 * Dismissal by any route resets the flag that im_btn toggles on.
	 */
	@Override
	public void onDismiss() {
		mShowing = false;
	}

	/**
	 * 弹出列表的适配器
	 * 
	 */
	private class SimpleAdaper extends BaseAdapter {
		Context mcontext;
		List<SimpleText> app_list;
		protected LayoutInflater mInflater;

		/**
		 * Keeps the caller's list rather than a copy, so it always sees the latest mList.
		 */
		public SimpleAdaper(Context mContext, List<SimpleText> list) {
			super();
			this.mcontext = mContext;
			this.app_list = list;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return app_list.size();
		}

		@Override
		public Object getItem(int position) {
			return app_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the ViewHolder kept in the tag. The delete listener is set again
		 * on every bind so a reused row removes its current position. A deletion changes only the
		 * list in memory; the file changes at the next saveInfo or editInfo.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 SimpleText menu_item = app_list.get(position);
			 ViewHolder viewHoder;
			 if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.text_item,
			 parent, false);
			 viewHoder = new ViewHolder();
			 viewHoder.text =(TextView)
			 convertView.findViewById(R.id.text);
			 viewHoder.delete = (ImageView)
			 convertView.findViewById(R.id.delete);
			 convertView.setTag(viewHoder);
			 } else {
			 viewHoder = (ViewHolder) convertView.getTag();
			 }
			viewHoder.text.setText(menu_item.getUsername());

			viewHoder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					app_list.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so findViewById runs once per inflated row.
		 */
		private class ViewHolder {
			public TextView text;
			public ImageView delete;
		}
	}
	
	
}
