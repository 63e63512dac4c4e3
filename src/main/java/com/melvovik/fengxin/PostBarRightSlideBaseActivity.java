package com.melvovik.fengxin;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melvovik.fragment.PostBarListRightSlideFragment;
import com.melvovik.helper.Util;
import com.melvovik.slidemenu.SlidingFragmentActivity;
import com.melvovik.slidemenu.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * Same side-menu, notification and home-key handling as BaseActivity, except that the menu behind
 * the content holds a PostBarListRightSlideFragment in menu_frame instead of the main menu.
 * Subclasses pick the side with getSlidingMenu().setMode.
 */
public class PostBarRightSlideBaseActivity extends SlidingFragmentActivity {
    protected PostBarListRightSlideFragment mMenu;
    HomeKeyEventBroadCastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// set the behind view
    	setBehindContentView(R.layout.menu_frame);
        // Added only on a fresh start; after a recreation the fragment manager has restored it.
        if (savedInstanceState == null) {
        	FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        	mMenu = new PostBarListRightSlideFragment();
        	t.replace(R.id.menu_frame, mMenu);
        	t.commit();
        } else {
        	mMenu = (PostBarListRightSlideFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setTouchModeAbove(1);
        //home键监听
        receiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
        MelvoVikApplication.notifyFlag = false;
        MobclickAgent.onResume(this);
        //退出后的判断
        if (MelvoVikApplication.mPrefs.getBoolean("loginException", false)) {
			SharedPreferences.Editor localEditor = MelvoVikApplication.mPrefs.edit();
			localEditor.putBoolean("loginException", false);
			localEditor.putBoolean("login", false);
			localEditor.putString("loginEmail", "");
			localEditor.putString("loginPswd", "");
			localEditor.putString("number", "");
			localEditor.putString("protrait", "");
			localEditor.putString("nickName", "");
			localEditor.putString("sessionid", "");
			localEditor.putString("memberId", "");
			localEditor.putString("memberName", "");
			localEditor.putString("gender", "");
			localEditor.putString("age", "");
			localEditor.putString("residence", "");
			localEditor.putString("blood", "");
			localEditor.putString("star", "");
			localEditor.putString("birthday", "");
			MelvoVikApplication.XMPPloginsend = false;
			localEditor.commit();
			Util.CheckLoginException(this);
		}
    }

    // 内部类
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						// 表示按了home键,程序到了后台
						MelvoVikApplication.notifyFlag = true;
						moveTaskToBack(false);
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
						// 表示home键长按,调用Recent Apps的窗口
						MelvoVikApplication.notifyFlag = true;
						moveTaskToBack(false);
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
