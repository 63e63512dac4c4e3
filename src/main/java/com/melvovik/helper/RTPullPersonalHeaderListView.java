/*
 * A ListView whose header shows a profile card (nickname, number, counts, portrait and a
 * background picture) and can be dragged down in a pull-to-refresh gesture. init inflates the
 * header, hides its top with a negative top padding equal to the main_galleryFlow_space dimension,
 * and adds it as a non-selectable header; setData fills it. Once setonRefreshListener2 is called,
 * onTouchEvent runs a state machine over DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING.
 * It grows the header's padding as the finger drags and calls the listener when the finger lifts
 * past the threshold. onScroll records the first visible position, which the touch handling checks
 * before a drag can start.
 */
package com.melvovik.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovik.data.DynamicExtraData;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageResizer;

public class RTPullPersonalHeaderListView extends ListView implements
		AbsListView.OnScrollListener {
	private static final String TAG = "RTPullListView";

	/**
	 * Touch states held in state; REFRESHING and LOADING both make onTouchEvent ignore drags and
	 * releases.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView per_nickname;
	private TextView per_fengxinhao;
	private TextView favnum;
	private TextView fans_num;// 粉丝数

	private ImageView portrait;
	private ImageView photo;
	private TextView praise_num;// 赞的数量

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;

	private int headContentHeight;

	private int startY;

	/**
	 * Adapter position of the first visible row, header included, written by onScroll; a drag only
	 * starts when it is 0, meaning the header row is on screen.
	 */
	private int firstItemIndex;

	private int state;

	/**
	 * Set when a drag crosses into RELEASE_To_REFRESH, and cleared when the state drops back to
	 * PULL_To_REFRESH or the gesture ends.
	 */
	private boolean isBack;

	private OnRefreshListener refreshListener;

	private boolean isRefreshable;

	private ProgressBar progressBar;
	private Context mContext;

	/**
	 * Cleared when a pull is pushed back to its starting point; while it is false, onScroll snaps
	 * the list to position 0 whenever the first visible row becomes 1. It is set again on the next
	 * ACTION_DOWN at the top.
	 */
	private boolean isPush;
	private int visibleLastIndex; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	public RTPullPersonalHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RTPullPersonalHeaderListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called from both constructors: builds the header once, wires the portrait click, measures
	 * the header and leaves refresh disabled until a listener is set.
	 */
	private void init(final Context context) {
		mContext = context;

		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(
				R.layout.personal_head_info, null);

		per_nickname = (TextView) headView.findViewById(R.id.per_nickname);
		per_fengxinhao = (TextView) headView.findViewById(R.id.per_fengxinhao);

		favnum = (TextView) headView.findViewById(R.id.favnum);

		praise_num = (TextView) headView.findViewById(R.id.praise_num);

		fans_num = (TextView) headView.findViewById(R.id.fans_num);

		progressBar = (ProgressBar) headView.findViewById(R.id.progressBar);

		portrait = (ImageView) headView.findViewById(R.id.protrait);

		photo = (ImageView) headView.findViewById(R.id.iv_personal_bg);

		praise_num.setFocusable(true);

		// Both branches open InfoActivity with the current profile number under "number"; the
		// handler reads the data field, so it depends on setData having run before the first
		// click.
		portrait.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (data.getNumber().equals(
						MelvoVikApplication.mPrefs.getString("number", ""))) {

					Intent intent = new Intent(context, InfoActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("number", data.getNumber());

					intent.putExtras(bundle);
					context.startActivity(intent);

				} else {
					Intent intent = new Intent(context, InfoActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("number", data.getNumber());

					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});

		// Measuring before layout gives the header's natural height, since the view has no parent
		// yet.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// The negative top padding pushes the header up by the dimension value, hiding that much
		// of it until a pull reveals it; the DONE state restores this same value.
		headView.setPadding(
				0,
				-1
						* (int) context.getResources().getDimension(
								R.dimen.main_galleryFlow_space), 0, 0);
		headView.invalidate();
		photo.invalidate();
		// Passing false keeps the header from being selectable as a list item.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		state = DONE;
		isRefreshable = false;
		isPush = true;
	}

	DynamicExtraData data;

	/**
	 * Fills the header from one profile record and keeps the record for the portrait click; the
	 * portrait is loaded through the given image worker from a fixed upload path plus the record's
	 * portrait name.
	 */
	public void setData(DynamicExtraData data, ImageResizer mImageWorker,
			Display display) {

		this.data = data;

		per_nickname.setText(data.getNickName());
		mImageWorker.loadImage(
				"http://files.example/uploads/head/100X100/"
						+ data.getPortrait(), portrait, 5);

		String backNum = data.getImZoneBackGroundId();
		// A null background id leaves the image unchanged; "", "0" and any unrecognised value show
		// back_01, while "1" to "3" pick back_02 to back_04.
		if (backNum != null) {
			if (backNum.equals("") || backNum.equals("0")) {

				photo.setImageResource(R.drawable.back_01);
			} else if (backNum.equals("1")) {
				photo.setImageResource(R.drawable.back_02);
			} else if (backNum.equals("2")) {
				photo.setImageResource(R.drawable.back_03);
			} else if (backNum.equals("3")) {
				photo.setImageResource(R.drawable.back_04);
			} else {
				photo.setImageResource(R.drawable.back_01);
			}
		}

		per_fengxinhao.setText(data.getNumber());

		favnum.setText(new StringBuilder().append(data.getFavorCount())
				.toString());
		praise_num.setText(new StringBuilder().append(data.getZanCount())
				.toString());
		fans_num.setText(new StringBuilder().append(data.getFansCount())
				.toString());
	}

	/**
	 * Records the scroll window for touch handling and setSelectionfoot; visibleLastIndex is first
	 * + count - 1, so a first row of 5 with 4 visible gives 8.
	 */
	public void onScroll(AbsListView arg0, int firstVisiableItem,
			int visibleCount, int totalCount) {
		this.firstItemIndex = firstVisiableItem;
		visibleLastIndex = firstVisiableItem + visibleCount - 1;
		visibleItemCount = visibleCount;

		// After a pull has been pushed back up, keeps the list pinned to the header instead of
		// letting it rest one row down.
		if (firstItemIndex == 1 && !isPush) {

			RTPullPersonalHeaderListView.this.setSelection(0);

		}
	}
	/**
	 * Scrolls to visibleLastIndex - visibleItemCount + 1, which equals the last recorded first
	 * visible position: with 8 and 4 that is 5.
	 */
	public void setSelectionfoot(){
		

		RTPullPersonalHeaderListView.this.setSelection( visibleLastIndex - visibleItemCount + 1);
	
	}
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Touch handling runs only when a refresh listener has been set; every event still reaches
	 * ListView.onTouchEvent, so the list keeps scrolling alongside the header changes.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// startY is taken on the first DOWN while the header row is visible; if the list
				// was not at the top, ACTION_MOVE records it later, once position 0 is reached.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;

					isPush = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_UP:

				// Releasing in PULL_To_REFRESH collapses the header without a refresh; releasing
				// in RELEASE_To_REFRESH enters REFRESHING and then calls the listener.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}

				// Clearing the flag lets the next gesture record a fresh startY.
				isRecored = false;
				isBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				if (!isRecored && firstItemIndex == 0) {
					Log.v(TAG, "在move时候记录下位置");
					isRecored = true;
					startY = tempY;
				}

				// The drag is scaled as (tempY - startY) / RATIO with integer division, so the
				// header moves a third of the finger distance. With a dimension of 60 px, a 240 px
				// drag gives 80, which reaches 60 and moves to RELEASE_To_REFRESH; a 90 px drag
				// gives 30 and stays in PULL_To_REFRESH.
				if (state != REFRESHING && isRecored && state != LOADING) {
					// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动

					// 可以松手去刷新了
					if (state == RELEASE_To_REFRESH) {
						// RELEASE_To_REFRESH falls back to PULL_To_REFRESH when the scaled drag
						// drops under the threshold but is still downward, and to DONE once the
						// finger is at or above startY.
						setSelection(0);

						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((tempY - startY) / RATIO < (int) mContext
								.getResources().getDimension(
										R.dimen.main_galleryFlow_space))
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
						// A scaled drag reaching the dimension value moves to RELEASE_To_REFRESH;
						// returning to or above startY ends at DONE and clears isPush.
						setSelection(0);

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((tempY - startY) / RATIO >= (int) mContext
								.getResources().getDimension(
										R.dimen.main_galleryFlow_space)) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();

							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						}
						// 上推到顶了
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							isPush = false;
							Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}

					// done状态下
					if (state == DONE) {
						// Any downward move from DONE starts a pull; the padding update below then
						// runs in the same event.
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();

						}
					}

					// 更新headView的size
					if (state == PULL_To_REFRESH) {
						// Top padding is -D + drag / 3: with D = 60 px and a 90 px drag it is -30,
						// so half of the hidden part shows.
						headView
								.setPadding(
										0,
										-1
												* (int) mContext
														.getResources()
														.getDimension(
																R.dimen.main_galleryFlow_space)
												+ (tempY - startY) / RATIO, 0,
										0);

					}

					// 更新headView的paddingTop
					if (state == RELEASE_To_REFRESH) {
						// This is the same padding as in PULL_To_REFRESH, now zero or positive: a
						// 240 px drag with D = 60 px leaves 20 px of space above the header
						// content.
						headView.setPadding(
								0,
								(tempY - startY)
										/ RATIO
										- (int) mContext.getResources()
												.getDimension(
														R.dimen.main_galleryFlow_space), 0, 0);
					}

				}

				break;

			default:
				break;
			}

		}

		return super.onTouchEvent(event);
	}

	/**
	 * Applies the side effects of the current state to the header; RELEASE_To_REFRESH only logs.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			Log.v(TAG, "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:
			if (isBack) {
				isBack = false;

			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;

		// REFRESHING opens the header fully, then onRefreshComplete sets state to DONE and runs
		// the DONE branch, which hides the progress bar and restores the negative padding; the bar
		// is made visible after that call, so it ends up shown while state is DONE.
		case REFRESHING:

			headView.setPadding(0, 0, 0, 0);

			onRefreshComplete();

			progressBar.setVisibility(View.VISIBLE);

			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DONE:
			progressBar.setVisibility(View.GONE);

			headView.setPadding(
					0,
					-1
							* (int) mContext.getResources().getDimension(
									R.dimen.main_galleryFlow_space), 0, 0);

			Log.v(TAG, "当前状态，done");
			break;
		default:
			break;
		}
	}

	/**
	 * Setting a listener is the only shown way to turn on the touch-driven refresh.
	 */
	public void setonRefreshListener2(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
		isRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Returns the header to DONE, redraws the rows and scrolls to the top.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
		invalidateViews();
		setSelection(0);

	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Enters REFRESHING without a touch; unlike a release, it does not call the listener.
	 */
	public void clickToRefresh() {
		state = REFRESHING;
		changeHeaderViewByState();
	}

	/**
	 * 估计headView的width以及height
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// A header inflated with a null parent has no layout params, so FILL_PARENT width and
		// WRAP_CONTENT height are assumed.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is measured against a zero-sized parent spec; a positive height is forced EXACTLY,
		// and otherwise UNSPECIFIED lets the content report its full height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
