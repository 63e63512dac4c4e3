/*
 * Collects the parts of a post on one screen and passes them on to BiaobaiPublishOkActivity. A
 * four-row list holds the anonymity choice, a name, a title and content, and a photo strip holds
 * uploaded images. Tapping a text row opens BiaobaiPublishEditActivity for a result, and
 * onActivityResult copies the returned text into both the matching field and the row chosen by
 * position. Adding a photo goes through a camera-or-gallery popup: either path leaves a JPEG at
 * imagePath, UploadPhotoTask sends it, and the listener adds the returned server name to imgs and
 * a thumbnail to the strip.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.CornerListView;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.TextItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TextItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BiaobaiPublishActivity extends YoumengBaseActivity{

	CornerListView basic_list;
	/**
	 * One TextItem per string in R.array.biaobai_basic; the row index also selects the field: 0
	 * anonymity, 1 name, 2 title, 3 content.
	 */
	List<TextItem> basicTextS=new ArrayList<TextItem>();
	private TextItemAdapter basicAdapter;
	
	Context mContext;
	PopupWindow popupWindow;
	
	private String imagePath;
	private UploadifyResponse response;
	
	private ImageView love_add_photo_btn;
	private LinearLayout linearLayoutPhoto;
	
	/**
	 * imgs, tags and layouts are parallel lists, so entry j of each belongs to the same uploaded
	 * photo; tagSeq only grows, which keeps every delete tag distinct even after removals.
	 */
	private List<String> imgs=new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	private int tagSeq = 0;
	
	//基本信息字段
	String image="";
	/**
	 * Each of these must be non-empty before the next button proceeds; image first holds the
	 * latest uploaded name and is later overwritten with the joined list. anonymousFlag is only
	 * ever "0" or "1".
	 */
	String name="";
	String title="";
	String content="";
	String anonymousFlag="0";
	
	/**
	 * Index of the last tapped row, read later by dialog and onActivityResult to decide which row
	 * shows the new value.
	 */
	int position;
	
	private ImageResizer mImageWorker;
	ImageCache imageCache;
	
	Button next_btn;
	
	public void btnClickReturnBeforeActivity(View v)
	  {
	    finish();
	  }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biaobai_publish);
		mContext = this;
		
		basic_list=(CornerListView)findViewById(R.id.basic_list);
		linearLayoutPhoto = (LinearLayout)findViewById(R.id.linearLayoutPhoto);
		setBirList();
		initImageLoader();
		// Row 0 starts as "否" (No) to match anonymousFlag "0"; setBirList must already have filled
		// basicTextS and created basicAdapter.
		basicTextS.get(0).setContent("否");
		basicAdapter.notifyDataSetChanged();
		
		love_add_photo_btn = (ImageView)findViewById(R.id.love_add_photo_btn);
		love_add_photo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnUploadPicture(love_add_photo_btn);
			}
		});
		
		next_btn = (Button)findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 用已上传的图片重新拼接，逗号分隔
				image = "";
				// Each pass prepends, so imgs [a, b] gives "a," then "b,a,", and dropping the
				// trailing comma leaves "b,a": newest first, the same order as the strip.
				if (imgs.size() > 0) {
					for (int i = 0; i < imgs.size(); i++) {
						image = imgs.get(i) + "," + image;
					}
					
					image = image.substring(0, image.length() - 1);
				}
				
				// Only the first empty field is reported; the image check fails when no photo has
				// been uploaded.
				if(name.equals("")){
					Toast.makeText(mContext, "名字不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(title.equals("")){
					Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(content.equals("")){
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(image.equals("")){
					Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent mIntent = new Intent(mContext, BiaobaiPublishOkActivity.class);
					mIntent.putExtra("anonymousFlag", anonymousFlag);
					mIntent.putExtra("name", name);
					mIntent.putExtra("title", title);
					mIntent.putExtra("content", content);
					mIntent.putExtra("image", image);
					startActivity(mIntent);
				}
			}
		});
		
		
		basic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				position = arg2;
				if(arg2 == 0){
					// Row 0 is toggled through a yes/no dialog instead of the editor.
					dialog();
				}
				if(arg2 == 1){
					Intent mIntent = new Intent(BiaobaiPublishActivity.this,
							BiaobaiPublishEditActivity.class);
					mIntent.putExtra("title", "TA的名字");
					mIntent.putExtra("code", "1");
					mIntent.putExtra("result",basicTextS.get(arg2)
							.getContent());
					// All three text rows share request code 1002; the "code" extra ("1" name, "2"
					// title, "3" content) comes back unchanged and tells onActivityResult which
					// field to set.
					startActivityForResult(mIntent, 1002);
				}
				if(arg2 == 2){
					Intent mIntent = new Intent(BiaobaiPublishActivity.this,
							BiaobaiPublishEditActivity.class);
					mIntent.putExtra("title", "标题");
					mIntent.putExtra("code", "2");
					mIntent.putExtra("result",basicTextS.get(arg2)
							.getContent());
					startActivityForResult(mIntent, 1002);
				}
				if(arg2 == 3){
					Intent mIntent = new Intent(BiaobaiPublishActivity.this,
							BiaobaiPublishEditActivity.class);
					mIntent.putExtra("title", "内容");
					mIntent.putExtra("code", "3");
					mIntent.putExtra("result",basicTextS.get(arg2)
							.getContent());
					startActivityForResult(mIntent, 1002);
				}
			}
		});
	}
	
	/**
	 * Sets anonymousFlag to "1" or "0" and shows "是" or "否" in the row at position, which is 0
	 * when opened from the list.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("是否匿名发表");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				anonymousFlag = "1";
				basicTextS.get(position)
						.setContent("是");
				basicAdapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				anonymousFlag = "0";
				basicTextS.get(position)
						.setContent("否");
				basicAdapter.notifyDataSetChanged();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Builds the rows with empty content, attaches the adapter, then sizes the list to its
	 * children so it does not scroll inside the page.
	 */
	private void setBirList() {	
		String[] temp = getResources().getStringArray(R.array.biaobai_basic);
		for (int i = 0; i < temp.length; i++) {
			TextItem item = new TextItem();
			item.setText(temp[i]);
			item.setContent("");
			basicTextS.add(item);
		}
		basicAdapter = new TextItemAdapter(this, basicTextS);
		basic_list.setAdapter(basicAdapter);
		ListviewUtility
		.setHistoryListViewHeightBasedOnChildren(basic_list);
	}
	
	
	/**
	 * Works only when Util.isSDCardReady() is true; the parent folder is created before the images
	 * folder because File.mkdir makes a single level.
	 */
	public void btnUploadPicture(View v) {
		if (Util.isSDCardReady()) {
			// 判断文件夹是否存在，如果不存在，自动新建
			String composePath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			File composePathFile = new File(composePath);
			if (!composePathFile.exists()) { // 判断文件夹是否存在，如果不存在，自动新建
				composePathFile.mkdir();
			}

			// 判断文件夹是否存在，如果不存在，自动新建
			String userPhotoDirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images";
			File file = new File(userPhotoDirPath);
			if (!file.exists()) { // 判断文件夹是否存在，如果不存在，自动新建
				file.mkdir();
			}

			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
	
			camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A millisecond timestamp gives each capture a new file name; imagePath is
					// read again in onActivityResult, by the upload task and when the file is
					// deleted after upload.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis()
							+ ".jpg";

					 PackageManager packageManager = mContext
					 .getPackageManager();
					 boolean doesHaveCamera = packageManager
					 .hasSystemFeature(PackageManager.FEATURE_CAMERA);
					 if (doesHaveCamera) {
					 Intent pictureIntent = new Intent(
					 MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统相机
					 // EXTRA_OUTPUT makes the camera write straight to imagePath, so the result
					 // intent's data is not needed.
					 pictureIntent.putExtra(
					 android.provider.MediaStore.EXTRA_OUTPUT,
					 Uri.fromFile(new File(imagePath)));
					 startActivityForResult(pictureIntent, 10001);
					 } else {
					 Toast.makeText(
					 mContext,
					 getString(R.string.selectcameraapp_none),
					 Toast.LENGTH_LONG).show();
					
					 }
				}
			});
			garrely.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For the gallery, imagePath is not the picked file but the target that
					// onActivityResult writes a decoded copy into.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis()
							+ ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);// 直接选取
				}
			});
		} else {
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast
					.makeText(mContext, "SD卡不存在，请检查你的sd卡", 0)
					.show();
		}
	}
	
	
	
	/**
	 * Builds a thumbnail cell with a delete badge in its top-right corner and inserts it at index
	 * 0, so the newest photo shows first. It loads the thumbnail from the current image field, so
	 * it must be called right after image is set and added to imgs, which keeps imgs, tags and
	 * layouts aligned.
	 */
	private void AddImage(){
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		
		//新建一个图片布局
		RelativeLayout imageIcon=new RelativeLayout(mContext);
		
		ImageView imageAllIcon = new ImageView(mContext);
		imageAllIcon.setLayoutParams(new ViewGroup.LayoutParams((int) getResources()
				.getDimension(R.dimen.dimen_70), (int) getResources()
				.getDimension(R.dimen.dimen_70)));
		imageAllIcon.setPadding(10, 10, 10, 10);
		imageAllIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageIcon.addView(imageAllIcon);
		
		ImageView imageDelete=new ImageView(mContext);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// -1 is the value of RelativeLayout.TRUE.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
			// The first call tags "1" and the second "2"; after "1" is deleted the next is "3", so
			// tags never repeat.
			imageDelete.setTag(++tagSeq+"");
			tags.add(tagSeq+"");
			imageDelete.setPadding(5, 5, 5, 5);
			imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
			
			imageDelete.setOnClickListener(deleteClick);
			imageIcon.addView(imageDelete,lp1);
			
			layouts.add(imageIcon);
			linearLayoutPhoto.addView(imageIcon, 0, menuLinerLayoutParames);
			
			mImageWorker.loadImage("http://file.publisher.example/uploads/helpLove/500X500/"
					+ image, imageAllIcon);
	}
	
	
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	
	View.OnClickListener deleteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Finds the index j whose stored tag equals the button's tag and removes entry j from
			// imgs, the strip, layouts and tags together.
			String tag = v.getTag().toString();
			System.out.println(tag);
			if (v.isClickable()) {
				for (int j = 0; j < imgs.size(); j++) {
					System.out.println(tags.get(j));
					if (tag.equals(tags.get(j))) {

						imgs.remove(j);
						linearLayoutPhoto.removeView(layouts.get(j));
						layouts.remove(j);
						tags.remove(j);
					}
				}
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		/** 照片 */
		if (10001 == requestCode && resultCode == Activity.RESULT_OK) {
			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		} else if (resultCode == Activity.RESULT_OK// 相册上传返回
				&& requestCode == 10004 && data != null) {
			// Gallery result: the picked image is decoded through Util.getBitpMap with a limit of
			// 600. For content: uris the rotation is read from the resolved file path and applied.
			// The output is written to imagePath and uploaded the same way as a camera shot.
			Uri uri = data.getData();

			Bitmap mBitmap = Util.getBitpMap(mContext, uri, 600);
			if (mBitmap != null) {
				Matrix matrix = new Matrix();
				if (uri.toString().startsWith("content:")) {
					String ag = Util.getFilePath(BiaobaiPublishActivity.this,
							uri);
					float degree = Util.readPictureDegree(ag);
					matrix.setRotate(degree);
				}
				Bitmap saveBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
						mBitmap.getHeight(), matrix, true);
				Util.writeToFile(imagePath, saveBitmap, 100);
				mBitmap.recycle();

				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();

			}
		}
		
		// 10002 is the result code BiaobaiPublishEditActivity sets. A code of "0" is ignored, and
		// any other known code updates both the field checked by the next button and the row at
		// position.
		if (1002 == requestCode && resultCode == 10002) {
			String con = data.getExtras().getString("result");
			String code = data.getExtras().getString("code");
			if (!code.equals("0")) {
				if (code.equals("1")) {
					name = con;
					basicTextS.get(position).setContent(con);
					basicAdapter.notifyDataSetChanged();
				} else if (code.equals("2")) {
					title = con;
					basicTextS.get(position).setContent(con);
					basicAdapter.notifyDataSetChanged();
				} else if (code.equals("3")) {
					content = con;
					basicTextS.get(position).setContent(con);
					basicAdapter.notifyDataSetChanged();
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Shows a cancellable progress dialog while UploadPhotoTask runs. On OK it closes the dialog,
	 * deletes the local file at imagePath and, when the server answers "200", adds the returned
	 * src.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(mContext,
						"正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					Util.deleteFile(imagePath);
					if (response != null) {
						// Any other code is passed to ExceptionUtil.Exception and image is
						// cleared.
						if (response.getCode().equals("200")) {
							// The returned name replaces image, which AddImage then reads to build
							// the thumbnail URL.
							image = response.getExtraData().getSrc();
							
							if (image != null && !image.equals("")) {
								imgs.add(image);
								AddImage();
							}
						}else{
							ExceptionUtil.Exception(mContext, response);
							image = "";
						}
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
	 * Uploads the file at imagePath with the "helpLove" type and keeps the reply in the shared
	 * response field. It returns OK whatever the reply, which is why the listener checks response
	 * for null.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi Us = new MelvovikApi(
					mContext,
					"http://www.publisher.example/member/registerJson");
			response = Us.uploadify(imagePath, "helpLove");

			return TaskResult.OK;
		}
	}
	
	/**
	 * Sets up the thumbnail loader before any AddImage call. The memory cache gets a third of the
	 * memory class in bytes: a class of 48 gives 1024*1024*48/3 = 16777216. Images are fetched at
	 * 120 by 120, and the leter_bg3 drawable is shown while they load.
	 */
	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailzhuiai");
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, 120, 120);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
