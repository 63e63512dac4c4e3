/*
 * Shows a member's profile screen with three tabs: profile fields, a photo grid and the member's
 * activity feed. On creation it starts background tasks for the profile and for the first feed
 * page. Each task only stores its response in a field of the activity. One shared listener reads
 * that field in onPostExecute and updates the pull-to-refresh list, its adapter and the bottom
 * buttons. The follow, unfollow and like buttons use the same path and keep the local follow state
 * and counts in step with the server reply. When the viewed number matches the logged-in number,
 * the screen shows an edit button instead of the social bar and caches the loaded profile.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicResponse;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.data.searchSupportResponse;
import com.melvovik.helper.ACache;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.PhotoItem;
import com.melvovik.helper.RTPullInfoActivityHeaderListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.InfoListAdapter;
import com.melvovik.xmpp.XmppTool;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class InfoActivity extends YoumengBaseActivity {
	private RTPullInfoActivityHeaderListView listview;
	private ProgressBar moreProgressBar3;
	/**
	 * Member number from the launching intent's "number" extra; every API call in the tasks below
	 * is made for this number.
	 */
	private String number;
	/**
	 * Written by GetPerInfoTask and ReflashPerInfoTask in the background, and read only in the
	 * listener's matching branches.
	 */
	private PersonalInfoResponse personalInfoResponse;
	private RelativeLayout nodata_layout;
	private View footView3;
	protected LayoutInflater mInflater;
	Context mContext;
	private ACache mCache;
	private LinearLayout bottom_layout;
	private Button info_edit;
	InfoListAdapter adapter;
	/**
	 * Shared by guanTask and CancleTask; the listener reads it in whichever branch matches the
	 * task that just finished.
	 */
	private BaseResponse baseResponse;
	private searchSupportResponse searchsupportResponse;
	/**
	 * Current profile, null until the first successful profile load; the chat, follow and like
	 * handlers return early while it is null.
	 */
	private PersonalInfoExtraData data;
	/**
	 * Photo names split from the comma-separated member photo string; initPhoto groups them into
	 * grid rows.
	 */
	String[] photo;
	List<MenuItem> photos = new ArrayList<MenuItem>();	
	/**
	 * Grid rows of up to three photos; the adapter holds this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	List<PhotoItem> images = new ArrayList<PhotoItem>();
	private Display display;
	private TextView guan_btn, zan_btn;
	private ImageResizer mImageWorker;
	/**
	 * Written by all three feed tasks and read by the listener branch that matches the finishing
	 * task.
	 */
	private DynamicResponse mDynamicResponse;
	private boolean getDynamicOk = false;
	int radio = 0;
	List<MenuItem> pDatas = new ArrayList<MenuItem>();
	/**
	 * The adapter keeps a reference to this list, so feed updates use clear and addAll on it
	 * instead of assigning a new list.
	 */
	private List<DynamicData> dDatas = new ArrayList<DynamicData>();   
	private TextView sent_message;
	boolean isImage = false;//照片是否已初始化
	ImageCache imageCache = null;
	/**
	 * Local follower count, parsed from the profile and adjusted by one after each successful
	 * follow or unfollow.
	 */
	private int Fensnum = 0;
	private int check = 1;//1资料，2照片，3动态
	private TextView title;
	GetDynamicMoreTask mGetDynamicMoreTask;
	/**
	 * dyPage is the last feed page requested, and dyTotalPage is the page count from the latest
	 * feed response (0 before any response).
	 */
	private int dyPage = 1, dyTotalPage = 0;
	/**
	 * Single listener for every task in this activity; each onPostExecute branch is chosen by task
	 * class and runs only when the result is OK.
	 */
	private TaskListener listener = new TaskListener() {
		// Shared progress dialog, shown in onPreExecute and dismissed by the branch that handles
		// the same task.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only profile loading and the follow, unfollow and like actions show the blocking
			// dialog; the feed tasks load without one.
			if (task instanceof GetPerInfoTask || task instanceof guanTask
					|| task instanceof CancleTask || task instanceof zanTask) {
				dialog = ProgressDialog.show(mContext, "加载用户信息", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
			
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Follow succeeded: the follow state moves from not-followed (3 or 4) to its followed
			// counterpart (1 or 2), the button switches to "unfollow", and the follower count
			// shown goes up by one.
			if(task instanceof guanTask && result == TaskResult.OK){
				dialog.dismiss();
				if(baseResponse!=null){
					if(baseResponse.getCode().equals("200")){
						// Example: Fensnum 5 becomes 6 and "6" is shown; if the profile's follower
						// count was empty, "1" is shown instead.
						Fensnum += 1;
						String fensnum = "1";
						if(data.getFensnum()!=null&&!data.getFensnum().equals("")){
							fensnum = Fensnum+"";
						}
						// State 3 becomes 1 and state 4 becomes 2, the reverse of the mapping used
						// after an unfollow below.
						if(data.getFavState().equals("3")){
							listview.setState("1");
							data.setFavState("1");
						}else if(data.getFavState().equals("4")){
							listview.setState("2");
							data.setFavState("2");
						}
						// States 1 and 2 count as followed and show the unfollow label; states 3
						// and 4 show the follow label.
						if(data.getFavState().equals("1")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");

						}else if(data.getFavState().equals("2")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");

						}else if(data.getFavState().equals("3")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if(data.getFavState().equals("4")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}
						// Index 2 of the adapter's state carries the follower count, and index 3
						// (used for likes below) carries the like count.
						adapter.setState(2, fensnum);
					}else{
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			// Like succeeded: the shown count is the loaded profile count plus one, for example
			// "7" becomes "8", or "1" if the profile had no count; the server's message is shown
			// centered.
			if(task instanceof zanTask && result == TaskResult.OK){
				dialog.dismiss();
				if(searchsupportResponse!=null){
					if(searchsupportResponse.getCode().equals("200")){
						String count = "1";
						if(data.getCount()!=null&&!data.getCount().equals("")){
							count = (Integer.parseInt(data.getCount())+1)+"";
						}
						zan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_zan_ok, 0, 0, 0);
						adapter.setState(3, count);
						Toast toast = Toast.makeText(InfoActivity.this, searchsupportResponse.getMessage(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						ExceptionUtil.Exception(mContext, searchsupportResponse);
					}
				}
			}
			// Unfollow succeeded: while the chat connection is logged in, an unsubscribe presence
			// goes from the user's number to the member's number, then the count and follow state
			// are rolled back.
			if(task instanceof CancleTask && result == TaskResult.OK){
				dialog.dismiss();
				if(baseResponse!=null){
					if(baseResponse.getCode().equals("200")){
						if(MelvoVikApplication.XMPPloginsend){
							Presence pre = new Presence(Presence.Type.unsubscribe);
							pre.setFrom(MelvoVikApplication.mPrefs.getString("number", "")+"@im.service.example");			
							pre.setTo(data.getNumber()+"@im.service.example");  // 设置接收者  
							XmppTool.getConnection().sendPacket(pre);
						}
						String fensnum = "0";
						// Fensnum is lowered only when the profile had a follower count; otherwise
						// "0" is shown.
						if(data.getFensnum()!=null&&!data.getFensnum().equals("")){
							Fensnum -= 1;
							fensnum = Fensnum+"";
						}
						adapter.setState(2, fensnum);
						// State 1 becomes 3 and state 2 becomes 4, so the button checks below
						// always land on the follow label.
						if(data.getFavState().equals("1")){
							data.setFavState("3");
							listview.setState("3");

						}else if(data.getFavState().equals("2")){
							data.setFavState("4");
							listview.setState("4");
						}
						if(data.getFavState().equals("1")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("2")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("3")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if(data.getFavState().equals("4")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}
						Toast toast = Toast.makeText(InfoActivity.this, baseResponse.getMessage(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			// First feed page: replaces the feed list and records the page count. It does not
			// touch the adapter or the footer; the footer is set when the feed tab is chosen.
			if (task instanceof GetDynamicTask && result == TaskResult.OK) {
				if (mDynamicResponse != null) {
					if (mDynamicResponse.getCode().equals("200")) {
						dDatas.clear();
						getDynamicOk = true;
						dDatas.addAll(mDynamicResponse
								.getExtraData().getData());
						dyTotalPage = mDynamicResponse.getExtraData().getTotalpage();
					} else {
						ExceptionUtil.Exception(InfoActivity.this, mDynamicResponse);
					}
				}
			}
			// Next feed page: appends to the list and refreshes the adapter. The footer hides once
			// dyPage reaches the total, for example page 3 of 3.
			if (task instanceof GetDynamicMoreTask && result == TaskResult.OK) {
				if (mDynamicResponse != null) {
					if (mDynamicResponse.getCode().equals("200")) {
						dDatas.addAll(mDynamicResponse.getExtraData().getData());
						dyTotalPage = mDynamicResponse.getExtraData().getTotalpage();
						adapter.notifyDataSetChanged();
						if(dyTotalPage == 1 || dyPage == dyTotalPage){
							footView3.setVisibility(View.GONE);
						}else{
							footView3.setVisibility(View.VISIBLE);
						}
					} else {
						// A failed or missing response lowers dyPage again, so the next footer tap
						// asks for the same page.
						dyPage--;
						ExceptionUtil.Exception(InfoActivity.this, mDynamicResponse);
					}
				} else {
					dyPage--;
				}
			}
			// Pull-to-refresh on the feed tab: the list restarts at page 1, the adapter is
			// switched to feed mode (flag 1), and the footer is shown only if more pages exist.
			if (task instanceof ReflashDynamicTask && result == TaskResult.OK) {
				if (mDynamicResponse != null) {
					if (mDynamicResponse.getCode().equals("200")) {
						dDatas.clear();
						getDynamicOk = true;
						dDatas.addAll(mDynamicResponse.getExtraData().getData());
						dyPage = 1;
						dyTotalPage = mDynamicResponse.getExtraData().getTotalpage();
						adapter.setFlag(1);
						if(dyTotalPage == 1 || dyPage == dyTotalPage){
							footView3.setVisibility(View.GONE);
						}else{
							footView3.setVisibility(View.VISIBLE);
						}
					} else {
						ExceptionUtil.Exception(InfoActivity.this, mDynamicResponse);
					}
				}
			}
			// Profile loaded: the member's own profile is cached, the header is bound, showList
			// builds a fresh adapter, and the photo list, follower count and button states are
			// set.
			if (task instanceof GetPerInfoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if(personalInfoResponse!=null){
					if(personalInfoResponse.getCode().equals("200")){
						data =  personalInfoResponse.getExtraData();
						if(MelvoVikApplication.mPrefs.getString("number", "").equals(number)){
							mCache.put("PersonalInfoExtraData", data);
						}
						listview.setData(data, mImageWorker, display);
						showList(data);
						adapter.notifyDataSetChanged();
						// Example: "a.jpg,b.jpg" gives two photo entries.
						if(data.getMemberPhotos()!=null&&!data.getMemberPhotos().equals("")){
							photo = data.getMemberPhotos().split(",");
							for(int i = 0;i<photo.length;i++){
								MenuItem item = new MenuItem();
								item.setText(photo[i]);
								photos.add(item);
							}
						}
						if(data.getFensnum()!=null&&!data.getFensnum().equals("")){
							Fensnum = Integer.parseInt(data.getFensnum());
						}
						// Follow state 1 or 2 shows the unfollow label with the "followed" icon,
						// and 3 or 4 shows the follow label.
						if(data.getFavState().equals("1")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("2")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu_ok, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("3")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if(data.getFavState().equals("4")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_guanzhu, 0, 0, 0);
							guan_btn.setText("加关注");
						}
						// Like state "1" means already liked and "0" means not liked; any other
						// value leaves the icon as it was.
						if(data.getZanState().equals("1")){
							zan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_zan_ok, 0, 0, 0);
						}else if(data.getZanState().equals("0")){
							zan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_zan, 0, 0, 0);
						}
					}
				}
			}
			// Profile refreshed: the photo grid state is reset so initPhoto rebuilds it from the
			// new photo list.
			if (task instanceof ReflashPerInfoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if(personalInfoResponse!=null){
					if(personalInfoResponse.getCode().equals("200")){
						data =  personalInfoResponse.getExtraData();
						isImage = false;
						images.clear();
						photo = null;
						if(MelvoVikApplication.mPrefs.getString("number", "").equals(number)){
							mCache.put("PersonalInfoExtraData", data);
						}

						listview.setData(data, mImageWorker, display);
						showList(data);
						adapter.notifyDataSetChanged();
						if(data.getMemberPhotos()!=null&&!data.getMemberPhotos().equals("")){
							photo = data.getMemberPhotos().split(",");
							for(int i = 0;i<photo.length;i++){
								MenuItem item = new MenuItem();
								item.setText(photo[i]);
								photos.add(item);
							}
						}
						if(data.getFensnum()!=null&&!data.getFensnum().equals("")){
							Fensnum = Integer.parseInt(data.getFensnum());
						}
						if(data.getFavState().equals("1")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_1, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("2")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_2, 0, 0, 0);
							guan_btn.setText("取消关注");
						}else if(data.getFavState().equals("3")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if(data.getFavState().equals("4")){
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
						}
						// showList has just made a new adapter, so the current tab's mode is
						// applied again, and the photo tab rebuilds its grid first.
						if(check == 1){
							adapter.setFlag(0);
						}else if(check == 2){
							initPhoto();
							adapter.setFlag(2);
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
	 * Reads dyPage when it runs; the footer click raises dyPage before starting this task.
	 */
	private class GetDynamicMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			mDynamicResponse = api.getDynamic(number, dyPage);
			return TaskResult.OK;
		}

	}

	/**
	 * Fetches page 1 at startup; its separate class sends it to the listener branch that does not
	 * touch the adapter, which may not exist yet.
	 */
	private class GetDynamicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			mDynamicResponse = api.getDynamic(number, 1);
			return TaskResult.OK;
		}

	}
	/**
	 * Same request as GetDynamicTask, but its listener branch also resets paging and shows the
	 * feed view.
	 */
	private class ReflashDynamicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			mDynamicResponse = api.getDynamic(number, 1);
			return TaskResult.OK;
		}

	}
	/**
	 * Initial profile fetch; ReflashPerInfoTask makes the same request but goes to a listener
	 * branch that also resets the photo grid.
	 */
	private class GetPerInfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			personalInfoResponse = api.getmenberinfo(number);
			return TaskResult.OK;
		}

	}
	private class ReflashPerInfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			personalInfoResponse = api.getmenberinfo(number);
			return TaskResult.OK;
		}

	}
	/**
	 * Follows the viewed member.
	 */
	private class guanTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			baseResponse = api.followFriend(number);
			return TaskResult.OK;
		}

	}
	/**
	 * Unfollows the viewed member.
	 */
	private class CancleTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			baseResponse = api.cancleGuanzhu(number);
			return TaskResult.OK;
		}

	}
	/**
	 * Sends a like for the viewed member.
	 */
	private class zanTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(InfoActivity.this, "http://www.service.example/?");
			searchsupportResponse = api.searchSupport(number);
			return TaskResult.OK;
		}

	}
	/**
	 * Inflates the footer before the view lookup because findViewById reads its progress bar, and
	 * adds the footer before showList sets an adapter. The profile and feed tasks run side by
	 * side, so their results may arrive in either order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		mCache = ACache.get(this);
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		number = getIntent().getStringExtra("number");
		footView3 = getLayoutInflater().inflate(R.layout.list_footview, null);
		findViewById();
		setListener();
		initImageLoader();
		mInflater = LayoutInflater.from(this);
		listview.addFooterView(footView3);
		footView3.setVisibility(View.GONE);
		GetPerInfoTask task  = new GetPerInfoTask();
		task.setListener(listener);
		task.execute();
		
		GetDynamicTask dynamictask  = new GetDynamicTask();
		dynamictask.setListener(listener);
		dynamictask.execute();
		// Viewing one's own profile shows the edit button and hides the follow, like and chat bar.
		if(MelvoVikApplication.mPrefs.getString("number", "").equals(number)){
			info_edit.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
			title.setText("我的资料");
		}else{
			info_edit.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the profile rows by index from the info_list string array. It then creates a new
	 * adapter over the shared feed, profile and photo lists and installs the refresh, item-click
	 * and tab listeners. This runs on every profile load.
	 */
	public void showList(PersonalInfoExtraData data){
		String[] list = this.getResources().getStringArray(R.array.info_list);
		pDatas = new ArrayList<MenuItem>();
		// Indexes 0 to 12 are filled from the matching profile fields; any further entries in the
		// array would become empty rows.
		for(int i = 0;i<list.length;i++){
			MenuItem item = new MenuItem();
			if(i==0){
				item.setToptext(list[0]);
				item.setText(judgeNull(data.getDescription()));
			}else if(i==1){
				item.setToptext(list[1]);
				item.setText(judgeSex(data.getGender()));
			}else if(i==2){
				item.setToptext(list[2]);
				item.setText(judgeNull(data.getBirthday()));
			}else if(i==3){
				item.setToptext(list[3]);
				item.setText(judgeNull(data.getAge()));
			}else if(i==4){
				item.setToptext(list[4]);
				item.setText(judgeShuxiang(data.getShuxiang()));
			}else if(i==5){
				item.setToptext(list[5]);
				item.setText(judgeStar(data.getStar()));
			}else if(i==6){
				item.setToptext(list[6]);
				item.setText(judgeNull(data.getHeight()));
			}else if(i==7){
				item.setToptext(list[7]);
				item.setText(judgeNull(data.getMemberName()));
			}else if(i==8){
				item.setToptext(list[8]);
				item.setText(judgeNull(data.getResidence()));
			}else if(i==9){
				item.setToptext(list[9]);
				item.setText(judgeNull(data.getHometown()));
			}else if(i==10){
				item.setToptext(list[10]);
				item.setText(judgeNull(data.getDegree()));
			}else if(i==11){
				item.setToptext(list[11]);
				item.setText(judgeNull(data.getEducation()));
			}else if(i==12){
				item.setToptext(list[12]);
				item.setText(judgeNull(data.getMerit()));
			}
			pDatas.add(item);
		}

		adapter = new InfoListAdapter(this, dDatas, pDatas, images, data,
				display.getWidth(),radio);
		listview.setAdapter(adapter);
		listview.setonRefreshListener3(new RTPullInfoActivityHeaderListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The profile and photo tabs both reload the profile; the feed tab reloads feed
				// page 1.
				if(check == 1){
					ReflashPerInfoTask task  = new ReflashPerInfoTask();
					task.setListener(listener);
					task.execute();
					footView3.setVisibility(View.GONE);
				}else if(check == 2){
					ReflashPerInfoTask task  = new ReflashPerInfoTask();
					task.setListener(listener);
					task.execute();
					footView3.setVisibility(View.GONE);
				}else if(check == 3){
					ReflashDynamicTask mreflashDynamicTask  = new ReflashDynamicTask();
					mreflashDynamicTask.setListener(listener);
					mreflashDynamicTask.execute();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//动态模块的解析
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clicks are handled only on the feed tab; positions are shifted by one for the
				// list's header row.
				if(check == 3){
					// Category 1 opens a letter or postcard screen by cloud type; a missing cloud
					// type shows an error toast instead.
					if (dDatas.get(arg2 - 1).getCategory().equals("1")) {
						if(dDatas.get(arg2 - 1).getCloudType()!=null){
							if(dDatas.get(arg2 - 1).getCloudType().equals("1")){
								Intent argIntent = new Intent(mContext,
										YunmiaoOtherLetterActivity.class);
								argIntent.putExtra("parentId",
										dDatas.get(arg2 - 1).getDataId());
								startActivity(argIntent);
							}else if(dDatas.get(arg2 - 1).getCloudType().equals("2")){
								Intent argIntent = new Intent(mContext,
										YunmiaoOtherPostcardActivity.class);
								argIntent.putExtra("letterId",
										dDatas.get(arg2 - 1).getDataId());
								startActivity(argIntent);
							}
						}else{
							Toast.makeText(mContext, getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
						}
					} else if (dDatas.get(arg2 - 1).getCategory().equals("2")) {
						if("1".equals(dDatas.get(arg2 - 1).getCloudType())){
							Intent argIntent = new Intent(mContext,
									LoveHelpTeamDetailActivity.class);
							argIntent.putExtra("id", dDatas.get(arg2 - 1).getDataId());
							argIntent.putExtra("number", dDatas.get(arg2-1).getNumber());
							argIntent.putExtra("code", "2");
							startActivity(argIntent);
						}else if("2".equals(dDatas.get(arg2 - 1).getCloudType())){
							Intent argIntent = new Intent(mContext,
									LoveHelpTeamDetailQiuFenActivity.class);
							argIntent.putExtra("id", dDatas.get(arg2 - 1).getDataId());
							argIntent.putExtra("number", dDatas.get(arg2-1).getNumber());
							argIntent.putExtra("code", "2");
							startActivity(argIntent);
						}
					} else if (dDatas.get(arg2 - 1).getCategory().equals("3")) {
						Intent argIntent = new Intent(mContext,
								YunMengDetialActivity.class);
						argIntent.putExtra("SomniationId",
								dDatas.get(arg2 - 1).getDataId());
						startActivity(argIntent);
					} else if (dDatas.get(arg2 - 1).getCategory().equals("4")) {
						Intent argIntent = new Intent(mContext,
								TasteSceneryDetialActivity.class);
						argIntent.putExtra("TasteSceneryId",
								dDatas.get(arg2 - 1).getDataId());
						argIntent.putExtra("flag", 1);
						startActivity(argIntent);
					} else if (dDatas.get(arg2 - 1).getCategory().equals("5")) {
						Intent argIntent = new Intent(mContext,
								MerchantDetialActivity.class);
						argIntent.putExtra("MerchantId",
								dDatas.get(arg2 - 1).getDataId());
						startActivity(argIntent);
					} else if (dDatas.get(arg2 - 1).getCategory().equals("6")) {
						// Category 6 needs the app's login flag; otherwise the login flow starts.
						if(MelvoVikApplication.loginsend){
						String category;
							// When the content embeds an "<extraData>" block, the category is
							// taken from that block, from the tag to the end of the content;
							// otherwise the item's own category is used.
							if(dDatas.get(arg2 - 1).getContent().contains("<extraData>")){
								String content = dDatas.get(arg2 - 1).getContent()
										.substring(dDatas.get(arg2 - 1).getContent().indexOf("<extraData>"));
								category = Util.Parse(content).getCategory();
							}else{
								category = dDatas.get(arg2 - 1).getCategory();
							}
						Intent argIntent = new Intent(mContext,
								DynamicDetailActivity.class);
						argIntent.putExtra("id", dDatas.get(arg2 - 1).getDataId());
						argIntent.putExtra("category", category);
						startActivityForResult(argIntent, 12012);
						}else{
							Util.Login(mContext);
						}
					} else if (dDatas.get(arg2 - 1).getCategory().equals("8")) {
						Intent intent = new Intent(mContext,
								PostBarListDetailActivity.class);
						intent.putExtra("articleId", dDatas.get(arg2 - 1).getDataId());
						startActivity(intent);
					}
				}
				
			}
		});

		listview.setOnRadioClickListener(new RTPullInfoActivityHeaderListView.OnRadioClickListener() {  
			@Override
			public void onRadioClick(int checkId) {//切换内容页面   
				// Tab 0, 1 and 2 set check to 1, 2 and 3 and set the adapter flag to 0, 2 and 1.
				// The photo grid is built only when its tab is first opened.
				if(checkId == 0){
					check = 1;
					adapter.setFlag(0);
					footView3.setVisibility(View.GONE);
				}else if(checkId == 1){
					check = 2;
					initPhoto();
					adapter.setFlag(2);
					footView3.setVisibility(View.GONE);
				}else if(checkId == 2){
					check = 3;
					adapter.setFlag(1);
					// The footer appears on the feed tab only while pages remain, using the same
					// rule as the feed listener branches.
					if(dyTotalPage == 1 || dyPage == dyTotalPage){
						footView3.setVisibility(View.GONE);
					}else{
						footView3.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Groups photo names into rows of three and pads the last row with empty strings. Example with
	 * five photos: row [p0,p1,p2], then [p3,p4,""]. isImage stops a second build until a profile
	 * refresh resets it.
	 */
	private void initPhoto() {//初始化照片
		if(!isImage&&photo!=null){
			for(int i = 0;i<photo.length;i++){
				if(i%3 == 0){
					PhotoItem item = new PhotoItem();
					if(i<photo.length){
						item.setPhoto1(photo[i]);
					}else{
						item.setPhoto1("");
					}
					if(i+1<photo.length){
						item.setPhoto2(photo[i+1]);
					}else{
						item.setPhoto2("");
					}
					if(i+2<photo.length){
						item.setPhoto3(photo[i+2]);
					}else{
						item.setPhoto3("");
					}
					isImage = true;
					images.add(item);
				}
			}
		}
	}

	/**
	 * Turns null into an empty string so that profile rows show blank text.
	 */
	public String judgeNull(String string){
		if(string==null){
			string = "";
		}
		return string;
	}
	/**
	 * Maps "M" to 男 (male) and "L" to 女 (female); null or any other code gives an empty string.
	 */
	public String judgeSex(String string){
		if(string!=null){
			if(string.equals("M")){
				string = "男";
			}else if(string.equals("L")){
				string = "女";
			}else{
				string = "";
			}
		}else{
			return "";
		}

		return string;
	}
	/**
	 * Maps codes "1" to "12" to the twelve Chinese zodiac animals in order, from rat to pig;
	 * anything else gives an empty string.
	 */
	public String judgeShuxiang(String string){
		if(string!=null){
			if(string.equals("1")){
				string = "鼠";
			}else if(string.equals("2")){
				string = "牛";
			}else if(string.equals("3")){
				string = "虎";
			}else if(string.equals("4")){
				string = "兔";
			}else if(string.equals("5")){
				string = "龙";
			}else if(string.equals("6")){
				string = "蛇";
			}else if(string.equals("7")){
				string = "马";
			}else if(string.equals("8")){
				string = "羊";
			}else if(string.equals("9")){
				string = "猴";
			}else if(string.equals("10")){
				string = "鸡";
			}else if(string.equals("11")){
				string = "狗";
			}else if(string.equals("12")){
				string = "猪";
			}else
			{
				string = "";
			}
		}else{
			return "";
		}

		return string;
	}
	/**
	 * Maps codes "1" to "12" to the western star signs in order, from Aries to Pisces; anything
	 * else gives an empty string.
	 */
	public String judgeStar(String string){
		if(string!=null){
			if(string.equals("1")){
				string = "白羊座";
			}else if(string.equals("2")){
				string = "金牛座";
			}else if(string.equals("3")){
				string = "双子座";
			}else if(string.equals("4")){
				string = "巨蟹座";
			}else if(string.equals("5")){
				string = "狮子座";
			}else if(string.equals("6")){
				string = "处女座";
			}else if(string.equals("7")){
				string = "天秤座";
			}else if(string.equals("8")){
				string = "天蝎座";
			}else if(string.equals("9")){
				string = "射手座";
			}else if(string.equals("10")){
				string = "摩羯座";
			}else if(string.equals("11")){
				string = "水瓶座";
			}else if(string.equals("12")){
				string = "双鱼座";
			}else
			{
				string = "";
			}
		}else{
			return "";
		}

		return string;
	}
	/**
	 * Must run after footView3 is inflated, because the progress bar is looked up inside the
	 * footer.
	 */
	private void findViewById() {
		listview = (RTPullInfoActivityHeaderListView)findViewById(R.id.rt_listview);
		moreProgressBar3 = (ProgressBar)footView3.findViewById(R.id.footer_progress);
		nodata_layout = (RelativeLayout)findViewById(R.id.nodata_layout);
		info_edit = (Button)findViewById(R.id.info_edit);
		bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
		sent_message = (TextView)findViewById(R.id.sent_message);
		guan_btn = (TextView)findViewById(R.id. guan_btn);
		zan_btn = (TextView)findViewById(R.id.zan_btn);
		title = (TextView)findViewById(R.id.title);
		
	}
	private void setListener(){
		footView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dyPage is raised when a load-more starts, so it holds the page that
				// GetDynamicMoreTask will request, and goes back when that fails. Past
				// dyTotalPage, the footer is hidden and a "no more" toast is shown.
				if (dyPage + 1 <= dyTotalPage) {
					if(mGetDynamicMoreTask==null||mGetDynamicMoreTask.getStatus() != AsyncTask.Status.RUNNING){
						dyPage++;
						mGetDynamicMoreTask = new GetDynamicMoreTask();
						mGetDynamicMoreTask.setListener(listener);
						mGetDynamicMoreTask.execute();
					}
				} else {
					footView3.setVisibility(View.GONE);
					Toast.makeText(InfoActivity.this,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Opens the edit screen with request 2002; onActivityResult reloads the profile when that
		// screen returns 20002.
		info_edit.setOnClickListener(new View.OnClickListener() {//编辑

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InfoActivity.this,InfoEditActivity.class);
				startActivityForResult(intent, 2002);
			}
		});
		sent_message.setOnClickListener(new View.OnClickListener() {//私信

			@Override
			public void onClick(View arg0) {
				// Needs the stored login flag; the chat screen gets the member's number, nickname
				// and portrait.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					if (data == null) {
						return;
					}
					Intent intent = new Intent(InfoActivity.this,XmppFormClient.class);
					intent.putExtra("touserName",data.getNumber());
					intent.putExtra("nickName",	data.getNickName());
					intent.putExtra("toUserProtrait",data.getPortrait());
					startActivity(intent);
				} else {
					Util.Login(InfoActivity.this);
				}
			}
		});
		guan_btn.setOnClickListener(new View.OnClickListener() {//加关注

			@Override
			public void onClick(View arg0) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					if (data == null) {
						return;
					}
					// Unfollowing (state 1 or 2) asks for confirmation first; following starts at
					// once.
					if(data.getFavState().equals("1") || data.getFavState().equals("2")){//取消关注
						AlertDialog.Builder builder = new AlertDialog.Builder(InfoActivity.this);
					    builder.setMessage("确定要取消吗？");
					    builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					    {
					      @Override
					      public void onClick(DialogInterface dialog, int which)
					      {
					    	  CancleTask task = new CancleTask();
								task.setListener(listener);
								task.execute();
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
					}else{
						guanTask task = new guanTask();
						task.setListener(listener);
						task.execute();
					}
				}else{
					Util.Login(InfoActivity.this);
				}
			}
		});
		zan_btn.setOnClickListener(new View.OnClickListener() {//赞

			@Override
			public void onClick(View arg0) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					if (data == null) {
						return;
					}
					zanTask task = new zanTask();
					task.setListener(listener);
					task.execute();
				}else{
					Util.Login(InfoActivity.this);
				}
			}
		});
	}
	/**
	 * Finishes the activity; its View parameter fits a layout onClick binding.
	 */
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	/**
	 * Sets the memory cache to one sixteenth of the maximum heap, for example 4 MB on a 64 MB
	 * heap. The fetcher is sized from the dynamic image width and must exist before the first
	 * profile load passes it to the header.
	 */
	private void initImageLoader() {//加载缓存图片
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailinfo_citivity");
		cacheParams.memCacheSize = (int)Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.dynamic_image_width));
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit (request 2002 with result 20002) triggers a profile reload; other
		// results, including the feed detail's 12012 request, are ignored here.
		if (requestCode == 2002 && resultCode == 20002) {
			ReflashPerInfoTask task  = new ReflashPerInfoTask();
			task.setListener(listener);
			task.execute();
		}
	}
}
