/*
 * Wraps a target view in a FrameLayout at construction. applyTo takes the target out of its
 * parent, puts a new frame at the same child index with the target's old layout params, and then
 * adds the target filling the frame and this TextView on top. The badge's corner is the gravity of
 * its FrameLayout params: it is set from badgePosition when attached, and setBadgePosition changes
 * it later. show and hide only toggle visibility.
 */
package com.melvovik.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge (a count or a mark) drawn over a corner of a target view. The target is
 * moved into a new FrameLayout that takes its place and layout params in the parent, and the
 * badge is the frame's second child. The badge starts hidden.
 */
public class BadgeView extends TextView {
	/**
	 * Position codes accepted by setBadgePosition; top right is the default.
	 */
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;

	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		// The target changes parent here, so it must already sit in its layout when the badge is
		// built; a target added later gets no frame.
		applyTo(target);
	}

	// A target without a parent gets no frame, so its badge is never on screen.
	private void applyTo(View target) {
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		// The params are captured before removal, so the frame takes the target's size and margins
		// in the parent.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewGroup parent = (ViewGroup) target.getParent();
		// Reusing the index keeps the sibling order; a target at child 2 leaves the frame at child
		// 2.
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// Added second, so the badge is drawn above the target.
		container.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravityOf(badgePosition)));
	}

	/**
	 * 1 top left, 2 top right, 3 bottom left, 4 bottom right; any other value centres the badge.
	 */
	public void setBadgePosition(int layoutPosition) {
		badgePosition = layoutPosition;
		// Only a badge attached by applyTo has FrameLayout params; otherwise only badgePosition is
		// stored.
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			lp.gravity = gravityOf(layoutPosition);
			setLayoutParams(lp);
		}
	}

	private int gravityOf(int position) {
		switch (position) {
		case POSITION_TOP_LEFT:
			return Gravity.LEFT | Gravity.TOP;
		case POSITION_TOP_RIGHT:
			return Gravity.RIGHT | Gravity.TOP;
		case POSITION_BOTTOM_LEFT:
			return Gravity.LEFT | Gravity.BOTTOM;
		case POSITION_BOTTOM_RIGHT:
			return Gravity.RIGHT | Gravity.BOTTOM;
		default:
			return Gravity.CENTER;
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
