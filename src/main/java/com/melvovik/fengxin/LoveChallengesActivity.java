/*
 * Shows two paged lists of challenge entries behind two tabs: one filtered by the "girl" intent
 * extra and one for all entries. Each list has its own page counter, total page count, backing
 * list, adapter and footer view. A first-load task fills its list and creates the adapter. A
 * load-more task, started by a tap on that list's footer, fetches the next page and appends it.
 * All four tasks store their response in shared fields that the single taskListener reads in
 * onPostExecute, branching on the task's type. The all-entries list loads only when its tab is
 * first tapped. On destroy, the cached bitmaps for each loaded entry's images are recycled.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveAllChallengerResponse;
import com.melvovik.data.LoveAllChallengesData;
import com.melvovik.data.LoveChallengerResponse;
import com.melvovik.data.LoveChallengesData;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveAllChallengesAdapter;
import com.melvovik.ui.adapter.LoveChallengesAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveChallengesActivity extends YoumengBaseActivity {
	private TextView challenges_once;
	private TextView challenges_all;
	private Context mContext;
	private LayoutInflater inflater;
	private String girl;
	private String mType;
	private String lovehelpId;
	private String shareUrl;
	private String sex;
	RTPullListView love_challenges_listview;
	RTPullListView love_allchallenges_listview;
	LoveChallengesAdapter challengesAdapter;
	LoveAllChallengesAdapter allChallengesAdapter;
	LoveChallengerResponse challengerResponse;
	LoveAllChallengerResponse allChallengerResponse=null;
	/**
	 * page is the last page requested for the filtered list, starting at 1. totalpage comes from
	 * the server's latest reply.
	 */
	private int page = 1;
	private int totalpage = 1;
	/**
	 * The same pair for the all-entries list, kept separate so that paging one list never moves
	 * the other.
	 */
	private int page1 = 1;
	private int totalpage1 = 1;
	/**
	 * Page size sent with every request of both lists.
	 */
	private int len = 10;
	View footView;
	View footView1;
	TextView getIntegral;
	private ProgressBar moreProgressBar;
	private ProgressBar moreProgressBar1;
	/**
	 * Backing list shared with challengesAdapter. A first load replaces its contents, a load-more
	 * appends to it, and the adapter is then notified.
	 */
	List<LoveChallengesData> datas = new ArrayList<LoveChallengesData>();
	List<LoveAllChallengesData> Alldatas = new ArrayList<LoveAllChallengesData>();
	private String state = "";

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_challenges);
		inflater = LayoutInflater.from(this);
		mContext = this;
		girl = getIntent().getExtras().getString("girl");
		mType = getIntent().getExtras().getString("mType");
		shareUrl = getIntent().getExtras().getString("shareUrl");
		lovehelpId = getIntent().getExtras().getString("id");
		sex = getIntent().getExtras().getString("sex");
		challenges_once = (TextView) findViewById(R.id.challenges_once);
		challenges_all = (TextView) findViewById(R.id.challenges_all);
		love_challenges_listview = (RTPullListView) findViewById(R.id.love_challenges_listview);
		love_allchallenges_listview = (RTPullListView) findViewById(R.id.love_challenges_listview1);
		// Each list gets its own inflated footer and progress bar, so the two lists can load more
		// pages independently.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		love_challenges_listview.addFooterView(footView);
		footView1 = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar1 = (ProgressBar) footView1
				.findViewById(R.id.footer_progress);
		love_allchallenges_listview.addFooterView(footView1);
		GetHelpEventChallengesTask detailTask = new GetHelpEventChallengesTask();
		detailTask.setListener(taskListener);
		// Only the filtered list loads at start. The all-entries list waits for its tab tap.
		detailTask.execute(new TaskParams[] {});
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new load-more task starts only when none is running. A tap during a run does
				// nothing, as it returns before the page increment below.
				if (eventMoreChallengesTask != null
						&& eventMoreChallengesTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				// page is advanced after the bound check, and the background task reads this new
				// value when it runs. With totalpage 3 and page 3, a tap only shows the toast.
				if (page + 1 > totalpage) {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
					return;
				}
				page = page + 1;
				moreProgressBar.setVisibility(View.VISIBLE);
				eventMoreChallengesTask = new GetHelpEventMoreChallengesTask();
				eventMoreChallengesTask.setListener(taskListener);
				eventMoreChallengesTask.execute(new TaskParams[] {});
			}
		});

		footView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same guard as the filtered footer: a tap during a running load does nothing.
				if (moreAllChallengesTask != null
						&& moreAllChallengesTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				if (page1 + 1 > totalpage1) {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// page1 is advanced before the task starts, and the task reads it when it runs. If
				// the fetch fails, onPostExecute rolls it back.
				page1 = page1 + 1;
				moreProgressBar1.setVisibility(View.VISIBLE);
				moreAllChallengesTask = new GetHelpMoreAllChallengesTask();
				moreAllChallengesTask.setListener(taskListener);
				moreAllChallengesTask.execute(new TaskParams[] {});
			}
		});
		// The filtered tab starts highlighted, to match the filtered list being the one visible at
		// start.
		challenges_once.setTextColor(getResources().getColor(
				R.color.challenges_tab_color));
		challenges_all.setTextColor(getResources().getColor(R.color.black));
		challenges_once.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = "0";
				challenges_once.setTextColor(getResources().getColor(
						R.color.challenges_tab_color));
				challenges_all.setTextColor(getResources().getColor(
						R.color.black));
				love_challenges_listview.setVisibility(View.VISIBLE);
				love_allchallenges_listview.setVisibility(View.GONE);
			}
		});
		challenges_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				state = "1";
				challenges_all.setTextColor(getResources().getColor(
						R.color.challenges_tab_color));
				challenges_once.setTextColor(getResources().getColor(
						R.color.black));
				// Only the first tap fetches. Once any response has been stored, the field is
				// non-null, and later taps just switch which list is visible.
				if (allChallengerResponse == null) {
					GetHelpAllChallengesTask detailTask = new GetHelpAllChallengesTask();
					detailTask.setListener(taskListener);
					detailTask.execute(new TaskParams[] {});
				}
				love_challenges_listview.setVisibility(View.GONE);
				love_allchallenges_listview.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Kept as fields so the footer listeners can check whether the previous load-more is still
	 * running. They stay null until the first footer tap.
	 */
	GetHelpEventMoreChallengesTask eventMoreChallengesTask;
	GetHelpMoreAllChallengesTask moreAllChallengesTask;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (datas != null && datas.size() > 0) {
			// datas gains items only in branches that also create or notify challengesAdapter, so
			// the adapter exists whenever datas is non-empty.
			ImageCache imageChache = challengesAdapter.getImageChache();
			for (int p = 0; p < datas.size(); p++) {
				if (datas.get(p).getChallenger1().getPortrait() != null) {
					// The lookup finds a bitmap only if this key matches the one the image was
					// cached under. Entries whose image was never cached are skipped.
					Bitmap bitmap1 = imageChache
							.getBitmapFromMemCache("http://file.maker.example/uploads/head/100X100/"
									+ datas.get(p).getChallenger1()
											.getPortrait());
					if (bitmap1 != null) {
						bitmap1.recycle();
						imageChache
								.remove("http://file.maker.example/uploads/head/100X100/"
										+ datas.get(p).getChallenger1()
												.getPortrait());
						System.gc();
					}
				}

				if (datas.get(p).getChallenger2().getPortrait() != null) {
					Bitmap bitmap2 = imageChache
							.getBitmapFromMemCache("http://file.maker.example/uploads/head/100X100/"
									+ datas.get(p).getChallenger2()
											.getPortrait());
					if (bitmap2 != null) {
						bitmap2.recycle();
						imageChache
								.remove("http://file.maker.example/uploads/head/100X100/"
										+ datas.get(p).getChallenger2()
												.getPortrait());
						System.gc();
					}
				}
			}
		}
		if (Alldatas!=null&&Alldatas.size()>0) {
			ImageCache imageChache = allChallengesAdapter.getImageChache();
			for (int i = 0; i < Alldatas.size(); i++) {
				if (Alldatas.get(i).getChallenger1().getPortrait()!=null) {
					Bitmap bitmap1=imageChache.getBitmapFromMemCache("http://file.maker.example/uploads/head/100X100/"
								+ Alldatas.get(i).getChallenger1().getPortrait());
					if (bitmap1 != null) {
						bitmap1.recycle();
						imageChache.remove("http://file.maker.example/uploads/head/100X100/"
								+ Alldatas.get(i).getChallenger1().getPortrait());
						System.gc();
					}
				}
				if (Alldatas.get(i).getChallenger2().getPortrait()!=null) {
					Bitmap bitmap2 = imageChache
							.getBitmapFromMemCache("http://file.maker.example/uploads/head/100X100/"
									+ Alldatas.get(i).getChallenger2()
											.getPortrait());
					if (bitmap2 != null) {
						bitmap2.recycle();
						imageChache
								.remove("http://file.maker.example/uploads/head/100X100/"
										+ Alldatas.get(i).getChallenger2()
												.getPortrait());
						System.gc();
					}
				}
				if (Alldatas.get(i).getImage()!=null) {
					Bitmap bitmap=imageChache.getBitmapFromMemCache("http://file.maker.example/uploads/head/100X100/"
								+ Alldatas.get(i).getImage());
					if (bitmap != null) {
						bitmap.recycle();
						imageChache
								.remove("http://file.maker.example/uploads/helpLove/300X300/"
										+ Alldatas.get(i).getImage());
						System.gc();
					}
				}
			}
		}
		// The base class is destroyed only after the bitmaps have been released.
		super.onDestroy();
	}

	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the first load of the filtered list opens a dialog. The other branches dismiss
			// whatever dialog this field holds.
			if (task instanceof GetHelpEventChallengesTask) {
				dialog = ProgressDialog.show(mContext,
						getResources().getString(R.string.get_data),
						getResources().getString(R.string.jiazaishing));
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetHelpEventChallengesTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (challengerResponse != null
							&& challengerResponse.getCode().equals("200")) {
						// Clearing before adding makes a reload replace the list instead of
						// repeating its entries.
						datas.clear();
						datas.addAll(challengerResponse.getExtraData()
								.getData());
						challengesAdapter = new LoveChallengesAdapter(
								LoveChallengesActivity.this, datas, girl,
								mType, shareUrl,lovehelpId,sex);
						love_challenges_listview.setAdapter(challengesAdapter);
						totalpage = challengerResponse.getExtraData()
								.getTotalpage();
						// The footer hides on the last page. For example, with totalpage 3 it
						// hides at page 3 and shows at page 2.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			if (task instanceof GetHelpEventMoreChallengesTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// Undoes the footer's increment when the fetch fails. For example, page 2 goes
					// back to 1, so the next tap asks for page 2 again.
					if (challengerResponse == null || !challengerResponse.getCode().equals("200")) {
						page = page - 1;
					}
					// The footer spinner is hidden whether the fetch succeeded or not.
					moreProgressBar.setVisibility(View.GONE);
					if (challengerResponse != null
							&& challengerResponse.getCode().equals("200")) {
						// Appends to the same list object the adapter holds, so notifying the
						// adapter is enough and no new adapter is needed.
						datas.addAll(challengerResponse.getExtraData()
								.getData());
						challengesAdapter.notifyDataSetChanged();
						totalpage = challengerResponse.getExtraData()
								.getTotalpage();
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			if (task instanceof GetHelpAllChallengesTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (allChallengerResponse != null
							&& allChallengerResponse.getCode().equals("200")) {
						// Same replace-on-first-load step as the filtered list, but for the
						// all-entries list and its adapter.
						Alldatas.clear();
						Alldatas.addAll(allChallengerResponse.getExtraData()
								.getData());
						allChallengesAdapter = new LoveAllChallengesAdapter(
								mContext, Alldatas, mType, shareUrl,lovehelpId,sex);
						love_allchallenges_listview.setAdapter(allChallengesAdapter);
						totalpage1 = allChallengerResponse.getExtraData()
								.getTotalpage();
						if (totalpage1 == 1 || page1 == totalpage1) {
							footView1.setVisibility(View.GONE);
						} else {
							footView1.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			if (task instanceof GetHelpMoreAllChallengesTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// Rolls back page1 on a failed fetch, so the same page is asked for again on
					// the next tap.
					if (allChallengerResponse == null || !allChallengerResponse.getCode().equals("200")) {
						page1 = page1 - 1;
					}
					moreProgressBar1.setVisibility(View.GONE);
					if (allChallengerResponse != null
							&& allChallengerResponse.getCode().equals("200")) {
						Alldatas.addAll(allChallengerResponse.getExtraData()
								.getData());
						allChallengesAdapter.notifyDataSetChanged();
						totalpage1 = allChallengerResponse.getExtraData()
								.getTotalpage();
						if (totalpage1 == 1 || page1 == totalpage1) {
							footView1.setVisibility(View.GONE);
						} else {
							footView1.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	private class GetHelpEventChallengesTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveChallengesActivity.this, null);
			// Reads page when the task runs, so the first load asks for page 1.
			challengerResponse = api.loveGetChallenger(girl, page, len);
			return TaskResult.OK;
		}
	}

	private class GetHelpEventMoreChallengesTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveChallengesActivity.this, null);
			// Reads the page the footer tap has just advanced, and overwrites the same response
			// field the first load uses.
			challengerResponse = api.loveGetChallenger(girl, page, len);
			return TaskResult.OK;
		}
	}

	private class GetHelpAllChallengesTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveChallengesActivity.this, null);
			// Reads page1 when the task runs, so the first tab tap asks for page 1.
			allChallengerResponse = api.getAllChallenger(page1, len);
			return TaskResult.OK;
		}

	}

	private class GetHelpMoreAllChallengesTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LoveChallengesActivity.this, null);
			// Reads the advanced page1. Its result replaces the shared all-entries response that
			// the tab check tests for null.
			allChallengerResponse = api.getAllChallenger(page1, len);
			return TaskResult.OK;
		}

	}
}
