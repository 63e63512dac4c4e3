/*
 * Hosts a three-page ViewPager (home, messages, personal) inside a sliding-menu activity and keeps
 * it in step with a bottom RadioGroup. A tab check and a page swipe both go through the same login
 * check on the "login" preference. Pages 1 and 2 open LoginActivity with request code 10012 when
 * the user is not logged in. The shared field flag records which tab was asked for, so
 * onActivityResult can either return to page 0 or show that page once the login screen answers.
 * The sliding menu is enabled on page 0 and disabled once page 1 or 2 is shown.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvovik.fragment.MenuFragment;
import com.melvovik.ui.adapter.LoveHelpFragmentAdapter;

// 情感互助团的主页面（主页，消息，个人主页）
public class LoveHelpTeamMainActivity extends BaseScrollerActivity {

	
	private RadioButton tab_love;
	public RadioButton tab_love_message;
	public RadioButton tab_love_personal;
	public ViewPager mPager;
	LoveHelpFragmentAdapter mainFragmentAdapter;
	private RadioGroup mRadioGroup;
	/**
	 * Index of the tab last asked for (0, 1 or 2), written by both listeners and read by
	 * onActivityResult when the login screen returns.
	 */
	private int flag =0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 标题隐藏
		setContentView(R.layout.love_help_team);
		mRadioGroup = (RadioGroup)findViewById(R.id.love_buttom);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
			
		tab_love_message = (RadioButton)findViewById(R.id.tab_love_message);
		tab_love_personal = (RadioButton)findViewById(R.id.tab_love_personal);
		tab_love = (RadioButton)findViewById(R.id.tab_love);
		mPager = (ViewPager)findViewById(R.id.main_pager_lovehelp);
		// ViewPager treats a limit below 1 as its default of 1, so neighbouring pages are still
		// kept alive.
		mPager.setOffscreenPageLimit(0);
		//实例化适配器
		mainFragmentAdapter = new LoveHelpFragmentAdapter(this, getSupportFragmentManager());
		
		// The adapter must exist before this call, because InitViewPager hands it to setAdapter.
		InitViewPager();
		
	}
	
	
	/**
	 * On every resume, looks up the MenuFragment in R.id.menu_frame and binds it to this
	 * activity's sliding menu before the superclass resumes.
	 */
	@Override
	protected void onResume() {
		
		// 取得滑动菜单栏的fragment
		MenuFragment mMenu = (MenuFragment) this.getSupportFragmentManager().findFragmentById(
						R.id.menu_frame);
		// 配置滑动菜单
		mMenu.setSlidingMenu(getSlidingMenu(), 4);
		super.onResume();
	}
	/** 
     * 为ViewPager 注入适配器，并且设置监听器
     */
    private void InitViewPager() {
    	mPager.setAdapter(mainFragmentAdapter);
    	//当页面切换时候，执行MyOnPageChangeListener内部类的方法
    	mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    	
        mPager.setCurrentItem(0);
    }
    
    
	
	/**
	 * 底部菜单 选项卡的监听
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// flag is set before the login check, so the wanted tab is known if LoginActivity
			// opens; while login is pending the pager does not move.
			switch (checkedId) {
			case R.id.tab_love:
				flag = 0;
				mPager.setCurrentItem(0);
				getSlidingMenu().setSlidingEnabled(true);
				break;
			case R.id.tab_love_message:
				flag = 1;
				// getBoolean defaults to false when the key is missing, so with no stored login
				// the message tab always opens LoginActivity.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)== false) {
					Intent intent = new Intent(LoveHelpTeamMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 10012);
				}else {
					mPager.setCurrentItem(1);
					getSlidingMenu().setSlidingEnabled(false);
				}
				
				break;
			case R.id.tab_love_personal:
				flag = 2;
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)== false) {
					Intent intent = new Intent(LoveHelpTeamMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 10012);
				}else {
					mPager.setCurrentItem(2);
					getSlidingMenu().setSlidingEnabled(false);
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Result 10002 takes every flag value to the same place: page 0 with tab_love checked,
		// which also fires the tab listener and sets flag back to 0.
		if (requestCode == 10012 && resultCode == 10002) {
				if (flag == 0) {
					mPager.setCurrentItem(0);
					tab_love.setChecked(true);
				}
				if (flag == 1) {
					mPager.setCurrentItem(0);
					tab_love.setChecked(true);
				}
				if (flag == 2) {
					mPager.setCurrentItem(0);
					tab_love.setChecked(true);
				}
		}
		// 登陆成功跳到所选的界面
		if (requestCode == 10012 && resultCode == 11000) {
				if (flag == 1) {
					mPager.setCurrentItem(1);
					tab_love_message.setChecked(true);
				}
				if (flag == 2) {
					mPager.setCurrentItem(2);
					tab_love_personal.setChecked(true);
				}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the LoveHelp filter keys whenever this screen is destroyed; commit writes them
		// synchronously.
		SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
		editor.putInt("LoveHelptype", 0);
		editor.putString("LoveHelpsex", "");
		editor.putString("LoveHelpcityId", "");
		editor.putString("LoveHelpprovince", "");
		editor.commit();
	}
	/**                                      
     * 页面切换时同步底部选项卡
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		
		public void onPageSelected(int poision) {
			//卸下选项卡的监听
        	mRadioGroup.setOnCheckedChangeListener(null);
            switch (poision) {
            case 0:
            	flag = 0;
            	mRadioGroup.check(R.id.tab_love);
				getSlidingMenu().setSlidingEnabled(true);
                break;
            case 1:
            	flag = 1;
            	// A swipe to page 1 without login opens LoginActivity but leaves the radio group
            	// unchanged until the result arrives.
            	if (MelvoVikApplication.mPrefs.getBoolean("login", false)== false) {
					Intent intent = new Intent(LoveHelpTeamMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 10012);
				}else {
					mRadioGroup.check(R.id.tab_love_message);
					getSlidingMenu().setSlidingEnabled(false);
				}
            	break;
            case 2:
            	flag = 2;
            	if (MelvoVikApplication.mPrefs.getBoolean("login", false)== false) {
					Intent intent = new Intent(LoveHelpTeamMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 10012);
				}else {
					mRadioGroup.check(R.id.tab_love_personal);
					getSlidingMenu().setSlidingEnabled(false);
				}
            	
                break;
            default:
                break;
            }
            //重新设置选项卡的监听
            mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
        }

}

}
