/*
 * Shows the signed-in user's own content in four sections picked from a radio group: a two-column
 * waterfall of love-help items, a paged list of dynamic posts, a view pager of letter grids and a
 * list of post-bar zones. A dialog switches between a "published" variant (type 1) and a "held"
 * variant (type 2). Background GenericTask subclasses write API responses into fragment fields.
 * The one shared TaskListener then works out which task finished, caches successful love and
 * dynamic responses in ACache under keys that end with the user's number, and fills the matching
 * lists. The waterfall puts each item into the shorter column at an absolute y offset, and while
 * the scroll view moves it detaches item views far off screen and reuses them through a queue.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetMyCenterBiaoData;
import com.melvovik.data.GetMyCenterBiaoResponse;
import com.melvovik.data.GetMyCenterHaoData;
import com.melvovik.data.GetMyCenterHaoResponse;
import com.melvovik.data.GetMyCenterLoveData;
import com.melvovik.data.GetMyCenterLoveResponse;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.InfoEditActivity;
import com.melvovik.fengxin.LoveHelpEditZhuiAiActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ACache;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;
import com.melvovik.ui.adapter.TabMineDynamicListAdapter;
import com.melvovik.ui.adapter.TabMineGridviewAdapter;
import com.melvovik.view.FallLayout;
import com.melvovik.view.LazyScrollView;
import com.melvovik.view.MyAbsoluteLayout;
import com.melvovik.view.Product;
import com.melvovik.view.TryRefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Holds every piece of UI and paging state for the four sections. Each task writes into fields
 * here and the listener reads them back, so a task's response field is only meaningful once its
 * onPostExecute branch has run.
 */
public class TabMineFragment extends Fragment {
	private Context mContext;
	/**
	 * Running pixel height of each waterfall column. AddLoveImage places the next item at the top
	 * of this value in the shortest column, then adds the item's measured height to it.
	 */
	private int[] column_height_love;
	/**
	 * Per column, the index in mArrayLists_love of the next product below the last attached view.
	 * Each add raises it, and detaching a bottom view during upward scrolling lowers it.
	 */
	private int[] recyle_down_line_love;
	/**
	 * Per column, the index of the product just above the first attached view. It starts at -1,
	 * meaning nothing is above, rises when a top view is detached and falls when one is
	 * re-attached.
	 */
	private int[] recyle_up_line_love;
	/**
	 * Count of products ever placed in each column. Re-attaching below stops once recyle_down_line
	 * reaches this value, because later products do not exist yet.
	 */
	private int[] column_index_love;
	private LinearLayout love_waterfall_container;
	/**
	 * Rebuilt by setLoveInit with one MyAbsoluteLayout per column. Children carry absolute y
	 * positions, so a detached view can be re-added without moving its neighbours.
	 */
	private ArrayList<MyAbsoluteLayout> love_waterfall_items;// 该容器为几列就初始化几个列网格，与Queue配合使用
	/**
	 * Pull-to-refresh wrapper around the waterfall scroll view. It triggers the refresh tasks on
	 * pull-down and the "more" tasks on reaching the bottom.
	 */
	private TryRefreshableView love_RV;
	private LinearLayout no_layout;
	private LazyScrollView love_waterfall_scroll;
	private GetHelpPublishLoveTask getHelpLoveTask;
	private GetHelpPublishLoveTask2 getHelpLoveTask2;
	private RefreshHelpPublishLoveTask refreshHelpPublishLoveTask;
	private RefreshHelpPublishLoveTask2 refreshHelpPublishLoveTask2;
	private GetHelpPublishMoreLoveTask getHelpPublishMoreLoveTask;
	private GetHelpPublishMoreLoveTask2 getHelpPublishMoreLoveTask2;
	private ImageResizer mImageWorker;
	private LayoutInflater inflater;
	private ACache mCache;
	/**
	 * love_p and hao_p (and their _g forms for type 2) become true once a successful response has
	 * been bound to the views. After that, switching back restores from the stored per-type list
	 * instead of parsing the response again. biao_p and post_p stop the radio group from fetching
	 * letters and zones again after one successful load.
	 */
	private boolean love_p = false;
	private boolean biao_p = false;
	private boolean hao_p = false;
	private boolean post_p = false;
	private boolean love_g = false;
	private boolean biao_g = false;
	private boolean hao_g = false;
	private boolean post_g = false;
	private TextView text_no;
	ImageCache imageCache = null;
	// type为1表示我发表的，为2表示我收藏的
	private int type = 1;
	// 1为爱心助人，2为信件，3为动态，4为贴吧
	private int app = 1;
	// 加爱心瀑布
	private int itemWidth;
	/**
	 * Two columns. itemWidth is the screen width divided by this value, and every per-column array
	 * is sized from it.
	 */
	private int column_count = 2;
	/**
	 * Items drawn per waterfall page, matching the page size of 10 sent to the API.
	 * AddItemToContainerLovePublish(p, 10) covers indexes p*10 through p*10+9.
	 */
	private int page_count = 10;
	/**
	 * Item views detached by scroll recycling wait here. Both AddLoveImage and the refill loops
	 * poll this queue first and inflate a new view only when it returns null.
	 */
	private Queue<View> mRemovedViewQueue_love = new LinkedList<View>();
	/**
	 * current_page_p and current_page_g are the 0-based index of the last waterfall page drawn
	 * from loveDatas. lovePage_p and lovePage_g are the 1-based server page last requested. The
	 * loveToatalpage fields hold the server's total page counts.
	 */
	private int current_page_p = 0;
	private int current_page_g = 0;
	private int loveToatalpage_p = 0;
	private int lovePage_p = 1;
	private int loveToatalpage_g = 0;
	private int lovePage_g = 1;
	GetMyCenterLoveResponse mGetMyCenterLoveResponsePublish;
	GetMyCenterLoveResponse mGetMyCenterLoveResponseHold;
	/**
	 * loveDatas is the list the waterfall actually draws from. loveDatas_p and loveDatas_g keep
	 * the published and held items apart, so switching type can rebuild the columns without a
	 * network call.
	 */
	List<GetMyCenterLoveData> loveDatas = new ArrayList<GetMyCenterLoveData>();
	List<GetMyCenterLoveData> loveDatas_g = new ArrayList<GetMyCenterLoveData>();
	List<GetMyCenterLoveData> loveDatas_p = new ArrayList<GetMyCenterLoveData>();
	/**
	 * One list of Product per column, in the same order the items were added. Scroll recycling
	 * reads saved positions and image addresses from it by index.
	 */
	private ArrayList[] mArrayLists_love;
	private View view;
	private Display display;
	private RadioGroup radioGroup;
	private TextView message_btn;
	private Button per_btn, publish_btn;
	private RadioButton help_btn, hao_btn;
	private ViewPager viewPager;
	private MyViewPagerAdapter adapter;
	private Map<Integer, GridView> map;
	GetMyCenterBiaoResponse mGetMyCenterBiaoResponse;
	List<GetMyCenterBiaoData> biaoDatas = new ArrayList<GetMyCenterBiaoData>();
	/**
	 * initViews builds exactly this many GridViews. Each one gets the whole letter list together
	 * with its own page index.
	 */
	private int viewTotalpage = 6;
	private int biaoPage;
	private int biaoToatalpage;
	private RTPullListView listview2, mine_listview;
	private int sort = 3;
	private View footView2, footerView3;
	private ProgressBar moreProgressBar2;
	/**
	 * Dynamic-list paging: current 1-based page and server total, kept separately for published
	 * and held.
	 */
	private int haoPage_p = 1;
	private int totalhaoPage_p = 0;
	private int haoPage_g = 1;
	private int totalhaoPage_g = 0;
	private TabMineDynamicListAdapter ladapter;
	private PostBarAdapter mine_adapter;
	GetMyCenterHaoResponse mGetMyCenterHaoResponsePublish,mGetMyCenterHaoResponseHold;
	/**
	 * ladapter is built over this exact list object, so every update clears and refills it in
	 * place instead of assigning a new list. haoDatas_p and haoDatas_g keep each type's items for
	 * quick switching.
	 */
	List<GetMyCenterHaoData> haoDatas = new ArrayList<GetMyCenterHaoData>();
	List<GetMyCenterHaoData> haoDatas_p = new ArrayList<GetMyCenterHaoData>();
	List<GetMyCenterHaoData> haoDatas_g = new ArrayList<GetMyCenterHaoData>();
	/**
	 * Shared by all three post-bar tasks. The listener reads whatever the most recently finished
	 * of them wrote.
	 */
	private PostBarResponse response;
	GetPostBarMineTask getPostBarMineTask;
	GetPostBarMineMoreTask getPostBarMineMoreTask;
	GetPostBarMineReflashTask getPostBarMineReflashTask;
	private String id = "";
	private GetDynamicTask getDynamicTask;
	private GetDynamicTask2 getDynamicTask2;
	private GetDynamicMoreTask getDynamicMoreTask;
	private GetDynamicMoreTask2 getDynamicMoreTask2;
	private GetDynamicReflashTask getDynamicReflashTask;
	private GetDynamicReflashTask2 getDynamicReflashTask2;
	private GetLetterListTask getLetterListTask;
	/**
	 * Post-bar paging. minepage is raised by the footer click before the "more" task reads it.
	 */
	private int mine_totalpage = 0;
	private int minepage = 1;
	Dialog dialog;
	Dialog dialog2;
	Dialog dialog3;
	/**
	 * Replaced by the first successful load and handed to the new PostBarAdapter. Later loads
	 * change this same list with addAll or clear.
	 */
	List<PostBarData> minedatas = new ArrayList<PostBarData>();
	/**
	 * Choosing a section first hides all four content views and the empty-state layout, then shows
	 * one. For the help and dynamic sections, three cases decide what happens for the current
	 * type. If no response is held (neither loaded nor cached), it fetches. If a response exists
	 * but was never bound, it binds it. If it was already bound, it restores the view from the
	 * stored per-type list.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// Post bar: the zone list is fetched only until the first success. After that the
			// existing adapter is simply shown again.
			case R.id.post_btn:
				app = 4;
				radioGroup.setBackgroundResource(R.drawable.radio_4);
				if (!post_p) {
					getPostBarMineTask = new GetPostBarMineTask();
					getPostBarMineTask.setListener(listener);
					getPostBarMineTask.execute();
				}
				love_RV.setVisibility(View.GONE);
				listview2.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				mine_listview.setVisibility(View.VISIBLE);
				no_layout.setVisibility(View.GONE);
				break;
			case R.id.help_btn:
				love_RV.setVisibility(View.GONE);
				listview2.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				mine_listview.setVisibility(View.GONE);
				no_layout.setVisibility(View.GONE);
				app = 1;
				radioGroup.setBackgroundResource(R.drawable.post_radio_left);
				// Both buttons get the same text colour, so neither appears selected by colour
				// here. The radio group background drawable marks the choice instead.
				help_btn.setTextColor(getResources().getColor(
						R.color.content_text));
				hao_btn.setTextColor(getResources().getColor(
						R.color.content_text));
				if (type == 1) {
					if (mGetMyCenterLoveResponsePublish == null) {
						getHelpLoveTask = new GetHelpPublishLoveTask();
						getHelpLoveTask.setListener(listener);
						getHelpLoveTask.execute();
					} else {
						if (!love_p) {
							initLovePublish();
						} else {
							// A restore rebuilds the waterfall from scratch. The container was
							// emptied, so setLoveInit recreates the columns with zero heights,
							// then all stored items are drawn as one page. For example, 23 items
							// make AddItemToContainerLovePublish(0, 23) loop over i = 0..22.
							if (loveDatas_p.size() > 0) {
								love_RV.setVisibility(View.VISIBLE);
								loveDatas.clear();
								loveDatas.addAll(loveDatas_p);
								love_waterfall_container.removeAllViews();
								setLoveInit();
								AddItemToContainerLovePublish(0,
										loveDatas.size());
							} else {
								no_layout.setVisibility(View.VISIBLE);
								love_RV.setVisibility(View.GONE);
							}
						}
					}
				} else if (type == 2) {
					if (mGetMyCenterLoveResponseHold == null) {
						getHelpLoveTask2 = new GetHelpPublishLoveTask2();
						getHelpLoveTask2.setListener(listener);
						getHelpLoveTask2.execute();
					} else {
						if (!love_g) {
							initLoveHold();
						} else {
							if (loveDatas_g.size() > 0) {
								love_RV.setVisibility(View.VISIBLE);
								loveDatas.clear();
								loveDatas.addAll(loveDatas_g);
								love_waterfall_container.removeAllViews();
								setLoveInit();
								AddItemToContainerLovePublish(0,
										loveDatas.size());
							} else {
								no_layout.setVisibility(View.VISIBLE);
								love_RV.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			case R.id.hao_btn:
				love_RV.setVisibility(View.GONE);
				listview2.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				mine_listview.setVisibility(View.GONE);
				no_layout.setVisibility(View.GONE);
				app = 3;
				radioGroup.setBackgroundResource(R.drawable.post_radio_right);
				help_btn.setTextColor(getResources().getColor(
						R.color.content_text));
				hao_btn.setTextColor(getResources().getColor(
						R.color.content_text));
				if (type == 1) {
					if (mGetMyCenterHaoResponsePublish == null) {
						getDynamicTask = new GetDynamicTask();
						getDynamicTask.setListener(listener);
						getDynamicTask.execute();
					} else {
						if (!hao_p) {
							initHaoPublish();
						} else {
							// The dynamic list restores by copying the per-type items into the
							// adapter's backing list and notifying the adapter. No view rebuild is
							// needed.
							if (haoDatas_p.size() > 0) {
								haoDatas.clear();
								haoDatas.addAll(haoDatas_p);
								ladapter.notifyDataSetChanged();
								listview2.setVisibility(View.VISIBLE);
							} else {
								no_layout.setVisibility(View.VISIBLE);
								listview2.setVisibility(View.GONE);
							}
						}
					}
				} else if (type == 2) {
					if (mGetMyCenterHaoResponseHold == null) {
						getDynamicTask2 = new GetDynamicTask2();
						getDynamicTask2.setListener(listener);
						getDynamicTask2.execute();
					} else {
						if (!hao_g) {
							initHaoHold();
						} else {
							if (haoDatas_g.size() > 0) {
								haoDatas.clear();
								haoDatas.addAll(haoDatas_g);
								ladapter.notifyDataSetChanged();
								listview2.setVisibility(View.VISIBLE);
							} else {
								no_layout.setVisibility(View.VISIBLE);
								listview2.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			// Letters: the view pager is shown at once, even while the fetch is still running. The
			// grids appear when the task's branch calls initViews.
			case R.id.biao_btn:
				app = 2;
				radioGroup.setBackgroundResource(R.drawable.radio_2);
				if (!biao_p) {
					getLetterListTask = new GetLetterListTask();
					getLetterListTask.setListener(listener);
					getLetterListTask.execute();
				}
				love_RV.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.GONE);
				mine_listview.setVisibility(View.GONE);
				no_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives every task in the fragment. onPostExecute dispatches on the task's class, and each
	 * branch acts only for TaskResult.OK. Each branch reads the response field its task wrote. If
	 * that field is null, the branch changes nothing beyond hiding the empty-state layout.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetPostBarMineTask && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (response != null) {
					// Code "200" means success. Any other code shows the server message in the
					// empty-state layout and passes the response to ExceptionUtil.
					if (response.getCode().equals("200")) {
						post_p = true;
						minedatas = response.getExtraData().getData();
						mine_totalpage = response.getExtraData().getTotalpage();
						mine_adapter = new PostBarAdapter(getActivity(),
								minedatas);
						mine_listview.setAdapter(mine_adapter);
						// The footer is hidden on the last page. For example, with a total of 3
						// the footer shows at minepage 1, and after two more loads minepage is 3
						// and the footer hides.
						if (mine_totalpage == 1 || minepage == mine_totalpage)
							footerView3.setVisibility(View.GONE);
						else
							footerView3.setVisibility(View.VISIBLE);
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(response.getMessage());
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
			}
			if (task instanceof GetPostBarMineMoreTask
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						// Appends the next page to the list the adapter already holds. minepage
						// was raised by the footer click before this task was started.
						minedatas.addAll(getdatas);
						mine_adapter.notifyDataSetChanged();
						if (mine_totalpage == 1 || minepage == mine_totalpage)
							footerView3.setVisibility(View.GONE);
						else
							footerView3.setVisibility(View.VISIBLE);
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(response.getMessage());
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				mine_listview.setSelectionfoot();
			}
			if (task instanceof GetPostBarMineReflashTask
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				mine_listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						// Refresh swaps the contents in place so the adapter keeps its list. It
						// puts minepage back to 1 and shows the footer only when the known total
						// is more than one page.
						minedatas.clear();
						minedatas.addAll(getdatas);
						mine_adapter.notifyDataSetChanged();
						if (mine_totalpage > 1) {
							minepage = 1;
							footerView3.setVisibility(View.VISIBLE);
						}
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(response.getMessage());
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				mine_listview.setSelectionfoot();
			}
			// A first dynamic load caches the response under a key ending with the user's number,
			// which is the same key onCreateView reads back, then binds it through initHaoPublish.
			if (task instanceof GetDynamicTask && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterHaoResponsePublish != null) {
					if (mGetMyCenterHaoResponsePublish.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterHaoResponsePublish"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterHaoResponsePublish);
						initHaoPublish();
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponsePublish.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponsePublish);
					}
				}
			}
			if (task instanceof GetDynamicMoreTask && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterHaoResponsePublish != null) {
					if (mGetMyCenterHaoResponsePublish.getCode().equals("200")) {
						// "More" appends the new page to both the type-1 store and the adapter's
						// list, because the displayed list mirrors the store while type 1 is
						// showing.
						haoDatas_p.addAll(mGetMyCenterHaoResponsePublish
								.getExtraData().getData());
						haoDatas.addAll(mGetMyCenterHaoResponsePublish
								.getExtraData().getData());
						ladapter.notifyDataSetChanged();
						if (totalhaoPage_p == 1 || haoPage_p == totalhaoPage_p)
							footView2.setVisibility(View.GONE);
						else
							footView2.setVisibility(View.VISIBLE);
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponsePublish.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponsePublish);
					}
				}
				// Moves the list to its footer after the load, and the footer spinner started by
				// the click is hidden again.
				listview2.setSelectionfoot();
				moreProgressBar2.setVisibility(View.GONE);
			}
			if (task instanceof GetDynamicReflashTask
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				listview2.onRefreshComplete();
				if (mGetMyCenterHaoResponsePublish != null) {
					if (mGetMyCenterHaoResponsePublish.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterHaoResponsePublish"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterHaoResponsePublish);
						// Refresh replaces the whole type-1 store with page 1 and updates the
						// cache. haoPage_p goes back to 1 only when more than one page exists.
						haoDatas_p.clear();
						haoDatas.clear();
						haoDatas_p.addAll(mGetMyCenterHaoResponsePublish
								.getExtraData().getData());
						haoDatas.addAll(haoDatas_p);
						ladapter.notifyDataSetChanged();
						if (totalhaoPage_p > 1) {
							haoPage_p = 1;
							footView2.setVisibility(View.VISIBLE);
						}
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponsePublish.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponsePublish);
					}
				}
				moreProgressBar2.setVisibility(View.GONE);
			}
			if (task instanceof GetDynamicTask2 && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterHaoResponseHold != null) {
					if (mGetMyCenterHaoResponseHold.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterHaoResponseHold"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterHaoResponseHold);
						initHaoHold();
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponseHold);
					}
				}
			}
			// Held-items counterpart of the "more" branch above, using haoDatas_g and haoPage_g.
			if (task instanceof GetDynamicMoreTask2 && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterHaoResponseHold != null) {
					if (mGetMyCenterHaoResponseHold.getCode().equals("200")) {
						haoDatas_g.addAll(mGetMyCenterHaoResponseHold
								.getExtraData().getData());
						haoDatas.addAll(mGetMyCenterHaoResponseHold
								.getExtraData().getData());
						ladapter.notifyDataSetChanged();
						if (totalhaoPage_g == 1 || haoPage_g == totalhaoPage_g)
							footView2.setVisibility(View.GONE);
						else
							footView2.setVisibility(View.VISIBLE);
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponseHold);
					}
				}
				listview2.setSelectionfoot();
				moreProgressBar2.setVisibility(View.GONE);
			}
			if (task instanceof GetDynamicReflashTask2
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				listview2.onRefreshComplete();
				if (mGetMyCenterHaoResponseHold != null) {
					if (mGetMyCenterHaoResponseHold.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterHaoResponseHold"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterHaoResponseHold);
						haoDatas_g.clear();
						haoDatas.clear();
						haoDatas_g.addAll(mGetMyCenterHaoResponseHold
								.getExtraData().getData());
						haoDatas.addAll(haoDatas_g);
						ladapter.notifyDataSetChanged();
						if (totalhaoPage_g > 1) {
							haoPage_g = 1;
							footView2.setVisibility(View.VISIBLE);
						}
					} else {
						footView2.setVisibility(View.GONE);
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterHaoResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterHaoResponseHold);
					}
				}
				moreProgressBar2.setVisibility(View.GONE);
			}
			// Letters: on success biaoDatas is pointed at the response's list and initViews builds
			// new grid adapters over it, so the pager reflects the latest type.
			if (task instanceof GetLetterListTask && result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterBiaoResponse != null) {
					if (mGetMyCenterBiaoResponse.getCode().equals("200")) {
						biao_p = true;
						biaoToatalpage = mGetMyCenterBiaoResponse
								.getExtraData().getTotalpage();
						biaoDatas.clear();
						biaoDatas = mGetMyCenterBiaoResponse.getExtraData()
								.getData();
						initViews();
						viewPager.setVisibility(View.VISIBLE);
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterBiaoResponse.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterBiaoResponse);
					}
				}
			}
			// The first published love load is cached and then drawn by initLovePublish. Unlike
			// the other failure branches, this one does not call ExceptionUtil.
			if (task instanceof GetHelpPublishLoveTask
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponsePublish != null) {
					if (mGetMyCenterLoveResponsePublish.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterLoveResponsePublish"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterLoveResponsePublish);
						initLovePublish();
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponsePublish.getMessage());
					}
				}
			}
			// Refresh resets the waterfall completely. Counters go back to page 0 and server page
			// 1, the columns are rebuilt, page 0 (up to 10 items) is drawn, and the total page
			// count is read again.
			if (task instanceof RefreshHelpPublishLoveTask
					&& result == TaskResult.OK) {
				love_RV.finishRefresh();
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponsePublish != null) {
					if (mGetMyCenterLoveResponsePublish.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterLoveResponsePublish"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterLoveResponsePublish);
						love_RV.setVisibility(View.VISIBLE);
						loveDatas.clear();
						loveDatas_p.clear();
						current_page_p = 0;
						lovePage_p = 1;
						love_waterfall_container.removeAllViews();
						setLoveInit();
						loveDatas_p.addAll(mGetMyCenterLoveResponsePublish
								.getExtraData().getData());
						loveDatas.addAll(loveDatas_p);
						AddItemToContainerLovePublish(current_page_p,
								page_count);
						loveToatalpage_p = mGetMyCenterLoveResponsePublish
								.getExtraData().getTotalpage();
					} else {
						loveDatas.clear();
						current_page_p = 0;
						lovePage_p = 1;
						love_waterfall_container.removeAllViews();
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponsePublish.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterLoveResponsePublish);
					}
				}
			}
			// Rebuilds loveDatas from the full type-1 store but draws only the next slice.
			// ++current_page_p turns 0 into 1, which adds indexes 10..19 and leaves the views
			// already drawn in place.
			if (task instanceof GetHelpPublishMoreLoveTask
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponsePublish != null) {
					if (mGetMyCenterLoveResponsePublish.getCode().equals("200")) {
						loveDatas.clear();
						loveDatas_p.addAll(mGetMyCenterLoveResponsePublish
								.getExtraData().getData());
						loveDatas.addAll(loveDatas_p);
						AddItemToContainerLovePublish(++current_page_p,
								page_count);
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponsePublish.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterLoveResponsePublish);
					}
				}
			}
			if (task instanceof GetHelpPublishLoveTask2
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponseHold != null) {
					if (mGetMyCenterLoveResponseHold.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterLoveResponseHold"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterLoveResponseHold);
						initLoveHold();
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterLoveResponseHold);
					}
				}
			}
			// Held-items refresh, mirroring the published refresh with the _g counters and store.
			if (task instanceof RefreshHelpPublishLoveTask2
					&& result == TaskResult.OK) {
				love_RV.finishRefresh();
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponseHold != null) {
					if (mGetMyCenterLoveResponseHold.getCode().equals("200")) {
						mCache.put("TabMineGetMyCenterLoveResponseHold"
								+ MelvoVikApplication.mPrefs.getString("number", ""),
								mGetMyCenterLoveResponseHold);
						love_RV.setVisibility(View.VISIBLE);
						loveDatas.clear();
						loveDatas_g.clear();
						current_page_g = 0;
						lovePage_g = 1;
						love_waterfall_container.removeAllViews();
						setLoveInit();
						loveDatas_g.addAll(mGetMyCenterLoveResponseHold
								.getExtraData().getData());
						loveDatas.addAll(loveDatas_g);
						AddItemToContainerLovePublish(current_page_g,
								page_count);
						loveToatalpage_g = mGetMyCenterLoveResponseHold
								.getExtraData().getTotalpage();
					} else {
						loveDatas_g.clear();
						current_page_g = 0;
						lovePage_g = 1;
						love_waterfall_container.removeAllViews();
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterLoveResponseHold);
					}
				}
			}
			// Held-items "more": draws the next page slice of loveDatas_g after incrementing
			// current_page_g.
			if (task instanceof GetHelpPublishMoreLoveTask2
					&& result == TaskResult.OK) {
				no_layout.setVisibility(View.GONE);
				if (mGetMyCenterLoveResponseHold != null) {
					if (mGetMyCenterLoveResponseHold.getCode().equals("200")) {
						loveDatas.clear();
						loveDatas_g.addAll(mGetMyCenterLoveResponseHold
								.getExtraData().getData());
						loveDatas.addAll(loveDatas_g);
						AddItemToContainerLovePublish(++current_page_g,
								page_count);
					} else {
						no_layout.setVisibility(View.VISIBLE);
						text_no.setText(mGetMyCenterLoveResponseHold.getMessage());
						ExceptionUtil.Exception(getActivity(),
								mGetMyCenterLoveResponseHold);
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Plain factory. The fragment takes no arguments and reads the user's number from preferences
	 * instead.
	 */
	public static Fragment instance() {
		TabMineFragment fragment = new TabMineFragment();
		return fragment;
	}

	/**
	 * The order of these steps matters. itemWidth must exist before the waterfall columns and the
	 * image fetcher are sized. findViewById must run before setListener and initAdapter touch the
	 * views. Cached responses are restored after that. Only the published love section is shown at
	 * start, fetched when nothing was cached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_mine, container, false);
		mCache = ACache.get(getActivity());
		mContext = getActivity();
		id = MelvoVikApplication.mPrefs.getString("number", "");
		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		// For example, a 1080-pixel-wide display gives an itemWidth of 540.
		itemWidth = aa.widthPixels / column_count;
		this.inflater = inflater;
		findViewById();
		InitLayoutPublishLove();
		initImageLoaderPublish1();
		setListener();
		initAdapter();
		// Each cache key ends with the current user's number, so accounts on one device do not
		// share cached sections.
		mGetMyCenterLoveResponsePublish = (GetMyCenterLoveResponse) mCache
				.getAsObject("TabMineGetMyCenterLoveResponsePublish"
						+ MelvoVikApplication.mPrefs.getString("number", ""));
		mGetMyCenterLoveResponseHold = (GetMyCenterLoveResponse) mCache
				.getAsObject("TabMineGetMyCenterLoveResponseHold"
						+ MelvoVikApplication.mPrefs.getString("number", ""));
		mGetMyCenterHaoResponsePublish = (GetMyCenterHaoResponse) mCache
				.getAsObject("TabMineGetMyCenterHaoResponsePublish"
						+ MelvoVikApplication.mPrefs.getString("number", ""));
		mGetMyCenterHaoResponseHold = (GetMyCenterHaoResponse) mCache
				.getAsObject("TabMineGetMyCenterHaoResponseHold"
						+ MelvoVikApplication.mPrefs.getString("number", ""));
		if (mGetMyCenterLoveResponsePublish == null) {
			getHelpLoveTask = new GetHelpPublishLoveTask();
			getHelpLoveTask.setListener(listener);
			getHelpLoveTask.execute();
		} else {
			initLovePublish();
		}
		return view;
	}

	/**
	 * The adapter is bound to the haoDatas list object, which all later updates change in place.
	 * It also receives the display width.
	 */
	private void initAdapter() {
		ladapter = new TabMineDynamicListAdapter(getActivity(), haoDatas,
				display.getWidth());
		listview2.setAdapter(ladapter);
	}

	/**
	 * Looks up every view this fragment uses and attaches the radio listener. It uses
	 * this.inflater, which onCreateView assigns before calling it.
	 */
	private void findViewById() {
		radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		help_btn = (RadioButton) view.findViewById(R.id.help_btn);
		hao_btn = (RadioButton) view.findViewById(R.id.hao_btn);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		listview2 = (RTPullListView) view.findViewById(R.id.dynamic_mine_listview);
		// Footer for the dynamic list with a progress bar. It starts hidden until a load result
		// decides whether more pages exist.
		footView2 = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar2 = (ProgressBar) footView2
				.findViewById(R.id.footer_progress);
		listview2.addFooterView(footView2);
		footView2.setVisibility(View.GONE);
		mine_listview = (RTPullListView) view.findViewById(R.id.bar_mine_listview);
		// The post-bar footer is only inflated here. setListener attaches it to the list and gives
		// it its click handler.
		footerView3 = inflater.inflate(R.layout.list_footview, null);
		footerView3.setVisibility(View.GONE);
		no_layout = (LinearLayout) view.findViewById(R.id.no_layout);
		text_no = (TextView) view.findViewById(R.id.text_no);
		message_btn = (TextView) view.findViewById(R.id.message_btn);
		per_btn = (Button) view.findViewById(R.id.per_btn);
		publish_btn = (Button) view.findViewById(R.id.publish_btn);
	}

	/**
	 * Wires the top buttons, the item clicks, and the pull-to-refresh and footer "load more"
	 * actions for the post-bar and dynamic lists. Most start a new task only when the previous one
	 * of the same kind is not running.
	 */
	private void setListener() {
		publish_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publishDialog();
			}
		});
		per_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				intent.putExtra("number",
						MelvoVikApplication.mPrefs.getString("number", ""));
				startActivity(intent);
			}
		});
		message_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog();
			}
		});
		mine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						PostBarListActivity.class);
				Bundle bundle = new Bundle();
				// List positions are offset by one from the data: position 1 maps to minedatas
				// index 0.
				bundle.putString("zoneId", minedatas.get(arg2 -1).getId());
				bundle.putString("title", minedatas.get(arg2 -1).getZoneName());
				bundle.putString("num", minedatas.get(arg2 -1).getNum());
				bundle.putString("isMember", minedatas.get(arg2 -1).getIsMember());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Added here, before any adapter is set on this list. On older Android versions a footer
		// has to be added before setAdapter.
		mine_listview.addFooterView(footerView3);
		mine_listview
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getPostBarMineReflashTask = new GetPostBarMineReflashTask();
						getPostBarMineReflashTask.setListener(listener);
						getPostBarMineReflashTask.execute();
					}
				});
		footerView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised before the check. For example, with a total of 2 and minepage
				// 2, a click makes it 3, which is past the total, so the toast shows.
				minepage = minepage + 1;
				if (minepage <= mine_totalpage) {
					if (getPostBarMineMoreTask == null
							|| getPostBarMineMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						getPostBarMineMoreTask = new GetPostBarMineMoreTask();
						getPostBarMineMoreTask.setListener(listener);
						getPostBarMineMoreTask.execute();
					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Refresh chooses the published or held task from type, and skips if that task is still
		// running.
		listview2.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (type == 1) {
					if (getDynamicReflashTask == null
							|| getDynamicReflashTask.getStatus() != AsyncTask.Status.RUNNING) {
						getDynamicReflashTask = new GetDynamicReflashTask();
						getDynamicReflashTask.setListener(listener);
						getDynamicReflashTask.execute();
					}
				} else if (type == 2) {
					if (getDynamicReflashTask2 == null
							|| getDynamicReflashTask2.getStatus() != AsyncTask.Status.RUNNING) {
						getDynamicReflashTask2 = new GetDynamicReflashTask2();
						getDynamicReflashTask2.setListener(listener);
						getDynamicReflashTask2.execute();
					}
				}
			}
		});
		footView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same "raise then compare" paging as the post-bar footer, kept per type. The
				// spinner shows only when a task is actually started.
				if (type == 1) {
					haoPage_p = haoPage_p + 1;
					if (haoPage_p <= totalhaoPage_p) {
						if (getDynamicMoreTask == null
								|| getDynamicMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
							moreProgressBar2.setVisibility(View.VISIBLE);
							getDynamicMoreTask = new GetDynamicMoreTask();
							getDynamicMoreTask.setListener(listener);
							getDynamicMoreTask.execute();
						}
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
				} else if (type == 2) {
					haoPage_g = haoPage_g + 1;
					if (haoPage_g <= totalhaoPage_g) {
						if (getDynamicMoreTask2 == null
								|| getDynamicMoreTask2.getStatus() != AsyncTask.Status.RUNNING) {
							moreProgressBar2.setVisibility(View.VISIBLE);
							getDynamicMoreTask2 = new GetDynamicMoreTask2();
							getDynamicMoreTask2.setListener(listener);
							getDynamicMoreTask2.execute();
						}
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						DynamicDetailActivity.class);
				// The same one-row offset applies here: position 1 opens haoDatas index 0.
				// Category "6" and request code 12013 go to the detail screen.
				intent.putExtra("id", haoDatas.get(arg2 - 1).getId());
				intent.putExtra("category", "6");
				startActivityForResult(intent, 12013);
			}
		});
	}

	/**
	 * Sets up the waterfall's image loading. The memory cache gets one eighth of the maximum heap,
	 * the fetcher is sized to a square of itemWidth, and a placeholder shows while each image
	 * loads.
	 */
	private void initImageLoaderPublish1() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveMime");
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		imageCache = new ImageCache(getActivity(), cacheParams, false);
		mImageWorker = new ImageFetcher(getActivity(), itemWidth, itemWidth);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Binds the published dynamic response, which must not be null when called. On "200" it fills
	 * both lists and marks hao_p. Otherwise it shows the empty state. The footer rule matches the
	 * "more" branch: it hides when the total is 1 or when haoPage_p already equals the total.
	 */
	private void initHaoPublish() {
		if (mGetMyCenterHaoResponsePublish.getCode().equals("200")) {
			listview2.setVisibility(View.VISIBLE);
			haoDatas_p.clear();
			haoDatas.clear();
			hao_p = true;
			haoDatas_p.addAll(mGetMyCenterHaoResponsePublish.getExtraData()
					.getData());
			totalhaoPage_p = mGetMyCenterHaoResponsePublish.getExtraData()
					.getTotalpage();
			haoDatas.addAll(haoDatas_p);
			ladapter.notifyDataSetChanged();
			if (totalhaoPage_p == 1 || haoPage_p == totalhaoPage_p)
				footView2.setVisibility(View.GONE);
			else
				footView2.setVisibility(View.VISIBLE);
		}else {
			no_layout.setVisibility(View.VISIBLE);
			listview2.setVisibility(View.GONE);
		}
	}

	/**
	 * Held-items counterpart of initHaoPublish, using haoDatas_g, totalhaoPage_g and hao_g.
	 */
	private void initHaoHold() {
		if (mGetMyCenterHaoResponseHold.getCode().equals("200")) {
			listview2.setVisibility(View.VISIBLE);
			haoDatas_g.clear();
			haoDatas.clear();
			hao_g = true;
			haoDatas_g.addAll(mGetMyCenterHaoResponseHold.getExtraData()
					.getData());
			totalhaoPage_g = mGetMyCenterHaoResponseHold.getExtraData()
					.getTotalpage();
			haoDatas.addAll(haoDatas_g);
			ladapter.notifyDataSetChanged();
			if (totalhaoPage_g == 1 || haoPage_g == totalhaoPage_g)
				footView2.setVisibility(View.GONE);
			else
				footView2.setVisibility(View.VISIBLE);
		}else {
			no_layout.setVisibility(View.VISIBLE);
			listview2.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the published love response, which must be non-null. It rebuilds the columns and draws
	 * page current_page_p. On a first load that is 0, which draws items 0..9 of the response.
	 */
	private void initLovePublish() {
		if (mGetMyCenterLoveResponsePublish.getCode().equals("200")) {
			love_RV.setVisibility(View.VISIBLE);
			love_p = true;
			loveDatas.clear();
			loveDatas_p.clear();
			loveDatas_p.addAll(mGetMyCenterLoveResponsePublish.getExtraData()
					.getData());
			loveDatas.addAll(loveDatas_p);
			love_waterfall_container.removeAllViews();
			setLoveInit();
			AddItemToContainerLovePublish(current_page_p, page_count);
			loveToatalpage_p = mGetMyCenterLoveResponsePublish.getExtraData()
					.getTotalpage();
		} else {
			love_RV.setVisibility(View.GONE);
			no_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Held-items counterpart of initLovePublish, drawing from page current_page_g.
	 */
	private void initLoveHold() {
		if (mGetMyCenterLoveResponseHold.getCode().equals("200")) {
			love_RV.setVisibility(View.VISIBLE);
			love_g = true;
			loveDatas.clear();
			loveDatas_g.clear();
			loveDatas_g.addAll(mGetMyCenterLoveResponseHold.getExtraData()
					.getData());
			loveDatas.addAll(loveDatas_g);
			love_waterfall_container.removeAllViews();
			setLoveInit();
			AddItemToContainerLovePublish(current_page_g, page_count);
			loveToatalpage_g = mGetMyCenterLoveResponseHold.getExtraData()
					.getTotalpage();
		} else {
			love_RV.setVisibility(View.GONE);
			no_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type chooser for the section currently shown. Each choice sets type, relabels message_btn
	 * and re-shows the current section using the same three cases as the radio listener. Each
	 * fetch here also checks that no task of the same kind is already running.
	 */
	private void Dialog() {
		dialog = new Dialog(mContext);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.tab_mine_type_dialog, null);
		dialog = Util.getDialog(mContext, view, dialog);
		TextView publish = (TextView) view.findViewById(R.id.publish);
		TextView hold = (TextView) view.findViewById(R.id.hold);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				dialog.dismiss();
				no_layout.setVisibility(View.GONE);
				message_btn.setText("已发表");
				if (app == 1) {
					if (mGetMyCenterLoveResponsePublish == null) {
						love_RV.setVisibility(View.GONE);
						if (getHelpLoveTask == null
								|| getHelpLoveTask.getStatus() != AsyncTask.Status.RUNNING) {
							getHelpLoveTask = new GetHelpPublishLoveTask();
							getHelpLoveTask.setListener(listener);
							getHelpLoveTask.execute();
						}
					} else {
						if (!love_p) {
							initLovePublish();
						} else {
							if (loveDatas_p.size() > 0) {
								love_RV.setVisibility(View.VISIBLE);
								loveDatas.clear();
								loveDatas.addAll(loveDatas_p);
								love_waterfall_container.removeAllViews();
								setLoveInit();
								AddItemToContainerLovePublish(0,
										loveDatas.size());
							} else {
								no_layout.setVisibility(View.VISIBLE);
								love_RV.setVisibility(View.GONE);
							}
						}
					}
				} else if (app == 3) {
					if (mGetMyCenterHaoResponsePublish == null) {
						listview2.setVisibility(View.GONE);
						if (getDynamicTask == null
								|| getDynamicTask.getStatus() != AsyncTask.Status.RUNNING) {
							getDynamicTask = new GetDynamicTask();
							getDynamicTask.setListener(listener);
							getDynamicTask.execute();
						}
					} else {
						if (!hao_p) {

							initHaoPublish();
						} else {
							if (haoDatas_p.size() > 0) {
								haoDatas.clear();
								haoDatas.addAll(haoDatas_p);
								ladapter.notifyDataSetChanged();
								listview2.setVisibility(View.VISIBLE);
							} else {
								no_layout.setVisibility(View.VISIBLE);
								listview2.setVisibility(View.GONE);
							}
						}
					}
				} else if (app == 2) {
					// Letters are always fetched again on a type change, because GetLetterListTask
					// sends the current type with its request.
					viewPager.setVisibility(View.GONE);
					if (getLetterListTask == null
							|| getLetterListTask.getStatus() != AsyncTask.Status.RUNNING) {
						getLetterListTask = new GetLetterListTask();
						getLetterListTask.setListener(listener);
						getLetterListTask.execute();
					}
				}
			}
		});
		hold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				dialog.dismiss();
				message_btn.setText("已收藏");
				no_layout.setVisibility(View.GONE);
				if (app == 1) {
					if (mGetMyCenterLoveResponseHold == null) {
						love_RV.setVisibility(View.GONE);
						if (getHelpLoveTask2 == null
								|| getHelpLoveTask2.getStatus() != AsyncTask.Status.RUNNING) {
							getHelpLoveTask2 = new GetHelpPublishLoveTask2();
							getHelpLoveTask2.setListener(listener);
							getHelpLoveTask2.execute();
						}
					} else {
						if (!love_g) {
							initLoveHold();
						} else {
							if (loveDatas_g.size() > 0) {
								love_RV.setVisibility(View.VISIBLE);
								loveDatas.clear();
								loveDatas.addAll(loveDatas_g);
								love_waterfall_container.removeAllViews();
								setLoveInit();
								AddItemToContainerLovePublish(0,
										loveDatas.size());
							} else {
								no_layout.setVisibility(View.VISIBLE);
								love_RV.setVisibility(View.GONE);
							}
						}
					}
				} else if (app == 3) {
					if (mGetMyCenterHaoResponseHold == null) {
						listview2.setVisibility(View.GONE);
						if (getDynamicTask2 == null
								|| getDynamicTask2.getStatus() != AsyncTask.Status.RUNNING) {
							getDynamicTask2 = new GetDynamicTask2();
							getDynamicTask2.setListener(listener);
							getDynamicTask2.execute();
						}
					} else {
						if (!hao_g) {
							initHaoHold();
						} else {
							if (haoDatas_g.size() > 0) {
								haoDatas.clear();
								haoDatas.addAll(haoDatas_g);
								ladapter.notifyDataSetChanged();
								listview2.setVisibility(View.VISIBLE);
							} else {
								no_layout.setVisibility(View.VISIBLE);
								listview2.setVisibility(View.GONE);
							}
						}
					}
				} else if (app == 2) {
					viewPager.setVisibility(View.GONE);
					if (getLetterListTask == null
							|| getLetterListTask.getStatus() != AsyncTask.Status.RUNNING) {
						getLetterListTask = new GetLetterListTask();
						getLetterListTask.setListener(listener);
						getLetterListTask.execute();
					}
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Menu of create actions. "love" opens a second dialog on top and leaves this one open,
	 * because Dialog3 dismisses both once a choice is made.
	 */
	private void publishDialog() {
		dialog2 = new Dialog(mContext);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.tab_mine_publish_dialog, null);
		dialog2 = Util.getDialog(mContext, view, dialog2, R.style.myDialog,
				"middle", false);
		LinearLayout love = (LinearLayout) view.findViewById(R.id.love);
		LinearLayout biao = (LinearLayout) view.findViewById(R.id.biao);
		LinearLayout xinqing = (LinearLayout) view.findViewById(R.id.xinqing);
		LinearLayout post = (LinearLayout) view.findViewById(R.id.post);
		LinearLayout hao = (LinearLayout) view.findViewById(R.id.hao);
		LinearLayout caogao = (LinearLayout) view.findViewById(R.id.caogao);
		Button cancle = (Button) view.findViewById(R.id.cancle_btn);
		love.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog3();
			}

		});
		biao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}

		});
		xinqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				Intent intent = new Intent(mContext, InfoEditActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		hao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				Intent intent = new Intent(getActivity(),
						DailyTrendShareActivity.class);
				intent.putExtra("parent", "");
				intent.putExtra("dataId", "");
				intent.putExtra("code", "1");
				// Starts the share screen with empty parent and dataId and code "1", using request
				// code 10201.
				startActivityForResult(intent, 10201);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		caogao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
	}

	/**
	 * Builds the letter pager. Each of the six GridViews gets a TabMineGridviewAdapter over the
	 * whole list plus its page index i, and that adapter also acts as the grid's click listener.
	 * The map keys 0..5 are the pager positions MyViewPagerAdapter uses.
	 */
	public void initViews() {
		map = new HashMap<Integer, GridView>();
		for (int i = 0; i < viewTotalpage; i++) {
			final GridView gridView = new GridView(getActivity());
			final TabMineGridviewAdapter gAdapter = new TabMineGridviewAdapter(
					getActivity(), biaoDatas, i);
			gridView.setGravity(Gravity.CENTER);
			gridView.setAdapter(gAdapter);
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(5);
			gridView.setVerticalSpacing(5);
			gridView.setOnItemClickListener(gAdapter);
			map.put(i, gridView);
		}
		adapter = new MyViewPagerAdapter(getActivity(), map);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());
	}

	/**
	 * 瀑布流加载数据爱心捐助和秋粉
	 */
	private void InitLayoutPublishLove() {
		// love_RV is given the scroll view it wraps through its sv field, which connects the
		// refresh wrapper to the waterfall's scroll view.
		love_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.love_waterfall_scroll);
		love_RV = (TryRefreshableView) view.findViewById(R.id.publish_trymyRV);
		love_RV.sv = love_waterfall_scroll;
		love_RV.setRefreshListener(new TryRefreshableView.RefreshListener() {

			@Override
			public void onDownRefresh() {
				// A new refresh starts only when the wrapper's refresh state is 0, and only if the
				// same type's refresh task is not already running.
				if (love_RV.mRefreshState == 0) {
					if (type == 1) {
						if (refreshHelpPublishLoveTask == null
								|| refreshHelpPublishLoveTask.getStatus() != AsyncTask.Status.RUNNING) {
							refreshHelpPublishLoveTask = new RefreshHelpPublishLoveTask();
							refreshHelpPublishLoveTask.setListener(listener);
							refreshHelpPublishLoveTask.execute();
						}
					} else if (type == 2) {
						if (refreshHelpPublishLoveTask2 == null
								|| refreshHelpPublishLoveTask2.getStatus() != AsyncTask.Status.RUNNING) {
							refreshHelpPublishLoveTask2 = new RefreshHelpPublishLoveTask2();
							refreshHelpPublishLoveTask2.setListener(listener);
							refreshHelpPublishLoveTask2.execute();
						}
					}
				}
			}
		});
		love_RV.setOnBottomListener(new TryRefreshableView.OnBottomListener() {

			@Override
			public void onBottom() {
				// The server page is raised only when no "more" task is running. For example, with
				// a total of 3 the first two bottom hits fetch pages 2 and 3, and the third shows
				// "no more".
				if (type == 1) {
					if (getHelpPublishMoreLoveTask == null
							|| getHelpPublishMoreLoveTask.getStatus() != AsyncTask.Status.RUNNING) {
						lovePage_p = lovePage_p + 1;
						if (lovePage_p <= loveToatalpage_p) {
							getHelpPublishMoreLoveTask = new GetHelpPublishMoreLoveTask();
							getHelpPublishMoreLoveTask.setListener(listener);
							getHelpPublishMoreLoveTask.execute();
						} else {
							Toast.makeText(getActivity(), "没有更多了",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (type == 2) {
					if (getHelpPublishMoreLoveTask2 == null
							|| getHelpPublishMoreLoveTask2.getStatus() != AsyncTask.Status.RUNNING) {
						lovePage_g = lovePage_g + 1;
						if (lovePage_g <= loveToatalpage_g) {
							getHelpPublishMoreLoveTask2 = new GetHelpPublishMoreLoveTask2();
							getHelpPublishMoreLoveTask2.setListener(listener);
							getHelpPublishMoreLoveTask2.execute();
						} else {
							Toast.makeText(getActivity(), "没有更多了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		// Every scroll step goes to dealScrollLove with the love section's column views, queue and
		// counters.
		love_waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScrollLove(t, oldt, love_waterfall_scroll,
						love_waterfall_items, mRemovedViewQueue_love,
						recyle_up_line_love, recyle_down_line_love,
						column_index_love, mArrayLists_love);

			}
		});

		love_waterfall_container = (LinearLayout) view
				.findViewById(R.id.love_waterfall_container);
		// Creates the empty columns once at start. Later rebuilds call setLoveInit only after
		// removeAllViews.
		setLoveInit();
	}

	/**
	 * Replaces every per-column array and column view, so all recycling counters start fresh. The
	 * caller must empty love_waterfall_container first, or old columns stay beside the new ones.
	 * The first column gets a wider left padding (8, 4) and the second a wider right padding (4,
	 * 8).
	 */
	private void setLoveInit() {
		mArrayLists_love = new ArrayList[column_count];
		column_height_love = new int[column_count];
		column_index_love = new int[column_count];
		recyle_up_line_love = new int[column_count];
		recyle_down_line_love = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index_love[i] = 0;
			recyle_up_line_love[i] = -1;
			recyle_down_line_love[i] = 0;
		}
		love_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam); // 这个是为了给定大小
			love_waterfall_items.add(itemLayout);
			love_waterfall_container.addView(itemLayout);
			mArrayLists_love[i] = new ArrayList();
		}
	}

	/**
	 * Draws one page slice of loveDatas, clamped to its size. For example, page 1 of size 10 with
	 * 15 items runs i = 10..14. Each item first reuses a queued view, since poll returns null when
	 * the queue is empty.
	 */
	private void AddItemToContainerLovePublish(int pageindex, int pagecount) {
		int imagecount = loveDatas.size();
		for (int i = pageindex * pagecount; (i < (pageindex + 1) * pagecount && i < imagecount); i++) {
			if (column_count > 0) {
			}
			AddLoveImage(loveDatas.get(i).getImage(), loveDatas.get(i),
					mRemovedViewQueue_love.poll(), column_height_love,
					recyle_down_line_love, column_index_love, mArrayLists_love,
					love_waterfall_items);
		}
	}

	/**
	 * Lays out one item. It picks the shortest column, sizes the image from the item's
	 * picture-size string, measures the view to get its height, positions it at that column's
	 * current bottom, loads the first image and records a Product for later recycling.
	 */
	private void AddLoveImage(String filename, GetMyCenterLoveData data,
			View view, int[] column_height, int[] recyle_down_line,
			int[] column_index, ArrayList[] mArrayLists,
			final ArrayList<MyAbsoluteLayout> waterfall_items) {
		final Product product = new Product();
		FallLayout layout;
		if (view == null) {
			// 以前没有被释放过，需要进行创建
			layout = new FallLayout();
			view = inflater.inflate(R.layout.waterfallitem, null);
			layout.could_waterfall_image = (ImageView) view
					.findViewById(R.id.waterfall_image);
			view.setTag(layout);
		} else {
			layout = (FallLayout) view.getTag();
		}

		// Shortest column wins. Ties go to the lower index, so the first item always goes to
		// column 0.
		int column = getMinValue(column_height);
		product.columnIndex = column;
		product.LetterId = data.getHelpLoveId();
		product.MemberId = data.getMemberId();
		product.Type = data.getType();
		// 图片控制
		int layoutHeight = 200;
		// The picture size is two numbers split on "a": width first, then height. For example,
		// "600a900" gives aaa = 900*300/600 = 450, and with an itemWidth of 540 the height is
		// (540-14)*450/300 = 789 using integer division. A null or empty size falls back to 200.
		if (data.getPicturesize() == null || data.getPicturesize().equals(""))
			layoutHeight = 200;
		else {
			String[] aa = data.getPicturesize().split("a");
			int aaa = Integer.valueOf(aa[1]) * 300 / Integer.valueOf(aa[0]);
			layoutHeight = (itemWidth - 14) * aaa / 300;
		}

		product.layoutHeight = layoutHeight;
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewParams);
		view.measure(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// This measured height becomes the item's vertical slot, and therefore how far the
		// column's bottom moves down.
		int height = view.getMeasuredHeight();
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLove(v, product);
			}
		});
		// For example, with column heights [800, 650] column 1 is chosen, the item sits at y =
		// 650, and that column becomes 650 plus the measured height. The width of itemWidth-14
		// matches the image width used in the height formula.
		product.x = 0;
		product.y = column_height[column];
		product.width = itemWidth - 14;
		product.height = height;
		column_height[column] += height;
		// Both counters go up, so the new view counts as attached and as placed.
		recyle_down_line[column]++;
		column_index[column]++;
		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		view.setLayoutParams(params); // 控制layout的位置
		// The image field can hold several names separated by commas. Only the first one is loaded
		// as the thumbnail and saved for recycling.
		if (data.getImage().contains(",")) {
			String[] images = data.getImage().split(",");
			if (images.length > 0 && !images.equals("")) {
				mImageWorker.loadImage(
						"http://file.app.example/uploads/helpLove/300X300/"
								+ images[0], layout.could_waterfall_image, 8);
				product.img = "http://file.app.example/uploads/helpLove/300X300/"
						+ images[0];
			}

		} else {
			mImageWorker.loadImage(
					"http://file.app.example/uploads/helpLove/300X300/"
							+ data.getImage(), layout.could_waterfall_image, 8);
			product.img = "http://file.app.example/uploads/helpLove/300X300/"
					+ data.getImage();
		}
		waterfall_items.get(column).addView(view); // 这部分会调用childitem的onlayout函数
		// Products are stored in the same order as the column's views, so the recycle counters
		// index straight into this list.
		mArrayLists[column].add(product);
	}

	/**
	 * Type "1" and type "2" open two different detail screens, passing the item id and member
	 * number with code "2" and request code 10000. Any other type does nothing.
	 */
	private void clickLove(View v, final Product product) {
		if (product.Type.equals("1")) {
			Intent intent = new Intent(getActivity(),
					LoveHelpTeamDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "2");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		} else if (product.Type.equals("2")) {
			Intent intent = new Intent(getActivity(),
					LoveHelpTeamDetailQiuFenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "2");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		}
	}
	/**
	 * Returns the index of the smallest value, keeping the first one on ties. [500, 200] gives 1,
	 * [300, 300] gives 0, and an empty array gives 0.
	 */
	private int getMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}

	/**
	 * Movements of less than 50 pixels are ignored, so small scroll steps cause no recycling. The
	 * sign of the change chooses the direction.
	 */
	private synchronized void dealScrollLove(int t, int oldt,
			final LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		int scroll_height = 0;
		int detaT = t - oldt;
		if (Math.abs(detaT) < 50)
			return;
		scroll_height = waterfall_scroll.getMeasuredHeight();
		if (t > oldt) {
			directionDownRecyleUpLove(t, scroll_height, waterfall_items,
					mRemovedViewQueue, recyle_up_line, recyle_down_line,
					column_index, mArrayLists);
		} else if (t < oldt) {
			directionUpRecyleDownLove(t, scroll_height, waterfall_items,
					mRemovedViewQueue, recyle_up_line, recyle_down_line,
					column_index, mArrayLists);
		}
	}

	/**
	 * Scrolling down does two things per column. It detaches top views whose y is more than three
	 * view heights above the current offset, then re-attaches stored products below until the last
	 * view reaches four view heights beyond it. For example, with a height of 800 and t = 5000,
	 * views with y < 2600 are detached and the refill continues while the bottom is below 8200.
	 */
	private void directionDownRecyleUpLove(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; ++i) {
			View childView = new_waterfall_items.get(i).getChildAt(0);
			while ((childView != null)
					&& (((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y < (currentLine - (scroll_height * 3)))) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);
				recyle_up_line[i]++;
				childView = new_waterfall_items.get(i).getChildAt(0);
			}
			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			// 该列为空时没有可参照的子视图
			int bottomLine = childView == null ? 0
					: ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y;
			// A column with no attached view has nothing to measure from, so it is never refilled
			// here.
			while ((childView != null)
					&& (bottomLine < ((scroll_height * 4) + currentLine))) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
				if (viewLayout == null) {
					// 以前没有被释放过，需要进行创建
					layout = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image);
					viewLayout.setTag(layout);
				} else {
					layout = (FallLayout) viewLayout.getTag();
				}
				// Only products already placed in this column can be re-attached. Brand-new items
				// come only from AddItemToContainerLovePublish.
				if (recyle_down_line[i] < column_index[i]) {
					Product product = (Product) mArrayLists[i]
							.get(recyle_down_line[i]);
					setLoveItemData(viewLayout, layout, product);
					bottomLine = product.y;
					recyle_down_line[i]++;
					new_waterfall_items.get(i).addView(viewLayout);
					childView = viewLayout;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Scrolling up mirrors the downward pass. It detaches bottom views whose y is beyond four view
	 * heights below the offset, then re-inserts stored products at the top while the first view is
	 * lower than three view heights above the offset and a product remains above (recyle_up_line
	 * at 0 or more).
	 */
	private void directionUpRecyleDownLove(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; ++i) {
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			while ((childView != null)
					&& (((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y > ((scroll_height * 4) + currentLine))) {
				new_waterfall_items.get(i).removeView(childView); // must in this
																	// order
				mRemovedViewQueue.offer(childView);
				recyle_down_line[i]--;
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1);
			}
			childView = new_waterfall_items.get(i).getChildAt(0);
			// 该列为空时没有可参照的子视图
			int topLine = childView == null ? 0
					: ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y;
			while ((childView != null)
					&& (topLine > ((currentLine - (scroll_height * 3))))
					&& (recyle_up_line[i] >= 0)) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
				if (viewLayout == null) {
					// 以前没有被释放过，需要进行创建
					layout = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image);
					viewLayout.setTag(layout);
				} else {
					layout = (FallLayout) viewLayout.getTag();
				}
				Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);
				setLoveItemData(viewLayout, layout, product);
				topLine = product.y;
				// Moves up one product and inserts the view at index 0, keeping the column's
				// children in top-to-bottom order.
				recyle_up_line[i]--;
				new_waterfall_items.get(i).addView(viewLayout, 0);
				childView = viewLayout;
			}
		}
	}

	/**
	 * Restores a reused view from its saved Product: image height, absolute position, image
	 * address and click target. The view's old tag data is overwritten, so any view in the queue
	 * can serve any product.
	 */
	private void setLoveItemData(View viewLayout, FallLayout layout,
			final Product product) {
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);
		MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		viewLayout.setLayoutParams(params2);
		mImageWorker.loadImage(product.img, layout.could_waterfall_image,
				true, 8);
		viewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLove(v, product);
			}
		});
	}

	/**
	 * Fetches page 1 of 10 published love items. The hold tasks pass 2 as the first argument where
	 * these pass 1, which follows the type field's 1 and 2.
	 */
	private class GetHelpPublishLoveTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponsePublish = api.getMyCenterLove(1, 1, 1, 10);
			return TaskResult.OK;
		}
	}

	/**
	 * Sends the same request as the first load. Only the listener branch differs, in resetting the
	 * waterfall.
	 */
	private class RefreshHelpPublishLoveTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponsePublish = api.getMyCenterLove(1, 1, 1, 10);
			return TaskResult.OK;
		}
	}

	/**
	 * Requests the page held in lovePage_p, which onBottom has already raised.
	 */
	private class GetHelpPublishMoreLoveTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponsePublish = api.getMyCenterLove(1, 1,
					lovePage_p, 10);
			return TaskResult.OK;

		}
	}

	/**
	 * Held-items first load: first argument 2, page 1, size 10.
	 */
	private class GetHelpPublishLoveTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponseHold = api.getMyCenterLove(2, 1, 1, 10);
			return TaskResult.OK;
		}

	}

	private class RefreshHelpPublishLoveTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... param) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponseHold = api.getMyCenterLove(2, 1, 1, 10);
			return TaskResult.OK;
		}
	}

	/**
	 * Held-items "more", reading lovePage_g after onBottom raised it.
	 */
	private class GetHelpPublishMoreLoveTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterLoveResponseHold = api.getMyCenterLove(2, 1,
					lovePage_g, 10);
			return TaskResult.OK;
		}
	}

	/**
	 * Page-change callbacks for the letter pager. All three do nothing.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Serves the letter grids from the map built by initViews, and only the map constructor is
	 * used in this fragment. instantiateItem adds the grid for a position and returns that same
	 * grid as the key, so isViewFromObject is a plain identity check.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<GridView> array;
		private Map<Integer, GridView> map;

		public MyViewPagerAdapter(Context context, List<GridView> array) {
			this.array = array;
		}

		public MyViewPagerAdapter(Context context, Map<Integer, GridView> map) {
			this.map = map;
		}

		public int getCount() {
			return map.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(map.get(position));
			return map.get(position);
		}

		public void destroyItem(View container, int position, Object object) {
			View v = (View) object;
			((ViewPager) container).removeView(v);
		}
	}

	/**
	 * Sends the current type with the request, with a page size of 36, so a type change through
	 * the dialog produces a different list.
	 */
	private class GetLetterListTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			mGetMyCenterBiaoResponse = api.getMyCenterBiao(type, 2, 1, 36);
			return TaskResult.OK;
		}
	}

	/**
	 * Dynamic tasks build the API with an explicit base address, where the love and post-bar tasks
	 * pass null. This one fetches published page 1 of 10.
	 */
	private class GetDynamicTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponsePublish = api.getMyCenterHao(1, 3, 1, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Requests haoPage_p, which the footer click raised before starting this task.
	 */
	private class GetDynamicMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponsePublish = api.getMyCenterHao(1, 3,
					haoPage_p, 10);
			return TaskResult.OK;
		}

	}

	private class GetDynamicReflashTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponsePublish = api.getMyCenterHao(1, 3, 1, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Post-bar tasks request the zone list with "3" and a page number. The first load and the
	 * refresh always ask for page 1, and the "more" task uses minepage.
	 */
	private class GetPostBarMineTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			response = api.getZoneList("3", 1, "");
			return TaskResult.OK;
		}
	}

	private class GetPostBarMineMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			response = api.getZoneList("3", minepage, "");
			return TaskResult.OK;
		}
	}

	private class GetPostBarMineReflashTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			response = api.getZoneList("3", 1, "");
			return TaskResult.OK;
		}
	}

	/**
	 * Held counterparts of the dynamic tasks: first argument 2, with haoPage_g for "more".
	 */
	private class GetDynamicTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponseHold = api.getMyCenterHao(2, 3, 1, 10);
			return TaskResult.OK;
		}

	}

	private class GetDynamicMoreTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponseHold = api.getMyCenterHao(2, 3,
					haoPage_g, 10);
			return TaskResult.OK;
		}

	}

	private class GetDynamicReflashTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app.example/?");
			mGetMyCenterHaoResponseHold = api.getMyCenterHao(2, 3, 1, 10);
			return TaskResult.OK;
		}

	}

	/**
	 * Second-level menu opened from the publish dialog. Its choices dismiss both this dialog and
	 * dialog2. The qiufen choice first checks the login flag in preferences and calls Util.Login
	 * instead when it is false.
	 */
	private void Dialog3() {
		dialog3 = new Dialog(mContext);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.tab_helplove_publish_dialog, null);
		dialog3 = Util.getDialog(mContext, view, dialog3, R.style.myDialog,
				"bottom", false);
		TextView zhuiai = (TextView) view.findViewById(R.id.zhuiai);
		LinearLayout qiufen = (LinearLayout) view.findViewById(R.id.qiufen);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		zhuiai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpEditZhuiAiActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
				dialog3.dismiss();
				dialog2.dismiss();
			}
		});
		qiufen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					dialog3.dismiss();
					dialog2.dismiss();
					Intent intent = new Intent(mContext, InfoEditActivity.class);
					startActivity(intent);
				} else {
					Util.Login(mContext);
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog3.dismiss();
			}
		});
	}
}
