/*
 * Base for activities that show a sliding side menu behind their content. onCreate sets menu_frame
 * as the behind view and creates a menu fragment only on a first start, looking up the restored
 * one otherwise. It also sets the menu offset and full-screen touch mode, and registers a receiver
 * for ACTION_CLOSE_SYSTEM_DIALOGS that onDestroy unregisters. The receiver sets the shared
 * MelvoVikApplication.notifyFlag to true when the app is sent away by home or recent-apps, and
 * onResume sets it back to false. If the loginException preference is set, onResume also wipes the
 * stored login.
 */
package com.melvovik.fengxin;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melvovik.fragment.MenuFragment;
import com.melvovik.helper.Util;
import com.melvovik.slidemenu.SlidingFragmentActivity;
import com.melvovik.slidemenu.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类，主要是与侧边栏有关的设置
 *
 */
public class BaseActivity extends SlidingFragmentActivity {
    /**
     * Set by newMenu on a first start, or on restore only when menu_frame holds a MenuFragment;
     * otherwise it stays null.
     */
    public MenuFragment mMenu;
    HomeKeyEventBroadCastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
    	// set the behind view
    	setBehindContentView(R.layout.menu_frame);
        // Without saved state nothing sits in menu_frame yet. After a restart the fragment manager
        // has already re-added the menu, so it is only looked up.
        if (savedInstanceState == null) {
        	FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        	t.replace(R.id.menu_frame, newMenu());
        	t.commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuFragment) {
        	mMenu = (MenuFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
    	
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // This is the only side-menu setting that differs from BaseScrollerActivity, which passes
        // TOUCHMODE_MARGIN.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        //home键监听
        receiver = new HomeKeyEventBroadCastReceiver(); // 创建监听对象
        // One registration per instance, balanced by unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 注册监听函数
    }
    
    /**
     * The fragment put in menu_frame behind the content on a fresh start: the main menu here.
     */
    protected Fragment newMenu() {
    	mMenu = new MenuFragment();
    	return mMenu;
    }

    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this); 
    }

     /**
      * Runs on every return to the front. It clears notification id 1 and resets notifyFlag, so
      * the flag is true only between a home or recent-apps press and the next resume.
      */
     protected void onResume() {
         super.onResume();
         String ns = Context.NOTIFICATION_SERVICE;
		 NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns); 
		 mNotificationManager.cancel(1);
		 MelvoVikApplication.notifyFlag = false;
         MobclickAgent.onResume(this); 
         //退出后的判断
 		if (MelvoVikApplication.mPrefs.getBoolean("loginException", false)) {
			// loginException is cleared along with every login and profile key, so this block runs
			// once per time the flag is set. commit writes synchronously, so
			// Util.CheckLoginException sees the emptied values.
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
			// This broadcast also arrives for other reasons. Only the two reasons below act, and a
			// missing or other reason is ignored.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						MelvoVikApplication.notifyFlag = true;
						// 表示按了home键,程序到了后台
						moveTaskToBack(false);
						
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
						MelvoVikApplication.notifyFlag = true;
						// 表示home键长按,调用Recent Apps的窗口
						moveTaskToBack(false);
					}
				}
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate before the activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
