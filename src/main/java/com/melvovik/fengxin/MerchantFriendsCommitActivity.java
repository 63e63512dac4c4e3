/*
 * Shows friends' reviews of one merchant: a header filled from intent extras (name, address,
 * distance, photo) and a list filled by a background fetch of page 1 with 20 items. The background
 * tasks store their results in the response and baseResponse fields, and the shared taskListener
 * acts on them by task type when each completes. A popup collects review text; nonempty text
 * starts the submit task, and a submit answered with code "200" reloads the list. Tapping the
 * photo opens the merchant detail screen, the back key finishes with result 22222, and on destroy
 * cached portrait bitmaps are recycled.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.MerchantCommitData;
import com.melvovik.data.MerchantCommitResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantFriendsReviewAdapter;

import java.util.List;

/**
 * 朋友点评
 */  
public class MerchantFriendsCommitActivity extends YoumengBaseActivity {

	private TextView merchant_commit_num;
	private TextView merchant_title;
	private TextView merchant_distance;
	private TextView merchant_adddress;
	private ImageView merchant_photo;
	private ListView commit_listview;
	private String MerchantId;
	private MerchantCommitResponse response;
	/**
	 * Nothing in this class changes page, so each fetch here asks for the first 20 reviews.
	 */
	int page = 1;
	private List<MerchantCommitData> datas;
	private MerchantFriendsReviewAdapter yrAdapter;
	private Context mContext;
	private ImageResizer mImageWorker;
	private RelativeLayout title;

	private Button commit_public_btn;
	private PopupWindow popupWindow;
	/**
	 * Holds the trimmed popup text; the empty string means there is nothing to submit.
	 */
	private String content = "";
	private BaseResponse baseResponse;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
	/**
	 * OnCreate
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merchant_friends_commit);
		// mContext must be set before initImageLoader runs, since that method reads it for the
		// memory class and dimensions.
		mContext = this;
		// 初始化图片加载类
		initImageLoader();
		Bundle extras = getIntent().getExtras();
		MerchantId = extras.getString("MerchantId");

		merchant_commit_num = (TextView) findViewById(R.id.merchant_commit_num);
		merchant_title = (TextView) findViewById(R.id.merchant_title);
		merchant_distance = (TextView) findViewById(R.id.merchant_distance);
		merchant_adddress = (TextView) findViewById(R.id.merchant_adddress);
		merchant_photo = (ImageView) findViewById(R.id.merchant_photo);
		commit_listview = (ListView) findViewById(R.id.commit_listview);
		commit_public_btn = (Button) findViewById(R.id.commit_public_btn);
		// The review popup opens from this button's click, and the button starts hidden.
		commit_public_btn.setVisibility(View.GONE);
		merchant_title.setText(extras.getString("name"));
		merchant_adddress.setText(extras.getString("address"));
		merchant_distance.setText(extras.getString("distance") + "km");
		String imageUrl="http://files.example/uploads/merchant/300X300/"+extras.getString("photo");
		// Uses mImageWorker, so initImageLoader has to run earlier in onCreate.
		mImageWorker.loadImage(imageUrl, merchant_photo);
		title = (RelativeLayout) findViewById(R.id.title);
		 commit_public_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toCommit(title);
				
			}
		});
		 merchant_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantFriendsCommitActivity.this,
						MerchantDetialActivity.class);
				intent.putExtra("MerchantId", MerchantId);
				startActivity(intent);
				
			}
		});

		GetMerchantCommitTask getMerchantCommitTask = new GetMerchantCommitTask();
		 getMerchantCommitTask.setListener(taskListener);
		 getMerchantCommitTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化图片加载类
	 */

	private void initImageLoader() {
		// 图片初始化
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");
		// Multiplication happens before division: a memory class of 48 gives 1024 * 1024 * 48 / 3
		// = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3; // Set memory cache to 1/3 of app memory

		int mImageThumbSize = (int) mContext.getResources().getDimension(
				R.dimen.merchant_photo_heigth);
		// Both sizes read the same dimension, so thumbnails are requested square.
		int mImageThumbSize2 = (int) mContext.getResources().getDimension(
				R.dimen.merchant_photo_heigth);
		mImageWorker = new ImageFetcher(mContext, mImageThumbSize,
				mImageThumbSize2);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
	}
	
	/**
	 * 显示评论的窗口
	 */
	
	public void toCommit(View paned){
		 View contentView =LayoutInflater.from(this).inflate(R.layout.commit_pop_layout,null);
		// 创建铺满窗口的PopupWindow实例
		 popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 popupWindow.setContentView(contentView);
		 // 获取焦点
		 popupWindow.setFocusable(true); 
		 popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.commit_pop_bg_bg));
		 // 设置可以触摸弹出框以外的区域
	 
		 popupWindow.setOutsideTouchable(true);
		 popupWindow.showAtLocation(paned, Gravity.CENTER, 0, 0);
		 Button commit_ok_btn=(Button)contentView.findViewById(R.id.commit_ok_btn);
		 Button commit_cancle_btn=(Button)contentView.findViewById(R.id.commit_cancle_btn);
		 final EditText commit_content=(EditText)contentView.findViewById(R.id.commit_content);
		 commit_ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup closes on OK either way; the text is trimmed, so whitespace-only input
				// counts as empty and gets the toast instead of a submit.
				popupWindow.dismiss();
				content=commit_content.getText().toString().trim();
				if(!content.equals("")){
					MerchantCommitTask merchantCommitTask=new MerchantCommitTask();
					merchantCommitTask.setListener(taskListener);
					merchantCommitTask.execute();
				}else{
					Toast.makeText(MerchantFriendsCommitActivity.this, "请您输入内容，再点OK", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
		 commit_cancle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
	}

	private TaskListener taskListener = new TaskListener() {

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Every successful load, including the reload after a submit, replaces datas and
			// builds a new adapter.
			if (task instanceof GetMerchantCommitTask && result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas = response.getExtraData().getData();
						yrAdapter = new MerchantFriendsReviewAdapter(
								MerchantFriendsCommitActivity.this, datas);
						commit_listview.setAdapter(yrAdapter);
						// The friend count is concatenated with an empty string to turn it into
						// text.
						merchant_commit_num.setText(response.getExtraData()
								.getFriendCount() + "");
					} else {
						// A non-200 code shows the server's own message.
						Toast.makeText(MerchantFriendsCommitActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(MerchantFriendsCommitActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

				}
			}
			// Any non-null submit response shows its message, but only code "200" triggers a
			// reload of the list.
			if (task instanceof MerchantCommitTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					Toast.makeText(MerchantFriendsCommitActivity.this,
							baseResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
					if (baseResponse.getCode().equals("200")) {
						GetMerchantCommitTask getMerchantCommitTask = new GetMerchantCommitTask();
						getMerchantCommitTask.setListener(taskListener);
						getMerchantCommitTask.execute();
					}
				} else {

					Toast.makeText(MerchantFriendsCommitActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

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

	private class GetMerchantCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MerchantFriendsCommitActivity.this,
					null);
			// Requests page page with 20 reviews per page.
			response = api.getFriendReview(MerchantId, page, 20);

			return TaskResult.OK;
		}
	}

	private class MerchantCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			new MelvovikApi(MerchantFriendsCommitActivity.this, null);

			return TaskResult.OK;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The result code is set before finishing so the caller receives it on a back-key
			// exit; the return button finishes without setting one.
			setResult(22222);
			finish();
		}
		// The event is still passed on to the superclass after finish is requested.
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		
		clear();
		super.onDestroy();
	}

	/**
	 * 清理资源
	 */

	private void clear() {
		// A non-null datas means the same branch also created yrAdapter, whose cache is used here.
		if (datas != null) {
			ImageCache imgcache=yrAdapter.getImageChache();
			for(int m=0 ;m<datas.size();m++){
				// Each bitmap found under a review's portrait key is recycled and its cache entry
				// removed, then all caches are cleared.
				Bitmap memerBitmap=imgcache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"+ datas.get(m).getPortrait());
				if(memerBitmap!=null){
					memerBitmap.recycle();
					imgcache.remove("http://files.example/uploads/head/100X100/"+ datas.get(m).getPortrait());
				}
			}
			imgcache.clearCaches();
		}

		// Asks the runtime for a garbage collection after the cache entries are released.
		System.gc();
	}
}
