/*
 * Reports pause and resume to MobclickAgent, sends the task to the background when the home or
 * recent-apps key is seen, and on resume wipes the stored login after a login failure flag.
 * MelvoVikApplication.notifyFlag is set to true whenever the task is moved back and to false on
 * each resume.
 */
package com.melvovik.fengxin;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.melvovik.helper.Util;
import com.umeng.analytics.MobclickAgent;

public class YoumengBaseActivity extends FragmentActivity {

	HomeKeyEventBroadCastReceiver receiver;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//注册监听home键的广播
		receiver = new HomeKeyEventBroadCastReceiver();
	    // Must stay paired with the unregisterReceiver call in onDestroy.
	    registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notification id 1 on every resume.
		notificationManager.cancel(1);
		MelvoVikApplication.notifyFlag = false;
		MobclickAgent.onResume(this);
		
		// A pending login failure clears the flag, the stored credentials and profile fields and
		// XMPPloginsend, commits, and only then calls Util.CheckLoginException.
		if (MelvoVikApplication.mPrefs.getBoolean("loginException", false)) {
			SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
			editor.putBoolean("loginException", false);
			editor.putBoolean("login", false);
			editor.putString("loginEmail", "");
			editor.putString("loginPswd", "");
			editor.putString("number", "");
			editor.putString("protrait", "");
			editor.putString("nickName", "");

			editor.putString("sessionid", "");

			editor.putString("memberId", "");
			editor.putString("memberName", "");
			editor.putString("gender", "");
			editor.putString("age", "");
			editor.putString("residence", "");
			editor.putString("blood", "");
			editor.putString("star", "");
			editor.putString("birthday", "");
			
			MelvoVikApplication.XMPPloginsend = false;
			editor.commit();

			Util.CheckLoginException(this);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The home key is consumed here: it sets notifyFlag and moves the task back instead of
		// passing the event on.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			MelvoVikApplication.notifyFlag = true;	
			this.moveTaskToBack(false);
	        
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	//监听home键,将程序移到后台
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
	      
	    static final String SYSTEM_REASON = "reason";
	    static final String SYSTEM_HOME_KEY = "homekey";//home key
	    static final String SYSTEM_RECENT_APPS = "recentapps";//long home key
	     
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            String reason = intent.getStringExtra(SYSTEM_REASON);
	            // Only the two reasons below act; a missing reason or any other value is ignored.
	            if (reason != null) {
	            	if (reason.equals(SYSTEM_HOME_KEY)) { //表示按了home键,程序到了后台
	            		MelvoVikApplication.notifyFlag = true;	
	    				YoumengBaseActivity.this.moveTaskToBack(false);
	    			}else if (reason.equals(SYSTEM_RECENT_APPS)) { //表示长按home键,显示最近使用的程序列表
	    				MelvoVikApplication.notifyFlag = true;	
	    				YoumengBaseActivity.this.moveTaskToBack(false);
					}
	            }
	        }
	    }
	}
	
	@Override  
	protected void onDestroy() { 
	    unregisterReceiver(receiver);   
	    super.onDestroy();  
	} 

}
