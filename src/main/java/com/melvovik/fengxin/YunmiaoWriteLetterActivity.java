/*
 * Lets the user write a letter with a title, a body and one uploaded picture, then sends it to the
 * server. onCreate reads the intent extras, tints the background from an "rgb(...)" string and
 * loads the template thumbnail. A picture comes from the camera (request 10001) or the gallery
 * (request 10004) and is saved at imagePath; UploadPhotoTask then uploads it, and the shared
 * listener stores the returned src in img. Submitting checks the inputs, then a dialog or popup
 * sets type and anonymousFlag and starts WriteLetterTask. On success the activity returns 11113 or
 * 11114 and finishes; onDestroy recycles the cached bitmaps.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.data.WriteCloudLetterResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YunmiaoWriteLetterActivity extends YoumengBaseActivity {

	private ImageView cloud_mew_bg;
	private Button uploadpic, write_letter_sumit;
	PopupWindow popupWindow;
	/**
	 * Local file the camera or gallery handler writes to; UploadPhotoTask reads it, and a
	 * successful upload deletes it.
	 */
	private String imagePath;
	private ImageView pic_upload, delete_btn;
	/**
	 * Server src of the current picture; an empty value means there is no picture, and the submit
	 * check refuses to send.
	 */
	private String img = "";
	/**
	 * Every src uploaded in this session, kept even after deletion so clear() can recycle each
	 * one's cached bitmap.
	 */
	private List<String> imgs = new ArrayList<String>();
	private EditText mew_name, mew_content;
	private InputMethodManager imm;
	private CheckBox check_box;
	private UploadifyResponse response;
	private RelativeLayout rgb_layout;
	/**
	 * lid, object and email come from the extras; type, anonymousFlag, template and parentid are
	 * set on the UI thread before WriteLetterTask reads them in the background.
	 */
	private String lid, rgb, parentid, template, object, anonymousFlag, email;
	private String title, content, thumb;
	private String type;
	protected LayoutInflater mInflater;
	Dialog dialog;
	/**
	 * Colour components parsed from the rgb extra, each expected in 0..255 for Color.rgb.
	 */
	private int Red, Green, Bule;
	private Display display;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	private WriteCloudLetterResponse writeCloudLetterResponse;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_mew);
		display = getWindowManager().getDefaultDisplay();
		mInflater = LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		thumb = bundle.getString("Thumb");
		lid = bundle.getString("lid");
		rgb = bundle.getString("rgb");
		object = bundle.getString("object");
		email = bundle.getString("mail");
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (rgb != null) {
			// strip the leading "rgb(" and the trailing ")"
			rgb = rgb.substring(4);
			rgb = rgb.substring(0, rgb.length() - 1);

			// Example: "rgb(12, 34, 56)" becomes "12, 34, 56" after stripping, then splits and
			// trims to 12, 34, 56. A string with no comma leaves the default background.
			if (rgb.contains(",")) {
				String[] apis = rgb.split(",");
				Red = Integer.parseInt(apis[0].trim());
				Green = Integer.parseInt(apis[1].trim());
				Bule = Integer.parseInt(apis[2].trim());
				rgb_layout = (RelativeLayout) findViewById(R.id.rgb_layout);
				rgb_layout.setBackgroundColor(Color.rgb(Red, Green, Bule));
			}

		}
		write_letter_sumit = (Button) findViewById(R.id.write_letter_sumit);
		uploadpic = (Button) findViewById(R.id.uploadpic);
		cloud_mew_bg = (ImageView) findViewById(R.id.cloud_mew_bg);
		pic_upload = (ImageView) findViewById(R.id.pic_upload);
		delete_btn = (ImageView) findViewById(R.id.delete_btn);
		mew_name = (EditText) findViewById(R.id.mew_name);
		mew_content = (EditText) findViewById(R.id.mew_content);
		check_box = (CheckBox) findViewById(R.id.check_box);
		// Only unchecking writes anonymousFlag ("0"); checking leaves it unchanged. The dialog
		// choice in chatDialog overwrites it before a type "4" send anyway.
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					anonymousFlag = "0";
				}

			}
		});
		// Must run before loadImage, because it creates mImageWorker and attaches the cache that
		// clear() later reads.
		initImageLoader();
		mImageWorker.loadImage("http://file.letters.example/uploads/yunmiao/500X500/" + thumb, cloud_mew_bg);
		uploadpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnUploadPicture(uploadpic);
			}
		});

		write_letter_sumit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(mew_name.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(mew_content.getWindowToken(), 0);
				// Checks run in order: title, then content, then picture. The first missing one
				// shows a toast and stops, so chatDialog opens only when all three are present.
				title = mew_name.getText().toString();
				content = mew_content.getText().toString();
				template = "";
				parentid = "";
				if (title.equals("")) {
					Toast.makeText(YunmiaoWriteLetterActivity.this, "请填写标题",
							Toast.LENGTH_SHORT).show();
				} else if (content.equals("")) {
					Toast.makeText(YunmiaoWriteLetterActivity.this, "请填写内容",
							Toast.LENGTH_SHORT).show();
				} else if (img.equals("")) {
					Toast.makeText(YunmiaoWriteLetterActivity.this, "请先添加图片",
							Toast.LENGTH_SHORT).show();
				} else {
					chatDialog();
				}
			}
		});
		// object decides the title rules: "1" limits it to 4 characters, "2" prefills a fixed
		// title, and "3" prefills "TO " under the same 4-character limit, which leaves room for
		// one more character.
		if (object.equals("1")) {
			mew_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					4) });
		} else if (object.equals("2")) {
			mew_name.setText("标题");
		} else if (object.equals("3")) {
			mew_name.setText("TO ");
			mew_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					4) });
		}
		// Clearing img blocks submission until a new upload succeeds; the src stays in imgs for
		// cleanup.
		delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img = "";
				pic_upload.setImageBitmap(null);
				delete_btn.setVisibility(View.GONE);
			}
		});

	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoWrite1");

		// Example: with a 256 MB heap limit, the memory cache gets 32 MB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

		imageCache = new ImageCache(this, cacheParams);

		// Requests images at the screen width in both dimensions, so a 720 px wide display fetches
		// up to 720×720.
		mImageWorker = new ImageFetcher(this, display.getWidth(),
				display.getWidth());
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Shows a bottom popup with three buttons. Only the save button starts a send, with type "2",
	 * which leads to result 11114 on success; the other two just dismiss.
	 */
	public void btnSumit(View v) {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.capture_sumit, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.window_pop_bg_350));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		Button sent = (Button) popupView.findViewById(R.id.sent_to_cloud);
		Button save = (Button) popupView.findViewById(R.id.save_to_cloud);
		Button cancle = (Button) popupView.findViewById(R.id.cancle);
		sent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				type = "2";
				WriteLetterTask mWriteLetterTask = new WriteLetterTask();
				mWriteLetterTask.setListener(listener);
				mWriteLetterTask.execute();

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * Builds a list dialog from the youmiao_type_sd string array, one MenuItem per entry. The
	 * tapped position picks how the letter is sent.
	 */
	private void chatDialog() {
		dialog = new Dialog(this);
		View view = mInflater.inflate(R.layout.yunmiao_type_dialog, null);
		dialog = Util.getDialog(this, view, dialog);

		ListView lv = (ListView) view.findViewById(R.id.list_lv);
		String[] str = getResources().getStringArray(
				R.array.youmiao_type_sd);
		List<MenuItem> mItem = new ArrayList<MenuItem>();
		for (int i = 0; i < str.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(str[i]);
			mItem.add(item);
		}

		ListAdapter adapter = new ListAdapter(mItem);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Position 0 does nothing and leaves the dialog open. Positions 1 and 2 both send
				// with type "4" and differ only in anonymousFlag ("0" versus "1"). Position 3 just
				// closes the dialog.
				if (position == 0) {

				} else if (position == 1) {
					type = "4";
					anonymousFlag = "0";
					WriteLetterTask mWriteLetterTask = new WriteLetterTask();
					mWriteLetterTask.setListener(listener);
					mWriteLetterTask.execute();
					dialog.dismiss();

				} else if (position == 2) {
					type = "4";
					anonymousFlag = "1";
					WriteLetterTask mWriteLetterTask = new WriteLetterTask();
					mWriteLetterTask.setListener(listener);
					mWriteLetterTask.execute();
					dialog.dismiss();

				} else if (position == 3) {
					dialog.dismiss();

				}
			}
		});
	}

	/**
	 * Needs external storage. It creates myfengxin and then myfengxin/images, one mkdir per level,
	 * parent first, because mkdir does not create missing parents. Then it offers camera or
	 * gallery in a bottom popup.
	 */
	public void btnUploadPicture(View v) {

		if (Util.isSDCardReady()) {
			String dir = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			String doc = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			File docDir = new File(doc);
			if (!docDir.exists()) {
				docDir.mkdir();
			}
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(popupView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) popupView.findViewById(R.id.camera);
			Button garrely = (Button) popupView.findViewById(R.id.garrely);
			camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Timestamped name, so each capture gets a new file. The camera app writes the
					// photo there through EXTRA_OUTPUT, and onActivityResult matches request
					// 10001.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent,
								10001);
					} else {
						Toast.makeText(YunmiaoWriteLetterActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});

			garrely.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The path is chosen before picking because the gallery returns only a URI.
					// onActivityResult writes the re-encoded bitmap to this path.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);

				}
			});
		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One listener serves both task types and tells them apart with instanceof. The background
	 * tasks pass results through activity fields rather than through TaskResult.
	 */
	private TaskListener listener = new TaskListener() {
		// Created in onPreExecute only for uploads and dismissed in onPostExecute.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(YunmiaoWriteLetterActivity.this, "正在上传",
						"请等候...");
				dialog.setCancelable(true);
			}

		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A WriteLetterTask result always toasts the server message. Code "200" sets result
			// 11113 for type "4" or 11114 for type "2" and finishes; any other code goes to
			// ExceptionUtil.
			if (task instanceof WriteLetterTask) {
				if (result == TaskResult.OK) {
					if (writeCloudLetterResponse != null) {
						Toast.makeText(YunmiaoWriteLetterActivity.this,
								writeCloudLetterResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						if (writeCloudLetterResponse.getCode().equals("200")) {
							if (type.equals("4")) {
								setResult(11113);
							} else if (type.equals("2")) {
								setResult(11114);
							}
							finish();
						} else {
							ExceptionUtil.Exception(
									YunmiaoWriteLetterActivity.this,
									writeCloudLetterResponse);
						}
					}
				}
			}
			// Dismisses the progress dialog first. On code "200" it stores the src, shows the
			// picture, records the src in imgs and deletes the local file. Any other code clears
			// img, and a null response means the request failed.
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							img = response.getExtraData().getSrc();
							mImageWorker.loadImage("http://file.letters.example/uploads/yunmiao/500X500/" + img,
									pic_upload);

							delete_btn.setVisibility(View.VISIBLE);
							imgs.add(img);
							Util.deleteFile(imagePath);
						} else {
							img = "";
							Toast.makeText(YunmiaoWriteLetterActivity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(YunmiaoWriteLetterActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Uploads whatever file imagePath names at run time and stores the reply in the response
	 * field. It always reports OK, so the listener checks response for null.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(YunmiaoWriteLetterActivity.this,
					"http://www.letters.example/member/registerJson");
			response = mMelvovikApi.uploadify(imagePath, "yunmiao");

			return TaskResult.OK;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: compresses the captured file in place at imagePath, then uploads it. A
		// cancelled capture skips both.
		if (10001 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			if (imagePath != null) {
				Display display = this.getWindowManager()
						.getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);

				UploadPhotoTask mUploadPhotoTask = new UploadPhotoTask();
				mUploadPhotoTask.setListener(listener);
				mUploadPhotoTask.execute();

			}

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 10004) {
			if (data != null) {

				android.net.Uri uri = data.getData();
				// Gallery result: decodes the chosen URI and rotates it by the stored orientation
				// only for content: URIs; otherwise the matrix stays identity. The result is
				// written to imagePath at quality 100 and then uploaded.
				Bitmap b = Util.getBitpMap(
						YunmiaoWriteLetterActivity.this, uri, 600);
				if (b != null) {
					Matrix matrix = new Matrix();

					if (uri.toString().startsWith("content:")) {
						String filePath = Util.getFilePath(
								YunmiaoWriteLetterActivity.this, uri);
						int degree = Util.readPictureDegree(filePath);
						matrix.setRotate(degree);
					}
					Bitmap saveImage = Bitmap.createBitmap(b, 0, 0,
							b.getWidth(), b.getHeight(), matrix, true);
					Util.writeToFile(imagePath, saveImage, 100);
					b.recycle();

					UploadPhotoTask mUploadPhotoTask = new UploadPhotoTask();
					mUploadPhotoTask.setListener(listener);
					mUploadPhotoTask.execute();
				}

			}
		}
	}

	/**
	 * Sends the fields as they are when the background thread runs, so type and anonymousFlag must
	 * be set before execute(). The server reply lands in writeCloudLetterResponse for the
	 * listener.
	 */
	private class WriteLetterTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(YunmiaoWriteLetterActivity.this,
					"http://www.letters.example/?");
			writeCloudLetterResponse = mMelvovikApi.write_output(lid, type, title,
					content, img, template, parentid, object, anonymousFlag,
					email);

			return TaskResult.OK;
		}

	}

	/**
	 * Feeds the type dialog's list. Each row shows the item's text, and its image only when the
	 * item's flag is set.
	 */
	public class ListAdapter extends BaseAdapter {
		List<MenuItem> mItem;

		public ListAdapter(List<MenuItem> item) {
			this.mItem = item;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHoder = null;
			MenuItem item = mItem.get(position);
			// Inflates a row and its ViewHolder only when no recycled view is passed in; otherwise
			// it reuses the holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.simple_layout_2,
						parent, false);
				viewHoder = new ViewHolder();
				viewHoder.text = (TextView) convertView
						.findViewById(R.id.text1);
				viewHoder.img = (ImageView) convertView.findViewById(R.id.img1);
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

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles the background thumbnail and every uploaded picture still held in the memory cache,
	 * removing each key so the cache does not hand out a recycled bitmap. It then clears the
	 * caches.
	 */
	private void clear() {

		// 销毁和回收view默认图片背景
		Bitmap bit;
		if ("http://file.letters.example/uploads/yunmiao/500X500/" + thumb != null) {
			bit = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/" + thumb);
			if (bit != null) {
				bit.recycle();
				imageCache.remove("http://file.letters.example/uploads/yunmiao/500X500/" + thumb);
			}

		}
		if (imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				if ("http://file.letters.example/uploads/yunmiao/500X500/" + imgs.get(i) != null) {

					bit = imageCache
							.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/" + imgs.get(i));
					if (bit != null) {
						bit.recycle();
						imageCache.remove("http://file.letters.example/uploads/yunmiao/500X500/" + imgs.get(i));
					}

				}
			}
		}

		imageCache.clearCaches();
		System.gc();
	}
}
