/*
 * Detects a phone shake through the accelerometer, rocks two images and then runs a background
 * search that fetches one nearby user for the latitude and longitude saved in preferences. The
 * result screen shows that user's nickname, age, distance, gender icon and portrait, and lets the
 * user follow them. One shared TaskListener handles both the search task and the follow task,
 * reading the response fields that each task writes from its background thread. The sensor
 * listener is registered in onResume and removed in onPause. The image cache is built at the start
 * of onCreate and released in onDestroy.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.ShakeResultResponse;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

/**
 * 摇一摇搜索到固定使用者
 * 
 */
public class ShakeResultActivity extends YoumengBaseActivity implements SensorEventListener{
	
	/**
	 * Written by ShakeTask off the main thread and read later by the listener, by the portrait
	 * click handler and by AddFriendsTask; null until the first search finishes.
	 */
	private ShakeResultResponse shakeResultResponse;
	private BaseResponse baseResponse;//添加好友的数据返回
	private ImageView shake_img_hua,shake_portrait,shake_sex;//动画
	private ImageView shake_img_left,shake_img_right;//左右
	private LinearLayout shake_layout,shake_result;//默认按钮和出现结果按钮容器
	private TextView shake_friend_name,shake_age_text,shake_distance;//返回之后的昵称年龄，性别和距离
	private Button close_btn,guanzhu_btn;//关闭按钮和关注按钮
	/**
	 * Kept so onSensorChanged can ignore shakes while a search is RUNNING; null until the first
	 * shake animation ends.
	 */
	ShakeTask shakeTask;//摇一摇任务
	
    //声明一个SensorManager摇一摇对象
    private SensorManager sensorManager;
    //添加震动对象声明
    private Vibrator vibrator;
    /**
     * Created in onCreate, started on each left-animation repeat, and released in onDestroy.
     */
    MediaPlayer mp=null;
    private ImageResizer mImageWorker;//显示图片类
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		// Runs before any result can arrive, because onPostExecute and clear() both use
		// mImageWorker and imageCache.
		initImageLoader();
		
		//实例化控件
		shake_img_left = (ImageView)findViewById(R.id.shake_img_left);
		shake_layout = (LinearLayout)findViewById(R.id.shake_layout);
		shake_result = (LinearLayout)findViewById(R.id.shake_result);
		shake_portrait = (ImageView)findViewById(R.id.shake_portrait);
		shake_sex = (ImageView) findViewById(R.id.shake_sex);
		shake_img_hua = (ImageView)findViewById(R.id.shake_img_hua);
		shake_friend_name = (TextView)findViewById(R.id.shake_friend_name);
		shake_age_text = (TextView)findViewById(R.id.shake_age_text);
		shake_distance = (TextView)findViewById(R.id.shake_distance);
		close_btn = (Button)findViewById(R.id.close_btn);
		guanzhu_btn = (Button)findViewById(R.id.guanzhu_btn);
		
        //获得SensorManager对象
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //实例化vibrator
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		//头像点击事件
		shake_portrait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转详情界面
				Intent intent = new Intent(ShakeResultActivity.this, UserInfoActivity.class);
				// Passes the number from the last search result, so it depends on
				// shakeResultResponse already holding a finished search.
				intent.putExtra("number", shakeResultResponse.getExtraData().getNumber());
				startActivity(intent);
			}
		});
		//关闭按钮点击事件
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the idle shake layout; the previous result object stays in
				// shakeResultResponse.
				shake_layout.setVisibility(View.VISIBLE);
				shake_result.setVisibility(View.GONE);
				shake_img_hua.setVisibility(View.GONE);
			}
		});
		//关注按钮点击事件
		guanzhu_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The login flag in shared preferences defaults to false, so the follow request is
				// sent only after a login has been recorded; otherwise Util.Login is called.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					AddFriendsTask addFriendsTask =  new AddFriendsTask();
					addFriendsTask.setListener(listener);
					addFriendsTask.execute(new TaskParams[] {});
				}else{
					//登录
					Util.Login(ShakeResultActivity.this);
				}
			}
		});
		
		mp = MediaPlayer.create(this, R.raw.massage);
		
		//左边初始化了一个从0度到正15度的旋转
		anim = new RotateAnimation(0f, +15f,
                Animation.RELATIVE_TO_SELF, 0.5f ,
                Animation.RELATIVE_TO_SELF, 0.5f);
	
		//LinearInterpolator 线性值插值器
      anim.setInterpolator(new LinearInterpolator());
      //动画的执行时间
      anim.setDuration(500);
      // With a 500 ms duration and one repeat, a shake plays for about 1 s: one onAnimationRepeat
      // call plays the sound and onAnimationEnd starts the search.
      anim.setRepeatCount(1);//动画的重复次数
      anim.setRepeatMode(-1);
      anim.setFillAfter(true);
      anim.setAnimationListener(new Animation.AnimationListener() {  
    	  
          @Override  
          public void onAnimationStart(Animation animation) {  
          }  
          @Override  
          public void onAnimationRepeat(Animation animation) {
        	  mp.start(); 
          }  
          @Override 
          public void onAnimationEnd(Animation animation) { 
        	  //动画结束后开始搜索
        	  shake_img_hua.setVisibility(View.VISIBLE);
  			// The search starts only when the left animation ends; the right animation has the
  			// same timing but no listener.
  			shakeTask = new ShakeTask();
  			shakeTask.setListener(listener);
  			shakeTask.execute(new TaskParams[] {});
          }  
      });
      
      //右边初始化了一个从0度到负15度的旋转
      animright = new RotateAnimation(0f, -15f,
              Animation.RELATIVE_TO_SELF, 0.5f ,
              Animation.RELATIVE_TO_SELF, 0.5f);
      animright.setInterpolator(new LinearInterpolator());
      animright.setFillAfter(true);
      animright.setRepeatCount(1);
      animright.setRepeatMode(-1);
      animright.setDuration(500);
      shake_img_right = (ImageView)findViewById(R.id.shake_img_right);
	}

	RotateAnimation anim,animright;
	/**
	 * One listener serves both tasks and tells them apart with instanceof; the progress dialog is
	 * created only for ShakeTask.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof ShakeTask) {
				dialog = ProgressDialog.show(ShakeResultActivity.this, "搜索有缘人", "正在搜索请等候");
				// Cancelable lets the user close the dialog with back, but the task keeps running.
				dialog.setCancelable(true);
			}
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof ShakeTask) {
				// Clears both rotations whatever the result, because fillAfter would otherwise
				// leave the images tilted.
				dialog.dismiss();
				shake_img_left.clearAnimation();
				shake_img_left.invalidate();
				shake_img_right.clearAnimation();
				shake_img_right.invalidate();
				if (result == TaskResult.OK) {
					// A null response after an OK result is reported as a network problem.
					if(shakeResultResponse != null){
						// Only code "200" shows the result card; any other code shows the server's
						// message in a toast.
						if(shakeResultResponse.getCode().equals("200")){	
							shake_layout.setVisibility(View.GONE);
							shake_result.setVisibility(View.VISIBLE);
							shake_friend_name.setText(shakeResultResponse.getExtraData().getNickName() + "");
							shake_distance.setText(shakeResultResponse.getExtraData().getDistance() + "");
							// A null or empty age is shown as "0".
							if(shakeResultResponse.getExtraData().getAge()!=null){
								if (!shakeResultResponse.getExtraData().getAge().equals("")) {
									shake_age_text.setText(shakeResultResponse.getExtraData().getAge());
								}
								else{
									shake_age_text.setText("0");
								}
							}else{
								shake_age_text.setText("0");
							}
							if(shakeResultResponse.getExtraData().getGender()!=null){
								// "L" sets girl_bg and "M" sets boy_bg; null or any other value
								// leaves the previous background.
								if(shakeResultResponse.getExtraData().getGender().equals("L")){
									shake_sex.setBackgroundResource(R.drawable.girl_bg);
								}else if(shakeResultResponse.getExtraData().getGender().equals("M")){
									shake_sex.setBackgroundResource(R.drawable.boy_bg);
								}
							}
							// The portrait name is appended to a fixed 50X50 head path, and
							// clear() rebuilds the same string as the cache key.
							mImageWorker.loadImage("http://file.app.example/uploads/head/50X50/"+shakeResultResponse.getExtraData().getPortrait(), shake_portrait);
						}else{
							Toast.makeText(ShakeResultActivity.this, shakeResultResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ShakeResultActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// On code 200 the view goes back to the idle layout; every code shows the server's
			// message.
			if (task instanceof AddFriendsTask) {
				if (result == TaskResult.OK) {
					if(baseResponse != null){
						if(baseResponse.getCode().equals("200")){	
							shake_layout.setVisibility(View.VISIBLE);
							shake_result.setVisibility(View.GONE);
							Toast.makeText(ShakeResultActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ShakeResultActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ShakeResultActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
		@Override
		public void onCancelled(GenericTask task) {

		}
		@Override
		public String getName() {
			return null;
		}
	};
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if(sensorType == Sensor.TYPE_ACCELEROMETER){
            // The values are accelerations in m/s² that include gravity (about 9.8), so a phone at
            // rest stays under the limits. For example, {2, 15, 9} triggers on the y axis; z needs
            // more than 15.
            if((Math.abs(values[0])>14 || Math.abs(values[1])>14 || Math.abs(values[2])>15)){
        		// Blocks only a running search. A shake during the animation, before the task
        		// exists or runs, restarts both animations.
        		if (shakeTask == null || shakeTask.getStatus() != AsyncTask.Status.RUNNING) {
					shake_img_hua.setVisibility(View.GONE);
	          		shake_layout.setVisibility(View.VISIBLE);
	          		shake_result.setVisibility(View.GONE);
	          		shake_img_right.startAnimation(animright);
	          		shake_img_left.startAnimation(anim);     
	          		// Vibrates for 500 ms, the length of one animation pass.
	          		vibrator.vibrate(500);
				}   
            }
        }
	}
	
	@Override
	public void onPause() {
	    super.onPause();
        // Pairs with registration in onResume, so shakes are handled only while the activity is in
        // the foreground.
        sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    sensorManager.registerListener(this, sensorManager
	            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	            SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	private void initImageLoader() {
		//初始化ImageWorker
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailshake_re");
		// Set memory cache to 1/3 of app memory
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this)/3;
		//定义一个ImageResizer成员变量
		mImageWorker = new ImageFetcher(this,(int) getResources().getDimension(R.dimen.portrait_winth),
				(int) getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(this, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * 返回按钮点击事件
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}
	
	ImageCache imageCache =null;

	@Override
	protected void onDestroy() {
		// Frees the player before the image cleanup so its native resources do not outlive the
		// activity.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		clear();
		super.onDestroy();
	}
	
	private void clear(){
		// Recycles and clears the cache only when a result with a portrait exists; otherwise
		// imageCache is left as it is.
		if (shakeResultResponse!=null && shakeResultResponse.getExtraData()!=null
				&& shakeResultResponse.getExtraData().getPortrait()!=null) {
			
			Bitmap bitmap =
					imageCache.getBitmapFromMemCache("http://file.app.example/uploads/head/50X50/"+shakeResultResponse.getExtraData().getPortrait());
			if (bitmap!=null) {
				// The bitmap is removed from the cache right after recycling, so later lookups
				// cannot return a recycled bitmap.
				bitmap.recycle();
				imageCache.remove("http://file.app.example/uploads/head/50X50/"+shakeResultResponse.getExtraData().getPortrait());
			}
			
			
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
	
	/**
	 * 摇一摇task
	 */
	private class ShakeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			 MelvovikApi api =
	                    new MelvovikApi(ShakeResultActivity.this, "http://www.app.example/member/registerJson");
			 try {
				// Waits 2 s before the request while the progress dialog stays on screen.
				Thread.sleep(2000);
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
			// Coordinates come from preferences and become empty strings if they were never
			// stored; they are passed on unchanged.
			shakeResultResponse = api.getShakefriend(MelvoVikApplication.mPrefs.getString("lat", ""),
					MelvoVikApplication.mPrefs.getString("lng", ""));
			return TaskResult.OK;
		}
	}
	
	/**
	 * 添加关注task
	 */
	private class AddFriendsTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(ShakeResultActivity.this, "http://www.app.example/?");
			// Uses the number from the last search, which the follow button can act on only after
			// a successful search has shown the result card.
			baseResponse = melvovikApi.searchAddFriend(shakeResultResponse.getExtraData().getNumber());
			return TaskResult.OK;
		}
	}
}
