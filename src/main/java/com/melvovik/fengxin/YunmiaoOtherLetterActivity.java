/*
 * Shows the detail of another member's cloud letter, identified by the "parentId" extra. onCreate
 * builds the views and a shared image cache, then starts a background task that stores the server
 * reply in response. The listener turns a "200" reply into data, datas and a list adapter, and
 * fills the header, name, portrait and list background; any other outcome disables clicks and
 * shows a toast. The portrait click and clear() both treat a non-null data as proof that loading
 * succeeded. initImageLoader has to run after display is set and before the listener loads any
 * image.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 云喵信件详情（他人）
 * 
 */
public class YunmiaoOtherLetterActivity extends YoumengBaseActivity{

	private Context mContext;
	// 云喵信件詳細從服務器返回資料
	private com.melvovik.data.CloudMiDetailResponse response;
	/**
	 * Items of the letter shown in the list; clear() also walks them to drop the adapter's cached
	 * images.
	 */
	private List<com.melvovik.data.CloudMiDetailData> datas;
	/**
	 * Set only after a "200" reply, so it stays null after any failure.
	 */
	private CloudMiDetailExtraData data;
	private ListView letter_listview;
	private CloudMiDetailAdapter adapter;
	/**
	 * Sent with the detail request and handed to the adapter along with the writer's member id.
	 */
	private String parentId;
	private Display display;
	private TextView detail_title;
	private TextView detail__name;
	private ImageView detail_portrait;
	private ImageView yunmiao_detail_photo;
	BaseResponse baseResponse;

	/**
	 * 返回鍵的點擊事件
	 * 
	 * @param v
	 */
	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yunmiao_detail);
		mContext = this;
		// The launching intent must carry a "parentId" string extra.
		Bundle bundle = getIntent().getExtras();
		parentId = bundle.getString("parentId");
		// Read before initImageLoader, which sizes the photo fetcher to the screen width.
		display = getWindowManager().getDefaultDisplay();
		initImageLoader();
		detail__name = (TextView) findViewById(R.id.detail_name);
		detail_portrait = (ImageView) findViewById(R.id.detail_portrait);
		letter_listview = (ListView) findViewById(R.id.letter_listview);
		View v = LayoutInflater.from(this).inflate(
				R.layout.yunmiao_detail_list_head, null);	
		yunmiao_detail_photo = (ImageView) v
				.findViewById(R.id.yunmiao_detail_photo);
		detail_title = (TextView) v.findViewById(R.id.detail_title);
		// The header is added before the listener sets the adapter, an order ListView requires on
		// older platform versions; it keeps the photo and title scrolling with the letters.
		letter_listview.addHeaderView(v);
		letter_listview.setOnItemClickListener(null);
		CouldDetailLettersTask task = new CouldDetailLettersTask();
		task.setListener(listener);
		// onPreExecute shows the progress dialog that onPostExecute later dismisses.
		task.execute();
		detail_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,
						UserInfoActivity.class);
				// Reads response when tapped. On failure and for anonymous letters the portrait is
				// made unclickable; a tap before a successful load does nothing.
				if (data == null) {
					return;
				}
				i.putExtra("number", response.getExtraData().getMemberId());
				mContext.startActivity(i);
			}
		});
	}

	/**
	 * Called after a failed load so the portrait and the list stop reacting to taps.
	 */
	private void setClickable() {
		detail_portrait.setClickable(false);
		letter_listview.setClickable(false);
	}

	/**
	 * The dialog field carries the dialog from onPreExecute to onPostExecute.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof CouldDetailLettersTask) {
				dialog = ProgressDialog.show(YunmiaoOtherLetterActivity.this,
						"正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The task always reports OK, so a failed request shows up as a null response rather
			// than as another result.
			if (task instanceof CouldDetailLettersTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas = response.getExtraData().getData();
						data = response.getExtraData();
						adapter = new CloudMiDetailAdapter(
								YunmiaoOtherLetterActivity.this, datas,
								display.getWidth(), parentId, data
										.getMemberId());
						letter_listview.setAdapter(adapter);
						// Only strings starting with "rgb" recolor the list. The three parts from
						// Util.getRgb are trimmed and parsed as red, green and blue, and a part
						// that is not a number makes Integer.valueOf throw NumberFormatException.
						if (data.getPapercolour() != null
								&& !data.getPapercolour().equals("")
								&& data.getPapercolour().startsWith("rgb")) {
							String[] rgb = Util.getRgb(data.getPapercolour());
							letter_listview.setBackgroundColor(Color.rgb(Integer
									.valueOf(rgb[0].trim()), Integer
									.valueOf(rgb[1].trim()), Integer
									.valueOf(rgb[2].trim())));// 背景
						}
						detail_title.setText("TO: "+data.getTitle());
						
						// A flag of "1" hides the writer: a fixed name is shown, no portrait URL
						// is given, and the portrait stops opening the profile.
						if(data.getAnonymousFlag().equals("1")) {
							detail__name.setText("匿名用户");
							mImageWorker.loadImage("",detail_portrait, 8);
							detail_portrait.setClickable(false);
						} else {
							detail__name.setText(data.getNickName());
							mImageWorker.loadImage(data.getPortrait(), detail_portrait, 8);
						}
						// The same prefixed paperthumb string is the cache key that clear() looks
						// up later.
						mImageWorker1.loadImage("http://file.letters.example/uploads/yunmiao/500X500/" + data.getPaperthumb(), yunmiao_detail_photo);
					} else {
						setClickable();
						Toast.makeText(mContext, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					setClickable();
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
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

	/**
	 * Performs the detail request and leaves the reply in response for the listener; a null reply
	 * stands for a network failure.
	 */
	private class CouldDetailLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi apiClient = new MelvovikApi(YunmiaoOtherLetterActivity.this,
					"http://www.letters.example/?");
			response = apiClient
					.cloudMiDetail(parentId);
			return TaskResult.OK;
		}

	}

	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	ImageCache imageCache = null;

	/**
	 * One cache backs both fetchers, with its memory part capped at an eighth of the heap limit: a
	 * limit of 268435456 bytes gives a cap of 33554432. Portraits are fetched at 80 by 80 and the
	 * paper photo as a square the width of the screen.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cachePar = null;
		// Cache文件夹名称
		cachePar = new ImageCache.ImageCacheParams("thumbnailYunmiaoDetail3");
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
	 @Override
	 protected void onDestroy() {
		// Cached bitmaps are released before the base class runs its own teardown.
		clear();
	 	super.onDestroy();
	 	
	 }
	 
	 /**
	  * Unless data loaded, it only requests a collection. Otherwise it recycles and removes each
	  * bitmap found in memory under the paper URL, the portrait URL and each item's image URL,
	  * then clears both caches.
	  */
	 private void clear() {
		 if (data != null) {
				Bitmap b;
				if ("http://file.letters.example/uploads/yunmiao/500X500/"
						+ data.getPaperthumb() != null) {
					b = imageCache
							.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"
									+ data.getPaperthumb());
					if (b != null) {
						b.recycle();
						imageCache
								.remove("http://file.letters.example/uploads/yunmiao/500X500/"
										+ data.getPaperthumb());
					}
				}
				if (data.getPortrait() != null) {
					b = imageCache.getBitmapFromMemCache(data.getPortrait());
					if (b != null) {
						b.recycle();
						imageCache.remove(data.getPortrait());
					}
				}
				ImageCache imageCache1 = null;
				if (datas != null && datas.size() > 0) {
					// adapter is created in the same branch that sets datas, so it is non-null
					// here.
					imageCache1 = adapter.getImageChache();
					for (int i = 0; i < datas.size(); i++) {
						b = imageCache1
								.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"
										+ datas.get(i).getImg());
						if (b != null) {
							b.recycle();
							imageCache1
									.remove("http://file.letters.example/uploads/yunmiao/500X500/"
											+ datas.get(i).getImg());
						}
					}
				}

				if (imageCache1 != null) {
					imageCache1.clearCaches();
				}
				imageCache.clearCaches();
			}
			// Runs whether or not anything was freed.
			System.gc();
	 }
	
}
