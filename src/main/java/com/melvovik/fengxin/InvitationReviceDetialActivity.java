/*
 * Shows the details of one received invitation and lets the user accept or refuse it. onCreate
 * reads the inviteId extra and starts GetOneInvitesTask. The shared listener then fills the
 * restaurant, date, phone and address views and builds two rows of avatars. The handle button
 * opens a bottom popup. Its accept and refuse buttons set status and run DisposeInviteTask, and
 * the same listener closes the screen when that reply's code is "200". Both tasks pass their
 * results through the response and baseResponse fields rather than through TaskResult, so
 * onPostExecute reads those fields back.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.InvitationDetialInvitee;
import com.melvovik.data.InvitationDetialResponse;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请--收到的邀请的详情
 */

public class InvitationReviceDetialActivity extends Activity {
	/**
	 * Copy of every invitee from the detail response, scanned to collect the portraits counted in
	 * invite_num.
	 */
	private List<InvitationDetialInvitee> datas;
	private ImageResizer mImageWorker;
	private ArrayList<ImageView> menuList = null;
	/**
	 * Display width in pixels, captured in onCreate before any avatar cell is sized from it.
	 */
	private int screenWidth;
	private ImageView restaurant_img;
	private TextView restaurant_name;
	private TextView month, day, time;
	private TextView link_tel;
	private TextView address;
	private Button handle;
	private TextView invite_num;
	PopupWindow popupWindow;
	private List<String> pic=null;
	/**
	 * Taken from the launching intent and sent by both background tasks.
	 */
	private String inviteId;
	/**
	 * Written by the popup's accept or refuse handler just before DisposeInviteTask starts, and
	 * read by that task in the background.
	 */
	private String status;
	private InvitationDetialResponse response;
	private BaseResponse baseResponse;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_revice_detial);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The launching intent must carry extras with an inviteId; if getExtras() returns null,
		// this line throws before anything else is set up.
		inviteId=this.getIntent().getExtras().getString("inviteId");
		// The image worker must exist before the task can finish, because onPostExecute loads
		// images through it.
		initImageLoader();
		GetOneInvitesTask task=new GetOneInvitesTask();
		task.setListener(listener);
		task.execute(new TaskParams[] {});
		restaurant_img=(ImageView)this.findViewById(R.id.restaurant_img);
		restaurant_name=(TextView)this.findViewById(R.id.restaurant_name);
		month=(TextView)this.findViewById(R.id.month);
		day=(TextView)this.findViewById(R.id.day);
		time=(TextView)this.findViewById(R.id.time);
		link_tel=(TextView)this.findViewById(R.id.link_tel);
		address=(TextView)this.findViewById(R.id.address);
		invite_num=(TextView)this.findViewById(R.id.invite_num);
		handle=(Button)this.findViewById(R.id.handle);
		
		handle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHandle(handle);
			}
		});

	}
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onPreExecute(GenericTask task) {
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			
			// One listener serves both task types, so each branch checks the task's class before
			// reading the field that task wrote.
			if (task instanceof GetOneInvitesTask) {
				// Results other than OK fall through here with no message to the user.
				if (result == TaskResult.OK) {
					if (response != null) {
						if (response.getCode().equals("200")) {
							// The restaurant, time, phone and address shown all come from the
							// first invitee, so an empty invitee list throws here.
							restaurant_name.setText(response.getExtraData().getInvitee().get(0)
									.getMerchantName()+"");
							mImageWorker.loadImage("http://file.app.example/uploads/merchant/300X300/"
									+ response.getExtraData().getInvitee().get(0)
											.getThumb(), restaurant_img, 8);
							String date = response.getExtraData().getInvitee().get(0).getTime()+"";
							// The split below needs a space between date and time and a dash
							// inside the date. For example, "03-15 18:30" gives month "03", day
							// "15" and time "18:30"; a value without a space fails at strs[1].
							date=Util.strToDateLong(date);
							System.out.println(date);
							String []strs=date.split(" ");
							String dateString=strs[0];
							System.out.println(dateString);
							String timeString=strs[1];
							System.out.println(timeString);
							String []ss=dateString.split("-");
							String monthString=ss[0];
							String dayString=ss[1];
							month.setText(monthString);
							day.setText(dayString);
							time.setText(timeString);
							link_tel.setText(response.getExtraData().getInvitee().get(0)
									.getTel()+"");
							address.setText(response.getExtraData().getInvitee().get(0)
									.getAddress());
							if(response.getExtraData().getInvitee()!=null){
								setSlideMenu(response.getExtraData().getInvitee());
								
							}
							datas=new ArrayList<InvitationDetialInvitee>();
							for(InvitationDetialInvitee invitee:response.getExtraData().getInvitee()){
								datas.add(invitee);
							}
							// Only invitees whose status equals "5" add a portrait here, and the
							// number collected becomes the invite_num text.
							pic=new ArrayList<String>();
							for(int i=0;i<datas.size();i++){
								if(datas.get(i).getStatus().equals("5")){
									pic.add(datas.get(i).getPortrait());
								}
							}
							setPic(pic);
							invite_num.setText(pic.size()+"");
						} else {
							Toast.makeText(InvitationReviceDetialActivity.this,
									response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// 提示：请检查网络
						Toast.makeText(InvitationReviceDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
			// Only a non-null reply with code "200" closes the screen; any other outcome leaves
			// the page open with no message.
			if(task instanceof DisposeInviteTask){
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							InvitationReviceDetialActivity.this.finish();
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
	 * 头像的点击监听
	 */
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String menuTag = v.getTag().toString();
			if (v.isClickable()) {
				for (int i = 0; i < menuList.size(); i++) {
					menuTag.equals(menuList.get(i).getTag());
				}
			}
		}
	};
	/**
	 * 加载SlideMenu数据
	 * 
	 * @param invitee
	 */
	private void setSlideMenu(List<InvitationDetialInvitee> invitee) {
		// Adds one cell per invitee to photos_lin and records each avatar view in menuList.
		System.out.println(invitee.size()+"----------");
		this.menuList = new ArrayList<ImageView>();
		/*
		 * 此处将动态添加View到id为photos_lin的线性布局中
		 */
		LinearLayout menuLinerLayout = (LinearLayout)findViewById(R.id.photos_lin);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		for (int i = 0; i < invitee.size(); i++) {
			LinearLayout layout=new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Each cell is a quarter of the screen wide and 120 px high; on a 1080 px wide display
			// that gives 270 × 120.
			layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/4,120));
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView tvMenu = new ImageView(this);
			tvMenu
					.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			// The tag is the invitee's index in the list, and the click listener reads it back as
			// a string.
			tvMenu.setTag(i);
			tvMenu.setScaleType(ImageView.ScaleType.FIT_XY);
			this.menuList.add(tvMenu);
			layout.addView(tvMenu);
			// The portrait value is appended straight to the avatar base path, and the default
			// avatar shows until loading finishes.
			mImageWorker.loadImage("http://file.app.example/uploads/head/50X50/"+invitee.get(i).getPortrait(), tvMenu, 8);
			menuLinerLayout.addView(layout, menuLinerLayoutParames);
		}
	}
/**
 * Builds the smaller 60 × 60 row in invite_photos_linear from the collected portraits. menuList is
 * reassigned here, so after onPostExecute it holds only these views.
 */
private void setPic(List<String> photo) {
	System.out.println(photo.size()+"-----+++-----");
		this.menuList = new ArrayList<ImageView>();
		LinearLayout menuLinerLayout = (LinearLayout) findViewById(R.id.invite_photos_linear);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		for (int i = 0; i < photo.size(); i++) {
			LinearLayout layout=new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(60,60));
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView tvMenu = new ImageView(this);
			tvMenu
					.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			tvMenu.setTag(i);
			this.menuList.add(tvMenu);
			layout.addView(tvMenu);
			mImageWorker.loadImage("http://file.app.example/uploads/head/50X50/"+photo.get(i), tvMenu, 5);
			menuLinerLayout.addView(layout, menuLinerLayoutParames);
		}
	}

	/**
	 * 创建一个mImageWorker
	 */
	private void initImageLoader() {
		// Memory cache is sized in bytes from the memory class; a memory class of 48 gives
		// 1024*1024*48/3 = 16777216.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");
		// Set memory cache to 1/3 of app memory
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
		// Decoded images are sized from the portrait dimension resources.
		mImageWorker = new ImageFetcher(this,
				(int) getResources().getDimension(R.dimen.portrait_winth),
				(int) getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(new ImageCache(this, cacheParams));
	}
	/**
	 * 邀请——操作按钮
	 */
	public void btnHandle(View view){
		// Each press inflates and shows a new popup, and the field keeps only the latest one for
		// the button handlers to dismiss.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.invite_reply, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		popupWindow.setContentView(contentView);
		// Focusable plus a background drawable lets touches outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.window_pop_bg_350));
		// 设置PopupWindow的进入和退出的动画，指定刚才定义的style
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		/** 设置点击屏幕外消失 */
		popupWindow.setOutsideTouchable(true);
		// The popup is anchored at the bottom of the window that holds the given view.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		Button sent = (Button) contentView.findViewById(R.id.agree_and_add);
		Button save = (Button) contentView.findViewById(R.id.refuse_invite);
		Button cancle = (Button) contentView
				.findViewById(R.id.refuse_and_oninvite);

		sent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				//接受
				status="3";
				// The accept handler sets status to "3" before starting the task, and the task
				// reads that value when it sends the request.
				DisposeInviteTask disposeInviteTask=new DisposeInviteTask();
				disposeInviteTask.setListener(listener);
				disposeInviteTask.execute(new TaskParams[]{});
			}
		});

		/** 拒绝邀请 */
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				//拒绝
				status="4";
				// Same flow as accept, but with status "4".
				DisposeInviteTask disposeInviteTask=new DisposeInviteTask();
				disposeInviteTask.setListener(listener);
				disposeInviteTask.execute(new TaskParams[]{});
			}
		});
		
		// The third button only closes the popup, so no request is sent.
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		
	}

	/**
	 * Always reports OK, so a failed fetch can reach the listener only through response, which the
	 * listener checks for null.
	 */
	private class GetOneInvitesTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mApi = new MelvovikApi(InvitationReviceDetialActivity.this,
					"http://www.app.example/?");
			response= mApi.getOneInviteInfo(inviteId);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Sends the current status and inviteId; like the fetch task, it reports OK in every case and
	 * leaves the check of baseResponse to the listener.
	 */
	private class DisposeInviteTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mApi = new MelvovikApi(InvitationReviceDetialActivity.this,
					"http://www.app.example/?");
			baseResponse= mApi.disposeFriendInvite(status, inviteId);
			return TaskResult.OK;
		}
	}
}
