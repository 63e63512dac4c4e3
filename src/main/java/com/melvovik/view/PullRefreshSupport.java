/*
 * Adds a header TextView of adjustable height and a tappable footer to a ListView, then drives the
 * header from the touch events the list passes to onTouchEvent. A pull while the first row is
 * visible grows the header by half the finger's travel. On release the header either collapses or,
 * past mThreshold, stays at the threshold height with mRefreshing set while onRefresh runs, until
 * stopRefresh collapses it. setHeaderHeight always updates the header label along with the height.
 */
package com.melvovik.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The pull-down refresh header and the optional "more" footer of MsgListView and
 * XExpandableListView. Pulling the header past its threshold while the list is at its top calls
 * onRefresh; stopRefresh closes it. The footer calls onLoadMore when tapped.
 */
class PullRefreshSupport {

	/** What the lists' own IXListViewListener interfaces are. */
	interface Listener {
		void onRefresh();

		void onLoadMore();
	}

	private final ListView mList;
	private Listener mListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mRefreshing;
	private int mHeaderHeight;
	private int mThreshold;
	private float mLastY = -1;

	PullRefreshSupport(ListView list) {
		mList = list;
		mThreshold = Util.dpToPx(list.getResources(), 60);
		LinearLayout header = new LinearLayout(list.getContext());
		mHeaderView = new TextView(list.getContext());
		mHeaderView.setGravity(Gravity.CENTER);
		// The header starts at height 0, so it stays hidden until pulled; passing false to
		// addHeaderView keeps the header from being selectable as a row.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		list.addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(list.getContext());
		mFooterView = new TextView(list.getContext());
		mFooterView.setGravity(Gravity.CENTER);
		int pad = Util.dpToPx(list.getResources(), 10);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		});
		footer.addView(mFooterView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footer, null, false);
	}

	void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	void setListener(Listener listener) {
		mListener = listener;
	}

	void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0. The label shows the refreshing text while a refresh
		// runs; otherwise it shows the release text once the height passes mThreshold and the pull
		// text below that.
		mHeaderHeight = Math.max(0, height);
		if (mRefreshing) {
			mHeaderView.setText("正在刷新...");
		} else {
			mHeaderView.setText(mHeaderHeight > mThreshold ? "松开刷新" : "下拉刷新");
		}
		// The cast holds because the header TextView was added with LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderView.setLayoutParams(lp);
	}

	/** Follows a touch on the list; true when the move pulled the header, so the list skips it. */
	boolean onTouchEvent(MotionEvent ev) {
		// a drag that a row took first reaches the list from a later move on
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open it also follows upward moves and shrinks until it reaches 0;
			// only then does the list scroll again. While a refresh runs, moves are never
			// consumed.
			if (mEnablePullRefresh && !mRefreshing && mList.getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || dy > 0)) {
				// Halving the travel adds resistance: a 100-pixel finger move adds 50 to the
				// header, so the finger must travel twice mThreshold before a release starts a
				// refresh.
				setHeaderHeight(mHeaderHeight + (int) (dy / 2));
				// Keeps the header row at the top of the list while it is stretched.
				mList.setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// -1 marks that no move is being followed, so the next event starts again from its own
			// position.
			mLastY = -1;
			if (mHeaderHeight > 0 && !mRefreshing) {
				// Past the threshold the header is held at mThreshold until stopRefresh; otherwise
				// it collapses at once.
				if (mHeaderHeight > mThreshold) {
					mRefreshing = true;
					setHeaderHeight(mThreshold);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return false;
	}
}
