/*
 * Shows the user's points: `GetPointTask` fetches an `IntegralResponse` into the shared `response`
 * field. On code "200", the listener loads the avatar named by the "protrait" preference, fills
 * the total, daily, hour and hour-point texts, and sets the progress bar. It also parses the total
 * into `point` and calls `setImg`, which picks one of six icon tiers with `setPIc` and shows one
 * to four icons with `setVisible`. `onDestroy` recycles the avatar bitmap and clears the image
 * cache.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.IntegralResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class MyIntegralActivity extends Activity {

	private ImageView protrait;
	IntegralResponse response;
	private TextView total_point;
	private TextView day_point;
	private TextView day_hour;
	private TextView hour_point;
	private ProgressBar progressBar;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	/**
	 * Parsed total points read by `setImg`; stays 0 until a successful fetch.
	 */
	private int point =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral);
		findViewById();
		initImageLoader();
		GetPointTask getPointTask = new GetPointTask();
		getPointTask.setListener(listener);
		getPointTask.execute();
	}

	private void findViewById() {
		protrait = (ImageView) findViewById(R.id.integral_protrait);
		total_point = (TextView) findViewById(R.id.total_point);
		day_point = (TextView) findViewById(R.id.day_point);
		day_hour = (TextView) findViewById(R.id.day_hour);
		hour_point = (TextView) findViewById(R.id.hour_point);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
	}

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailIntegralAvatar");
		// The cast applies to `maxMemory()` before dividing, so a 64 MiB heap (67,108,864 bytes)
		// gives 8,388,608 bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(MyIntegralActivity.this, cacheParams);
		// Width is passed for both sides, so the avatar is requested square.
		mImageWorker = new ImageFetcher(MyIntegralActivity.this, (int) getResources()
				.getDimension(R.dimen.user_photo_width), (int) getResources()
				.getDimension(R.dimen.user_photo_width));
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
	}

	private class GetPointTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MyIntegralActivity.this, null);
			// Written on the background thread and read in `onPostExecute` after the task
			// finishes.
			response = api.getMyPoint();
			return TaskResult.OK;
		}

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
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// There is no identity check because `onCreate` starts only one `GetPointTask`.
			if (task instanceof GetPointTask) {
				if (result == TaskResult.OK) {
					if (response != null
							&& response.getCode().equals("200")) {
						mImageWorker.loadImage(
								"http://file.myapp.example/uploads/head/100X100/"+ MelvoVikApplication.mPrefs
										.getString("protrait", ""), protrait);
						total_point.setText(response.getExtraData().getTotalPoint());
						// The total must be an integer string after trimming, or
						// `Integer.parseInt` throws. `setImg` must come after this line because it
						// reads `point`.
						point = Integer.parseInt(response.getExtraData().getTotalPoint().trim());
						MyIntegralActivity.this.setImg();
						// Shows the daily value out of 200. An empty string prints "" + "0/200",
						// so both empty and null display "0/200".
						if (response.getExtraData().getDayPoint() != null)
						{
							if (!response.getExtraData().getDayPoint()
									.equals(""))
							{
								day_point.setText(response.getExtraData().getDayPoint()+"/200");
							}
							else
							{
								day_point.setText(response.getExtraData().getDayPoint()+"0/200");
							}
						}
						else
						{
							day_point.setText("0/200");
						}
						day_hour.setText(response.getExtraData().getDayHour());
						hour_point.setText(response.getExtraData().getHourPoint());
						// Progress is clamped to 12: 15 shows 12, 7 shows 7, and negatives show 0.
						// An hour of exactly 0 matches no branch and leaves the bar's progress
						// unchanged.
						if (response.getExtraData().getDayHour() != null && !response
								.getExtraData().getDayHour().equals(""))
						{
							int hour = Integer.parseInt(response.getExtraData()
									.getDayHour().trim());
							if (hour >= 12)
							{
								progressBar.setProgress(12);
							}
							else if(hour<12&&hour>0)
							{
								progressBar.setProgress(hour);
							}
							else if (hour<0)
							{
								progressBar.setProgress(0);
							}
						}

					}

				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
    /**
     * Sets all four images to the drawable for the tier; a level outside 1–6 changes nothing.
     */
    private void setPIc(int level){
    	if (level == 1)
		{
			img1.setImageResource(R.drawable.integral_1);
			img2.setImageResource(R.drawable.integral_1);
			img3.setImageResource(R.drawable.integral_1);
			img4.setImageResource(R.drawable.integral_1);
		}
		else if (level == 2)
		{
			img1.setImageResource(R.drawable.integral_2);
			img2.setImageResource(R.drawable.integral_2);
			img3.setImageResource(R.drawable.integral_2);
			img4.setImageResource(R.drawable.integral_2);
		}
		else if (level == 3)
		{
			img1.setImageResource(R.drawable.integral_3);
			img2.setImageResource(R.drawable.integral_3);
			img3.setImageResource(R.drawable.integral_3);
			img4.setImageResource(R.drawable.integral_3);
		}
		else if (level == 4)
		{
			img1.setImageResource(R.drawable.integral_4);
			img2.setImageResource(R.drawable.integral_4);
			img3.setImageResource(R.drawable.integral_4);
			img4.setImageResource(R.drawable.integral_4);
		}

		else if (level == 5)
		{
			img1.setImageResource(R.drawable.integral_5);
			img2.setImageResource(R.drawable.integral_5);
			img3.setImageResource(R.drawable.integral_5);
			img4.setImageResource(R.drawable.integral_5);
		}
		else if (level == 6)
		{
			img1.setImageResource(R.drawable.integral_6);
			img2.setImageResource(R.drawable.integral_6);
			img3.setImageResource(R.drawable.integral_6);
			img4.setImageResource(R.drawable.integral_6);
		}
    }
    /**
     * Shows the first `count` images and hides the rest; a count outside 1–4 leaves visibility as
     * it was.
     */
    private void setVisible(int count){
    	if (count == 1)
		{
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
		}
		else if (count == 2)
		{
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
		}
		else if (count == 3)
		{
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.GONE);
		}

		else if (count == 4)
		{
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
		}
    }
	/**
	 * Tier by total: 0–800 is tier 1 (steps of 200), 801–3000 is tier 2 (splits at 1200, 1600,
	 * 2000), and 3001–11000 is tier 3 (steps of 2000). Then 11001–50000 and 50001–90000 use steps
	 * of 10000, and above 90000 splits at 100000, 110000, 120000. For example, 1500 gives tier 2
	 * and two icons, and 95000 gives tier 6 and one icon. Negative totals match no branch.
	 */
	private void setImg(){
		if (point<=800&&point>=0)
		{
			setPIc(1);
			if (point<=200&&point>=0)
			{
				setVisible(1);
			}
			else if (point<=400&&point>200)
			{
				setVisible(2);			
			}
			else if (point<=600&&point>400)
			{
				setVisible(3);
			}
			else if (point<=800&&point>600)
			{
				setVisible(4);
			}
		}
		
		else if (point<=3000&&point>800)
		{
			setPIc(2);
			if (point<=1200&&point>800)
			{
				setVisible(1);
			}
			else if (point<=1600&&point>1200)
			{
				setVisible(2);			
			}
			else if (point<=2000&&point>1600)
			{
				setVisible(3);
			}
			else if (point<=3000&&point>2000)
			{
				setVisible(4);
			}
		}
		else if (point<=11000&&point>3000)
		{
			setPIc(3);
			if (point<=5000&&point>3000)
			{
				setVisible(1);
			}
			else if (point<=7000&&point>5000)
			{
				setVisible(2);			
			}
			else if (point<=9000&&point>7000)
			{
				setVisible(3);
			}
			else if (point<=11000&&point>9000)
			{
				setVisible(4);
			}
		}
		else if (point<=50000&&point>11000)
		{
			setPIc(4);
			if (point<=20000&&point>11000)
			{
				setVisible(1);
			}
			else if (point<=30000&&point>20000)
			{
				setVisible(2);			
			}
			else if (point<=40000&&point>30000)
			{
				setVisible(3);
			}
			else if (point<=50000&&point>40000)
			{
				setVisible(4);
			}
		}
		else if (point<=90000&&point>50000)
		{
			setPIc(5);
			if (point<=60000&&point>50000)
			{
				setVisible(1);
			}
			else if (point<=70000&&point>60000)
			{
				setVisible(2);			
			}
			else if (point<=80000&&point>70000)
			{
				setVisible(3);
			}
			else if (point<=90000&&point>80000)
			{
				setVisible(4);
			}
		}
		else if (point>90000)
		{
			setPIc(6);
			if (point<=100000&&point>=90000)
			{
				setVisible(1);
			}
			else if (point<=110000&&point>100000)
			{
				setVisible(2);			
			}
			else if (point<=120000&&point>110000)
			{
				setVisible(3);
			}
			else if (point>120000)
			{
				setVisible(4);
			}
		}
	}
	@Override
	protected void onDestroy(){  
		clear(); 
		super.onDestroy();
		}  
	private void clear(){ //清理内存，这里插入所有需要清理的代码
		if (MelvoVikApplication.mPrefs.getString("protrait", "") != null)
		{
			// Builds the same avatar URL key as the listener, from the same preference with "" as
			// the default.
			Bitmap bitmap = imageCache
					.getBitmapFromMemCache("http://file.myapp.example/uploads/head/100X100/"+MelvoVikApplication.mPrefs.getString("protrait", ""));
			if (bitmap != null)
			{
				bitmap.recycle();
				imageCache.remove("http://file.myapp.example/uploads/head/100X100/"+MelvoVikApplication.mPrefs.getString("protrait", ""));
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
    }
}
