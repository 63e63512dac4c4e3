/*
 * Shows three paged lists of zones (new, hot and mine) behind a radio group, each filled from
 * MelvovikApi.getZoneList by small background tasks. Each list has its own data list, page
 * counter, total-page count, adapter, loaded-once flag and footer view. Clicking a footer fetches
 * the next page, and pulling down reloads page 1. Every task reports to one shared TaskListener,
 * which checks the finished task's type and the response it stored, then replaces, appends to or
 * resets the matching list. On destroy, cached zone-image bitmaps are recycled before the fragment
 * goes.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.fengxin.PostBarSiftActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the class declares a constructor with arguments
 * besides the no-argument one.
 */
@SuppressLint("ValidFragment")
public class PostBarFragment extends Fragment {

	private RadioGroup radioGroup;
	/**
	 * RTPullListView is used for pull-to-refresh, for footer paging, and for setSelectionfoot and
	 * onRefreshComplete in the listener.
	 */
	private RTPullListView hot_listview, new_listview, mine_listview;
	private ProgressBar moreProgressBar;
	private Button bar_search_btn;
	/**
	 * The More task fields are read by the footer handlers, so a second page load for the same
	 * list cannot start while one is RUNNING.
	 */
	GetPostBarTask getPostBarTask;
	GetPostBarMoreTask getPostBarMoreTask;
	GetPostBarHotMoreTask getPostBarHotMoreTask;
	GetPostBarHotTask getPostBarHotTask;
	GetPostBarMineTask getPostBarMineTask;
	GetPostBarMineMoreTask getPostBarMineMoreTask;
	/**
	 * Each adapter is created by the first successful first-load or refresh for its list and wraps
	 * that list object, so later appends only need notifyDataSetChanged.
	 */
	private PostBarAdapter new_adapter, hot_adapter, mine_adapter;
	private View footView;
	private View footerView2, footerView3;
	/**
	 * Counters start at 1 because first loads ask for page 1. A footer click raises the counter
	 * before its task runs, and a failed load lowers it again.
	 */
	private int hotpage = 1, newpage = 1, minepage = 1;
	GetPostBarHotReflashTask getPostBarHotReflashTask;
	GetPostBarMineReflashTask getPostBarMineReflashTask;
	GetPostBarReflashTask getPostBarReflashTask;
	/**
	 * These lists are replaced by the server's list on a first load, then appended to or cleared
	 * and refilled in place.
	 */
	List<PostBarData> newdatas = new ArrayList<PostBarData>();
	List<PostBarData> hotdatas = new ArrayList<PostBarData>();
	List<PostBarData> minedatas = new ArrayList<PostBarData>();
	/**
	 * Set only by a successful first load. The radio handler uses them so that returning to a tab
	 * does not fetch page 1 again.
	 */
	private boolean hotFirst = false;
	private boolean newFirst = false;
	private boolean mineFirst = false;
	/**
	 * Totals stay 0 until a first load succeeds, so until then `page < total` is false and a
	 * footer click only shows the toast.
	 */
	private int hot_totalpage = 0, new_totalpage = 0, mine_totalpage = 0;
	Activity mian;

	/**
	 * The framework recreates fragments through this no-argument constructor.
	 */
	public PostBarFragment() {
	}

	/**
	 * The Context argument is not kept or used.
	 */
	public PostBarFragment(Context context) {
	}

	/**
	 * Builds the layout and wires tab, item, refresh, footer, menu and search handlers. It then
	 * starts the first load of the new list; hot and mine load when their tab is picked.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.postbar, container, false);
		LayoutInflater footInflater = LayoutInflater.from(getActivity());
		radioGroup = (RadioGroup) mView.findViewById(R.id.post_radioGroup);
		// The radio listener is a field set when the fragment is constructed, so it is already
		// non-null here.
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		Button menu = (Button) mView.findViewById(R.id.menu);
		hot_listview = (RTPullListView) mView.findViewById(R.id.bar_hot_listview);
		hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								PostBarListActivity.class);
						Bundle bundle = new Bundle();
						// Data rows are read at position minus 1, which assumes one row sits
						// before them: position 1 opens the first entry.
						bundle.putString("zoneId", hotdatas.get(position - 1)
								.getId());
						bundle.putString("title", hotdatas.get(position - 1)
								.getZoneName());
						bundle.putString("num", hotdatas.get(position - 1).getNum());
						bundle.putString("isMember", hotdatas.get(position - 1)
								.getIsMember());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes the host activity is a FriendDynamicMainActivity; any other
				// host throws ClassCastException on this click.
				FriendDynamicMainActivity main = (FriendDynamicMainActivity) getActivity();
				main.getSlidingMenu().toggle(true);
			}
		});

		// 热门加入listview之底步
		footView = footInflater.inflate(R.layout.list_footview, null);
		// This bar, taken from the hot footer, is the one every footer click shows and every More
		// or refresh result hides.
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		// The footer is added here, before any adapter is set, which older ListView versions
		// require.
		hot_listview.addFooterView(footView);
		hot_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A new task object is made on each pull because an AsyncTask can be executed only
				// once.
				getPostBarHotReflashTask = new GetPostBarHotReflashTask();
				getPostBarHotReflashTask.setListener(listener);
				getPostBarHotReflashTask.execute();
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised just before the task runs because GetPostBarHotMoreTask reads
				// hotpage in the background. For example, with hotpage 1 and hot_totalpage 3, a
				// click requests page 2. From page 3 the toast shows.
				if (hotpage < hot_totalpage) {
					// A new page is requested only if there is no More task yet or the last one is
					// not RUNNING; a click during a load does nothing.
					if (getPostBarHotMoreTask == null
							|| getPostBarHotMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						hotpage++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarHotMoreTask = new GetPostBarHotMoreTask();
						getPostBarHotMoreTask.setListener(listener);
						getPostBarHotMoreTask.execute();

					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 最新
		new_listview = (RTPullListView) mView.findViewById(R.id.bar_new_listview);
		new_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								PostBarListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("zoneId", newdatas.get(position - 1)
								.getId());
						bundle.putString("title", newdatas.get(position - 1)
								.getZoneName());
						bundle.putString("num", newdatas.get(position - 1).getNum());
						bundle.putString("isMember", newdatas.get(position - 1)
								.getIsMember());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		// 最新加入listview之底步
		footerView2 = footInflater.inflate(R.layout.list_footview, null);
		// As with the hot list, the footer goes on before the listener sets an adapter.
		new_listview.addFooterView(footerView2);
		new_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getPostBarReflashTask = new GetPostBarReflashTask();
				getPostBarReflashTask.setListener(listener);
				getPostBarReflashTask.execute();

			}
		});
		// Same paging rule as the hot footer, using newpage, new_totalpage and getPostBarMoreTask.
		footerView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised just before execute because GetPostBarMoreTask reads newpage
				// when it runs.
				if (newpage < new_totalpage) {
					if (getPostBarMoreTask == null
							|| getPostBarMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						newpage++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarMoreTask = new GetPostBarMoreTask();
						getPostBarMoreTask.setListener(listener);
						getPostBarMoreTask.execute();

					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 我的
		mine_listview = (RTPullListView) mView.findViewById(R.id.bar_mine_listview);
		mine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								PostBarListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("zoneId", minedatas.get(position - 1)
								.getId());
						bundle.putString("title", minedatas.get(position - 1)
								.getZoneName());
						bundle.putString("num", minedatas.get(position - 1).getNum());
						bundle.putString("isMember", minedatas.get(position - 1)
								.getIsMember());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		// 我的加入listview之底步
		footerView3 = footInflater.inflate(R.layout.list_footview, null);
		mine_listview.addFooterView(footerView3);
		mine_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getPostBarMineReflashTask = new GetPostBarMineReflashTask();
				getPostBarMineReflashTask.setListener(listener);
				getPostBarMineReflashTask.execute();

			}
		});
		// Same paging rule again, for minepage, mine_totalpage and getPostBarMineMoreTask.
		footerView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised just before execute because GetPostBarMineMoreTask reads
				// minepage when it runs.
				if (minepage < mine_totalpage) {
					if (getPostBarMineMoreTask == null
							|| getPostBarMineMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						minepage++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarMineMoreTask = new GetPostBarMineMoreTask();
						getPostBarMineMoreTask.setListener(listener);
						getPostBarMineMoreTask.execute();

					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The new list loads as soon as the view exists. If this load succeeds, newFirst stops the
		// radio handler from repeating it.
		getPostBarTask = new GetPostBarTask();
		getPostBarTask.setListener(listener);
		getPostBarTask.execute();

		bar_search_btn = (Button) mView.findViewById(R.id.bar_search_btn);
		bar_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), 
						PostBarSiftActivity.class);
				startActivity(intent);
			}
		});

		return mView;
	}
	

	@Override
	public void onDestroy() {
		// Cached bitmaps are released before the superclass finishes destruction.
		clear();
		super.onDestroy();
	}
	
	// 回收列表图片占用的内存
	private void clear(){
		// A list only becomes non-empty after a first-load or refresh branch has created the
		// matching adapter, so new_adapter is set whenever this test passes. The hot and mine blocks rely
		// on the same rule.
		if (newdatas!=null&&newdatas.size()>0) {
			// The image key is the fixed zone-image URL prefix plus the entry's img value. A
			// bitmap is recycled only if one is cached under that key, and it is then removed so
			// the cache holds no recycled bitmap.
			ImageCache newImageCache = new_adapter.getImageChache();
			for (int i = 0; i < newdatas.size(); i++) {
				Bitmap bitmap = newImageCache.getBitmapFromMemCache("http://files.example/uploads/zoneImage/90X90/"+newdatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					newImageCache.remove("http://files.example/uploads/zoneImage/90X90/"+newdatas.get(i).getImg());
				}
			}
		}

		// The hot list is handled the same way with its own adapter's cache.
		if (hotdatas!=null&&hotdatas.size()>0) {
			ImageCache hotImageCache = hot_adapter.getImageChache();
			for (int i = 0; i < hotdatas.size(); i++) {
				Bitmap bitmap = hotImageCache.getBitmapFromMemCache("http://files.example/uploads/zoneImage/90X90/"+hotdatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					hotImageCache.remove("http://files.example/uploads/zoneImage/90X90/"+hotdatas.get(i).getImg());
				}
			}
		}
		
		// The mine list is handled the same way with its own adapter's cache.
		if (minedatas!=null&&minedatas.size()>0) {
			ImageCache mineImageCache = mine_adapter.getImageChache();
			for (int i = 0; i < minedatas.size(); i++) {
				Bitmap bitmap = mineImageCache.getBitmapFromMemCache("http://files.example/uploads/zoneImage/90X90/"+minedatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					mineImageCache.remove("http://files.example/uploads/zoneImage/90X90/"+minedatas.get(i).getImg());
				}
			}
		}
		// Only one branch runs: the first non-null adapter, checked in the order new, hot, mine,
		// has its cache cleared.
		if (new_adapter!=null) {
			ImageCache imageCache = new_adapter.getImageChache();
			imageCache.clearCaches();
		}else if (hot_adapter!=null) {
			ImageCache imageCache = hot_adapter.getImageChache();
			imageCache.clearCaches();
		} else if (mine_adapter!=null) {
			ImageCache imageCache = mine_adapter.getImageChache();
			imageCache.clearCaches();
		}
		// Asks the VM to collect garbage now that the bitmaps are released; the VM may ignore it.
		System.gc();
	}
	private TaskListener listener = new TaskListener() {
		// One dialog field is shared by all tasks; each onPreExecute replaces it with a new
		// dialog.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Every task, including footer and pull loads, shows a blocking progress dialog; the
			// user can dismiss it with back.
			dialog = ProgressDialog.show(getActivity(), "加载数据", "正在加载，请等候...");
			dialog.setCancelable(true);

		}

		@Override
		public String getName() {
			// The listener gives no name.
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Every task this fragment runs is a PostBarTask, so response is the reply that task
			// stored in the background, or null if the call gave none.
			PostBarResponse response = (task instanceof PostBarTask) ? ((PostBarTask) task).response : null;
			// The result is read from the finished task's own response field, which it fills in
			// place of returning data.
			if (task instanceof GetPostBarHotTask && result == TaskResult.OK) {
				// The dialog is dismissed only on an OK result, which every task here returns.
				dialog.dismiss();
				if (response != null) {
					// Only a code of "200" counts as success; any other code goes to ExceptionUtil
					// and leaves the list unchanged.
					if (response.getCode().equals("200")) {
						hotFirst = true;
						// The server's list becomes hotdatas itself, and a new adapter wraps it.
						hotdatas = response.getExtraData().getData();
						hot_totalpage = response.getExtraData().getTotalpage();
						hot_adapter = new PostBarAdapter(getActivity(), hotdatas);
						hot_listview.setAdapter(hot_adapter);
						// The footer hides when there is one page or the counter has reached the
						// total. For example, total 3 with hotpage 1 keeps it visible; total 1
						// hides it.
						if (hot_totalpage == 1 || hotpage == hot_totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
			}
			if (task instanceof GetPostBarHotMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData().getData();
						// Appending to the same list the adapter wraps is why notifyDataSetChanged
						// is enough. For example, hotpage 2 of 3 keeps the footer shown, and page
						// 3 hides it.
						hotdatas.addAll(getdatas);
						hot_adapter.notifyDataSetChanged();
						if (hot_totalpage == 1 || hotpage == hot_totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						// Undoes the click's increment, so the next click asks for the same page
						// again; a failed page 2 leaves hotpage at 1.
						hotpage--;
						ExceptionUtil.Exception(getActivity(), response);
					}

				} else {
					// A null reply is undone the same way but shows no error.
					hotpage--;
				}
				hot_listview.setSelectionfoot();
				// The footer bar is hidden whatever the outcome.
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetPostBarHotReflashTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// Ends the pull state before the reply is checked, so a failed refresh still
				// releases the list.
				hot_listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						// Clearing and refilling in place keeps the adapter's list object. An
						// adapter is made here only if the first load never succeeded.
						hotdatas.clear();
						hotdatas.addAll(getdatas);
						if (hot_adapter == null) {
							hot_adapter = new PostBarAdapter(getActivity(), hotdatas);
							hot_listview.setAdapter(hot_adapter);
						} else {
							hot_adapter.notifyDataSetChanged();
						}
						// hot_totalpage keeps its value from the first load. Paging restarts at 1
						// only when that total is above 1; otherwise the counter and footer keep
						// their state.
						if (hot_totalpage > 1) {
							hotpage = 1;
							footView.setVisibility(View.VISIBLE);
						}

					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				hot_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			// 最新
			if (task instanceof GetPostBarTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						newFirst = true;
						// Same first-load handling as the hot list, for newdatas, new_totalpage
						// and footerView2.
						newdatas = response.getExtraData().getData();
						new_totalpage = response.getExtraData().getTotalpage();
						new_adapter = new PostBarAdapter(getActivity(), newdatas);
						new_listview.setAdapter(new_adapter);
						if (new_totalpage == 1 || newpage == new_totalpage) {
							footerView2.setVisibility(View.GONE);
						} else {
							footerView2.setVisibility(View.VISIBLE);
						}
					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
			}
			if (task instanceof GetPostBarMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						newdatas.addAll(getdatas);
						// new_adapter exists here because a More task can start only after
						// new_totalpage is above 1, which only a successful first load sets.
						new_adapter.notifyDataSetChanged();
						if (new_totalpage == 1 || newpage == new_totalpage) {
							footerView2.setVisibility(View.GONE);
						} else {
							footerView2.setVisibility(View.VISIBLE);
						}
					} else {
						// Rolls back the page raised by the footer click, as for the hot list.
						newpage--;
						ExceptionUtil.Exception(getActivity(), response);
					}

				} else {
					newpage--;
				}
				new_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetPostBarReflashTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				new_listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						// The new list is refreshed in place, with the same page reset rule as the
						// hot list.
						newdatas.clear();
						newdatas.addAll(getdatas);
						if (new_adapter == null) {
							new_adapter = new PostBarAdapter(getActivity(), newdatas);
							new_listview.setAdapter(new_adapter);
						} else {
							new_adapter.notifyDataSetChanged();
						}
						if (new_totalpage > 1) {
							newpage = 1;
							footerView2.setVisibility(View.VISIBLE);
						}

					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				new_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			// 我的
			if (task instanceof GetPostBarMineTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						// Same first-load handling for the mine list, using minedatas,
						// mine_totalpage and footerView3.
						mineFirst = true;
						minedatas = response.getExtraData().getData();
						mine_totalpage = response.getExtraData().getTotalpage();
						mine_adapter = new PostBarAdapter(getActivity(), minedatas);
						mine_listview.setAdapter(mine_adapter);
						if (mine_totalpage == 1 || minepage == mine_totalpage) {
							footerView3.setVisibility(View.GONE);
						} else {
							footerView3.setVisibility(View.VISIBLE);
						}
					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
			}
			if (task instanceof GetPostBarMineMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						minedatas.addAll(getdatas);
						mine_adapter.notifyDataSetChanged();
						if (mine_totalpage == 1 || minepage == mine_totalpage) {
							footerView3.setVisibility(View.GONE);
						} else {
							footerView3.setVisibility(View.VISIBLE);
						}
					} else {
						// Rolls back minepage after a failed next-page load.
						minepage--;
						ExceptionUtil.Exception(getActivity(), response);
					}

				} else {
					minepage--;
				}
				mine_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetPostBarMineReflashTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				mine_listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData()
								.getData();
						// The mine list is refreshed in place, with the same page reset rule.
						minedatas.clear();
						minedatas.addAll(getdatas);
						if (mine_adapter == null) {
							mine_adapter = new PostBarAdapter(getActivity(), minedatas);
							mine_listview.setAdapter(mine_adapter);
						} else {
							mine_adapter.notifyDataSetChanged();
						}
						if (mine_totalpage > 1) {
							minepage = 1;
							footerView3.setVisibility(View.VISIBLE);
						}

					} else {
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				mine_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Switches which of the three lists is visible and runs the first load for that tab while its
	 * loaded flag is still false.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.bar_new_btn:
				hot_listview.setVisibility(View.GONE);
				new_listview.setVisibility(View.VISIBLE);
				mine_listview.setVisibility(View.GONE);
				// If the first load failed, the flag stays false and the next visit to this tab
				// tries again.
				if (!newFirst) {
					// 获取首页数据的线程
					getPostBarTask = new GetPostBarTask();
					getPostBarTask.setListener(listener);
					getPostBarTask.execute();
				}
				break;
			case R.id.bar_hot_btn:
				hot_listview.setVisibility(View.VISIBLE);
				new_listview.setVisibility(View.GONE);
				mine_listview.setVisibility(View.GONE);
				if (!hotFirst) {
					// 获取首页数据的线程
					getPostBarHotTask = new GetPostBarHotTask();
					getPostBarHotTask.setListener(listener);
					getPostBarHotTask.execute();
				}
				break;
			case R.id.bar_mine_btn:
				// The mine tab opens only when the "login" preference is true. Otherwise
				// Util.Login runs and the visible list does not change.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					hot_listview.setVisibility(View.GONE);
					new_listview.setVisibility(View.GONE);
					mine_listview.setVisibility(View.VISIBLE);
					if (!mineFirst) {
						// 获取首页数据的线程
						getPostBarMineTask = new GetPostBarMineTask();
						getPostBarMineTask.setListener(listener);
						getPostBarMineTask.execute();
					}
				} else {
					Util.Login(getActivity());
				}
				break;
			default:
				break;
			}
		}

	};

	/** A list task that keeps its own reply, read by the listener when this task finishes. */
	private abstract class PostBarTask extends GenericTask {
		/**
		 * Written by _doInBackground on the worker thread and read by the listener's onPostExecute
		 * once the task is done.
		 */
		PostBarResponse response;
	}
	
	/**
	 * First load of the new list: page 1 with the type value "1", which every new-list task sends.
	 * Each task returns OK whatever the API gives back, so the listener judges success from the
	 * response and its code.
	 */
	private class GetPostBarTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("1", 1, "");
			return TaskResult.OK;
		}
	}

	/**
	 * First load of the hot list: page 1 with the type value "2", shared by every hot-list task.
	 */
	private class GetPostBarHotTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("2", 1, "");
			return TaskResult.OK;
		}
	}
	/**
	 * First load of the mine list: page 1 with the type value "3", shared by every mine-list task.
	 */
	private class GetPostBarMineTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("3", 1, "");
			return TaskResult.OK;
		}
	}

	private class GetPostBarMoreTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			// Reads newpage when the task runs, after the footer click has already raised it.
			response = melvovikApi.getZoneList("1", newpage, "");
			return TaskResult.OK;
		}
	}

	private class GetPostBarHotMoreTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			// Reads hotpage when the task runs, after the footer click has raised it.
			response = melvovikApi.getZoneList("2", hotpage, "");
			return TaskResult.OK;
		}
	}
	private class GetPostBarMineMoreTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			// Reads minepage when the task runs, after the footer click has raised it.
			response = melvovikApi.getZoneList("3", minepage, "");
			return TaskResult.OK;
		}
	}

	/**
	 * Sends the same request as the hot first load, but the listener refills the existing list
	 * instead of replacing it.
	 */
	private class GetPostBarHotReflashTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("2", 1, "");
			return TaskResult.OK;
		}
	}
	/**
	 * Sends the same request as the mine first load; its reply is refilled into minedatas in
	 * place.
	 */
	private class GetPostBarMineReflashTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("3", 1, "");
			return TaskResult.OK;
		}
	}

	/**
	 * Sends the same request as the new first load; its reply is refilled into newdatas in place.
	 */
	private class GetPostBarReflashTask extends PostBarTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(), null);
			response = melvovikApi.getZoneList("1", 1, "");
			return TaskResult.OK;
		}
	}
}
