/*
 * Loads and shows one cloud letter thread, lets the user continue it or delete it, and frees its
 * images on exit. onCreate reads parentId and letterId from the starting intent, builds the views,
 * and starts CouldDetailLettersTask. The background tasks store their server replies in the fields
 * response and deleteBaseResponse. The shared listener reads those fields once a task ends: a
 * loaded thread fills the adapter, header, name, portrait and paper image and sets data, and a
 * delete that returns code "200" closes the screen with result 20001. onDestroy calls clear, which
 * recycles the bitmaps cached for data and datas.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.CloudMiDetailAdapter;

import java.util.List;

public class YunmiaoCloudLetterDetialActivity extends YoumengBaseActivity {

	private CloudMiDetailAdapter adapter;
	/**
	 * Entries of the loaded thread; null until the detail load succeeds, after which clear walks
	 * it to recycle row images.
	 */
	private List<CloudMiDetailData> datas;
	private ListView letter_listview;
	private Button yundate_add_continue, yundate_delete;
	/**
	 * parentId selects the thread to load, while LetterId is the id sent to the delete call.
	 */
	private String parentId, LetterId;
	private TextView detail_title;
	private ImageView yunmiao_detail_photo;
	private TextView detail__name;
	private ImageView detail_portrait;

	/**
	 * Written on the task's background thread and read in onPostExecute; a null value there is
	 * reported as a network problem.
	 */
	private CloudMiDetailResponse response;

	public static final int REFLESH = 11100;

	protected LayoutInflater mInflater;
	private Context mContext;
	private Display display;
	/**
	 * Reply of the delete call, set by DeleteLettersTask and checked by the listener.
	 */
	BaseResponse deleteBaseResponse;
	/**
	 * mImageWorker loads the portrait at a size taken from a dimension resource; mImageWorker1
	 * loads the paper image at display width. Both share imageCache.
	 */
	private ImageResizer mImageWorker, mImageWorker1;

	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunclouddetail_letter);
		// The starting intent must carry extras, because getString is called on the bundle
		// directly.
		Bundle bundle = getIntent().getExtras();
		parentId = bundle.getString("parentId");
		LetterId = bundle.getString("letterId");
		mInflater = LayoutInflater.from(this);
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		// Must run after mContext and display are assigned, since both image workers are built
		// from them.
		initImageLoader();
		detail__name = (TextView) findViewById(R.id.date_detail_name);
		detail_portrait = (ImageView) findViewById(R.id.date_detail_portrait);
		letter_listview = (ListView) findViewById(R.id.letter_listview);
		View view = LayoutInflater.from(this).inflate(
				R.layout.yunmiao_detail_list_head, null);
		yunmiao_detail_photo = (ImageView) view
				.findViewById(R.id.yunmiao_detail_photo);
		detail_title = (TextView) view.findViewById(R.id.detail_title);
		// The header goes in before any adapter is set, because setAdapter only happens later in
		// the listener.
		letter_listview.addHeaderView(view);
		yundate_add_continue = (Button) findViewById(R.id.yundate_add_continue);
		yundate_delete = (Button) findViewById(R.id.yundate_delete);
		yundate_add_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YunmiaoCloudLetterDetialActivity.this,
						YunmiaoContinueWriteLetterActivity.class);
				Bundle bundle = new Bundle();
				// data is set only after a successful detail load, so a tap before then sends a
				// null extra.
				bundle.putSerializable("CloudMiDetailExtraData", data);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// One builder is shared by every click; each click sets the message and both buttons again
		// before creating a new dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		yundate_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteLettersTask deleteLettersTask = new DeleteLettersTask();
						// The delete task uses the same listener, but onPreExecute shows no
						// progress dialog for it.
						deleteLettersTask.setListener(listener);
						deleteLettersTask.execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
		});

		CouldDetailLettersTask couldDetailLettersTask = new CouldDetailLettersTask();
		couldDetailLettersTask.setListener(listener);
		// Started last among the loads so the buttons are wired first; the reply arrives through
		// listener.onPostExecute.
		couldDetailLettersTask.execute();

		detail_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1为完整用户，0为残缺用户
				if (MelvoVikApplication.mPrefs.getString("fullData", "").equals(
						"1")) {

					// Ignores taps until the detail reply, which supplies the member id, has
					// arrived.
					if (response == null || response.getExtraData() == null) {
						return;
					}
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					intent.putExtra("number", response.getExtraData()
							.getMemberId());
					mContext.startActivity(intent);
				} else if (MelvoVikApplication.mPrefs.getString("fullData", "")
						.equals("0")) {
					MelvoVikApplication.getInstance().moreDialog(
							mContext,
							mInflater);
				} else {
					MelvoVikApplication.getInstance().moreDialog(
							mContext,
							mInflater);
				}
			}
		});
	}

	ImageCache imageCache = null;

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoDetail1");
		// The cast binds before the division: a 256 MB maxMemory gives a 32 MB memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);

		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.review_portrait_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.review_portrait_winth));

		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		// The target is square at the display width, for example 1080 by 1080 on a 1080-pixel-wide
		// screen.
		mImageWorker1 = new ImageFetcher(mContext, display.getWidth(),
				display.getWidth());

		mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker1.setImageCache(imageCache);

	}
	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown runs.
		clear();
		super.onDestroy();
	}
	// Recycles the bitmaps shown by this screen and clears both image caches
	private void clear() {
		// When the load never succeeded there is nothing to release, so the whole method is
		// skipped.
		if(data!=null){
		ImageCache imageCache1;
		// The key is built exactly as the one used with mImageWorker1.loadImage, so it finds the
		// same cached paper bitmap.
		if ("http://file.letters.example/uploads/yunmiao/500X500/"+data.getPaperthumb()!=null) {
			Bitmap b = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"+data.getPaperthumb());
			if (b != null) {
				b.recycle();
				imageCache.remove("http://file.letters.example/uploads/yunmiao/500X500/"+data.getPaperthumb());
			}
		}
		if (data.getPortrait()!=null) {
			Bitmap b = imageCache.getBitmapFromMemCache(data.getPortrait());
			if (b != null) {
				b.recycle();
				imageCache.remove(data.getPortrait());
			}
		}
		// Row images live in the adapter's own cache under the same prefix plus getImg keys.
		imageCache1 = adapter.getImageChache();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getImg()!=null) {
				Bitmap b = imageCache1.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"+datas.get(i)
						.getImg());
				if (b != null) {
					b.recycle();
					imageCache1.remove("http://file.letters.example/uploads/yunmiao/500X500/"+datas.get(i).getImg());
				}
		
			}
		}
		// Clears both caches only after the bitmaps found in them have been recycled and removed.
		imageCache.clearCaches();
		imageCache1.clearCaches();
		
		System.gc();
	}
	}
	private TaskListener listener = new TaskListener() {
		// Shown only for the detail load, and dismissed only in that task's OK branch.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof CouldDetailLettersTask) {
				dialog = ProgressDialog.show(YunmiaoCloudLetterDetialActivity.this,
						"正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof DeleteLettersTask) {
				// _doInBackground always returns OK, so success is judged by deleteBaseResponse
				// and its code.
				if (result == TaskResult.OK) {
					if (deleteBaseResponse != null) {
						Toast.makeText(YunmiaoCloudLetterDetialActivity.this,
								deleteBaseResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						if (deleteBaseResponse.getCode().equals("200")) {
							// 20001 tells the calling screen that the letter was removed.
							setResult(20001);
							finish();
						}
					} else {
						Toast.makeText(YunmiaoCloudLetterDetialActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof CouldDetailLettersTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							// datas and data are assigned before the adapter is built, and clear
							// later reads both of them.
							datas = response.getExtraData().getData();
							data = response.getExtraData();
							adapter = new CloudMiDetailAdapter(
									YunmiaoCloudLetterDetialActivity.this, datas,
									display.getWidth(), parentId,
									data.getMemberId());
							letter_listview.setAdapter(adapter);
							if (data.getPapercolour() != null
									&& !data.getPapercolour().equals("")) {
								// The first three entries are trimmed and parsed as channels; for
								// example "255", " 240" and " 200" give Color.rgb(255, 240, 200).
								String[] rgb = Util.getRgb(data.getPapercolour());
								letter_listview
										.setBackgroundColor(Color
												.rgb(Integer.valueOf(rgb[0]
														.trim()),
														Integer.valueOf(rgb[1]
																.trim()),
														Integer.valueOf(rgb[2]
																.trim())));
							}
							detail__name.setText(data.getNickName());
							detail_title.setText("To:" + data.getTitle());
							mImageWorker.loadImage(data.getPortrait(),
									detail_portrait, 8);

							// Same prefix and key as in clear, so the bitmap can be found there
							// for recycling.
							mImageWorker1.loadImage("http://file.letters.example/uploads/yunmiao/500X500/" +data.getPaperthumb(),
									yunmiao_detail_photo);

						} else {
							Toast.makeText(YunmiaoCloudLetterDetialActivity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(YunmiaoCloudLetterDetialActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class CouldDetailLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ssxfApi = new MelvovikApi(
					YunmiaoCloudLetterDetialActivity.this, "http://www.letters.example/?");
			// The result is kept in a field instead of being returned, and the listener reads it
			// in onPostExecute.
			response = ssxfApi.cloudMiDetail(parentId);

			return TaskResult.OK;
		}

	}

	/**
	 * Set from the loaded reply, then read by the continue button and by clear.
	 */
	private CloudMiDetailExtraData data = null;

	/**
	 * 删除封信
	 */
	private class DeleteLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ssxfApi = new MelvovikApi(
					YunmiaoCloudLetterDetialActivity.this, "http://www.letters.example/?");
			// Removes by LetterId from the intent, not by the parentId that was used to load the
			// thread.
			deleteBaseResponse = ssxfApi.cloud_remove(LetterId);
			return TaskResult.OK;
		}

	}

}
