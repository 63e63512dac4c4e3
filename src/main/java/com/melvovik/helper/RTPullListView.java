/*
 * Runs the same touch state machine as RTPullHeaderListView, with two differences. The header is
 * measured at construction, and its full measured height is both the hidden offset and the pull
 * threshold. Each state also swaps the arrow, the progress bar and the tip text. REFRESHING is
 * kept here: the header stays open, further pulls are ignored, and the caller must end it with
 * onRefreshComplete, which also stamps the last-updated time.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovik.fengxin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh list. Row 0 is a header with an arrow and a tip, hidden by a top padding of
 * minus its height. Dragging down from the top reveals it by the finger distance divided by
 * RATIO; released once fully shown, it stays shown with a progress bar and the listener's
 * onRefresh is called, until onRefreshComplete hides it again.
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "RTPullListView";

	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;

	/**
	 * Measured pixel height of the header with its content, taken once in init; nothing here
	 * updates it later.
	 */
	private int headContentHeight;

	private int startY;
	private int firstItemIndex;
	private int visibleLastIndex; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	private int state;

	private OnRefreshListener refreshListener;

	private boolean isRefreshable;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.rtpull_list_head, null);

		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand before use.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();

		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		// Not selectable and always at position 0, so callers shift their rows by one.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// Pulling stays off until setonRefreshListener sets isRefreshable.
		state = DONE;
		isRefreshable = false;
	}

	public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleCount,
			int totalCount) {
		// firstItemIndex is 0 only while the header row is at least partly on screen, which is the
		// only time a pull start is recorded.
		firstItemIndex = firstVisiableItem;
		visibleLastIndex = firstVisiableItem + visibleCount - 1;
		visibleItemCount = visibleCount;
	}

	/**
	 * Keeps the rows that were on screen at the last scroll, e.g. after a page was added below
	 * through the footer: first 4 with 5 visible gives last 8, and 8 - 5 + 1 = 4.
	 */
	public void setSelectionfoot() {
		setSelection(visibleLastIndex - visibleItemCount + 1);
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	public boolean onTouchEvent(MotionEvent event) {

		if (isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// startY is taken only at the top of the list and once per gesture.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_UP:

				// A release while REFRESHING changes nothing. Otherwise a short pull hides the
				// header, and a full one opens the refresh and calls the listener synchronously,
				// before this event reaches ListView.
				if (state != REFRESHING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
						Log.v(TAG, "由松开刷新状态，到刷新状态");
					}
				}

				isRecored = false;

				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				if (!isRecored && firstItemIndex == 0) {
					Log.v(TAG, "在move时候记录下位置");
					isRecored = true;
					startY = tempY;
				}

				// The blocks below are not exclusive, so a state entered in one is handled by the
				// later ones in the same event.
				if (state != REFRESHING && isRecored) {

					// 可以松手去刷新了
					if (state == RELEASE_To_REFRESH) {
						// 保证在设置padding的过程中，当前的位置一直是在head
						setSelection(0);

						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到顶了
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到done状态");
						}
					}
					// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
					if (state == PULL_To_REFRESH) {
						// Keeps row 0 first while the padding grows, so the header is revealed
						// instead of the list scrolling.
						setSelection(0);

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((tempY - startY) / RATIO >= headContentHeight) {
							// Example with headContentHeight = 120 px: a 360 px drag gives 360 / 3
							// = 120 and switches to RELEASE_To_REFRESH, and the padding becomes
							// 120 - 120 = 0, so the whole header shows. A 90 px drag gives padding
							// 30 - 120 = -90.
							state = RELEASE_To_REFRESH;
							changeHeaderViewByState();
							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						}
						// 上推到顶了
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}

					// done状态下
					if (state == DONE) {
						// Any downward movement from DONE begins a pull; the blocks after it then
						// size the header in the same event.
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}

					// 更新headView的size
					if (state == PULL_To_REFRESH) {
						// Both padding formulas give the same value; with RATIO 3 the header opens
						// one pixel for every three the finger moves.
						headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / RATIO,
								0, 0);
					}

					// 更新headView的paddingTop
					if (state == RELEASE_To_REFRESH) {
						headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
					}
				}

				break;

			default:
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			// The upward arrow shows that a release will refresh.
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setImageResource(R.drawable.arrows_up);
			tipsTextview.setText(R.string.release_to_refresh);
			Log.v(TAG, "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Coming back from RELEASE_To_REFRESH turns the arrow down again.
			arrowImageView.setImageResource(R.drawable.arrows_down);
			tipsTextview.setText(R.string.pull_to_refresh);
			Log.v(TAG, "当前状态，下拉刷新");
			break;

		case REFRESHING:
			// The whole header stays in view while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			// The progress bar replaces the arrow for the whole refresh.
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.shuaxin_dataing);
			Log.v(TAG, "当前状态,正在刷新...");
			break;

		case DONE:
			// Resting layout: header hidden by its full height, arrow down, pull tip. The
			// last-updated line keeps whatever onRefreshComplete last wrote.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrows_down);
			tipsTextview.setText(R.string.pull_to_refresh);
			Log.v(TAG, "当前状态，done");
			break;

		default:
			break;
		}
	}

	/**
	 * Setting any listener, even null, turns pulling on.
	 */
	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
		isRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 刷新完成后调用：隐藏head，记下刷新时间，回到列表顶部
	 */
	public void onRefreshComplete() {
		state = DONE;
		// The time is formatted in the device's default zone and locale and passed into the
		// last_updated string resource as its format argument.
		lastUpdatedTextView.setText(getResources().getString(R.string.last_updated,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		changeHeaderViewByState();
		invalidateViews();
		// Scrolls back to row 0, the now hidden header, so the list is at its top.
		setSelection(0);
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 估计headView的width以及height
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A zero parent spec has UNSPECIFIED mode, so the width comes from the header's content
		// rather than from any parent.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed pixel height in the layout is used exactly. WRAP_CONTENT, MATCH_PARENT or zero
		// measure the content with no limit.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		// After this call getMeasuredHeight is valid even though the header is not yet attached.
		child.measure(childWidthSpec, childHeightSpec);
	}
}
