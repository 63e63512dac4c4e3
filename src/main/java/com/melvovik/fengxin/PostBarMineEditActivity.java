/*
 * Lets the user edit a zone's name, introduction and picture, then saves them to the server. The
 * starting values arrive as intent extras and live in the name, introduce and protrait fields. The
 * text fields are edited in PostBarMineDetialEditActivity and come back through onActivityResult.
 * The picture is taken with the camera or picked from the gallery through a popup, written to
 * imagePath and uploaded at once. The save button runs UpdateZoneInfoTask with whatever the fields
 * hold, and one shared listener handles both background tasks through the response and
 * baseResponse fields.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.File;

public class PostBarMineEditActivity extends YoumengBaseActivity {

	private RelativeLayout barname_layout;

	private RelativeLayout introduce_layout;

	private RelativeLayout protrait_layout;

	private ImageView postbar_protrait;

	private TextView postbar_barname;

	private TextView postbar_introduce;

	/**
	 * Holds the value currently shown on screen. It starts from the launching intent's extras and
	 * is overwritten by edits, so the save request sends the latest value.
	 */
	private String name = "";

	private String introduce = "";

	private String protrait = "";

	private Button postbar_save_btn;

	private String zoneId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_mine_edit);

		// 获取参数
		Bundle bundle = this.getIntent().getExtras();
		// The bundle is used without a null check, so the launching intent must supply these
		// extras.
		zoneId = bundle.getString("zoneId");
		name = bundle.getString("name");
		introduce = bundle.getString("introduce");
		protrait = bundle.getString("protrait");

		postbar_protrait = (ImageView) findViewById(R.id.postbar_protrait);
		postbar_barname = (TextView) findViewById(R.id.postbar_barname);
		postbar_introduce = (TextView) findViewById(R.id.postbar_introduce);
		postbar_barname.setText(name);
		postbar_introduce.setText(introduce);

		barname_layout = (RelativeLayout) findViewById(R.id.barname_layout);
		introduce_layout = (RelativeLayout) findViewById(R.id.introduce_layout);
		protrait_layout = (RelativeLayout) findViewById(R.id.protrait_layout);

		barname_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostBarMineEditActivity.this,
						PostBarMineDetialEditActivity.class);
				// Code "1" marks the name and "2" the introduction. The editor hands the same code
				// back, so onActivityResult knows which field the returned content belongs to.
				intent.putExtra("code", "1");
				intent.putExtra("content", name);
				startActivityForResult(intent, 1002);
			}
		});

		introduce_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostBarMineEditActivity.this,
						PostBarMineDetialEditActivity.class);
				intent.putExtra("code", "2");
				intent.putExtra("content", introduce);
				startActivityForResult(intent, 1002);
			}
		});
		protrait_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnUploadPicture(protrait_layout);
			}
		});

		postbar_save_btn = (Button) findViewById(R.id.postbar_save_btn);
		postbar_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new UpdateZoneInfoTask. The activity only finishes once the
				// listener sees code "200".
				PostBarMineEditActivity.UpdateZoneInfoTask updateZoneInfoTask = new PostBarMineEditActivity.UpdateZoneInfoTask();
				updateZoneInfoTask.setListener(listener);
				updateZoneInfoTask.execute();
			}
		});
		// The image worker must exist before the first loadImage call. The picture URL is the
		// thumbnail folder plus the stored file name, which is the same key that clear() later
		// removes from the memory cache.
		initImageLoader();
		mImageWorker.loadImage(
				"http://file.portal.example/uploads/zoneImage/90X90/"
						+ protrait, postbar_protrait,
				10);
	}

	// 编辑信息及选取图片的startActivityForResult返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1002 returns from the text editor with result code 10002 rather than RESULT_OK.
		// Request 10004 is the gallery pick and 10001 the camera shot, matching the codes started
		// in btnUploadPicture.
		if (1002 == requestCode && resultCode == 10002) {
			
			String content = data.getExtras().getString("content");
			String code = data.getExtras().getString("code");
			if (code.equals("1")) {
				postbar_barname.setText(content);
				name = content;
			}
			if (code.equals("2")) {
				postbar_introduce.setText(content);
				introduce = content;
			}
			
			
		}else if (resultCode == RESULT_OK && requestCode == 10004) {
			
			if (data != null) {
				Uri uri = data.getData();
				// 获取图片
				Bitmap bm = Util.getBitpMap(this, uri, 600);
				if (bm != null) {
					// 防止图片旋转
					Matrix m = new Matrix();
					// Only content URIs are checked for a stored rotation. For other URIs the
					// matrix stays identity and createBitmap copies the image unrotated; with a
					// degree of 90, a 600x400 bitmap becomes 400x600.
					if (uri.toString().startsWith("content:")) {
						
						String existingPhotoPath = Util
								.getFilePath(this, uri);
						int degree = Util.readPictureDegree(existingPhotoPath);
						m.setRotate(degree);
					}

					int width = bm.getWidth();
					int height = bm.getHeight();
					// The corrected copy goes to imagePath, the timestamped path set when the
					// gallery button was pressed. UploadPhotoTask uploads from that path, not from
					// the picked URI.
					Bitmap saveBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
					// 保存到文件
					Util.writeToFile(imagePath, saveBitmap, 100);

					// 上传头像
					bm.recycle();
					PostBarMineEditActivity.UploadPhotoTask uploadTask = new PostBarMineEditActivity.UploadPhotoTask();
					uploadTask.setListener(listener);
					uploadTask.execute();
				}
			}
			
		} else if (10001 == requestCode && resultCode == RESULT_OK) {
			// The camera wrote its picture straight to imagePath through EXTRA_OUTPUT, so data is
			// not read here. The file is compressed in place and then uploaded.
			if (imagePath != null) {
				// 先压缩拍摄的图片，处理完成之后上传
				Util.compressImage(imagePath, 100, 600);

				// 上传头像
				PostBarMineEditActivity.UploadPhotoTask uploadTask = new PostBarMineEditActivity.UploadPhotoTask();
				uploadTask.setListener(listener);
				uploadTask.execute();
			}
		}
	}

	/**
	 * UploadPhotoTask fills this in the background and the listener reads it afterwards. A null
	 * value is reported to the user as a network problem.
	 */
	private UploadifyResponse response;// 上传图片

	PopupWindow popupWindow;

	// 上传图片
	public void btnUploadPicture(View v) {
		// The two folder levels are created one at a time, parent first, because File.mkdir does
		// not create missing parents.
		if (Util.isSDCardReady()) {
			// 创建目录
			String Path = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";

			File file = new File(Path);

			if (!file.exists()) {

				file.mkdir();
			}

			String Path2 = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";

			File file2 = new File(Path2);

			if (!file2.exists()) {

				file2.mkdir();
			}
			// view pop

			View view = LayoutInflater.from(this).inflate(R.layout.capture_pop,
					null);
			popupWindow = new PopupWindow(view,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setContentView(view);
			popupWindow.setFocusable(true);// 获取焦点
			// The background drawable, together with outside-touchable, lets a tap outside the
			// popup dismiss it.
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow
					.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);// 设置除pop之外的区域都能点中
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) view.findViewById(R.id.camera);// 拍照
			Button garrely = (Button) view.findViewById(R.id.garrely);// 图片

			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					// Each capture gets a new file named by the current time in milliseconds, so
					// earlier temporary images are not overwritten.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);//判断设备是否有摄像头
					if (doesHaveCamera)
					{
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					}else{
						Toast.makeText(PostBarMineEditActivity.this, getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG).show();
					}

					
				}
			});

			garrely.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is chosen before the gallery opens. onActivityResult writes the
					// picked, rotated image here before uploading.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					// 打开系统的相册
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent,10004);
				}
			});
		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 上传图片
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(PostBarMineEditActivity.this, null);

			response = api.uploadify(imagePath, "zoneImage");

			// Returns OK whatever the server answered. The listener judges success from the
			// response field.
			return TaskResult.OK;
		}

	}

	// 帖吧编辑
	private BaseResponse baseResponse;

	/**
	 * 更新帖吧信息
	 */
	private class UpdateZoneInfoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarMineEditActivity.this,
					"http://www.portal.example/?");

			// Sends the four fields as they stand when save is pressed, including the file name
			// from the last successful upload.
			baseResponse = api.setZoneInfo(zoneId, protrait, name, introduce);

			return TaskResult.OK;
		}

	}

	/**
	 * One listener serves both tasks and tells them apart with instanceof. The progress dialog is
	 * only created for uploads, and only the upload branch dismisses it.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof PostBarMineEditActivity.UploadPhotoTask) {
				dialog = ProgressDialog.show(
						PostBarMineEditActivity.this,
						"正在上传图片",
						"请您等候...");

				dialog.setCancelable(true);

			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			if (task instanceof PostBarMineEditActivity.UploadPhotoTask
					&& result == TaskResult.OK) {
				dialog.dismiss();

				if (response != null) {
					if (response.getCode().equals("200")) {

						// The server's file name replaces protrait, so the thumbnail reload and
						// any later save use the new picture. The local temporary file is then
						// deleted.
						protrait = response.getExtraData().getSrc();
						//显示图片
						if(protrait!=null&&!protrait.equals("")){
							
							mImageWorker.loadImage("http://file.portal.example/uploads/zoneImage/90X90/"+protrait, postbar_protrait,
									10);
						}
						//删除临时文件
						Util.deleteFile(imagePath);

					} else {
						// A rejected upload keeps the current portrait, so a save after it sends the
						// image the screen still shows.
						Toast.makeText(
								PostBarMineEditActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(PostBarMineEditActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}

			}
			if (task instanceof PostBarMineEditActivity.UpdateZoneInfoTask
					&& result == TaskResult.OK) {

				if (baseResponse != null) {
					// Code "200" ends the screen. Any other code shows the server's message and
					// leaves the edits in place, so saving can be retried.
					if (baseResponse.getCode().equals("200")) {

						finish();

					} else {
						Toast.makeText(PostBarMineEditActivity.this,
								baseResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();

					}

				} else {
					Toast.makeText(PostBarMineEditActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private ImageResizer mImageWorker;

	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_m_e");

		// Uses a third of the memory class; a class of 48 gives 1024*1024*48/3 = 16777216.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3; // 设置使用手机进程内存的大小

		// Thumbnails are sized to the portrait dimensions, and the default avatar shows while one
		// loads.
		mImageWorker = new ImageFetcher(this, (int) getResources()
				.getDimension(R.dimen.portrait_winth), (int) getResources()
				.getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);

		imageCache = new ImageCache(this, cacheParams);

		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Path of the temporary picture. The popup buttons set it, the camera or onActivityResult
	 * fills it, UploadPhotoTask reads it, and it is deleted after a successful upload.
	 */
	private String imagePath;

	/**
	 * Ends the screen without running UpdateZoneInfoTask, so edits not yet saved are discarded.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();

	}

	ImageCache imageCache = null;

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	private void clear() {

		// The cached thumbnail is looked up under the same URL string used by loadImage, then
		// recycled and removed. After that every cache is cleared and imageCache is dropped.
		if (protrait != null) {
			Bitmap bitmap = imageCache
					.getBitmapFromMemCache("http://file.portal.example/uploads/zoneImage/90X90/"
							+ protrait);

			if (bitmap != null) {
				bitmap.recycle();

				imageCache
						.remove("http://file.portal.example/uploads/zoneImage/90X90/"
								+ protrait);

			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();

	}

}
