/*
 * Shows the zone search results for the "key" extra as a paged list with pull-to-refresh and a
 * tap-to-load-more footer. Each of the three GenericTask subclasses fetches one page on a
 * background thread into the shared response field. A single listener then turns that response
 * into list changes: it replaces the list on the first load, appends on load more and refills in
 * place on refresh. The fields page and totalpage decide whether the footer is shown and whether
 * another page may be requested. onDestroy recycles the cached zone bitmaps for every listed item.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PostBar搜索结果列表
 *
 */
public class PostBarSearchActivity extends YoumengBaseActivity {
	private LayoutInflater inflater;
	private RTPullListView listview;
	/**
	 * Replaced by the first load's list, then only changed in place (append, clear and addAll), so
	 * the adapter built over it sees every later change.
	 */
	List<PostBarData> datas = new ArrayList<PostBarData>();
	/**
	 * Written by whichever task's background step ran and read in onPostExecute; overlapping tasks
	 * overwrite each other's result.
	 */
	private PostBarResponse response;
	private PostBarAdapter adapter;
	/**
	 * One-based index of the last page shown; starts at 1 because the first load and refresh both
	 * fetch page 1.
	 */
	private int page = 1;
	private GetSearchPostBarTask getSearchPostBarTask;
	private GetSearchMorePostBarTask getSearchMorePostBarTask;
	private GetSearchReflashPostBarTask getSearchReflashPostBarTask;
	private View footView;
	/**
	 * Set only by the first load; while it is 0, page < totalpage is false, so a footer tap just
	 * shows the toast.
	 */
	private int totalpage = 0;
	private ProgressBar moreProgressBar;
	private String key;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_search);
		// The starting intent must carry a "key" extra, which PostBarSiftActivity's search button
		// supplies.
		key = getIntent().getExtras().getString("key");
		inflater = LayoutInflater.from(this);
		listview = (RTPullListView) findViewById(R.id.postbar_search_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
					final long arg3) {
				Intent intent = new Intent(PostBarSearchActivity.this, PostBarListActivity.class);
				Bundle bundle = new Bundle();
				// Item positions run one ahead of datas: position 1 opens datas.get(0).
				bundle.putString("zoneId", datas.get(arg2 - 1).getId());
				bundle.putString("title", datas.get(arg2 - 1).getZoneName());
				bundle.putString("num", datas.get(arg2 - 1).getNum());
				bundle.putString("isMember", datas.get(arg2 - 1).getIsMember());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The footer serves as the load-more button, and it is added before any adapter is set at
		// 170 or 212.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		listview.addFooterView(footView);
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSearchReflashPostBarTask = new GetSearchReflashPostBarTask();
				getSearchReflashPostBarTask.setListener(listener);
				getSearchReflashPostBarTask.execute();
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// page moves forward only when a load-more task starts, and GetSearchMorePostBarTask
				// reads it as the page to fetch. With totalpage 3, the first tap moves page from 1
				// to 2 and loads page 2.
				if (page < totalpage) {
					if (getSearchMorePostBarTask == null
							|| getSearchMorePostBarTask.getStatus() != AsyncTask.Status.RUNNING) {
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getSearchMorePostBarTask = new GetSearchMorePostBarTask();
						getSearchMorePostBarTask.setListener(listener);
						getSearchMorePostBarTask.execute();
					}
				} else {
					Toast.makeText(PostBarSearchActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The first load starts only after the click and refresh listeners are wired.
		getSearchPostBarTask = new GetSearchPostBarTask();
		getSearchPostBarTask.setListener(listener);
		getSearchPostBarTask.execute();
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(final View view) {
		finish();
	}

	private class GetSearchPostBarTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(final TaskParams... params) {
			MelvovikApi blogApi = new MelvovikApi(PostBarSearchActivity.this, null);
			response = blogApi.getZoneList("", 1, key);
			return TaskResult.OK;
		}
	}

	private class GetSearchMorePostBarTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(final TaskParams... params) {
			MelvovikApi blogApi = new MelvovikApi(PostBarSearchActivity.this, null);
			// Reads page after the footer click has already incremented it.
			response = blogApi.getZoneList("", page, key);
			return TaskResult.OK;
		}
	}

	private class GetSearchReflashPostBarTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(final TaskParams... params) {
			MelvovikApi blogApi = new MelvovikApi(PostBarSearchActivity.this, null);
			// Refresh always refetches page 1 with the same key.
			response = blogApi.getZoneList("", 1, key);
			return TaskResult.OK;
		}
	}

	/**
	 * One listener serves all three task types and branches on the task's class; every task,
	 * load-more and refresh included, opens the blocking progress dialog.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(final GenericTask task, final Object param) {

		}

		@Override
		public void onPreExecute(final GenericTask task) {
			dialog = ProgressDialog.show(PostBarSearchActivity.this, "加载数据", "正在加载，请等候...");
			dialog.setCancelable(true);
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(final GenericTask task, final TaskResult result) {
			if (task instanceof GetSearchPostBarTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas = response.getExtraData().getData();
						totalpage = response.getExtraData().getTotalpage();

						adapter = new PostBarAdapter(PostBarSearchActivity.this, datas);
						listview.setAdapter(adapter);
						// The footer hides when only one page exists; on the first load page is 1,
						// so totalpage 1 hides it and totalpage 3 shows it.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(PostBarSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof GetSearchMorePostBarTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData().getData();
						// Appends the new page to the list the adapter already holds.
						datas.addAll(getdatas);
						adapter.notifyDataSetChanged();
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						// Rolls page back so the next tap requests the same page again; for
						// example, a failed page 2 returns page to 1.
						page--;
					}
				} else {
					page--;
					Toast.makeText(PostBarSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetSearchReflashPostBarTask && result == TaskResult.OK) {
				dialog.dismiss();
				listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<PostBarData> getdatas = response.getExtraData().getData();
						// Clears and refills the list in place to keep the adapter's reference;
						// the adapter is still null here if the first load failed.
						datas.clear();
						datas.addAll(getdatas);
						if (adapter == null) {
							adapter = new PostBarAdapter(PostBarSearchActivity.this, datas);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Refresh leaves totalpage unchanged, so page is reset and the footer
						// shown only when more than one page was known.
						if (totalpage > 1) {
							page = 1;
							footView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(PostBarSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCancelled(final GenericTask task) {

		}

	};

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the base class tears down.
		clear();
		super.onDestroy();
	}

	/**
	 * 释放内存
	 */
	private void clear() {
		// For each listed item it builds the cache key from the fixed 90X90 zone image prefix plus
		// getImg(), recycles that bitmap and removes the entry, then clears the whole cache.
		if (datas != null && datas.size() > 0) {
			ImageCache chache = adapter.getImageChache();
			for (int j = 0; j < datas.size(); j++) {
				Bitmap bitmap = chache.getBitmapFromMemCache("http://files.example/uploads/zoneImage/90X90/"
						+ datas.get(j).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					chache.remove("http://files.example/uploads/zoneImage/90X90/" + datas.get(j).getImg());
				}
			}
			chache.clearCaches();
		}
		System.gc();
	}

}
