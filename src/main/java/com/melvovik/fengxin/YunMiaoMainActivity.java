/*
 * Pairs a ViewPager of fragments with a bottom RadioGroup and keeps the page and the checked
 * button in step in both directions. Reaching the "mycenter" side needs the "login" preference;
 * without it LoginActivity is started with request code 10012. flag remembers which side was last
 * asked for (0 or 2), and onActivityResult uses it with the returned result code to choose the
 * page and button. The sliding menu is enabled on the cloud side and disabled on the mycenter
 * side.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvovik.fragment.MenuFragment;
import com.melvovik.ui.adapter.YunmiaoFragmentAdapter;

public class YunMiaoMainActivity extends BaseScrollerActivity{
	public RadioGroup mRadioGroup;
	public ViewPager mPager ;
	YunmiaoFragmentAdapter mainFragmentAdapter;
	public RadioButton cloud,mycenter;
	/**
	 * Read in onActivityResult to decide where to land after the login screen returns.
	 */
	private int flag=0;// 默认为云喵界面  										
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_meow);	
		mRadioGroup=(RadioGroup)findViewById(R.id.cloud_mew_bottom);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		cloud=(RadioButton)findViewById(R.id.cloud);
		mycenter=(RadioButton)findViewById(R.id.mycenter);
		mPager=(ViewPager)findViewById(R.id.main_pager_yunmiao);
		// ViewPager raises limits below 1 to its default of 1, so one neighbouring page per side
		// is still kept.
		mPager.setOffscreenPageLimit(0); // 显示当前界面旁边可见的几个界面   
		mainFragmentAdapter=new YunmiaoFragmentAdapter(this,getSupportFragmentManager());
		InitViewPager();		
	}		
	@Override
	protected void onResume() {	
		// Hands the base activity's sliding menu to the fragment in menu_frame each time the
		// activity resumes; that fragment must be a MenuFragment.
		MenuFragment mMenu=(MenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame );
		mMenu.setSlidingMenu(getSlidingMenu(), 5);// 设置侧边栏模式  
		super.onResume();
	}
	/*
	 * 初始化ViewPager
	 */
	private void InitViewPager(){	
		mPager.setAdapter(mainFragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);// 当前界面为 云喵界面	
	}
	
	/*
	 * ViewPager滑动监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {		}
		@Override
		public void onPageSelected(int poision) {
			// Detached so that check() below does not fire onCheckedChanged, which would call
			// setCurrentItem again or start a second login; it is reattached at the end.
			mRadioGroup.setOnCheckedChangeListener(null);
			switch (poision) {
			case 0:
				flag=0;
				mRadioGroup.check(R.id.cloud);
				YunMiaoMainActivity.this.getSlidingMenu().setSlidingEnabled(true);
				
				break;			
			case 1:
				flag=2;
				// When logged out, the button is left unchanged and login is started; flag 2
				// records that the user was heading to mycenter.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					mRadioGroup.check(R.id.mycenter);
					YunMiaoMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
				}else{
					Intent i=new Intent(YunMiaoMainActivity.this,LoginActivity.class);
					startActivityForResult(i, 10012);					
				}
				
				break;			
			default:
				break;
			}
			mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		}		
	}
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {	
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.cloud:
				flag=0;
				mPager.setCurrentItem(0);
				YunMiaoMainActivity.this.getSlidingMenu().setSlidingEnabled(true);
				break;
			case R.id.mycenter:
				flag=2;	
				// Defaults to logged out when the preference is missing.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					mPager.setCurrentItem(2);
					YunMiaoMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
				}else{
					Intent i=new Intent(YunMiaoMainActivity.this,LoginActivity.class);
					startActivityForResult(
							i, 
							10012);
					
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
		// Result 11113 moves to page 2 whatever the request code was.
		if(resultCode==11113){
			mPager.setCurrentItem(2);	
			YunMiaoMainActivity.this.getSlidingMenu().setSlidingEnabled(false);
		}
		// Both flag values lead to page 0 with cloud checked; checking cloud also fires the group
		// listener, which sets flag to 0.
		if(requestCode==10012&&resultCode==10002){// cloud	
			if(flag==0){										
				mPager.setCurrentItem(0);
				cloud.setChecked(true);				
			}		
			if(flag==2){										
				mPager.setCurrentItem(0);
				cloud.setChecked(true);				
			}
		}
		// Result 11000 only moves to page 2 if the user had been heading to mycenter.
		if(requestCode==10012&&resultCode==11000){// mycenter
			if(flag==2){	
				mPager.setCurrentItem(2);
				mycenter.setChecked(true);			
			}
		}
	}
	
}
