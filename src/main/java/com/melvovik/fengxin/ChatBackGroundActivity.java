/*
 * Shows a grid of chat backgrounds fetched from the server and marks each one as in use,
 * downloaded or not downloaded. onCreate reads the contact number and the current background from
 * the intent, then starts getSystemChatBack. The task stores the server reply in
 * getChatBackResponse. On the UI thread, the listener copies each entry's title and thumb into two
 * parallel lists. initListViewData then turns those lists into menuItems, and initAdapterData
 * binds menuItems to the grid, so the two must run in that order.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetChatBackData;
import com.melvovik.data.GetChatBackResponse;
import com.melvovik.helper.BackGroundItem;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.ChatBackGroundAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatBackGroundActivity extends YoumengBaseActivity {

	private ScrollerGridView back_gridview;

	private ChatBackGroundAdapter adapter;// 自定义适配器

	/**
	 * Stays null until a successful reply is handled, because only initListViewData creates it.
	 */
	private List<BackGroundItem> menuItems;
	/**
	 * menulist and BackGroundImg are parallel lists: index i in each describes the same server
	 * entry.
	 */
	private List<String> menulist = new ArrayList<String>();
	private String number;
	/**
	 * Holds the current background name from the "photo" extra. When it is empty, the default
	 * background file counts as the one in use.
	 */
	private String picture;
	private List<String> BackGroundImg = new ArrayList<String>();
	private List<GetChatBackData> datas = new ArrayList<GetChatBackData>();
	private GetChatBackResponse getChatBackResponse;
	
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatback_layout);
		back_gridview=(ScrollerGridView)findViewById(R.id.back_gridview);
		number = getIntent().getStringExtra("number");
		picture = getIntent().getStringExtra("photo");
		getSystemChatBack mtask=new getSystemChatBack();
		mtask.setListener(listener);
		mtask.execute();
	}
	
	private class getSystemChatBack extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi=new MelvovikApi(ChatBackGroundActivity.this,"http://www.api.example/?");
			// The task returns OK whatever this call yields, so the listener must check for null
			// and for the code before reading the reply.
			getChatBackResponse=melvovikApi.getSystemChatBack();
			return TaskResult.OK;
		}
		
	}
	
	private TaskListener listener=new TaskListener() {
		// Created in onPreExecute and dismissed in onPostExecute, so both callbacks share this one
		// field.
		ProgressDialog dialog;
		@Override
		public String getName() {
			
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
           if (task instanceof getSystemChatBack) {
   			dialog = ProgressDialog.show(ChatBackGroundActivity.this,
					getResources().getString(R.string.wait),
					"");
			dialog.setCancelable(true);
        	   
		}
			
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof getSystemChatBack && result==result.OK){
				dialog.dismiss();
                // Only a "200" reply fills the lists. Any other reply just closes the dialog and
                // leaves the grid empty.
                if (getChatBackResponse!=null && getChatBackResponse.getCode().equals("200")) {
					datas=getChatBackResponse.getExtraData().getData();
					for (int i = 0; i < datas.size(); i++) {
						menulist.add(datas.get(i).getTitle());
						BackGroundImg.add(datas.get(i).getThumb());
					}
					initListViewData();
					initAdapterData();
			}
			   
		}

		} 

		@Override
		public void onCancelled(GenericTask task) {
			
			
		}
	
	};


	private void initAdapterData() {
		adapter = new ChatBackGroundAdapter(this, menuItems, number);
		back_gridview.setAdapter(adapter);
	}

	private void initListViewData() {
		menuItems = new ArrayList<BackGroundItem>();
		for (int i = 0; i < menulist.size(); i++) {
			BackGroundItem appitem = new BackGroundItem();
			appitem.setText(menulist.get(i));
			appitem.setPhoto(BackGroundImg.get(i));
			if (BackGroundImg.get(i).contains("138932093187_640a960.png")) {
				String photoPath =Util.setMkdir(ChatBackGroundActivity.this)+"138932093187_640a960.png";
				File file=new File(photoPath);
				if (!file.exists()) {
					String photoUrl="http://files.api.example/uploads/chatBackground/640X960/"+BackGroundImg.get(i);
						Util.downLoadFile(ChatBackGroundActivity.this,photoUrl,photoPath);
				}
			}
			// Keeps the text after the last "/", so "a/b/c.png" gives "c.png". With no slash,
			// lastIndexOf returns -1, and +1 keeps the whole string.
			String photoPhah = BackGroundImg.get(i).substring(BackGroundImg.get(i).lastIndexOf("/") + 1);
			String photoPathString = Util.setMkdir(ChatBackGroundActivity.this)+ photoPhah;
			File file2 = new File(photoPathString);
			// 状态："1" 当前使用，"2" 已下载，"3" 未下载
			if (file2.exists()) {
				appitem.setState("2");
				if (!picture.equals("")) {
					if (BackGroundImg.get(i).contains(picture)) {
						appitem.setState("1");
					}
				}else if (BackGroundImg.get(i).contains("138932093187_640a960.png")) {
					appitem.setState("1");
				}
			}else {
				appitem.setState("3");
		}
			// Every item starts with no progress shown and zero sizes. The adapter's download work
			// starts from these values.
			appitem.setProgress(false);
			appitem.setDownLoadSize(0);
			appitem.setFileSize(0);
			menuItems.add(appitem);
		}
	}

}
