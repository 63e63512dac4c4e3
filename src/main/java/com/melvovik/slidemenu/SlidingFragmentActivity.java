/*
 * Forwards content and menu calls to a SlidingMenu built in onCreate, and puts that SlidingMenu
 * into the window the first time content is set. The SlidingMenu exists only after this class's
 * onCreate has run, so subclasses must call setContentView and setBehindContentView after
 * super.onCreate.
 */
package com.melvovik.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentActivity whose content sits in a SlidingMenu above the menu set with
 * setBehindContentView. The SlidingMenu becomes the window's content when setContentView is
 * called, so views and fragment containers of both the content and the menu are found by
 * findViewById from then on.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBarEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated against the SlidingMenu without attaching, so the layout root gets FrameLayout
		// layout params before setContent adds it.
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		// Only the first call installs the SlidingMenu as the window content; later calls just
		// swap the content inside it.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The params are set on the view so they go with it when it is added to the SlidingMenu.
		view.setLayoutParams(params);
		setContentView(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		setBehindContentView(view);
	}

	@Override
	public void setBehindContentView(View view) {
		// The menu is not in the window until setContentView has been called at least once.
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/**
	 * Whether the action bar is meant to slide with the content. The menu slides only the
	 * activity's content here, so the action bar stays in place either way.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mSlidingActionBarEnabled = slidingActionBarEnabled;
	}
}
