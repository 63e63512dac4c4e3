/*
 * Shows a paged list of activity entries for the account in the "number" extra and opens a detail
 * screen for a tapped entry. onCreate starts GetDynamicTask for page 1. Pulling the list starts
 * GetDynamicReflashTask, and tapping the footer starts GetDynamicMoreTask for the next page. All
 * three tasks write their reply into the shared response field and report to one TaskListener,
 * which checks the task type and the reply code "200" before filling or extending datas. page and
 * totalpage decide whether the footer shows, and onDestroy recycles cached bitmaps for the loaded
 * entries.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicResponse;
import com.melvovik.helper.RTPullPersonalHeaderListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态
 */

public class DynamicActivity extends YoumengBaseActivity {

	private RTPullPersonalHeaderListView listview;
	private DynamicListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Written by whichever task ran last, on its background thread, and read in onPostExecute; a
	 * null value is reported as a network problem.
	 */
	private DynamicResponse response;

	private Display display;
	/**
	 * The last page shown, counted from 1. It is raised before a load-more request and lowered
	 * again when that request fails.
	 */
	private int page = 1;
	/**
	 * Page count from the first load's reply. It is 0 until that reply arrives, so a footer tap
	 * before then only shows the no-more message, because 1 is not below 0.
	 */
	private int totalpage = 0;

	ImageCache imageCache;

	private View footView;
	private ProgressBar moreProgressBar;
	private String id = "";
	/**
	 * Entries behind the list: replaced by the first load, appended to by load-more, and cleared
	 * and refilled by refresh.
	 */
	private List<DynamicData> datas = new ArrayList<DynamicData>();
	ImageResizer mImageWorker;

	public void btnClickReturnBeforeActivity(View v){
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ta_dynamic_layout);
		initImageLoader();
		inflater = LayoutInflater.from(this);
		display = getWindowManager().getDefaultDisplay();
		listview = (RTPullPersonalHeaderListView) findViewById(R.id.dynamic_listview);
		// getExtras() is used without a null check, so the starting Intent must carry the "number"
		// extra.
		id = getIntent().getExtras().getString("number");

		listview.setonRefreshListener2(new RTPullPersonalHeaderListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each pull makes a new task, and that task always asks for page 1.
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();

			}
		});
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		listview.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreProgressBar.setVisibility(View.VISIBLE);
				// page is raised just before the task starts, and GetDynamicMoreTask reads the field
				// when it runs, so the request asks for the new page number.
				if (page < totalpage) {
					// Only one load-more request runs at a time; a tap during a running request
					// starts nothing and leaves page as it is.
					if (getDynamicMoreTask == null
							|| getDynamicMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						page++;
						getDynamicMoreTask = new GetDynamicMoreTask();
						getDynamicMoreTask.setListener(listener);
						getDynamicMoreTask.execute();
					}
				} else {
					Toast.makeText(DynamicActivity.this,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Item positions are one higher than indexes into datas, so arg2 - 1 picks the
				// tapped entry. The category picks the detail screen, and for categories 1 and 2
				// the cloud type picks between two screens; any other value opens nothing.
				if (datas.get(arg2 - 1).getCategory().equals("1")) {// 云寄
					// 1动态类型为云喵
					if (datas.get(arg2 - 1).getCloudType() != null) {
						if (datas.get(arg2 - 1).getCloudType().equals("1")) {// 信
							Intent intent = new Intent(DynamicActivity.this,
									YunmiaoOtherLetterActivity.class);
							intent.putExtra("parentId", datas.get(arg2 - 1).getDataId());
							startActivity(intent);
						} else if (datas.get(arg2 - 1).getCloudType().equals("2")) {// 明信片
							Intent intent = new Intent(DynamicActivity.this,
									YunmiaoOtherPostcardActivity.class);
							intent.putExtra("letterId", datas.get(arg2 - 1).getDataId());
							startActivity(intent);
						}
					} else {
						// A category 1 entry with no cloud type shows the data_unusual message
						// instead of opening a screen.
						Toast.makeText(DynamicActivity.this,
								getResources().getString(R.string.data_unusual),
								Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(arg2 - 1).getCategory().equals("2")) {// 互助
					// 2动态类型为互助
					if ("1".equals(datas.get(arg2 - 1).getCloudType())) {// 提问
						Intent intent = new Intent(DynamicActivity.this,
								LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas.get(arg2 - 1).getDataId());
						intent.putExtra("number", datas.get(arg2 - 1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas.get(arg2 - 1).getCloudType())) {// 困惑
						Intent intent = new Intent(DynamicActivity.this,
								LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas.get(arg2 - 1).getDataId());
						intent.putExtra("number", datas.get(arg2 - 1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}

				} else if (datas.get(arg2 - 1).getCategory().equals("3")) {// 梦
					Intent intent = new Intent(DynamicActivity.this,
							YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas.get(arg2 - 1).getDataId());
					startActivity(intent);
				} else if (datas.get(arg2 - 1).getCategory().equals("4")) {// 味
					Intent intent = new Intent(DynamicActivity.this,
							TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas.get(arg2 - 1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas.get(arg2 - 1).getCategory().equals("5")) {// 店
					Intent intent = new Intent(DynamicActivity.this,
							MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas.get(arg2 - 1).getDataId());
					startActivity(intent);
				} else if (datas.get(arg2 - 1).getCategory().equals("6")) {// 别人的动态详情
					Intent intent = new Intent(DynamicActivity.this,
							DynamicDetailActivity.class);
					intent.putExtra("id", datas.get(arg2 - 1).getDataId());// 动态id
					intent.putExtra("category", datas.get(arg2 - 1).getCategory());
					// Only this category is opened for a result, with request code 12012.
					startActivityForResult(intent, 12012);

				}
			}
		});
		// First load; its reply sets totalpage, which the footer and refresh logic depend on.
		getDynamicTask = new GetDynamicTask();
		getDynamicTask.setListener(listener);
		getDynamicTask.execute();
	}
	private GetDynamicTask getDynamicTask;
	private GetDynamicReflashTask getDynamicReflashTask;
	private GetDynamicMoreTask getDynamicMoreTask;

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
			// First load: the reply's list becomes datas, totalpage comes from the reply, and a
			// new adapter sized to the display width is set. setData also hands the list view the
			// whole extra data, the image worker and the display.
			if (task instanceof GetDynamicTask && result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas = response.getExtraData().getData();
						totalpage = response.getExtraData().getTotalpage();
						adapter = new DynamicListAdapter(DynamicActivity.this,
								datas, display.getWidth());
						listview.setAdapter(adapter);
			            listview.setData(response.getExtraData(),mImageWorker,display);
						// page is still 1 here, so the footer hides only for a single page;
						// totalpage 3 keeps it visible.
						if ((totalpage == 1) || (page == totalpage)) {// 当前页数
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(DynamicActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							DynamicActivity.this,
							getResources().getString(R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Load-more: a good reply appends that page's entries. A rejected or missing reply
			// lowers page again, so with totalpage 3 a failed page 2 returns page to 1 and the
			// next tap asks for page 2 again.
			if (task instanceof GetDynamicMoreTask && result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas.addAll(response.getExtraData().getData());
						adapter.notifyDataSetChanged();
						// After page 3 of 3 is appended, page equals totalpage and the footer
						// hides.
						if ((totalpage == 1) || (page == totalpage)) {// 当前页数
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						page--;
						Toast.makeText(DynamicActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					page--;
					Toast.makeText(
							DynamicActivity.this,
							getResources().getString(R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every load-more outcome, which ends the spinner the footer tap showed.
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetDynamicReflashTask
					&& result == TaskResult.OK) {
				// The pull animation ends before the reply is checked, so it stops even when the
				// reply is missing or rejected.
				listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas.clear();
						datas.addAll(response.getExtraData().getData());
						// An adapter is made here if the first load never produced one.
						if (adapter == null) {
							adapter = new DynamicListAdapter(DynamicActivity.this,
									datas, display.getWidth());
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						// totalpage keeps its value from the first load. If more than one page is
						// known, page goes back to 1 and the footer shows again.
						if (totalpage > 1) {
							page = 1;
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(DynamicActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							DynamicActivity.this,
							getResources().getString(R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private class GetDynamicTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovik = new MelvovikApi(DynamicActivity.this, "http://www.app-host.example/?");
			response = melvovik.getDynamic(id, 1);
			return TaskResult.OK;
		}

	}

	private class GetDynamicReflashTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovik = new MelvovikApi(DynamicActivity.this, "http://www.app-host.example/?");
			response = melvovik.getDynamic(id, 1);
			return TaskResult.OK;
		}
	}

	private class GetDynamicMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovik = new MelvovikApi(DynamicActivity.this, "http://www.app-host.example/?");
			// Reads page when the task runs, after the footer tap has already raised it.
			response = melvovik.getDynamic(id, page);
			return TaskResult.OK;
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the base class tears the activity down.
		clear();
		super.onDestroy();
	}

	/**
	 * For each loaded entry, rebuilds the memory-cache keys for its portrait and, by category, its
	 * picture. Each key is a category upload prefix, a size folder and the stored file name. Any
	 * bitmap found is recycled and its key removed. The cache used is the adapter's.
	 */
	private void clear() {
		// An empty list skips all work, so the adapter is not touched in that case.
		if (datas != null && datas.size() > 0) {
			ImageCache ch = adapter.getImageChache();
			Bitmap bm;
			for (int i = 0; i < datas.size(); i++) {
				bm = ch.getBitmapFromMemCache(
						"http://file.app-host.example/uploads/head/" + "100X100/"
								+ datas.get(i).getPortrait());
				if (bm != null) {
					bm.recycle();
					ch.remove("http://file.app-host.example/uploads/head/"
							+ "100X100/" + datas.get(i).getPortrait());
				}
				if(datas.get(i).getImage() != null){
					if (datas.get(i).getCategory().equals("1")) {// 云寄
						bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/yunmiao/"+ "395X490/"+ datas.get(i).getImage());
						if (bm != null) {
							bm.recycle();
							ch.remove("http://file.app-host.example/uploads/yunmiao/"+ "395X490/" + datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("2")) {// 互助
						if(datas.get(i).getImage() != null){
							// A comma-separated name lists several pictures and only the first is
							// keyed; "a.jpg,b.jpg" gives the 300X300 key for a.jpg.
							if(datas.get(i).getImage().contains(",")){
								String []a =datas.get(i).getImage().split(",");
								bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/helpLove/"+ "300X300/"+ a[0]);
								if (bm != null) {
									bm.recycle();
									ch.remove("http://file.app-host.example/uploads/helpLove/"+ "300X300/" + a[0]);
								}
							}else{
								bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/helpLove/"+ "300X300/"+ datas.get(i).getImage());
								if (bm != null) {
									bm.recycle();
									ch.remove("http://file.app-host.example/uploads/helpLove/"+ "300X300/"+ datas.get(i).getImage());
								}
							}
						}
					} else if (datas.get(i).getCategory().equals("3")) {
						bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/somniation/"+ "300X300/"+ datas.get(i).getImage());
						if (bm != null) {
							bm.recycle();
							ch.remove("http://file.app-host.example/uploads/somniation/"+ "300X300/"+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("4")) {// 味
						// Category 4 frees a cached picture only when its name contains a comma,
						// again using the first name.
						if(datas.get(i).getImage().contains(",")){
							String []a =datas.get(i).getImage().split(",");
							bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/tasteScenery/"+ "350X350/"+ a[0]);
							if (bm != null) {
								bm.recycle();
								ch.remove("http://file.app-host.example/uploads/tasteScenery/"+ "350X350/"+ a[0]);
							}
						}
					} else if (datas.get(i).getCategory().equals("5")) {// 店
						bm = ch.getBitmapFromMemCache("http://file.app-host.example/uploads/merchant/"+ "300X300/"+ datas.get(i).getImage());
						if (bm != null) {
							bm.recycle();
							ch.remove("http://file.app-host.example/uploads/merchant/"+ "300X300/"+ datas.get(i).getImage());
						}
					} 
				}
			}
		}
		// Asks the runtime for a collection after the recycling; the VM may ignore the request.
		System.gc();
	}
	/**
	 * Builds the image fetcher that setData gives to the list view. Its memory cache gets one
	 * eighth of the heap limit.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnaildyImg_dongtai2");
		// The cast applies to maxMemory before the division; a 268435456-byte limit gives 33554432
		// bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(DynamicActivity.this, cacheParams);
		// Thumbnails are decoded to 150 by 150, and leter_bg2 shows while they load.
		mImageWorker = new ImageFetcher(DynamicActivity.this, 150, 150);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}
}
