/*
 * Shows help-request listings in two tabs. Each tab is a two-column waterfall of image cards with
 * its own data list, page counters, per-column bookkeeping arrays and queue of detached views.
 * Background tasks fetch pages through MelvovikApi, and one shared listener dispatches on the
 * task's type to store the data and lay out one slice of cards with AddImage. Scrolling calls
 * dealScroll, which detaches cards far off-screen and rebuilds them from their saved Product
 * records. onCreateView must run first, because it sets the context, item width, views, image
 * loader and both column sets before starting the first fetch.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveHelpTeamData;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.fengxin.LoveHelpNewEventActivity;
import com.melvovik.fengxin.LoveHelpScreenActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.LoveHelpTeamMainActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.view.FallLayout;
import com.melvovik.view.LazyScrollView;
import com.melvovik.view.MyAbsoluteLayout;
import com.melvovik.view.Product;
import com.melvovik.view.TryRefreshableView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LoveHelpTeamFragment extends Fragment {
	/**
	 * Neither constructor does any work; the Context argument is not stored, and mContext is set
	 * in onCreateView instead.
	 */
	public LoveHelpTeamFragment(Context context) {

	}

	public LoveHelpTeamFragment() {

	}

	/**
	 * Fields with suffix ZhuiAi or 1 belong to the first tab (sort 0), and fields with suffix
	 * QiuFen or 2 belong to the second tab (sort 1); the two sets are never mixed in one call.
	 */
	private LazyScrollView QiuFen_waterfall_scroll;
	private LazyScrollView ZhuiAi_waterfall_scroll;
	private TryRefreshableView trymyRV_ZhuiAi, trymyRV_QiuFen;
	private LinearLayout QiuFen_waterfall_container;
	private LinearLayout ZhuiAi_waterfall_container;

	/**
	 * One MyAbsoluteLayout per column, recreated by setInit1; AddImage, the scroll handlers and
	 * removeDeletedItem index it by column number.
	 */
	private ArrayList<MyAbsoluteLayout> ZhuiAi_waterfall_items;
	private ArrayList<MyAbsoluteLayout> QiuFen_waterfall_items;
	/**
	 * Column count drives itemWidth and the length of every per-column array; with 2 columns on a
	 * 1080-pixel-wide screen, itemWidth is 540.
	 */
	private int column_count = 2;
	/**
	 * Slice size used by AddItemToContainer1/2; the tasks also ask the API for 10 rows, so each
	 * fetched page fills exactly one slice.
	 */
	private int page_count = 10;
	private int itemWidth;
	private Display display;
	private Context mContext;

	/**
	 * Index of the last slice drawn into each tab's columns; it is separate from
	 * zhuiai_page/qiufen_page, which count server pages requested starting from 1.
	 */
	private int currentZhuiAi_page = 0, currentQiuFen_page = 0;

	/**
	 * Accumulated rows for each tab, in server order; slices are taken from here by position.
	 */
	List<LoveHelpTeamData> ZhuiAi_helpTeamDatas = new ArrayList<LoveHelpTeamData>();
	List<LoveHelpTeamData> QiuFen_helpTeamDatas = new ArrayList<LoveHelpTeamData>();
	/**
	 * zhuiaiTotalPage and qiufenTotalPage come from the latest first-page or refresh response, and
	 * onBottom stops requesting more once the page counter reaches them.
	 */
	private int all_page = 1, zhuiai_page = 1, qiufen_page = 1, allTotalPage,
			zhuiaiTotalPage, qiufenTotalPage;
	private Button menu, love_select_btn;
	private RadioGroup radioGroup;
	private RadioButton love_ZhuiAi_btn, love_QiuFen_btn;

	/**
	 * Per column: column_height is the stacked pixel height so far, and column_index is the number
	 * of Products placed. recyle_up_line is the index of the Product just above the first attached
	 * card, and is -1 when none is detached above. recyle_down_line is the index just past the
	 * last attached card.
	 */
	private int[] column_height, column_height1, column_height2;
	private int[] column_index, column_index1, column_index2;
	private int[] recyle_up_line, recyle_up_line1, recyle_up_line2;
	private int[] recyle_down_line, recyle_down_line1, recyle_down_line2;
	/**
	 * mArrayLists[i] holds the Products placed in column i, in top-to-bottom order, so a detached
	 * card can be rebuilt from its entry.
	 */
	private ArrayList[] mArrayLists, mArrayLists1, mArrayLists2;
	/**
	 * Detached card views waiting for reuse; AddImage and the scroll handlers poll here before
	 * inflating a new item layout.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue2 = new LinkedList<View>();

	private ImageResizer mImageWorker;
	/**
	 * The column index and view of the last clicked card, kept so a deletion result from the
	 * detail screen can remove that card.
	 */
	private int delete_index;
	private View deleteView;

	private View mView;
	private LayoutInflater inflater;

	private GetHelpLoveZhuiAiTask getHelpLoveZhuiAiTask;
	private GetHelpLoveQiuFenTask getHelpLoveQiuFenTask;
	private GetHelpLoveZhuiAiMoreTask getHelpLoveZhuiAiMoreTask;
	private GetHelpLoveQiuFenMoreTask getHelpLoveQiuFenMoreTask;
	private RefreshHelpLoveZhuiAiTask refreshHelpLoveZhuiAiTask;
	private RefreshHelpLoveQiuFenTask refreshHelpLoveQiuFenTask;
	/**
	 * Filter values sent with every request. Only the first tab's tasks send cityId; key is set by
	 * a keyword search and cleared by a filter result.
	 */
	private String cityId = "", sex = "", key = "";
	/**
	 * Selected tab, 0 or 1. The list tasks copy it when they are built and send sort + 1 to the
	 * API.
	 */
	private int sort = 0;
	private int type = 0;
	ImageCache imageCache = null;
	private RelativeLayout no_data_layout_8_1, no_data_layout_8_2,
			no_data_layout_8_3;

	/**
	 * Switching tabs recolours the buttons and swaps the visible list. It fetches the first page
	 * only if that tab holds no rows and its fetch task is not already running.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.love_ZhuiAi_btn:
				sort = 0;
				setCheckChange(sort);
				if (ZhuiAi_helpTeamDatas.size() == 0) {
					if (getHelpLoveZhuiAiTask == null
							|| getHelpLoveZhuiAiTask.getStatus() != AsyncTask.Status.RUNNING) {
						getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
						getHelpLoveZhuiAiTask.setListener(taskListener);
						getHelpLoveZhuiAiTask.execute();
					}
				}

				break;
			case R.id.love_QiuFen_btn:
				sort = 1;
				setCheckChange(sort);
				if (QiuFen_helpTeamDatas.size() == 0) {
					if (getHelpLoveQiuFenTask == null
							|| getHelpLoveQiuFenTask.getStatus() != AsyncTask.Status.RUNNING) {
						getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
						getHelpLoveQiuFenTask.setListener(taskListener);
						getHelpLoveQiuFenTask.execute();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One listener serves all six task types; it tells them apart with instanceof in both
	 * callbacks.
	 */
	private TaskListener taskListener = new TaskListener() {

		// Shared by the first-page and more-page tasks: onPreExecute creates it and onPostExecute
		// dismisses it. Refresh tasks never touch it.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Each branch reads the response of the task that finished. Each branch also runs
			// only when result is OK, which the tasks always return.
			LoveHelpTeamResponse helpTeamResponse = ((HelpLoveListTask) task).helpTeamResponse;
			if (task instanceof GetHelpLoveZhuiAiTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						no_data_layout_8_2.setVisibility(View.GONE);
						trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
						// The total is kept so onBottom can refuse pages past the last one.
						zhuiaiTotalPage = helpTeamResponse.getExtraData()
								.getTotalpage();
						// Clearing before addAll keeps a repeated first-page fetch from
						// duplicating rows; currentZhuiAi_page is 0 here for a fresh list, so
						// items 0..9 are drawn.
						ZhuiAi_helpTeamDatas.clear();
						ZhuiAi_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						AddItemToContainer1(currentZhuiAi_page, page_count);
					} else {
						no_data_layout_8_2.setVisibility(View.VISIBLE);
						trymyRV_ZhuiAi.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_2.setVisibility(View.VISIBLE);
					trymyRV_ZhuiAi.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// A refresh replaces everything. It resets both page counters, empties the container
			// and calls setInit1 for new column layouts and bookkeeping before drawing slice 0
			// again. Skipping setInit1 would stack the new cards under stale column heights.
			if (task instanceof RefreshHelpLoveZhuiAiTask
					&& result == TaskResult.OK) {
				// Refresh tasks get no progress dialog; finishRefresh ends the pull-down state
				// instead.
				trymyRV_ZhuiAi.finishRefresh();
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						no_data_layout_8_2.setVisibility(View.GONE);
						trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
						zhuiaiTotalPage = helpTeamResponse.getExtraData()
								.getTotalpage();
						ZhuiAi_helpTeamDatas.clear();
						currentZhuiAi_page = 0;
						zhuiai_page = 1;
						ZhuiAi_waterfall_container.removeAllViews();
						setInit1();
						ZhuiAi_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						AddItemToContainer1(currentZhuiAi_page, page_count);
					} else {
						no_data_layout_8_2.setVisibility(View.VISIBLE);
						trymyRV_ZhuiAi.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_2.setVisibility(View.VISIBLE);
					trymyRV_ZhuiAi.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof GetHelpLoveZhuiAiMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// onBottom advanced zhuiai_page before starting this task, so a failed or non-200
				// response steps it back and the next bottom event asks for the same page. For
				// example, 2 becomes 3 and then returns to 2.
				if (helpTeamResponse == null || !helpTeamResponse.getCode().equals("200")) {
					zhuiai_page--;
				}
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						ZhuiAi_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						// Pre-increment so the slice index matches the rows just appended: after a
						// first page of 10, currentZhuiAi_page becomes 1 and items 10..19 are
						// drawn.
						AddItemToContainer1(++currentZhuiAi_page, page_count);
					} else {
						Toast.makeText(mContext,
								helpTeamResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// Mirrors the first tab's first-page branch, using the second tab's panel, totals,
			// list and column set.
			if (task instanceof GetHelpLoveQiuFenTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						no_data_layout_8_3.setVisibility(View.GONE);
						trymyRV_QiuFen.setVisibility(View.VISIBLE);
						qiufenTotalPage = helpTeamResponse.getExtraData()
								.getTotalpage();
						QiuFen_helpTeamDatas.clear();
						QiuFen_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						AddItemToContainer2(currentQiuFen_page, page_count);
					} else {
						no_data_layout_8_3.setVisibility(View.VISIBLE);
						trymyRV_QiuFen.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_3.setVisibility(View.VISIBLE);
					trymyRV_QiuFen.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			if (task instanceof RefreshHelpLoveQiuFenTask
					&& result == TaskResult.OK) {
				trymyRV_QiuFen.finishRefresh();
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						no_data_layout_8_3.setVisibility(View.GONE);
						trymyRV_QiuFen.setVisibility(View.VISIBLE);
						qiufenTotalPage = helpTeamResponse.getExtraData()
								.getTotalpage();
						QiuFen_helpTeamDatas.clear();
						currentQiuFen_page = 0;
						qiufen_page = 1;
						QiuFen_waterfall_container.removeAllViews();
						setInit2();
						QiuFen_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						AddItemToContainer2(currentQiuFen_page, page_count);
					} else {
						no_data_layout_8_3.setVisibility(View.VISIBLE);
						trymyRV_QiuFen.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_3.setVisibility(View.VISIBLE);
					trymyRV_QiuFen.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			if (task instanceof GetHelpLoveQiuFenMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// Same rollback as the first tab: it undoes the qiufen_page increment made in
				// onBottom when the page did not arrive.
				if (helpTeamResponse == null || !helpTeamResponse.getCode().equals("200")) {
					qiufen_page--;
				}
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						QiuFen_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						// Draws the next slice of the second tab, for example items 20..29 when
						// currentQiuFen_page goes from 1 to 2.
						AddItemToContainer2(++currentQiuFen_page, page_count);
					} else {
						Toast.makeText(mContext,
								helpTeamResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the four non-refresh task types show the blocking dialog. It is cancelable, so
			// the user can dismiss it while the request continues.
			if (task instanceof GetHelpLoveZhuiAiTask
					|| task instanceof GetHelpLoveQiuFenTask
					|| task instanceof GetHelpLoveZhuiAiMoreTask
					|| task instanceof GetHelpLoveQiuFenMoreTask) {
				dialog = ProgressDialog.show(mContext, "加载数据",
						"正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. mContext and itemWidth must be set before initImageLoader and
		// InitLayout1/2, which size the image fetcher and the column layouts from them.
		// findViewById must run before setListener and setCheckChange use the found views.
		mView = inflater.inflate(R.layout.love_help_team_new, container, false);
		mContext = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Each column gets an equal share of the screen width, for example 720 / 2 = 360 pixels.
		itemWidth = dm.widthPixels / column_count;
		this.inflater = inflater;
		findViewById();
		setListener();
		initImageLoader();
		InitLayout1();
		InitLayout2();
		love_event_jingxi = (ImageButton) mView
				.findViewById(R.id.love_event_jingxi);
		image_layout = (RelativeLayout) mView.findViewById(R.id.image_layout);
		image_activiy = (ImageView) mView.findViewById(R.id.image_activiy);
		// The event banner and the small event button both open the same event screen; closing the
		// banner reveals the small button in its place.
		image_activiy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LoveHelpNewEventActivity.class);
				startActivity(intent);
			}
		});
		image_close = (ImageView) mView.findViewById(R.id.image_close);
		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				image_layout.setVisibility(View.GONE);
				love_event_jingxi.setVisibility(View.VISIBLE);
			}
		});

		love_event_jingxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LoveHelpNewEventActivity.class);
				startActivity(intent);

			}
		});
		// Starts with the first tab highlighted, using the same colours setCheckChange(0) applies:
		// black for the selected tab and grey for the other.
		love_ZhuiAi_btn.setTextColor(0xff000000);
		love_QiuFen_btn.setTextColor(0xff888888);
		// The first tab's first page is always fetched on view creation; the second tab is fetched
		// only when the user switches to it.
		getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
		getHelpLoveZhuiAiTask.setListener(taskListener);
		getHelpLoveZhuiAiTask.execute();

		return mView;
	}

	private void findViewById() {
		no_data_layout_8_1 = (RelativeLayout) mView
				.findViewById(R.id.no_data_layout_8_1);
		no_data_layout_8_2 = (RelativeLayout) mView
				.findViewById(R.id.no_data_layout_8_2);
		no_data_layout_8_3 = (RelativeLayout) mView
				.findViewById(R.id.no_data_layout_8_3);
		menu = (Button) mView.findViewById(R.id.menu);
		radioGroup = (RadioGroup) mView.findViewById(R.id.btn_radioGroup);
		love_ZhuiAi_btn = (RadioButton) mView
				.findViewById(R.id.love_ZhuiAi_btn);
		love_QiuFen_btn = (RadioButton) mView
				.findViewById(R.id.love_QiuFen_btn);
		love_select_btn = (Button) mView.findViewById(R.id.love_select_btn);
	}

	private void setListener() {

		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		love_select_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpScreenActivity.class);
				// Request code 10004 is matched in onActivityResult, where result codes 10002 and
				// 10003 trigger a filtered or keyword reload.
				startActivityForResult(intent, 10004);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});

		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host activity must be LoveHelpTeamMainActivity; any other host makes this
				// cast throw ClassCastException.
				LoveHelpTeamMainActivity main = (LoveHelpTeamMainActivity) getActivity();
				main.getSlidingMenu().toggle(true);
			}
		});
	}

	/**
	 * Tab switch display: hides every no-data panel, highlights the chosen button in black, and
	 * shows only that tab's refreshable list.
	 */
	private void setCheckChange(int tyo) {
		if (tyo == 0) {
			no_data_layout_8_1.setVisibility(View.GONE);
			no_data_layout_8_3.setVisibility(View.GONE);
			no_data_layout_8_2.setVisibility(View.GONE);
			love_ZhuiAi_btn.setTextColor(0xff000000);
			love_QiuFen_btn.setTextColor(0xff888888);
			trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
			trymyRV_QiuFen.setVisibility(View.GONE);
			if (ZhuiAi_waterfall_items.size() > 0) {
				no_data_layout_8_2.setVisibility(View.GONE);
			} else {
				no_data_layout_8_2.setVisibility(View.VISIBLE);
			}

		} else if (tyo == 1) {
			no_data_layout_8_1.setVisibility(View.GONE);
			no_data_layout_8_2.setVisibility(View.GONE);
			no_data_layout_8_3.setVisibility(View.GONE);
			love_ZhuiAi_btn.setTextColor(0xff888888);
			love_QiuFen_btn.setTextColor(0xff000000);
			trymyRV_ZhuiAi.setVisibility(View.GONE);
			trymyRV_QiuFen.setVisibility(View.VISIBLE);
			if (QiuFen_waterfall_items.size() > 0) {
				no_data_layout_8_3.setVisibility(View.GONE);
			} else {
				no_data_layout_8_3.setVisibility(View.VISIBLE);
			}
		}
	}

	private ImageView image_activiy, image_close;
	private RelativeLayout image_layout;
	private ImageButton love_event_jingxi;

	private void InitLayout1() {
		ZhuiAi_waterfall_scroll = (LazyScrollView) mView
				.findViewById(R.id.ZhuiAi_waterfall_scroll);
		trymyRV_ZhuiAi = (TryRefreshableView) mView
				.findViewById(R.id.trymyRV_ZhuiAi);
		// The refreshable wrapper is given its scroll view directly through the public field sv.
		trymyRV_ZhuiAi.sv = ZhuiAi_waterfall_scroll;
		trymyRV_ZhuiAi
				.setRefreshListener(new TryRefreshableView.RefreshListener() {
					@Override
					public void onDownRefresh() {
						// Refreshes start only when the wrapper reports refresh state 0 and no
						// earlier refresh task is running, so repeated pulls do not stack
						// requests.
						if (trymyRV_ZhuiAi.mRefreshState == 0) {
							if (refreshHelpLoveZhuiAiTask == null
									|| refreshHelpLoveZhuiAiTask.getStatus() != AsyncTask.Status.RUNNING) {
								refreshHelpLoveZhuiAiTask = new RefreshHelpLoveZhuiAiTask();
								refreshHelpLoveZhuiAiTask
										.setListener(taskListener);
								refreshHelpLoveZhuiAiTask.execute();
							}
						}
					}
				});
		trymyRV_ZhuiAi
				.setOnBottomListener(new TryRefreshableView.OnBottomListener() {
					@Override
					public void onBottom() {
						if (getHelpLoveZhuiAiMoreTask == null
								|| getHelpLoveZhuiAiMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
							// The page number is raised before the task starts because the task
							// reads zhuiai_page on its background thread. With a total of 3, pages
							// 2 and 3 are requested, and then the no-more toast appears.
							if (zhuiai_page < zhuiaiTotalPage) {
								zhuiai_page++;
								getHelpLoveZhuiAiMoreTask = new GetHelpLoveZhuiAiMoreTask();
								getHelpLoveZhuiAiMoreTask
										.setListener(taskListener);
								getHelpLoveZhuiAiMoreTask.execute();
							} else {
								Toast.makeText(mContext, "没有更多了",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		ZhuiAi_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {

						// Passes the first tab's own queue and bookkeeping arrays, so the two tabs
						// never recycle each other's cards.
						dealScroll(t, oldt, ZhuiAi_waterfall_scroll,
								ZhuiAi_waterfall_items, mRemovedViewQueue1,
								recyle_up_line1, recyle_down_line1,
								column_index1, mArrayLists1);

					}
				});

		// The container must be found before setInit1, which adds the column layouts to it.
		ZhuiAi_waterfall_container = (LinearLayout) mView
				.findViewById(R.id.ZhuiAi_waterfall_container);

		// 初始化数据
		setInit1();
	}

	private void InitLayout2() {
		QiuFen_waterfall_scroll = (LazyScrollView) mView
				.findViewById(R.id.QiuFen_waterfall_scroll);
		trymyRV_QiuFen = (TryRefreshableView) mView
				.findViewById(R.id.trymyRV_QiuFen);
		trymyRV_QiuFen.sv = QiuFen_waterfall_scroll;
		trymyRV_QiuFen
				.setRefreshListener(new TryRefreshableView.RefreshListener() {
					@Override
					public void onDownRefresh() {
						if (trymyRV_QiuFen.mRefreshState == 0) {
							if (refreshHelpLoveQiuFenTask == null
									|| refreshHelpLoveQiuFenTask.getStatus() != AsyncTask.Status.RUNNING) {
								refreshHelpLoveQiuFenTask = new RefreshHelpLoveQiuFenTask();
								refreshHelpLoveQiuFenTask
										.setListener(taskListener);
								refreshHelpLoveQiuFenTask.execute();
							}
						}
					}
				});
		trymyRV_QiuFen
				.setOnBottomListener(new TryRefreshableView.OnBottomListener() {
					@Override
					public void onBottom() {
						if (getHelpLoveQiuFenMoreTask == null
								|| getHelpLoveQiuFenMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
							// Same guard as the first tab: one more-task at a time, and no request
							// once qiufen_page has reached qiufenTotalPage.
							if (qiufen_page < qiufenTotalPage) {
								qiufen_page++;
								getHelpLoveQiuFenMoreTask = new GetHelpLoveQiuFenMoreTask();
								getHelpLoveQiuFenMoreTask
										.setListener(taskListener);
								getHelpLoveQiuFenMoreTask.execute();
							} else {
								Toast.makeText(mContext, "没有更多了",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
		QiuFen_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						dealScroll(t, oldt, QiuFen_waterfall_scroll,
								QiuFen_waterfall_items, mRemovedViewQueue2,
								recyle_up_line2, recyle_down_line2,
								column_index2, mArrayLists2);
					}
				});

		QiuFen_waterfall_container = (LinearLayout) mView
				.findViewById(R.id.QiuFen_waterfall_container);

		// 初始化数据
		setInit2();

	}

	/**
	 * Allocates new arrays on every call, so a refresh or filter drops all old Products.
	 * recyle_up_line starts at -1 because nothing is detached above the first card.
	 */
	private void setInit1() {
		mArrayLists1 = new ArrayList[column_count];
		column_height1 = new int[column_count];
		column_index1 = new int[column_count];
		recyle_up_line1 = new int[column_count];
		recyle_down_line1 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			column_index1[i] = 0;
			recyle_up_line1[i] = -1;
			recyle_down_line1[i] = 0;
		}

		ZhuiAi_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

			// The outer column gets 8 pixels of side padding and the inner side 4, leaving a
			// gutter between the two columns.
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			ZhuiAi_waterfall_items.add(itemLayout);
			ZhuiAi_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();

		}
	}

	private void setInit2() {

		mArrayLists2 = new ArrayList[column_count];
		column_height2 = new int[column_count];
		column_index2 = new int[column_count];
		recyle_up_line2 = new int[column_count];
		recyle_down_line2 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			column_index2[i] = 0;
			recyle_up_line2[i] = -1;
			recyle_down_line2[i] = 0;
		}

		QiuFen_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			QiuFen_waterfall_items.add(itemLayout);
			QiuFen_waterfall_container.addView(itemLayout);
			mArrayLists2[i] = new ArrayList<Product>();
		}
	}

	/**
	 * Draws the half-open range [pageindex*pagecount, min((pageindex+1)*pagecount, size)). For
	 * example, pageindex 1, count 10 and 15 rows draw items 10..14, and an empty list draws
	 * nothing.
	 */
	private void AddItemToContainer1(int pageindex, int pagecount) {

		int imagecount = ZhuiAi_helpTeamDatas.size();

		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			// poll returns a previously detached view to reuse, or null, in which case AddImage
			// inflates a new one.
			AddImage(ZhuiAi_helpTeamDatas.get(i).getImage(),
					ZhuiAi_helpTeamDatas.get(i), mRemovedViewQueue1.poll(),
					column_height1, recyle_down_line1, column_index1,
					mArrayLists1, ZhuiAi_waterfall_items);

		}

	}

	private void AddItemToContainer2(int pageindex, int pagecount) {

		int imagecount = QiuFen_helpTeamDatas.size();

		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			AddImage(QiuFen_helpTeamDatas.get(i).getImage(),
					QiuFen_helpTeamDatas.get(i), mRemovedViewQueue2.poll(),
					column_height2, recyle_down_line2, column_index2,
					mArrayLists2, QiuFen_waterfall_items);

		}

	}

	/**
	 * Places one card. The card goes in the shortest column, its image height comes from the row's
	 * picture size, and the measured card height is stacked under that column's current height.
	 * The result is recorded as a Product so the scroll handlers can later rebuild the card.
	 */
	private void AddImage(String filename, final LoveHelpTeamData data,
			View view, int[] column_height, int[] recyle_down_line,
			int[] column_index, ArrayList[] mArrayLists,
			ArrayList<MyAbsoluteLayout> waterfall_items) {

		final Product product = new Product();
		FallLayout layout = null;
		// Each card view carries its FallLayout holder as its tag, which lets a reused view skip
		// findViewById.
		if (view == null) {
			layout = new FallLayout();
			view = inflater.inflate(R.layout.waterfallitem, null);
			layout.could_waterfall_image = (ImageView) view
					.findViewById(R.id.waterfall_image);
			view.setTag(layout);
		} else {

			layout = (FallLayout) view.getTag();
		}

		// The shortest column, with ties going to column 0, so cards fill the columns alternately
		// while the heights stay close.
		int columnIndex = getMinValue(column_height);

		product.columnIndex = columnIndex;
		product.LetterId = data.getHelpLoveId();
		product.MemberId = data.getMemberId();
		product.Type = data.getType();
		int layoutHeight;
		if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
			// The first picture-size entry is split on "a", and the second part is scaled over the
			// first. With "600a900", realHeight = 300*900/600 = 450. With itemWidth 540,
			// layoutHeight = (540-14)*450/300 = 789.
			String[] whb = data.getPicturesize().get(0).split("a");
			int realHeight = 300 * Integer.valueOf(whb[1])
					/ Integer.valueOf(whb[0]);
			layoutHeight = (itemWidth - 14) * realHeight / 300;
		} else {
			// Rows with no size entry get a fixed 200-pixel image height.
			layoutHeight = 200;
		}

		product.layoutHeight = layoutHeight;

		RelativeLayout.LayoutParams top_imageView_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.could_waterfall_image.setLayoutParams(top_imageView_Params);

		LinearLayout.LayoutParams ly_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(ly_params);
		// 重新计算宽高
		view.measure(ViewGroup.LayoutParams.MATCH_PARENT, 0);

		final int layout_height = view.getMeasuredHeight();

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				click(v, product);
			}
		});

		// 记录item的位置
		product.x = 0;
		// The card sits at the column's current bottom. The three counters then advance together,
		// so recyle_down_line equals column_index while no card at the bottom is detached.
		product.y = column_height[columnIndex];
		product.width = itemWidth - 14;
		product.height = layout_height;

		column_height[columnIndex] += layout_height;
		recyle_down_line[columnIndex]++;
		column_index[columnIndex]++;
		// The image field may hold a comma-separated list; only the first entry is loaded. The URL
		// is saved in product.img so a rebuilt card loads the same image.
		if (data.getImage().contains(",")) {
			String[] imgLong = data.getImage().split(",");
			if (imgLong.length > 0 && !imgLong.equals("")) {
				mImageWorker.loadImage(
						"http://file.lovehelp.example/uploads/helpLove/300X300/" + imgLong[0],
						layout.could_waterfall_image, 8);
				product.img = "http://file.lovehelp.example/uploads/helpLove/300X300/"
						+ imgLong[0];
			}
		} else {
			mImageWorker.loadImage("http://file.lovehelp.example/uploads/helpLove/300X300/"
					+ data.getImage(),
					layout.could_waterfall_image, 8);
			product.img = "http://file.lovehelp.example/uploads/helpLove/300X300/"
					+ data.getImage();
		}

		// The absolute layout places the card at (x, y) inside its column, with the recorded width
		// and height.
		MyAbsoluteLayout.LayoutParams viewParams = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y,
				product.img);
		view.setLayoutParams(viewParams);
		waterfall_items.get(columnIndex).addView(view);
		mArrayLists[columnIndex].add(product);
	}

	/**
	 * Remembers the clicked card for a possible deletion result. Type "1" and type "2" open
	 * different detail screens with request code 10000; any other type does nothing.
	 */
	private void click(View v, Product product) {
		delete_index = product.columnIndex;
		deleteView = v;
		if (product.Type.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoveHelpTeamDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		} else if (product.Type.equals("2")) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoveHelpTeamDetailQiuFenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		}
	}

	/**
	 * Linear scan with strict <, so the first minimum wins: [500, 500] gives 0 and [700, 400]
	 * gives 1. An empty array returns 0.
	 */
	private int getMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i)
			if (array[i] < array[m])
				m = i;
		return m;
	}

	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveHelpTeam");
		// The memory cache gets one sixteenth of the app's memory class in bytes; a memory class
		// of 64 gives 1024*1024*64/16 = 4 MB.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 16;
		imageCache = new ImageCache(mContext, cacheParams);
		// Thumbnails are fetched at card width (itemWidth - 14) by itemWidth.
		mImageWorker = new ImageFetcher(mContext, itemWidth - 14, itemWidth);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A filter result from the screen activity reads type and sex from preferences and clears
		// key. The first tab also reads the stored cityId, while the second tab clears it. The
		// current tab's list, counters and columns are then reset and its first page is fetched
		// again.
		if (requestCode == 10004 && resultCode == 10002) {
			type = MelvoVikApplication.mPrefs.getInt("LoveHelptype", 0);
			sex = MelvoVikApplication.mPrefs.getString("LoveHelpsex", "");
			key = "";
			if (sort == 0) {
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				cityId = MelvoVikApplication.mPrefs.getString("LoveHelpcityId",
						"");
				if (ZhuiAi_helpTeamDatas != null) {
					ZhuiAi_helpTeamDatas.clear();
					currentZhuiAi_page = 0;
					zhuiai_page = 1;
					ZhuiAi_waterfall_container.removeAllViews();
					setInit1();
				}
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(taskListener);
				getHelpLoveZhuiAiTask.execute();
			} else if (sort == 1) {

				cityId = "";
				trymyRV_QiuFen.setVisibility(View.GONE);
				if (QiuFen_helpTeamDatas != null) {
					QiuFen_helpTeamDatas.clear();
					currentQiuFen_page = 0;
					qiufen_page = 1;
					QiuFen_waterfall_container.removeAllViews();
					setInit2();
				}
				getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
				getHelpLoveQiuFenTask.setListener(taskListener);
				getHelpLoveQiuFenTask.execute();
			}
		}
		// A keyword result sets key and clears cityId and sex, then reloads the current tab from
		// page 1 the same way.
		if (requestCode == 10004 && resultCode == 10003) {
			key = data.getExtras().getString("key");
			cityId = "";
			sex = "";
			if (sort == 0) {
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				if (ZhuiAi_helpTeamDatas != null) {
					ZhuiAi_helpTeamDatas.clear();
					currentZhuiAi_page = 0;
					zhuiai_page = 1;
					ZhuiAi_waterfall_container.removeAllViews();
					setInit1();
				}
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(taskListener);
				getHelpLoveZhuiAiTask.execute();
			} else if (sort == 1) {
				trymyRV_QiuFen.setVisibility(View.GONE);
				if (QiuFen_helpTeamDatas != null) {
					QiuFen_helpTeamDatas.clear();
					currentQiuFen_page = 0;
					qiufen_page = 1;
					QiuFen_waterfall_container.removeAllViews();
					setInit2();
				}
				getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
				getHelpLoveQiuFenTask.setListener(taskListener);
				getHelpLoveQiuFenTask.execute();
			}

		}
		// 删除对象,对指定对象执行删除操作
		if (requestCode == 10000 && resultCode == 20001 && sort == 0) {
			// A deletion result from a detail screen removes the remembered card from the current
			// tab's columns and bookkeeping, using the column and view saved in click.
			LoveHelpCenterFragment.removeDeletedItem(ZhuiAi_waterfall_items, recyle_up_line1, recyle_down_line1, column_index1, mArrayLists1, delete_index, deleteView);
		}

		if (requestCode == 10000 && resultCode == 20001 && sort == 1) {
			LoveHelpCenterFragment.removeDeletedItem(QiuFen_waterfall_items, recyle_up_line2, recyle_down_line2, column_index2, mArrayLists2, delete_index, deleteView);
		}
	}

	/**
	 * A list task of the tab selected when it was made: it asks for that tab's sort and keeps its
	 * own response, read by the listener when this task finishes.
	 */
	private abstract class HelpLoveListTask extends GenericTask {
		/**
		 * sort is copied on the UI thread when the task is built, so a tab switch during the
		 * request does not change which list the task asks for.
		 */
		final int sort = LoveHelpTeamFragment.this.sort;
		LoveHelpTeamResponse helpTeamResponse = null;
	}

	private class GetHelpLoveZhuiAiTask extends HelpLoveListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext, null);
			// The first page of 10 rows for the first tab, with the current city, sex and keyword
			// filters.
			helpTeamResponse = api.helpLove(sort + 1, type, 1, cityId, "", sex,
					key, 10);
			return TaskResult.OK;
		}

	}

	private class GetHelpLoveQiuFenTask extends HelpLoveListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext, null);
			// The same request for the second tab, always without a city.
			helpTeamResponse = api.helpLove(sort + 1, type, 1, "", "", sex, key, 10);
			return TaskResult.OK;
		}

	}

	private class GetHelpLoveZhuiAiMoreTask extends HelpLoveListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext, null);
			// Asks for the page onBottom just advanced to; the listener rolls it back if the page
			// does not arrive.
			helpTeamResponse = api.helpLove(sort + 1, type, zhuiai_page, cityId,
					"", sex, key, 10);
			return TaskResult.OK;
		}

	}

	private class GetHelpLoveQiuFenMoreTask extends HelpLoveListTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(sort + 1, type, qiufen_page, "", "",
					sex, key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Ignores moves of less than 50 pixels between the new and old scroll offsets, then picks a
	 * direction. For example, t = 1200 and oldt = 1100 recycles downward, and equal offsets do
	 * nothing.
	 */
	private synchronized void dealScroll(int currentLine, int scroll_x,
			LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		if (Math.abs(currentLine - scroll_x) < 50) {
			return;
		}
		int scroll_height = waterfall_scroll.getMeasuredHeight();

		if (currentLine > scroll_x) {
			direction_Down(currentLine, scroll_height, new_waterfall_items,
					mRemovedViewQueue, recyle_up_line, recyle_down_line,
					column_index, mArrayLists);
		} else if (currentLine < scroll_x) {
			direction_Up(currentLine, scroll_height, new_waterfall_items,
					mRemovedViewQueue, recyle_up_line, recyle_down_line,
					column_index, mArrayLists);
		}

	}

	/**
	 * For each column, cards whose top is more than 3 screen heights above the current line are
	 * detached from the top and queued, and recyle_up_line advances. Products below are then
	 * reattached until the last card's top passes 4 screens below. With scroll_height 800 and
	 * currentLine 4000, tops under 1600 are detached and filling stops past 7200.
	 */
	private void direction_Down(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(0); // 拿到当前列下的第一个view

			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y < (currentLine - 3
							* scroll_height)) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);

				recyle_up_line[i] += 1;
				childView = new_waterfall_items.get(i).getChildAt(0);
			}
			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);

			// A column with no attached cards is skipped, and the next column is still handled.
			if (childView == null) {
				continue;
			}
			int bottomLine = ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;
			while (childView != null
					&& bottomLine <= 4 * scroll_height + currentLine) {

				// 根据Tag复用view，节约View大量重用带来的开销
				View viewLayout = null;
				FallLayout layout = null;

				viewLayout = mRemovedViewQueue.poll();

				if (viewLayout == null) {
					layout = new FallLayout();

					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image);

					viewLayout.setTag(layout);
				} else {
					// 获取到layout
					layout = (FallLayout) viewLayout.getTag();
				}

				// Stops once every placed Product in this column is attached; column_index is the
				// number of Products placed.
				if (recyle_down_line[i] >= column_index[i]) {
					break;
				}
				Product product = (Product) mArrayLists[i]
						.get(recyle_down_line[i]);

				// Clears the reused view's old bitmap so the previous card's image is not shown
				// while the new one loads.
				layout.could_waterfall_image.setImageBitmap(null);
				setItemData(viewLayout, layout, product);
				bottomLine = product.y;
				recyle_down_line[i] += 1;

				// add bottomView to Layout
				new_waterfall_items.get(i).addView(viewLayout);
				childView = viewLayout;
			}
		}
	}

	/**
	 * Mirror of direction_Down. Cards whose top is more than 4 screens below the line are detached
	 * from the bottom, and recyle_down_line steps back. Products above are then reattached at
	 * index 0, keeping children in top-to-bottom order, until 3 screens above is covered or
	 * recyle_up_line drops below 0.
	 */
	private void direction_Up(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1); // 拿到当前列下最后一个view

			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y > (4 * scroll_height + currentLine)) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);
				recyle_down_line[i] -= 1;

				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1);
			}

			childView = new_waterfall_items.get(i).getChildAt(0); // 拿到当前列下第一个view

			// break, not continue, so an empty column also ends the loop for any later column.
			if (childView == null) {
				break;
			}
			int topLine = ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;

			while (childView != null
					&& topLine >= (currentLine - 3 * scroll_height)
					&& recyle_up_line[i] >= 0) {
				View viewLayout = null;
				FallLayout layout = null;

				viewLayout = mRemovedViewQueue.poll();

				if (viewLayout == null) {
					layout = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image);

					viewLayout.setTag(layout);
				} else {
					// 获取到layout
					layout = (FallLayout) viewLayout.getTag();
				}
				Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);

				setItemData(viewLayout, layout, product);
				topLine = product.y;
				recyle_up_line[i] -= 1;

				new_waterfall_items.get(i).addView(viewLayout, 0);
				childView = viewLayout;
			}
		}
	}

	/**
	 * Reapplies a Product's saved geometry and image to a recycled card. The click listener is
	 * replaced because the view may have shown a different Product before.
	 */
	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		RelativeLayout.LayoutParams top_imageView_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(top_imageView_Params);

		MyAbsoluteLayout.LayoutParams viewParams = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y,
				product.img);
		viewLayout.setLayoutParams(viewParams);

		mImageWorker.loadImage(product.img, layout.could_waterfall_image, true,
				8);

		viewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});

	}

	@Override
	public void onDestroy() {
		// Each of the six tasks that was ever created is cancelled before the containers and
		// caches are cleared.
		cancelTask(getHelpLoveZhuiAiTask);
		cancelTask(getHelpLoveQiuFenTask);
		cancelTask(getHelpLoveZhuiAiMoreTask);
		cancelTask(getHelpLoveQiuFenMoreTask);
		cancelTask(refreshHelpLoveZhuiAiTask);
		cancelTask(refreshHelpLoveQiuFenTask);
		// 清除缓存
		clear();
		imageCache.clearCaches();
		System.gc();
		super.onDestroy();
	}

	private void cancelTask(GenericTask task) {
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * Rebuilds the same first-image URL AddImage used for each row, recycles the bitmap found in
	 * the memory cache under that key and removes the entry. It then empties and drops both
	 * containers.
	 */
	private void clear() {
		Bitmap bitmap;
		if (ZhuiAi_helpTeamDatas != null) {
			for (int i = 0; i < ZhuiAi_helpTeamDatas.size(); i++) {
				if (ZhuiAi_helpTeamDatas.get(i).getImage().contains(",")) {
					String[] imgLong = ZhuiAi_helpTeamDatas.get(i).getImage()
							.split(",");
					bitmap = imageCache.getBitmapFromMemCache("http://file.lovehelp.example/uploads/helpLove/300X300/"
							+ imgLong[0]);
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.lovehelp.example/uploads/helpLove/300X300/"
								+ imgLong[0]);
					}
				} else {
					bitmap = imageCache.getBitmapFromMemCache("http://file.lovehelp.example/uploads/helpLove/300X300/"
							+ ZhuiAi_helpTeamDatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.lovehelp.example/uploads/helpLove/300X300/"
								+ ZhuiAi_helpTeamDatas.get(i).getImage());
					}

				}
			}

		}
		if (QiuFen_helpTeamDatas != null) {
			for (int i = 0; i < QiuFen_helpTeamDatas.size(); i++) {
				if (QiuFen_helpTeamDatas.get(i).getImage().contains(",")) {
					String[] imgLong = QiuFen_helpTeamDatas.get(i).getImage()
							.split(",");
					bitmap = imageCache.getBitmapFromMemCache("http://file.lovehelp.example/uploads/helpLove/300X300/"
							+ imgLong[0]);
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.lovehelp.example/uploads/helpLove/300X300/"
								+ imgLong[0]);
					}
				} else {
					bitmap = imageCache.getBitmapFromMemCache("http://file.lovehelp.example/uploads/helpLove/300X300/"
							+ QiuFen_helpTeamDatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.lovehelp.example/uploads/helpLove/300X300/"
								+ QiuFen_helpTeamDatas.get(i).getImage());
					}
				}
			}
		}
		if (ZhuiAi_waterfall_container != null) {
			ZhuiAi_waterfall_container.removeAllViews();
			ZhuiAi_waterfall_container = null;
		}
		if (QiuFen_waterfall_container != null) {
			QiuFen_waterfall_container.removeAllViews();
			QiuFen_waterfall_container = null;
		}

		System.gc();
	}

	/**
	 * Sends the same page-1 query as the first tab's first fetch; only the listener's handling
	 * differs, since it resets the columns before drawing.
	 */
	private class RefreshHelpLoveZhuiAiTask extends HelpLoveListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(sort + 1, type, 1, cityId, "", sex,
					key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Sends the same page-1 query as the second tab's first fetch, without a city, and its
	 * listener branch rebuilds the second tab's columns.
	 */
	private class RefreshHelpLoveQiuFenTask extends HelpLoveListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(sort + 1, type, 1, "", "", sex, key, 10);
			return TaskResult.OK;
		}

	}
}
