/*
 * Shows a member's event page and lets them throw a ball to another member. The page shows the
 * portrait, name, points, remaining throw count and a goods grid. onCreate starts two background
 * tasks keyed by the stored "number" preference: one loads the page detail and one loads the
 * pursuer list. Each task stores its response in an activity field, and one shared TaskListener
 * reads that field in onPostExecute, choosing the branch by task type. Throwing chains popups:
 * popWindow1 picks a pursuer or searches a typed number, popWindow2 and popWindow3 confirm and
 * start the throw, and popWindow4 or popWindow5 report the outcome. The chosen member number
 * travels through the `number` field, which the search and throw tasks read.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveActivityDetailResponse;
import com.melvovik.data.LoveActivityGoodsData;
import com.melvovik.data.LoveHelpGetPursueData;
import com.melvovik.data.LoveHelpGetPursueResponse;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.data.SearchMemberIdData;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveEventGirlAdapter;
import com.melvovik.ui.adapter.LoveEventPaoXiuqiuAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveEventGirlDetailActivity extends YoumengBaseActivity {
	Button getIntegral;
	ImageView love_event_protrait;
	TextView love_event_name;
	TextView love_event_integral_num;
	TextView love_event_xiuqiu_num;
	Button love_event_paoxiuqiu;
	ScrollerGridView love_event_girl_listview;
	LoveEventGirlAdapter girlAdapter;
	/**
	 * Pursuer list shown in popWindow1; filled only by the pursuer task's "200" response via
	 * addAll, and that task runs once, from onCreate.
	 */
	List<LoveHelpGetPursueData> datas = new ArrayList<LoveHelpGetPursueData>();
	/**
	 * Goods list from the detail response; clear() walks it again to rebuild the image cache keys
	 * it recycles.
	 */
	List<LoveActivityGoodsData> gdatas;
	private Context mContext;
	/**
	 * Serves all four task types; results arrive through the response fields below rather than
	 * through TaskResult, so each branch reads the field its own task wrote.
	 */
	private TaskListener taskListener = new TaskListener() {
		// Created in onPreExecute only for the detail task and dismissed when that task finishes
		// with OK.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask taskxiu, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask taskx) {
			// Only the detail load shows a progress dialog; search, pursuer and throw tasks run
			// without one.
			if (taskx instanceof GetHelpEventDetailTask) {
				dialog = ProgressDialog
						.show(mContext,
								mContext.getResources().getString(
										R.string.get_data),
								mContext.getResources().getString(
										R.string.jiazaishing));
				dialog.setCancelable(true);

			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask arg0, TaskResult arg1) {
			if (arg0 instanceof GetHelpEventDetailTask
					&& arg1 == TaskResult.OK) {
				dialog.dismiss();
				// A null detail response is reported to the user as a network problem with a short
				// toast.
				if (reActivityDetailResponse != null) {
					mImageWorker
							.loadImage(
									"http://file.demo-host.example/uploads/head/200X200/"
											+ reActivityDetailResponse
													.getExtraData()
													.getMemberInfo()
													.getPortrait(),
									love_event_protrait);
					love_event_name
							.setText(reActivityDetailResponse.getExtraData()
									.getMemberInfo().getNickName()
									+ "(" + reActivityDetailResponse
									.getExtraData().getMemberInfo()
									.getNumber() + ")");
					love_event_integral_num.setText(reActivityDetailResponse
							.getExtraData().getMemberInfo().getPoint() + "");
					love_event_xiuqiu_num.setText(reActivityDetailResponse
							.getExtraData().getPaoXiuqiu() + "");
					// The throw button is enabled only for a positive count: 1 gives an enabled
					// button with love_event_windowpop_btn, 0 gives a disabled one with
					// love_event_enable_bg.
					if(Integer.valueOf(reActivityDetailResponse
							.getExtraData().getPaoXiuqiu())>0){
						love_event_paoxiuqiu.setEnabled(true);
						love_event_paoxiuqiu.setBackgroundResource(R.drawable.love_event_windowpop_btn);
					}else{
						love_event_paoxiuqiu.setEnabled(false);
						love_event_paoxiuqiu.setBackgroundResource(R.drawable.love_event_enable_bg);
					}
					gdatas = reActivityDetailResponse.getExtraData().getGoods();
					// The adapter is built from the goods, the member's points parsed to an int,
					// and itemWidth computed in onCreate, so initImageLoader and the width must be
					// ready before this runs.
					girlAdapter = new LoveEventGirlAdapter(mContext,
							gdatas, Integer
									.valueOf(reActivityDetailResponse
											.getExtraData().getMemberInfo()
											.getPoint()), itemWidth);
					love_event_girl_listview.setAdapter(girlAdapter);
					// The received-ball data is handed to the adapter after it is attached to the
					// grid.
					girlAdapter.setUserData(reActivityDetailResponse
							.getExtraData().getGetXiuqiu());
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			if (arg0 instanceof GetHelpEventGetPauseTask
					&& arg1 == TaskResult.OK) {
				if (getPursueResponse != null) {
					// Pursuers are appended only on code "200"; any other code is ignored without
					// a message, leaving popWindow1 with an empty list.
					if (getPursueResponse.getCode().equals("200")) {
						datas.addAll(getPursueResponse.getExtraData().getData());
					}
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			if (arg0 instanceof GetHelpEventPaoxiuqiuTask
					&& arg1 == TaskResult.OK) {
				
				if (baseResponse != null) {
					// On "200" the success popup shows and the count is forced to "0" with the
					// button disabled, matching the single chance announced in popWindow3; other
					// codes show the failure popup with the server's message.
					if (baseResponse.getCode().equals("200")) {
						popWindow4(love_event_paoxiuqiu, true, "");
						love_event_xiuqiu_num.setText("0");
						love_event_paoxiuqiu.setEnabled(false);
						love_event_paoxiuqiu.setBackgroundResource(R.drawable.love_event_enable_bg);
					} else {
						popWindow4(love_event_paoxiuqiu, false,
								baseResponse.getMessage());
					}
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			if (arg0 instanceof SearchFriendsTask && arg1 == TaskResult.OK) {
				if (memberIDResponse != null) {
					// On "200" the found member goes to the confirm popup; any other code opens
					// the not-found popup. The number field already holds the typed value, so a
					// later throw targets it.
					if (memberIDResponse.getCode().equals("200")) {
						SearchMemberIdData d = memberIDResponse.getExtraData();
						popWindow2(love_event_paoxiuqiu, d.getPortrait(),
								d.getNickName(), d.getNumber());
					} else {
						popWindow5(love_event_paoxiuqiu);
					}
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		public void onCancelled(GenericTask arg0) {

		}
	};
	/**
	 * Response fields are written on the task's background thread and read on the UI thread in
	 * onPostExecute.
	 */
	BaseResponse baseResponse;
	LoveHelpGetPursueResponse getPursueResponse;
	SearchMemberIDResponse memberIDResponse;
	LoveActivityDetailResponse reActivityDetailResponse;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_new_event_girldetail);
		mContext = this;
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		defaultDisplay.getMetrics(dm);
		// Half the screen width in pixels, e.g. 1080 wide gives 540; passed to the goods adapter.
		itemWidth = dm.widthPixels / 2;
		// Must run before the tasks start, because the detail branch of the listener loads the
		// portrait through mImageWorker.
		initImageLoader();
		getIntegral = (Button) findViewById(R.id.getIntegral);
		getIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoveEventGirlDetailActivity.this,
						LoveEventGetIntegralActivity.class);
				startActivity(intent);
			}
		});

		love_event_protrait = (ImageView) findViewById(R.id.love_event_protrait);
		love_event_name = (TextView) findViewById(R.id.love_event_name);
		love_event_integral_num = (TextView) findViewById(R.id.love_event_integral_num);
		love_event_xiuqiu_num = (TextView) findViewById(R.id.love_event_xiuqiu_num);
		love_event_paoxiuqiu = (Button) findViewById(R.id.love_event_paoxiuqiu);
		love_event_girl_listview = (ScrollerGridView) findViewById(R.id.love_event_girl_listview);
		
		// 让网格不抢焦点，避免页面自动滚动到网格处
		love_event_girl_listview.clearFocus(); 
		love_event_girl_listview.setFocusable(false);
		// The two fetches run independently; if the throw button is tapped before the pursuer task
		// finishes, datas is still empty and popWindow1 hides the grid.
		GetHelpEventDetailTask eventDetailTask = new GetHelpEventDetailTask();
		eventDetailTask.setListener(taskListener);
		eventDetailTask.execute();

		GetHelpEventGetPauseTask eventGetPauseTask = new GetHelpEventGetPauseTask();
		eventGetPauseTask.setListener(taskListener);
		eventGetPauseTask.execute();
		
				
				// Starts the throw flow; the detail branch disables this button when no throws
				// remain.
				love_event_paoxiuqiu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow1(love_event_paoxiuqiu);
					}
				});
		
	}

	private class GetHelpEventDetailTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The API object takes a null second argument here; the task returns OK
			// unconditionally, so the listener detects failure only by a null response field.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			reActivityDetailResponse = melvovikApi
					.loveActivityDetail(MelvoVikApplication.mPrefs.getString(
							"number", ""));
			return TaskResult.OK;
		}

	}

	private class GetHelpEventGetPauseTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			getPursueResponse = melvovikApi
					.getPursue(MelvoVikApplication.mPrefs.getString(
							"number", ""));
			return TaskResult.OK;
		}

	}

	/**
	 * Sends the throw for whatever the number field holds, set earlier by a grid pick or a typed
	 * search in popWindow1.
	 */
	private class GetHelpEventPaoxiuqiuTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			baseResponse = melvovikApi.loveLike(number);
			return TaskResult.OK;
		}

	}
	
	private class SearchFriendsTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Unlike the other tasks, the search passes an explicit base address as the API's
			// second argument.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.demo-host.example/?");
			memberIDResponse = melvovikApi.searchMemberId(number);
			return TaskResult.OK;
		}

	}

	// 选择跑修邱的人
	private void popWindow1(View parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.love_event_paoxiuqiu_select_pop, null);
		// Each popup is built fresh, fills the whole screen and is centred on parent; focusable so
		// the EditText can take typed input.
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);
		// 允许焦点
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 显示popupWindow
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		final EditText love_event_edit = (EditText) view
				.findViewById(R.id.love_event_edit);
		TextView love_event_tip=(TextView) view
				.findViewById(R.id.love_event_tip);
		GridView love_event_friend_listview = (GridView) view
				.findViewById(R.id.love_event_paoxiuqiu_listview);
		// With no pursuers, both the grid and its tip are hidden, leaving only the number entry
		// and the buttons.
		if (datas.size() > 0) {
			LoveEventPaoXiuqiuAdapter eventXiuqiuAdapter = new LoveEventPaoXiuqiuAdapter(
					mContext, datas);
			love_event_friend_listview.setAdapter(eventXiuqiuAdapter);
		}else{
			love_event_friend_listview.setVisibility(View.GONE);
			love_event_tip.setVisibility(View.GONE);
		}
		love_event_friend_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						popupWindow.dismiss();
						// The field is set before opening popWindow2 because the throw task later
						// reads the field, not the popup's parameter.
						number = datas.get(arg2).getNumber();
						popWindow2(love_event_paoxiuqiu, datas.get(arg2)
								.getPortrait(), datas.get(arg2).getNickName(),
								datas.get(arg2).getNumber());
					}
				});

		Button love_pop_ok = (Button) view.findViewById(R.id.love_pop_ok);
		love_pop_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// The typed text is trimmed and stored before searching, so a successful search
				// followed by confirmation throws to this number; empty input is sent to the
				// search unchanged.
				number = love_event_edit.getText().toString().trim();
				SearchFriendsTask searchFriendsTask = new SearchFriendsTask();
				searchFriendsTask.setListener(taskListener);
				searchFriendsTask.execute();
			}
		});
		Button love_pop_cancle = (Button) view.findViewById(R.id.love_pop_cancle);
		love_pop_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	//2.选择跑修邱人对话框
		private void popWindow2(View parent,final String portrait,final String nickName,final String number) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.love_event_paoxiuqiu_friend_pop, null);
			final PopupWindow popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(view);
			// 允许焦点
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			// 显示popupWindow
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			final ImageView love_send_protaint=(ImageView) view.findViewById(R.id.love_send_protaint);
			TextView love_send_name=(TextView) view.findViewById(R.id.love_send_name);
			TextView love_send_number=(TextView) view.findViewById(R.id.love_send_number);
			Button love_pop_ok=(Button) view.findViewById(R.id.love_pop_ok);
			Button love_pop_cancle=(Button) view.findViewById(R.id.love_pop_cancle);
			
			// Popups use the 100X100 portrait folder, while the page header uses 200X200.
			mImageWorker.loadImage("http://file.demo-host.example/uploads/head/100X100/" + portrait, love_send_protaint);
			love_send_name.setText(nickName);
			love_send_number.setText("("+number+")");
			love_pop_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					// Confirmation moves on to the final reminder popup, passing the same member
					// details through.
					popWindow3(parent, portrait, nickName, number);
				}
			});
			love_pop_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		//3.跑人的提醒确定对话框
		private void popWindow3(View parent,String portrait,String nickName,String number) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.love_event_paoxiuqiu_pao_pop, null);
			final PopupWindow popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(view);
			// 允许焦点
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			// 显示popupWindow
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			ImageView love_send_protaint=(ImageView) view.findViewById(R.id.love_send_protaint);
			TextView love_send_name=(TextView) view.findViewById(R.id.love_send_name);
			TextView love_send_integral=(TextView) view.findViewById(R.id.love_send_integral);
			Button love_pop_ok=(Button) view.findViewById(R.id.love_pop_ok);
			Button love_pop_cancle=(Button) view.findViewById(R.id.love_pop_cancle);
			
			mImageWorker.loadImage("http://file.demo-host.example/uploads/head/100X100/" + portrait, love_send_protaint);
			// The parameter number here shadows the field and is used only for display; the throw
			// task reads the field, which the callers set to the same value.
			love_send_name.setText(nickName+"("+number+")");
			love_send_integral.setText(getResources().getString(R.string.you_have_one_chance));
			love_pop_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					// The only place the throw task is started, after two confirmations.
					GetHelpEventPaoxiuqiuTask eventPaoxiuqiuTask = new GetHelpEventPaoxiuqiuTask();
					eventPaoxiuqiuTask.setListener(taskListener);
					eventPaoxiuqiuTask.execute();
				}
			});
			love_pop_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		
		//反馈跑人结果
		private void popWindow4(View parent,boolean success,String tips) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.love_event_send_tip_pop, null);
			final PopupWindow popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(view);
			// 允许焦点
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			// 显示popupWindow
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			ImageView love_send_img=(ImageView) view.findViewById(R.id.love_send_img);
			TextView love_send_tip=(TextView) view.findViewById(R.id.love_send_tip);
			TextView love_send_tip1=(TextView) view.findViewById(R.id.love_send_tip1);
			if(success){
				love_send_img.setBackgroundResource(R.drawable.love_event_send_seccess);
				// On success the tip text width is fixed at 350 pixels.
				love_send_tip.setWidth(350);
				love_send_tip.setText(getResources().getString(R.string.pao_xiuqiu_success));
			}else{
				love_send_img.setBackgroundResource(R.drawable.love_event_send_faith);
				love_send_tip.setText(getResources().getString(R.string.pao_xiuqiu_faith));
				// The second tip line stays hidden unless the throw failed; it then shows the
				// server message passed in tips.
				love_send_tip1.setText(tips);
				love_send_tip1.setVisibility(View.VISIBLE);
			}
			
			Button love_pop_ok=(Button) view.findViewById(R.id.love_pop_ok);
			love_pop_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		}
		
		//-----------搜索不到人
		private void popWindow5(View parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.love_event_paoxiuqiu_search_no_pop, null);
			final PopupWindow popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(view);
			// 允许焦点
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			// 显示popupWindow
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// The not-found popup offers only a cancel button, so the user must start again from
			// the throw button to retry.
			Button love_pop_cancle=(Button) view.findViewById(R.id.love_pop_cancle);
			love_pop_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		}
		
	/**
	 * Does nothing beyond the base class; data is loaded only once, in onCreate.
	 */
	protected void onResume() {
		super.onResume();

	}

	/**
	 * One loader shared by the page header and every popup portrait.
	 */
	private ImageResizer mImageWorker;
	/**
	 * Set in onCreate before any task starts; read when the goods adapter is built.
	 */
	int itemWidth;
	ImageCache imageCache = null;
	/**
	 * Target member number shared by the popup flow and the search and throw tasks.
	 */
	private String number;

	// 图片加载与缓存配置
	private void initImageLoader() {
		// The cache name distinguishes this page's image cache from the other image caches the app
		// creates.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveeventgirl");

		// 为这个图像缓存获得内存限制并设置当前活动的一个内存缓存大小的百分比
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(mContext) / 16;

		// The memory cache gets a sixteenth of the app's memory class in bytes, e.g. a class of 64
		// gives 1024*1024*64/16 = 4,194,304 bytes.
		imageCache = new ImageCache(mContext, cacheParams);
		// The ImageWorker takes care of loading images into our ImageView
		// children asynchronously
		mImageWorker = new ImageFetcher(mContext,
				(int) getResources().getDimension(R.dimen.upload_width));
		// This drawable shows in each ImageView until its download completes.
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the base class tears the activity down.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Runs only if the detail load created the goods list and adapter; otherwise nothing was
		// cached and only the GC request remains.
		if (gdatas != null && girlAdapter != null) {
			ImageCache sl = girlAdapter.getImageChache();
			for (int i = 0; i < gdatas.size(); i++) {
				// Keys are rebuilt from the goods image names under the helplove images folder; a
				// found bitmap is recycled and its entry removed so no later lookup returns a
				// recycled bitmap.
				Bitmap bitmap = sl
						.getBitmapFromMemCache("http://file.demo-host.example/imThemes/views/helplove/images/"
								+ gdatas.get(i).getImage());
				if (bitmap != null) {
					bitmap.recycle();
					sl.remove("http://file.demo-host.example/imThemes/views/helplove/images/"
							+ gdatas.get(i).getImage());
				}

			}
			// After the per-item cleanup, the adapter's caches are emptied as a whole.
			sl.clearCaches();
		}
		// Asks the VM to collect the memory released above; the VM may ignore the request.
		System.gc();
	}
}
