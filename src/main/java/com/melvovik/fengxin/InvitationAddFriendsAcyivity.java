/*
 * Finds a member by the number typed in and lets the user pick that member to return to the
 * caller. The search button starts a SearchFriendsTask, which runs the API call in the background
 * and stores the response in a field. On completion the listener reads that field: a "200" code
 * fills in the result layout, creates the image loader and loads the portrait. Any other code
 * shows the server message. The choose button returns the portrait address and number under result
 * code 10002, and onDestroy frees the portrait bitmap and the caches.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.data.SearchMemberIdData;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class InvitationAddFriendsAcyivity extends Activity{
	private ImageView searchImg;
	private ImageView searchSex;
	private TextView searchName;
	private TextView searchNumber;
	private RelativeLayout resultLayout;
	private Button invite_btn;
	private Button invite_choice;
	private EditText invite_edit;
	
	private ImageResizer mImageWorker;	
	private Context mContext;
	/**
	 * Read by the background task, so it is set before the task is executed.
	 */
	private String number = "";
	/**
	 * Stays null until a search succeeds. The choose button and clear() both depend on that.
	 */
	private SearchMemberIdData data = null;
	
	private SearchMemberIDResponse memberIDResponse; 
	
	ImageCache imageCache = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_add_friend);
		
		mContext = InvitationAddFriendsAcyivity.this;
		searchImg = (ImageView) findViewById(R.id.search_result_img);
		searchSex = (ImageView) findViewById(R.id.search_result_sex);
		searchName = (TextView) findViewById(R.id.search_result_name);
		searchNumber = (TextView) findViewById(R.id.search_result_number);
		resultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		
		invite_btn = (Button) findViewById(R.id.invite_btn);
		invite_edit = (EditText) findViewById(R.id.invite_edit);
		invite_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				number = invite_edit.getText().toString().trim();
				// Input that is blank after trimming starts no search.
				if(!number.equals("")){
					SearchFriendsTask friendsTask = new SearchFriendsTask();
					friendsTask.setListener(listener);
					friendsTask.execute();
				}	
			}
			
		});
		
		invite_choice = (Button) findViewById(R.id.invite_choice);
		invite_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data != null){
					Intent intent = new Intent();
					intent.putExtra("protrait", "http://file.appserver.example/uploads/head/100X100/" + data.getPortrait());
					intent.putExtra("number", data.getNumber());
					setResult(10002, intent);
					finish();
				}else{
					Toast.makeText(InvitationAddFriendsAcyivity.this, getResources().getString(R.string.edit_edit_data), Toast.LENGTH_SHORT).show();
				}		
			}
			
		});
		
	}
	
	private void initImageLoader() { 
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// The multiplication happens before the division in int arithmetic, so a memory class of
		// 48 gives 1024*1024*48/3 = 16777216.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.friend_photo_width), 
				(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);					
		mImageWorker.setImageCache(imageCache);
	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	
	/**
	 * The key is built the same way as the address passed to loadImage, so the lookup finds the
	 * portrait bitmap that was shown.
	 */
	private void clear() {
		if(data != null){
			if(data.getPortrait() != null){
				Bitmap b = imageCache.getBitmapFromMemCache("http://file.appserver.example/uploads/head/100X100/" + data.getPortrait());
				if(b != null){
					b.recycle();
					imageCache.remove("http://file.appserver.example/uploads/head/100X100/" + data.getPortrait());
				}
			}
		}
		// 未搜索成功时缓存尚未创建
		if(imageCache != null){
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
    
	private class SearchFriendsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationAddFriendsAcyivity.this, "http://www.appserver.example/?");
		    memberIDResponse = api.searchMemberId(number);
			return TaskResult.OK;
		}
		
	}
	
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult resultT) {
			// Results from other tasks, and any status other than OK, are ignored.
			if(task instanceof SearchFriendsTask ){
				if(resultT == TaskResult.OK){
					if(memberIDResponse != null){
						if(memberIDResponse.getCode().equals("200")){
							// Runs on each successful search, replacing any earlier fetcher and
							// cache.
							initImageLoader();
							data = memberIDResponse.getExtraData();
							invite_btn.setVisibility(View.GONE);
							invite_edit.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);
							searchName.setText(data.getNickName());
							searchNumber.setText(data.getNumber());
							mImageWorker.loadImage("http://file.appserver.example/uploads/head/100X100/" + data.getPortrait(), searchImg, 8);
							// "L" selects the girl background and any other value the boy one. A
							// null gender leaves the icon as it was.
							if(data.getGender() != null){
								if(data.getGender().equals("L")){
									searchSex.setBackgroundResource(R.drawable.girl_bg);
								}else{
									searchSex.setBackgroundResource(R.drawable.boy_bg);
								}
							}
						}else{
							resultLayout.setVisibility(View.GONE);
							Toast.makeText(InvitationAddFriendsAcyivity.this, memberIDResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(InvitationAddFriendsAcyivity.this, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
		
	};
}
