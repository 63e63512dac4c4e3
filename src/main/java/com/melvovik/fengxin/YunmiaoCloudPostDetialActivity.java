/*
 * Shows one cloud postcard's details, looked up by the letterId extra, and lets the user praise
 * it, share it, open its comments, open the poster's profile or delete it. onCreate wires the
 * views and click handlers, builds two image fetchers over one shared cache, then starts the
 * detail load. Each background task stores its API result in an activity field, and the single
 * shared listener reads that field in onPostExecute to update the screen. Praising and commenting
 * need data, which a successful detail load fills; deleting needs response. onDestroy recycles the
 * loaded bitmaps and clears the cache.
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
import android.widget.Button;
import android.widget.ImageView;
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

public class YunmiaoCloudPostDetialActivity extends YoumengBaseActivity {

	private TextView praise_count, step_count, commit_count, postcard_titile,
			date_continue_edit;
	private ImageView detail_portrait, yunmiao_detail_photo;
	private TextView detail__name;
	protected LayoutInflater mInflater;
	private Display display;
	/**
	 * Poster's member id, copied from the loaded detail and passed to the share helper; null until
	 * the detail loads.
	 */
	private String mNunber;
	private String mType;
	private ImageResizer mImageWorker;
	private Context mContext;
	private ImageResizer mImageWorker1;
	private String letterId;
	/**
	 * Written on the background thread by CouldDetailLettersTask; read by the listener and by
	 * DeletePostCardTask.
	 */
	private PostCardDetailResponse response;
	private BaseResponse favBaseResponse;
	private BaseResponse deleteResponse;
	private Button yunmiao_postcard_delete;
	/**
	 * Set only when the detail load returns code "200", so null here means praise and comment
	 * actions do nothing.
	 */
	private PostCardDetailExtraData data;
	private String shareUrl;
	/**
	 * Sent to write_favorha; the listener adds one to the praise count only while it is "1".
	 */
	private String type = "1";

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = this.getWindowManager().getDefaultDisplay();
		setContentView(R.layout.yunclouddetail_postcard);
		// The launching intent must carry a letterId string; every request made by this screen
		// uses it.
		letterId = getIntent().getExtras().getString("letterId");
		mInflater = LayoutInflater.from(this);
		mContext = this;
		// Must run after display and mContext are set, because initImageLoader reads both.
		initImageLoader();
		mType = "ACTION_CLOUD_GLANCE_SHARE";
		yunmiao_postcard_delete = (Button) findViewById(R.id.yunmiao_postcard_delete);
		praise_count = (TextView) findViewById(R.id.praise_count);
		step_count = (TextView) findViewById(R.id.step_count);
		commit_count = (TextView) findViewById(R.id.commit_count);
		postcard_titile = (TextView) findViewById(R.id.postcard_titile);
		date_continue_edit = (TextView) findViewById(R.id.date_continue_edit);
		detail__name = (TextView) findViewById(R.id.date_detail_name);
		detail_portrait = (ImageView) findViewById(R.id.date_detail_portrait);
		yunmiao_detail_photo = (ImageView) findViewById(R.id.date_detail_photo);

		praise_count.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				type = "1";
				WriteFavsTask favsTask = new WriteFavsTask();
				favsTask.setListener(listener);
				favsTask.execute();
			}
		});
		step_count.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The step_count view triggers sharing. It links the public detail page built from
				// letterId; shareUrl and mNunber stay null if the detail has not loaded.
				String url = "http://im.postcard.example/controllers/cloudLetter/postcardDetail.php?id="
						+ letterId;
				SSlShareUtil shareUtil = new SSlShareUtil(mContext);
				String mText = "云瞄。" + url;
				shareUtil.btnShare(step_count, mText, shareUrl, url, mNunber,
						mType);
			}
		});
		commit_count.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, YunmiaoCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("letterId", letterId);
				// Checked after the bundle is built, so a tap before the detail loads silently
				// does nothing.
				if (data == null) {
					return;
				}
				bundle.putString("parentId", data.getParentId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// One builder serves every delete tap; each tap sets the message and buttons again before
		// creating a fresh dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		yunmiao_postcard_delete
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						builder.setMessage("确定要删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										DeletePostCardTask deleteLettersTask = new DeletePostCardTask();
										deleteLettersTask.setListener(listener);
										deleteLettersTask.execute();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						android.app.AlertDialog alert = builder.create();
						alert.show();
					}
				});
		// Started only after all handlers are wired; the listener shows a cancelable progress
		// dialog for this task.
		CouldDetailLettersTask couldDetailLettersTask = new CouldDetailLettersTask();
		couldDetailLettersTask.setListener(listener);
		couldDetailLettersTask.execute();
		detail_portrait
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// Only fullData "1" opens the profile. "0", a missing value (read as "")
						// and any other value all show moreDialog.
						if (MelvoVikApplication.mPrefs.getString("fullData", "")
								.equals("1")) {
							if (response == null
									|| response.getExtraData() == null) {
								return;
							}
							Intent intent = new Intent(mContext,
									UserInfoActivity.class);
							intent.putExtra("number", response.getExtraData()
									.getMemberId());
							mContext.startActivity(intent);
						} else if (MelvoVikApplication.mPrefs.getString(
								"fullData", "").equals("0")) {
							MelvoVikApplication.getInstance().moreDialog(
									mContext, mInflater);
						} else {
							MelvoVikApplication.getInstance().moreDialog(
									mContext, mInflater);
						}
					}
				});
	}

	/**
	 * Shared by all three tasks and tells them apart with instanceof. Its dialog field is created
	 * only for the detail load.
	 */
	private TaskListener listener = new TaskListener() {

		public String getName() {
			return null;
		}

		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof CouldDetailLettersTask) {
				dialog = ProgressDialog.show(YunmiaoCloudPostDetialActivity.this,
						"正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Every task here returns OK, so a null response is the only failure signal and is
			// shown as a network problem.
			if (task instanceof CouldDetailLettersTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					// On "200" the views are filled from data. The photo URL is the same prefix
					// plus getPaper() that clear() later uses as the cache key.
					if (response.getCode().equals("200")) {
						data = response.getExtraData();
						mNunber = data.getMemberId();
						shareUrl = "http://file.postcard.example/uploads/yunmiao/500X500/"
								+ data.getPaper();
						postcard_titile.setText("TO: " + data.getTitle());
						date_continue_edit.setText(data.getContent());
						detail__name.setText(data.getNickName());
						// 头像
						mImageWorker.loadImage(data.getPortrait(), detail_portrait,
								8);
						// 照片
						mImageWorker1
								.loadImage(
										"http://file.postcard.example/uploads/yunmiao/500X500/"
												+ data.getPaper(),
										yunmiao_detail_photo);
						// Counts are shown exactly as the server sends them.
						praise_count.setText(data.getFcount());
						commit_count.setText(data.getRcount());
					}

					else {
						Toast.makeText(YunmiaoCloudPostDetialActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(YunmiaoCloudPostDetialActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}

			// The server's message is always shown; only code "200" returns result code 20001 to
			// the caller and closes the screen.
			if (task instanceof DeletePostCardTask
					&& result == TaskResult.OK) {
				if (deleteResponse != null) {
					Toast.makeText(mContext, deleteResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
					if ("200".equals(deleteResponse.getCode())) {
						setResult(20001);
						finish();
					}
				} else {
					Toast.makeText(YunmiaoCloudPostDetialActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Reuses the progress dialog created by the detail load. If data was null the task
			// sent nothing, and favBaseResponse keeps whatever value it already had.
			if (task instanceof WriteFavsTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (favBaseResponse != null) {
					Toast.makeText(mContext, favBaseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
					if (favBaseResponse.getCode().equals("200")
							&& type.equals("1")) {
						// Adds one to the count stored in data, which is not updated, so a loaded
						// count of "5" shows "6" after each success.
						int fcount = Integer.valueOf(data.getFcount()) + 1;
						praise_count.setText(new StringBuilder(String.valueOf(
								fcount)).toString());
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
	 * Fetches the detail for letterId into response and always reports OK.
	 */
	private class CouldDetailLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.postcard.example/?");
			response = api.postcardDetail(letterId);
			return TaskResult.OK;
		}
	}

	private class DeletePostCardTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoCloudPostDetialActivity.this,
					"http://www.postcard.example/?");
			// Without a loaded detail there is no parent id, so nothing is sent and deleteResponse
			// keeps its current value.
			if (response == null || response.getExtraData() == null) {
				return TaskResult.OK;
			}
			deleteResponse = api.cloud_removeparent(response.getExtraData()
					.getParentId());
			return TaskResult.OK;
		}
	}

	private class WriteFavsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.postcard.example/?");
			// Nothing is sent before the detail loads, since the request needs the parent id from
			// data.
			if (data == null) {
				return TaskResult.OK;
			}
			favBaseResponse = api.write_favorha(letterId, type,
					data.getParentId());
			return TaskResult.OK;
		}
	}

	/**
	 * Shared by both fetchers so clear() can remove their bitmaps through one cache.
	 */
	ImageCache imageCache = null;

	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailYunmiaoDetail2");
		// The cast binds before the division: a 64 MB heap gives 67108864 / 8 = 8388608.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);

		// Portraits are decoded to a square the size of the review_portrait_winth dimension; the
		// photo fetcher below uses a square the width of the display.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources()
				.getDimension(R.dimen.review_portrait_winth), (int) mContext
				.getResources().getDimension(R.dimen.review_portrait_winth));
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		mImageWorker1 = new ImageFetcher(mContext, display.getWidth(),
				display.getWidth());
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setImageCache(imageCache);
	}

	protected void onDestroy() {
		// Runs before super.onDestroy so the cache and data are still in place.
		clear();
		super.onDestroy();
	}

	private void clear() {

		// The detail may not have been loaded yet when the activity is closed
		if (response != null && response.getExtraData() != null && data != null) {
			Bitmap bitmap;
			if ("http://file.postcard.example/uploads/yunmiao/500X500/" + data.getPaper() != null) {
				// Looks up the photo under the exact URL loadImage used, then recycles it and
				// removes its entry so the cache cannot hand out a recycled bitmap.
				bitmap = imageCache
						.getBitmapFromMemCache("http://file.postcard.example/uploads/yunmiao/500X500/"
								+ data.getPaper());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache
							.remove("http://file.postcard.example/uploads/yunmiao/500X500/"
									+ data.getPaper());
				}
			}

			if (data.getPortrait() != null) {
				// The portrait is cached under its raw URL from data, so it is looked up with that
				// same key.
				bitmap = imageCache.getBitmapFromMemCache(data.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove(data.getPortrait());
				}
			}

			// Empties the rest of the cache after the two known bitmaps have been recycled.
			imageCache.clearCaches();
		}
		// Requests garbage collection whether or not the detail ever loaded.
		System.gc();
	}

}
