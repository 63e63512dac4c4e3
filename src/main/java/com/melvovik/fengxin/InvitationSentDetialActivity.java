/*
 * Shows the details of one sent invitation and offers a popup of reply buttons. onCreate prepares
 * the image loader, starts GetOneInvitesTask, and then binds the views. The task stores the server
 * reply in the response field, and the shared listener reads that field back. The listener fills
 * in the restaurant details, builds a row of portraits for every invitee, and builds a second row
 * for invitees whose status is "5". DisposeInviteTask follows the same field-then-listener pattern
 * through baseResponse, and the activity closes when that reply's code is "200".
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

public class InvitationSentDetialActivity extends Activity {

	/**
	 * Taken from the launching intent's extras and sent to both API calls.
	 */
	private String inviteId;

	/**
	 * Written by GetOneInvitesTask in the background and read by the listener after the task
	 * reports OK.
	 */
	private InvitationDetialResponse response;

	private ImageView restaurant_img;
	private TextView restaurant_name;
	private TextView month;
	private TextView day;
	private TextView time;
	private TextView link_tel;
	private TextView address;
	private TextView invite_num;
	private Button handle;

	private ImageResizer mImageWorker;

	private int screenWidth;
	private ArrayList<ImageView> menuList = null;
	private List<String> pic = null;

	/**
	 * Copy of the invitee list from the latest reply; the status filter that builds pic runs over
	 * it.
	 */
	private List<InvitationDetialInvitee> datas;

	PopupWindow popupWindow;

	private BaseResponse baseResponse;

	private String id;

	private String status;

	/**
	 * Shared by every task in this activity; onPostExecute tells them apart by task class.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Both the class test and the result test must hold, so any other result leaves the
			// screen unchanged.
			if (task instanceof GetOneInvitesTask & result == TaskResult.OK) {

				if (response != null) {
					if (response.getCode().equals("200")) {
						// The restaurant name, thumbnail, date, phone and address all come from
						// the first invitee, so an empty invitee list would throw here.
						restaurant_name.setText(response.getExtraData().getInvitee().get(0).getMerchantName() + "");

						mImageWorker.loadImage("http://file.app.example/uploads/merchant/300X300/"
								+ response.getExtraData().getInvitee().get(0).getThumb(), restaurant_img);

						// Split the date into month, day and time
						String dt = response.getExtraData().getInvitee().get(0).getDate();
						// The date is expected as a date part and a time part separated by a
						// space, with the date part dash-separated as year-month-day; index 1 of
						// the dash split is the month and index 2 is the day. A value without a
						// space or with fewer than two dashes throws an index exception.
						String date[] = dt.split(" ");
						String msd = date[0];
						String me[] = msd.split("-");
						String restaurant_month = me[1];
						String restaurant_day = me[2];

						month.setText(restaurant_month);
						day.setText(restaurant_day);
						time.setText(date[1]);
						link_tel.setText(response.getExtraData().getInvitee().get(0).getTel() + "");
						address.setText(response.getExtraData().getInvitee().get(0).getAddress());

						if (response.getExtraData().getInvitee() != null) {
							setSlideMenu(response.getExtraData().getInvitee());
						}

						datas = new ArrayList<InvitationDetialInvitee>();
						for (InvitationDetialInvitee invitee : response.getExtraData().getInvitee()) {
							datas.add(invitee);
						}

						pic = new ArrayList<String>();

						// Only invitees whose status string equals "5" add their portrait. The
						// number shown in invite_num is therefore that filtered count, not the
						// total number of invitees.
						for (int i = 0; i < datas.size(); i++) {

							if (datas.get(i).getStatus().equals("5")) {
								pic.add(datas.get(i).getPortrait());
							}

						}

						setPic(pic);

						invite_num.setText(pic.size() + "");

					} else {
						// Any code other than "200" shows the server's own message.
						Toast.makeText(InvitationSentDetialActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// A null reply from the API is reported with a fixed toast instead of the
					// server message.
					Toast.makeText(InvitationSentDetialActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// A successful dispose reply closes the screen; any other code leaves it open without
			// feedback.
			if (task instanceof DisposeInviteTask & result == TaskResult.OK) {
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						finish();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.invitation_sent_detial);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each portrait cell in setSlideMenu is a quarter of this width, so a 1080-pixel-wide
		// screen gives 270-pixel cells.
		screenWidth = dm.widthPixels;

		// Throws if the intent carries no extras bundle.
		inviteId = getIntent().getExtras().getString("inviteId");

		// Must run before the task starts, because the listener calls mImageWorker as soon as the
		// reply arrives.
		initImageLoader();

		GetOneInvitesTask getOneInvitesTask = new GetOneInvitesTask();
		getOneInvitesTask.setListener(listener);
		getOneInvitesTask.execute();

		// These views are looked up after execute() is called, so the listener depends on its
		// callback arriving after onCreate has returned.
		restaurant_img = (ImageView) findViewById(R.id.restaurant_img);
		restaurant_name = (TextView) findViewById(R.id.restaurant_name);
		month = (TextView) findViewById(R.id.month);
		day = (TextView) findViewById(R.id.day);
		time = (TextView) findViewById(R.id.time);
		link_tel = (TextView) findViewById(R.id.link_tel);
		address = (TextView) findViewById(R.id.address);
		invite_num = (TextView) findViewById(R.id.invite_num);
		handle = (Button) findViewById(R.id.handle);

		handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnHandle(handle);

			}
		});

	}

	/**
	 * Appends one cell per invitee to photos_lin, each holding a clickable portrait image. It adds
	 * to whatever the layout already contains.
	 */
	private void setSlideMenu(List<InvitationDetialInvitee> invitee) {

		System.out.println(invitee.size() + "----------");

		menuList = new ArrayList<ImageView>();

		LinearLayout menuLinerLayout = (LinearLayout) findViewById(R.id.photos_lin);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;

		for (int i = 0; i < invitee.size(); i++) {

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4, 120));
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView tvMenu = new ImageView(this);
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			// The tag is the Integer position in the list.
			tvMenu.setTag(i);

			menuList.add(tvMenu);

			layout.addView(tvMenu);

			mImageWorker.loadImage("http://file.app.example/uploads/head/50X50/" + invitee.get(i).getPortrait(),
					tvMenu, 8);

			menuLinerLayout.addView(layout, menuLinerLayoutParames);

		}

	}

	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String menuTag = v.getTag().toString();

			if (v.isClickable()) {

				for (int i = 0; i < menuList.size(); i++) {

					if (menuTag.equals(menuList.get(i).getTag())) {

					} else {

					}

				}

			}

		}
	};

	/**
	 * Builds the second portrait row in invite_photos_linear from portrait names. It reuses
	 * menuList, so after both rows are built, menuList refers only to these images.
	 */
	private void setPic(List<String> photo) {

		System.out.println(photo.size() + "-----+++-----");

		menuList = new ArrayList<ImageView>();

		LinearLayout menuLinerLayout = (LinearLayout) findViewById(R.id.invite_photos_linear);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;

		for (int i = 0; i < photo.size(); i++) {

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView tvMenu = new ImageView(this);
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			tvMenu.setTag(i);

			menuList.add(tvMenu);

			layout.addView(tvMenu);

			mImageWorker.loadImage("http://file.app.example/uploads/head/50X50/" + photo.get(i), tvMenu, 5);

			menuLinerLayout.addView(layout, menuLinerLayoutParames);

		}

	}

	/**
	 * Stores the reply in the response field rather than returning it. It returns OK even when the
	 * reply is null, which is why the listener checks for null itself.
	 */
	private class GetOneInvitesTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(InvitationSentDetialActivity.this, "http://www.app.example/?");

			response = api.getOneInviteInfo(inviteId);

			return TaskResult.OK;
		}
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");

		// Converts the device memory class from megabytes to bytes and takes a third. A memory
		// class of 48 gives 48 × 1048576 / 3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;

		// Decoded bitmaps are sized from the portrait dimension resources.
		mImageWorker = new ImageFetcher(this, (int) getResources().getDimension(R.dimen.portrait_winth),
				(int) getResources().getDimension(R.dimen.portrait_height));

		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(new ImageCache(this, cacheParams));
	}

	/**
	 * Each click inflates and shows a new popup and stores it in popupWindow. Each of the three
	 * buttons dismisses whatever popupWindow refers to at the time of the click.
	 */
	public void btnHandle(View v) {

		View contentView = LayoutInflater.from(this).inflate(R.layout.invite_sent_reply, null);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		// Together with setOutsideTouchable, a background drawable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_pop_bg_350));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		Button sent = (Button) contentView.findViewById(R.id.agree_and_add);
		Button save = (Button) contentView.findViewById(R.id.refuse_invite);
		Button cancle = (Button) contentView.findViewById(R.id.refuse_and_oninvite);

		sent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Sends the status and inviteId fields and leaves the reply in baseResponse. It always returns
	 * OK, so the listener decides success from the reply code.
	 */
	private class DisposeInviteTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(InvitationSentDetialActivity.this, "http://www.app.example/?");

			baseResponse = api.disposeFriendInvite(status, inviteId);

			return TaskResult.OK;
		}
	}

}
