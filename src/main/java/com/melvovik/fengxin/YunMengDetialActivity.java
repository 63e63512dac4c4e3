/*
 * Shows one dream post by id. onCreate reads the post id and poster number from the intent extras,
 * builds the list header and footer, and starts a background fetch whose result a shared
 * TaskListener writes into the views. The operate button opens a popup to like, comment on or
 * share the post, and the delete button asks for confirmation before removing it. The three tasks
 * store their responses in the detialResponse and baseResponse fields, which the listener reads in
 * onPostExecute after each background step. onDestroy recycles the cached post bitmaps.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.YunMengDetialExtraData;
import com.melvovik.data.YunMengDetialResponse;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DreamDetailListAdapter;

public class YunMengDetialActivity extends YoumengBaseActivity{
	private Context mContext;
	/**
	 * Holds the same extra as number; it is passed to the share helper together with mType.
	 */
	private String mNunber;
	private String mType;
	/**
	 * Post id used by every task, by the comment screen and in the share link.
	 */
	private String SomniationId;
	private String number;
	private TextView yunmeng_detail_name,yunmeng_detail_date,yunmeng_detail_content,yunmeng_detail_priase_text,
	yunmeng_detail_commit_text,yunmeng_detail_meng_name;
	private ImageView yunmeng_detail_portrait;
	private ListView yunmeng_detail_photo;
	private Button yunmeng_detail_delete_btn,yunmeng_detail_operate;
	RelativeLayout personal_layout;
	/**
	 * Set only when the detail fetch returns code "200"; clear() uses it to find which bitmaps to
	 * recycle.
	 */
	private YunMengDetialExtraData data;
	DreamDetailListAdapter adapter =null;
	private ImageResizer mImageWorker;
	/**
	 * Written as "1" just before a like task runs; SomniationCommTask reads it on the background
	 * thread.
	 */
	private String type;
	//屏幕参数
	private Display display;
	private BaseResponse baseResponse;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunmengdetail);
		// The launching intent must carry extras holding SomniationId and number, since getExtras
		// returns null when there are none.
		Bundle bundle = getIntent().getExtras();
		SomniationId = bundle.getString("SomniationId");
		number = bundle.getString("number");
		
		mContext = YunMengDetialActivity.this;
		mNunber = bundle.getString("number");
		mType = "ACTION_SOMNIATION_SHARE";
		// Kept so the image adapter can size pictures to the screen width.
		display = getWindowManager().getDefaultDisplay();
		// Must run before the detail result arrives, because onPostExecute loads the portrait
		// through mImageWorker.
		initImageLoader();
		personal_layout = (RelativeLayout)findViewById(R.id.personal_layout);
		yunmeng_detail_operate = (Button)findViewById(R.id.yunmeng_detail_operate);
		yunmeng_detail_delete_btn = (Button)findViewById(R.id.yunmeng_detail_delete_btn);
		yunmeng_detail_name = (TextView)findViewById(R.id.yunmeng_detail_name);
		yunmeng_detail_date = (TextView)findViewById(R.id.yunmeng_detail_date);
		yunmeng_detail_portrait = (ImageView)findViewById(R.id.yunmeng_detail_portrait);
		yunmeng_detail_photo = (ListView)findViewById(R.id.yunmeng_detail_photo);
		//头部
		View heard = LayoutInflater.from(YunMengDetialActivity.this).inflate(
				R.layout.yunmeng_detail_list_head, null);
		yunmeng_detail_meng_name=(TextView)heard.findViewById(R.id.yunmeng_detail_meng_name);
		// Header and footer are added before setAdapter is called in onPostExecute; older ListView
		// versions reject a header added after the adapter is set.
		yunmeng_detail_photo.addHeaderView(heard);
		//尾部
		View footer = LayoutInflater.from(YunMengDetialActivity.this).inflate(
				R.layout.yunmeng_detail_list_footer, null);
		yunmeng_detail_content=(TextView)footer.findViewById(R.id.yunmeng_detail_content);
		yunmeng_detail_priase_text=(TextView)footer.findViewById(R.id.yunmeng_detail_priase_text);
		yunmeng_detail_commit_text=(TextView)footer.findViewById(R.id.yunmeng_detail_commit_text);
		yunmeng_detail_photo.addFooterView(footer);
		//请求网络
		YunmengDetailTask detailTask = new  YunmengDetailTask();
		detailTask.setListener(listener);
		detailTask.execute();
		
		yunmeng_detail_operate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				btnOperate(personal_layout);
				// The popup's dismiss listener in btnOperate restores the normal background.
				yunmeng_detail_operate.setBackgroundResource(R.drawable.love_more_cancle_btn);
			}
			
		});
		// One builder is shared by all clicks, and each click sets its message and buttons again
		// before creating a new dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YunMengDetialActivity.this);
		// 删除
		yunmeng_detail_delete_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The delete request runs only from the positive button; the
								// negative button just lets the dialog close.
								RemovecSomniationTask removecSomniationTask = new RemovecSomniationTask();
								removecSomniationTask.setListener(listener);
								removecSomniationTask.execute();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();
			}
		});
		//头像点击
		yunmeng_detail_portrait.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The profile screen gets the number from the launching intent, not from the
				// fetched post.
				Intent intent = new Intent(mContext,
						UserInfoActivity.class);
				intent.putExtra("number", number);
				mContext.startActivity(intent);
			}
		});
	}
	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {
		// Portraits are decoded at 80 by 80, and the placeholder shows until each one loads.
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
	}
	/**
	 * 更多操作
	 * @param parent
	 */
	private String shareUrl;
	private PopupWindow popupWindow;
	/**
	 * Builds a fresh popup on every call and shows it below parent, dismissing when the user
	 * touches outside it.
	 */
	public void btnOperate(View parent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.taste_detail_oprate_menu_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				yunmeng_detail_operate.setBackgroundResource(R.drawable.love_more_ok_btn);
			}
		});
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_menu_pop_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(parent, 0, 0);

		LinearLayout travel_praise_layout = (LinearLayout) view
				.findViewById(R.id.travel_praise_layout);
		LinearLayout travel_commit_layout = (LinearLayout) view
				.findViewById(R.id.travel_commit_layout);
		LinearLayout travel_share_layout = (LinearLayout) view
				.findViewById(R.id.travel_share_layout);
		final TextView travel_praise = (TextView) view
				.findViewById(R.id.travel_praise);
		TextView travel_commit = (TextView) view
				.findViewById(R.id.travel_commit);
		TextView travel_share = (TextView) view.findViewById(R.id.travel_share);
		// Before the detail fetch completes this is null, so the heart keeps its default look.
		// Only isZan "1" shows it pressed.
		YunMengDetialExtraData data = detialResponse != null ? detialResponse.getExtraData() : null;
		if(data != null && !data.getIsZan().equals("0"))
		{
			if(data.getIsZan().equals("1"))
			{
				travel_praise.setBackgroundResource(R.drawable.xin_press);
			}
		}
		// 赞
		travel_praise_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The login flag comes from shared preferences. When the user is not logged in,
				// the login flow opens and the popup stays up.
				if (MelvoVikApplication.mPrefs.getBoolean("login",
						false)) {
					popupWindow.dismiss();
					type = "1";
					SomniationCommTask CommTask = new SomniationCommTask();
					CommTask.setListener(listener);
					CommTask.execute();
					// The heart is marked pressed at once, before the server answers.
					travel_praise.setBackgroundResource(R.drawable.xin_press);
				} else {
					Util.Login(mContext);
				}
			}
		});
		// 评论
		travel_commit_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent(YunMengDetialActivity.this,
						YunMengCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SomniationId", SomniationId);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		// 分享
		travel_share_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				String url = "http://im.app.example/controllers/somniation/getonesomniationdetail.php?id="
						+ SomniationId;
				String mText = "如果你有梦需要解答，或者有好梦需要分享给大家，你也可以在这尽情畅谈（示例应用）！！"
						+ url;
				SSlShareUtil shareUtil = new SSlShareUtil(
						YunMengDetialActivity.this);
				// shareUrl may still be null here, for example when the post has no images.
				shareUtil.btnShare(travel_share_layout, mText, shareUrl, url,
						mNunber, mType);
			}
		});
	}
	/**
	 * 请求网络
	 */
	private TaskListener listener = new TaskListener() {
		// Shown only for the detail task, and dismissed only when that task reports OK.
		ProgressDialog dialog;
		public void onPreExecute(GenericTask arg0) {
			if (arg0 instanceof YunmengDetailTask) {
				dialog = ProgressDialog.show(YunMengDetialActivity.this, "正在加载",
						"请等候...");
				dialog.setCancelable(true);
			}

		}

		public void onProgressUpdate(GenericTask arg0, Object arg1) {
		}

		public String getName() {
			return null;
		}

		public void onPostExecute(GenericTask arg0, TaskResult arg1) {
			// All three tasks always return OK, so a failed request shows up as a null response
			// and the "check network" toast.
			if (arg0 instanceof YunmengDetailTask && arg1 == TaskResult.OK) {
				dialog.dismiss();
				if (detialResponse!=null) {
						if (detialResponse.getCode().equals("200")) {
							data = detialResponse.getExtraData();
							// Carriage returns in the stored text become newlines so line breaks
							// show in the TextView.
							yunmeng_detail_content.setText(data.getDream().replaceAll("\r", "\n"));
							yunmeng_detail_name.setText(data.getNickName());
							yunmeng_detail_date.setText(data.getTime());
							mImageWorker.loadImage("http://file.app.example/uploads/head/100X100/"+data.getPortrait(),
									yunmeng_detail_portrait, 8);
							yunmeng_detail_priase_text.setText(data.getZanCount());
							yunmeng_detail_commit_text.setText(data.getReview());
							yunmeng_detail_meng_name.setText("梦中情人  "+data.getName());
							adapter = new DreamDetailListAdapter(
									YunMengDetialActivity.this, data.getImg(),display.getWidth()-80);
							if(data.getImg()!=null&&data.getImg().size()>0){
								shareUrl = "http://file.app.example/uploads/somniation/500X500/"
								+ data.getImg().get(0);
							}
							yunmeng_detail_photo.setAdapter(adapter);
						} else {
							Toast.makeText(YunMengDetialActivity.this,
									detialResponse.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}else {
						Toast.makeText(YunMengDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
				}
			}
			// The server message is always shown. On code "200" the activity closes with result
			// 20001 so the caller can react to the deletion.
			if (arg0 instanceof RemovecSomniationTask && arg1 == TaskResult.OK) {
				if (baseResponse!=null) {
					Toast.makeText(YunMengDetialActivity.this, baseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
					if (baseResponse.getCode().equals("200")) {
						setResult(20001);
						finish();
					} else {
						Toast.makeText(YunMengDetialActivity.this,
								detialResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}else {
					Toast.makeText(YunMengDetialActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reports the like result. baseResponse is shared with the delete task and holds
			// whichever response was written last.
			if (arg0 instanceof SomniationCommTask) {
				if (arg1 == TaskResult.OK) {
					if (baseResponse != null) {
						Toast.makeText(YunMengDetialActivity.this,
								baseResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(YunMengDetialActivity.this,
								detialResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(YunMengDetialActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		}

		public void onCancelled(GenericTask arg0) {

		}
	};
	/**
	 * Written on the background thread by YunmengDetailTask, then read by the listener and by
	 * btnOperate on the UI thread.
	 */
	private YunMengDetialResponse detialResponse;
	/**
	 * 梦话轩网络请求
	 */
	private class YunmengDetailTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Each task builds its own api object against the same base address and keeps only the
			// parsed response.
			MelvovikApi api = new MelvovikApi(YunMengDetialActivity.this, "http://www.app.example/?");
			detialResponse = api.getonesomniationdetail(SomniationId);
			return TaskResult.OK;
		}
	}

	/**
	 * 梦话轩评论网络请求
	 */
	private class SomniationCommTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunMengDetialActivity.this, "http://www.app.example/?");
			// Sends the type value set by the like click together with the post id.
			baseResponse = api.somniationComm(SomniationId, type);
			return TaskResult.OK;
		}
	}

	/**
	 * 梦话轩个人删除网络请求
	 */
	private class RemovecSomniationTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunMengDetialActivity.this, "http://www.app.example/?");
			baseResponse = api.removemySomniation(SomniationId);
			return TaskResult.OK;
		}
	}
	/**
	 * 返回
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}
	
	public void onDestroy(){
		// Bitmaps are freed before the activity's own teardown in super.onDestroy.
		clear();
		super.onDestroy();
	}
	// 回收图片
	private void clear() {
		// 内存回收
		if (data!=null&&data.getImg()!=null&&data.getImg().size()>0) {
			// The cache is keyed by the same 500X500 URL form used for shareUrl, so each post
			// image is looked up by that key.
			ImageCache imageChache = adapter.getImageChache();
			for (int i = 0; i <data.getImg().size(); i++) {
				if (("http://file.app.example/uploads/somniation/500X500/" + data
						.getImg().get(i)) != null) {
					Bitmap bit = imageChache
							.getBitmapFromMemCache("http://file.app.example/uploads/somniation/500X500/"
								+ data.getImg().get(i));
					if (bit != null) {
						// The bitmap is recycled and then dropped from the memory cache, so the
						// cache never hands a recycled bitmap to another view.
						bit.recycle();
						imageChache
								.remove("http://file.app.example/uploads/somniation/500X500/"
										+ data.getImg()
												.get(i));
					}
				}
			}
		}
		// Asks the runtime to collect memory once the bitmaps have been released.
		System.gc();
	}
}
