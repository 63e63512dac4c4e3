/*
 * Lets a user publish a "love help" post made of eight text fields and up to ten uploaded photos.
 * The text rows come from a string array into basicTextS, and each row opens a shared editor
 * activity whose result is copied back into the row and into one of the eight request fields. A
 * photo, from the camera or the gallery, is written to a local file, uploaded by UploadPhotoTask,
 * and its server name is added to imgs with a thumbnail and delete button. Publishing checks the
 * login flag and that no field is empty, joins imgs into a comma list, and sends everything
 * through EditHelpLoveTask. Both tasks report to one shared listener that shows and dismisses the
 * progress dialog and reacts to the response code.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.TextItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageCache.ImageCacheParams;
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

public class LoveHelpEditZhuiAiActivity extends YoumengBaseActivity {
	private ListView basic_list;
	private TextItemAdapter basicAdapter;
	private Context mContext;
	// image
	private ImageView love_add_photo_btn;
	PopupWindow popupWindow;
	private String imagePath;
	private LinearLayout linearLayoutPhoto;
	/**
	 * Holds the server file name of the photo just uploaded, which AddImage reads, and during
	 * publish the comma-joined list of all names sent to the server.
	 */
	private String image = "";
	private UploadifyResponse response;
		private BaseResponse mBaseResponse;
	/**
	 * Server file names of the uploaded photos. imgs, tags and layouts are kept in step, so index
	 * i in each refers to the same photo.
	 */
	private List<String> imgs = new ArrayList<String>();
	/**
	 * Delete-button tag strings, one per photo, matched against the clicked view's tag to find
	 * that photo's index.
	 */
	private List<String> tags = new ArrayList<String>();
	private Button publish;
	/**
	 * The eight values sent by EditHelpLoveTask, filled from editor results in onActivityResult.
	 * title and address take the displayed content, the others take the editor's separate
	 * parameter value.
	 */
	private String title = "";
	private String city = "";
	private String address ="";
	private String meetTime = "";
	private String sex = "";
	private String height = "";
	private String trait = "";
	private String supply = "";
	int winth;
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovehelp_edit_zhuiai);
		this.mContext = this;
		// Screen width in pixels from the default display.
		winth = getWindowManager().getDefaultDisplay().getWidth();

		// The image loader must exist before AddImage runs, and setBasicList needs basic_list, so
		// findViewById has to come before it.
		initImageLoader();
		findViewById();
		setListener();
		setBasicList();
	}

	private void findViewById() {
		basic_list = (ListView) findViewById(R.id.basic_list);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		love_add_photo_btn = (ImageView) findViewById(R.id.love_add_photo_btn);
		publish = (Button) findViewById(R.id.publih_btn_zhuiai);
	}

	private void setListener() {
		love_add_photo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At most ten photos. The count in the toast is taken before the new upload
				// finishes, because the upload is asynchronous. With 3 photos it reports 3
				// uploaded and 7 left.
				if (imgs.size() < 10) {
					btnUploadPicture(love_add_photo_btn);
					Toast.makeText(LoveHelpEditZhuiAiActivity.this,
							"您已经上传了" + imgs.size() + " 张,还能再上传 "
									+ (10 - imgs.size()) + " 张",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoveHelpEditZhuiAiActivity.this,
							"您已经上传了10张，不能在上传了",Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		
		// Each row opens the same editor with a label, a code equal to the row position, and the
		// row's current text. The result comes back to onActivityResult under request code 1002.
		// Rows past 7 do nothing.
		basic_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Saved so that onActivityResult knows which row to update, since the result
				// itself only carries the code.
				LoveHelpEditZhuiAiActivity.this.position = position;
				if (position == 0) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "标    题");
					intent.putExtra("code", "0");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 1) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "偶遇城市");
					intent.putExtra("code", "1");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 2) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "偶遇地点");
					intent.putExtra("code", "2");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 3) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "偶遇时间");
					intent.putExtra("code", "3");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 4) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "TA的性别");
					intent.putExtra("code", "4");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 5) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "身高");
					intent.putExtra("code", "5");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if (position == 6) {
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "TA的特征");
					intent.putExtra("code", "6");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				} else if(position ==7){
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "我   想  说");
					intent.putExtra("code", "7");
					intent.putExtra("content",basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				}
			}
		});
		
		publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Cleared first so that names from an earlier failed attempt are not joined again.
				image = "";
		 	// Login state is read from the application's shared preferences under the key "login",
		 	// and defaults to false.
		 	boolean flog = MelvoVikApplication.mPrefs.getBoolean("login", false);
				if(flog)
				{
					// Each name is added with a leading comma. For example, ["a.jpg","b.jpg"]
					// gives ",a.jpg,b.jpg". An empty list leaves the string empty, which the next
					// check rejects.
					for(int i=0;i<imgs.size();i++){
						image =image+","+imgs.get(i);
					}
					if(image.equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "图片不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					// Rows are checked in order 0 to 7 and the first empty one stops the publish.
					// The string array must have at least eight entries, or get throws.
					if(basicTextS.get(0).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "标题不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(1).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "城市不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(2).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "地点不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(3).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "时间不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(4).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "性别不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(5).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "身高不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(6).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "特征不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					if(basicTextS.get(7).getContent().equals("")){
						Toast.makeText(LoveHelpEditZhuiAiActivity.this, "说说不能为空",Toast.LENGTH_SHORT).show();
						image = "";
						return;
					}
					
					// Drops the leading comma, so ",a.jpg,b.jpg" becomes "a.jpg,b.jpg". This is
					// only reached when at least one name was added, so the string is never empty
					// here.
					image = image.trim().substring(1);
					System.out.println(image+"-----");
					// The task reads the eight fields and image in the background. The listener
					// shows the "publishing" dialog and finishes the activity on a 200 response.
					EditHelpLoveTask  mTask =  new EditHelpLoveTask();
					mTask.setListener(listener);
					mTask.execute();

				}else{
					// Without login the user is sent to LoginActivity. Request code 10012 has no
					// branch in onActivityResult, so after login the user has to tap publish
					// again.
					Intent intent = new Intent(LoveHelpEditZhuiAiActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 10012);
				}
				
			
			}
		});

	
	}

	List<TextItem> basicTextS = new ArrayList<TextItem>();
	private int position;
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private int tagSeq = 0;

	/**
	 * Builds one TextItem per entry of the love_detail_basic array, each with empty content. Row
	 * index equals position in the array, and that is what the click codes and validation rely on.
	 */
	private void setBasicList() {
		String[] titles = getResources().getStringArray(
				R.array.love_detail_basic);
		for (int i = 0; i < titles.length; i++) {
			TextItem item = new TextItem();
			item.setText(titles[i]);
			item.setContent("");
			basicTextS.add(item);
		}
		basicAdapter = new TextItemAdapter(mContext, basicTextS);
		basic_list.setAdapter(basicAdapter);
		// Sets the list height from its children so every row shows without the list scrolling on
		// its own.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);

	}
	/**
	 * Finds the photo by matching the clicked view's tag against tags, then removes that index
	 * from imgs, layouts and tags together so the lists stay aligned. The thumbnail view is
	 * removed from the strip by reference.
	 */
	View.OnClickListener deleteClick = new OnClickListener() {

		@Override
		public void onClick(View view) {
			//删除
			String clickTag = view.getTag().toString();
			System.out.println(clickTag);
			if(view.isClickable()){
				for(int i=0;i<imgs.size();i++){
					System.out.println(tags.get(i));
						if(clickTag.equals(tags.get(i))){
							imgs.remove(i);
							linearLayoutPhoto.removeView(layouts.get(i));
							layouts.remove(i);
							tags.remove(i);
						}
				}
			}
			
		}
	};
	
	
	/**
	 * Builds a thumbnail holder: an image view plus a delete button pinned to the top-right
	 * corner. It relies on the image field holding the name of the photo just uploaded, so it is
	 * called right after imgs.add(image).
	 */
	private void AddImage(){
		LayoutParams menuLinerLayoutParames = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);// 使Layout居中
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;

		//包裹layout
		RelativeLayout mrLayout = new RelativeLayout(mContext);
		//显示ImageiView
		ImageView mImageView = new ImageView(mContext);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(
				(int)getResources().getDimension(R.dimen.dimen_70),(int)getResources().getDimension(R.dimen.dimen_70)));
		mImageView.setPadding(10, 10, 10, 10);
		mImageView.setScaleType(ScaleType.FIT_XY);
		mrLayout.addView(mImageView);
		//删除按钮框和点击事件
		
		ImageView deleteImageView = new ImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);  //偏向顶部
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1); //偏向右边
		// The tag is a running counter that only grows, so every image keeps its own tag even
		// after others are deleted. The first image is tagged "1". The same string goes into tags
		// so a click can be matched back to an index.
		deleteImageView.setTag(++tagSeq+"");
		tags.add(tagSeq+"");
		deleteImageView.setPadding(5, 5, 5, 5);
		deleteImageView.setBackgroundResource(R.drawable.love_delete_img_btn);
		deleteImageView.setOnClickListener(deleteClick);
		mrLayout.addView(deleteImageView,lp);
	
		layouts.add(mrLayout);
		
		// Inserted at index 0, so the newest photo shows first while layouts is appended at the
		// end. Deletion uses the stored view reference, so the two orders do not have to match.
		linearLayoutPhoto.addView(mrLayout, 0, menuLinerLayoutParames);

		// Loads the 500X500 version of the uploaded file from the server into the new image view,
		// through the fetcher and cache set up in initImageLoader.
		mImageWorker.loadImage("http://file.app.example/uploads/helpLove/500X500/" + image,mImageView);
	}

	/**
	 * Makes sure the local image folder exists, then shows a bottom popup offering camera or
	 * gallery. Both choices come back through onActivityResult, under 10001 and 10004.
	 */
	public void btnUploadPicture(View v) {
		if (Util.isSDCardReady()) {
			// File.mkdir creates only the last level of a path, so myfengxin is created before
			// myfengxin/images.
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";
			File pathFile = new File(path);
			if (!pathFile.exists()) {
				pathFile.mkdir();
			}
			path = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			pathFile = new File(path);
			if (!pathFile.exists()) {
				pathFile.mkdir();
			}

			// 出现选择对话框
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.capture_pop, null);
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// 使其聚集
			popupWindow.setContentView(view);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			// 拍照
			Button camera = (Button) view.findViewById(R.id.camera);
			Button garrely = (Button) view.findViewById(R.id.garrely);

			camera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					popupWindow.dismiss();
					// A timestamped file name is set before launching the camera. EXTRA_OUTPUT
					// makes the camera write the full picture to that file, which onActivityResult
					// then compresses and uploads.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";

					boolean hasCamera = mContext
							.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (hasCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(
								mContext,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}

				}
			});
			// 从相册中选择照片
			garrely.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The target path is reserved here, but the file is only written in
					// onActivityResult from the decoded gallery bitmap.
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
			Toast.makeText(mContext,
					"SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result. The file at imagePath is compressed in place for the current display,
		// then uploaded.
		if (10001 == requestCode && resultCode == Activity.RESULT_OK) {
			if (imagePath != null) {
				Display currentDisplay = getWindowManager().getDefaultDisplay();
				Util.compressImage(imagePath, 100, currentDisplay);

				UploadPhotoTask uploadPhoto = new UploadPhotoTask();
				uploadPhoto.setListener(listener);
				uploadPhoto.execute();
			}
		}

		else if (resultCode == RESULT_OK && requestCode == 10004) {
			if (data != null) {
				Uri originalUri = data.getData();
				// Gallery result. The picture is decoded with a size limit of 600. For content:
				// URIs it is rotated by the angle Util reads from the file. It is then written to
				// imagePath and uploaded.
				Bitmap photo = Util.getBitpMap(this, originalUri, 600);
				if (photo != null) {
					Matrix m = new Matrix();
					if (originalUri.toString().startsWith("content:")) {
						String filePath = Util.getFilePath(this,
								originalUri);
						int degree = Util
								.readPictureDegree(filePath);
						m.setRotate(degree);
					}
					// With a file: URI the matrix stays identity, so this only copies the bitmap.
					Bitmap photo1 = Bitmap.createBitmap(photo, 0, 0,
							photo.getWidth(), photo.getHeight(), m, true);
					Util.writeToFile(imagePath, photo1,
							100);
					photo.recycle();
					UploadPhotoTask uploadPhoto = new UploadPhotoTask();
					uploadPhoto.setListener(listener);
					uploadPhoto.execute();
				}
			}
		}
		
		// Editor results use the custom result code 10002. A result that is not RESULT_OK falls
		// through to here, because this check is a separate if.
		if (1002 == requestCode && resultCode == 10002) {
			String content = data.getExtras().getString("content");
			String parameter = data.getExtras().getString("parameter");
			String code = data.getExtras().getString("code");
			
			// The code string matches the row position sent in onItemClick, so position and code
			// point to the same row.
			if (code.equals("0")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				title = content;
			} else if (code.equals("1")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				city = parameter;
			} else if (code.equals("2")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				address = content;
			} else if (code.equals("3")){
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				meetTime = parameter;
			} else if (code.equals("4")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				sex = parameter;
			} else if (code.equals("5")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				height = parameter;
			} else if (code.equals("6")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				trait = parameter;
			} else if (code.equals("7")){
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				supply = parameter;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	ImageCache imageCache;
	private ImageResizer mImageWorker;// 加载图片
	private String[] photos;

	// 加载图片初始化
	private void initImageLoader() {
		// Memory cache is a third of the app's memory class in megabytes. For example, a memory
		// class of 48 gives 1024 * 1024 * 48 / 3, which is 16 MB.
		ImageCacheParams cacheParams = new ImageCacheParams(
				"thumbnailzhuiai");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3; // Set memory cache

		// Thumbnails are fetched and scaled for a 120 by 120 target, and leter_bg3 shows while
		// each one loads.
		mImageWorker = new ImageFetcher(mContext, 120, 120);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);

	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * For each name in photos, the cached 300X300 bitmap is recycled and removed, then all caches
	 * are cleared. The cache is dropped only when photos is non-empty. System.gc only asks the VM
	 * to collect.
	 */
	private void clear() {
		if (photos != null && photos.length > 0) {
			for (int i = 0; i < photos.length; i++) {
				Bitmap b = imageCache
						.getBitmapFromMemCache("http://file.app.example/uploads/helpLove/300X300/"+photos[i]);
				if (b != null) {
					b.recycle();
					imageCache.remove("http://file.app.example/uploads/helpLove/300X300/"+photos[i]);
				}
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
	/**
	 * Shared by both tasks. The single dialog field is opened in onPreExecute and dismissed in
	 * onPostExecute, so only one task should run at a time, or the first dialog reference is lost.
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
			if (task instanceof EditHelpLoveTask) {
				dialog = ProgressDialog.show(mContext, "正在发布",
						"请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			
			// Only a 200 code closes the screen. Any other code shows the server's error, and
			// image is cleared either way so the next publish rebuilds the list.
			if (task instanceof EditHelpLoveTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (mBaseResponse != null) {
					if (mBaseResponse.getCode().equals("200")) {
						finish();
						} else {
						ExceptionUtil.Exception(mContext,
								mBaseResponse);
						image = "";
					}
					image = "";
				} 
			}
			if (task instanceof UploadPhotoTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// 根据上传的返回状态码确定动作
				Util.deleteFile(imagePath);
				if (response != null) {
					if (response.getCode().equals("200")) {
						// On success the server's file name is stored in image, appended to imgs,
						// and shown by AddImage. An empty or null name adds nothing.
						image = response.getExtraData().getSrc();
						if (image != null && !image.equals("")) {
							imgs.add(image);
							AddImage();
						}
					} else {
						ExceptionUtil.Exception(mContext,
								response);
						image = "";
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
	 * Uploads the file at imagePath into the helpLove folder and leaves the reply in the response
	 * field for the listener. The task always returns OK, so failures show up only through the
	 * response.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext,
					"http://www.app.example/member/registerJson");
			response = melvovikApi.uploadify(imagePath, "helpLove");
			return TaskResult.OK;
		}

	}
	/**
	 * Sends the eight field values and the comma-joined image names. The reply is left in
	 * mBaseResponse, which the listener checks for the code 200.
	 */
	private class EditHelpLoveTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext,
					"http://www.app.example/?");
			mBaseResponse = melvovikApi.setLove(title, city, address, meetTime, sex, height, trait, supply, image);
			return TaskResult.OK;
		}

	}

}
