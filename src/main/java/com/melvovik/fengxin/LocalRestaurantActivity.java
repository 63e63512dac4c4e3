/*
 * Shows the detail screen for one restaurant. The id and name come from the launching intent, and
 * the name is shown at once. A background task then fetches the restaurant record through the API
 * and stores it in the shared response field. The listener shows a progress dialog before the run.
 * After the run it fills the two text views and loads the dish photo through an image fetcher
 * sized to the screen width. On destroy, the photo's cached bitmap is recycled and the image cache
 * is cleared.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LocalRestaurantResponse;
import com.melvovik.helper.NetworkControl;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class LocalRestaurantActivity extends YoumengBaseActivity{
	private String id;
	private TextView title_text;
	private TextView history_text;
	private TextView sepcial_text;
	private ImageView res_img;
	private String name;
	ImageCache imageCache;
	private ImageResizer mImageWorker;
	/**
	 * Screen width in pixels, used as the fetcher's target image width.
	 */
	int itemWidth;
	/**
	 * Written by the background task and read on the UI thread by the listener and by clear(). It
	 * stays null until the task has run.
	 */
	LocalRestaurantResponse response;
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_restaurant_layout);
		NetworkControl.photoModel(this);
		Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // itemWidth must be set before initImageLoader runs, because the fetcher takes it as its
        // width when it is built.
        itemWidth = outMetrics.widthPixels;
		id=getIntent().getStringExtra("id");
		name=getIntent().getStringExtra("name");
		history_text=(TextView) findViewById(R.id.history_text);
		sepcial_text=(TextView) findViewById(R.id.sepcial_text);
		title_text=(TextView) findViewById(R.id.title_text);
		res_img=(ImageView) findViewById(R.id.res_img);
		title_text.setText(name);
		// The image worker is built before the task starts, so it already exists when
		// onPostExecute calls loadImage on it.
		initImageLoader();
		GetLoaclRestaurantTask getLoaclRestaurantTask=new GetLoaclRestaurantTask();
		getLoaclRestaurantTask.setListener(listener);
		getLoaclRestaurantTask.execute(new TaskParams[] {});
	}
	/**
	 * 初始化加载图片
	 */
	private void initImageLoader(){
		String IMAGE_CACHE_DIR = "thumbnaillocal_res";
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        // The memory class is in megabytes, so it is converted to bytes and one sixteenth is
        // taken. For example, a memory class of 64 gives 64 * 1024 * 1024 / 16 = 4 MB of memory
        // cache.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 16;
        imageCache= new ImageCache(this, cacheParams);
		// Images are fetched at full screen width, with the height taken from a dimension
		// resource.
		mImageWorker=new ImageFetcher(this, itemWidth, (int) getResources().getDimension(R.dimen.dimen_200));
		mImageWorker.setLoadingImage(R.drawable.no_data_bg);
		mImageWorker.setImageCache(imageCache);
	}
	@Override
    protected void onDestroy() {
		clear();
	    super.onDestroy();		
    }
	private void clear() {
		// A null response means the task never delivered a result, so there is no photo key to
		// look up.
		if(response!=null&&response.getExtraData().getCaiPhoto()!=null){
			// The key is built with the same concatenation that loadImage receives in
			// onPostExecute, so the lookup can find the photo loaded there.
			Bitmap bitmap = imageCache.getBitmapFromMemCache(CommonUrl.merchant+response.getExtraData().getCaiPhoto());
			if (bitmap != null) {
				bitmap.recycle();
				imageCache.remove(CommonUrl.merchant+response.getExtraData().getCaiPhoto());
			}
		}
		imageCache.clearCaches();
		imageCache=null;
		System.gc();
	}
	private TaskListener listener = new TaskListener() {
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
			if (task instanceof GetLoaclRestaurantTask) {
				dialog=ProgressDialog.show(LocalRestaurantActivity.this, getResources().getString(R.string.get_data), getResources().getString(R.string.jiazaishing));
				dialog.setCancelable(true);
			}
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetLoaclRestaurantTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// A null response shows the network toast. A non-null response whose code is
					// not "200" leaves the screen unchanged.
					if (response != null) {
						if (response.getCode().equals("200")) {
							history_text.setText(response.getExtraData().getRestCulture());
							sepcial_text.setText(response.getExtraData().getRestSpecial());
							mImageWorker.loadImage(CommonUrl.merchant+response.getExtraData().getCaiPhoto(), res_img);
						}
					}else {
						Toast.makeText(LocalRestaurantActivity.this,getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};
	private class GetLoaclRestaurantTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LocalRestaurantActivity.this,
					"http://www.maker.example/?");
			// Runs off the UI thread. The assignment to the shared field is what onPostExecute
			// reads afterwards.
			response = api.getRestaurant(id);
			return TaskResult.OK;
		}
	}
}
