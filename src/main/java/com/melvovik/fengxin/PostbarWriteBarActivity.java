/*
 * Composes a post for a zone. The title and body are edited in PostbarWriteBarEditActivity and
 * come back through onActivityResult under request 1002. Photos are taken or picked, written to
 * imagePath and sent by UploadPhotoTask. Each successful upload appends the returned name to imgs
 * and adds a thumbnail with a delete button, so imgs, layouts and tags grow together at matching
 * indexes. Publishing joins imgs into setImg and runs PublishArticleJTask. One shared listener
 * shows the progress dialog and reads the response fields that the background tasks fill in.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子里面的发帖
 */
public class PostbarWriteBarActivity extends YoumengBaseActivity {
	private Context mContext;
	// 其他控件
	private TextView postbar_title;  // 标题
	private TextView postbar_content;// 内容
	private ImageView postbar_add_photo_btn;// 上传图片按钮
	private Button postbar_public_btn;//发布按钮
	
	//已上传图片的容器
	private LinearLayout linearLayoutPhoto;
	//发布
	private String title = "", content = "";
	private String zoneId;
	// 图片地址
	private String imagePath;
	// 返回的字符串
	private UploadifyResponse response;
	/**
	 * Name of the most recently uploaded image as returned by the server; AddImage reads it to
	 * build the thumbnail address, so it must be set before AddImage runs.
	 */
	private String image = "";
	private BaseResponse baseResponse;
	
	//弹出窗口
	PopupWindow popupWindow;
	/**
	 * Comma-separated image names built just before publishing; the builder prepends to the
	 * current value, so it is reset to empty after a failed validation and after the publish task
	 * finishes.
	 */
	String setImg = "";
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	List<TextItem> basicTextS = new ArrayList<TextItem>();
	
	//tag
	 private List<String> tags = new ArrayList<String>();
	// 删除按钮 tag 的计数，保证每个 tag 唯一
	private int tagIndex = 0;
	/** 保存图片地址 **/
	private List<String> imgs = new ArrayList<String>();
	
	/**
	 * Created in initImageLoader as a square fetcher of upload_width on each side and backed by
	 * imageCache.
	 */
	private ImageResizer mImageWorker;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postbar_write_bar);
		// Passed unchanged to publishArticleJ as the target zone.
		zoneId = getIntent().getStringExtra("zoneId");
		// Must be set before initImageLoader, which reads resources and the memory class through
		// mContext.
		mContext = this;
		
		//初始化图片加载
		initImageLoader();
		
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		
		postbar_add_photo_btn = (ImageView) findViewById(R.id.postbar_add_photo_btn);
		postbar_add_photo_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit counts only finished uploads in imgs, so an upload still in progress
				// does not count toward the nine.
				if(imgs.size()<9){
					btnUploadPicture(postbar_add_photo_btn);
				}else{
					Toast.makeText(mContext, "不能上传超过9张图片", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		postbar_content = (TextView) findViewById(R.id.postbar_content);
		postbar_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PostbarWriteBarEditActivity.class);
				intent.putExtra("title", "编辑内容");
				// The literal "内容" is treated as placeholder text, so the editor opens empty
				// instead of prefilled with it.
				if(postbar_content.getText().toString().equals("内容")){
					intent.putExtra("content", "");
				}else{
					intent.putExtra("content", postbar_content.getText().toString());
				}
				// Title and body share request code 1002; the editor tells them apart by the
				// "title" extra and answers with result code 20120 or 20121.
				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
			}
		});
		postbar_title = (TextView) findViewById(R.id.postbar_title);
		postbar_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PostbarWriteBarEditActivity.class);
				intent.putExtra("title", "编辑标题");
				if(postbar_title.getText().toString().equals("标题")){
					intent.putExtra("content", "");
				}else{
					intent.putExtra("content", postbar_title.getText().toString());
				}
				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
			}
		});
		postbar_public_btn = (Button) findViewById(R.id.postbar_public_btn);
		postbar_public_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each name is prepended, so for imgs [a, b] the result is "a," and then "b,a,",
				// with a trailing comma that is stripped further down.
				for(int j=0;j<imgs.size();j++){
					setImg = imgs.get(j) + "," + setImg;
				}
				 // The title is checked before the body, and only the first empty field is
				 // reported.
				 if(postbar_title.getText().toString().trim().equals("")){///标题为空时
					 Toast.makeText(PostbarWriteBarActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
					 setImg = "";
				 }
				 else if(postbar_content.getText().toString().trim().equals("")){
					 Toast.makeText(PostbarWriteBarActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					 setImg = "";
				 }
				 else{
					 // Removes the trailing comma left by the loop, turning "b,a," into "b,a";
					 // with no images setImg stays empty.
					 if(!setImg.equals("")){
						setImg = setImg.substring(0,setImg.length()-1); 
					 }
					 title = postbar_title.getText().toString().trim();
					 content = postbar_content.getText().toString().trim();
					 PublishArticleJTask articleJTask = new PublishArticleJTask();
					articleJTask.setListener(listener);
					articleJTask.execute();
				 }
			}
		});
	}
	/**
	 * Builds one thumbnail cell: a padded FIT_XY image plus a delete button pinned to the top
	 * right. The cell goes in at index 0, so the newest photo shows first.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.upload_width), (int)getResources().getDimension(R.dimen.upload_width)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ScaleType.FIT_XY);
		layout.addView(imageView);
		
		ImageView imageDelete = new ImageView(this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The tag is the counter as a string; since tagIndex only increases, each button keeps a
		// distinct tag that deleteClick matches against tags.
		imageDelete.setTag(tagIndex+"");
		tags.add(tagIndex+"");
		tagIndex++;
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, 0,
				menuLinerLayoutParames);
		// The thumbnail address is a fixed base joined with the name in image, the same key that
		// clear later uses to find the bitmap in the memory cache.
		mImageWorker.loadImage("http://file.sample-host.example/uploads/zoneArticle/300X300/" + image, imageView);
	}
	/**
	 * Finds the index whose tag equals the clicked button's tag and removes that entry from imgs,
	 * layouts and tags, and the cell from the container, keeping the three lists aligned.
	 */
	OnClickListener deleteClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			System.out.println(tag);
			if (v.isClickable()) {
				for(int j=0;j<imgs.size();j++){
					System.out.println(tags.get(j));
					if(tag.equals(tags.get(j))){
						imgs.remove(j);
						linearLayoutPhoto.removeView(layouts.get(j));
						layouts.remove(j);
						tags.remove(j);
					}
				}
			}
		}
	};
	 /**
     * 选择照片并上传
     * @param view
     */
    public void btnUploadPicture(View view) {
    	// 判断sd card是否存在并可用
		if (Util.isSDCardReady()) {
			// 判断sd卡中我们的文件夹时候存在
			String sdName = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";
			// Creates myfengxin before myfengxin/images because mkdir makes only one directory
			// level.
			File sdFile = new File(sdName);
			if (!sdFile.exists()) {
				sdFile.mkdir();
			}
			// 判断保存图片的文件夹是否存在
			String saveName = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			File saveFile = new File(saveName);
			if (!saveFile.exists()) {
				saveFile.mkdir();
			}
			View contentView = LayoutInflater.from(PostbarWriteBarActivity.this).inflate(
					R.layout.capture_pop, null);
			// Bottom popup offering the camera or the gallery; each button dismisses it before
			// starting its own request.
			popupWindow = new PopupWindow(contentView,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A new timestamped jpg path; the camera writes its full-size picture there
					// through the "output" extra, and request 10001 then reads it back.
					imagePath = Environment.getExternalStorageDirectory().getPath()
							+ "/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						intent.putExtra("output", Uri.fromFile(new File(imagePath)));
						
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(PostbarWriteBarActivity.this,
								getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG)
								.show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery gives back a Uri and not a file, so this path is where the
					// decoded and rotated bitmap will be written before upload.
					imagePath = Environment.getExternalStorageDirectory().getPath()
							+ "/myfengxin/images/"+System.currentTimeMillis()+".jpg";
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
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 拍照返回
    	if (10001 == requestCode && resultCode == RESULT_OK) {
			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		}
    	// 照片返回
		else if (resultCode == RESULT_OK&&requestCode==10004 && data != null) {
			Uri uri = data.getData();
			
			// Decodes the picked image through Util with 600 as the size argument; content URIs
			// are resolved to a file path so their stored rotation can be applied before the
			// bitmap is saved to imagePath.
			Bitmap cutBitmap = Util.getBitpMap(this,uri,600);
			Bitmap photo=null;
			if(cutBitmap!=null){
				Matrix matrix=new Matrix();
				
				if(uri.toString().startsWith("content:")){
					String path = Util.getFilePath(this, uri);
					matrix.setRotate(Util.readPictureDegree(path));
				}
				photo = Bitmap.createBitmap(cutBitmap,0,0,cutBitmap.getWidth(),cutBitmap.getHeight(),matrix,true);
				Util.writeToFile(imagePath, photo,100);
				cutBitmap.recycle();
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		}
		// 编辑内容返回
		if (1002 == requestCode && resultCode == 20121) {
			postbar_content.setText(data.getStringExtra("content"));
			if(data.getStringExtra("content").equals("")){
				postbar_content.setHint("内容");
			}
		}
		// 编辑标题返回
		if (1002 == requestCode && resultCode == 20120) {
			postbar_title.setText(data.getStringExtra("content"));
			if(data.getStringExtra("content").equals("")){
				postbar_title.setHint("标题");
			}
		}
	}
	/**
	 * A single listener serves both tasks and keeps one dialog field, which onPreExecute sets and
	 * onPostExecute dismisses.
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
				dialog = ProgressDialog.show(mContext, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
			if(task instanceof PublishArticleJTask){
				dialog = ProgressDialog.show(mContext, "正在发布", "请您等候...");
				dialog.setCancelable(true);
			}
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A result of OK only means the task ran. A null baseResponse is reported as a network
			// problem, and code "200" clears every photo list, the container and both fields.
			if (task instanceof PublishArticleJTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							
							imgs.clear();
							tags.clear();
							layouts.clear();
							linearLayoutPhoto.removeAllViews();
							setImg = "";
							postbar_title.setText("");
							postbar_content.setText("");
							postbar_title.setHint("标题");
							postbar_content.setHint("内容");
						}
						Toast.makeText(PostbarWriteBarActivity.this,baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PostbarWriteBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
					setImg = "";
				}
			}
			// 上传文件任务
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							// After a successful upload the local copy at imagePath is deleted,
							// and only a non-empty returned name is added as a thumbnail.
							Util.deleteFile(imagePath);
							image = response.getExtraData().getSrc();
							if(image!=null&&!image.equals("")){
								imgs.add(image);
								//在图片容器中添加图片
								AddImage();
							}
						} 
						else {
							image = "";
							Toast.makeText(PostbarWriteBarActivity.this, response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(PostbarWriteBarActivity.this, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
		};
	//发布任务
	private class PublishArticleJTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Runs off the UI thread and reads title, content, setImg and zoneId as the click
			// handler left them; the reply lands in baseResponse for onPostExecute.
			MelvovikApi api = new MelvovikApi(PostbarWriteBarActivity.this, "http://www.sample-host.example/?");
			System.out.println(content+"-------------fdd");
			baseResponse = api.publishArticleJ(zoneId, title, content, setImg);
			return TaskResult.OK;
		}
	}
	// 上传图片操作任务
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends the file at imagePath under the "zoneArticle" category and stores the reply in
			// response; the returned src becomes the image name.
			MelvovikApi api = new MelvovikApi(PostbarWriteBarActivity.this,"http://www.sample-host.example/member/registerJson");
			response = api.uploadify(imagePath,"zoneArticle");
			return TaskResult.OK;
		}
	}
	/* 返回 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}
	 
	//释放图片占用内存
	@Override
	protected void onDestroy() {
		// Releases the cached thumbnails before the activity goes away.
		clear();
		super.onDestroy();
	}
	//整体缓存
	ImageCache imageCache = null;
	private void initImageLoader() {
		ImageCacheParams cacheParams = new ImageCacheParams("thumbnailp_w_a");
		// Sets the memory cache to a third of the memory class scaled by 1024 * 1024; with a
		// memory class of 48 this gives 1048576 * 48 / 3 = 16777216.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.upload_width), (int)mContext.getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * Recycles and removes the in-memory thumbnail of each uploaded image by its address key, then
	 * clears the cache. The cache is only touched when imgs is not empty.
	 */
	private void clear(){
		if(imgs!=null&&imgs.size()>0){
			for(int j=0;j<imgs.size();j++){
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.sample-host.example/uploads/zoneArticle/300X300/"+imgs.get(j));
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove("http://file.sample-host.example/uploads/zoneArticle/300X300/"+imgs.get(j));
				}
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
}
