/*
 * Shows a member's event detail screen. onCreate sets up the image loader, a Handler and a column
 * width, then starts GetHelpEventDetailTask, which fetches the detail in the background using the
 * member number stored in preferences. When the task finishes, taskListener fills the portrait,
 * name and point views and builds the goods grid adapter. The adapter receives the point TextView
 * and MyHandle, and MyHandle lowers the shown balance from the messages it receives. onDestroy
 * recycles the cached goods bitmaps and clears the image cache.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveActivityDetailResponse;
import com.melvovik.data.LoveActivityGoodsData;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveEventBoyAdapter;

import java.util.List;

public class LoveEventBoyDetailActivity extends YoumengBaseActivity {
	private Context mContext;
	Button getIntegral;
	ImageView love_event_protrait;
	TextView geXiuqiuTip;
	TextView love_event_name;
	TextView love_event_integral_num;
	ScrollerGridView love_event_boy_listview;
 
	private ImageResizer mImageWorker;
	LoveActivityDetailResponse reActivityDetailResponse;
	LoveEventBoyAdapter boyAdapter;
	List<LoveActivityGoodsData> datas;
	MyHandle myHandle;
	private int point;
	int itemWidth;
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_new_event_boydetail);
		mContext = this;
		this.initImageLoader();
		myHandle = new MyHandle();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		// Each grid item gets half the screen width, so a 1080-pixel-wide display gives 540; the
		// value is handed to LoveEventBoyAdapter.
		itemWidth = aa.widthPixels / 2;
		getIntegral = (Button) this.findViewById(R.id.getIntegral);
		getIntegral.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoveEventBoyDetailActivity.this,
						LoveEventGetIntegralActivity.class);
				startActivity(intent);

			}
		});
		love_event_protrait = (ImageView) findViewById(R.id.love_event_protrait);
		geXiuqiuTip = (TextView) this.findViewById(R.id.geXiuqiuTip);
		love_event_name = (TextView) findViewById(R.id.love_event_name);
		love_event_integral_num = (TextView) findViewById(R.id.love_event_integral_num);
		love_event_boy_listview = (ScrollerGridView) findViewById(R.id.love_event_boy_listview);
		love_event_boy_listview.clearFocus();
		love_event_boy_listview.setFocusable(false);
		love_event_protrait.setFocusable(true);
		GetHelpEventDetailTask helpEventDetailTask = new GetHelpEventDetailTask();
		helpEventDetailTask.setListener(taskListener);
		// The grid and texts stay empty until onPostExecute runs on this task's result.
		helpEventDetailTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 任务
	 */
	private class GetHelpEventDetailTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... args) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// The response is stored in the activity field so onPostExecute can read it; if no
			// number is stored, an empty string is sent.
			reActivityDetailResponse = api.loveActivityDetail(MelvoVikApplication.mPrefs.getString("number", ""));
			return TaskResult.OK;
		}
	}

	private TaskListener taskListener = new TaskListener() {

		// The dialog is created in onPreExecute and dismissed in onPostExecute, so both callbacks
		// share this one field.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpEventDetailTask) {
				dialog = ProgressDialog.show(mContext, getResources()
						.getString(R.string.get_data), getResources().getString(
						R.string.jiazaishing));
				dialog.setCancelable(true);
			}

		}

		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// The dialog is dismissed only for an OK result; _doInBackground here returns OK
			// whenever it returns.
			if (task instanceof GetHelpEventDetailTask && result == TaskResult.OK) {
				dialog.dismiss();
				// A null response leaves every view unchanged, and datas stays null, so clear()
				// skips bitmap recycling.
				if (reActivityDetailResponse != null) {
					mImageWorker.loadImage("http://file.example/"
							+ "uploads/head/200X200/"+reActivityDetailResponse.getExtraData()
							.getMemberInfo().getPortrait(),
							love_event_protrait);
					love_event_name.setText(reActivityDetailResponse
							.getExtraData().getMemberInfo().getNickName()
							+ "("
							+ reActivityDetailResponse.getExtraData()
									.getMemberInfo().getNumber() + ")");
					 
					love_event_integral_num.setText(reActivityDetailResponse
							.getExtraData().getMemberInfo().getPoint()+"");
					// point holds the running balance that MyHandle decrements; the adapter gets
					// its own copy of the same starting value.
					point = Integer.valueOf(reActivityDetailResponse
							.getExtraData().getMemberInfo().getPoint());
					datas = reActivityDetailResponse.getExtraData().getGoods();

					boyAdapter = new LoveEventBoyAdapter(
							mContext,
							datas,
							Integer.valueOf(reActivityDetailResponse
									.getExtraData().getMemberInfo()
									.getPoint()), itemWidth,love_event_integral_num,myHandle);
					love_event_boy_listview.setAdapter(boyAdapter);
					boyAdapter.setUserData(reActivityDetailResponse
							.getExtraData().getGetXiuqiu());
					// The tip shows how many received items were returned, or a no-items message
					// when the list is empty.
					if(reActivityDetailResponse
							.getExtraData().getGetXiuqiu().size()>0){
						geXiuqiuTip.setText(getResources().getString(R.string.you_receive)+reActivityDetailResponse
								.getExtraData().getGetXiuqiu().size()+getResources().getString(R.string.xiuqiu_to_gift));					
					}else{
                       geXiuqiuTip.setText(getResources().getString(R.string.no_xiuqiu));
					}
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/***
	 * 图片缓存
	 */
	ImageCache imageCache = null;

	private void initImageLoader() {
		// 图片缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveeventboy");
		// The multiplication runs before the division, so a memory class of 64 gives 1048576 * 64
		// / 16 = 4194304 bytes, a 4 MB memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 16;// 内存缓存的大小
		imageCache = new ImageCache(mContext, cacheParams);

		// Loaded images are sized for 350 by 350, and the leter_bg3 drawable is shown while each
		// one loads.
		mImageWorker = new ImageFetcher(mContext, 350, 350);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	// 回收内存
	private void clear() {
		// datas and boyAdapter are set together in onPostExecute, so a non-null datas means the
		// adapter exists.
		if (datas != null) {
			// 回收所有的缓存图
			
			ImageCache imageCache = boyAdapter.getImageChache();

			Bitmap btbmp = null;
			for (int j = 0; j < datas.size(); j++) {
				// Each bitmap is looked up by the same URL pattern built from the goods image
				// name; it is recycled and then removed, so the cache no longer holds a recycled
				// bitmap.
				btbmp = imageCache
						.getBitmapFromMemCache("http://file.example/"
								+ "imThemes/views/helplove/images/"
								+ datas.get(j).getImage());
				if (btbmp != null) {
					btbmp.recycle();
					imageCache
							.remove("http://file.example/"
									+ "imThemes/views/helplove/images/"
									+ datas.get(j).getImage());
				}
			}
			imageCache.clearCaches();
		}
		System.gc();
	}
	
	/**
	 * The Handler is created in onCreate on the main thread, so handleMessage runs there and may
	 * update the TextView.
	 */
	class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the amount to subtract: with point 120 and msg.what 20, the view shows
			// 100 and point becomes 100.
			love_event_integral_num.setText(""+(point-msg.what)+"");
		    point = point-msg.what;

		}

	}
}
