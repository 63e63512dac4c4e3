/*
 * Shows one cloud postcard, chosen by the "letterId" extra. onCreate wires the views and loaders,
 * then starts CouldDetailDiaryTask. The shared listener fills the title, content, name, portrait
 * and paper image from postCardDetailResponse. Delete asks for confirmation, then
 * DeletePostCardTask removes the item by data's parentId, and the same listener shows the reply.
 * The tasks hand results back through the fields baseResponse and postCardDetailResponse. data
 * stays null until a load returns "200", and onDestroy recycles its bitmaps.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PostCardDetailExtraData;
import com.melvovik.data.PostCardDetailResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

/**
 * 云描详情明信片界面
 * 
 */
public class YunmiaoDiaryPostDetialActivity extends YoumengBaseActivity {
	private BaseResponse baseResponse;
	private PostCardDetailResponse postCardDetailResponse;
	private PostCardDetailExtraData data;
	private TextView date_postcard_titile;
	private TextView date_postcard_content;
	private Button date_postcard_delete;
	private ImageView yunmiao_detail_photo;
	private String letterId;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	private Display display;
	private TextView postcard_detail__name;
	private ImageView postcard_detail_portrait;
	private Context mContext;
	public final static int Diary_post_REFLESH = 11100;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yundatedetail_postcard);
		// The caller must supply an extras bundle holding "letterId"; with no extras, getExtras()
		// returns null and this line throws.
		letterId = getIntent().getExtras().getString("letterId");
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		// Runs after display is set, because the paper loader is sized from the display width.
		initImageLoader();
		date_postcard_delete = (Button) findViewById(R.id.date_postcard_delete);
		date_postcard_titile = (TextView) findViewById(R.id.date_postcard_titile);
		date_postcard_content = (TextView) findViewById(R.id.date_postcard_content);
		postcard_detail__name = (TextView) findViewById(R.id.date_postcard_detail_name);
		postcard_detail_portrait = (ImageView) findViewById(R.id.date_postcard_detail_portrait);
		yunmiao_detail_photo = (ImageView) findViewById(R.id.date_postcard_detail_photo);
		// The builder is shared across clicks; each click sets its message and buttons again
		// before showing a new dialog.
		final Builder builder = new AlertDialog.Builder(this);
		date_postcard_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Here the null check sits inside the confirm button, so the
								// dialog still appears before loading finishes but confirming does
								// nothing.
								if (data == null) {
									return;
								}
								DeletePostCardTask deleteLettersTask = new DeletePostCardTask();
								// Shares the load listener; onPreExecute shows a progress dialog
								// only for CouldDetailDiaryTask.
								deleteLettersTask.setListener(listener);
								deleteLettersTask
										.execute(new TaskParams[0]);
							}
						});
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
		// The load starts after the delete listener is set.
		CouldDetailDiaryTask detailDiaryTask = new CouldDetailDiaryTask();
		detailDiaryTask.setListener(listener);
		detailDiaryTask.execute(new TaskParams[0]);
		postcard_detail_portrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data == null) {
					return;
				}
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				// The member id comes from the response that also set data, so the guard above
				// covers it.
				intent.putExtra("number", postCardDetailResponse
						.getExtraData().getMemberId());
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Handles both tasks through instanceof. The progress dialog exists only once the detail task
	 * has started.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof CouldDetailDiaryTask) {
				dialog = ProgressDialog.show(mContext, "正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			// Tasks always return OK: a null baseResponse gives a network toast, and otherwise the
			// server message is shown.
			if (task instanceof DeletePostCardTask && result == TaskResult.OK) {
				// 处理删除后的结果
				if (baseResponse != null) {
					Toast.makeText(mContext, baseResponse.getMessage(),
							Toast.LENGTH_LONG).show();
					if (baseResponse.getCode().equals("200")) {
						// Only code "200" returns result 20001 to the caller and closes the
						// screen.
						setResult(20001);
						finish();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof CouldDetailDiaryTask && result == TaskResult.OK) {
				// Closes the progress dialog opened for this task in onPreExecute.
				dialog.dismiss();
				if (postCardDetailResponse != null) {
					if (postCardDetailResponse.getCode().equals("200")) {
						data = postCardDetailResponse.getExtraData();
						date_postcard_titile.setText(data.getTitle());
						date_postcard_content.setText(data.getContent());
						postcard_detail__name.setText(data.getNickName());
						mImageWorker.loadImage(data.getPortrait(),
								postcard_detail_portrait);
						// The paper URL is the fixed prefix plus getPaper(). clear() uses the same
						// string as the cache key.
						mImageWorker1.loadImage("http://file.app.example/uploads/yunmiao/500X500/"
								+ data.getPaper(), yunmiao_detail_photo);
					} else if (postCardDetailResponse.getCode().equals("9003")) {
						setClickable();
						Toast.makeText(mContext, "改篇表白已被删除",
								Toast.LENGTH_SHORT).show();
					} else {
						setClickable();
					}
				} else {
					setClickable();
				}
			}
		}

		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Marks the portrait and the delete button not clickable; nothing here turns them back on.
	 */
	private void setClickable() {
		postcard_detail_portrait.setClickable(false);
		date_postcard_delete.setClickable(false);
	}

	/**
	 * Loads the postcard for letterId into postCardDetailResponse off the UI thread and always
	 * returns OK.
	 */
	private class CouldDetailDiaryTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.app.example/?");
			postCardDetailResponse = api.postcardDetail(letterId);
			return TaskResult.OK;
		}
	}

	private class DeletePostCardTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoDiaryPostDetialActivity.this,
					"http://www.app.example/?");
			// Calls the same removal endpoint as the letter screen, with the parentId from the
			// loaded postcard.
			baseResponse = api.cloud_removeparent(data.getParentId());
			return TaskResult.OK;
		}
	}

	/**
	 * Built in initImageLoader and shared by both fetchers.
	 */
	ImageCache imageCache = null;

	/**
	 * 初始化图片缓存以及头像和明信片的图片加载器
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams;
		cacheParams = new ImageCache.ImageCacheParams("thumbnailYunmiaoDiaryDetail2");
		// One eighth of the maximum heap, for example 8388608 bytes for a 67108864-byte heap.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// The portrait is decoded at 80x80, and the paper loader below is square at the screen
		// width.
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		mImageWorker1 = new ImageFetcher(mContext, display.getWidth(),
				display.getWidth());
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setImageCache(imageCache);
	}

	@Override
	protected void onDestroy() {
		// 当Activity销毁时，清理一些占用内存较大的数据，达到回收目的
		clear();
		super.onDestroy();
	}
    /**界面销毁时，图片内存清除*/
	private void clear() {
		// Only a loaded postcard has bitmaps to release, so clearCaches runs only in that case,
		// unlike on the letter screen.
		if (data != null) {
			if ("http://file.app.example/uploads/yunmiao/500X500/" + data.getPaper() != null) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/500X500/"
								+ data.getPaper());
				if (bitmap != null) {
					// Recycles first, then drops the key so the cache no longer hands out this
					// bitmap.
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/yunmiao/500X500/"
							+ data.getPaper());
				}
			}
			if (data.getPortrait() != null) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache(data
						.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove(data.getPortrait());
				}
			}
			imageCache.clearCaches();
		}
		// Requests a collection after the bitmaps are released.
		System.gc();
	}

}
