/*
 * Shows the about-app screen with the installed version name and a list of actions, and checks a
 * server for a newer build. The first list item opens a popup and starts LoadConfigurationTask.
 * That task stores the server reply in the shared response field, and the task listener reads it
 * on completion to update the popup's views. isVersion compares the server version with the
 * installed one to choose between offering the update and saying the app is current. The popup
 * views must exist before the task finishes, so the popup is built first.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.VersionResponse;
import com.melvovik.helper.TextItem;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TextItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页面
 * 
 */
public class AboutAppActivity extends YoumengBaseActivity {

	Context mContext;
	private ListView moreListview;
	private TextView tv_veison;
	private String version;
	private VersionResponse response;
	private LoadConfigurationTask loadConfigurationTask;
	Button check_new_cancle;
	Button update_new_queding;
	Button update_new_cancle;
	TextView check_new_content;
	TextView check_new_update;
	ProgressBar progressBar;

	private PopupWindow popupWindow;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		mContext = this;
		moreListview = (ListView) findViewById(R.id.more_listview);
		tv_veison = (TextView) findViewById(R.id.tv_veison);
		getVersion();
		initPingListViewData();
		tv_veison.setText(version);
	}

	private class LoadConfigurationTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Runs off the UI thread, so it only stores the reply in response; all view changes
			// happen in the listener's onPostExecute.
			MelvovikApi xfInterface =new MelvovikApi(AboutAppActivity.this,"http://www.app-vendor.example/?");
			response = xfInterface.getAndroidVersion();
			return TaskResult.OK;
		}
	}

	List<TextItem> basicTextS = new ArrayList<TextItem>();
	
	private void initPingListViewData() {

		String[] morelist = getResources().getStringArray(R.array.about_app_array);
		basicTextS = new ArrayList<TextItem>();
		for (int i = 0; i < morelist.length; i++) {
			TextItem moreitem = new TextItem();
			moreitem.setText(morelist[i]);
			moreitem.setContent("");
			basicTextS.add(moreitem);
		}

		nAdapter = new TextItemAdapter(this, basicTextS);
		moreListview.setAdapter(nAdapter);

		moreListview.setOnItemClickListener(mlistener);
	}

	private OnItemClickListener mlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Position 0 builds and shows the popup before starting the task, so the views the
			// listener writes already exist. A new task is made on every tap. Position 1 opens
			// AboutLinkActivity, and other positions do nothing.
			if (arg2 == 0) {
				btnCheckNewOperate(arg1);
				loadConfigurationTask = new LoadConfigurationTask();
				loadConfigurationTask.setListener(listener);
				loadConfigurationTask.execute();
			} else if (arg2 == 1) {
				Intent intent = new Intent(mContext, AboutLinkActivity.class);
				startActivity(intent);
			}

		}
	};

	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public String getName() {
			
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Acts only on this task's OK result with a non-null reply whose code is "200"; any
			// other outcome leaves the popup as it was.
			if (task instanceof LoadConfigurationTask
					&& result == TaskResult.OK) {
				if(response != null && response.getCode().equals("200")){
					// extraData is split on '#': part 0 is the server version, and part 2 is the
					// notes text, shown only when there are at least four parts. For
					// "1.3#a#Fixes\\nUI#b" the notes become "Fixes" and "UI" on two lines, because
					// the literal backslash-n is turned into a newline.
					String[] version = response.getExtraData().split("#");
					String currentVesrion = version[0];
					// An update is available: the check text and its cancel button are replaced by
					// the notes and the confirm/cancel pair.
					if(!isVersion(currentVesrion)){
						check_new_cancle.setVisibility(View.GONE);
						check_new_content.setVisibility(View.VISIBLE);
						check_new_update.setVisibility(View.GONE);
						update_new_cancle.setVisibility(View.VISIBLE);
						update_new_queding.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						if(version.length>3){
							String content = version[2].replace("\\n", "\n");
							check_new_content.setText(content);
						}
						
					}else{
						progressBar.setVisibility(View.GONE);
						check_new_cancle.setText("确定");
						check_new_update.setText("已经是最新版本！");
					}
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}

		

	};



	private TextItemAdapter nAdapter;

	private void getVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates check_new_pop, shows it centred over the tapped view and stores its views in the
	 * fields the listener writes. Because it is focusable, has a background and allows outside
	 * touch, a tap outside it or a back press dismisses it.
	 */
	public void btnCheckNewOperate(View view) {

		View contentView = LayoutInflater.from(this).inflate(R.layout.check_new_pop, null);

		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popupWindow.setContentView(contentView);

		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
		check_new_update = (TextView)contentView.findViewById(R.id.check_new_update);
		check_new_content = (TextView)contentView.findViewById(R.id.check_new_content);
		check_new_cancle = (Button) contentView.findViewById(R.id.check_new_cancle);
		update_new_queding = (Button) contentView.findViewById(R.id.update_new_queding);
		update_new_cancle = (Button) contentView.findViewById(R.id.update_new_cancle);
		check_new_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// loadConfigurationTask is assigned in the item handler right after this method
				// returns, on the same thread, so it is set before this button can be tapped.
				loadConfigurationTask.cancel(true);
			}
		});
		update_new_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				String url = "http://www.app-vendor.example/download/app";  
		        Uri uri = Uri.parse(url);  
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		        startActivity(it);
		        finish();
			}
		});
		update_new_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Returns true when the installed version is at least as new as currentVesrion. Equal strings
	 * return true at once. Otherwise the dot-separated parts are compared as integers over the
	 * shorter length, and a tie there goes to the longer string. For example, server 1.3 against
	 * installed 1.2.5 gives false at the second part, server 1.2.1 against 1.2 gives false on
	 * length, and server 1.2 against 1.2.1 gives true. A non-numeric part makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public boolean isVersion(String currentVesrion) {
		String[] netVersionArry = currentVesrion.split("\\.");
		String[] nowVersionArry = version.split("\\.");
		boolean isversion = true;
		if (!currentVesrion.equals(version)) {

			int com_version = 0;
			if (netVersionArry.length >= nowVersionArry.length) {
				com_version = nowVersionArry.length;
			} else {
				com_version = netVersionArry.length;
			}
			for (int i = 0; i < com_version; i++) {
				int netVersion = Integer.valueOf(netVersionArry[i]);
				int nowVersion = Integer.valueOf(nowVersionArry[i]);
				if (netVersion > nowVersion) {
					return false;
				} else if (netVersion < nowVersion) {
					return true;
				}
			}
			if(netVersionArry.length > nowVersionArry.length){
				if(isversion){
					isversion = false;
				}
			}
		}
		return isversion;
	}

}
