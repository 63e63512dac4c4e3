/*
 * A screen for posting a dream: the user enters a name and a text, attaches photos from the camera
 * or the gallery, and publishes them. Each photo is written to a timestamped file under external
 * storage and uploaded in the background. The server returns a src for each photo, which becomes
 * an item in menu_list and a cell in the grid. Publishing joins the collected srcs and sends them
 * with the name and text. The path imagePath is set before the picker opens, used by
 * onActivityResult and UploadPicTask, and kept across recreation. The tasks store their responses
 * in fields that the shared listener reads in onPostExecute.
 */
package com.melvovik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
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

public class YunMengDreamingFragment extends Fragment {

	private GridView dream_photo_gridview;
	private Button dream_insert_img;
	private Button yunmeng_dream_publish;
	private EditText dream_edit_name;
	private EditText dream_edit_content;
	
	/** 数据变量 */
	private final String TAG = "YunMengDreamingFragment";
	/**
	 * File the current photo is written to; set when the camera or gallery option is chosen and
	 * deleted once its upload succeeds.
	 */
	private String imagePath;
	private DreamGridviewAdapter adapter;
	/**
	 * Each item's text is the server src of one uploaded image; the adapter is built on this same
	 * list, so changes show after notifyDataSetChanged.
	 */
	private List<MenuItem> menu_list = new ArrayList<MenuItem>();
	PopupWindow popupWindow;
	/**
	 * Written by UploadPicTask in the background and read in onPostExecute; null there means no
	 * response was received.
	 */
	UploadifyResponse uploadifyResponse;
	/**
	 * Captured in onCreateView and passed to Util.compressImage for camera photos.
	 */
	Display display;
	private BaseResponse baseResponse;
	
	
	/** 构造函数*/
	public YunMengDreamingFragment(){
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores imagePath, so a camera result that arrives after the fragment was recreated
		// still points at the file the camera wrote.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yun_meng_dreaming, container, false);
		display = getActivity().getWindowManager().getDefaultDisplay();
		dream_edit_content = (EditText) v.findViewById(R.id.dream_edit_content);
		dream_edit_name = (EditText) v.findViewById(R.id.dream_edit_name);
		dream_photo_gridview = (GridView) v.findViewById(R.id.dream_photo_gridview);
		dream_insert_img = (Button) v.findViewById(R.id.dream_insert_img);
		dream_insert_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnUploadPicture(dream_insert_img);
			}
		});
		yunmeng_dream_publish = (Button) v.findViewById(R.id.yunmeng_dream_publish);
		yunmeng_dream_publish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The login flag is mapped to 1 when logged in and 2 otherwise; only 1 goes on to
				// publish, and 2 opens the login flow.
				int isLogin = MelvoVikApplication.mPrefs.getBoolean("login", false) == true ? 1 : 2;
				if(isLogin == 1){
					
					name = dream_edit_name.getText().toString().trim();
					dream = dream_edit_content.getText().toString().trim();
					// Name, text and at least one uploaded image are all required; otherwise a
					// toast reports the first one missing, in that order.
					if(!name.equals("") && !dream.equals("") && menu_list.size()>0){
						img = "";
						// Each src is put in front of the string, so the order is reversed: for
						// items a and b, the loop gives "a," and then "b,a,".
						for(int i = 0; i < menu_list.size(); i++){
							img = menu_list.get(i).getText() + "," +img;
						}
						// menu_list is not empty here, so img always ends with a comma, and
						// cutting the last character turns "b,a," into "b,a".
						img = img.substring(0, img.length()-1);
						//开始发布
						WriteDreamTask dreamTask = new WriteDreamTask();
						// Both tasks share one listener, which tells them apart with instanceof.
						dreamTask.setListener(listener);
						dreamTask.execute();
					}else{
						if(name.equals("")){
							Toast.makeText(getActivity(), "请输入名字", Toast.LENGTH_SHORT).show();
						}else if(dream.equals("")){
							Toast.makeText(getActivity(), "请填写内容", Toast.LENGTH_SHORT).show();
						}else if(menu_list.size() <= 0){
							Toast.makeText(getActivity(), "请上传图片", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Util.Login(getActivity());
				}
			}
		});
		adapter = new DreamGridviewAdapter(getActivity(), menu_list);
		dream_photo_gridview.setAdapter(adapter);
		return v;
	}

	

	/* 上传图片 */
	private void uploadPic() {
		UploadPicTask picTask = new UploadPicTask();
		picTask.setListener(listener);
		picTask.execute();
	}
	
	
	private class UploadPicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Uploads the file at imagePath under the category "somniation". OK is returned either
			// way, so a failure shows only as a null uploadifyResponse.
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.demo-host.example/?");
			uploadifyResponse = api.uploadify(imagePath,"somniation");
			return TaskResult.OK;
		}
	}
	
	
	private class WriteDreamTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.demo-host.example/?");
			// Sends the name, dream and img fields that the publish click filled just before
			// execute.
			baseResponse = api.writeSomniation(name, dream, img);
			return TaskResult.OK;
		}
	}
	
	
	/**
	 * Creates the two-level image directory, then shows a bottom popup offering camera or gallery;
	 * both options choose imagePath before launching.
	 */
	public void btnUploadPicture(View view) {
		boolean flag = isSDCardReady();
		if (flag) {
			String dir = Environment.getExternalStorageDirectory().getPath() + "/myfengxin";

			File dest = new File(dir);
			if (!dest.exists()){
				// File.mkdir makes only one level, so the parent myfengxin must exist before
				// images is created.
				dest.mkdir();
			}
			dir = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			dest = new File(dir);
			if (!dest.exists())
				dest.mkdir();

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view2 = inflater.inflate(R.layout.capture_pop, null);
			popupWindow = new PopupWindow(view2,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(view2);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);

			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) view2.findViewById(R.id.camera);
			Button garrely = (Button) view2.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击调用相机
					popupWindow.dismiss();

					// A millisecond timestamp names the file; the camera writes the full photo
					// straight to it through EXTRA_OUTPUT.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getActivity().getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						// Request code 10001 is matched in onActivityResult to compress and upload
						// this file.
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(getActivity(),getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击调用相册
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Request code 10004 marks a gallery pick in onActivityResult.
					startActivityForResult(intent, 10004);

				}
			});
		} else {
			Toast.makeText(getActivity(), "SD卡不存在，请检查你的sd卡",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (10001 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			if (imagePath != null) {
				// Compresses the camera file in place so the upload reads the compressed image.
				Util.compressImage(imagePath, 100, display);
				uploadPic();
			}
		} else if (requestCode == 10004
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = Util.getBitpMap(getActivity(), uri, 600);
				if (bitmap != null) {

					Matrix matrix = new Matrix();
					// Only content URIs are turned into a file path to read the EXIF rotation;
					// other URIs keep the identity matrix, so no rotation.
					if (uri.toString().startsWith("content:")) {
						String path = Util.getFilePath(getActivity(), uri);
						int degree = Util.readPictureDegree(path);

						matrix.setRotate(degree);
					}

					// Applies the rotation by copying through the matrix, then writes the copy to
					// imagePath at quality 100 for UploadPicTask to read.
					Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					Util.writeToFile(imagePath,saveBitmap, 100);
					// The decoded bitmap is released once the rotated copy has been saved.
					bitmap.recycle();

					uploadPic();
				}

			}
		}
	}

	public static boolean isSDCardReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Maps the EXIF orientation to degrees, so ROTATE_180 gives 180. Any other value, and an
	 * IOException, both give 0.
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
	
	
	@Override
	public void onDestroy() {
		// Frees the image cache before the fragment is torn down.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Each uploaded item's 300X300 URL is the cache key; bitmaps found under it are recycled
		// and removed, and then all caches are cleared.
		ImageCache imageCache = adapter.getImageChache();
		if (menu_list != null && menu_list.size() > 0) {
			for (int i = 0; i < menu_list.size(); i++) {
				if ("http://file.demo-host.example/uploads/somniation/300X300/" + menu_list.get(i).getText() != null) {
						
					Bitmap bm = imageCache
							.getBitmapFromMemCache("http://file.demo-host.example/uploads/somniation/300X300/" + menu_list.get(i).getText());
					if (bm != null) {
						bm.recycle();
						imageCache.remove("http://file.demo-host.example/uploads/somniation/300X300/"
								+ menu_list.get(i).getText());
					}

				}
			}
		}
		imageCache.clearCaches();
		System.gc();
	}
	
	private String name = "";
	private String dream = "";
	private String img = "";
	/**
	 * The context argument is not used; this builds the same fragment as the no-argument
	 * constructor.
	 */
	public YunMengDreamingFragment(Context context) {
		super();
	}
	/* 主线程 */
	private TaskListener listener = new TaskListener() {
		// Kept across onPreExecute and onPostExecute so the upload dialog opened first can be
		// dismissed at the end.
		ProgressDialog dialog;
		@Override
		public void onPreExecute(GenericTask task) {
			// Only uploads show a progress dialog; publishing runs without one.
			if (task instanceof UploadPicTask) {
				dialog = ProgressDialog.show(getActivity(),"上传图片", "正在上传，请等候..."); 
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof UploadPicTask) {
				dialog.dismiss();
				if (uploadifyResponse != null) {
					// A code of "200" adds the returned src as a new grid item and deletes the
					// local photo file; any other code shows the server message.
					if (uploadifyResponse.getCode().equals("200")) {

						MenuItem item = new MenuItem();
						item.setText(uploadifyResponse.getExtraData().getSrc());
						menu_list.add(item);
						adapter.notifyDataSetChanged();
						Util.deleteFile(imagePath);
					} else {
						Toast.makeText(getActivity(), uploadifyResponse.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请检查网络",Toast.LENGTH_SHORT).show();
				}
			}
			// The server message is shown for every publish reply, whether it succeeds or fails.
			if(task instanceof WriteDreamTask){
				if(baseResponse!=null){
					Toast.makeText(getActivity(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
					// On success the list, the grid, both inputs and the cached name, dream and
					// img are reset, so the next publish starts empty.
					if(baseResponse.getCode().equals("200")){
						menu_list.clear();
						adapter.notifyDataSetChanged();
						dream_edit_name.setText("");
						dream_edit_content.setText("");
						name = "";
						dream = "";
						img = "";
					}
				}else{
					Toast.makeText(getActivity(), "请检查网络",Toast.LENGTH_SHORT).show();
				}
			}
		}

	};
}
