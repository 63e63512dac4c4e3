package com.melvovik.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages on either side of a swipe with the chosen transition
 * effect. The adapter registers each page object with setObjectForPosition so the pager can find
 * the page views while scrolling; with the Standard effect it behaves as a plain ViewPager.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, ZoomIn, ZoomOut
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
		for (int i = 0; i < getChildCount(); i++) {
			reset(getChildAt(i));
		}
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		PagerAdapter a = getAdapter();
		if (o == null || a == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (offset == 0) {
			reset(left);
			reset(right);
		} else {
			transform(left, offset, true);
			transform(right, offset, false);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void reset(View v) {
		if (v == null) {
			return;
		}
		v.setRotationY(0);
		v.setScaleX(1);
		v.setScaleY(1);
	}

	// offset runs from 0 to 1 as the left page leaves and the right page comes in.
	private void transform(View v, float offset, boolean left) {
		if (v == null) {
			return;
		}
		int w = v.getWidth();
		int h = v.getHeight();
		float scale;
		switch (mEffect) {
		case Tablet:
			v.setPivotX(w * 0.5f);
			v.setPivotY(h * 0.5f);
			v.setRotationY(left ? 30.0f * offset : -30.0f * (1 - offset));
			break;
		case CubeIn:
		case CubeOut:
			float angle = (mEffect == TransitionEffect.CubeOut ? 90.0f : -90.0f);
			v.setPivotX(left ? w : 0);
			v.setPivotY(h * 0.5f);
			v.setRotationY(left ? angle * offset : -angle * (1 - offset));
			break;
		case ZoomIn:
		case ZoomOut:
			float gone = left ? offset : 1 - offset;
			scale = (mEffect == TransitionEffect.ZoomIn) ? 1 + 0.5f * gone : 1 - 0.5f * gone;
			v.setPivotX(w * 0.5f);
			v.setPivotY(h * 0.5f);
			v.setScaleX(scale);
			v.setScaleY(scale);
			break;
		default:
			break;
		}
	}
}
