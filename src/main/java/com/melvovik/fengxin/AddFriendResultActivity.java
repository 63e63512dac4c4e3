/*
 * Shows the paged search results for the filter strings passed in through the intent extras.
 * onCreate reads the filters and starts SearchTask for page 1. The shared listener then builds the
 * adapter from the reply and shows or hides a load-more footer based on totalpage. A footer tap
 * advances page and runs SearchMoreTask, whose rows are appended to the same list. Both tasks
 * write addFriendResponse on a background thread and the listener reads it on completion. Tapping
 * a row opens UserInfoActivity with that row's number, and onDestroy frees the portrait bitmaps
 * the adapter cached.
 */
package com.melvovik.fengxin;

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
import com.melvovik.data.BaseResponse;
import com.melvovik.data.SearchFriendResultData;
import com.melvovik.data.SearchFriendResultResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.AddFriendResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddFriendResultActivity extends YoumengBaseActivity {
	private RTPullListView commit_listview;
	/**
	 * Backing list for the adapter: the first page replaces it with the response's list, later
	 * pages are appended to it, and clear() walks it to free portraits.
	 */
	List<SearchFriendResultData> datas = new ArrayList<SearchFriendResultData>();
	/**
	 * Written by whichever search task ran last and read in onPostExecute, so both tasks share
	 * this single slot.
	 */
	private SearchFriendResultResponse addFriendResponse;
	private String gender, Star, Blood, cityText, agetext;
	/**
	 * page is the 1-based page last requested; totalpage is copied from each successful reply and
	 * stays 0 until the first one arrives.
	 */
	private int page = 1, totalpage = 0;
	private AddFriendResultListAdapter resultAdapter;
	BaseResponse baseResponse;
	private String number;
	private LayoutInflater inflater;
	private View footView;
	private ProgressBar moreProgressBar;
	/**
	 * Kept so a footer tap can check whether a load-more fetch is still running before starting
	 * another.
	 */
	private SearchMoreTask searchMoreTask;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_result);
		commit_listview = (RTPullListView) findViewById(R.id.commit_listview);
		inflater = LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		gender = bundle.getString("gender");
		Star = bundle.getString("Star");
		Blood = bundle.getString("Blood");
		cityText = bundle.getString("cityText");
		agetext = bundle.getString("agetext");
		// Fetches the first page while page is still 1.
		SearchTask searchTask = new SearchTask();
		searchTask.setListener(listener);
		searchTask.execute();
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		// The footer acts as a load-more button, and the listener sets its visibility from
		// totalpage after each reply.
		commit_listview.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter advances only when a fetch starts. For example, with totalpage 3
				// and page 3, a tap leaves page at 3 and shows the toast.
				if (page + 1 <= totalpage) {
					// Ignores the tap while a load-more task is running, so two fetches cannot
					// both advance page and overwrite addFriendResponse.
					if (searchMoreTask == null
							|| searchMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						page = page + 1;
						moreProgressBar.setVisibility(View.VISIBLE);
						searchMoreTask = new SearchMoreTask();
						searchMoreTask.setListener(listener);
						searchMoreTask.execute();
					}
				} else {
					Toast.makeText(
							AddFriendResultActivity.this,
							AddFriendResultActivity.this.getResources()
									.getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		commit_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// list positions are shifted by one for the pull-to-refresh header
				number = datas.get(arg2 - 1).getNumber();
				Intent intent = new Intent(AddFriendResultActivity.this,
						UserInfoActivity.class);
				intent.putExtra("number", number);
				startActivity(intent);
			}
		});
	}

	/**
	 * One listener serves both tasks; it tells them apart with instanceof and acts only when the
	 * task reports OK.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof SearchTask) {
				if (task instanceof SearchTask && result == TaskResult.OK) {
					if (addFriendResponse != null) {
						if (addFriendResponse.getCode().equals("200")) {
							// Replaces datas with the response's list, so the adapter built next
							// holds the same list that later pages are appended to.
							datas = addFriendResponse.getExtraData().getData();
							resultAdapter = new AddFriendResultListAdapter(
									AddFriendResultActivity.this, datas);
							commit_listview.setAdapter(resultAdapter);
							totalpage = addFriendResponse.getExtraData()
									.getTotalPage();
							// Hides the footer (8 is View.GONE) when there is no next page: with
							// totalpage 3, page 1 keeps it visible and page 3 hides it.
							if ((totalpage == 1) || (page == totalpage)) {
								footView.setVisibility(8);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(AddFriendResultActivity.this,
									addFriendResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								AddFriendResultActivity.this,
								getResources().getString(R.string.check_network),
								Toast.LENGTH_SHORT).show();
					}
					commit_listview.setSelectionfoot();
					// Hides the load-more spinner whatever the outcome of the reply.
					moreProgressBar.setVisibility(View.GONE);
				}
			}
			if (task instanceof SearchMoreTask) {
				if (task instanceof SearchMoreTask && result == TaskResult.OK) {
					if (addFriendResponse != null) {
						if (addFriendResponse.getCode().equals("200")) {
							List<SearchFriendResultData> data = addFriendResponse
									.getExtraData().getData();
							// Appends to the same list the adapter was given, so
							// notifyDataSetChanged is enough to show the new rows.
							datas.addAll(data);
							resultAdapter.notifyDataSetChanged();
							totalpage = addFriendResponse.getExtraData()
									.getTotalPage();
							if ((totalpage == 1) || (page == totalpage)) {
								footView.setVisibility(8);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							// Undoes the footer tap's increment so the same page is requested next
							// time; a failed fetch of page 2 leaves page at 1.
							page = page - 1;
							Toast.makeText(AddFriendResultActivity.this,
									addFriendResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Same rollback when no reply was stored.
						page = page - 1;
						Toast.makeText(
								AddFriendResultActivity.this,
								getResources().getString(R.string.check_network),
								Toast.LENGTH_SHORT).show();
					}
					commit_listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class SearchTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Always reports OK, so the listener tells success from failure only by
			// addFriendResponse being null or carrying a code other than "200".
			MelvovikApi userApi = new MelvovikApi(AddFriendResultActivity.this,
					"http://www.app-server.example/?");
			addFriendResponse = userApi.searchMenber(agetext, Star, gender,
					Blood, cityText, "", page, 10);
			return TaskResult.OK;
		}
	}

	private class SearchMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi userApi = new MelvovikApi(AddFriendResultActivity.this,
					"http://www.app-server.example/?");
			// Same request as SearchTask; only the listener's handling differs, since these rows
			// are appended instead of replacing the list.
			addFriendResponse = userApi.searchMenber(agetext, Star, gender,
					Blood, cityText, "", page, 10);
			return TaskResult.OK;
		}
	}

	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles each portrait bitmap still in the adapter's memory cache and removes its key, so
	 * the cache cannot hand out a recycled bitmap; nothing happens if no adapter was ever created.
	 */
	private void clear() {
		if (datas != null && resultAdapter != null) {
			ImageCache chache = resultAdapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				// Items without a portrait have no cache key and are skipped.
				if (datas.get(i).getPortrait() != null) {
					Bitmap mapc = chache.getBitmapFromMemCache(datas.get(i)
							.getPortrait());
					if (mapc != null) {
						mapc.recycle();
						chache.remove(datas.get(i).getPortrait());
					}
				}
			}
		}
		System.gc();
	}

}
