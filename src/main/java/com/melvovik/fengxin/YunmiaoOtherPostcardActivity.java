/*
 * Shows another member's postcard, identified by the "letterId" extra, and lets the viewer like,
 * share or comment on it. onCreate sets up views and image loaders and starts the detail task; the
 * listener turns its reply into data and the displayed text, counts and images, or else disables
 * the buttons. The like button runs a second task that posts type, letterId and the postcard's
 * parentId, and the listener raises the shown like count on success. Both tasks share one listener
 * and its single dialog field. data, which stays null until a "200" reply, gates the like, comment
 * and portrait handlers.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PostCardDetailExtraData;
import com.melvovik.data.PostCardDetailResponse;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

/**
 * 云喵詳細(他人的) 表白
 * 
 */
public class YunmiaoOtherPostcardActivity extends YoumengBaseActivity {

	private Display display;
	private String letterId;
	private Context mContext; // 上下文对象 
	private TextView postcard_titile;
	private TextView detail__name;
	private ImageView detail_portrait;
	private ImageView yunmiao_detail_photo;
	private TextView date_continue_edit;
	private TextView praise_count;
	private TextView step_count;
	private TextView commit_count;
	// 喜欢
	private LinearLayout praise;
	// 分享
	private LinearLayout stepon;
	// 评论
	private LinearLayout review;
	/**
	 * Action sent with a favourite; the like handler sets "1", and only for "1" does a successful
	 * reply raise the shown count.
	 */
	private String type = "1";
	// 云喵信件詳細表白從服務器返回資料
	private PostCardDetailExtraData data;
	/**
	 * Filled by WriteFavsTask and read once that task completes.
	 */
	private BaseResponse favBaseResponse;
	private PostCardDetailResponse postCardDetailResponse;
	/**
	 * Fixed in onCreate and passed to the share helper.
	 */
	private String mType; // 分享的类型
	private String mNunber; // 用户私信号
	/**
	 * Paper image URL, set on a "200" reply and used as the share picture.
	 */
	private String shareUrl;

	/**
	 * 返回鍵的點擊事件
	 * 
	 * @param v
	 */
	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}
	
	/**
	 * Each task opens a new dialog in onPreExecute and stores it in the same field, which
	 * onPostExecute dismisses.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof CouldDetailLettersTask) {
				dialog = ProgressDialog.show(YunmiaoOtherPostcardActivity.this,
						"正在加载", "请等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof WriteFavsTask
					|| task instanceof WriteFavsTask) {
				dialog = ProgressDialog.show(YunmiaoOtherPostcardActivity.this,
						"正在处理", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof CouldDetailLettersTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (postCardDetailResponse != null) {
					// Counts arrive as strings and go straight into the text views.
					if (postCardDetailResponse.getCode().equals("200")) {
						data = postCardDetailResponse.getExtraData();
						mNunber = data.getMemberId();
						shareUrl = "http://file.letters.example/uploads/yunmiao/500X500/"
								+ data.getPaper();
						postcard_titile.setText("TO: "+data.getTitle());
						date_continue_edit.setText(data.getContent());
						detail__name.setText(data.getNickName());

						mImageWorker.loadImage(data.getPortrait(),detail_portrait, 8);
						mImageWorker1.loadImage("http://file.letters.example/uploads/yunmiao/500X500/" + data.getPaper(), yunmiao_detail_photo);

						praise_count.setText(data.getFcount());
						commit_count.setText(data.getRcount());
					} else if (postCardDetailResponse.getCode().equals("9003")) {
						setClickable();
						Toast.makeText(mContext, "该篇表白已被作者删除",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						setClickable();
					}
				} else {
					setClickable();
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			if (task instanceof WriteFavsTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (favBaseResponse != null) {
					Toast.makeText(mContext, favBaseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
					// The new count comes from the loaded fcount, not from the text on screen:
					// with fcount "12", a successful like shows 13.
					if (favBaseResponse.getCode().equals("200")) {
						if (type.equals("1")) {
							int likeCount = Integer.valueOf(data
									.getFcount()) + 1;
							praise_count.setText(likeCount + "");
						}
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public String getName() {
			return null;
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunmiao_detail_postcard);

		// 初始化 以获取屏幕大小
		display = getWindowManager().getDefaultDisplay();
		// 取得告白的私信编号
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry this extra; it identifies the postcard for loading,
		// liking, sharing and comments.
		letterId = bundle.getString("letterId");
		mContext = this;
		mType = "ACTION_CLOUD_GLANCE_SHARE";
		initImageLoader();
		praise_count = (TextView) findViewById(R.id.yunpost_praise_count);
		step_count = (TextView) findViewById(R.id.yunpost_step_count);
		commit_count = (TextView) findViewById(R.id.yunpost_commit_count);
		postcard_titile = (TextView) findViewById(R.id.postcard_titile);
		date_continue_edit = (TextView) findViewById(R.id.date_continue_edit);
		detail__name = (TextView) findViewById(R.id.date_detail_name);
		detail_portrait = (ImageView) findViewById(R.id.date_detail_portrait);
		yunmiao_detail_photo = (ImageView) findViewById(R.id.date_detail_photo);
		praise = (LinearLayout) findViewById(R.id.praise);
		stepon = (LinearLayout) findViewById(R.id.stepon);
		review = (LinearLayout) findViewById(R.id.review);
		CouldDetailLettersTask task = new CouldDetailLettersTask();
		task.setListener(listener);
		task.execute();

		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a successful load are ignored, since WriteFavsTask reads
				// data.getParentId().
				if (data == null) {
					return;
				}
				type = "1";
				// 向服务器提交喜欢
				WriteFavsTask updateTask = new WriteFavsTask();
				updateTask.setListener(listener);
				updateTask.execute();
			}
		});

		stepon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Works before the load completes as well, in which case shareUrl and mNunber are
				// still null. The shared address appends letterId as its id query parameter.
				String shareUrlInfo = "http://im.letters.example/controllers/cloudLetter/postcardDetail.php?id="
						+ letterId;
				SSlShareUtil ssl = new SSlShareUtil(mContext);// 分享代码,在自定义类中
				String mText = "云瞄。" + shareUrlInfo;
				ssl.btnShare(stepon, mText, shareUrl, shareUrlInfo,
						mNunber,mType);
			}

		});

		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						YunmiaoCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("letterId", letterId);
				// The intent is built first, but nothing starts until data has loaded; the comment
				// screen gets both letterId and the postcard's parentId.
				if (data == null) {
					return;
				}
				bundle.putString("parentId", data.getParentId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		detail_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data == null) {
					return;
				}
				Intent i = new Intent(mContext,
						UserInfoActivity.class);
				i.putExtra("number", postCardDetailResponse.getExtraData()
						.getMemberId());
				mContext.startActivity(i);
			}
		});
	}

	/**
	 * Called on any failed detail load so the like, share, comment and portrait controls stop
	 * responding.
	 */
	private void setClickable() {
		praise.setClickable(false);
		stepon.setClickable(false);
		review.setClickable(false);
		detail_portrait.setClickable(false);
	}

	/**
	 * Loads the postcard detail into postCardDetailResponse; it returns OK even when the reply is
	 * null, which the listener treats as a network failure.
	 */
	private class CouldDetailLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi apiClient = new MelvovikApi(mContext,
					"http://www.letters.example/?");
			postCardDetailResponse = apiClient
					.postcardDetail(letterId);
			return TaskResult.OK;
		}

	}

	/**
	 * Sends the favourite with the current type and relies on data being non-null, which the like
	 * handler checks before starting it.
	 */
	private class WriteFavsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi apiClient = new MelvovikApi(mContext,
					"http://www.letters.example/?");
			favBaseResponse = apiClient
					.write_favorha(letterId,type, data.getParentId());
			return TaskResult.OK;
		}
	}

	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	ImageCache imageCache = null;

	/**
	 * A cache named "thumbnailYunmiaoDetail4", with its memory part capped at an eighth of the
	 * heap limit, backs two fetchers: 80 by 80 portraits and a screen-wide square paper photo.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cachePar = null;
		// Cache文件夹名称
		cachePar = new ImageCache.ImageCacheParams("thumbnailYunmiaoDetail4");
		// Runtime.getRuntime().maxMemory()vm进行分配的总内存大小
		cachePar.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cachePar);
		// 头像
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		// 云喵图片
		mImageWorker1 = new ImageFetcher(mContext, display.getWidth(),
				display.getWidth());
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setImageCache(imageCache);
	}

	/**
	 * Cached bitmaps are released before the base class runs its teardown.
	 */
	@Override
	protected void onDestroy() {
		// 回收资源
		clear();
		super.onDestroy();
	}
	
	/**
	 * Unless data loaded, it only requests a collection. Otherwise it recycles and removes the
	 * paper and portrait bitmaps found in memory under their URLs, then clears the cache.
	 */
	private void clear() {
		if (data != null) {
			Bitmap b;
			if ("http://file.letters.example/uploads/yunmiao/500X500/"
					+ data.getPaper() != null) {
				b = imageCache
						.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"
								+ data.getPaper());
				if (b != null) {
					b.recycle();
					imageCache
							.remove("http://file.letters.example/uploads/yunmiao/500X500/"
									+ data.getPaper());
				}
			}
			if (data.getPortrait() != null) {
				b = imageCache.getBitmapFromMemCache(data.getPortrait());
				if (b != null) {
					b.recycle();
					imageCache.remove(data.getPortrait());
				}
			}
			imageCache.clearCaches();
		}
		// Requested even when nothing was freed.
		System.gc();
	}

}
