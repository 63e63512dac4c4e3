/*
 * Tracks the first visible row through its own OnScrollListener and runs a four-state machine
 * inside onTouchEvent, moving the header's top padding with the finger. A pull is measured from
 * startY, taken on DOWN or on the first MOVE while row 0 is first visible, and is divided by
 * RATIO. setData fills the header views and can be called at any time. setonRefreshListener must
 * be called before any pull is handled. Every event still reaches ListView afterwards, so ordinary
 * scrolling keeps working.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelDetailExtraData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageResizer;

/**
 * List whose row 0 is the head of a travel note: cover picture, title, author and strategy. At
 * rest the header's top padding is minus dimen_80, so the top of the cover stays hidden until it
 * is pulled. Released once the whole cover shows, the list calls the listener's onRefresh and
 * hides that part again at once.
 */
public class RTPullHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "RTPullHeaderListView";

	/**
	 * Touch states; DONE is the resting state and the only one a release leaves in this class.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;

	private ImageView cover;
	private TextView title;
	private ImageView portrait;
	private TextView nickname;
	private TextView time;
	private TextView strategy;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;

	private int startY;

	/**
	 * Index of the first visible row as reported by onScroll; a pull is recorded only while it is
	 * 0, the header row.
	 */
	private int firstItemIndex;

	private int state;

	private OnRefreshListener refreshListener;

	private boolean isRefreshable;

	private Context mContext;

	public RTPullHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.tastescenery_detail_head, null);

		cover = (ImageView) headView.findViewById(R.id.taste_head_cover);
		title = (TextView) headView.findViewById(R.id.taste_head_title);
		portrait = (ImageView) headView.findViewById(R.id.taste_head_portrait);
		nickname = (TextView) headView.findViewById(R.id.taste_head_nickname);
		time = (TextView) headView.findViewById(R.id.taste_head_time);
		strategy = (TextView) headView.findViewById(R.id.taste_head_strategy);

		headView.setPadding(0, -hiddenHeight(), 0, 0);
		// Not selectable and always at position 0, so callers shift their rows by one.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// Pulling stays off until setonRefreshListener sets isRefreshable.
		state = DONE;
		isRefreshable = false;
	}

	private int hiddenHeight() {
		// Pixel size of dimen_80, cut to int. It is both the hidden part of the header and, after
		// dividing the drag by RATIO, the pull threshold.
		return (int) mContext.getResources().getDimension(R.dimen.dimen_80);
	}

	/**
	 * Fills the header. The cover is as wide as the screen with the 860 x 650 shape of the
	 * stored pictures, loaded by coverWorker; the portrait is loaded by portraitWorker.
	 */
	public void setData(TasteSceneryTravelDetailExtraData data, ImageResizer portraitWorker,
			ImageResizer coverWorker, Display display) {
		ViewGroup.LayoutParams lp = cover.getLayoutParams();
		// Keeps the 860:650 shape at full width; for example, a 1080 px wide display gives 1080 *
		// 650 / 860 = 816 px after integer division.
		lp.height = display.getWidth() * 650 / 860;
		cover.setLayoutParams(lp);
		// Both URLs are fixed server folders with the picture names from data appended, handed to
		// the loaders together with their target views.
		coverWorker.loadImage("http://file.example/uploads/tasteScenery/860X650/"
				+ data.getCoverPicture(), cover);
		portraitWorker.loadImage("http://file.example/uploads/head/100X100/"
				+ data.getPortrait(), portrait, 5);
		title.setText(data.getTitle());
		nickname.setText(data.getNickName());
		time.setText(data.getTime());
		strategy.setText(data.getTourismStrategy());
	}

	public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleCount,
			int totalCount) {
		// Only the first visible index is kept; onTouchEvent reads it so that a pull is allowed
		// only at the top of the list.
		firstItemIndex = firstVisiableItem;
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	public boolean onTouchEvent(MotionEvent event) {

		if (isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_UP:

				// A release in PULL_To_REFRESH only hides the header; only a release in
				// RELEASE_To_REFRESH reaches the listener.
				if (state != REFRESHING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					// changeHeaderViewByState ends REFRESHING at once through onRefreshComplete,
					// so state is already DONE when the listener is called.
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}

				// Cleared on every release so the next gesture records its own start point.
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
						setSelection(0);

						// Example with dimen_80 = 160 px: a 300 px drag gives 100 < 160 and falls
						// back to PULL_To_REFRESH. A 480 px drag gives 160, matches neither branch
						// and stays in RELEASE_To_REFRESH, with padding 160 - 160 = 0.
						if (((tempY - startY) / RATIO < hiddenHeight()) && (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到done状态");
						}
					}
					if (state == PULL_To_REFRESH) {
						// setSelection(0) keeps the header row first while the padding changes, so
						// the list does not scroll away under the finger.
						setSelection(0);

						if ((tempY - startY) / RATIO >= hiddenHeight()) {
							state = RELEASE_To_REFRESH;
							changeHeaderViewByState();
							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}

					if (state == DONE) {
						// Any downward movement from DONE starts a pull, even a single pixel.
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}

					// Padding runs from minus dimen_80 at zero drag to 0 at the threshold and
					// keeps following the finger past it.
					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
						headView.setPadding(0, (tempY - startY) / RATIO - hiddenHeight(), 0, 0);
					}
				}

				break;

			default:
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			Log.v(TAG, "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:
			Log.v(TAG, "当前状态，下拉刷新");
			break;

		case REFRESHING:
			// onRefreshComplete replaces this padding straight away, so the header goes back to
			// its hidden offset before the listener runs.
			headView.setPadding(0, 0, 0, 0);
			onRefreshComplete();
			Log.v(TAG, "当前状态,正在刷新...");
			break;

		case DONE:
			// Restores the resting offset that hides the top dimen_80 of the header.
			headView.setPadding(0, -hiddenHeight(), 0, 0);
			Log.v(TAG, "当前状态，done");
			break;

		default:
			break;
		}
	}

	/**
	 * This is the only place that turns pulling on. A null listener still turns it on, and
	 * onRefresh then does nothing.
	 */
	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
		isRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
		// Redraws the rows and returns to row 0, so the list shows its top after the pull.
		invalidateViews();
		setSelection(0);
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
