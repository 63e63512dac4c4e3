/*
 * Keeps one state, mShowing, and applies it in updatePositions: the content is translated sideways
 * by the menu width, the shown menu is made visible and the others hidden. Menus are laid out at
 * the sides beneath the content, and only the content moves. onInterceptTouchEvent takes a gesture
 * from the content's children once it becomes a horizontal swipe or a tap on uncovered content,
 * and onTouchEvent decides on release whether to open or close.
 */
package com.melvovik.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the content view above a menu behind it. Showing a menu slides the content aside, leaving
 * the behind offset of it on screen, and makes that menu visible; showing the content slides it
 * back and hides the menus. The primary menu lies on the left (mode LEFT or LEFT_RIGHT) or on the
 * right (mode RIGHT); a secondary menu always lies on the right and is the one a swipe from the
 * right opens when there is one.
 * <p>
 * A horizontal swipe on the content opens the menu on the side it comes from, and a swipe back or
 * a tap on the uncovered content closes it. TOUCHMODE_FULLSCREEN takes swipes starting anywhere,
 * TOUCHMODE_MARGIN only those starting near the edge, TOUCHMODE_NONE none.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	private static final int ANIMATION_DURATION = 250;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private View mContent;
	private View mMenu;
	private View mSecondaryMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * Width of content left on screen while a menu is open; the menu gets the rest.
	 */
	private int mBehindOffset;
	private boolean mSlidingEnabled = true;
	private int mShowing = SHOWING_CONTENT;
	private OnOpenedListener mOpenedListener;
	private OnCloseListener mCloseListener;

	private int mTouchSlop;
	private int mMarginWidth;
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent, which may each see only part of a gesture.
	 */
	private float mDownX, mDownY;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp in pixels, the edge strip for TOUCHMODE_MARGIN; at density 2 this is 96 px.
		mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(int res) {
		setContent(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent);
		updatePositions(false);
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		// Index 0 keeps every menu below the content in drawing order, whichever is set first.
		addView(mMenu, 0);
		updatePositions(false);
	}

	public void setSecondaryMenu(int res) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setSecondaryMenu(View view) {
		if (mSecondaryMenu != null) {
			removeView(mSecondaryMenu);
		}
		mSecondaryMenu = view;
		addView(mSecondaryMenu, 0);
		updatePositions(false);
	}

	public void setMode(int mode) {
		mMode = mode;
		updatePositions(false);
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getResources().getDimension(resId));
	}

	/** How dark the menu is drawn while it is covered, from 0 (not at all) to 1. */
	public void setSlidingEnabled(boolean enabled) {
		// When false, both touch methods return false, so swipes and taps neither open nor close
		// menus; show, toggle and the other calls still work.
		mSlidingEnabled = enabled;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing != SHOWING_CONTENT;
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		show(SHOWING_MENU, animate);
	}

	/** Shows the secondary menu, or the primary one when there is no secondary menu. */
	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		show(mSecondaryMenu != null ? SHOWING_SECONDARY : SHOWING_MENU, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		show(SHOWING_CONTENT, animate);
	}

	private void show(int showing, boolean animate) {
		// Showing a primary menu that was never set is ignored and fires no listener.
		if (showing == SHOWING_MENU && mMenu == null) {
			return;
		}
		int old = mShowing;
		mShowing = showing;
		updatePositions(animate);
		// Listeners fire only when the state changes, and they fire right away rather than when
		// the slide ends; going from one menu to the other also counts as opened.
		if (old != showing) {
			if (showing == SHOWING_CONTENT) {
				if (mCloseListener != null) {
					mCloseListener.onClose();
				}
			} else if (mOpenedListener != null) {
				mOpenedListener.onOpened();
			}
		}
	}

	private boolean isMenuOnLeft() {
		return mMode != RIGHT;
	}

	private View getShownMenu() {
		if (mShowing == SHOWING_MENU) {
			return mMenu;
		} else if (mShowing == SHOWING_SECONDARY) {
			return mSecondaryMenu;
		}
		return null;
	}

	private boolean isShownOnLeft() {
		return mShowing == SHOWING_MENU && isMenuOnLeft();
	}

	private int getMenuWidth() {
		// Example: a view 1080 wide with an offset of 200 gives a menu 880 wide, and the content
		// slides 880 aside so 200 of it stays on screen.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** The content's horizontal offset for the current state. */
	private int getContentOffset() {
		if (mShowing == SHOWING_CONTENT) {
			return 0;
		}
		return isShownOnLeft() ? getMenuWidth() : -getMenuWidth();
	}

	private void updatePositions(boolean animate) {
		final View shown = getShownMenu();
		// While going back to content, both menus stay visible until the slide ends, so the
		// closing menu is seen under the moving content.
		if (mMenu != null && mMenu != shown && mShowing != SHOWING_CONTENT) {
			mMenu.setVisibility(View.INVISIBLE);
		}
		if (mSecondaryMenu != null && mSecondaryMenu != shown && mShowing != SHOWING_CONTENT) {
			mSecondaryMenu.setVisibility(View.INVISIBLE);
		}
		if (shown != null) {
			shown.setVisibility(View.VISIBLE);
		}
		if (mContent == null) {
			if (shown == null) {
				hideMenus();
			}
			return;
		}
		int offset = getContentOffset();
		// Cancelling drops the earlier slide and its end action, which ViewPropertyAnimator runs
		// only when an animation ends normally.
		mContent.animate().cancel();
		// Before the first layout there is no width to slide over, so the content is placed at
		// once.
		if (animate && getWidth() > 0) {
			mContent.animate().translationX(offset).setDuration(ANIMATION_DURATION)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							if (mShowing == SHOWING_CONTENT) {
								hideMenus();
							}
						}
					});
		} else {
			mContent.setTranslationX(offset);
			if (mShowing == SHOWING_CONTENT) {
				hideMenus();
			}
		}
		invalidate();
	}

	private void hideMenus() {
		if (mMenu != null) {
			mMenu.setVisibility(View.INVISIBLE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered sizes whatever their mode and gives every child an exact size: the
		// content gets the full width, the menus the width minus the behind offset.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - mBehindOffset);
		int contentW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int menuW = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(contentW, h);
		}
		if (mMenu != null) {
			mMenu.measure(menuW, h);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.measure(menuW, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = getMenuWidth();
		if (mMenu != null) {
			// The secondary menu always sits at the right; the primary sits at the left except in
			// mode RIGHT.
			int left = isMenuOnLeft() ? 0 : width - menuWidth;
			mMenu.layout(left, 0, left + menuWidth, height);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.layout(width - menuWidth, 0, width, height);
		}
		if (mContent != null) {
			mContent.layout(0, 0, width, height);
			if (changed) {
				// Re-applied only when the bounds changed, since a new width changes the open
				// offset.
				mContent.setTranslationX(getContentOffset());
			}
		}
	}

	private boolean canOpen(boolean fromLeft) {
		if (fromLeft) {
			return isMenuOnLeft() && mMenu != null;
		}
		return (!isMenuOnLeft() && mMenu != null) || mSecondaryMenu != null;
	}

	private boolean isInContent(float x) {
		// The content's visible span in this view's coordinates: translated by 880 in a 1080 view,
		// only x from 880 on is over the content.
		float left = mContent.getTranslationX();
		return x >= left && x < left + getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled || mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// mDownX is kept for onTouchEvent, which may never see this down event.
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// a touch on the uncovered content closes the menu
			return isMenuShowing() && isInContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// Only a move past the touch slop that is more horizontal than vertical is taken, so
			// vertical scrolling in the content still works.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && allowsSwipe()) {
				// Set here because onTouchEvent receives this gesture only from the next event on.
				mDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	private boolean allowsSwipe() {
		if (isMenuShowing()) {
			return true;
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			// Example: in a view 1080 wide with a 96 px margin, only downs at x below 96 or above
			// 984 count.
			return mDownX < mMarginWidth || mDownX > getWidth() - mMarginWidth;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled || mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return isMenuShowing() || allowsSwipe();
		case MotionEvent.ACTION_MOVE:
			// The content does not follow the finger; only the release decides what happens.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (!mDragging) {
				if (isMenuShowing() && isInContent(mDownX)) {
					showContent();
				}
			} else if (isMenuShowing()) {
				// A drag toward the open menu's side closes it: leftward for a left menu,
				// rightward for a right one.
				if ((isShownOnLeft() && dx < 0) || (!isShownOnLeft() && dx > 0)) {
					showContent();
				}
			} else if (dx > 0 && canOpen(true)) {
				showMenu();
			} else if (dx < 0 && canOpen(false)) {
				showSecondaryMenu();
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return true;
	}
}
