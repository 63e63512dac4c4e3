/*
 * Sets up the screen and an image loader with a memory cache. It also defines a background task
 * and a listener for its results. The listener shows a cancelable progress dialog while the task
 * runs. When the task finishes, it toasts the server's message from baseResponse, or asks the user
 * to check the network when there is no response.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class CreateFoodFootActivity extends YoumengBaseActivity {

	private Context mContext;
	private BaseResponse baseResponse;
	// ----------------------------图片加载 start------------------------------
	private ImageResizer mImageWorker;
	// 图片加载 end

	ImageCache imageCache = null;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_food_foot);
		mContext = this;
		initImageLoader();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ------------------初始化图片加载方式------------------
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_commita");
		// Integer arithmetic runs left to right, so the value is bytes times the memory class,
		// divided by 3. For example, a memory class of 48 gives 1048576 × 48 / 3 = 16777216 bytes,
		// a third of the app's memory.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;

		// Both dimensions use upload_width, so fetched images are sized to a square.
		mImageWorker = new ImageFetcher(mContext, (int) getResources().getDimension(R.dimen.upload_width),
				(int) getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);

		// Attached after the fetcher exists, so the fetcher can reuse cached bitmaps under the
		// "thumbnailp_commita" name.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	private class DailyTrendPublicCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mAPi = new MelvovikApi(mContext, null);
			return TaskResult.OK;
		}

	}

	private TaskListener taskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		// Shared between onPreExecute and onPostExecute, which show and later dismiss it.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof DailyTrendPublicCommitTask) {
				dialog = ProgressDialog.show(mContext, "回复评论", "正在处理，请等候...");
				// Being cancelable lets the user close the dialog without stopping the task.
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof DailyTrendPublicCommitTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// 结果处理
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
					}
					// The server's message is shown whether or not the code is "200".
					Toast.makeText(mContext, baseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();

				} else {
					// A null response is treated as a network failure and reported with a prompt
					// to check the network.
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

}
