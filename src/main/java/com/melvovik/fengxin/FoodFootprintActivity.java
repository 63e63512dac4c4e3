/*
 * Takes a member number and portrait name from the intent extras and shows the portrait through a
 * cached ImageFetcher. It then runs FootPrintTask off the UI thread, which stores the fetched list
 * in footData. The shared listener shows a progress dialog first. Afterwards it either fills the
 * grid with a MapFootSelectPhotosAdapter or shows a count, a "none" text or an error toast.
 * footData is the state shared by the task, the grid click handler and clear(), and all three
 * index into its extra data list. On destroy, the portrait and every cached merchant thumbnail are
 * recycled.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.FootPrintResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MapFootSelectPhotosAdapter;

/**
 * 美食足迹: the merchants a member has been to, one thumbnail each. A tap opens the merchant.
 */
public class FoodFootprintActivity extends YoumengBaseActivity {
	private Context mContext;
	private ImageView footprint_protrait;
	private TextView footprint_tip;
	private GridView footprint_gridview;
	private MapFootSelectPhotosAdapter adapter;
	private FootPrintResponse footData;
	/**
	 * Overwritten in onCreate by the intent extras, so these defaults are never what gets used. A
	 * missing extra becomes null, not "".
	 */
	private String number = "";
	private String protrait = "";
	/**
	 * Set before findViewById runs, because the column count and the adapter both depend on it.
	 */
	private int screenWidth;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_footprint);
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The starting intent must carry extras; without them bundle is null and the reads below
		// fail.
		Bundle bundle = getIntent().getExtras();
		number = bundle.getString("number");
		protrait = bundle.getString("protrait");
		// This runs after screenWidth is known, because findViewById divides by it to set the
		// column count.
		findViewById();
		// initImageLoader must run before loadImage, because mImageWorker stays null until it
		// does.
		initImageLoader();
		mImageWorker.loadImage("http://file.app-server.example/uploads/head/100X100/" + protrait,
				footprint_protrait, 8);
		FootPrintTask footPrintTask = new FootPrintTask();
		footPrintTask.setListener(listener);
		footPrintTask.execute();
	}

	private void findViewById() {
		footprint_protrait = (ImageView) findViewById(R.id.footprint_protrait);
		footprint_tip = (TextView) findViewById(R.id.footprint_tip);
		// Column count example: a 720 px wide screen and a 160 px thumbnail dimension give 720 /
		// 160 = 4 columns, and integer division drops any remainder.
		footprint_gridview = (GridView) findViewById(R.id.footprint_gridview);
		// As many cells of the thumbnail width as fit across the screen
		footprint_gridview.setNumColumns(screenWidth
				/ (int) getResources().getDimension(R.dimen.map_selectpHOTO_width));
		footprint_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(FoodFootprintActivity.this,
						MerchantDetialActivity.class);
				// position indexes footData's extra data, the same list handed to the adapter, so
				// each row maps to its merchant. Items only exist after a non-empty reply, so
				// footData is set by the time a click arrives.
				it.putExtra("MerchantId", footData.getExtraData().get(position)
						.getMerchantId());
				startActivity(it);
			}
		});
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailFootprint");
		// The cache size is computed left to right. With a value of 48 from Utils.getMemoryClass,
		// 1024 * 1024 * 48 = 50,331,648, and dividing by 3 gives 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// The worker decodes to the portrait dimensions read from resources; it is only used for
		// the header portrait here.
		mImageWorker = new ImageFetcher(mContext, (int) getResources()
				.getDimension(R.dimen.portrait_winth), (int) getResources()
				.getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		// The worker has no cache until setImageCache is called. clear() later reads this same
		// ImageCache to find the portrait bitmap.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * 获取足迹
	 */
	private class FootPrintTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// footData is written on the background thread and read in onPostExecute on the UI
			// thread. A null here is treated by the listener as a network failure.
			footData = api.getFootPrint(number);
			// Always OK; success or failure travels in footData, not in the TaskResult.
			return TaskResult.OK;
		}
	}

	private TaskListener listener = new TaskListener() {
		// Created in onPreExecute only for FootPrintTask and dismissed in onPostExecute under the
		// same type check.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof FootPrintTask) {
				dialog = ProgressDialog.show(mContext, getResources()
						.getString(R.string.get_data), getResources().getString(
						R.string.jiazaishing));
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// _doInBackground always returns OK, so for this task the guard passes every time.
			if (task instanceof FootPrintTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (footData != null) {
					// The server code is compared as the string "200". Any other code shows the
					// server's message and leaves the grid empty.
					if (footData.getCode().equals("200")) {
						if (footData.getExtraData() != null
								&& footData.getExtraData().size() > 0) {
							// footprint_count is a format string that receives the number of
							// merchants, for example 5.
							footprint_tip.setText(getResources().getString(
									R.string.footprint_count, footData.getExtraData().size()));
							// The adapter is created only here, so clear() can use adapter != null
							// as the sign that a non-empty list came back.
							adapter = new MapFootSelectPhotosAdapter(mContext,
									footData.getExtraData(), screenWidth);
							footprint_gridview.setAdapter(adapter);
						} else {
							footprint_tip.setText(getResources().getString(R.string.footprint_none));
						}
					} else {
						Toast.makeText(mContext, footData.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	protected void onDestroy() {
		// Bitmaps are released while the activity and its caches still exist, and only then does
		// super.onDestroy run.
		clear();
		super.onDestroy();
	}

	// 回收内存
	private void clear() {
		// The key must be exactly the URL passed to loadImage in onCreate, or the memory-cache
		// lookup misses and the bitmap is not recycled.
		Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.app-server.example/uploads/head/100X100/"
				+ protrait);
		if (bitmap != null) {
			// Recycled and then removed from the cache, so the cache never hands out a bitmap that
			// is already recycled.
			bitmap.recycle();
			imageCache.remove("http://file.app-server.example/uploads/head/100X100/" + protrait);
		}
		// The adapter exists only once a non-empty list came back
		if (adapter != null) {
			ImageCache adapterCache = adapter.getImageChache();
			// Keys are rebuilt from each item's thumb name and must equal the URLs the adapter
			// loaded them under. Entries with no cached bitmap are skipped.
			for (int i = 0; i < footData.getExtraData().size(); i++) {
				bitmap = adapterCache
						.getBitmapFromMemCache("http://file.imagestore.example/uploads/merchant/300X300/"
								+ footData.getExtraData().get(i).getThumb());
				if (bitmap != null) {
					bitmap.recycle();
					adapterCache.remove("http://file.imagestore.example/uploads/merchant/300X300/"
							+ footData.getExtraData().get(i).getThumb());
				}
			}
			// After the per-entry recycling, whatever remains in the adapter's caches is cleared.
			adapterCache.clearCaches();
		}
		// Only a request to the runtime; a collection may or may not happen.
		System.gc();
	}
}
