/*
 * Lists users for the type and number passed in the launching intent, and for type "1" offers a
 * button that follows every listed user still in state "3". Two tasks write their replies into the
 * shared fields followResponse and response, and one listener tells them apart by class in
 * onPostExecute. After the load it refills datas and builds a new adapter; after the follow call
 * it flips states from "3" to "1" in place. The button joins the eligible member ids into the id
 * field, which GuanZhuAllTask reads in the background. For type "2", leaving by the back button or
 * back key returns the list size as "favNum".
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.FollowData;
import com.melvovik.data.FollowResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PersonalFollowAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalFollowActivity extends YoumengBaseActivity{
	RTPullListView follow_listview;
	private FollowResponse followResponse;
	private PersonalFollowAdapter adapter;
	private List<FollowData> datas = new ArrayList<FollowData>();
	private String type;
	String number;
	TextView title_name;
	private BaseResponse response;
	
	Button guanzhu_all;
	private TaskListener listener = new TaskListener(){
		// Created in onPreExecute only for the load task and dismissed in onPostExecute for that
		// same task.
		ProgressDialog dialog;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if(task instanceof getMyFansTask){
				dialog = ProgressDialog.show(PersonalFollowActivity.this, "加载用户信息", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof getMyFansTask && result == TaskResult.OK){
				dialog.dismiss();
				if(followResponse != null){
					if(followResponse.getCode().equals("200")){
						// datas is refilled rather than replaced, so the list starts out non-null
						// and stays the one object that the follow handler, the result extra and
						// clear all read.
						datas.clear();
						datas.addAll(followResponse.getExtraData());
						adapter = new PersonalFollowAdapter(PersonalFollowActivity.this, datas,type);
						follow_listview.setAdapter(adapter);
					}else{
						Toast.makeText(PersonalFollowActivity.this, followResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalFollowActivity.this, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			if(task instanceof GuanZhuAllTask && result == TaskResult.OK){
				if(response != null){
					if(response.getCode().equals("200")){
						// The update happens in place and the adapter is notified, so the list
						// shows the new states without a reload.
						if(datas != null && datas.size() > 0){
							// Mark every not-yet-followed fan as followed
							for(int i = 0; i < datas.size(); i++){
								if(datas.get(i).getState().equals("3")){
									datas.get(i).setState("1");
								}
							}
							adapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(PersonalFollowActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalFollowActivity.this, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	};
	
	private class getMyFansTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PersonalFollowActivity.this, "http://www.appsite.example/?");
			// number and type come straight from the launching intent; type is also handed to the
			// adapter.
			followResponse = api.getFansAndFollow(number, type);
			return TaskResult.OK;
		}
		
	}
	
	private class GuanZhuAllTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PersonalFollowActivity.this, "http://www.appsite.example/?");
			// Sends the comma-separated id string built by the button handler, read here on the
			// background thread.
			response = api.setFollow(id);
			return TaskResult.OK;
		}
		
	}
	/**
	 * Shared between the button handler, which writes it, and GuanZhuAllTask, which reads it.
	 */
	String id = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_follow);
		follow_listview = (RTPullListView)findViewById(R.id.follow_listview);
		title_name = (TextView)findViewById(R.id.title_name);
		type = getIntent().getStringExtra("type");
		number = getIntent().getStringExtra("number");
		title_name.setText(getIntent().getStringExtra("title"));
		guanzhu_all = (Button)findViewById(R.id.guanzhu_all);
		// The follow-all button is offered only for type "1"; the click handler checks the same
		// condition again.
		if(type.equals("1")){
			guanzhu_all.setVisibility(View.VISIBLE);
		}else{
			guanzhu_all.setVisibility(View.GONE);
		}
		getMyFansTask task = new getMyFansTask();
		task.setListener(listener);
		task.execute(new TaskParams[] {});
		guanzhu_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reset on each press so ids from an earlier press are not sent again.
				id = "";
				if(type.equals("1")){
					if(datas != null && datas.size() > 0){
						// Build a comma separated list of member ids not yet followed
						for(int i = 0; i < datas.size(); i++){
							if(datas.get(i).getState().equals("3")){
								id += "," + datas.get(i).getMemberId().trim();
							}
						}
						if(!id.equals("")){
							id.trim();
							// For two state "3" users with ids "12" and "34" the loop builds
							// ",12,34", and dropping the first character gives "12,34".
							id = id.substring(1);
						}
					}
				}
				// If no user is in state "3", id stays empty and no request is made, so the press
				// has no effect.
				if(!id.equals("")){
					GuanZhuAllTask task = new GuanZhuAllTask();
					task.setListener(listener);
					task.execute(new TaskParams[] {});
				}
			}
		});
	}
	
	public void btnClickReturnBeforeActivity(View v){
		if(type.equals("2")){
			Intent intent = new Intent();
			// favNum is the number of loaded entries, which is 0 if no load succeeded because
			// datas starts as an empty list.
			intent.putExtra("favNum", datas.size());
			setResult(87635, intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled on key up with the same result logic as the return button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(type.equals("2")){
				Intent intent = new Intent();
				intent.putExtra("favNum", datas.size());
				setResult(87635, intent);
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clear();
	}
	
	private void clear() {
		// datas becomes non-empty only in the same block that creates the adapter, so adapter is
		// set whenever this branch runs.
		if(datas.size()>0){
			ImageCache mImageCache = adapter.getImageChache();
			for(int i = 0; i < datas.size(); i++){
				// Lookups use the 100X100 head-image URL built from each user's portrait name;
				// found bitmaps are recycled and then removed from the cache.
				Bitmap bitmap = mImageCache.getBitmapFromMemCache("http://file.appsite.example/uploads/head/100X100/" + datas.get(i).getPortrait());
				if(bitmap != null){
					bitmap.recycle();
					mImageCache.remove("http://file.appsite.example/uploads/head/100X100/" + datas.get(i).getPortrait());
				}
			}
		}
		System.gc();
	}

}
