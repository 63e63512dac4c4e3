/*
 * Splash screen that reads the installed versionName, waits 500 ms, fetches the latest version
 * record in the background and compares the two versions. If the versions match, it opens the
 * guide on first run or the main tabs otherwise; if the server's version is newer, it shows an
 * update popup built during onCreate. The record is '#'-separated: the first field is the version,
 * the third is the message, and a fourth field of "1" makes cancelling the update quit the app.
 * The popup's confirm button opens a download page; cancel either continues or exits, depending on
 * index.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.VersionResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 *
 */
public class SlpashActivity extends Activity {
	/**
	 * Stays null if the package lookup throws.
	 */
	private String version;// 版本号
	private VersionResponse response;// 新版检查数据返回
	private View mainView;
	private  PopupWindow  popupWindow;
	ProgressBar progressBar;
	TextView check_new_update,check_new_content;//整条更新文字和提示更新文字
	Button check_new_cancle;//关闭按钮;
	Button update_new_queding,update_new_cancle;
    ImageView imageView1;
    /**
     * Set to 1 when the record's fourth field is "1", which makes the cancel button exit the app;
     * 0 lets it continue.
     */
    private int index = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_slpash);

		mainView = getWindow().getDecorView();

		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // The popup and its views are built before the task starts, so the listener's view fields
        // exist when the result arrives.
        btnCheckNewOperate(mainView);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		
	    LoadConfigurationTask configurationTask = new LoadConfigurationTask();
		configurationTask.setListener(listener);
		configurationTask.execute(new TaskParams[] {});
		
	}

	/**
	 * 注册load数据task
	 */
	private TaskListener listener = new TaskListener() {
		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof LoadConfigurationTask && result == TaskResult.OK) {
				if(response != null){
					// For example, "2.1.0#a#New\nfixes#1" gives version "2.1.0", a two-line
					// message once the literal \n is replaced, and index 1.
					String version1[] = response.getExtraData().split("#");
					String version = version1[0];
					 // false from isVersion means the server's version is newer; the popup then
					 // hides the progress bar and shows the confirm and cancel buttons.
					 if(!isVersion(version)){
							check_new_cancle.setVisibility(View.GONE);
							check_new_content.setVisibility(View.VISIBLE);
							check_new_update.setVisibility(View.GONE);
							update_new_cancle.setVisibility(View.VISIBLE);
							update_new_queding.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							// Length checks keep short records working; with fewer than 4 fields,
							// index stays 0.
							if(version1.length>=3){
								String content = version1[2].replace("\\n", "\n");
								check_new_content.setText(content);
							}
							if(version1.length>=4){
								if(version1[3].equals("1")){
									index = 1;
								}else{
									index = 0;
								}
							}
							show();
					 }else{
						 // isGuide defaults to true, so a first run goes to GuideActivity. Both
						 // branches finish the splash so back does not return to it.
						 if(MelvoVikApplication.mPrefs.getBoolean("isGuide", true)){//判断是已经看过引导页
						 	Intent mainIntent = new Intent(SlpashActivity.this, GuideActivity.class);
		    	  			SlpashActivity.this.startActivity(mainIntent);
		    	  			SlpashActivity.this.finish();
						 }else{
			    	  			Intent mainIntent = new Intent(SlpashActivity.this, MainTabActivity.class);
								mainIntent.putExtra("shareFlag", false);
			    	  			SlpashActivity.this.startActivity(mainIntent);
			    	  			SlpashActivity.this.finish();
						 }
					 }
				} else {
					// With no response, the app still navigates as if up to date and then shows a
					// network toast.
					if(MelvoVikApplication.mPrefs.getBoolean("isGuide", true)){//判断是已经看过引导页
					 	Intent mainIntent = new Intent(SlpashActivity.this, GuideActivity.class);
	    	  			SlpashActivity.this.startActivity(mainIntent);
	    	  			SlpashActivity.this.finish();
					 }else{
		    	  			Intent mainIntent = new Intent(SlpashActivity.this, MainTabActivity.class);
							mainIntent.putExtra("shareFlag", false);
		    	  			SlpashActivity.this.startActivity(mainIntent);
		    	  			SlpashActivity.this.finish();
					}
					Toast.makeText(SlpashActivity.this, "请您检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * 获取最新版本信息
	 * 
	 */
	private class LoadConfigurationTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			 try {
				// The 500 ms pause keeps the splash on screen for at least that long before the
				// request.
				Thread.sleep(500);
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
			
			MelvovikApi melvovikApi = new MelvovikApi(SlpashActivity.this,
					"http://www.app.example/?");
			response = melvovikApi.getAndroidVersion();
			return TaskResult.OK;
		}
	}
		  /**
	     * 判断当前版本是否需要更新
	     * @param version
	     * @return ture:版本一致  false:有新版本
	     */
	    public boolean isVersion(String version) {
	        // true means no update is needed and false means the server's version is newer.
	        boolean flag = true;

	        String[] newVersion = version.split("\\.");
	        String[] oldVersion = this.version.split("\\.");

	        // Identical strings skip the parsing and return true.
	        if(!version.equals(this.version)) {

	            int length = 0;
	            // Only the shared leading parts are compared as integers. For example, "1.10"
	            // against "1.9" gives 10 > 9, so it returns false. A non-numeric part makes
	            // Integer.valueOf throw NumberFormatException.
	            if(newVersion.length >= oldVersion.length){
	                length = oldVersion.length;
	            }else{
	                length = newVersion.length;
	            }

	            for(int i=0; i<length; i++){
	                
	                if(Integer.valueOf(newVersion[i]) > Integer.valueOf(oldVersion[i])){
	                    flag = false;
	                    return flag;

	                }else if(Integer.valueOf(newVersion[i]) < Integer.valueOf(oldVersion[i])){
	                    flag = true;
	                    return flag;
	                }
	            }



	            // If all shared parts match and the server has more parts, as in "1.2.1" against
	            // "1.2", an update is reported. "1.02" against "1.2" compares as equal and returns
	            // true.
	            if(newVersion.length > oldVersion.length && flag == true){
	                flag = false;
	            }
	        }

	        return flag;
	    }
		  /**
	     * 检查新版本浮动层
	     * @param view
	     */  
	    public void btnCheckNewOperate(View view){  
	        LayoutInflater layoutInflater = LayoutInflater.from(this);
	        View contentView = layoutInflater.inflate(R.layout.check_new_pop, null);  
	        // Full width and wrap height; focusable so the popup takes key input.
	        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        popupWindow.setContentView(contentView);
	        popupWindow.setFocusable(true);  
	        //实例化控件
	        progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
	        check_new_update = (TextView)contentView.findViewById(R.id.check_new_update);
	        check_new_content = (TextView)contentView.findViewById(R.id.check_new_content);
	        check_new_cancle = (Button)contentView.findViewById(R.id.check_new_cancle);
	        update_new_queding =(Button) contentView.findViewById(R.id.update_new_queding);
	        update_new_cancle =(Button) contentView.findViewById(R.id.update_new_cancle);
	        
	        update_new_queding.setOnClickListener(new View.OnClickListener() {    
	            @Override    
	            public void onClick(View v) {  
	            	// Opens the download page through ACTION_VIEW, usually in a browser, and
	            	// closes the splash.
	            	popupWindow.dismiss();  
	            	String url = "http://www.app.example/download/app"; 
	            	Uri uri = Uri.parse(url); 
	            	Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
	            	SlpashActivity.this.startActivity(intent);  
	            	SlpashActivity.this.finish();
	            }
	        });
	        
	        update_new_cancle.setOnClickListener(new View.OnClickListener() {    
	            @Override    
	            public void onClick(View v) {
	            	popupWindow.dismiss();
	            	  // 开启一个新线程，延时后跳转或退出
	     			new Thread(new Runnable() {
	     				@Override
	     				public void run() {
     					try {
   							Thread.sleep(500);
   						} catch (InterruptedException e) {
   							e.printStackTrace();
   						}
	     				if(index == 0 ){
	     					if(MelvoVikApplication.mPrefs.getBoolean("isGuide", true)){//判断是已经看过引导页
									 	Intent mainIntent = new Intent(SlpashActivity.this, GuideActivity.class);
					    	  			SlpashActivity.this.startActivity(mainIntent);
					    	  			SlpashActivity.this.finish();
									}else{
						    	  			Intent mainIntent = new Intent(SlpashActivity.this, MainTabActivity.class);
											mainIntent.putExtra("shareFlag", false);
						    	  			SlpashActivity.this.startActivity(mainIntent);
						    	  			SlpashActivity.this.finish();
										}
	     				}else if(index == 1 ){
	     					SlpashActivity.this.finish();
	     					System.exit(0);
	     				}
   						
	     			   }
	     		   }).start();
	            }
	        });
	    }
	    
	    private void show(){
	    	 // Centred on the window's decor view; called only from the listener, after the
	    	 // activity is on screen.
	    	 popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);  
	    } 
	    @Override
	    protected void onResume() {
	    	// Analytics session calls are paired between onResume and onPause.
	    	MobclickAgent.onResume(this);
	    	super.onResume();
	    }
	    
	    @Override
	    protected void onPause() {
	    	MobclickAgent.onPause(this);
	    	super.onPause();
	    }
}
