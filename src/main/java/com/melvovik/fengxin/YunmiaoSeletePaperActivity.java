/*
 * Shows a two-page ViewPager filled by SelectPaperFragmentAdapter, with the letter_paper and
 * post_card buttons inside top_btn acting as a two-way toggle above it. Tapping a button styles
 * the toggle and moves the pager to that page. Swiping fires MyOnPageChangeListener, which applies
 * the same styling. The button and layout fields are shared by the click handlers and the page
 * listener.
 */
package com.melvovik.fengxin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvovik.ui.adapter.SelectPaperFragmentAdapter;

public class YunmiaoSeletePaperActivity extends YoumengBaseActivity{
	private SelectPaperFragmentAdapter fragmentAdapter;
	
	private Button letter_paper;
	private Button post_card;
	private LinearLayout top_btn;
	private ViewPager mPager;//页卡内容
	
	/**
	 * Takes a View so it can serve as a click handler; it just closes this screen.
	 */
	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selete_paper);
		
		mPager = (ViewPager) findViewById(R.id.main_pager);
		mPager.setOffscreenPageLimit(0);

        fragmentAdapter=new SelectPaperFragmentAdapter(this, getSupportFragmentManager());
		
		// Must run after fragmentAdapter is built, because InitViewPager hands that adapter to
		// mPager.
		InitViewPager();
		
		// The click handlers and page listener read these fields, so they are assigned here before
		// any tap or swipe can reach them.
		top_btn=(LinearLayout)findViewById(R.id.top_btn);
		letter_paper=(Button)findViewById(R.id.letter_paper);
		post_card=(Button)findViewById(R.id.post_card);
		
		letter_paper.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				top_btn.setBackgroundResource(R.drawable.radio_top_left);	
				letter_paper.setTextColor(getResources().getColor(R.color.white));
				post_card.setTextColor(getResources().getColor(R.color.black));
				// Changing the page also fires onPageSelected, which restyles the toggle again, so
				// both places must use the same look for a page.
				mPager.setCurrentItem(0);
            }
        });
		
		post_card.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				top_btn.setBackgroundResource(R.drawable.radio_top_right);	
				letter_paper.setTextColor(getResources().getColor(R.color.black));
				post_card.setTextColor(getResources().getColor(R.color.white));
				mPager.setCurrentItem(1);
            }
        });
		
	}
	
	
	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		//给ViewPager设置适配器
		mPager.setAdapter(fragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
		mPager.setCurrentItem(0);//设置当前显示标签页为第一页
	}
	
    /**
     * Page 0 maps to letter_paper and page 1 to post_card; any other position leaves the toggle
     * styling as it was.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener { 
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
            }
            
                
            @Override   
            public void onPageSelected(int position) {     
            	switch (position) {   
            	case 0:    
            		top_btn.setBackgroundResource(R.drawable.radio_top_left);	
    				letter_paper.setTextColor(getResources().getColor(R.color.white));
    				post_card.setTextColor(getResources().getColor(R.color.black));
            		break;   
            	case 1:  
            		top_btn.setBackgroundResource(R.drawable.radio_top_right);	
    				letter_paper.setTextColor(getResources().getColor(R.color.black));
    				post_card.setTextColor(getResources().getColor(R.color.white));
            		break;   
                }   
            }  
        
            @Override 
            public void onPageScrollStateChanged(int state) {
        
            }
    }
  
}
