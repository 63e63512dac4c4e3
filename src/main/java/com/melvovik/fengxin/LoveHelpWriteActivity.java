/*
 * Lets the user choose between two kinds of help post on a two-page CustomViewPager and publish
 * from the page shown. setScanScroll stays false except for a short window around a page change
 * started by one of the two top buttons. setDelayed closes that window 200 ms later on a Timer
 * thread. The publish button fetches the fragment for the current page from the adapter and calls
 * its publish, and the page-change listener keeps the top background in step with the page.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvovik.fragment.LoveHelpQiuFenFragment;
import com.melvovik.fragment.LoveHelpZhuiAiFragment;
import com.melvovik.ui.adapter.SelectHelpLoveTypeFragmentAdapter;
import com.melvovik.view.CustomViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class LoveHelpWriteActivity extends YoumengBaseActivity {

	private CustomViewPager mPager;
	private LinearLayout top_btn;
	private Button zhuiai;
	private Button qiufen;
	private Button publish;
	private SelectHelpLoveTypeFragmentAdapter fragmentAdapter;
	/**
	 * Closes this screen and returns to the previous activity.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selete_helplove_type);
		// Must run before setListener and the mPager calls below, since both use the fields it
		// fills.
		findViewById();
		setListener();
		mPager.setOffscreenPageLimit(0);
		mPager.setScanScroll(false);
		//实例化适配器
		fragmentAdapter = new SelectHelpLoveTypeFragmentAdapter(this, getSupportFragmentManager());
		
		InitViewPager();

	}
	  // 初始化控件
		private void findViewById() {
			mPager = (CustomViewPager) findViewById(R.id.love_main_pager);
			top_btn = (LinearLayout) findViewById(R.id.top_btn);
			zhuiai = (Button) findViewById(R.id.zhuiai_btn);
			qiufen = (Button) findViewById(R.id.qiufen_btn);
			publish = (Button) findViewById(R.id.publih_btn);
		}
		// 绑定监听器
		private void setListener() {
			zhuiai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						top_btn.setBackgroundResource(R.drawable.register_email);
						// Scrolling is switched on before setCurrentItem so the page change goes
						// through; setDelayed switches it off again 200 ms later.
						mPager.setScanScroll(true);
		        		mPager.setCurrentItem(0);
		        		setDelayed();
						zhuiai.setTextColor(getResources().getColor(R.color.black));
						qiufen.setTextColor(getResources().getColor(R.color.gray));
				}
			});
			qiufen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					top_btn.setBackgroundResource(R.drawable.register_phone);
					mPager.setScanScroll(true);
					mPager.setCurrentItem(1);
					setDelayed();
					zhuiai.setTextColor(getResources().getColor(R.color.gray));
					qiufen.setTextColor(getResources().getColor(R.color.black));
				}
			});
			publish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPager.getCurrentItem() == 0) {
						// instantiateItem returns the fragment the adapter holds for that index;
						// the casts assume index 0 is the LoveHelpZhuiAiFragment and index 1 the
						// LoveHelpQiuFenFragment, and any index other than 0 takes the else
						// branch.
						LoveHelpZhuiAiFragment aiFragment = (LoveHelpZhuiAiFragment) fragmentAdapter.instantiateItem(mPager, 0);
						aiFragment.publish(LoveHelpWriteActivity.this);
					}else {
						LoveHelpQiuFenFragment aiFragment = (LoveHelpQiuFenFragment) fragmentAdapter.instantiateItem(mPager, 1);
						aiFragment.publish(LoveHelpWriteActivity.this);
					}
				}
			});
		}
		//延时操作
		private void setDelayed(){
			// A new Timer is made on each call; run executes on that timer's own thread, not the
			// UI thread, after 200 ms.
			Timer time = new Timer();
			time.schedule(new TimerTask() {
				   @Override
				   public void run() {
					   mPager.setScanScroll(false);
					   // cancel here refers to the TimerTask, not the Timer.
					   this.cancel();
				  }
				}, 200);
		}
	    /** 
	     * 设置ViewPager 注入适配器
	     */
	    private void InitViewPager() {
	    	mPager.setAdapter(fragmentAdapter);
	    	mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	        mPager.setCurrentItem(0);
	    }

	    /**                                      
	     * 页面切换时更换顶部按钮背景
	     */
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int poision) {
	            // Only the background changes here; the button text colours change only in the
	            // click handlers.
	            switch (poision) {
	                case 0: 
	                	top_btn.setBackgroundResource(R.drawable.register_email);
	                    break;
	                case 1: 
	                	top_btn.setBackgroundResource(R.drawable.register_phone);
	                    break;
	                default:
	                    break;
	            }
	        }
			@Override
			public void onPageScrollStateChanged(int state) {

			}
	    }
}
