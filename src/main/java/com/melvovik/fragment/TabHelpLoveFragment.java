/*
 * Shows three two-column waterfall feeds of help-love posts in one screen: all posts (type 0),
 * type 1 and type 2, switched by a radio group. Each feed has its own response field, item list,
 * page counters, column layouts and recycling arrays, named with suffix 0/1/2 or
 * All/ZhuiAi/QiuFen. Background GenericTasks call MelvovikApi and only write the response field.
 * The shared taskListener then runs on the UI thread, caches successful responses in ACache and
 * lays out tiles through AddItemToContainerN and AddImage. Scrolling goes through dealScroll,
 * which detaches far-off tiles into a per-feed queue and rebuilds them from stored Product
 * records. onActivityResult applies filters from the filter screen and deletions reported by
 * detail screens.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveHelpTeamData;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.fengxin.InfoEditActivity;
import com.melvovik.fengxin.LoveHelpEditZhuiAiActivity;
import com.melvovik.fengxin.LoveHelpScreenActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ACache;
import com.melvovik.helper.Util;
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
import com.melvovik.view.TryRefreshableView.OnBottomListener;
import com.melvovik.view.TryRefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The three feeds are independent copies of the same machinery. A reset of one feed must touch its
 * list, both page counters, the container views and the per-column arrays together, as the refresh
 * branches in taskListener do.
 */
public class TabHelpLoveFragment extends Fragment {

	private Display display;
	/**
	 * Every per-column array and column layout is sized from this value, and itemWidth is the
	 * screen width divided by it. For example, 2 columns on a 720 px wide screen give 360 px per
	 * column.
	 */
	private int column_count = 2;// 显示列数
	/**
	 * Tiles drawn per AddItemToContainer call, and the same count as the page size sent to the
	 * API. With 10, slice index 2 covers list positions 20 to 29.
	 */
	private int page_count = 10;// 每页加载的图片数，在不断滚动的过程中，只是不断的removeview和addview，
	/**
	 * Latest response per feed. onCreateView seeds these from ACache; afterwards the background
	 * tasks overwrite them and taskListener reads them. A More task leaves only its own page in
	 * the field, not the whole feed.
	 */
	LoveHelpTeamResponse helpTeamResponse = null;
	LoveHelpTeamResponse helpTeamResponseQiufen = null;
	LoveHelpTeamResponse helpTeamResponseZhuiai = null;
	private int itemWidth;// 每列的宽度
	private LayoutInflater inflater;
	/**
	 * Zero-based index of the last slice drawn from the feed's list, passed to AddItemToContainer.
	 * It is kept apart from zhuiai_page, which is the one-based server page requested next.
	 */
	private int currentZhuiAi_page = 0;// 当前加载到的page是第几页，即加载到了第几页，在ScrollView滚动到底断时使用
	private int currentQiuFen_page = 0;
	private int currentAll_page = 0;
	/**
	 * Items of every page fetched so far, appended in page order. AddItemToContainer addresses
	 * them by slice index times page_count, so the lists must only grow by whole pages until a
	 * reset clears them.
	 */
	List<LoveHelpTeamData> All_helpTeamDatas = new ArrayList<LoveHelpTeamData>();
	List<LoveHelpTeamData> ZhuiAi_helpTeamDatas = new ArrayList<LoveHelpTeamData>();
	List<LoveHelpTeamData> QiuFen_helpTeamDatas = new ArrayList<LoveHelpTeamData>();
	/**
	 * One-based server page read by the More tasks. onBottom raises it before fetching, and
	 * taskListener lowers it again when that fetch fails.
	 */
	private int all_page = 1;
	private int zhuiai_page = 1;
	private int qiufen_page = 1;
	private LinearLayout All_waterfall_container;
	private LazyScrollView All_waterfall_scroll;
	/**
	 * One MyAbsoluteLayout per column, rebuilt by setInit0. The list index equals the columnIndex
	 * stored in each Product placed in that column.
	 */
	private ArrayList<MyAbsoluteLayout> All_waterfall_items;
	private LinearLayout ZhuiAi_waterfall_container;
	private LazyScrollView ZhuiAi_waterfall_scroll;
	private ArrayList<MyAbsoluteLayout> ZhuiAi_waterfall_items;
	private LinearLayout QiuFen_waterfall_container;
	private LazyScrollView QiuFen_waterfall_scroll;;
	private ArrayList<MyAbsoluteLayout> QiuFen_waterfall_items;
	private RelativeLayout no_data_layout_8_1, no_data_layout_8_2,
			no_data_layout_8_3;
	private Button public_btn;
	private RadioGroup radioGroup;
	private RadioButton love_ZhuiAi_btn, love_QiuFen_btn;
	private Button love_select_btn;
	/**
	 * Example: with heights {0, 0}, a first tile of 400 px goes to column 0 at y 0 and the heights
	 * become {400, 0}, so the next tile lands in column 1.
	 */
	private int[] column_height0;// 每列的高度，即当前列排列到的高度
	/**
	 * Every Product laid out in each column, in placement order. Scroll recycling rebuilds
	 * detached tiles from these entries by index, so entries are never removed here except through
	 * the deletion helper.
	 */
	private ArrayList[] mArrayLists0;// 要显示的图片的list，每一列的图片分别放在一个list中
	/**
	 * Count of Products placed per column. It is the upper bound for restoring tiles below.
	 */
	private int[] column_index0;// 在当前列的位置，即当前是第几个
	// 1.向上滑动的时候回收上面，add下面，即第一个图片的第一行的位置小于屏幕顶部，
	// 2.向下滑动的时候回收下面，add上面，即屏幕加一个屏幕高度超过item的最后一行的位置
	private int[] recyle_up_line0;// 上面开始回收的位置(每一列不相同)
	/**
	 * Index of the next Product to restore at a column's bottom. AddImage raises it together with
	 * column_index, so the two are equal while nothing below is detached. recyle_up_line starts at
	 * -1, meaning no tile above has been detached; after one top removal it is 0, pointing at the
	 * Product to restore first.
	 */
	private int[] recyle_down_line0;// 下面开始回收的位置(每一列不相同)
	/**
	 * The suffix-1 and suffix-2 arrays play the same roles as the suffix-0 arrays, for feeds 1 and
	 * 2.
	 */
	private int[] column_height1;
	private ArrayList[] mArrayLists1;
	private int[] column_index1;
	private int[] recyle_up_line1;
	private int[] recyle_down_line1;
	private int[] column_height2;
	private ArrayList[] mArrayLists2;
	private int[] column_index2;
	private int[] recyle_up_line2;
	private int[] recyle_down_line2;
	// 下拉刷新
	private TryRefreshableView trymyRV_All;
	private TryRefreshableView trymyRV_QiuFen;
	private TryRefreshableView trymyRV_ZhuiAi;
	private View view;
	/**
	 * One reference per task kind is kept so that callers can skip starting a second instance
	 * while getStatus() reports RUNNING.
	 */
	private RefreshHelpLoveQiuFenTask refreshHelpLoveQiuFenTask;
	private RefreshHelpLoveZhuiAiTask refreshHelpLoveZhuiAiTask;
	private GetHelpLoveZhuiAiMoreTask getHelpLoveZhuiAiMoreTask;
	private GetHelpLoveQiuFenMoreTask getHelpLoveQiuFenMoreTask;
	private GetHelpLoveAllTask getHelpLoveAllTask;
	private GetHelpLoveAllMoreTask getHelpLoveAllMoreTask;
	private GetHelpLoveQiuFenTask getHelpLoveQiuFenTask;
	private GetHelpLoveZhuiAiTask getHelpLoveZhuiAiTask;
	private RefreshHelpLoveAllTask refreshHelpLoveAllTask;
	/**
	 * Views detached by scroll recycling wait here. AddImage and the scroll handlers take from the
	 * queue before inflating a new item, so each feed reuses its own views.
	 */
	private Queue<View> mRemovedViewQueue0 = new LinkedList<View>();// 回收的view的queue
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();// 回收的view的queue
	private Queue<View> mRemovedViewQueue2 = new LinkedList<View>();// 回收的view的queue
	/**
	 * Also sent to every API call as the feed selector, and it chooses the detail request code in
	 * deleteRequestCode, so it must be set before a task starts or a tile is clicked.
	 */
	private int type = 0;// type 0:全部 1:我要追爱2:我要求扶
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// Switching tabs shows that feed. A feed with no response in memory or cache is
			// fetched, and the fetch is skipped while one is already running. A response that
			// exists but was never drawn (its list is still empty) is drawn from memory without a
			// request; an unsuccessful ZhuiAi or QiuFen response is fetched again instead.
			case R.id.love_ZhuiAi_btn:
				// Set before the task starts because the background call reads type when it builds
				// the request.
				type = 1;
				setCheckChange(type);
				radioGroup.setBackgroundResource(R.drawable.tab_right);
				if (helpTeamResponseZhuiai == null) {
					// The empty branch means that a fetch is already under way; its onPostExecute
					// will draw the feed.
					if (getHelpLoveZhuiAiTask != null
							&& getHelpLoveZhuiAiTask.getStatus() == Status.RUNNING) {
					} else {
						getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
						getHelpLoveZhuiAiTask.setListener(taskListener);
						getHelpLoveZhuiAiTask.execute();// 实例通过execute方法调用这个异步任务
					}
				} else {
					// The feed is drawn only when its list is empty. Returning to a tab that is
					// already drawn keeps its tiles and scroll position instead of appending the
					// same slice again.
					if (ZhuiAi_helpTeamDatas.size() == 0
							&& (getHelpLoveZhuiAiTask == null || getHelpLoveZhuiAiTask
									.getStatus() != Status.RUNNING)) {
						if (helpTeamResponseZhuiai.getCode().equals("200")) {
							initZhuiai();
						} else {
							getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
							getHelpLoveZhuiAiTask.setListener(taskListener);
							getHelpLoveZhuiAiTask.execute();// 实例通过execute方法调用这个异步任务
						}
					}
				}
				break;
			case R.id.love_QiuFen_btn:
				type = 2;
				setCheckChange(type);
				radioGroup.setBackgroundResource(R.drawable.tab_bottom);
				if (helpTeamResponseQiufen == null) {
					if (getHelpLoveQiuFenTask != null
							&& getHelpLoveQiuFenTask.getStatus() == Status.RUNNING) {
					} else {
						getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
						getHelpLoveQiuFenTask.setListener(taskListener);
						getHelpLoveQiuFenTask.execute();// 实例通过execute方法调用这个异步任务
					}
				} else {
					if (QiuFen_helpTeamDatas.size() == 0
							&& (getHelpLoveQiuFenTask == null || getHelpLoveQiuFenTask
									.getStatus() != Status.RUNNING)) {
						if (helpTeamResponseQiufen.getCode().equals("200")) {
							initQiufen();
						} else {
							getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
							getHelpLoveQiuFenTask.setListener(taskListener);
							getHelpLoveQiuFenTask.execute();// 实例通过execute方法调用这个异步任务
						}
					}
				}
				break;
			case R.id.love_all_btn:
				type = 0;
				setCheckChange(type);
				radioGroup.setBackgroundResource(R.drawable.tab_left);
				// Unlike the other two tabs, the running-task check comes before the null check,
				// so no second first-page fetch starts even when no response is held yet.
				if (getHelpLoveAllTask != null
						&& getHelpLoveAllTask.getStatus() == Status.RUNNING) {
				} else if (helpTeamResponse == null) {
					getHelpLoveAllTask = new GetHelpLoveAllTask();
					getHelpLoveAllTask.setListener(taskListener);
					getHelpLoveAllTask.execute();// 实例通过execute方法调用这个异步任务
				} else {
					if (All_helpTeamDatas.size() == 0)
						initAll();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Successful responses are stored under three fixed keys, which onCreateView reads back, so a
	 * feed can be drawn without a request after the fragment is recreated.
	 */
	private ACache mCache;
	private ImageResizer mImageWorker;
	/**
	 * Shared by all nine task kinds; each callback tells them apart with instanceof. The dialog
	 * field holds the progress dialog most recently shown by onPreExecute.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		public String getName() {
			return null;
		}

		// Refresh tasks are left out, so a pull-to-refresh shows only the refresh header.
		// onPostExecute dismisses the dialog only in the branches of these six kinds.
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpLoveZhuiAiTask
					|| task instanceof GetHelpLoveQiuFenTask
					|| task instanceof GetHelpLoveZhuiAiMoreTask
					|| task instanceof GetHelpLoveQiuFenMoreTask
					|| task instanceof GetHelpLoveAllTask
					|| task instanceof GetHelpLoveAllMoreTask) {// 这里需要区分一下是哪个task的回调，防止有多个异步任务
				dialog = ProgressDialog.show(mContext, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		public void onProgressUpdate(GenericTask task, Object param) {// 空

		}

		// Every task in this class returns TaskResult.OK. A failed request is therefore handled
		// through a null response or a code other than "200", each of which shows the feed's empty
		// notice or a toast.
		public void onPostExecute(GenericTask task, TaskResult result) {// 在这里更新UI
			if (task instanceof GetHelpLoveZhuiAiTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponseZhuiai != null) {
					if (helpTeamResponseZhuiai.getCode().equals("200")) {
						// Only responses with code "200" reach the cache here and in the other
						// branches. A failure never replaces a cached feed.
						mCache.put("TabLoveHelpTeamResponseZhuiai",
								helpTeamResponseZhuiai);
						// initZhuiai draws the slice at currentZhuiAi_page into the existing
						// column layouts.
						initZhuiai();
					} else {
						no_data_layout_8_2.setVisibility(View.VISIBLE);
						trymyRV_ZhuiAi.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_2.setVisibility(View.VISIBLE);
					trymyRV_ZhuiAi.setVisibility(View.GONE);
				}

			}

			if (task instanceof RefreshHelpLoveZhuiAiTask
					&& result == TaskResult.OK) {
				trymyRV_ZhuiAi.finishRefresh();// 回到主线程中刷新页面，必须这样处理
				if (helpTeamResponseZhuiai != null) {
					if (helpTeamResponseZhuiai.getCode().equals("200")) {
						mCache.put("TabLoveHelpTeamResponseZhuiai",
								helpTeamResponseZhuiai);
						no_data_layout_8_2.setVisibility(View.GONE);
						trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
						// A refresh replaces the whole feed. Total pages, the list, both page
						// counters and the column layouts are reset before slice 0 is drawn;
						// otherwise new tiles would stack below the old column heights.
						zhuiaiTotalPage = helpTeamResponseZhuiai.getExtraData()
								.getTotalpage();
						ZhuiAi_helpTeamDatas.clear();
						currentZhuiAi_page = 0;
						zhuiai_page = 1;
						// Removing the old columns must come before setInit1, because setInit1
						// adds fresh column layouts to this same container.
						ZhuiAi_waterfall_container.removeAllViews();
						setInit1();
						ZhuiAi_helpTeamDatas.addAll(helpTeamResponseZhuiai
								.getExtraData().getHelpLoves());
						AddItemToContainer1(currentZhuiAi_page, page_count);
					} else {
						no_data_layout_8_2.setVisibility(View.VISIBLE);
						trymyRV_ZhuiAi.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_2.setVisibility(View.VISIBLE);
					trymyRV_ZhuiAi.setVisibility(View.GONE);
				}

			}
			if (task instanceof GetHelpLoveZhuiAiMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// Undoes the increment made in onBottom, so the next scroll to the bottom asks for
				// the same page again. Example: zhuiai_page goes from 1 to 2 in onBottom; if page
				// 2 fails, it returns to 1.
				if (helpTeamResponseZhuiai == null || !helpTeamResponseZhuiai.getCode().equals("200")) {
					zhuiai_page--;
				}
				if (helpTeamResponseZhuiai != null) {
					if (helpTeamResponseZhuiai.getCode().equals("200")) {

						ZhuiAi_helpTeamDatas.addAll(helpTeamResponseZhuiai
								.getExtraData().getHelpLoves());
						// The list now holds every page so far, and the pre-increment draws only
						// the new slice. For example, after the second page arrives, slice 1 draws
						// positions 10 to 19.
						AddItemToContainer1(++currentZhuiAi_page, page_count);
					} else {
						// On a failed page the server message is shown, and the list and layouts
						// stay as they were.
						Toast.makeText(mContext,
								helpTeamResponseZhuiai.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			if (task instanceof GetHelpLoveQiuFenTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponseQiufen != null) {
					if (helpTeamResponseQiufen.getCode().equals("200")) {
						mCache.put("TabLoveHelpTeamResponseQiufen",
								helpTeamResponseQiufen);
						initQiufen();
					} else {
						no_data_layout_8_3.setVisibility(View.VISIBLE);
						trymyRV_QiuFen.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_3.setVisibility(View.VISIBLE);
					trymyRV_QiuFen.setVisibility(View.GONE);
				}

			}
			if (task instanceof RefreshHelpLoveQiuFenTask
					&& result == TaskResult.OK) {
				trymyRV_QiuFen.finishRefresh();// 回到主线程中刷新页面，必须这样处理
				if (helpTeamResponseQiufen != null) {
					if (helpTeamResponseQiufen.getCode().equals("200")) {
						mCache.put("TabLoveHelpTeamResponseQiufen",
								helpTeamResponseQiufen);
						no_data_layout_8_3.setVisibility(View.GONE);
						trymyRV_QiuFen.setVisibility(View.VISIBLE);
						// Same full reset as the type-1 refresh above, applied to feed 2's
						// counters, list and columns.
						qiufenTotalPage = helpTeamResponseQiufen
								.getExtraData().getTotalpage();
						QiuFen_helpTeamDatas.clear();
						currentQiuFen_page = 0;
						qiufen_page = 1;
						QiuFen_waterfall_container.removeAllViews();
						setInit2();
						QiuFen_helpTeamDatas.addAll(helpTeamResponseQiufen
								.getExtraData().getHelpLoves());
						AddItemToContainer2(currentQiuFen_page, page_count);
					} else {
						no_data_layout_8_3.setVisibility(View.VISIBLE);
						trymyRV_QiuFen.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_3.setVisibility(View.VISIBLE);
					trymyRV_QiuFen.setVisibility(View.GONE);
				}

			}
			if (task instanceof GetHelpLoveQiuFenMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponseQiufen == null || !helpTeamResponseQiufen.getCode().equals("200")) {
					qiufen_page--;
				}
				if (helpTeamResponseQiufen != null) {
					if (helpTeamResponseQiufen.getCode().equals("200")) {
						QiuFen_helpTeamDatas.addAll(helpTeamResponseQiufen
								.getExtraData().getHelpLoves());
						AddItemToContainer2(++currentQiuFen_page, page_count);
					} else {
						Toast.makeText(mContext,
								helpTeamResponseQiufen.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			// First-page result for the all feed. It is handled like the other two feeds, except
			// that it draws through initAll.
			if (task instanceof GetHelpLoveAllTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						mCache.put("TabLoveHelpTeamResponse", helpTeamResponse);
						initAll();
					} else {
						no_data_layout_8_1.setVisibility(View.VISIBLE);
						trymyRV_All.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_1.setVisibility(View.VISIBLE);
					trymyRV_All.setVisibility(View.GONE);
				}

			}
			if (task instanceof RefreshHelpLoveAllTask && result == TaskResult.OK) {
				trymyRV_All.finishRefresh();// 回到主线程中刷新页面，必须这样处理
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						mCache.put("TabLoveHelpTeamResponse", helpTeamResponse);
						no_data_layout_8_1.setVisibility(View.GONE);
						trymyRV_All.setVisibility(View.VISIBLE);
						// Same full reset as the other refresh branches, applied to feed 0's
						// state.
						allTotalPage = helpTeamResponse.getExtraData()
								.getTotalpage();
						All_helpTeamDatas.clear();
						currentAll_page = 0;
						all_page = 1;
						All_waterfall_container.removeAllViews();
						setInit0();
						All_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						AddItemToContainer0(currentAll_page, page_count);
					} else {
						no_data_layout_8_1.setVisibility(View.VISIBLE);
						trymyRV_All.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_8_1.setVisibility(View.VISIBLE);
					trymyRV_All.setVisibility(View.GONE);
				}

			}
			if (task instanceof GetHelpLoveAllMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// Undoes onBottom's increment of all_page when the More request fails, so the same
				// page is asked for next time.
				if (helpTeamResponse == null || !helpTeamResponse.getCode().equals("200")) {
					all_page--;
				}
				if (helpTeamResponse != null) {
					if (helpTeamResponse.getCode().equals("200")) {
						All_helpTeamDatas.addAll(helpTeamResponse
								.getExtraData().getHelpLoves());
						// Draws only the newly appended slice, because the list already holds the
						// earlier pages.
						AddItemToContainer0(++currentAll_page, page_count);
					} else {
						Toast.makeText(mContext,
								helpTeamResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

		public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * Column and view of the tile last clicked. onActivityResult hands them to the deletion helper
	 * when a detail screen reports result 20001.
	 */
	private int delete_index;
	private View deleteView;
	/**
	 * Filter state per feed: A for all, Z for type 1, F for type 2. Each task sends only its own
	 * feed's set, so filtering one tab leaves the other tabs' queries unchanged.
	 */
	private int A_sort = 0, Z_sort = 0, F_sort = 0;
	private String A_sex = "", Z_sex = "", F_sex = "";
	private String A_cityId = "", Z_cityId = "", F_cityId = "";
	private String A_key = "", Z_key = "", F_key = "";
	/**
	 * Set from each successful first-page or refresh response and compared with the page counter
	 * in onBottom. Before any response they are 0, so the test 1 < 0 fails and only the "no more"
	 * toast appears.
	 */
	private int allTotalPage, zhuiaiTotalPage, qiufenTotalPage;
	private Context mContext;
	private RadioButton love_all_btn;
	Dialog dialog;
	/**
	 * Built in initImageLoader. The fetcher uses it, and clear() looks bitmaps up in it to recycle
	 * them.
	 */
	ImageCache imageCache = null;

	public static Fragment instance() {
		TabHelpLoveFragment fragment = new TabHelpLoveFragment();
		return fragment;
	}

	public TabHelpLoveFragment() {

	}

	/**
	 * The context argument is not stored; mContext is taken from the activity in onCreateView.
	 */
	public TabHelpLoveFragment(Context context) {

	}

	/**
	 * Order matters here. The views must be found before listeners and layouts are set up.
	 * initImageLoader needs itemWidth and mContext. The InitLayout calls must build the column
	 * layouts before initAll draws cached data. Only the all feed is loaded at this point; feeds 1
	 * and 2 load when their tab is first chosen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_helplove, container, false);
		mCache = ACache.get(getActivity());
		mContext = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		// Example: a 720 px wide display with 2 columns gives an itemWidth of 360 px.
		itemWidth = aa.widthPixels / column_count;
		this.inflater = inflater;
		findViewById();
		setListener();
		initImageLoader();
		InitLayout0();
		InitLayout1();
		InitLayout2();
		// Cached responses are read for all three feeds so that a later tab switch can draw from
		// memory.
		helpTeamResponse = (LoveHelpTeamResponse) mCache
				.getAsObject("TabLoveHelpTeamResponse");
		helpTeamResponseQiufen = (LoveHelpTeamResponse) mCache
				.getAsObject("TabLoveHelpTeamResponseQiufen");
		helpTeamResponseZhuiai = (LoveHelpTeamResponse) mCache
				.getAsObject("TabLoveHelpTeamResponseZhuiai");
		// With a cached response the feed is drawn at once without a request; newer data arrives
		// only through pull-to-refresh.
		if (helpTeamResponse == null) {
			getHelpLoveAllTask = new GetHelpLoveAllTask();
			getHelpLoveAllTask.setListener(taskListener);
			getHelpLoveAllTask.execute();// 实例通过execute方法调用这个异步任务
		} else {
			initAll();
		}
		return view;
	}

	private void findViewById() {
		no_data_layout_8_1 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_8_1);
		no_data_layout_8_2 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_8_2);
		no_data_layout_8_3 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_8_3);
		public_btn = (Button) view.findViewById(R.id.public_btn);
		radioGroup = (RadioGroup) view.findViewById(R.id.btn_radioGroup);
		love_ZhuiAi_btn = (RadioButton) view.findViewById(R.id.love_ZhuiAi_btn);
		love_QiuFen_btn = (RadioButton) view.findViewById(R.id.love_QiuFen_btn);
		love_all_btn = (RadioButton) view.findViewById(R.id.love_all_btn);
		love_select_btn = (Button) view.findViewById(R.id.love_select_btn);
	}

	private void setListener() {
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		love_select_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpScreenActivity.class);

				intent.putExtra("type", type);
				// 10004 marks the filter screen. onActivityResult handles its result codes 10002
				// (filters stored in preferences) and 10003 (keyword in the extras).
				startActivityForResult(intent, 10004);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}

		});
		public_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog();
			}
		});
	}

	/**
	 * Shows the chosen feed's refresh view, hides the other two and marks the chosen tab text
	 * black. setInit always fills the column-layout lists with column_count layouts, so the size
	 * checks leave the empty notice hidden, and taskListener shows it when a fetch fails.
	 */
	private void setCheckChange(int tpe) {
		if (tpe == 1) {
			no_data_layout_8_1.setVisibility(View.GONE);
			no_data_layout_8_3.setVisibility(View.GONE);
			no_data_layout_8_2.setVisibility(View.GONE);
			love_ZhuiAi_btn.setTextColor(getResources().getColor(R.color.black));
			love_QiuFen_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			love_all_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
			trymyRV_QiuFen.setVisibility(View.GONE);
			trymyRV_All.setVisibility(View.GONE);
			if (ZhuiAi_waterfall_items.size() > 0) {
				no_data_layout_8_2.setVisibility(View.GONE);
			} else {
				no_data_layout_8_2.setVisibility(View.VISIBLE);
			}
		} else if (tpe == 2) {
			no_data_layout_8_1.setVisibility(View.GONE);
			no_data_layout_8_2.setVisibility(View.GONE);
			no_data_layout_8_3.setVisibility(View.GONE);
			love_ZhuiAi_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			love_QiuFen_btn.setTextColor(getResources().getColor(R.color.black));
			love_all_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			trymyRV_ZhuiAi.setVisibility(View.GONE);
			trymyRV_QiuFen.setVisibility(View.VISIBLE);
			trymyRV_All.setVisibility(View.GONE);
			if (QiuFen_waterfall_items.size() > 0) {
				no_data_layout_8_3.setVisibility(View.GONE);
			} else {
				no_data_layout_8_3.setVisibility(View.VISIBLE);
			}
		} else if (tpe == 0) {
			no_data_layout_8_1.setVisibility(View.GONE);
			no_data_layout_8_2.setVisibility(View.GONE);
			no_data_layout_8_3.setVisibility(View.GONE);
			love_ZhuiAi_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			love_QiuFen_btn.setTextColor(getResources().getColor(
					R.color.radio_green));
			love_all_btn.setTextColor(getResources().getColor(R.color.black));
			trymyRV_ZhuiAi.setVisibility(View.GONE);
			trymyRV_QiuFen.setVisibility(View.GONE);
			trymyRV_All.setVisibility(View.VISIBLE);
			if (QiuFen_waterfall_items.size() > 0) {
				no_data_layout_8_1.setVisibility(View.GONE);
			} else {
				no_data_layout_8_1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Wires pull-to-refresh, load-more at the bottom and view recycling for the all feed.
	 * InitLayout1 and InitLayout2 repeat this for feeds 1 and 2 with their own state.
	 */
	private void InitLayout0() {
		All_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.All_waterfall_scroll);
		trymyRV_All = (TryRefreshableView) view.findViewById(R.id.trymyRV_All);
		trymyRV_All.sv = All_waterfall_scroll;
		trymyRV_All.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				// A refresh starts only when the wrapper reports refresh state 0 and no refresh
				// task for this feed is running.
				if (trymyRV_All.mRefreshState == 0) {
					if (refreshHelpLoveAllTask != null
							&& refreshHelpLoveAllTask.getStatus() == Status.RUNNING) {
					} else {
						refreshHelpLoveAllTask = new RefreshHelpLoveAllTask();
						refreshHelpLoveAllTask.setListener(taskListener);
						refreshHelpLoveAllTask.execute();// 实例通过execute方法调用这个异步任务
					}
				}

			}
		});
		trymyRV_All.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				if (getHelpLoveAllMoreTask != null
						&& getHelpLoveAllMoreTask.getStatus() == Status.RUNNING) {
				} else {
					// The page counter is advanced only when the next page exists, so the More
					// task reads the page it is meant to fetch. Past the last page, only a toast
					// is shown.
					if (all_page < allTotalPage) {
						all_page++;
						getHelpLoveAllMoreTask = new GetHelpLoveAllMoreTask();
						getHelpLoveAllMoreTask.setListener(taskListener);
						getHelpLoveAllMoreTask.execute();// 实例通过execute方法调用这个异步任务
					} else {
						Toast.makeText(mContext, "没有更多了",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		All_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						// Passes only feed 0's scroll view, column layouts, queue and index
						// arrays, so recycling in one feed never touches another.
						dealScroll(t, oldt, All_waterfall_scroll,
								All_waterfall_items, mRemovedViewQueue0,
								recyle_up_line0, recyle_down_line0,
								column_index0, mArrayLists0);
					}

				});
		All_waterfall_container = (LinearLayout) view
				.findViewById(R.id.All_waterfall_container);
		// setInit0 adds column layouts to the container found just above, so the lookup must come
		// first.
		setInit0();
	}

	private void InitLayout1() {
		ZhuiAi_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.ZhuiAi_waterfall_scroll);
		trymyRV_ZhuiAi = (TryRefreshableView) view
				.findViewById(R.id.trymyRV_ZhuiAi);
		trymyRV_ZhuiAi.sv = ZhuiAi_waterfall_scroll;
		trymyRV_ZhuiAi.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (trymyRV_ZhuiAi.mRefreshState == 0) {
					if (refreshHelpLoveZhuiAiTask != null
							&& refreshHelpLoveZhuiAiTask.getStatus() == Status.RUNNING) {
					} else {
						refreshHelpLoveZhuiAiTask = new RefreshHelpLoveZhuiAiTask();
						refreshHelpLoveZhuiAiTask.setListener(taskListener);
						refreshHelpLoveZhuiAiTask.execute();// 实例通过execute方法调用这个异步任务
					}
				}
			}
		});
		trymyRV_ZhuiAi.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				if (getHelpLoveZhuiAiMoreTask != null
						&& getHelpLoveZhuiAiMoreTask.getStatus() == Status.RUNNING) {
				} else {
					if (zhuiai_page < zhuiaiTotalPage) {
						zhuiai_page++;
						getHelpLoveZhuiAiMoreTask = new GetHelpLoveZhuiAiMoreTask();
						getHelpLoveZhuiAiMoreTask.setListener(taskListener);
						getHelpLoveZhuiAiMoreTask.execute();// 实例通过execute方法调用这个异步任务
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
						dealScroll(t, oldt, ZhuiAi_waterfall_scroll,
								ZhuiAi_waterfall_items, mRemovedViewQueue1,
								recyle_up_line1, recyle_down_line1,
								column_index1, mArrayLists1);
					}

				});
		ZhuiAi_waterfall_container = (LinearLayout) view
				.findViewById(R.id.ZhuiAi_waterfall_container);
		setInit1();
	}

	private void InitLayout2() {
		QiuFen_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.QiuFen_waterfall_scroll);
		trymyRV_QiuFen = (TryRefreshableView) view
				.findViewById(R.id.trymyRV_QiuFen);
		trymyRV_QiuFen.sv = QiuFen_waterfall_scroll;
		trymyRV_QiuFen.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (trymyRV_QiuFen.mRefreshState == 0) {
					if (refreshHelpLoveQiuFenTask != null
							&& refreshHelpLoveQiuFenTask.getStatus() == Status.RUNNING) {
					} else {
						refreshHelpLoveQiuFenTask = new RefreshHelpLoveQiuFenTask();
						refreshHelpLoveQiuFenTask.setListener(taskListener);
						refreshHelpLoveQiuFenTask.execute();// 实例通过execute方法调用这个异步任务
					}
				}
			}
		});
		trymyRV_QiuFen.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				if (getHelpLoveQiuFenMoreTask != null
						&& getHelpLoveQiuFenMoreTask.getStatus() == Status.RUNNING) {
				} else {
					if (qiufen_page < qiufenTotalPage) {
						qiufen_page++;
						getHelpLoveQiuFenMoreTask = new GetHelpLoveQiuFenMoreTask();
						getHelpLoveQiuFenMoreTask.setListener(taskListener);
						getHelpLoveQiuFenMoreTask.execute();// 实例通过execute方法调用这个异步任务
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
		QiuFen_waterfall_container = (LinearLayout) view
				.findViewById(R.id.QiuFen_waterfall_container);
		setInit2();
	}

	/**
	 * Resets feed 0's per-column state and adds fresh column layouts to the container. Callers
	 * that reset a feed remove the old views first; otherwise old and new columns would sit side
	 * by side. New Java int arrays are already zero, so the loop matters mainly for the -1 start
	 * of recyle_up_line.
	 */
	private void setInit0() {
		mArrayLists0 = new ArrayList[column_count];
		column_height0 = new int[column_count];
		column_index0 = new int[column_count];
		recyle_up_line0 = new int[column_count];
		recyle_down_line0 = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index0[i] = 0;
			recyle_up_line0[i] = -1;
			recyle_down_line0[i] = 0;
		}
		All_waterfall_items = new ArrayList<MyAbsoluteLayout>();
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
			All_waterfall_items.add(itemLayout);
			All_waterfall_container.addView(itemLayout);
			mArrayLists0[i] = new ArrayList<Product>();// 初始化队列
		}
	}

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
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			ZhuiAi_waterfall_items.add(itemLayout);
			ZhuiAi_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();// 初始化队列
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
			mArrayLists2[i] = new ArrayList<Product>();// 初始化队列
		}
	}

	/**
	 * Lays out the slice from pageindex*pagecount up to (pageindex+1)*pagecount, cut off at the
	 * list size. Example: pageindex 1, pagecount 10 and a list of 17 items draw positions 10 to
	 * 16. Each tile takes a queued recycled view when one exists.
	 */
	private void AddItemToContainer0(int pageindex, int pagecount) {
		int i = pageindex * pagecount;
		int j = (pageindex + 1) * pagecount;
		final int imagecount = All_helpTeamDatas.size();
		while (i < j && i < imagecount) {
			if (column_count <= 0) {
			}
			AddImage(All_helpTeamDatas.get(i).getImage(),
					All_helpTeamDatas.get(i), mRemovedViewQueue0.poll(),
					column_height0, recyle_down_line0, column_index0,
					mArrayLists0, All_waterfall_items);
			i++;
		}
	}

	private void AddItemToContainer1(int pageindex, int pagecount) {
		int i = pageindex * pagecount;
		int j = (pageindex + 1) * pagecount;
		final int imagecount = ZhuiAi_helpTeamDatas.size();
		while (i < j && i < imagecount) {
			if (column_count <= 0) {
			}
			AddImage(ZhuiAi_helpTeamDatas.get(i).getImage(),
					ZhuiAi_helpTeamDatas.get(i), mRemovedViewQueue1.poll(),
					column_height1, recyle_down_line1, column_index1,
					mArrayLists1, ZhuiAi_waterfall_items);
			i++;
		}
	}

	private void AddItemToContainer2(int pageindex, int pagecount) {
		int i = pageindex * pagecount;
		int j = (pageindex + 1) * pagecount;
		final int imagecount = QiuFen_helpTeamDatas.size();
		while (i < j && i < imagecount) {
			if (column_count <= 0) {
			}
			AddImage(QiuFen_helpTeamDatas.get(i).getImage(),
					QiuFen_helpTeamDatas.get(i), mRemovedViewQueue2.poll(),
					column_height2, recyle_down_line2, column_index2,
					mArrayLists2, QiuFen_waterfall_items);
			i++;
		}
	}

	/**
	 * 添加图片
	 */
	private void AddImage(String filename, LoveHelpTeamData data, View view,
			int[] column_height, int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists, ArrayList<MyAbsoluteLayout> waterfall_items) {
		// Builds one tile. It picks the shortest column, records a Product with the tile's
		// position, size and image URL, then attaches the view and stores the Product. Scroll
		// recycling rebuilds tiles only from Products, so any field set on the view here must also
		// be applied in setItemData.
		final Product product = new Product();
		FallLayout layout;
		// A new view gets a FallLayout tag holding its image view; a recycled view already carries
		// one, so no lookup is repeated.
		if (view == null) {
			layout = new FallLayout();
			view = inflater.inflate(R.layout.waterfallitem, null);
			layout.could_waterfall_image = (ImageView) view
					.findViewById(R.id.waterfall_image); // 找到在waterfallitem里面的控件
			// 不用每次去寻找画面这样比较慢
			view.setTag(layout); // 设置绑定集合
		} else {
			layout = (FallLayout) view.getTag();
		}
		// On equal heights the lower index wins, so a fresh feed fills column 0 first.
		final int column = getMinValue(column_height); // 取得最短列是左边还是右边
		product.columnIndex = column;// 设置列索引
		product.LetterId = data.getHelpLoveId();
		product.MemberId = data.getMemberId();
		product.Type = data.getType();
		// 根据图片的宽高比例动态设置图片的高度，没有尺寸时使用默认高度
		int layoutHeight;
		// The first size entry is split on the letter a, and the image height follows the ratio of
		// the second part to the first, computed through an integer value scaled by 300. Example:
		// "600a900" gives aaa = 300*900/600 = 450, and with itemWidth 360 the height is
		// 346*450/300 = 519. An entry without two numeric parts, or a first part of 0, throws.
		if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
			String[] aa = data.getPicturesize().get(0).split("a");
			int aaa = 300 * Integer.valueOf(aa[1]) / Integer.valueOf(aa[0]);
			layoutHeight = (itemWidth - 14) * aaa / 300;
		} else {
			layoutHeight = 200;
		}
		product.layoutHeight = layoutHeight;
		// 设置图片的参数
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setScaleType(ScaleType.FIT_XY);
		layout.could_waterfall_image.setLayoutParams(picParams);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewParams);

		// 计算view的高度
		view.measure(LayoutParams.MATCH_PARENT, 0);
		int height = view.getMeasuredHeight();
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});
		// 保存数据
		product.x = 0;
		// The tile sits at the column's current height. x stays 0 because each column has its own
		// layout.
		product.y = column_height[column];
		product.width = itemWidth - 14;
		product.height = height;
		// 累加计算图片的高度
		column_height[column] = column_height[column] + height;
		// Raising both counters keeps recyle_down_line equal to column_index while nothing below
		// is detached, so the down-scroll handler finds nothing extra to restore.
		recyle_down_line[column]++;
		column_index[column]++;
		// The image field can list several names separated by commas; only the first is loaded and
		// stored as the tile image.
		if (data.getImage().contains(",")) {
			String[] images = data.getImage().split(",");
			if (images.length > 0 && !images.equals("")) {
				mImageWorker.loadImage("http://file.example/uploads/helpLove/300X300/"
						+ images[0], layout.could_waterfall_image, 5);
				product.img = "http://file.example/uploads/helpLove/300X300/"
						+ images[0];
			}
		} else {
			mImageWorker
					.loadImage(
							"http://file.example/uploads/helpLove/300X300/"
									+ data.getImage(),
							layout.could_waterfall_image, 5);
			product.img = "http://file.example/uploads/helpLove/300X300/"
					+ data.getImage();
		}
		// These absolute-layout params replace the LinearLayout params used only for measuring;
		// they place the tile at the Product's x and y inside its column.
		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y,
				product.img);
		view.setLayoutParams(params);

		waterfall_items.get(column).addView(view);
		mArrayLists[column].add(product);

	}

	/**
	 * Type "1" and type "2" open different detail screens. Any other type opens nothing but still
	 * records the tile as the deletion target.
	 */
	private void click(View v, Product product) {
		delete_index = product.columnIndex;
		deleteView = v;
		if (product.Type.equals("1")) {
			Intent intent = new Intent(mContext,
					LoveHelpTeamDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "1");
			intent.putExtras(bundle);
			// The request code depends on the feed on screen, so onActivityResult removes the tile
			// from the matching feed's arrays.
			startActivityForResult(intent, deleteRequestCode());
		} else if (product.Type.equals("2")) {
			Intent intent = new Intent(mContext,
					LoveHelpTeamDetailQiuFenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent, deleteRequestCode());
		}
	}

	/**
	 * Request code of the detail screen for the feed currently shown, matched in onActivityResult.
	 */
	private int deleteRequestCode() {
		return type == 1 ? 11000 : type == 2 ? 12000 : 13000;
	}

	/**
	 * 取得当前高度数组中最小值的下标
	 */
	private int getMinValue(int[] array) {
		// The strict less-than keeps the first minimum. An empty array returns 0.
		int m = 0; // 初始化第一个值为最小值
		final int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) { // 如果有小于当前最小值的
				m = i; // 设置最小值的脚标
			}
		}
		return m;
	}

	/**
	 * The memory cache gets one sixteenth of the memory class reported by Utils, scaled to bytes.
	 * For example, 64 gives 4 MiB. The fetcher's target size is the tile width minus 14 by
	 * itemWidth.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveHelpTeam");
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(mContext) / 16;
		imageCache = new ImageCache(mContext, cacheParams);

		mImageWorker = new ImageFetcher(mContext, itemWidth - 14, itemWidth);

		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);

	}

	/**
	 * Draws the slice at currentAll_page rather than always slice 0, after refilling the list from
	 * the held response. It does not reset the layouts, so callers use it only while the list is
	 * empty and the columns are fresh.
	 */
	private void initAll() {
		no_data_layout_8_1.setVisibility(View.GONE);
		trymyRV_All.setVisibility(View.VISIBLE);
		allTotalPage = helpTeamResponse.getExtraData().getTotalpage();
		All_helpTeamDatas.clear();
		All_helpTeamDatas
				.addAll(helpTeamResponse.getExtraData().getHelpLoves());
		AddItemToContainer0(currentAll_page, page_count);
	}

	private void initZhuiai() {
		no_data_layout_8_2.setVisibility(View.GONE);
		trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
		zhuiaiTotalPage = helpTeamResponseZhuiai.getExtraData().getTotalpage();
		ZhuiAi_helpTeamDatas.clear();
		ZhuiAi_helpTeamDatas.addAll(helpTeamResponseZhuiai.getExtraData()
				.getHelpLoves());
		AddItemToContainer1(currentZhuiAi_page, page_count);
	}

	private void initQiufen() {
		no_data_layout_8_3.setVisibility(View.GONE);
		trymyRV_QiuFen.setVisibility(View.VISIBLE);
		qiufenTotalPage = helpTeamResponseQiufen.getExtraData()
				.getTotalpage();
		QiuFen_helpTeamDatas.clear();
		QiuFen_helpTeamDatas.addAll(helpTeamResponseQiufen.getExtraData()
				.getHelpLoves());
		AddItemToContainer2(currentQiuFen_page, page_count);
	}

	/**
	 * Handles three kinds of result: filter values (10002) and keyword search (10003) from the
	 * screen started with 10004, and deletion (20001) from detail screens started with the feed's
	 * request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The filter path reads sort, sex and city from the shared preferences and clears the
		// keyword, so a filter and a keyword are never combined.
		if (requestCode == 10004 && resultCode == 10002) {
			String key = "";
			int sort = MelvoVikApplication.mPrefs.getInt("LoveHelptype", 0);
			String sex = MelvoVikApplication.mPrefs.getString("LoveHelpsex", "");
			String cityId = MelvoVikApplication.mPrefs.getString("LoveHelpcityId",
					"");
			// Only the feed on screen takes the new filters. Its list, counters and columns are
			// reset before page 1 is fetched, so the result is drawn from slice 0 into empty
			// columns.
			if (type == 1) {
				Z_key = key;
				Z_sort = sort;
				Z_sex = sex;
				Z_cityId = cityId;
				trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
				trymyRV_QiuFen.setVisibility(View.GONE);
				trymyRV_All.setVisibility(View.GONE);
				if (ZhuiAi_helpTeamDatas != null) {
					ZhuiAi_helpTeamDatas.clear();
					currentZhuiAi_page = 0;
					zhuiai_page = 1;
					ZhuiAi_waterfall_container.removeAllViews();
					setInit1();
				}
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(taskListener);
				getHelpLoveZhuiAiTask.execute();// 实例通过execute方法调用这个异步任务
			} else if (type == 2) {
				F_key = key;
				F_sort = sort;
				F_sex = sex;
				F_cityId = cityId;
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				trymyRV_QiuFen.setVisibility(View.VISIBLE);
				trymyRV_All.setVisibility(View.GONE);
				if (QiuFen_helpTeamDatas != null) {
					QiuFen_helpTeamDatas.clear();
					currentQiuFen_page = 0;
					qiufen_page = 1;
					QiuFen_waterfall_container.removeAllViews();
					setInit2();
				}
				getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
				getHelpLoveQiuFenTask.setListener(taskListener);
				getHelpLoveQiuFenTask.execute();// 实例通过execute方法调用这个异步任务
			} else if (type == 0) {
				A_key = key;
				A_sort = sort;
				A_sex = sex;
				A_cityId = cityId;
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				trymyRV_QiuFen.setVisibility(View.GONE);
				trymyRV_All.setVisibility(View.VISIBLE);
				if (All_helpTeamDatas != null) {
					All_helpTeamDatas.clear();
					currentAll_page = 0;
					all_page = 1;
					All_waterfall_container.removeAllViews();
					setInit0();
				}
				getHelpLoveAllTask = new GetHelpLoveAllTask();
				getHelpLoveAllTask.setListener(taskListener);
				getHelpLoveAllTask.execute();// 实例通过execute方法调用这个异步任务
			}
		}
		if (requestCode == 10004 && resultCode == 10003) {
			// A keyword search clears that feed's other filters, so only the keyword applies. The
			// extras are read without a null check.
			final Bundle bundle = data.getExtras();
			String key = bundle.getString("key");
			if (type == 1) {
				Z_key = key;
				Z_sort = 0;
				Z_sex = "";
				Z_cityId = "";
				trymyRV_ZhuiAi.setVisibility(View.VISIBLE);
				trymyRV_QiuFen.setVisibility(View.GONE);
				trymyRV_All.setVisibility(View.GONE);
				if (ZhuiAi_helpTeamDatas != null) {
					ZhuiAi_helpTeamDatas.clear();
					currentZhuiAi_page = 0;
					zhuiai_page = 1;
					ZhuiAi_waterfall_container.removeAllViews();
					setInit1();
				}
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(taskListener);
				getHelpLoveZhuiAiTask.execute();// 实例通过execute方法调用这个异步任务
			} else if (type == 2) {
				F_key = key;
				F_sort = 0;
				F_sex = "";
				F_cityId = "";
				trymyRV_QiuFen.setVisibility(View.VISIBLE);
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				trymyRV_All.setVisibility(View.GONE);
				if (QiuFen_helpTeamDatas != null) {
					QiuFen_helpTeamDatas.clear();
					currentQiuFen_page = 0;
					qiufen_page = 1;
					QiuFen_waterfall_container.removeAllViews();
					setInit2();
				}
				getHelpLoveQiuFenTask = new GetHelpLoveQiuFenTask();
				getHelpLoveQiuFenTask.setListener(taskListener);
				getHelpLoveQiuFenTask.execute();// 实例通过execute方法调用这个异步任务
			} else if (type == 0) {
				A_key = key;
				A_sort = 0;
				A_sex = "";
				A_cityId = "";
				trymyRV_QiuFen.setVisibility(View.GONE);
				trymyRV_ZhuiAi.setVisibility(View.GONE);
				trymyRV_All.setVisibility(View.VISIBLE);
				if (All_helpTeamDatas != null) {
					All_helpTeamDatas.clear();
					currentAll_page = 0;
					all_page = 1;
					All_waterfall_container.removeAllViews();
					setInit0();
				}
				getHelpLoveAllTask = new GetHelpLoveAllTask();
				getHelpLoveAllTask.setListener(taskListener);
				getHelpLoveAllTask.execute();// 实例通过execute方法调用这个异步任务
			}
		}

		// Removes the tile remembered by click() and its Product from its column list. Column
		// heights are not recalculated, so the other tiles keep their positions.
		if (requestCode == 11000 && resultCode == 20001) {
			LoveHelpCenterFragment.removeDeletedItem(ZhuiAi_waterfall_items, recyle_up_line1, recyle_down_line1, column_index1, mArrayLists1, delete_index, deleteView);

		}
		if (requestCode == 12000 && resultCode == 20001) {
			LoveHelpCenterFragment.removeDeletedItem(QiuFen_waterfall_items, recyle_up_line2, recyle_down_line2, column_index2, mArrayLists2, delete_index, deleteView);

		}
		if (requestCode == 13000 && resultCode == 20001) {
			LoveHelpCenterFragment.removeDeletedItem(All_waterfall_items, recyle_up_line0, recyle_down_line0, column_index0, mArrayLists0, delete_index, deleteView);

		}
	}

	// 当滚动的时候判断是不是需要回收view 以及是往下拉，还是往上拉
	private synchronized void dealScroll(int t, int oldt,
			LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		if (Math.abs(t - oldt) >= 50) {
			// 这里的50是指ScrollView滚动的距离要大于50才进行下面的判断是否需要回收View
			final int scroll_height = waterfall_scroll.getMeasuredHeight(); // 算一算ScrollView加上一个屏幕的是不是有可能超出当前列，如果超出了就需要add下一个图片
			if (t > oldt) { // 手指向上滑动
				// 从上面回收，下面add
				directionDownRecyleUp(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			} else if (t < oldt) {
				// 从下面回收，上面add
				directionUpRecyleDown(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			}
		}
	}

	/**
	 * 从上面回收，下面add
	 * 
	 * @param currentLine
	 *            当前所在哪一行
	 * @param scroll_height
	 *            ScrollView的高度
	 * **/
	private void directionDownRecyleUp(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists) {
		// First detaches top tiles whose y lies above t − 3h and counts them in recyle_up_line. It
		// then restores stored Products below the last attached tile while that tile's y is within
		// t + 4h. Example: h = 800 and t = 3000 detach tiles with y < 600 and keep restoring while
		// the last y ≤ 6200.
		for (int i = 0; i < column_count; i++) { // 遍历所有的manager
			int bottomLine;
			View childView = new_waterfall_items.get(i).getChildAt(0); // 得到每个manager第一个的childview
			while (childView != null) {
				MyAbsoluteLayout.LayoutParams params = (MyAbsoluteLayout.LayoutParams) childView
						.getLayoutParams();
				if (params.y < (currentLine - scroll_height * 3)) { // 如果第一个childview的位置在上方回收范围之外，那么就需要移除并回收了
					new_waterfall_items.get(i).removeView(childView); // 移除
					mRemovedViewQueue.offer(childView);
					recyle_up_line[i]++;
				} else {
					break;
				}
				childView = new_waterfall_items.get(i).getChildAt(0); // 从新从manager中再得到第一个view，
			}

			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1); // 得到每个manager最后一个的childview
			// A column with no attached views has nothing to extend below, so the pass moves on to
			// the next column.
			if (childView == null) {
				continue;
			}
			bottomLine = ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;
			while (childView != null
					&& bottomLine <= (scroll_height * 4 + currentLine)) { // 最后一个childview还在下方加载范围内，就在下面继续add
				View viewLayout = null;
				FallLayout layout;
				viewLayout = mRemovedViewQueue.poll(); // 从已经移除的队列中尝试取出一个已经存在的回收view，这样就是为了避免一直生成新的view
				if (viewLayout == null) { // 如果已经存放的回收view队列没有可回收的view，那么生成新的
					layout = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image); // 找到在waterfallitem里面的控件
					viewLayout.setTag(layout); // 设置绑定集合
				} else {
					layout = (FallLayout) viewLayout.getTag(); // 从新从中得到存储的数据
				}
				// Only Products that were detached earlier, those below index column_index, can be
				// restored here; new tiles come only from AddItemToContainer.
				if (recyle_down_line[i] < column_index[i]) { // 如果存储的图片位置小于当前位置
					// 设置图片内容
					Product product = (Product) mArrayLists[i]
							.get(recyle_down_line[i]);
					// 先设置没有图片
					layout.could_waterfall_image.setImageBitmap(null);
					setItemData(viewLayout, layout, product);
					// Tracking the restored Product's y makes the loop stop once the column
					// reaches the lower edge of the window.
					bottomLine = product.y;
					recyle_down_line[i]++;
					new_waterfall_items.get(i).addView(viewLayout);
				} else {
					break;
				}
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1); // 从新从manager中再得到最后一个view，
			}
		}
	}

	/**
	 * 从下面回收，上面add
	 * 
	 * @param currentLine
	 *            当前所在哪一行
	 * @param scroll_height
	 *            ScrollView的高度
	 * **/
	private void directionUpRecyleDown(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		// Mirror of directionDownRecyleUp. It detaches bottom tiles below t + 4h, then restores
		// earlier Products at the top while the first tile's y is at least t − 3h.
		for (int i = 0; i < column_count; i++) {// 遍历所有manager
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1); // 得到每个manager最后一个的childview
			while (childView != null) {
				MyAbsoluteLayout.LayoutParams params = (MyAbsoluteLayout.LayoutParams) childView
						.getLayoutParams();
				if (params.y > (scroll_height * 4 + currentLine)) { // 超出下方范围的view移除并回收
					new_waterfall_items.get(i).removeView(childView); // 移除
					mRemovedViewQueue.offer(childView); // add到removedView列表中回收
					// Lowering the counter makes this Product the first one restored when
					// scrolling down again.
					recyle_down_line[i]--;
				} else {
					break;
				}
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1); // 从新从manager中再得到最后一个view，
			}

			childView = new_waterfall_items.get(i).getChildAt(0); // 得到每个manager第一个的childview
			if (childView == null) {
				break;
			}
			int topLine = ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;
			while (childView != null
					&& topLine >= (currentLine - scroll_height * 3)) { // 第一个childview还在上方加载范围内，就在上面继续add
				// A value below 0 means no tile above is detached in this column, so there is
				// nothing to restore at the top.
				if (recyle_up_line[i] < 0) { // 表示当前管理器已经没有可以回收的View了
					break;
				}
				View viewLayout = null;
				FallLayout layout;
				viewLayout = mRemovedViewQueue.poll(); // 从已经移除的队列中尝试取出一个已经存在的回收view，这样就是为了避免一直生成新的view
				if (viewLayout == null) { // 如果已经存放的回收view队列没有可回收的view，那么生成新的
					layout = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image); // 找到在waterfallitem里面的控件
					viewLayout.setTag(layout); // 设置绑定集合
				} else {
					layout = (FallLayout) viewLayout.getTag(); // 从新从中得到存储的数据
				}
				// 设置图片内容
				Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);
				setItemData(viewLayout, layout, product);
				topLine = product.y;
				recyle_up_line[i]--;
				// Inserting at index 0 keeps the children in y order, so getChildAt(0) stays the
				// topmost tile and the last child the lowest.
				new_waterfall_items.get(i).addView(viewLayout, 0);
				childView = new_waterfall_items.get(i).getChildAt(0); // 从新从manager中再得到第一个view，
			}
		}
	}

	/**
	 * Reapplies a stored Product to a recycled or new view: image height, absolute position, image
	 * URL and click handler. The handler is set again because a reused view still holds the
	 * previous Product's handler.
	 */
	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		// 设置当前的图片的大小
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);

		MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y,
				product.img);
		viewLayout.setLayoutParams(params2);
		mImageWorker.loadImage(product.img, layout.could_waterfall_image, true,
				5);
		viewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});
	}

	/**
	 * clear() must run before clearCaches, because it looks bitmaps up in the memory cache in
	 * order to recycle them.
	 */
	public void onDestroy() {

		clear();
		imageCache.clearCaches();
		System.gc();
		super.onDestroy();
	}

	/**
	 * For each item of every feed, recycles and removes the first image's bitmap from the memory
	 * cache, building the URL the same way AddImage does. It then empties and drops all three
	 * containers; afterwards they are null, so nothing may draw into them.
	 */
	private void clear() {
		if (ZhuiAi_helpTeamDatas != null) {
			for (int i = 0; i < ZhuiAi_helpTeamDatas.size(); i++) {
				if (ZhuiAi_helpTeamDatas.get(i).getImage().contains(",")) {
					String[] images = ZhuiAi_helpTeamDatas.get(i).getImage()
							.split(",");
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ images[0]);
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ images[0]);
					}
				} else {
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ ZhuiAi_helpTeamDatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ ZhuiAi_helpTeamDatas.get(i)
												.getImage());
					}
				}
			}
		}
		if (QiuFen_helpTeamDatas != null) {
			for (int i = 0; i < QiuFen_helpTeamDatas.size(); i++) {
				if (QiuFen_helpTeamDatas.get(i).getImage().contains(",")) {
					String[] images = QiuFen_helpTeamDatas.get(i).getImage()
							.split(",");
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ images[0]);
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ images[0]);
					}
				} else {
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ QiuFen_helpTeamDatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ QiuFen_helpTeamDatas.get(i)
												.getImage());
					}
				}
			}
		}
		if (All_helpTeamDatas != null) {
			for (int i = 0; i < All_helpTeamDatas.size(); i++) {
				if (All_helpTeamDatas.get(i).getImage().contains(",")) {
					String[] images = All_helpTeamDatas.get(i).getImage()
							.split(",");
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ images[0]);
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ images[0]);
					}
				} else {
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/"
									+ All_helpTeamDatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.example/uploads/helpLove/300X300/"
										+ All_helpTeamDatas.get(i).getImage());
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
		if (All_waterfall_container != null) {
			All_waterfall_container.removeAllViews();
			All_waterfall_container = null;
		}
		System.gc();
	}

	/**
	 * 线程： 获取爱心互助
	 * */
	private class GetHelpLoveAllMoreTask extends GenericTask {
		/**
		 * In the task's background step it only writes helpTeamResponse, which taskListener reads
		 * afterwards. It requests all_page as already advanced by onBottom, with 10 items per page
		 * to match page_count.
		 */
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(type, A_sort, all_page, A_cityId,
					"", A_sex, A_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Always requests page 1 with the all feed's filters; the tab listener, onCreateView and
	 * onActivityResult rely on this to start the feed over.
	 */
	private class GetHelpLoveAllTask extends GenericTask {
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(type, A_sort, 1, A_cityId, "",
					A_sex, A_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Requests qiufen_page with the F filters; taskListener rolls the counter back when the result
	 * is not "200".
	 */
	private class GetHelpLoveQiuFenMoreTask extends GenericTask {
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseQiufen = api.helpLove(type, F_sort, qiufen_page,
					F_cityId, "", F_sex, F_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * First page of feed 2 with the F filters, used on first selection and after a filter change.
	 */
	private class GetHelpLoveQiuFenTask extends GenericTask {
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseQiufen = api.helpLove(type, F_sort, 1, F_cityId,
					"", F_sex, F_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Requests zhuiai_page with the Z filters; the page was raised by onBottom before this task
	 * started.
	 */
	private class GetHelpLoveZhuiAiMoreTask extends GenericTask {
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseZhuiai = api.helpLove(type, Z_sort, zhuiai_page,
					Z_cityId, "", Z_sex, Z_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * First page of feed 1 with the Z filters; taskListener caches it and draws it through
	 * initZhuiai.
	 */
	private class GetHelpLoveZhuiAiTask extends GenericTask {
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseZhuiai = api.helpLove(type, Z_sort, 1, Z_cityId,
					"", Z_sex, Z_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Sends the same request as GetHelpLoveAllTask. Only taskListener's handling differs: no
	 * progress dialog, and a full reset of feed 0 before drawing.
	 */
	private class RefreshHelpLoveAllTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			/*** 刷新页面 *****/
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.helpLove(type, A_sort, 1, A_cityId, "",
					A_sex, A_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Same request as GetHelpLoveQiuFenTask; taskListener resets feed 2 completely before drawing
	 * the result.
	 */
	private class RefreshHelpLoveQiuFenTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			/*** 刷新页面 *****/
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseQiufen = api.helpLove(type, F_sort, 1, F_cityId,
					"", F_sex, F_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Same request as GetHelpLoveZhuiAiTask; taskListener resets feed 1 completely before drawing
	 * the result.
	 */
	private class RefreshHelpLoveZhuiAiTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			/*** 刷新页面 *****/
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponseZhuiai = api.helpLove(type, Z_sort, 1, Z_cityId,
					"", Z_sex, Z_key, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Shows a bottom dialog with two publish choices. The first opens its editor directly. The
	 * second requires the login flag in preferences; otherwise Util.Login is called and the dialog
	 * stays open.
	 */
	private void Dialog() {
		dialog = new Dialog(mContext);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.tab_helplove_publish_dialog, null);
		// The dialog returned by Util.getDialog replaces the one created just above, and the click
		// handlers dismiss that returned instance.
		dialog = Util.getDialog(mContext, view, dialog, R.style.myDialog, "bottom",
				false);
		TextView zhuiai = (TextView) view.findViewById(R.id.zhuiai);
		LinearLayout qiufen = (LinearLayout) view.findViewById(R.id.qiufen);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		zhuiai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpEditZhuiAiActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
				dialog.dismiss();
			}
		});
		qiufen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					dialog.dismiss();
					Intent intent = new Intent(mContext,
							InfoEditActivity.class);
					startActivity(intent);
				} else {
					Util.Login(mContext);
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
