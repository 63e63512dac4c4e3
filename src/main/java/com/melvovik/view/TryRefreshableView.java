/*
 * Adds a hidden header above the children and watches the public ScrollView sv, which the caller
 * must assign; while sv is null, isTop is always true and isBottom always false.
 * onInterceptTouchEvent takes a downward drag past the slop at the top, and onTouchEvent sets the
 * header state by comparing the drag with a 60 dp threshold. Lifting in the release state moves to
 * REFRESHING and calls the refresh listener. dispatchTouchEvent separately sees every ACTION_UP
 * and fires onBottom when sv is scrolled to its end and no pull is in progress.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull-down refresh around the ScrollView the caller puts in sv. Pulling down while sv is at its
 * top shows the header; releasing past the threshold switches mRefreshState to 0 (refreshing) and
 * calls onDownRefresh, and finishRefresh ends it. Lifting the finger while sv is at its bottom
 * calls onBottom.
 */
public class TryRefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onDownRefresh();
	}

	public interface OnBottomListener {
		void onBottom();
	}

	/**
	 * REFRESHING is 0 and NORMAL is 1, so anyone reading or writing the public mRefreshState must
	 * use these values rather than assume the order of the steps.
	 */
	private static final int REFRESHING = 0;
	private static final int NORMAL = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;

	/**
	 * The edge checks read only this field, never the layout's own children.
	 */
	public ScrollView sv;
	public int mRefreshState = NORMAL;

	private RefreshListener mRefreshListener;
	private OnBottomListener mOnBottomListener;
	private LinearLayout mHeader;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mTouchSlop;
	private int mThreshold;
	private float mDownY;

	public TryRefreshableView(Context context) {
		this(context, null);
	}

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = Util.dpToPx(getResources(), 60);
		int pad = Util.dpToPx(getResources(), 10);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, pad, 0, pad);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		mHeaderText.setPadding(pad, 0, 0, 0);
		mHeader.addView(mHeaderProgress);
		mHeader.addView(mHeaderText);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnBottomListener(OnBottomListener listener) {
		mOnBottomListener = listener;
	}

	public void finishRefresh() {
		mRefreshState = NORMAL;
		mHeader.setVisibility(View.GONE);
	}

	private boolean isTop() {
		// A null sv counts as at the top, so pulls then start anywhere.
		return sv == null || sv.getScrollY() <= 0;
	}

	private boolean isBottom() {
		if (sv == null || sv.getChildCount() == 0) {
			return false;
		}
		// The end is reached when scroll plus visible height covers the single child, e.g. 400 +
		// 600 >= 1000.
		return sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
	}

	/**
	 * This runs before interception and the children, so onBottom fires on any lift at the end,
	 * including after a child's own scroll or a tap. Lifts during a pull are excluded so that
	 * ending a pull doesn't also trigger it; REFRESHING is not excluded.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && mRefreshState != PULL_TO_REFRESH
				&& mRefreshState != RELEASE_TO_REFRESH && mOnBottomListener != null && isBottom()) {
			mOnBottomListener.onBottom();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Ignored while refreshing, so a second pull can't start before finishRefresh.
			if (mRefreshState != REFRESHING && ev.getY() - mDownY > mTouchSlop && isTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshState == REFRESHING) {
				return true;
			}
			float dy = ev.getY() - mDownY;
			// Dragging back to or above the down point returns to NORMAL and hides the header.
			if (dy <= 0) {
				mRefreshState = NORMAL;
				mHeader.setVisibility(View.GONE);
			} else {
				mHeader.setVisibility(View.VISIBLE);
				mHeaderProgress.setVisibility(View.GONE);
				// At 180 px (60 dp at density 3), dy 200 shows the release label and dy 120 the
				// pull label.
				if (dy > mThreshold) {
					mRefreshState = RELEASE_TO_REFRESH;
					mHeaderText.setText("松开刷新");
				} else {
					mRefreshState = PULL_TO_REFRESH;
					mHeaderText.setText("下拉刷新");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A lift in PULL just hides the header; REFRESHING stays until finishRefresh, even
			// when no listener was set.
			if (mRefreshState == RELEASE_TO_REFRESH) {
				mRefreshState = REFRESHING;
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				if (mRefreshListener != null) {
					mRefreshListener.onDownRefresh();
				}
			} else if (mRefreshState == PULL_TO_REFRESH) {
				finishRefresh();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
