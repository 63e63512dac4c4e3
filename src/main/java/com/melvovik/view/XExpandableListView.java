/*
 * ExpandableListView that hands all pull-to-refresh and load-more behaviour to a
 * PullRefreshSupport bound to this list; the setters and stopRefresh only forward to it.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with a pull-down refresh header and an optional "more" footer (see
 * PullRefreshSupport).
 */
public class XExpandableListView extends ExpandableListView {

	public interface IXListViewListener extends PullRefreshSupport.Listener {
	}

	private PullRefreshSupport mPull;

	public XExpandableListView(Context context) {
		this(context, null);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new PullRefreshSupport(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mPull.setListener(listener);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees each event first, and when it returns true the list's own scrolling and
		// clicks never get that event.
		return mPull.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
