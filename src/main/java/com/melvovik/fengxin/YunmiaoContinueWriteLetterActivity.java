/*
 * Lets the user answer a cloud letter with a photo and text. The letter's details come from the
 * launching intent's extras and set the title, paper colour and background thumbnail.
 * btnUploadPicture offers camera or gallery, and onActivityResult scales and rotates the chosen
 * picture into the file at imagePath. UploadPhotoTask then uploads it, and the shared listener
 * stores the returned name in img. Submitting requires both img and non-empty text and runs
 * WriteLetterTask; the listener closes the screen when the reply is accepted. The tasks and the
 * listener share state through the fields imagePath, img, content, response and
 * writeCloudLetterResponse.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.CloudMiDetailExtraData;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.data.WriteCloudLetterResponse;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <li>功能描述:云庙wo也回一封信
 * 
 */
public class YunmiaoContinueWriteLetterActivity extends YoumengBaseActivity {

	private ImageView cloud_mew_bg;
	private TextView mew_name;
	private EditText mew_content;

	/**
	 * 拍照pop
	 */
	private PopupWindow popupWindow;
	/**
	 * 拍照生成图片临时路径
	 */
	private String imagePath;
	private Button uploadpic;
	private ImageView pic_upload, delete_btn;
	private Button write_letter_sumit;
	/**
	 * img holds the file name the server returned for the uploaded picture; an empty string means
	 * no successful upload yet and blocks submission.
	 */
	private String content = "", img = "";
	private WriteCloudLetterResponse writeCloudLetterResponse;
	/**
	 * object comes from the extras; anonymousFlag and email stay empty strings and are sent as
	 * they are with the reply.
	 */
	private String object = "", anonymousFlag = "", email = "";
	/**
	 * Written by UploadPhotoTask in the background and read in the listener's onPostExecute; null
	 * there means the upload call produced no response.
	 */
	private UploadifyResponse response;
	/**
	 * Letter details from the extras; they supply the title, paper colour, thumbnail name, type
	 * and parent id used when replying.
	 */
	private CloudMiDetailExtraData data;

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	private RelativeLayout rgb_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imagePath is saved in onSaveInstanceState, so a path chosen before the activity was
		// recreated is still known when the camera or gallery result arrives.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		setContentView(R.layout.cloud_continue_letter);
		// Must run before the thumbnail load below, because it creates mImageWorker.
		initImageLoader();
		Bundle bundle = getIntent().getExtras();
		// The extras must contain this entry; its getters are called further down.
		data = (CloudMiDetailExtraData) bundle
				.getSerializable("CloudMiDetailExtraData");
		rgb_layout = (RelativeLayout) findViewById(R.id.rgb_layout);
		write_letter_sumit = (Button) findViewById(R.id.write_letter_sumit);
		uploadpic = (Button) findViewById(R.id.uploadpic);
		cloud_mew_bg = (ImageView) findViewById(R.id.cloud_mew_bg);
		delete_btn = (ImageView) findViewById(R.id.delete_btn);
		pic_upload = (ImageView) findViewById(R.id.pic_upload);
		mew_name = (TextView) findViewById(R.id.mew_name);
		mew_content = (EditText) findViewById(R.id.mew_content);
		object = bundle.getString("object");
		mew_name.setText(data.getTitle());
		if (data.getPapercolour() != null) {
			// Util.getRgb yields the colour parts, and each is trimmed and parsed as an int; a
			// part that is not a number throws NumberFormatException.
			String color[] = Util.getRgb(data.getPapercolour());
			rgb_layout.setBackgroundColor(Color.rgb(
					Integer.parseInt(color[0].trim()),
					Integer.parseInt(color[1].trim()),
					Integer.parseInt(color[2].trim())));
		}
		// The full URL is also the cache key, and clear() uses the same key to recycle and remove
		// this bitmap.
		mImageWorker.loadImage(
				"http://file.letters.example/uploads/yunmiao/500X500/"
						+ data.getPaperthumb(), cloud_mew_bg);

		uploadpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnUploadPicture(uploadpic);
			}
		});
		delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The image is checked before the text, so when both are missing only the picture prompt
		// appears.
		write_letter_sumit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				content = mew_content.getText().toString().trim();
				if (!img.equals("")) {
					if (!content.equals("")) {
						WriteLetterTask writeLetterTask = new WriteLetterTask();
						writeLetterTask.setListener(listener);
						writeLetterTask.execute();
					} else {
						Toast.makeText(YunmiaoContinueWriteLetterActivity.this,
								"请填写内容", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(YunmiaoContinueWriteLetterActivity.this,
							"请上传一张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	ImageCache imageCache;
	private ImageResizer mImageWorker;

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnaily_m_c_w_L");
		// The memory cache gets one third of the app's memory class in bytes; a memory class of 48
		// gives 48*1024*1024/3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(this)
				/ 3;
		mImageWorker = new ImageFetcher(this, (int) getResources()
				.getDimension(R.dimen.portrait_winth),
				(int) getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(this, cacheParams);

		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * 选择拍照或相册上传图片
	 * 
	 * @param view
	 */
	public void btnUploadPicture(View view) {
		// mkdir makes only one level at a time, so myfengxin is created before its images
		// subfolder.
		if (isSDCardReady()) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin");
			if (!file.exists()) {
				file.mkdir();
			}
			File imgfile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin" + "/images");
			if (!imgfile.exists()) {
				imgfile.mkdir();
			}
			View vPop = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(vPop, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(vPop);
			// 设置popupWindow的背景，这样返回键就会自动关闭popupwindow,而且点击外部，popupwindow也会关闭
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);

			// The popup is anchored to the bottom of the window that holds the given view.
			popupWindow.showAtLocation(view, android.view.Gravity.BOTTOM, 0, 0);
			Button camera = (Button) vPop.findViewById(R.id.camera);// 拍照

			Button garrely = (Button) vPop.findViewById(R.id.garrely);// 图库

			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped name gives each capture its own file. The path is set before
					// the camera is launched because onActivityResult reads it.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/"
							+ "myfengxin"
							+ "/"
							+ "images/"
							+ System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = YunmiaoContinueWriteLetterActivity.this
							.getPackageManager().hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// With EXTRA_OUTPUT the camera app writes the image straight to imagePath,
						// so the result branch reads that file rather than the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001); // 请求码
					} else
						Toast.makeText(
								YunmiaoContinueWriteLetterActivity.this,
								YunmiaoContinueWriteLetterActivity.this
										.getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
				}
			});

			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A gallery pick also gets a fresh path. The chosen image is decoded, rotated
					// and written there as a copy, and that copy is uploaded.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/"
							+ "myfengxin"
							+ "/"
							+ "images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setType("image/*");
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					intent.setAction(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, 10004);

				}
			});
		} else {
			Toast.makeText(YunmiaoContinueWriteLetterActivity.this,
					"SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera branch: the captured file is resampled and rotated in place before it is
		// uploaded.
		if ((10001 == requestCode) && (resultCode == RESULT_OK)) {
			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();
				compressImage(imagePath, 100, display);

				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		} else if ((resultCode == RESULT_OK) && (requestCode == 10004)) {
			// Gallery branch: the picture is decoded from its content URI and rotated by the EXIF
			// tag of its resolved file path, then saved at quality 100 to imagePath.
			if (data != null) {
				Uri originalUri = data.getData(); // 获得图片的uri
				Display display = getWindowManager().getDefaultDisplay();
				Bitmap bitMap = getBitpMap(originalUri, display);
				// If the picture cannot be opened or decoded, nothing is written or uploaded.
				if (bitMap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				matrix.setRotate(readPictureDegree(Util
						.getFilePath(this, originalUri)));
				bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
						bitMap.getHeight(), matrix, true);
				writeToFile(imagePath, bitMap, 100);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		}
	}

	/**
	 * Decodes in two passes on the same descriptor: the first reads only the dimensions, the
	 * second decodes pixels with a sample size matched to the screen. Returns null if the URI
	 * cannot be opened.
	 */
	public Bitmap getBitpMap(Uri module, Display display) {
		Bitmap bitMap = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			parcelFileDescriptor = getContentResolver().openFileDescriptor(
					module, "r");
		} catch (IOException e1) {
			return null;
		}
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inSampleSize = computeSampleSize(options, display.getWidth(),
				display.getHeight());

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitMap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
				options);
		return bitMap;
	}

	/**
	 * 计算适合目标大小的采样率
	 * 
	 * @param options
	 * 
	 */
	static int computeSampleSize(BitmapFactory.Options options,
			int targetWindth, int targetHieght) {
		// Each axis ratio uses integer division; the larger one is taken and then lowered by one
		// per axis that it would shrink below its target. For 3000x2000 into 1080x1920 the ratios
		// are 2 and 1, so 2 is taken. Width 3000/2=1500 stays above 1080, but height 2000/2=1000
		// falls below 1920, so the result is 1. An image smaller than the target on both axes
		// gives 1. Both targets must be non-zero.
		int sampleSize = 1;
		final int width = options.outWidth;
		final int height = options.outHeight;
		final int widthRatio = width / targetWindth;
		final int hiehgtRatio = height / targetHieght;
		final int rightRatio = Math.max(widthRatio, hiehgtRatio);
		if (rightRatio != 0) {
			sampleSize = rightRatio;
			if (sampleSize > 1 && width > targetWindth) {
				if ((width / sampleSize) < targetWindth) {
					sampleSize--;
				}
			}
			if (sampleSize > 1 && height > targetHieght) {
				if ((height / sampleSize) < targetHieght) {
					sampleSize--;
				}
			}
		}
		return sampleSize;
	}

	/**
	 * Only a threshold: images larger than this on either side are subsampled, using 500x500 as
	 * the requested size.
	 */
	public static final int IMAGE_MAX_HEIGHT = 300;
	public static final int IMAGE_MAX_WIDTH = 300;

	public void compressImage(String filepath, int quality, Display display) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		if (options.outWidth > IMAGE_MAX_WIDTH
				|| options.outHeight > IMAGE_MAX_HEIGHT) {
			options.inSampleSize = calculateInSampleSize(options, 500, 500);
		}
		options.inJustDecodeBounds = false;
		Bitmap bitMap = BitmapFactory.decodeFile(filepath, options);
		Matrix matrix = new Matrix();
		matrix.setRotate(readPictureDegree(filepath));
		// Applying the EXIF rotation to the pixels and rewriting the JPEG stores the image upright
		// in the same file.
		bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
				bitMap.getHeight(), matrix, true);
		writeToFile(filepath, bitMap, quality);
	}

	/**
	 * Divides the shorter side by the requested size, rounds, and always adds one. A 4000x3000
	 * image gives round(3000/500)=6, returned as 7. A 400x400 image exceeds the 300 threshold but
	 * not 500, so it returns 1+1=2. BitmapFactory may round the value down to a power of two.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqWidth);
			} else {
				inSampleSize = Math.round((float) width / (float) reqHeight);
			}
		}
		return inSampleSize + 1;
	}

	/**
	 * A null bitmap is a no-op, and write errors are swallowed. Once the stream is open, the
	 * bitmap is recycled after compressing, so callers must not use it afterwards.
	 */
	private void writeToFile(String file, Bitmap photo, int quality) {
		BufferedOutputStream bos = null;
		if (photo == null) {
			return;
		}
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			photo.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		} catch (IOException e) {
		} finally {
			if (bos != null) {
				try {
					photo.recycle();
					photo = null;
					bos.flush();
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 是否拥有SD卡 */
	public static boolean isSDCardReady() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped or transposed values
	 * give 0, and a file that cannot be read logs the error and also gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 上传图片
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Uploads the file at imagePath under the "yunmiao" category. The task reports OK
			// every time, so failure shows up only as a null or non-"200" response.
			MelvovikApi mFengxinApi = new MelvovikApi(
					YunmiaoContinueWriteLetterActivity.this,
					"http://www.letters.example/member/registerJson");
			response = mFengxinApi.uploadify(imagePath, "yunmiao");

			return TaskResult.OK;
		}

	}

	private class WriteLetterTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mFengxinApi = new MelvovikApi(
					YunmiaoContinueWriteLetterActivity.this,
					"http://www.letters.example/?");
			// Sends the trimmed text and the uploaded image name together with the letter's type
			// and parent id, object, anonymousFlag and email.
			writeCloudLetterResponse = mFengxinApi.write_output("",
					data.getType(), "", content, img, "1", data.getParentId(),
					object, anonymousFlag, email);

			return TaskResult.OK;
		}
	}

	private ProgressDialog dialog;
	/**
	 * One listener serves both tasks and tells them apart with instanceof checks.
	 */
	private TaskListener listener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the upload shows a progress dialog; onPostExecute dismisses it when the result
			// is OK.
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(
						YunmiaoContinueWriteLetterActivity.this, "正在上传",
						"请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof WriteLetterTask) {
				if (result == TaskResult.OK) {
					if (writeCloudLetterResponse != null) {
						Toast.makeText(
								YunmiaoContinueWriteLetterActivity.this,
								writeCloudLetterResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						// The screen closes only on code "200"; otherwise the server message is
						// shown and the user can submit again.
						if (writeCloudLetterResponse.getCode().equals("200")) {

							YunmiaoContinueWriteLetterActivity.this.finish();
						}
					} else {
						Toast.makeText(
								YunmiaoContinueWriteLetterActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}

				}
			}
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							// Saves the server's name for the picture, which submission needs, and
							// shows a preview loaded from the same folder as the thumbnail.
							img = response.getExtraData().getSrc();
							mImageWorker
									.loadImage(
											"http://file.letters.example/uploads/yunmiao/500X500/"
													+ img, pic_upload);
						} else {
							// Clearing img blocks submission until a later upload succeeds.
							img = "";
							Toast.makeText(
									YunmiaoContinueWriteLetterActivity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(
								YunmiaoContinueWriteLetterActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	protected void onDestroy() {
		// Cached bitmaps are released before the superclass tears down the activity.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Recycles the background thumbnail held in the memory cache and removes its entry, then
		// clears the caches and drops the cache reference.
		if (data != null && !(data.equals(""))) {
			Bitmap bitmap = imageCache
					.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/500X500/"
							+ data.getPaperthumb());
			if (bitmap != null) {
				bitmap.recycle();
				imageCache
						.remove("http://file.letters.example/uploads/yunmiao/500X500/"
								+ data.getPaperthumb());
			}
			imageCache.clearCaches();
			imageCache = null;
		}

		System.gc();
	}

}
