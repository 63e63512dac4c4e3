/*
 * Overrides newMenu so that each call returns a new PostBarListRightSlideFragment; everything else
 * comes from BaseActivity unchanged.
 */
package com.melvovik.fengxin;

import android.support.v4.app.Fragment;

import com.melvovik.fragment.PostBarListRightSlideFragment;

/**
 * BaseActivity whose menu behind the content is a PostBarListRightSlideFragment instead of the
 * main menu. Subclasses pick the side with getSlidingMenu().setMode.
 */
public class PostBarRightSlideBaseActivity extends BaseActivity {
    @Override
    protected Fragment newMenu() {
    	return new PostBarListRightSlideFragment();
    }
}
