/*
 * Base for activities with a sliding side menu that opens only by dragging from the screen edge
 * (TOUCHMODE_MARGIN). Otherwise it has the same lifecycle as BaseActivity: a menu fragment in
 * menu_frame, a receiver for ACTION_CLOSE_SYSTEM_DIALOGS registered in onCreate and unregistered
 * in onDestroy, and an onResume that clears notification id 1, resets notifyFlag and may wipe the
 * stored login. Unlike BaseActivity it has no newMenu hook, so the menu is always a MenuFragment.
 */
package com.melvovik.fengxin;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melvovik.fragment.MenuFragment;
import com.melvovik.helper.Util;
import com.melvovik.slidemenu.SlidingFragmentActivity;
import com.melvovik.slidemenu.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

public class BaseScrollerActivity extends SlidingFragmentActivity {
    /**
     * Holds the menu created on a first start or the one found in menu_frame after a restore.
     */
    protected MenuFragment mMenu;
    HomeKeyEventBroadCastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
    	// set the behind view
    	setBehindContentView(R.layout.menu_frame);
        // The fragment is created only without saved state, because after a restart the fragment
        // manager has already put the old one back.
        if (savedInstanceState == null) {
        	FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        	mMenu = new MenuFragment();
        	t.replace(R.id.menu_frame, mMenu);
        	t.commit();
        } else {
        	// The fragment in menu_frame is cast directly, so it is expected to be the
        	// MenuFragment added on the first start.
        	mMenu = (MenuFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // BaseActivity passes TOUCHMODE_FULLSCREEN here; this is the setting that separates the two
        // base classes.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //home键监听
        receiver = new HomeKeyEventBroadCastReceiver(); // 创建监听对象
        // Paired with unregisterReceiver in onDestroy, so each instance holds exactly one
        // registration.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 注册监听函数
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this); 
    }

     protected void onResume() {
         super.onResume();
         String ns = Context.NOTIFICATION_SERVICE;
		 NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns); 
		 // Clears notification id 1 and marks the app as in the foreground again through
		 // notifyFlag.
		 mNotificationManager.cancel(1);
		 MelvoVikApplication.notifyFlag = false;
         MobclickAgent.onResume(this); 
         //退出后的判断
 		 if (MelvoVikApplication.mPrefs.getBoolean("loginException", false)) {
			// The flag itself is reset together with all stored account and profile values. The
			// synchronous commit finishes before Util.CheckLoginException runs.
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
    
    // 内部类
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the reasons "homekey" and "recentapps" set notifyFlag and move the task back;
            // other reasons, or none, change nothing.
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
		// Releases the receiver registered in onCreate before calling super.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
