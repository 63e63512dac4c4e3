/*
 * Shows the article list a search returns for the key and zone passed in the launching intent, in
 * a pull-to-refresh list with a tap-to-load-more footer. Three background tasks fetch through
 * MelvovikApi: the first load and a pull refresh both ask for page 1, and the footer task asks for
 * the current page. Each task stores its reply in the shared articleListResponse field and always
 * reports OK. The one listener then reads that field in onPostExecute to replace or extend datas
 * and to update page, totalpage and the footer. Tapping a row opens the article's detail screen,
 * and leaving the screen recycles cached portrait bitmaps.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleData;
import com.melvovik.data.ArticleListResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarListSearchActivity extends YoumengBaseActivity {
	private RTPullListView listview;	
	private LayoutInflater inflater;
	/**
	 * page is the last page fetched into datas and starts at 1. totalpage stays 0 until the first
	 * successful reply, so before then the footer refuses to load more: 1 + 1 <= 0 is false.
	 */
	private int page = 1, totalpage = 0;
	List<ArticleData> datas = new ArrayList<ArticleData>();
	private ProgressBar moreProgressBar;
	private PostBarListAdapter barListAdapter;
	private String key, zoneId;
	private View footView;
	/**
	 * Written by whichever task ran last on its background thread and read by the listener
	 * afterwards, since the tasks do not hand back their own reply.
	 */
	ArticleListResponse articleListResponse = null;
	private GetPostBarMoreTask getPostBarMoreTask;
	private GetPostBarTask getPostBarTask;
	private UpdatePostBarTask updatePostBarTask; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.postbar_search);
		Bundle bundle = getIntent().getExtras();
		// key and zoneId are read once here and reused unchanged by every fetch, including
		// refreshes and later pages.
		key = bundle.getString("key");
		zoneId = bundle.getString("zoneId");
		inflater = LayoutInflater.from(this);
		listview = (RTPullListView) findViewById(R.id.postbar_search_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarListSearchActivity.this,PostBarListDetailActivity.class);
				// List positions run one ahead of datas indexes, so position 1 opens datas.get(0).
				// The article id goes to the detail screen under "articleId".
				intent.putExtra("articleId", datas.get(arg2-1).getId());
				startActivity(intent);							
			}
		});
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		// The footer is added here, before the listener first calls setAdapter, which older
		// ListView versions require for footer views.
		listview.addFooterView(footView);	
		// A pull refresh uses its own task type so that the listener can reset paging instead of
		// appending rows.
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				updatePostBarTask = new UpdatePostBarTask();
				updatePostBarTask.setListener(listener);
				updatePostBarTask.execute();				
			}
		});	
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// page is advanced just before the task starts, so GetPostBarMoreTask reads the new number.
				// From page 1 with totalpage 3, one click requests page 2.
				if (page + 1 <= totalpage) {
					// Ignores the tap while an earlier load-more is still running, so two quick
					// taps cannot both advance page.
					if (getPostBarMoreTask == null
							|| getPostBarMoreTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarMoreTask = new GetPostBarMoreTask();
						getPostBarMoreTask.setListener(listener);
						getPostBarMoreTask.execute();
					}
				} else {
					// Reached when page already equals totalpage, or before the first reply has
					// set totalpage.
					Toast.makeText(PostBarListSearchActivity.this, "没有更多了",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The first load starts only after the click and refresh listeners are in place.
		getPostBarTask = new GetPostBarTask();
		getPostBarTask.setListener(listener);
		getPostBarTask.execute();
	}

	/**
	 * One listener serves all three task types and branches on the task's class. The dialog field
	 * carries the first load's progress dialog from onPreExecute to onPostExecute.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the first load gets a blocking dialog. Refresh relies on the list's own
			// indicator, and load-more relies on the footer progress bar.
			if (task instanceof GetPostBarTask) {
				dialog = ProgressDialog.show(PostBarListSearchActivity.this,
						"加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetPostBarTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (articleListResponse != null) {
						// Any code other than "200" leaves datas as it was and shows the server's
						// message instead.
						if (articleListResponse.getCode().equals("200")) {
							datas.clear();
							datas.addAll(articleListResponse.getExtraData()
									.getData());
							barListAdapter = new PostBarListAdapter(
									PostBarListSearchActivity.this,
									datas);
							listview.setAdapter(barListAdapter);
							totalpage=articleListResponse.getExtraData().getTotalPage();
							// The footer hides when the first page is also the last. For example,
							// totalpage 1 with page 1 hides it, and totalpage 4 shows it.
							if (totalpage == 1 || page == totalpage) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(
									PostBarListSearchActivity.this,
									articleListResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			if (task instanceof UpdatePostBarTask) {
				if (result == TaskResult.OK) {
					listview.onRefreshComplete();
					if (articleListResponse != null) {
						if (articleListResponse.getCode().equals("200")) {
							datas.clear();
							datas.addAll(articleListResponse.getExtraData()
									.getData());
							// If no adapter has been built yet, the refresh creates one. Otherwise
							// it only notifies the existing one over the refilled datas.
							if (barListAdapter == null) {
								barListAdapter = new PostBarListAdapter(
										PostBarListSearchActivity.this,
										datas);
								listview.setAdapter(barListAdapter);
							} else {
								barListAdapter.notifyDataSetChanged();
							}
							totalpage = articleListResponse.getExtraData()
									.getTotalPage();
							// Paging restarts at page 1 only when more pages exist. With a single
							// page, page and the footer keep their earlier state.
							if (totalpage > 1) {
								page = 1;
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(
									PostBarListSearchActivity.this,
									articleListResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			if (task instanceof GetPostBarMoreTask) {
				if (result == TaskResult.OK) {
					// The list scrolls to the footer and the progress bar hides before the reply
					// is checked, so this happens even when the page failed.
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
					if (articleListResponse != null) {
						if (articleListResponse.getCode().equals("200")) {
							// New rows are appended after the earlier pages in the same datas list
							// the adapter was built with.
							datas.addAll(articleListResponse.getExtraData()
									.getData());
							barListAdapter.notifyDataSetChanged();
							if (totalpage == 1 || page == totalpage) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							// Undoing the increment made by the footer click lets the next tap ask
							// for the same page again. For example, if page 3 fails, page returns
							// to 2 and the next tap requests 3 again.
							page--;
							Toast.makeText(
									PostBarListSearchActivity.this,
									articleListResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						page--;
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	// Recycles the cached portrait bitmaps of the listed items and empties the cache
	private void clear() {
		if (datas != null && datas.size() > 0) {
			ImageCache imageChache = barListAdapter.getImageChache();
			for (int j = 0; j < datas.size(); j++) {
				// The cache key is a fixed prefix plus the item's portrait value. The same string
				// is rebuilt below to remove the entry once its bitmap is recycled.
				Bitmap bitmap = imageChache.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"	+ datas.get(j).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageChache.remove("http://file.example/uploads/head/100X100/" + datas.get(j).getPortrait());		
				}
			}
			// After the per-item removals, clearCaches empties whatever else the cache still
			// holds.
			imageChache.clearCaches();
		}
		System.gc();
	}

	private class GetPostBarTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarListSearchActivity.this,
					null);
				// The first load always asks for page 1 with an empty second argument, whatever
				// page holds.
				articleListResponse = api.getArticleList(zoneId, "", 1, key);	
			return TaskResult.OK;
		}
	}
	
	private class UpdatePostBarTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarListSearchActivity.this,
					null);
				articleListResponse = api.getArticleList(zoneId, "", 1, key);	
			return TaskResult.OK;
		}
	}
	
	private class GetPostBarMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarListSearchActivity.this,
					null);
			// Reads page on the background thread, after the footer click has already advanced it.
			articleListResponse = api.getArticleList(zoneId, "", page, key);			
			return TaskResult.OK;
		}
	}
}
