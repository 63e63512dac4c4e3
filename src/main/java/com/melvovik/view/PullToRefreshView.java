/*
 * Wraps a scrollable child in a vertical layout with a hidden header bar added first and a footer
 * bar added after inflation, so the header sits above the inflated children and the footer below
 * them. onInterceptTouchEvent takes over a vertical drag only when it passes the touch slop in a
 * direction the content can no longer scroll and a listener for that direction is set.
 * onTouchEvent then measures the drag against a 60 dp threshold and shows the matching bar. On
 * lift, a bar in the release state turns to refreshing and calls its listener, and while either
 * bar is refreshing every drag is ignored until the caller's complete method resets it.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout with a refresh header above its content and a load-more footer below. Pulling
 * down while the content (its first AdapterView or ScrollView child) is at the top, or up while it
 * is at the bottom, and releasing past the threshold calls the matching listener; the caller ends
 * each with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Each bar moves NORMAL to PULL to RELEASE while dragged and RELEASE to REFRESHING on lift;
	 * only the complete methods leave REFRESHING.
	 */
	private static final int NORMAL = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private LinearLayout mHeader, mFooter;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderState = NORMAL;
	private int mFooterState = NORMAL;
	private int mTouchSlop;
	private int mThreshold;
	/**
	 * Y of the last ACTION_DOWN, shared by both touch methods; every drag distance is measured
	 * from it, not from the previous move.
	 */
	private float mDownY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = Util.dpToPx(getResources(), 60);
		mHeader = new LinearLayout(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		initBar(mHeader, mHeaderProgress, mHeaderText);
		// The header becomes child 0, before any inflated children, so it is laid out above the
		// content.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooter = new LinearLayout(context);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		initBar(mFooter, mFooterProgress, mFooterText);
	}

	/**
	 * Builds a centred bar holding a spinner and then a label, padded by 10 dp, that starts GONE
	 * so it takes no space until a drag shows it.
	 */
	private void initBar(LinearLayout bar, ProgressBar progress, TextView text) {
		int pad = Util.dpToPx(getResources(), 10);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, pad, 0, pad);
		text.setPadding(pad, 0, 0, 0);
		bar.addView(progress);
		bar.addView(text);
		bar.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here, after the inflated children, so the footer ends up as the last child.
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Clearing REFRESHING re-enables drags, since isBusy checks both states.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderState = NORMAL;
		mHeader.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mFooterState = NORMAL;
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * Returns the first AdapterView or ScrollView child; the header and footer are LinearLayouts
	 * and never match. With no such child it returns null, and isTop and isBottom then report
	 * true.
	 */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AdapterView || v instanceof ScrollView) {
				return v;
			}
		}
		return null;
	}

	/**
	 * An AdapterView is at its top when it is empty, or when position 0 is shown and its row's top
	 * is not above the top padding; with padding 8, a row top of 8 counts and a row top of 3 does
	 * not.
	 */
	private boolean isTop() {
		View v = getContent();
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			return a.getChildCount() == 0 || (a.getFirstVisiblePosition() == 0
					&& a.getChildAt(0).getTop() >= a.getPaddingTop());
		} else if (v instanceof ScrollView) {
			return v.getScrollY() <= 0;
		}
		return true;
	}

	/**
	 * At the bottom means the last adapter item is shown with its bottom inside the bottom
	 * padding, or a ScrollView's scroll plus height reaches its child's height, e.g. 400 + 600 >=
	 * 1000.
	 */
	private boolean isBottom() {
		View v = getContent();
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			int n = a.getChildCount();
			return n == 0 || (a.getLastVisiblePosition() == a.getCount() - 1
					&& a.getChildAt(n - 1).getBottom() <= a.getHeight() - a.getPaddingBottom());
		} else if (v instanceof ScrollView) {
			ScrollView s = (ScrollView) v;
			return s.getChildCount() == 0
					|| s.getScrollY() + s.getHeight() >= s.getChildAt(0).getHeight();
		}
		return true;
	}

	private boolean isBusy() {
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	/**
	 * Returning true here sends the rest of the gesture to onTouchEvent; ACTION_DOWN is never
	 * intercepted, so children still get taps.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isBusy()) {
				break;
			}
			// A positive dy is a downward drag; the slop keeps small jitters from counting as
			// pulls.
			float dy = ev.getY() - mDownY;
			if ((dy > mTouchSlop && isTop() && mOnHeaderRefreshListener != null)
					|| (dy < -mTouchSlop && isBottom() && mOnFooterRefreshListener != null)) {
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
			// Returning true on DOWN keeps the moves coming when no child consumed the down, such
			// as over empty space.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (isBusy()) {
				return true;
			}
			float dy = ev.getY() - mDownY;
			if (dy > 0 && mOnHeaderRefreshListener != null) {
				// Reversing direction mid-drag resets the other bar, so at most one bar is in PULL
				// or RELEASE at a time.
				mFooterState = NORMAL;
				mFooter.setVisibility(View.GONE);
				// With a threshold of 180 px (60 dp at density 3), dy 200 gives RELEASE and dy 120
				// gives PULL.
				mHeaderState = dy > mThreshold ? RELEASE : PULL;
				showBar(mHeader, mHeaderProgress, mHeaderText,
						mHeaderState == RELEASE ? "松开后刷新" : "下拉刷新");
			} else if (dy < 0 && mOnFooterRefreshListener != null) {
				mHeaderState = NORMAL;
				mHeader.setVisibility(View.GONE);
				mFooterState = -dy > mThreshold ? RELEASE : PULL;
				showBar(mFooter, mFooterProgress, mFooterText,
						mFooterState == RELEASE ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A bar reaches RELEASE only while its listener is set, and the move handler leaves at
			// most one bar outside NORMAL.
			if (mHeaderState == RELEASE) {
				mHeaderState = REFRESHING;
				showBar(mHeader, mHeaderProgress, mHeaderText, "正在刷新...");
				// showBar always hides the spinner, so it is turned back on after that call for
				// the refreshing state.
				mHeaderProgress.setVisibility(View.VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mHeaderState == PULL) {
				onHeaderRefreshComplete();
			}
			if (mFooterState == RELEASE) {
				mFooterState = REFRESHING;
				showBar(mFooter, mFooterProgress, mFooterText, "正在加载...");
				mFooterProgress.setVisibility(View.VISIBLE);
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else if (mFooterState == PULL) {
				onFooterRefreshComplete();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the bar with the given label and hides the spinner; callers that want the spinner make
	 * it visible after calling this.
	 */
	private void showBar(LinearLayout bar, ProgressBar progress, TextView text, String msg) {
		bar.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setText(msg);
	}
}
