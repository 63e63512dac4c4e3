/*
 * Shows the fans of one merchant in a grid, loading the first page when the screen is created and
 * appending further pages when the footer is tapped. Both background tasks write the shared
 * response field, and the single listener reads it on completion, telling the tasks apart by type.
 * The more task reads page, which the footer click raises before starting it and the listener
 * lowers again when that fetch fails. Tapping a fan opens the user info screen by number, and on
 * destroy the cached portrait bitmaps of loaded fans are recycled and removed.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MerchantFansData;
import com.melvovik.data.MerchantFansResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantFansAdapter;

import java.util.List;

/**
 * 商家的粉丝
 */
public class MerchantFansActicity extends YoumengBaseActivity {
	private GridView gridview;
	private MerchantFansResponse response;

	/**
	 * Loaded fans in grid order: a first-page result replaces the list and each later page is
	 * appended to it in place, so an item click's position indexes it directly.
	 */
	private List<MerchantFansData> datas;
	private MerchantFansAdapter addapter;
	private RelativeLayout no_data_layout_e_1;
	private String MerchantId;
	private RelativeLayout list_footview;
	/**
	 * page is the last page requested, starting at 1; totalpage stays 0 until the first response,
	 * so a footer tap before then gets the no-more toast because 2 <= 0 is false.
	 */
	private int page = 1;
	private int totalpage = 0;// 总共
	/** 点击更多时的进度 */
	private ProgressBar moreProgressBar;



	/**
	 * OnCreate
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_fans);
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras with a MerchantId, since getExtras is dereferenced directly
		// and both tasks send this id.
		MerchantId = extras.getString("MerchantId");

		gridview = (GridView) findViewById(R.id.merchant_fans_gridview);
		no_data_layout_e_1 = (RelativeLayout) findViewById(R.id.no_data_layout_e_1);
		list_footview = (RelativeLayout) findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) findViewById(R.id.footer_progress);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is built on this same list, so the tapped position matches the fan
				// shown.
				String number = datas.get(position).getNumber();
				Intent intent = new Intent(MerchantFansActicity.this,
						UserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("number", number);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		list_footview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click raises page only when it starts a more task, and the more task reads
				// this field in the background. With totalpage 3, the first click fetches page 2,
				// the second fetches page 3, and the third shows the "no more" toast.
				if (page + 1 <= totalpage) {
					// Only one more task runs at a time; a tap while one is running does nothing,
					// so page cannot advance twice for one fetch.
					if (getMerchantFansMoreTask == null
							|| getMerchantFansMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						page += 1;
						moreProgressBar.setVisibility(View.VISIBLE);
						getMerchantFansMoreTask = new GetMerchantFansMoreTask();
						getMerchantFansMoreTask.setListener(listener);
						getMerchantFansMoreTask.execute();
					}
				} else {

					Toast.makeText(MerchantFansActicity.this, "没有更多了",
							Toast.LENGTH_SHORT).show();

				}

			}
		});
		// The first load always requests page 1, whatever page holds.
		getMerchantFansTask = new GetMerchantFansTask();
		getMerchantFansTask.setListener(listener);
		getMerchantFansTask.execute();

	}

	/**
	 * 返回
	 */

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First-page result: replaces datas and the adapter, then shows the footer only while
			// more pages remain.
			if (task instanceof GetMerchantFansTask
					&& result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						no_data_layout_e_1.setVisibility(View.GONE);
						datas = response.getExtraData().getData();
						totalpage = response.getExtraData().getTotalpage();
						addapter = new MerchantFansAdapter(
								MerchantFansActicity.this, datas);
						gridview.setAdapter(addapter);
						// With totalpage 1 the footer hides; with totalpage 3 and page 1 it shows.
						if (totalpage == 1 || page == totalpage) {
							list_footview.setVisibility(View.GONE);
						} else {
							list_footview.setVisibility(View.VISIBLE);
						}
					} else {
						no_data_layout_e_1.setVisibility(View.VISIBLE);
					}
				} else {
					no_data_layout_e_1.setVisibility(View.VISIBLE);
					Toast.makeText(MerchantFansActicity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

				}
				moreProgressBar.setVisibility(View.GONE);
			}
			// Next-page result: appends to the list the adapter already holds and refreshes it.
			if (task instanceof GetMerchantFansMoreTask
					&& result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<MerchantFansData> getdatas = response
								.getExtraData().getData();
						datas.addAll(getdatas);
						totalpage = response.getExtraData().getTotalpage();
						addapter.notifyDataSetChanged();
						if (totalpage == 1 || page == totalpage) {
							list_footview.setVisibility(View.GONE);
						} else {
							list_footview.setVisibility(View.VISIBLE);
						}
					} else {
						// Rolling page back makes the next tap retry the same page: a failed fetch
						// of page 2 leaves page at 1, so the next tap asks for page 2 again.
						page -= 1;
					}
				} else {
					page -= 1;

					Toast.makeText(MerchantFansActicity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

				}
				moreProgressBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	private GetMerchantFansTask getMerchantFansTask;
	private GetMerchantFansMoreTask getMerchantFansMoreTask;

	private class GetMerchantFansTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MerchantFansActicity.this, null);
			response = api.getMerchantFans(MerchantId, 1);

			return TaskResult.OK;
		}
	}

	private class GetMerchantFansMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MerchantFansActicity.this, null);
			// Reads page after the click has already raised it.
			response = api.getMerchantFans(MerchantId, page);

			return TaskResult.OK;
		}
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * 清理资源
	 */

	private void clear() {
		// datas is null when no first load succeeded, and then the adapter was never created
		// either, so the whole block is skipped.
		if (datas != null) {
			ImageCache imgcache = addapter.getImageChache();
			for (int m = 0; m < datas.size(); m++) {
				// Each loaded fan's portrait key is looked up; any bitmap found is recycled and
				// its entry removed before all caches are cleared.
				Bitmap memerBitmap = imgcache
						.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"
								+ datas.get(m).getPortrait());
				if (memerBitmap != null) {
					memerBitmap.recycle();
					imgcache.remove("http://files.example/uploads/head/100X100/"
							+ datas.get(m).getPortrait());
				}
			}

			imgcache.clearCaches();
		}

		System.gc();
	}

}
