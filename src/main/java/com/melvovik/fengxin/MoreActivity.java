/*
 * Builds the "more" screen: two menu lists, login and logout buttons, a settings button and an
 * in-app update check. Both background tasks report to one shared TaskListener, which tells them
 * apart with instanceof and writes into fields the activity holds: baseResponse for logout,
 * response for the version check. The check-new popup must be inflated before
 * LoadConfigurationTask runs, because the listener writes into the popup's views. The "login"
 * preference decides which of the login and logout buttons is visible, both on create and after
 * logout.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.VersionResponse;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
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

/**
 * The menu fragment is looked up in onResume, not onCreate, so the logout result handler depends
 * on onResume having run first.
 */
public class MoreActivity extends BaseActivity {
	
	private Button more_exit_btn;
	private Button more_login_btn;
	Button setting_btn;
	MenuFragment mMenu;
	private ListView ping_listview;
	private ListView moreListview;
	private List<MenuItem> pingItems;
	private List<MenuItem> moreItems;
	private MoreAppAdapter nAdapter;
	private MoreMyAdapter mAdapter;
	private BaseResponse baseResponse;
	private VersionResponse response;
	private LoadConfigurationTask loadConfigurationTask;
	private PopupWindow popupWindow;
	private String version ;
	/**
	 * Icons for the ping list, taken by index, so ping_array must have no more entries than this
	 * array.
	 */
	private int[] myimg = { R.drawable.my_integral,
			R.drawable.my_personal_cook,
			R.drawable.my_coupon,
			};
	/**
	 * Icons for the more list, taken by index, so more_activity_array must have no more than four
	 * entries.
	 */
	private int[] moreimg = { R.drawable.more_about,
			R.drawable.more_check,
			R.drawable.more_advise,
			R.drawable.more_valuation,
			};
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        Button menu=(Button)findViewById(R.id.menu);
        menu.setOnClickListener(new OnClickListener()
        {
                public void onClick(View v) 
                {
                	getSlidingMenu().toggle(true); 
                }
        });
		ping_listview = (ListView) findViewById(R.id.ping_listview);
		moreListview = (ListView) findViewById(R.id.more_listview);
		more_exit_btn=(Button) findViewById(R.id.more_exit_btn);
		more_login_btn=(Button) findViewById(R.id.more_login_btn);
		// The stored "login" flag picks which of the two buttons shows; a missing key counts as
		// logged out.
		if(MelvoVikApplication.mPrefs.getBoolean("login", false))
		{
			more_login_btn.setVisibility(View.GONE);
			more_exit_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			more_login_btn.setVisibility(View.VISIBLE);
			more_exit_btn.setVisibility(View.GONE);
		}
		// Logout is only started after the confirm dialog's positive button; the negative button
		// does nothing and just closes the dialog.
		more_exit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(MoreActivity.this);
				builder.setMessage("确定要注销吗？");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						CancelForMobileTask cancelForMobileTask=new CancelForMobileTask();
						// The shared listener shows the progress dialog in onPreExecute and does
						// the local logout in onPostExecute.
						cancelForMobileTask.setListener(listener);
						cancelForMobileTask.execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				builder.create().show();
			}
		});
		
		more_login_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreActivity.this,LoginActivity.class);
				// The request code 20310 is matched in onActivityResult to swap the buttons after
				// a login.
				startActivityForResult(intent, 20310);
			}
		});
		
		setting_btn=(Button)findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(MoreActivity.this, SystemSettingActivity.class);
				startActivity(intent);
			}
		});
		// The ping list binds its adapter inside its own init method, while the more list builds
		// its items first and binds them in initAdapterData, so those two calls must stay in this
		// order.
		initPingListViewData();
		initListViewData();
		initAdapterData();
	}
	@Override
    protected void onResume()
    {
		mMenu=(MenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		mMenu.setSlidingMenu(getSlidingMenu(), 14);
		super.onResume();
    }
	
	
	/**
	 * Handles taps on the ping list by row position; every row needs the "login" flag, and if it
	 * is missing Util.Login is called instead of opening the screen.
	 */
	private AdapterView.OnItemClickListener plistener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (arg2 == 0) {
				if(MelvoVikApplication.mPrefs.getBoolean("login",
						false))
				{
					Intent intent = new Intent(MoreActivity.this,
							MyIntegralActivity.class);
					startActivity(intent);
				}
				else
				{
				Util.Login(MoreActivity.this);
				}
			} else if (arg2 == 1) {
				if(MelvoVikApplication.mPrefs.getBoolean("login",
						false))
				{
				Intent intent = new Intent(MoreActivity.this,
						PersonalCookActivity.class);
				startActivity(intent);
				}
				else
				{
				Util.Login(MoreActivity.this);
				}
			} else if (arg2 == 2) {
				if(MelvoVikApplication.mPrefs.getBoolean("login",
						false))
				{
				Intent intent = new Intent(MoreActivity.this,
						ContactUsActivity.class);
				startActivity(intent);
				}
		    	else
				{
				Util.Login(MoreActivity.this);
				}
			}
		}
	};

	
	/**
	 * Builds one MenuItem per string, pairing each with the icon at the same index; only the
	 * fourth row (index 3) gets its flag set to true.
	 */
	private void initListViewData() {
		String[] morelist = this.getResources()
				.getStringArray(R.array.more_activity_array);
		moreItems = new ArrayList<MenuItem>();
		for (int i = 0; i < morelist.length; i++) {
			MenuItem moreitem = new MenuItem();
			moreitem.setText(morelist[i]);
			moreitem.setPhoto(moreimg[i]);
			if(i==3)
			{
			moreitem.setFlag(true);
			}
			else
			{
				moreitem.setFlag(false);
			}
			moreItems.add(moreitem);
		}
	}

	private void initAdapterData() {
		mAdapter = new MoreMyAdapter(this, moreItems);
		moreListview.setAdapter(mAdapter);
		moreListview.setOnItemClickListener(mlistener);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(moreListview);
	}

	/**
	 * Fills the ping list from ping_array with matching icons and attaches plistener; these rows
	 * never get a flag set.
	 */
	private void initPingListViewData() {
		String[] morelist = this.getResources()
				.getStringArray(R.array.ping_array);
		pingItems = new ArrayList<MenuItem>();
		for (int i = 0; i < morelist.length; i++) {
			MenuItem moreitem = new MenuItem();
			moreitem.setText(morelist[i]);
			moreitem.setPhoto(myimg[i]);
			pingItems.add(moreitem);
		}

		nAdapter = new MoreAppAdapter(this, pingItems);
		ping_listview.setAdapter(nAdapter);
		ping_listview.setOnItemClickListener(plistener);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(ping_listview);
	}

	/**
	 * Handles taps on the more list: row 0 opens about, row 1 runs the version check, row 2 opens
	 * feedback, and row 3 opens a market details view through a chooser titled with the activity
	 * title.
	 */
	private AdapterView.OnItemClickListener mlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (arg2 == 0) {
				Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
			} else if (arg2 == 1) {
				PackageManager packageManager = getPackageManager();
		        try {
		          // The installed versionName is stored in the version field because isVersion
		          // compares the server's version against it. If the lookup throws, the exception
		          // is printed and version keeps its previous value.
		          PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		          version = packInfo.versionName;
		        } catch (NameNotFoundException e) {
		          e.printStackTrace();
		        }
				// The popup is shown before the task starts so that its progress bar and buttons
				// already exist when onPostExecute fills them.
				btnCheckNewOperate(arg1);
				loadConfigurationTask = new LoadConfigurationTask();
				loadConfigurationTask.setListener(listener);
				loadConfigurationTask.execute();
			} else if (arg2 == 2) {
				Intent intent=new Intent(MoreActivity.this,FeedbackActivity.class);
				startActivity(intent);
			} else if (arg2 == 3) {
				Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melvovik.fengxin"));  
	            startActivity(Intent.createChooser(t, getTitle())); 
			}

		}
	};

	/**
	 * Shared by both tasks. The dialog field is only assigned for CancelForMobileTask, and
	 * onPostExecute only touches it for that same task type.
	 */
	private TaskListener listener=new TaskListener()
	{
		ProgressDialog dialog=null;
		@Override
		public void onPreExecute(GenericTask task) {
			if(task instanceof CancelForMobileTask)
			{
				dialog=ProgressDialog.show(MoreActivity.this, "正在登陆", "请等候...");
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
			if (task instanceof LoadConfigurationTask
					&& result == TaskResult.OK)
			{
				if (response != null) {
					if (response.getCode().equals("200"))
					{
						// extraData is split on "#": part 0 is the server's version, and part 2
						// holds text whose literal backslash-n pairs become line breaks. Part 2 is
						// only shown when there are more than three parts.
						String[] version = response.getExtraData().split("#");
						String currentVersion = version[0];
						// When the installed version is older, the popup hides the progress bar
						// and cancel button and shows the content text with the update and cancel
						// buttons. Otherwise it keeps the cancel button, relabels it, and sets the
						// status text.
						if (!isVersion(currentVersion)) {
							check_new_cancle.setVisibility(View.GONE);
							check_new_content.setVisibility(View.VISIBLE);
							check_new_update.setVisibility(View.GONE);
							update_new_cancle.setVisibility(View.VISIBLE);
							update_new_queding.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							if (version.length > 3) {
								String version1 = version[2].replace("\\n",
										"\n");
								check_new_content.setText(version1);
							}
						} else {
							progressBar.setVisibility(View.GONE);
							check_new_cancle.setText("确定");
							check_new_update.setText("已经是最新版本！");
						}
					}
				}
			}
			if (task instanceof CancelForMobileTask && result==TaskResult.OK)
			{
				// The dialog is dismissed for every OK result before the response code is checked,
				// so it also closes when the server reports a failure.
				dialog.dismiss();
				if (baseResponse != null)
				{
					if (baseResponse.getCode().equals("200"))
					{
						more_login_btn.setVisibility(View.VISIBLE);
						more_exit_btn.setVisibility(View.GONE);
						// An unavailable presence is sent and the XMPP connection closed only
						// while logged in with loginsend set, and only if XmppTool.con exists.
						if(MelvoVikApplication.mPrefs.getBoolean("login",false)&&MelvoVikApplication.loginsend)  
				    	{
				    	   MelvoVikApplication.EXIT = true;
				    	   Presence presence = new Presence(Presence.Type.unavailable);
				    	   if(XmppTool.con!=null) {
				    		   XmppTool.con.sendPacket(presence);
				    		   XmppTool.closeConnection();
				    		   }
				    	   }
						MelvoVikApplication.mLoginTimer.cancel();
	                	// Clears the stored account fields and sets the login flag to false, so
	                	// the next onCreate shows the login button.
	                	SharedPreferences.Editor edit = MelvoVikApplication.mPrefs.edit();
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
                	    edit.putString("star","");
                	    edit.putString("birthday","");
                	    edit.putString("fullData", "0");
                	    // This reads mPrefs, not the editor, so it still gets the old "number"
                	    // value: the editor's blank value is only written at commit two lines
                	    // below. With number "123", the key becomes "123judgeFlag".
                	    edit.putString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "1");
                	    MelvoVikApplication.XMPPloginsend = false;
                		edit.commit();
                		Toast.makeText(MoreActivity.this, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
                		// mMenu was set in onResume, and refreshLogin lets the sliding menu show
                		// the logged-out state.
                		mMenu.refreshLogin();
					}
					else
					{
						Toast.makeText(MoreActivity.this, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}
	}; 

	Button check_new_cancle;
	Button update_new_queding;
	Button update_new_cancle;
	TextView check_new_update;
	TextView check_new_content;
	ProgressBar progressBar;
	/**
	 * Inflates the check-new popup centred over the tapped row, and stores its views in the fields
	 * above for the listener to update. Each call builds a new popup and replaces the popupWindow
	 * field.
	 */
	public void btnCheckNewOperate(View v) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popView = layoutInflater.inflate(
				R.layout.check_new_pop, null);
		popupWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.setContentView(popView);
		// Focusable plus a background drawable and outside-touchable let a touch outside the popup
		// dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.transparent_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		progressBar = (ProgressBar) popView.findViewById(R.id.progressBar);
		check_new_update = (TextView) popView.findViewById(R.id.check_new_update);
		check_new_content = (TextView) popView.findViewById(R.id.check_new_content);
		check_new_cancle = (Button) popView.findViewById(R.id.check_new_cancle);
    	update_new_queding = (Button) popView.findViewById(R.id.update_new_queding);
    	update_new_cancle = (Button) popView.findViewById(R.id.update_new_cancle);
    	// Cancelling also cancels the running version task with interruption, so an unfinished
    	// check does not go on to fill the closed popup.
    	check_new_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				loadConfigurationTask.cancel(true);
			}
		});
    	// Confirming the update closes the popup, opens the download address in a viewer, and
    	// finishes this activity.
    	update_new_queding.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
              popupWindow.dismiss();
              String url = "http://app-server.example/download/app"; 
              Uri uri = Uri.parse(url);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
              finish();
           }
        });
    	update_new_cancle.setOnClickListener(new OnClickListener() {
          @Override
           public void onClick(View arg0) {
	         popupWindow.dismiss();
           }
        });
	}
	
	/**
	 * Runs the logout request off the UI thread. It first calls logintrack with the stored
	 * "TimeEveryFiveMin" value, then keeps the cancelForMobile reply in baseResponse. It always
	 * returns OK, so the listener relies on the null and code checks instead.
	 */
	private class CancelForMobileTask extends GenericTask
	{
		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			MelvovikApi api=new MelvovikApi(MoreActivity.this, "http://app-server.example/?");
			api.logintrack(MelvoVikApplication.mPrefs.getString("TimeEveryFiveMin", ""));
			baseResponse=api.cancelForMobile();
			return TaskResult.OK;
		}
	}
	
	/**
	 * Fetches the server's version reply into the response field and always returns OK; the
	 * listener then checks for null and code "200".
	 */
	private class LoadConfigurationTask extends GenericTask
	{
		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			MelvovikApi apiService = new MelvovikApi(MoreActivity.this, "http://app-server.example/?");
		    response = apiService.getAndroidVersion();
			return TaskResult.OK;
		}
	}

	// Returns true when the installed version is not older than the server's version.
	public boolean isVersion(String currentVersion) {
		// servicever holds the parts of the server's version (the argument), and currentver holds
		// the parts of the installed version field.
		String[] servicever = currentVersion.split("\\.");
		String[] currentver = version.split("\\.");
		if (currentVersion.equals(version)) {
			return true;
		}

		// Only the common leading parts are compared. The first part where the server is higher
		// gives false, and the first part where it is lower gives true.
		int minlen;
		if (servicever.length >= currentver.length) {
			minlen = currentver.length;
		} else {
			minlen = servicever.length;
		}

		boolean result = true;

		for (int i = 0; i < minlen; i++) {
			int si = Integer.valueOf(servicever[i]);
			int ci = Integer.valueOf(currentver[i]);

			if (si > ci) {
				result = false;
				break;
			}

			if (si < ci) {
				return true;
			}
		}

		// When all common parts match but the server has more parts, it counts as newer. For
		// example, server "1.2.1" against installed "1.2" gives false, while installed "1.3"
		// against server "1.2.5" has already returned true at the second part.
		if (servicever.length > currentver.length) {
			if (result) {
				result = false;
			}

		}

		return result;

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The buttons only swap when the result comes back from the 20310 login request with
		// result code 11000; any other result leaves them as they are.
		if(arg0==20310 &&arg1==11000)
		{
			more_login_btn.setVisibility(View.GONE);
			more_exit_btn.setVisibility(View.VISIBLE);
		}
	}
}
