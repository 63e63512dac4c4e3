/*
 * Shows two paged lists of reviews for one item, chosen by the HelpLoveId extra, and switches
 * between them with two tab labels. Every load runs as a GenericTask whose background method
 * stores its result in the shared loveHelpReviewResponse field. The single taskListener tells
 * tasks apart by class and merges that response into datas or datas1, then updates the page
 * counters, the footers and the empty-state layout. The first list loads on create, and the second
 * loads the first time its tab is tapped. When the reply screen returns result 10002, the first
 * list is reloaded, then the second. On leaving, the size of datas is handed back with result code
 * 10103.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveHelpReviewData;
import com.melvovik.data.LoveHelpReviewResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveHelpReviewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpCommitActivity extends YoumengBaseActivity {
	private Button	commit_public_btn;
	private String number;
	/**
	 * love_commit_all and love_commit_top act as tabs: the highlighted one uses
	 * challenges_tab_color, the other black.
	 */
	private TextView	love_commit_all, love_commit_top;
	/**
	 * commit_listview shows datas through lrAdapter; commit_listview1 shows datas1 through
	 * lrAdapter1.
	 */
	private RTPullListView	commit_listview, commit_listview1;

	/**
	 * Both lists are cleared and refilled in place rather than reassigned, because each adapter is
	 * built over these exact list objects and would stop seeing a new list.
	 */
	List<LoveHelpReviewData>	datas	= new ArrayList<LoveHelpReviewData>();
	List<LoveHelpReviewData>	datas1	= new ArrayList<LoveHelpReviewData>();

	private LayoutInflater			inflater;

	private LoveHelpReviewListAdapter	lrAdapter, lrAdapter1;
	private String						HelpLoveId;
	/**
	 * page is the last page requested for the first list and totalpage is the count reported by
	 * the server; both start at 1 so the footer hides until a response says otherwise.
	 */
	private int							page		= 1;
	private int							totalpage	= 1;
	/**
	 * page1 and totalpage1 play the same roles for the second list.
	 */
	private int							page1		= 1;
	private int							totalpage1	= 1;
	private ProgressBar					moreProgressBar;

	private ProgressBar					moreProgressBar1;
	
	private View footView,footView1;

	/**
	 * One empty-state layout is shared by both lists, so each tab handler sets it from its own
	 * list's size.
	 */
	private RelativeLayout				no_data_layout_1;

	/**
	 * Written by every task's background method and read in onPostExecute, so the listener always
	 * sees whatever the most recent background call stored.
	 */
	private LoveHelpReviewResponse		loveHelpReviewResponse;

	/**
	 * Stays true until the top tab first triggers a load; after that the tab only switches
	 * visibility and reuses datas1.
	 */
	private boolean						flag		= true;

	/**
	 * Hands back the number of reviews loaded so far, not a server total: after two pages of 20
	 * the caller receives commitCount 40.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		if(datas!=null){
			Intent intetn=new Intent();
			intetn.putExtra("commitCount", datas.size());
			setResult(10103, intetn);
		}
		LoveHelpCommitActivity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_commit);
		inflater = LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		HelpLoveId = bundle.getString("HelpLoveId");
		number = bundle.getString("number");

		love_commit_all = (TextView) findViewById(R.id.love_commit_all);
		love_commit_top = (TextView) findViewById(R.id.love_commit_top);

		commit_listview = (RTPullListView) findViewById(R.id.commit_listview);
		commit_listview1 = (RTPullListView) findViewById(R.id.commit_listview1);

		commit_public_btn = (Button) findViewById(R.id.commit_public_btn);

		no_data_layout_1 = (RelativeLayout) findViewById(R.id.no_data_layout_1);

		commit_public_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply screen gets code "1" when the stored user number equals this item's
				// number and "2" otherwise, plus an empty parentId; request code 10021 is what
				// onActivityResult checks.
				String code = "";
				if (MelvoVikApplication.mPrefs.getString("number", "").equals(number)) {
					code = "1";
				} else {
					code = "2";
				}
				Intent intent = new Intent(LoveHelpCommitActivity.this, ReplyCommitActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("helpLoveId", HelpLoveId);
				intent.putExtra("parentId", "");
				intent.putExtra("number", number);
				startActivityForResult(intent, 10021);
			}
		});

		// The button label changes to the publish string only when the viewer's stored number
		// matches the item's number.
		if (number.equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
			commit_public_btn.setText(getResources().getString(R.string.publish));
		}

		// The all tab starts highlighted, matching the first list that onCreate loads.
		love_commit_all.setTextColor(getResources().getColor(R.color.challenges_tab_color));
		love_commit_top.setTextColor(getResources().getColor(R.color.black));

		// Never loads anything; it only shows the first list or the empty layout, depending on
		// whether datas holds items.
		love_commit_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				love_commit_all.setTextColor(getResources().getColor(R.color.challenges_tab_color));
				love_commit_top.setTextColor(getResources().getColor(R.color.black));

				commit_listview1.setVisibility(View.GONE);
				if (datas.size() > 0) {
					commit_listview.setVisibility(View.VISIBLE);
					no_data_layout_1.setVisibility(View.GONE);
				} else {
					commit_listview.setVisibility(View.GONE);
					no_data_layout_1.setVisibility(View.VISIBLE);
				}

			}
		});

		love_commit_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				love_commit_top.setTextColor(getResources().getColor(R.color.challenges_tab_color));
				love_commit_all.setTextColor(getResources().getColor(R.color.black));

				// On the first tap, both lists are hidden and the load starts. The block below
				// runs at once, while datas1 is still empty, so the empty layout shows until
				// onPostExecute fills the list.
				if (flag) {
					commit_listview.setVisibility(View.GONE);
					commit_listview1.setVisibility(View.GONE);
					GetHelpLouzhuLoveCommitTask commitTask = new GetHelpLouzhuLoveCommitTask();
					commitTask.setListener(taskListener);
					commitTask.execute();
					flag = false;
				}

				commit_listview.setVisibility(View.GONE);
				if (datas1.size() > 0) {
					commit_listview1.setVisibility(View.VISIBLE);
					no_data_layout_1.setVisibility(View.GONE);
				} else {
					commit_listview1.setVisibility(View.GONE);
					no_data_layout_1.setVisibility(View.VISIBLE);
				}
			}
		});

		// Each list gets its own footer inflated from the same layout; its progress bar is shown
		// while a load-more runs.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		commit_listview.addFooterView(footView);
		
		footView1 = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar1 = (ProgressBar) footView1.findViewById(R.id.footer_progress);
		commit_listview1.addFooterView(footView1);

		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page counter is advanced only when a load-more starts, and is stepped back if
				// that load fails. With totalpage 3, clicks ask for pages 2 and 3, and a further
				// click only shows the no-more toast.
				if (page < totalpage) {
					// Skips the click while a previous load-more is still running. page is raised
					// before the task starts, so the background call reads the new value.
					if (getHelpLoveCommitMoreTask == null || getHelpLoveCommitMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getHelpLoveCommitMoreTask = new GetHelpLoveCommitMoreTask();
						getHelpLoveCommitMoreTask.setListener(taskListener);
						getHelpLoveCommitMoreTask.execute();
					}
				} else {
					Toast.makeText(LoveHelpCommitActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		footView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the first footer for the second list, using page1 and totalpage1.
				if (page1 < totalpage1) {
					if (getHelpLoveLouzhuCommitMoreTask == null || getHelpLoveLouzhuCommitMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						page1++;
						moreProgressBar1.setVisibility(View.VISIBLE);
						getHelpLoveLouzhuCommitMoreTask = new GetHelpLoveLouzhuCommitMoreTask();
						getHelpLoveLouzhuCommitMoreTask.setListener(taskListener);
						getHelpLoveLouzhuCommitMoreTask.execute();
					}
				} else {
					Toast.makeText(LoveHelpCommitActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Each adapter wraps its own list, but both receive the same HelpLoveId and number.
		lrAdapter = new LoveHelpReviewListAdapter(this, datas, HelpLoveId, number);
		commit_listview.setAdapter(lrAdapter);

		lrAdapter1 = new LoveHelpReviewListAdapter(this, datas1, HelpLoveId, number);
		commit_listview1.setAdapter(lrAdapter1);

		// Loads page 1 of the first list. onPreExecute shows a progress dialog for this task
		// class.
		GetHelpLoveCommitTask commitTask = new GetHelpLoveCommitTask();
		commitTask.setListener(taskListener);
		commitTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Kept so footer clicks can check whether the previous load-more task is still running.
	 */
	private GetHelpLoveCommitMoreTask	getHelpLoveCommitMoreTask;
	private GetHelpLoveLouzhuCommitMoreTask	getHelpLoveLouzhuCommitMoreTask;

	/**
	 * Fetches page page, 20 per page, with last argument 0. It always returns OK, so a failure
	 * shows only as a null response or a code other than "200".
	 */
	private class GetHelpLoveCommitMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, page, 20, 0);
			return TaskResult.OK;
		}

	}
	
	/**
	 * Same as the first list's load-more, but reads page1 and passes last argument 1.
	 */
	private class GetHelpLoveLouzhuCommitMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, page1, 20, 1);
			return TaskResult.OK;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(datas!=null){
				Intent intetn=new Intent();
				intetn.putExtra("commitCount", datas.size());
				setResult(10103, intetn);
			}
			LoveHelpCommitActivity.this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10021 && resultCode == 10002) {
			love_commit_all.setTextColor(getResources().getColor(R.color.challenges_tab_color));
			love_commit_top.setTextColor(getResources().getColor(R.color.black));

			commit_listview.setVisibility(View.VISIBLE);
			commit_listview1.setVisibility(View.GONE);

			GetHelpLoveRefleshCommitTask commitTask = new GetHelpLoveRefleshCommitTask();
			commitTask.setListener(taskListener);
			commitTask.execute();
			
			// The "top" list reload starts once the "all" reload has been handled.
		}
	}

	/**
	 * Receives events from every task in this screen. dialog holds the progress dialog created in
	 * onPreExecute.
	 */
	private TaskListener	taskListener	= new TaskListener() {
												ProgressDialog	dialog;

												@Override
												public void onProgressUpdate(GenericTask task, Object param) {
												}

												@Override
												public void onPreExecute(GenericTask task) {
													// A cancelable progress dialog is created only for
													// the two full reloads of the first list; load-more
													// tasks show the footer progress bar instead.
													if (task instanceof GetHelpLoveRefleshCommitTask
															|| task instanceof GetHelpLoveCommitTask) {
														dialog = ProgressDialog.show(LoveHelpCommitActivity.this,
																getResources().getString(R.string.review),
																getResources().getString(R.string.shuaxin_dataing));
														dialog.setCancelable(true);
													}
												}

												@Override
												public String getName() {
													return null;
												}

												@Override
												public void onPostExecute(GenericTask task, TaskResult result) {
													// Initial load of the first list: on "200" it
													// replaces datas and takes totalpage from the
													// response. With totalpage 1 the footer hides; with
													// 3 it shows. On another code the footer follows the
													// old totalpage and the empty layout appears; on
													// null a network toast is shown.
													if (task instanceof GetHelpLoveCommitTask
															&& result == TaskResult.OK) {
														dialog.dismiss();
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																no_data_layout_1.setVisibility(View.GONE);
																commit_listview.setVisibility(View.VISIBLE);
																totalpage = loveHelpReviewResponse.getExtraData()
																		.getTotalpage();
																datas.clear();
																datas.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter.notifyDataSetChanged();

																if (totalpage == 1) {
																	footView.setVisibility(View.GONE);
																} else {
																	footView.setVisibility(View.VISIBLE);
																}

															} else {
																if (totalpage == 1) {
																	footView.setVisibility(View.GONE);
																} else {
																	footView.setVisibility(View.VISIBLE);
																}
																no_data_layout_1.setVisibility(View.VISIBLE);
																commit_listview.setVisibility(View.GONE);
															}
														} else {
															no_data_layout_1.setVisibility(View.VISIBLE);
															commit_listview.setVisibility(View.GONE);
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
													}

													// After a refresh, page returns to 1 because the
													// list again holds only the first page. A non-"200"
													// code leaves the list untouched. The second list's
													// refresh is then started with this same listener,
													// whatever the outcome.
													if (task instanceof GetHelpLoveRefleshCommitTask
															&& result == TaskResult.OK) {
														dialog.dismiss();
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																page = 1;
																totalpage = loveHelpReviewResponse.getExtraData()
																		.getTotalpage();
																datas.clear();
																datas.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter.notifyDataSetChanged();

																if (totalpage == 1) {
																	footView.setVisibility(View.GONE);
																} else {
																	footView.setVisibility(View.VISIBLE);
																}

																no_data_layout_1.setVisibility(View.GONE);
															}
														} else {
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
														GetHelpLoveRefleshLouzhuCommitTask commitTask2 = new GetHelpLoveRefleshLouzhuCommitTask();
														commitTask2.setListener(this);
														commitTask2.execute();
													}

													// Load-more appends to datas instead of replacing
													// it. With totalpage 3, the footer hides once page
													// reaches 3. On failure page is stepped back, so the
													// next click asks for the same page again.
													if (task instanceof GetHelpLoveCommitMoreTask
															&& result == TaskResult.OK) {
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																no_data_layout_1.setVisibility(View.GONE);
																commit_listview.setVisibility(View.VISIBLE);

																datas.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter.notifyDataSetChanged();

																if (totalpage == 1 || page == totalpage) {
																	footView.setVisibility(View.GONE);
																} else {
																	footView.setVisibility(View.VISIBLE);
																}
															} else {
																page--;
																no_data_layout_1.setVisibility(View.VISIBLE);
																commit_listview.setVisibility(View.GONE);
															}
														} else {
															page--;
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
														commit_listview.setSelectionfoot();
														// The footer spinner is hidden on success and on
														// both failure paths.
														moreProgressBar.setVisibility(View.GONE);
													}
													
													// First load of the second list, started from the
													// top tab; it fills datas1 and totalpage1 the same
													// way the initial load fills datas.
													if (task instanceof GetHelpLouzhuLoveCommitTask
															&& result == TaskResult.OK) {
														dialog.dismiss();
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																no_data_layout_1.setVisibility(View.GONE);
																commit_listview1.setVisibility(View.VISIBLE);
																totalpage1 = loveHelpReviewResponse.getExtraData()
																		.getTotalpage();
																datas1.clear();
																datas1.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter1.notifyDataSetChanged();

																if (totalpage1 == 1) {
																	footView1.setVisibility(View.GONE);
																} else {
																	footView1.setVisibility(View.VISIBLE);
																}

															} else {
																if (totalpage1 == 1) {
																	footView1.setVisibility(View.GONE);
																} else {
																	footView1.setVisibility(View.VISIBLE);
																}
																no_data_layout_1.setVisibility(View.VISIBLE);
																commit_listview1.setVisibility(View.GONE);
															}
														} else {
															no_data_layout_1.setVisibility(View.VISIBLE);
															commit_listview1.setVisibility(View.GONE);
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
													}
													
													// Refresh of the second list, started from the first
													// list's refresh. page1 resets to 1, and a non-"200"
													// code leaves datas1 unchanged.
													if (task instanceof GetHelpLoveRefleshLouzhuCommitTask
															&& result == TaskResult.OK) {
														dialog.dismiss();
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																page1 = 1;
																totalpage1 = loveHelpReviewResponse.getExtraData()
																		.getTotalpage();
																datas1.clear();
																datas1.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter1.notifyDataSetChanged();

																if (totalpage1 == 1) {
																	footView1.setVisibility(View.GONE);
																} else {
																	footView1.setVisibility(View.VISIBLE);
																}

															}
														} else {
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
													}

													// Load-more for the second list appends to datas1.
													// The footer hides when page1 equals totalpage1, and
													// page1 is stepped back on failure.
													if (task instanceof GetHelpLoveLouzhuCommitMoreTask
															&& result == TaskResult.OK) {
														if (loveHelpReviewResponse != null) {
															if (loveHelpReviewResponse.getCode().equals("200")) {
																no_data_layout_1.setVisibility(View.GONE);
																commit_listview1.setVisibility(View.VISIBLE);
																
																datas1.addAll(loveHelpReviewResponse.getExtraData()
																		.getData());
																lrAdapter1.notifyDataSetChanged();

																if (totalpage1 == 1 || page1 == totalpage1) {
																	footView1.setVisibility(View.GONE);
																} else {
																	footView1.setVisibility(View.VISIBLE);
																}
															} else {
																page1--;
																no_data_layout_1.setVisibility(View.VISIBLE);
																commit_listview1.setVisibility(View.GONE);
															}
														} else {
															page1--;
															Toast.makeText(
																	LoveHelpCommitActivity.this,
																	getResources().getString(R.string.check_network),
																	Toast.LENGTH_SHORT).show();
														}
														commit_listview1.setSelectionfoot();
														moreProgressBar1.setVisibility(View.GONE);
													}
												}

												@Override
												public void onCancelled(GenericTask task) {
												}
											};

	/**
	 * Requests the same first page as the initial load, but the listener treats it as a refresh:
	 * it resets page and then chains the second list's refresh.
	 */
	private class GetHelpLoveRefleshCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, 1, 20, 0);

			return TaskResult.OK;
		}

	}
	
	/**
	 * Requests page 1 of the second list, with last argument 1; it is only started from the first
	 * list's refresh branch.
	 */
	private class GetHelpLoveRefleshLouzhuCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, 1, 20, 1);

			return TaskResult.OK;
		}

	}

	/**
	 * Requests page 1, 20 per page, with last argument 0 for the first list.
	 */
	private class GetHelpLoveCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, 1, 20, 0);
			return TaskResult.OK;
		}
	}
	/**
	 * Requests page 1, 20 per page, with last argument 1 for the second list.
	 */
	private class GetHelpLouzhuLoveCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveHelpCommitActivity.this, null);
			loveHelpReviewResponse = api.getHelpLoveReview(HelpLoveId, 1, 20, 1);
			return TaskResult.OK;
		}
	}
	
	@Override
	protected void onDestroy() {
		// clear runs before super.onDestroy, while lrAdapter and its image cache are still
		// reachable.
		clear();
		super.onDestroy();
	}
	/**
	 * For each entry in datas, looks up the avatar bitmap by a key made of a fixed URL prefix plus
	 * the portrait value, recycles it and removes the entry, then clears the cache. When datas is
	 * empty it only requests a garbage collection.
	 */
	private void clear() {
		if(datas!=null&&datas.size()>0){
		ImageCache imageCache = lrAdapter.getImageChache();
		for (int i = 0; i < datas.size(); i++) {
			Bitmap bitmap = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"
						+ datas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://files.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
				}
			}
			imageCache.clearCaches();
		}
		System.gc();
	}
	
}
