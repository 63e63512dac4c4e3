/*
 * Shows a postcard image and lets the user write a title and body, then sends them to the server
 * as a letter. The intent extras Thumb, lid, object and mail supply the image name and the request
 * fields. The submit button captures the text and opens a list dialog whose choice sets
 * anonymousFlag and type before WriteLetterTask runs; btnUploadPicture offers a popup that sets
 * only type. The task stores its response in a shared field, and the listener reads it on
 * completion to set a result code, finish and show a toast. onDestroy removes the postcard bitmap
 * from the image cache built in initImageLoader.
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.WriteCloudLetterResponse;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class YunmiaoWritePostcardActivity extends YoumengBaseActivity {

	PopupWindow popupWindow;
	private ImageResizer mImageWorker;
	protected LayoutInflater mInflater;
	private EditText postcard_titile, postcard_content;
	private Button sumit_btn;
	/**
	 * type is "3" or "1" depending on the menu path, and it also picks the result code. title and
	 * content are filled only by the submit button, so the popup path sends whatever was last
	 * captured, or null before any submit.
	 */
	private String title, content, thumb, lid, type;
	/**
	 * WriteLetterTask writes this in the background and the listener reads it after completion;
	 * null means the API call gave no response.
	 */
	private WriteCloudLetterResponse writeCloudLetterResponse;

	private String object = "";
	/**
	 * Stays "" unless the list dialog picked item 1 ("0") or item 2 ("1"); the popup path sends
	 * whatever value it last held.
	 */
	private String anonymousFlag = "";
	Dialog dialog;

	private ImageView postcard_image;

	/**
	 * Every WriteLetterTask this screen starts shares this one listener, and only onPostExecute
	 * acts.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The task always returns OK, so the response object, not the result, tells success
			// from failure.
			if (task instanceof WriteLetterTask
					&& result == TaskResult.OK) {
				if (writeCloudLetterResponse != null) {
					// On code "200", type "3" returns 11113 and type "1" returns 11114 before
					// finishing; any other type finishes with no result set. The server message is
					// shown as a toast in both the success and the error case.
					if (writeCloudLetterResponse.getCode().equals("200")) {
						if (type.equals("3")) {
							setResult(11113);
						} else if (type.equals("1")) {
							setResult(11114);
						}
						finish();
					}
					Toast.makeText(
							YunmiaoWritePostcardActivity.this,
							writeCloudLetterResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					// A null response is reported as a network problem.
					Toast.makeText(YunmiaoWritePostcardActivity.this,
							"请检查网络", Toast.LENGTH_SHORT).show();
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
	 * 返回上一级
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	private String email = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_cloud_postcard_new);
		mInflater = LayoutInflater.from(YunmiaoWritePostcardActivity.this);
		Bundle bundle = getIntent().getExtras();
		thumb = bundle.getString("Thumb");
		lid = bundle.getString("lid");
		object = bundle.getString("object");
		// Each extra is read by key with no default; the mail value goes to the API as email.
		email=bundle.getString("mail");
		postcard_image = (ImageView) findViewById(R.id.postcard_image);
		// The image worker must exist before loadImage is called, so initImageLoader runs first.
		// The URL is a fixed prefix plus the thumb name, the same key that clear() later looks up.
		initImageLoader();
		mImageWorker.loadImage("http://file.postcard.example/uploads/yunmiao/500X500/" + thumb,
				postcard_image);
		postcard_titile = (EditText) findViewById(R.id.postcard_titile);
		postcard_content = (EditText) findViewById(R.id.postcard_content);
		sumit_btn = (Button) findViewById(R.id.sumit_btn);
		sumit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				title = postcard_titile.getText().toString();
				content = postcard_content.getText().toString();
				// Text is captured at tap time, so edits made after the dialog opens are not sent.
				chatDialog();
			}
		});
	}

	/**
	 * 弹出发送/保存菜单
	 */
	public void btnUploadPicture(View view) {
		// Builds a new popup on each call and replaces the field. Send and save differ only in
		// type ("3" vs "1"), and both leave anonymousFlag as it was.
		View popView = LayoutInflater.from(YunmiaoWritePostcardActivity.this)
				.inflate(R.layout.capture_sumit, null);
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popView);
		popupWindow.setFocusable(true);
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.window_pop_bg_350));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		Button sent = (Button) popView.findViewById(R.id.sent_to_cloud);
		Button save = (Button) popView.findViewById(R.id.save_to_cloud);
		Button cancle = (Button) popView.findViewById(R.id.cancle);
		sent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "3";
				WriteLetterTask writeLetterTask = new WriteLetterTask();
				writeLetterTask.setListener(listener);
				writeLetterTask.execute();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "1";
				WriteLetterTask writeLetterTask = new WriteLetterTask();
				writeLetterTask.setListener(listener);
				writeLetterTask.execute();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void chatDialog() {
		// The dialog created here is passed to Util.getDialog and replaced by its return value,
		// which the item clicks later dismiss.
		dialog = new Dialog(YunmiaoWritePostcardActivity.this);
		View v = mInflater.inflate(R.layout.yunmiao_type_dialog, null);
		dialog = Util.getDialog(YunmiaoWritePostcardActivity.this,
				v, dialog);
		ListView lv = (ListView) v.findViewById(R.id.list_lv);
		String[] items = getResources().getStringArray(
				R.array.youmiao_type_sd);
		List<MenuItem> mItem = new ArrayList<MenuItem>();
		for (int i = 0; i < items.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(items[i]);
			mItem.add(item);
		}
		ListAdapter adapter = new ListAdapter(mItem);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Items are matched by position in R.array.youmiao_type_sd. Position 1 sends with
				// anonymousFlag "0" and position 2 with "1", both as type "3"; position 3 only
				// closes the dialog.
				if (arg2 == 0) {

				} else if (arg2 == 1) {
					// 实名投递(公开)
					anonymousFlag = "0";
					type = "3";
					WriteLetterTask writeLetterTask = new WriteLetterTask();
					writeLetterTask.setListener(listener);
					writeLetterTask.execute();
					// The task is started before dismiss, and its outcome arrives later through
					// the listener.
					dialog.dismiss();
				} else if (arg2 == 2) {
					anonymousFlag = "1";
					type = "3";
					WriteLetterTask writeLetterTask = new WriteLetterTask();
					writeLetterTask.setListener(listener);
					writeLetterTask.execute();
					dialog.dismiss();
				} else if (arg2 == 3) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 写信
	 * 
	 */
	private class WriteLetterTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Runs off the UI thread. The response is stored in the outer field rather than
			// returned, and OK is returned even when the call yields null.
			MelvovikApi melvovikApi = new MelvovikApi(
					YunmiaoWritePostcardActivity.this,
					"http://www.postcard.example/?");
			writeCloudLetterResponse = melvovikApi.write_output(lid,
					type, title, content, object, anonymousFlag,
					email);
			return TaskResult.OK;
		}

	}

	/**
	 * 初始化缓存
	 */
	private void initImageLoader() {
		// 创建图片工具
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoWrite2");
		// The int cast applies to maxMemory before the division: a 67108864-byte heap gives
		// 8388608, one eighth.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(this, cacheParams);
		// Images are decoded to the portrait_winth by portrait_height dimensions, and leter_bg2
		// shows until loading ends.
		mImageWorker = new ImageFetcher(this, (int) getResources()
				.getDimension(R.dimen.portrait_winth), (int) getResources()
				.getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * 缓存工具类
	 */
	ImageCache imageCache = null;

	@Override
	protected void onDestroy() {
		// 清除缓存
		clear();
		super.onDestroy();
	}

	/**
	 * 清除缓存
	 */
	private void clear() {
		if ("http://file.postcard.example/uploads/yunmiao/500X500/" + thumb != null) {
			// Looks up the same key that loadImage used. If the bitmap is still in the memory
			// cache, it is recycled and then removed, so no later lookup returns a recycled
			// bitmap.
			Bitmap bits = imageCache.getBitmapFromMemCache("http://file.postcard.example/uploads/yunmiao/500X500/"
					+ thumb);
			if (bits != null) {
				bits.recycle();
				imageCache.remove("http://file.postcard.example/uploads/yunmiao/500X500/" + thumb);
			}
		}
		// System.gc() only requests a collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Backs the choice dialog's list. Each row shows the item's text, and shows img1 only when
	 * isFlag() is true.
	 */
	public class ListAdapter extends BaseAdapter {
		List<MenuItem> mItem;
		public ListAdapter(List<MenuItem> item) {
			mItem = item;
		}

		@Override
		public int getCount() {
			return mItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since MenuItem carries none here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MenuItem item = mItem.get(position);
			ViewHolder viewHoder = null;
			// Rows are recycled: a view is inflated only when convertView is null, and its
			// ViewHolder is stored as the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.simple_layout_2, parent, false);
				viewHoder = new ViewHolder();
				viewHoder.text = (TextView) convertView
						.findViewById(R.id.text1);
				viewHoder.img = (ImageView) convertView
						.findViewById(R.id.img1);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHolder) convertView.getTag();
			}
			viewHoder.text.setText(item.getText());
			if (item.isFlag()) {
				viewHoder.img.setVisibility(View.VISIBLE);
			} else {
				viewHoder.img.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView text;
			public ImageView img;
		}

	}

}
