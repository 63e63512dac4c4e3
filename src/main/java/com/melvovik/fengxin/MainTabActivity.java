package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.History;
import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.MessageDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.MessageTable;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.NetworkControl;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.view.FragmentIndicator;
import com.melvovik.xmpp.XmppTool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**主界面，通过底部按钮切换各个Fragment
 */
public class MainTabActivity extends FragmentActivity{
	private MKSearch mSearch = null;
	private MelvoVikApplication app;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	static LocationClient mLocClient;
	public static Fragment[] mFragments;
	FragmentIndicator mIndicator;
	private Context mContext;
	GetXitongMessage mGetXitongMessage = null;
	private GetMessage mGetMessage = null;
	private BaseResponse baseResponse;
	private int lat,lng;
	int count = 0;
	int messageCount = 0;
	int AllCount = 0;
	private TableNameDb tableNameDb;
	private HistoryDb historyDb;
	private MessageDb messageDb;
	private List<TableNameData> datas;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		mContext = this;
		// The listener below calls mSearch.reverseGeocode and writes locData, so mSearch is
		// initialised and initLocation runs before mLocClient.start.
		MelvoVikApplication.notifyFlag=false;
		setFragmentIndicator(0);
		app = (MelvoVikApplication)getApplication();
		mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, searchListener);
        initLocation();
		mLocClient.start();
		judgeFlag();
		//监听网络状态变化
		         IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
		            registerReceiver(mNetworkStateReceiver,filter);  
		            NetworkControl.photoModel(mContext);
		            
		            historyDb = new HistoryDb(this);
		    		messageDb = new MessageDb(this);
					mGetMessage = new GetMessage();
					mGetXitongMessage = new GetXitongMessage();
	}
	//监听登录时手机网络状态是否变换
	  BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {  
          
	        @Override  
	        public void onReceive(Context context, Intent intent) {
	                 // When connectivity returns and the saved "login" flag is set, the app logs
	                 // in again. When it is lost, both sent flags are cleared and the XMPP
	                 // connection reference is dropped, so the next login starts from scratch.
	                 if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){  
	                       if (NetworkControl.getNetworkState(getApplicationContext())) {  
	                    	   if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
	                    		   MelvoVikApplication.getInstance().login();
	                    	   }
	                       }else{  
                            	  MelvoVikApplication.loginsend = false;
                            	  MelvoVikApplication.XMPPloginsend = false;
                                  XmppTool.con = null;
	                       }
	                 }
	        }
            
	    };
/**
 * 设置tab
 */
	private void setFragmentIndicator(int whichIsDefault) {
		// Slots are matched by resource id, not layout order: 6 is the biaobai tab and 7 the
		// postbar tab. Indicator indexes must use the same numbering, from 0 to 7.
		mFragments = new Fragment[8];
		mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_main);
		mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_helplove);
		mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_friend);
		mFragments[6] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_biaobai);
		mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_dynamic);
		mFragments[7] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_postbar);
		mFragments[4] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_mine);
		mFragments[5] = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_more);

		// All eight fragments are hidden and then one is shown, so the result does not depend on
		// which tab was visible before.
		getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).hide(mFragments[4]).hide(mFragments[5]).hide(mFragments[6]).hide(mFragments[7]).show(mFragments[whichIsDefault]).commit();
		/**
		 * 初始化底部按钮，并且设置监听来切换Fragment
		 */
		mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
		FragmentIndicator.setIndicator(whichIsDefault);
		mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).hide(mFragments[4]).hide(mFragments[5]).hide(mFragments[6]).hide(mFragments[7]).show(mFragments[which]).commit();
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// This receiver is registered once in onCreate, so it is unregistered once here.
		unregisterReceiver(mNetworkStateReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// tableNameDb is created only for a logged-in user. While it is null, getMessageNew
		// returns 0.
		if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
			tableNameDb = new TableNameDb("B"+MelvoVikApplication.mPrefs.getString("number", ""), this);
				InitMessageNewTask task = new InitMessageNewTask();
				task.setListener(listener);
				task.execute();
		}
		// These two actions drive badge updates. "get_message" recounts history on the main
		// thread, and "xitong_message" runs a background recount first.
		IntentFilter filter = new IntentFilter();
		filter.addAction("get_message");
		registerReceiver(mGetMessage, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("xitong_message");
		registerReceiver(mGetXitongMessage, filter2);
	}
	private void judgeFlag() {
		// The flag key is per user (number + "judgeFlag"). "0" sends a login-track call. "1" is
		// written by the menu exit and is reset to "0" without tracking, so only the launch after
		// that exit skips tracking. A missing value is also set to "0".
		if(MelvoVikApplication.mPrefs.getString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "").equals("0")){
			LoginTrackTask task = new LoginTrackTask();
			task.execute();
		}else if(MelvoVikApplication.mPrefs.getString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "").equals("1")){ 
			SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
			editor.putString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "0");
			editor.commit();
		}else{
			SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
			editor.putString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "0");
			editor.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem mItem1 = menu.add(1001, 101, 1, "退出程序");
		mItem1.setTitle("退出程序");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case 101:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出程序吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
					// Setting "1" before the cancel request makes the next launch skip the
					// login-track call.
					editor.putString(MelvoVikApplication.mPrefs.getString("number", "")+"judgeFlag", "1");
					editor.commit();
					CancelForMobileTask task = new CancelForMobileTask();
					task.setListener(listener);
					task.execute();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 监听函数，有更新位置的时候保存坐标并反查地址
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();
				// 此处可以设置 ENodeData的方向信息, 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.direction = location.getDerect();
				// 更新定位数据
				
				mLocClient.stop();
				// The coordinates are committed before GetHashGeoTask starts, because that task
				// reads lat/lng back from preferences.
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putString("lat", Double.toString(location.getLatitude()));
				editor.putString("lng", Double.toString(location.getLongitude()));
				editor.commit();
				
				// GeoPoint takes microdegrees, e.g. 39.915 becomes 39915000. The cast truncates
				// toward zero.
				lat = (int) (location.getLatitude()* 1e6);
	    		lng = (int) (location.getLongitude()* 1e6);
	    		mSearch.reverseGeocode(new GeoPoint(lat,lng));
	    		GetHashGeoTask task = new GetHashGeoTask();
	    		task.execute();
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	//定位初始化
	public void initLocation(){
		mLocClient = new LocationClient(mContext);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
	}
	
	private long firstTime = 0;

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode) == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Two back presses within 3000 ms exit the app. The first press only records its time
			// and shows a hint, where toast duration 0 means short.
			if (secondTime - firstTime > 3000) {
				Toast.makeText(MainTabActivity.this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else
			{
				// The XMPP connection is closed before the process ends, but only if the user is
				// logged in and a login was sent.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)&&MelvoVikApplication.loginsend==true){
					 XmppTool.closeConnection();
				}
					System.exit(0);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	MKSearchListener  searchListener = new MKSearchListener(){
		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// 反向地理编码结果
			if (res.type == 1){
                String strInfo = res.strAddr;
             SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putString("city", res.addressComponents.city);
				editor.putString("area", res.addressComponents.district);
				editor.commit();
            }
		}
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}
		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}
		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	};
	
private class LoginTrackTask extends GenericTask {
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext,"http://www.service.example/?");
			melvovikApi.logintrack(MelvoVikApplication.mPrefs.getString("TimeEveryFiveMin", ""));
			return TaskResult.OK;
		}
	}
private class CancelForMobileTask extends GenericTask {
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		// The response is stored in a field so that onPostExecute, on the main thread, can read it
		// after the work finishes.
		MelvovikApi melvovikApi = new MelvovikApi(mContext,"http://www.service.example/?");
		melvovikApi.logintrack(MelvoVikApplication.mPrefs.getString("TimeEveryFiveMin", ""));
		baseResponse = melvovikApi.cancelForMobile();
		return TaskResult.OK;
	}
}

	private class GetHashGeoTask extends GenericTask {
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovikApi = new MelvovikApi(mContext,"http://www.service.example/?");
		melvovikApi.hash(MelvoVikApplication.mPrefs.getString("lat", ""),MelvoVikApplication.mPrefs.getString("lng", ""));
		return TaskResult.OK;
	}
}
	
	/**
	 * One listener is shared by every task here. It branches on the task's class, and the progress
	 * dialog exists only for CancelForMobileTask.
	 */
	private TaskListener listener = new TaskListener() {
	public String getName() {
		return null;
	}
	ProgressDialog dialog = null;
	@SuppressWarnings("unused")
	@Override
	public void onPreExecute(GenericTask task) {
		if (task instanceof CancelForMobileTask) {
			dialog = ProgressDialog.show(mContext, "正在退出","请等候...");
			dialog.setCancelable(true);
		}
	}
	@SuppressWarnings("unused")
	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		if (task instanceof InitMessageNewTask) {
			if (result == TaskResult.OK) {
				refreshMessage();
				}
		}
		if (task instanceof MessageNewTask) {
			if (result == TaskResult.OK) {
				// count was set in the background by getMessageNew. messageCount keeps its value
				// from the last refreshMessage.
				AllCount = (messageCount + count);
				if (mIndicator != null) {
					mIndicator.setBadgeView(AllCount);
				}
			}
		}
		if (task instanceof CancelForMobileTask) {
			if (result == TaskResult.OK) {
				dialog.dismiss();
			// If no response arrived, the dialog closes and the app keeps running. Any response,
			// whatever its code, stops both timers and ends the process.
			if(baseResponse!=null){
				if (baseResponse.getCode().equals("200")) {
					if(MelvoVikApplication.mPrefs.getBoolean("login", false)&&MelvoVikApplication.loginsend==true){
					MelvoVikApplication.EXIT = true;
					 Presence presence = new Presence(Presence.Type.unavailable);
		                if(NetworkControl.getNetworkState(mContext)==false&&XmppTool.con!=null)
		                {
		                    XmppTool.con.sendPacket(presence);
		                    XmppTool.closeConnection();
		                }
		                }
					
					MelvoVikApplication.mTimer2.cancel();
					MelvoVikApplication.mLoginTimer.cancel();
					System.exit(0);	
					} else {
					// A non-200 response is reported to the user before exiting.
					ExceptionUtil.Exception(mContext, baseResponse);
					MelvoVikApplication.mTimer2.cancel();
					MelvoVikApplication.mLoginTimer.cancel();
					System.exit(0);	
				}	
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
};
/**
 * The new count from this user's "A"+number+"message" table (system messages); refreshMessage
 * counts the histories. Only positive message counts are added.
 */
public int getMessageNew() {
	int messageNew = 0;
	if (tableNameDb != null) {
		String name = "A"+MelvoVikApplication.mPrefs.getString("number", "") + "message";
		// The message table is created on first use. A failure is only printed, and counting goes
		// on.
		if (!messageDb.tabbleIsExist(name)) {
			try {
				MelvoVikApplication.db.execSQL(MessageTable.getCreateSQL(name));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int messageNews = messageDb.fetchMessageNewCount(name);
		if (messageNews > 0) {
				messageNew += messageNews;
			} 
		}
	return messageNew;
	}
private void refreshMessage() {
	// Requires tableNameDb, which onResume creates only for a logged-in user.
	datas = tableNameDb.fetchTableNames();
	messageCount = 0;
	for (int i = 0; i < datas.size(); i++) {
		List<History> hisList = historyDb.fetchHistorys(datas.get(i).getName());
		int count = 0;
		if(hisList.size() > 0){
			for(int j =0;j<hisList.size();j++){
				// Only histories whose news value is exactly 1 count as unread.
				if(hisList.get(j).getNews() == 1){
					count += 1;
				}
			}
			messageCount += count;
			}
		}
	AllCount = (messageCount + count);
	
	if (mIndicator != null) {
		mIndicator.setBadgeView(AllCount);
	}
}
private class InitMessageNewTask extends GenericTask {
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		count = getMessageNew();
		return TaskResult.OK;
	}
}
private class MessageNewTask extends GenericTask {
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		count = getMessageNew();
		return TaskResult.OK;
	}
}
class GetXitongMessage extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MessageNewTask task = new MessageNewTask();
		task.setListener(listener);
		task.execute();
	}
}
class GetMessage extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		refreshMessage();
	}
}


}
