/*
 * Builds the screen for sending an invitation, where the user picks a friend, a restaurant and a
 * time, enters a phone number and submits. The friend and restaurant pickers are separate
 * activities whose results come back through onActivityResult into fields and views. The time
 * dialog fills the shared date list through DayArrayAdapter, tracks the wheel choices in DAY, HOUR
 * and MIN, and writes the accepted value into date_time. On submit, the shown time and phone text
 * are copied into fields that SumitInviteTask sends from a background thread, and the listener
 * then shows the server message as a toast.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.InvitationSeleteFriendsAcyivity;
import com.melvovik.fengxin.InvitationSeleteRestaurantAcyivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageCache.ImageCacheParams;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.melvovik.ui.wheel.widget.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 发起邀请的fragment
 */
@SuppressLint("ValidFragment")
public class InvitationInviteFragment extends Fragment {
	/**
	 * Log tag, set the same way by both constructors.
	 */
	private final String TAG;
	private TextView date_time;
	private EditText link_tel;
	private EditText remark_invite;
	private ImageView show_fri_img;
	private ImageView show_res_img;
	private TextView friend_name;
	private TextView friend_number;
	private TextView merchant_name;
	private RelativeLayout show_fri_layout;
	private RelativeLayout show_res_layout;
	private RelativeLayout add_fri_layout;
	private RelativeLayout add_res_layout;
	private Button invite_submit;
	/**
	 * Filled by DayArrayAdapter with one "yyyy-MM-dd" string per day-wheel item, so a wheel index
	 * is also an index into this list.
	 */
	private List<String> date;
	/**
	 * Wheel choices kept as text: DAY carries a trailing space, while HOUR and MIN are unpadded
	 * numbers, so TIME for 9 h 5 min reads "<day> 9:5".
	 */
	private String DAY;
	private String HOUR;
	private String MIN;
	private String TIME;
	/**
	 * Overwritten by the DayArrayAdapter loop, so it ends at 29; inside the time dialog, a local
	 * WheelView named day hides it.
	 */
	private int day;

	// 用于加载头像
	private ImageResizer mImageWorker;
	/**
	 * Second loader, used for the restaurant thumbnail, while mImageWorker loads the friend
	 * portrait.
	 */
	private ImageResizer nImageWorker;
	// 在选择界面获取到的信息
	private String protrait;
	/**
	 * The friend's number from the picker, later passed to sendInvite.
	 */
	private String number;
	private String room;
	private String Name;

	private String Thumb;
	private String merchantName;
	/**
	 * Restaurant id from the picker, passed to sendInvite along with the other invite fields.
	 */
	private String merchantId;
	
	/**
	 * Copied from the views at submit time and then read by the background task.
	 */
	private String time;
	private String tel;
	/**
	 * Written by SumitInviteTask on its worker thread and read in onPostExecute; null means the
	 * API returned nothing.
	 */
	private BaseResponse baseResponse;
	
	public InvitationInviteFragment() {
		super();
		TAG = "InvitationInviteFragment";
		date = new ArrayList<String>();
	}

	/**
	 * The context argument is not stored; this constructor behaves like the no-argument one.
	 */
	public InvitationInviteFragment(Context context) {
		super();
		TAG = "InvitationInviteFragment";
		date = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both loaders read getActivity(), which is attached by the time onCreateView runs.
		initImageLoader();
		initImageLoader2();
		View view = inflater.inflate(R.layout.invitation_invite, container,
				false);
		date_time = (TextView) view.findViewById(R.id.date_time);
		link_tel = (EditText) view.findViewById(R.id.link_tel);
		remark_invite = (EditText) view.findViewById(R.id.remark_invite);
		friend_name = (TextView) view.findViewById(R.id.friend_name);
		friend_number = (TextView) view.findViewById(R.id.friend_number);
		merchant_name = (TextView) view.findViewById(R.id.merchant_name);
		add_fri_layout = (RelativeLayout) view
				.findViewById(R.id.add_fri_layout);
		add_res_layout = (RelativeLayout) view
				.findViewById(R.id.add_res_layout);
		// "加号"和头像点击事件
		add_fri_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InvitationSeleteFriendsAcyivity.class);
				// Request code 10111 is matched in onActivityResult together with result code
				// 10002.
				startActivityForResult(intent, 10111);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		add_res_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InvitationSeleteRestaurantAcyivity.class);
				// Request code 10112 is matched in onActivityResult together with result code
				// 10003.
				startActivityForResult(intent, 10112);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		show_fri_layout = (RelativeLayout) view
				.findViewById(R.id.show_fri_layout);
		// After a pick, this layout replaces the add layout and opens the same picker, so the
		// choice can be replaced.
		show_fri_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InvitationSeleteFriendsAcyivity.class);
				startActivityForResult(intent, 10111);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		show_res_layout = (RelativeLayout) view
				.findViewById(R.id.show_res_layout);
		show_res_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InvitationSeleteRestaurantAcyivity.class);
				startActivityForResult(intent, 10112);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});

		// One builder is reused for every dialog; each click sets the title, view and buttons
		// again before show().
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		// 选择时间点击事件
		date_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.setTitle("请选择时间");
				final LinearLayout seleteTime = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.time_seletor,
								null);
				// Captured once per dialog, this is both the first day of the wheel and the "now"
				// the confirm button compares against.
				final Calendar calendar = Calendar.getInstance(Locale.US);
				// 天滚轮
				final WheelView day = (WheelView) seleteTime
						.findViewById(R.id.time_selete_day);
				// Building the adapter appends 30 dates to date, starting with the day of
				// calendar.
				day.setViewAdapter(new DayArrayAdapter(getActivity(), calendar));
				// 时滚轮
				final WheelView hours = (WheelView) seleteTime
						.findViewById(R.id.time_selete_hour);
				NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
						getActivity(), 0, 23);
				hourAdapter.setItemResource(R.layout.wheel_text_item);
				hourAdapter.setItemTextResource(R.id.text);
				hours.setViewAdapter(hourAdapter);
				// 分滚轮
				final WheelView mins = (WheelView) seleteTime
						.findViewById(R.id.time_selete_mins);
				NumericWheelAdapter minAdapter = new NumericWheelAdapter(
						getActivity(), 0, 59);
				minAdapter.setItemResource(R.layout.wheel_text_item);
				minAdapter.setItemTextResource(R.id.text);
				mins.setViewAdapter(minAdapter);
				// Only the minute wheel wraps around from 59 back to 0.
				mins.setCyclic(true);
				// 获取当前日期
				DAY=date.get(0)+" ";
				HOUR=String.valueOf(hours.getCurrentItem());
				MIN=String.valueOf(mins.getCurrentItem());
				// 监听天滚轮
				day.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Values change only when a scroll finishes, not while the wheel is
						// moving.
						DAY = date.get(wheel.getCurrentItem())+" ";
					}
				});
				// 监听时滚轮
				hours.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						HOUR = String.valueOf(hours.getCurrentItem());
					}
				});
				// 监听分滚轮
				mins.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						MIN = String.valueOf(mins.getCurrentItem());
					}
				});
				builder.setView(seleteTime);
				// 确定按钮
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// DAY is "yyyy-MM-dd " with a trailing space, hence trim(); as
								// text of that form it orders as the dates do, across a year's
								// end too. The hour string is split on ':' into hour and minute.
								String hour = Util.strToHour(calendar.getTime());
								String[] str =hour.split(":");
								//判断选择的日期与当前日期的大小
								if (DAY.trim().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())) > 0) {
									//当选择的日期时在当前日期之后时
									TIME = DAY + HOUR + ":" + MIN;
									// For a day after today, any hour and minute is accepted
									// without comparing times.
									date_time.setText(TIME);
								}else if (Integer.valueOf(HOUR)<Integer.valueOf(str[0])) {
									//选择的日期不晚于当前日期，且选择时间小于当前时间时
									Toast.makeText(getActivity(), "时间必须大于当前时间", Toast.LENGTH_SHORT).show();
									// Rejection clears both TIME and the shown text, so a submit
									// right after sends an empty time.
									TIME = "";
									date_time.setText(TIME);
								}else if (Integer.valueOf(HOUR)==Integer.valueOf(str[0])&&Integer.valueOf(MIN)<Integer.valueOf(str[1])) {
									//当小时相等时，判断分钟的大小
									Toast.makeText(getActivity(), "时间必须大于当前时间", Toast.LENGTH_SHORT).show();
									TIME = "";
									date_time.setText(TIME);
								}else {
									//均符合时
									TIME = DAY + HOUR + ":" + MIN;
									// The day list starts at today, so reaching here means today
									// at or after the current time. With now 14:30, choosing 14:45
									// is accepted and 14:15 is rejected by the minute branch.
									date_time.setText(TIME);
								}
							}
						});
				// 取消按钮
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();
			}
		});
		// 提交请求按钮
		invite_submit = (Button) view.findViewById(R.id.invite_submit);
		// Each click starts a new task with the shared listener; values are sent as they stand,
		// and fields never picked stay null.
		invite_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the shown text, which is empty after a rejected time.
				time = date_time.getText().toString();
				tel = link_tel.getText().toString();
				SumitInviteTask sumitInviteTask =new SumitInviteTask();
				sumitInviteTask.setListener(listener);
				sumitInviteTask.execute();
			}
		});
		// Looked up after the listeners are set, which works because results only arrive later in
		// onActivityResult.
		show_res_img = (ImageView) view.findViewById(R.id.show_res_img);
		show_fri_img = (ImageView) view.findViewById(R.id.show_fri_img);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when both the request code and the picker's result code match; any
		// other pair, including a cancel, is ignored.
		if (10111 == requestCode
				&& resultCode == 10002) {
			protrait = data.getStringExtra("protrait");
			number = data.getStringExtra("number");
			Name = data.getStringExtra("Name");
			mImageWorker.loadImage(protrait, show_fri_img, 8);
			friend_name.setText(Name);
			friend_number.setText(number);
			add_fri_layout.setVisibility(View.GONE);
			show_fri_layout.setVisibility(View.VISIBLE);
		}
		if (10112 == requestCode
				&& resultCode == 10003) {
			Thumb = data.getStringExtra("Thumb");
			merchantName = data.getStringExtra("MerchantName");
			merchantId = data.getStringExtra("MerchantId");
			nImageWorker.loadImage(Thumb, show_res_img, 8);
			merchant_name.setText(merchantName);
			add_res_layout.setVisibility(View.GONE);
			show_res_layout.setVisibility(View.VISIBLE);
		}
	}

	// 加载好友头像
	private void initImageLoader() {
		// The memory cache size is Utils.getMemoryClass scaled by 1024*1024 and then divided by 3,
		// so a value of 48 gives 16,777,216.
		ImageCacheParams cacheParams = new ImageCacheParams("thumbnail");
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(getActivity()) / 3;
		mImageWorker = new ImageFetcher(getActivity(),
				(int) getActivity().getResources().getDimension(
						R.dimen.friend_photo_width),
				(int) getActivity().getResources().getDimension(
						R.dimen.friend_photo_heigth));
		// 设置加载等待的图片
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(new ImageCache(getActivity(), cacheParams));
	}

	// 加载商家头像
	private void initImageLoader2() {
		// Same setup as initImageLoader, with the same cache name and size, but stored in
		// nImageWorker for restaurant thumbnails.
		ImageCacheParams cacheParams = new ImageCacheParams("thumbnail");
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(getActivity()) / 3;
		nImageWorker = new ImageFetcher(getActivity(),
				(int) getActivity().getResources().getDimension(
						R.dimen.friend_photo_width),
				(int) getActivity().getResources().getDimension(
						R.dimen.friend_photo_heigth));
		// 设置加载等待的图片
		nImageWorker.setLoadingImage(R.drawable.user_def_bg);
		nImageWorker.setImageCache(new ImageCache(getActivity(), cacheParams));
	}

	// 天的滚动条适配器
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		// Count of days to be shown
		private final int daysCount = 30;

		/**
		 * Constructor
		 */
		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			setItemTextResource(R.id.time2_monthday);
			// Each pass clones calendar so the caller's instance stays unchanged, then adds i
			// days. DAY_OF_YEAR rolls into the next month or year, so i = 0 is today and i = 29 is
			// 29 days later.
			for (int i = 0; i < daysCount; i++) {
				Calendar calCopy = (Calendar) calendar.clone();
				day = i;
				calCopy.add(Calendar.DAY_OF_YEAR, day);
				date.add(sdf.format(calCopy.getTime()) + "");
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view
					.findViewById(R.id.time2_monthday);
			// The text comes straight from the shared date list at the same index, not from
			// getItemText.
			monthday.setText(date.get(index));
			
			monthday.setTextColor(0xff111111);
			
			return view;
		}

		@Override
		public int getItemsCount() {
			// Fixed at 30, which matches the number of dates the constructor adds.
			return daysCount;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Left empty because getItem sets the text itself.
			return "";
		}

	}
	/**
	 * Calls the invite API off the UI thread and stores the reply in baseResponse. It always
	 * reports OK, so success is judged by whether the reply is null.
	 */
	private class SumitInviteTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(getActivity(),"http://www.server.example/?");
			baseResponse=api.sendInvite(merchantId,number,room,tel,time);
			return TaskResult.OK;
		}
		
	}
	/**
	 * Set in an instance initializer, so the listener exists before any submit click uses it.
	 */
	private TaskListener listener;
	{
		listener =new TaskListener() {
			ProgressDialog dialog;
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
				// The getActivity() check skips the toast when the fragment is no longer attached
				// after the task ends.
				if (task instanceof SumitInviteTask && getActivity() != null) {
					if (result==TaskResult.OK) {
						// A non-null reply shows the server's message; null shows a prompt to
						// check the network.
						if (baseResponse!=null) {
							Toast.makeText(getActivity(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();;
						}else {
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();;
						}
					}
				}
			}
			
			@Override
			public void onCancelled(GenericTask task) {
				
			}
		};
	}
}
