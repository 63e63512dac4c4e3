/*
 * Shows the drawables listed in pages in a ViewPager, one full-stretched ImageView per page. The
 * start button becomes visible only on the last page. Every exit goes through the overridden
 * finish, including the start button and the Back key's default finish. That override clears the
 * isGuide preference and opens MainTabActivity with shareFlag false.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 首次启动的引导页，离开时记下已看过并进入主界面
 */
public class GuideActivity extends Activity {
	private int[] pages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	private Button startButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		startButton = (Button) findViewById(R.id.guide_start);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison identifies it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GuideActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(pages[position]);
				// The page view is added here and removed in destroyItem, so the container only
				// holds pages the pager keeps alive.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three drawables, only position 3 - 1 = 2 shows the button; every other page
				// hides it with GONE.
				startButton.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// commit writes synchronously, so isGuide is stored as false before the main screen
		// starts.
		MelvoVikApplication.mPrefs.edit().putBoolean("isGuide", false).commit();
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.putExtra("shareFlag", false);
		startActivity(intent);
		super.finish();
	}
}
