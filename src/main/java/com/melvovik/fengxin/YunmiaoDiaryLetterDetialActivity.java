/*
 * Shows one cloud letter thread, chosen by the "parentId" extra. onCreate wires the views and
 * image loaders, then starts CouldDetailDiaryTask. The shared listener fills the header, the name,
 * the portrait and the list from the response. The delete button asks for confirmation, then runs
 * DeleteLettersTask, and the same listener handles its reply. Both tasks write their replies into
 * fields (response, deleteResponse) that the listener reads on the UI thread. data stays null
 * until a load returns code "200", and onDestroy recycles the bitmaps cached for it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.CloudMiDetailData;
import com.melvovik.data.CloudMiDetailExtraData;
import com.melvovik.data.CloudMiDetailResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.YunDialyDetailAdapter;

import java.util.List;

/**
 * 云描详情信件界面
 */
public class YunmiaoDiaryLetterDetialActivity extends YoumengBaseActivity {
	private Button date_letter_detail_continue;
	private Button date_letter_detail_delete;
	private ListView date_letter_detail_listview;
	private ImageView date_letter_detail_portrait;
	private TextView date_letter_detail_name;
	private CloudMiDetailResponse response;
	private YunDialyDetailAdapter adapter;
	private Display display;
	private List<CloudMiDetailData> datas;
	private CloudMiDetailExtraData data;
	private String parentId;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	private BaseResponse deleteResponse;
	private ImageView date_postcard_detail_photo;
	private TextView detail_title;
	private Context mContext;
	public final static int Diary_letter_REFLESH = 11100;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yundatedetail_letter);
		// The caller must put an extras bundle holding "parentId" on the intent, because
		// getExtras() returns null when there are none and this line would then throw.
		parentId = getIntent().getExtras().getString("parentId");
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		// Must run after display is set, because the paper loader is sized from the display width.
		initImageLoader();
		date_letter_detail_name = (TextView) findViewById(R.id.date_letter_detail_name);
		date_letter_detail_portrait = (ImageView) findViewById(R.id.date_letter_detail_portrait);
		date_letter_detail_continue = (Button) findViewById(R.id.date_letter_detail_continue);
		date_letter_detail_delete = (Button) findViewById(R.id.date_letter_detail_delete);
		date_letter_detail_listview = (ListView) findViewById(R.id.date_letter_detail_listview);
		// The header is inflated with no parent and holds the title and the paper image. It is
		// added here, before the load callback sets the adapter.
		View view = LayoutInflater.from(this).inflate(
				R.layout.yunmiao_detail_list_head, null);
		date_postcard_detail_photo = (ImageView) view
				.findViewById(R.id.yunmiao_detail_photo);
		detail_title = (TextView) view.findViewById(R.id.detail_title);
		date_letter_detail_listview.addHeaderView(view);
		// Rows get no click action; only the buttons and the portrait react to taps.
		date_letter_detail_listview.setOnItemClickListener(null);
		// Hands the currently loaded extra data to the continue-writing screen as a serializable
		// extra under the key "CloudMiDetailExtraData".
		date_letter_detail_continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						YunmiaoContinueWriteLetterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CloudMiDetailExtraData", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// One builder is reused: each delete click sets its message and buttons again and shows a
		// freshly created dialog.
		final Builder builder = new AlertDialog.Builder(this);
		date_letter_detail_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// data is set only after a load that returned "200", so delete does nothing
				// earlier; DeleteLettersTask reads data.getParentId().
				if (data == null) {
					return;
				}
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DeleteLettersTask deleteLettersTask = new DeleteLettersTask();
								// This uses the same listener as the load task. onPreExecute opens
								// a progress dialog only for CouldDetailDiaryTask, so deleting
								// shows none.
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
		// The load starts only after the click listeners are attached.
		CouldDetailDiaryTask diaryTask = new CouldDetailDiaryTask();
		diaryTask.setListener(listener);
		diaryTask.execute(new TaskParams[0]);

		date_letter_detail_portrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data == null) {
					return;
				}
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				// The member id is read from response, which is filled in the same callback that
				// sets data, so the null check above covers it.
				intent.putExtra("number", response.getExtraData().getMemberId());
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Serves both task types, telling them apart with instanceof. Its dialog field is created only
	 * in onPreExecute for the detail task.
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

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Both tasks always return OK, so success depends on deleteResponse: null shows a
			// network toast, and otherwise the server message is shown whatever the code.
			if (task instanceof DeleteLettersTask && result == TaskResult.OK) {
				// 处理删除后的结果
				if (deleteResponse != null) {
					Toast.makeText(mContext, deleteResponse.getMessage(),
							Toast.LENGTH_LONG).show();
					if (deleteResponse.getCode().equals("200")) {
						// Only code "200" closes the screen, handing result 20001 back to the
						// starting activity.
						setResult(20001);
						finish();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof CouldDetailDiaryTask && result == TaskResult.OK) {
				// Closes the dialog opened in onPreExecute for this task.
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						// datas feeds the adapter, while data drives the header and the buttons;
						// clear() later uses both to find cached bitmaps.
						datas = response.getExtraData().getData();
						data = response.getExtraData();
						detail_title.setText(data.getTitle());
						date_letter_detail_name.setText(data.getNickName());
						mImageWorker.loadImage(data.getPortrait(),
								date_letter_detail_portrait);
						// The paper URL is a fixed prefix plus paperthumb. clear() rebuilds the
						// same string as the cache key.
						mImageWorker1
								.loadImage(
										"http://file.app.example/uploads/yunmiao/500X500/"
												+ data.getPaperthumb(),
										date_postcard_detail_photo);
						// The adapter shares this activity's imageCache and gets the screen width
						// for sizing.
						adapter = new YunDialyDetailAdapter(mContext, datas,
								display.getWidth(), imageCache);
						date_letter_detail_listview.setAdapter(adapter);
					} else if (response.getCode().equals("9003")) {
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
	 * Marks the continue button, the delete button and the portrait as not clickable; their
	 * listeners stay attached.
	 */
	private void setClickable() {
		date_letter_detail_continue.setClickable(false);
		date_letter_detail_delete.setClickable(false);
		date_letter_detail_portrait.setClickable(false);
	}

	/**
	 * Fetches the detail for parentId off the UI thread into response and always reports OK; the
	 * listener checks for null.
	 */
	private class CouldDetailDiaryTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.app.example/?");
			response = api.cloudMiDetail(parentId);
			return TaskResult.OK;
		}
	}

	private class DeleteLettersTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoDiaryLetterDetialActivity.this,
					"http://www.app.example/?");
			// Deletes by the parentId taken from the loaded data, not by the parentId field.
			deleteResponse = api.cloud_removeparent(data.getParentId());
			return TaskResult.OK;
		}
	}

	/**
	 * Created in initImageLoader and shared by both fetchers and the list adapter.
	 */
	ImageCache imageCache = null;

	/**
	 * 初始化图片缓存以及头像和信纸的图片加载器
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams;
		cacheParams = new ImageCache.ImageCacheParams("thumbnailYunmiaoDiaryDetail1");
		// The cast applies to maxMemory before the division: a 67108864-byte heap gives 67108864 /
		// 8 = 8388608 bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// The portrait loader decodes to 80x80.
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		// The paper loader is square at the screen width, for example 720x720 on a 720-pixel-wide
		// display.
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

	/**
	 * 界面销毁时，图片内存清除
	 * */
	private void clear() {
		// For each list item it looks up the bitmap under prefix plus img, then does the same for
		// the paper and the portrait, recycling each hit and removing its key.
		int i = 0;
		if (datas != null) {
			for (i = 0; i < datas.size(); i++) {
				Bitmap bitmap = null;
				if ("http://file.app.example/uploads/yunmiao/500X500/" + datas.get(i).getImg() != null) {
					bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/500X500/" + datas.get(i)
							.getImg());
				}

				if (bitmap != null) {
					// The bitmap is recycled first, then its key is removed so the cache no longer
					// returns it.
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/yunmiao/500X500/" + datas.get(i).getImg());
				}
			}
		}
		if (data != null) {
			if (data.getPaperthumb() != null
					&& "http://file.app.example/uploads/yunmiao/500X500/" + data.getPaperthumb() != null) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/500X500/"
						+ data.getPaperthumb());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/yunmiao/500X500/" + data.getPaperthumb());
				}
			}
			if (data.getPortrait() != null) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache(data.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove(data.getPortrait());
				}
			}
		}
		// This runs even when nothing was loaded, so a screen closed early still empties its
		// cache.
		imageCache.clearCaches();
		System.gc();
	}
}
