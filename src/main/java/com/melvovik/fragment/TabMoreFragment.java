/*
 * Builds the "more" tab: a settings list, a list of about and rating entries, login and logout
 * buttons whose visibility follows the stored "login" flag, and a popup that checks for a newer
 * app version. onCreateView inflates the layout, finds and wires the buttons, fills both lists and
 * sizes them through ListviewUtility. Two background tasks share one TaskListener.
 * LoadConfigurationTask stores the server's version reply in response, and CancelForMobileTask
 * stores the logout reply in baseResponse. onPostExecute then reads those fields to update the
 * popup or to clear the saved session.
 */
package com.melvovik.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.VersionResponse;
import com.melvovik.fengxin.AboutAppActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.SystemSettingActivity;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MoreAppAdapter;
import com.melvovik.ui.adapter.MoreMyAdapter;
import com.melvovik.xmpp.XmppTool;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class TabMoreFragment extends Fragment{
	private ListView ping_listview,moreListview;
	private List<MenuItem> moreItems;
	private List<MenuItem> pingItems;
	private MoreMyAdapter mAdapter;
	private MoreAppAdapter nAdapter;
    private Button more_exit_btn,more_login_btn;
	/**
	 * Written by LoadConfigurationTask on its background thread and read in onPostExecute; stays
	 * null until the first check returns.
	 */
	private VersionResponse response;
	/**
	 * Installed versionName, set by isVersion; it falls back to the server version when the
	 * package lookup fails, which makes the two compare equal.
	 */
	private String version;
	/**
	 * Logout reply written by CancelForMobileTask and read by the shared listener; a null value
	 * means nothing is shown.
	 */
	private BaseResponse baseResponse;
	private PopupWindow popupWindow;
	/**
	 * Popup views are assigned only in btnCheckNewOperate, so the version branch of onPostExecute
	 * needs that popup to have been built first.
	 */
	ProgressBar progressBar;
	TextView check_new_update,check_new_content;
	Button check_new_cancle,update_new_queding,update_new_cancle,setting_btn;
	MenuFragment mMenu;
	/**
	 * Icons are picked by the row index of the matching string array, so setting_array may hold at
	 * most one entry and more_array at most two.
	 */
	private int[] myimg = { R.drawable.more_setting };
	private int[] moreimg = { R.drawable.more_about, R.drawable.more_valuation };
	private LoadConfigurationTask loadConfigurationTask;
	private View view;
	public TabMoreFragment() {
		super();
	}

	public static Fragment instance() {
		TabMoreFragment fragment = new TabMoreFragment();
		return fragment;
	}
	/**
	 * Ignores the context and leaves all state to onCreateView.
	 */
	public TabMoreFragment(Context context) {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // findViewById must run first because setListener and both list builders use the views it
		 // assigns.
		 view = inflater.inflate(R.layout.tab_more, container, false);
		 findViewById();
		 setListener();
		 initPingListViewData();
		 initListViewData();
		 initAdapterData();
		return view;
	}
	private void findViewById() {
		 ping_listview=(ListView) view.findViewById(R.id.ping_listview);
		 moreListview=(ListView) view.findViewById(R.id.more_listview);
		 more_exit_btn=(Button) view.findViewById(R.id.more_exit_btn);
		 more_login_btn=(Button) view.findViewById(R.id.more_login_btn);
		 // Shows exactly one of the two buttons based on the persisted login flag.
		 if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
	        	more_login_btn.setVisibility(View.GONE);
	        	more_exit_btn.setVisibility(View.VISIBLE);
	        }else{
	        	more_login_btn.setVisibility(View.VISIBLE);
	        	more_exit_btn.setVisibility(View.GONE);
	        }
	}
	private void setListener() {
		more_exit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确定要注销吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Logout runs off the UI thread; the shared listener shows a
								// progress dialog before it starts and handles the reply when it
								// ends.
								CancelForMobileTask cancelForMobileTask=new CancelForMobileTask();
								cancelForMobileTask.setListener(listener);
								cancelForMobileTask.execute();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击取消按钮取消对话框
							}
						});
				builder.create().show();
			}
		});
		more_login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				// onActivityResult matches the reply by this same request code.
				startActivityForResult(intent, 20310);
			}
		});
	}
	private void initListViewData() {
		String[] morelist = getResources().getStringArray(R.array.more_array);
		moreItems = new ArrayList<MenuItem>();
		for (int i = 0; i < morelist.length; i++) {
			MenuItem moreitem = new MenuItem();
			moreitem.setText(morelist[i]);
			// Index i also selects from moreimg, so a third string would run past that array.
			moreitem.setPhoto(moreimg[i]);
			moreitem.setFlag(false);
			moreItems.add(moreitem);
		}

	}
	private void initAdapterData() {
		mAdapter = new MoreMyAdapter(getActivity(), moreItems);
		moreListview.setAdapter(mAdapter);
		moreListview.setOnItemClickListener(mlistener);
		// Called after the adapter is set, so the helper has rows to measure when it sizes the
		// list.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(moreListview);
	}
	private AdapterView.OnItemClickListener plistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Only the first row of the settings list reacts; taps on any other position do
			// nothing.
			if (arg2 == 0) {
				Intent intent = new Intent(getActivity(),
						SystemSettingActivity.class);
				startActivity(intent);
			} 

		}

	};
	private AdapterView.OnItemClickListener mlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Row 0 opens the about screen, and row 1 opens the app's store listing through a
			// chooser titled with the activity title.
			if (arg2 == 0) {
				Intent intent = new Intent(getActivity(), AboutAppActivity.class);
				startActivity(intent);
			} else if (arg2 == 1) {
				Intent marketIntent = new Intent("android.intent.action.VIEW",Uri.parse("market://details?id=com.melvovik.fengxin"));
				startActivity(Intent.createChooser(marketIntent,getActivity().getTitle()));
			}

		}

	};
	private void initPingListViewData() {
		String[] morelist = getResources().getStringArray(R.array.setting_array);
		pingItems = new ArrayList<MenuItem>();
		for (int i = 0; i < morelist.length; i++) {
			MenuItem moreitem = new MenuItem();
			moreitem.setText(morelist[i]);
			moreitem.setPhoto(myimg[i]);
			pingItems.add(moreitem);
		}
		nAdapter = new MoreAppAdapter(getActivity(), pingItems);
		ping_listview.setAdapter(nAdapter);
		ping_listview.setOnItemClickListener(plistener);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(ping_listview);
	}
	// 提示软件版本更新
	private TaskListener listener=new TaskListener() {
		// Held from onPreExecute to onPostExecute of a logout task; it is created only for
		// CancelForMobileTask.
		ProgressDialog dialog=null;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the logout task gets a progress dialog; the version popup shows its own
			// progress bar instead.
			if(task instanceof CancelForMobileTask){
				dialog=ProgressDialog.show(getActivity(), "正在登陆", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof LoadConfigurationTask&&result==TaskResult.OK){
				// The reply's extra data is a '#'-separated string: field 0 holds the latest
				// version and field 2 the release notes.
				if(response!=null&&response.getCode().equals("200")){
					String[] version=response.getExtraData().split("#");
					String currentVersion=version[0];
					// A newer version hides the waiting state and shows the update and cancel
					// buttons. Otherwise the cancel button is relabelled as a confirmation and the
					// text reports that the app is current.
					if(!isVersion(currentVersion)){
						check_new_cancle.setVisibility(View.GONE);
						check_new_content.setVisibility(View.VISIBLE);
						check_new_update.setVisibility(View.GONE);
						update_new_cancle.setVisibility(View.VISIBLE);
						update_new_queding.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						    // Notes are shown only when the reply has more than three fields;
						    // literal backslash-n pairs become line breaks.
						    if(version.length>3){
						    	String version1=version[2];
						     version1=version1.replace("\\n", "\n");
						     check_new_content.setText(version1);
						    }
					}else{
						progressBar.setVisibility(View.GONE);
						check_new_cancle.setText("确定");
						check_new_update.setText("已经是最新版本！");
					}

				}
			}
			if(task instanceof CancelForMobileTask&&result==TaskResult.OK){
				// Dismissed before the reply is checked, so the dialog closes whatever the server
				// answered.
				dialog.dismiss();
				if(baseResponse!=null){
					if(baseResponse.getCode().equals("200")){
						more_login_btn.setVisibility(View.VISIBLE);
						more_exit_btn.setVisibility(View.GONE);
			        	// If the chat session was signed in, the code marks the app as exiting,
			        	// sends an unavailable presence and closes the connection before the
			        	// profile is wiped.
			        	if(MelvoVikApplication.mPrefs.getBoolean("login", false)&&MelvoVikApplication.loginsend){
							MelvoVikApplication.EXIT=true;
							Presence presence = new Presence(Presence.Type.unavailable);
							if (XmppTool.con != null) {
								XmppTool.con.sendPacket(presence);
								XmppTool.closeConnection();
							}
						}
						// Empties every stored profile field and resets fullData to "0".
						SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
						edit.putBoolean("login", false);
						edit.putString("loginEmail", "");
						edit.putString("loginPswd", "");
						edit.putString("number", "");
						edit.putString("protrait", "");
						edit.putString("nickName", "");
						edit.putString("sessionid", "");
						edit.putString("memberId", "");
						edit.putString("memberName", "");
						edit.putString("gender", "");
						edit.putString("age", "");
						edit.putString("residence", "");
						edit.putString("blood", "");
						edit.putString("star", "");
						edit.putString("birthday", "");
						edit.putString("fullData", "0");
						// The key is built from the number still committed in mPrefs, because the
						// empty "number" above is only pending. A stored 123 therefore writes
						// "123judgeFlag".
						edit.putString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "1");
						MelvoVikApplication.XMPPloginsend=false;
						// commit writes synchronously, so the cleared login flag is on disk before
						// the toast appears.
						edit.commit();
						Toast.makeText(getActivity(),baseResponse.getMessage() ,Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getActivity(),baseResponse.getMessage() ,Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	private class LoadConfigurationTask extends
			GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... param) {
			// Always reports OK; a failed request shows up only as a null or non-200 response,
			// which onPostExecute skips.
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.appsite.example/?");
			response=api.getAndroidVersion();
			return TaskResult.OK;
		}
	}
	private class CancelForMobileTask extends
	GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... param) {
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.appsite.example/?");
			// Sends the stored TimeEveryFiveMin value through logintrack before requesting logout;
			// only the logout reply is kept.
			api.logintrack(MelvoVikApplication.mPrefs.getString("TimeEveryFiveMin", ""));
			baseResponse=api.cancelForMobile();

			return TaskResult.OK;
		}
		}
	// Returns true when the installed version is not older than currentVersion
	public boolean isVersion(String currentVersion){
		// Example: server 1.2.10 against installed 1.2.9 compares 1=1, 2=2 and then 10>9, so it
		// returns false and an update is offered.
		boolean result = true;
		try{
			version=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0).versionName;
		}catch(PackageManager.NameNotFoundException e){
			version=currentVersion;
		}
		String[] netVersion=currentVersion.split("\\.");
		String[] nowVersion=version.split("\\.");
		// Identical strings skip the comparison and return true.
		if(!currentVersion.equals(version)){//大于最大版本号 显示更新
			int j;
			// Only the parts both versions share are compared, and they are compared as numbers,
			// so 1.10 counts as newer than 1.9.
			if(netVersion.length>=nowVersion.length){
				j=nowVersion.length;
			}else{
				j=netVersion.length;
			}
			for(int i=0;i<j;i++){
				// Integer.valueOf throws NumberFormatException on a non-numeric part such as
				// "2-beta".
				int iNetVersion=Integer.valueOf(netVersion[i]);
				int iNowVersion=Integer.valueOf(nowVersion[i]);
				if(iNetVersion>iNowVersion){
					return false;
				}else if(iNetVersion<iNowVersion){
					return true;
				}
			}
			// An equal prefix with extra server parts means newer: 1.2.1 against 1.2 returns
			// false, while 1.2 against 1.2.1 keeps true.
			if(netVersion.length>nowVersion.length){
				if(result){
					result=false;
				}
			}
		}
		return result;
	}
	/**
	 * Takes the view to anchor on, shows the popup centred over it, binds the popup's buttons and
	 * then starts the version task.
	 */
	public void btnCheckNewOperate(View v) {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View view = layoutInflater.inflate(R.layout.check_new_pop, null);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		popupWindow.setContentView(view);

		popupWindow.setFocusable(true);
		// The background drawable, together with outside touch, lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		// These lookups finish before the task starts at the end of this method, so onPostExecute
		// finds the fields set.
		progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
		check_new_update=(TextView)view.findViewById(R.id.check_new_update);
		check_new_content = (TextView)view.findViewById(R.id.check_new_content);
		check_new_cancle=(Button)view.findViewById(R.id.check_new_cancle);
		update_new_queding=(Button)view.findViewById(R.id.update_new_queding);
		update_new_cancle=(Button)view.findViewById(R.id.update_new_cancle);

		check_new_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also cancels a check that is still running when the popup is closed.
				popupWindow.dismiss();
				if (loadConfigurationTask != null) {
					loadConfigurationTask.cancel(true);
				}
			}
		});
		update_new_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				String url = "http://www.appsite.example/download/app";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				// Finishes the host activity after opening the download page.
				getActivity().finish();
			}
		});
		update_new_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		loadConfigurationTask = new LoadConfigurationTask();
		loadConfigurationTask.setListener(listener);
		loadConfigurationTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 11000 for this request switches to the logged-in buttons; any other
		// result leaves them unchanged.
		if(requestCode==20310&&resultCode==11000){
			more_login_btn.setVisibility(View.GONE);
        	more_exit_btn.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login flag each time the tab resumes, so a login or logout done elsewhere
		// shows up here.
		if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
        	more_login_btn.setVisibility(View.GONE);
        	more_exit_btn.setVisibility(View.VISIBLE);
        }else{
        	more_login_btn.setVisibility(View.VISIBLE);
        	more_exit_btn.setVisibility(View.GONE);
        }
	}
}
