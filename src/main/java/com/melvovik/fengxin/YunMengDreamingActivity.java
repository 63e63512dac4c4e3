/*
 * Lets a logged-in user write a dream entry with a name, some text and at least one image, then
 * publish it. Images come from the camera or the gallery and are saved as a JPEG at imagePath.
 * UploadPicTask uploads that file, and each file name the server returns is added to menu_list,
 * which backs the grid. Publishing joins those names into img and sends them with name and dream
 * through WriteDreamTask. Each task writes its reply into a field that the shared listener reads
 * in onPostExecute, and imagePath is kept across recreation through the saved instance state.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DreamGridviewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YunMengDreamingActivity extends YoumengBaseActivity {
	private EditText dream_edit_content, dream_edit_name;
	private GridView dream_photo_gridview;
	private DreamGridviewAdapter adapter;
	private Button dream_insert_img, yunmeng_dream_publish;
	/**
	 * Uploaded images in upload order. Each item's text is the server-side file name, and the list
	 * must be non-empty before publishing is allowed.
	 */
	private List<MenuItem> menu_list = new ArrayList<MenuItem>();
	private BaseResponse baseResponse;
	/**
	 * Filled from the inputs on publish and cleared after a successful write. WriteDreamTask reads
	 * them on its background thread.
	 */
	private String name = "", dream = "", img = "";
	/**
	 * Target file for the next captured or picked image. It is set before the camera or gallery is
	 * launched, so it has to survive recreation of the activity.
	 */
	private String imagePath;
	UploadifyResponse uploadifyResponse;

	PopupWindow popupWindow;
	Display display;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending path if the activity was recreated while the camera or gallery was
		// in front, so onActivityResult still finds the file.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		setContentView(R.layout.yun_meng_dreaming);
		display = getWindowManager().getDefaultDisplay();
		dream_edit_content = (EditText) findViewById(R.id.dream_edit_content);
		dream_edit_name = (EditText) findViewById(R.id.dream_edit_name);
		dream_photo_gridview = (GridView) findViewById(R.id.dream_photo_gridview);
		dream_insert_img = (Button) findViewById(R.id.dream_insert_img);
		dream_insert_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnUploadPicture(dream_insert_img);
			}
		});
		yunmeng_dream_publish = (Button) findViewById(R.id.yunmeng_dream_publish);
		yunmeng_dream_publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing needs the login flag in shared preferences. Without it the login flow
				// is started and nothing is sent.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					name = dream_edit_name.getText().toString().trim();
					dream = dream_edit_content.getText().toString().trim();
					if (!name.equals("") && !dream.equals("") && menu_list.size() > 0) {
						// joins the uploaded image names, comma separated
						img = "";
						for (int i = 0; i < menu_list.size(); i++) {
							img = menu_list.get(i).getText() + "," + img;
						}
						// Each name is put in front with a trailing comma, and then the last comma
						// is cut. For items a and b, img goes "a,", then "b,a,", then "b,a". The
						// list is non-empty here, so the cut always has a comma to remove.
						img = img.substring(0, img.length() - 1);
						WriteDreamTask task = new WriteDreamTask();
						task.setListener(listener);
						task.execute();
					} else {
						// Only the first missing item gets a toast, checked in the order name,
						// content, images.
						if (name.equals("")) {
							Toast.makeText(YunMengDreamingActivity.this, "请输入名字",
									Toast.LENGTH_SHORT).show();
						} else {
							if (dream.equals("")) {
								Toast.makeText(YunMengDreamingActivity.this,
										"请填写内容", Toast.LENGTH_SHORT).show();
							} else {
								if (menu_list.size() <= 0) {
									Toast.makeText(YunMengDreamingActivity.this,
											"请上传图片", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} else {
					Util.Login(YunMengDreamingActivity.this);
				}
			}
		});
		// The grid shows menu_list, and every later add or clear on the list is followed by
		// notifyDataSetChanged.
		adapter = new DreamGridviewAdapter(this, menu_list);
		dream_photo_gridview.setAdapter(adapter);
	}

	/**
	 * Sends the dream in the background and stores the reply in baseResponse. It returns OK even
	 * when the call gives null, so the listener checks the field, not the result.
	 */
	private class WriteDreamTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(YunMengDreamingActivity.this,
					"http://www.app-host.example/?");
			baseResponse = api.writeSomniation(name, dream, img);
			return TaskResult.OK;
		}
	}

	private void uploadPic() {
		UploadPicTask task = new UploadPicTask();
		task.setListener(listener);
		task.execute();
	}

	private class UploadPicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(YunMengDreamingActivity.this,
					"http://www.app-host.example/?");

			// Uploads the file at imagePath under the somniation category. A null reply is
			// reported as a network problem by the listener.
			uploadifyResponse = api.uploadify(imagePath, "somniation");
			return TaskResult.OK;
		}
	}

	/**
	 * Shared by both tasks. It tells them apart with instanceof and reads the response field that
	 * each one filled.
	 */
	private TaskListener listener = new TaskListener() {
		// Created only for uploads, and only the upload branch dismisses it.
		ProgressDialog dialog;

		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPicTask) {
				dialog = ProgressDialog.show(YunMengDreamingActivity.this,
						"上传图片", "正在上传，请等候...");
				dialog.setCancelable(true);
			}
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof UploadPicTask) {
				dialog.dismiss();
				if (uploadifyResponse != null) {
					// On code 200, the server's file name becomes a new grid item and the local
					// JPEG is deleted, since it is no longer needed.
					if (uploadifyResponse.getCode().equals("200")) {
						{
							MenuItem item = new MenuItem();
							item.setText(uploadifyResponse.getExtraData()
									.getSrc());
							menu_list.add(item);
							adapter.notifyDataSetChanged();
							Util.deleteFile(imagePath);
						}
					} else {
						Toast.makeText(YunMengDreamingActivity.this,
								uploadifyResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(YunMengDreamingActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof WriteDreamTask) {
				if (baseResponse != null) {
					Toast.makeText(YunMengDreamingActivity.this,
							baseResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
					// On success the list and the form are reset, result 20101 goes back to the
					// caller, and the screen closes.
					if (baseResponse.getCode().equals("200")) {
						menu_list.clear();
						adapter.notifyDataSetChanged();
						dream_edit_name.setText("");
						dream_edit_content.setText("");
						name = "";
						dream = "";
						img = "";
						setResult(20101);
						YunMengDreamingActivity.this.finish();
					}
				} else {
					Toast.makeText(YunMengDreamingActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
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

	public void btnUploadPicture(View view) {
		// Pictures are written under external storage, so when it is not mounted only a toast is
		// shown.
		if (isSDCardReady()) {
			String uploadimage = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			File file = new File(uploadimage);
			if (!file.exists()) {
				file.mkdir();
			}
			// mkdir creates one level only, which is why the parent folder is made first.
			String images = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			File file_ = new File(images);
			if (!file_.exists()) {
				file_.mkdir();
			}

			View contentView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow
					.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			// The camera/gallery choice slides in at the bottom of the window.
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped name keeps each capture separate. The path is passed as
					// EXTRA_OUTPUT, so the camera writes the full image there, and
					// onActivityResult reads that file rather than the returned intent.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					// Without a camera feature no capture intent is sent; a toast is shown
					// instead.
					boolean doesHaveCamera = getPackageManager()
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(cameraIntent,
								10001);
					} else {
						Toast.makeText(
								YunMengDreamingActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery returns a content URI, not this path. The path is where the
					// re-encoded picture is written before upload.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent media_intent = new Intent();
					media_intent.setType("image/*");
					media_intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(media_intent,
							10004);
				}
			});
		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the path chosen before leaving for the camera or gallery, so it is still known
		// when the result arrives.
		outState.putString("imagePath", imagePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the camera request sent in btnUploadPicture. The captured file is compressed in
		// place, then uploaded.
		if (10001 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			if (imagePath != null) {
				Util.compressImage(imagePath, 100, display);
				uploadPic();
			}
		} else if (requestCode == 10004
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri selectedImageUri = data.getData();
				// A null bitmap means decoding failed, and nothing is uploaded.
				Bitmap bitmap = Util.getBitpMap(this, selectedImageUri, 600);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					// Only content URIs are resolved to a file path to read the EXIF rotation.
					// Other URIs keep the identity matrix, so the copy below is not rotated.
					if (selectedImageUri.toString().startsWith("content:")) {
						String uri = Util.getFilePath(this, selectedImageUri);
						int degree = Util.readPictureDegree(uri);
						matrix.setRotate(degree);
					}
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// Writing to imagePath lets camera and gallery images share the same upload
					// step. The source bitmap is recycled after the copy is saved.
					Util.writeToFile(imagePath, newBitmap, 100);
					bitmap.recycle();
					uploadPic();
				}
			}
		}
	}

	/**
	 * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
	 */
	public static boolean isSDCardReady() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees for the matching rotate values.
	 * Normal, flipped or missing orientation gives 0, and so does a file that cannot be read.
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

	public void onDestroy() {
		// Cached thumbnails are released before the base class tears down.
		clear();
		super.onDestroy();
	}

	/**
	 * For each uploaded name, the thumbnail cached under its server key is recycled and removed.
	 * Then all caches are cleared and a garbage collection is requested.
	 */
	private void clear() {
		ImageCache imageCache = adapter.getImageChache();
		if (menu_list != null && menu_list.size() > 0) {
			for (int i = 0; i < menu_list.size(); i++) {
				if ("http://file.app-host.example/uploads/somniation/300X300/"+menu_list.get(i).getText() != null) {
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.app-host.example/uploads/somniation/300X300/"
									+ menu_list.get(i).getText());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.app-host.example/uploads/somniation/300X300/" + menu_list.get(i).getText());
					}
				}
			}
		}
		imageCache.clearCaches();
		System.gc();
	}
}
