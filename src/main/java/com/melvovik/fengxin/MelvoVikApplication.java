/*
 * Holds process-wide state in statics: the preferences and SQLite database opened in onCreate, the
 * login flags and two timers. login refreshes the session cookie, logs in to the server with the
 * saved credentials, and then calls loginXmpp, each step on its own thread. timerLogin keeps a
 * running count of online minutes and redoes the chat login when the connection drops. Face icon
 * ids and names are read from resources once and cached on the instance. mPrefs, db and instance
 * stay null until onCreate runs.
 */
package com.melvovik.fengxin;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoginResponse;
import com.melvovik.helper.Util;
import com.melvovik.xmpp.XmppTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Presence;

/**
 * 全局：配置、本地数据库、自动登录与聊天登录、表情资源
 */
public class MelvoVikApplication extends Application {
	private static MelvoVikApplication instance;
	public static SharedPreferences mPrefs;
	public static SQLiteDatabase db;
	/** 每页表情数，第NUM格为退格键 */
	public static final int NUM = 20;
	/** 已登录服务器 */
	public static boolean loginsend = false;
	/** 已登录聊天服务器 */
	public static boolean XMPPloginsend = false;
	/** 程序在后台，收到消息时发通知 */
	public static boolean notifyFlag = false;
	/** 用户主动退出 */
	public static boolean EXIT = false;
	public static Timer mTimer2 = new Timer();
	public static Timer mLoginTimer = new Timer();
	public BMapManager mBMapManager = null;
	/**
	 * Ensures only one login thread runs at a time. It is tested and set under the class lock and
	 * cleared when the thread ends.
	 */
	private static boolean logining = false;
	private Integer[] faceIds;
	private String[] faceNames;

	public static MelvoVikApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mPrefs = getSharedPreferences("melvovik", Context.MODE_PRIVATE);
		db = openOrCreateDatabase("melvovik.db", Context.MODE_PRIVATE, null);
		mBMapManager = new BMapManager(this);
		mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
	}

	/**
	 * 用保存的账号重新登录：取新的会话，登录服务器，再登录聊天服务器
	 */
	public void login() {
		// The check and the set happen in one lock, so concurrent calls start at most one thread.
		// The call also returns at once when the "login" preference is false.
		synchronized (MelvoVikApplication.class) {
			if (logining || !mPrefs.getBoolean("login", false)) {
				return;
			}
			logining = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(
							"http://www.app-server.example/?m=api&c=verification&" + (1000 * Math.random())).openConnection();
					String cookie = con.getHeaderField("set-cookie");
					con.disconnect();
					if (cookie != null) {
						// Keeps the text before the first ';'. For example, "id=abc; path=/" is
						// stored as "id=abc", and a cookie with no ';' is stored whole.
						int end = cookie.indexOf(";");
						mPrefs.edit().putString("sessionid", end >= 0 ? cookie.substring(0, end) : cookie).commit();
					}
					MelvovikApi api = new MelvovikApi(MelvoVikApplication.this, "http://www.app-server.example/?");
					LoginResponse response = api.login2(mPrefs.getString("loginEmail", ""), mPrefs.getString("loginPswd", ""));
					// A null response or a code other than "200" leaves loginsend unchanged and
					// skips the chat login.
					if (response != null && "200".equals(response.getCode())) {
						Util.saveMenberInfo(response.getExtraData());
						loginsend = true;
						loginXmpp();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even after an exception, so later login calls are not blocked forever.
					logining = false;
				}
			}
		}).start();
	}

	/**
	 * 以保存的账号登录聊天服务器并上线
	 */
	public void loginXmpp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// With no connection, the thread returns without touching XMPPloginsend.
					if (XmppTool.getConnection() == null) {
						return;
					}
					// An already authenticated connection is not logged in again. The resource
					// name joins brand, model and the current time, so each login uses a different
					// resource.
					if (!XmppTool.con.isAuthenticated()) {
						XmppTool.con.login(mPrefs.getString("number", ""), mPrefs.getString("loginPswd", ""),
								"Android-" + Build.BRAND + Build.MODEL + "-" + System.currentTimeMillis());
					}
					// The manager is set up and available presence is sent only after
					// authentication. XMPPloginsend is set only if both succeed.
					XmppTool.SetXmppManage(MelvoVikApplication.this);
					XmppTool.con.sendPacket(new Presence(Presence.Type.available));
					XMPPloginsend = true;
				} catch (Exception e) {
					e.printStackTrace();
					XMPPloginsend = false;
				}
			}
		}).start();
	}

	/**
	 * 登录后计时：每五分钟累计在线时长（退出时随logintrack上报），聊天连接断开时重新登录聊天服务器
	 */
	public void timerLogin() {
		// A cancelled Timer cannot schedule again, so fresh timers replace them. Calling this
		// twice leaves only one pair running.
		mLoginTimer.cancel();
		mTimer2.cancel();
		mLoginTimer = new Timer();
		mTimer2 = new Timer();
		mLoginTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The count is stored as text and grows by 5 per tick. An empty value counts as 0,
				// so the first tick stores "5" and a stored "10" becomes "15".
				String time = mPrefs.getString("TimeEveryFiveMin", "");
				int minutes = time.equals("") ? 0 : Integer.parseInt(time);
				mPrefs.edit().putString("TimeEveryFiveMin", String.valueOf(minutes + 5)).commit();
			}
		}, 5 * 60 * 1000, 5 * 60 * 1000);
		mTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
				// Checked every minute after a one-minute delay. Only a saved login with a missing
				// or disconnected chat connection triggers a new chat login.
				if (mPrefs.getBoolean("login", false) && (XmppTool.con == null || !XmppTool.con.isConnected())) {
					XMPPloginsend = false;
					loginXmpp();
				}
			}
		}, 60 * 1000, 60 * 1000);
	}

	/**
	 * 资料不完整时提示去完善资料
	 */
	public void moreDialog(final Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.main_wanshan_personal_pop, null);
		// Util.getDialogOnMiddle builds the dialog around view. Both buttons dismiss it, and only
		// ok then opens InfoActivity.
		final Dialog dialog = Util.getDialogOnMiddle(context, view, null);
		Button ok = (Button) view.findViewById(R.id.love_pop_ok);
		Button cancle = (Button) view.findViewById(R.id.love_pop_cancle);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, InfoActivity.class));
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public Integer[] getFaceIds() {
		// Read from resources on first use only; later calls return the same cached array.
		if (faceIds == null) {
			TypedArray ids = getResources().obtainTypedArray(R.array.face_ids);
			faceIds = new Integer[ids.length()];
			for (int i = 0; i < faceIds.length; i++) {
				// An entry that is not a resource reference yields 0.
				faceIds[i] = ids.getResourceId(i, 0);
			}
			// The TypedArray is released once its ids have been copied into faceIds.
			ids.recycle();
		}
		return faceIds;
	}

	public String[] getFaceNames() {
		if (faceNames == null) {
			faceNames = getResources().getStringArray(R.array.face_names);
		}
		return faceNames;
	}

	/**
	 * 地图引擎的网络与授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Every network-state callback shows the same toast, whatever iError holds. instance
			// is already set here because onCreate assigns it before creating the map manager.
			Toast.makeText(instance, instance.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Toast.makeText(instance, "地图授权失败：" + iError, Toast.LENGTH_SHORT).show();
		}
	}
}
