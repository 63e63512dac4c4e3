/*
 * Builds a screen for composing a reply that can carry text, inline emoticons and uploaded
 * pictures, and sends it for the article and parent ids passed in the Intent. A picture is taken
 * by camera or picked from the gallery through a popup. onActivityResult then writes or compresses
 * it at imagePath and starts UploadPhotoTask. The shared listener adds each returned image name to
 * imgs and shows a thumbnail with a delete button. The commit button joins imgs into setImg and
 * runs PublishArticleJTask; a "200" reply finishes with result 10210. The UI thread and the
 * background tasks hand data back and forth only through fields: imagePath, response,
 * baseResponse, content and setImg.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表讨论<br>
 * 
 */
public class PostbarCommitBarActivity extends YoumengBaseActivity {

	private LinearLayout faceLinearLayout;
	/**
	 * faceNames and faceIds are read once from the application and used as parallel arrays: the
	 * same index gives a tag name and its drawable.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private JazzyViewPager faceViewPager;
	/**
	 * Holds the comma-joined image names built on each commit tap. It is reset to "" after a
	 * publish result or an empty-content refusal, so the next tap starts fresh.
	 */
	private String setImg = "";
	List<TextItem> basicTextS = new ArrayList<TextItem>();
	/**
	 * Image names returned by successful uploads, one per thumbnail. They are used to build
	 * thumbnail URLs in AddImage and cache keys in clear().
	 */
	private List<String> imgs = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	/**
	 * Only ever increases, so a tag is not reused after a thumbnail is deleted.
	 */
	private int tagSeq = 0;
	/**
	 * Name from the latest successful upload, read by AddImage to build its URL.
	 */
	private String image = "";
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private String content = "";
	private ImageButton commit_face_btn, commit_camera_btn;
	/**
	 * Page last selected in the emoticon pager, used to turn a grid position into a face index.
	 */
	private int currentPage = 0;
	private boolean isFaceShow = false;
	private InputMethodManager imm;
	private ImageView postbar_add_photo_btn;
	private Button postbar_commit_btn;
	private EditText postbar_commit_content;
	private String zoneArticleId;
	ImageCache imageCache = null;
	private BaseResponse baseResponse;
	private LinearLayout img_layout, commit_all_layout;
	private LinearLayout linearLayoutPhoto;
	private String parentId = "";// 父id
	private TextView text_id_post;
	private UploadifyResponse response;
	/**
	 * Destination file for a camera shot or a gallery copy. It is set before the picker starts,
	 * read by onActivityResult and UploadPhotoTask, and deleted after a "200" upload.
	 */
	private String imagePath;
	private PopupWindow popupWindow;
	private ImageResizer mImageWorker;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postbar_commit_bar);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		zoneArticleId = getIntent().getStringExtra("zoneArticleId");
		parentId = getIntent().getStringExtra("parentId");
		// mContext must be set before initImageLoader, which passes it to ImageFetcher and
		// ImageCache.
		mContext=this;
		initImageLoader();
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		text_id_post = (TextView) findViewById(R.id.text_id_post);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		postbar_add_photo_btn = (ImageView) findViewById(R.id.postbar_add_photo_btn);
		postbar_commit_content = (EditText) findViewById(R.id.postbar_commit_content);
		postbar_commit_btn = (Button) findViewById(R.id.postbar_commit_btn);
		commit_camera_btn = (ImageButton) findViewById(R.id.commit_camera_btn);
		img_layout = (LinearLayout) findViewById(R.id.img_layout);
		commit_all_layout = (LinearLayout) findViewById(R.id.commit_all_layout);

		postbar_add_photo_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(commit_face_btn.getWindowToken(), 0);
				// The photo button and the camera button both open the same picker popup, anchored
				// at postbar_add_photo_btn.
				btnUploadPicture(postbar_add_photo_btn);

			}
		});
		commit_camera_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(postbar_commit_content
						.getWindowToken(), 0);
				btnUploadPicture(postbar_add_photo_btn);
			}
		});
		postbar_commit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each name is put in front of the string, so imgs [a, b] yields "b,a," and the
				// trailing comma is cut off below, giving "b,a".
				for (int i = 0; i < imgs.size(); i++) {
					setImg = imgs.get(i) + "," + setImg;
				}
				if (postbar_commit_content.getText().toString().trim()
						.equals("")) {
					Toast.makeText(PostbarCommitBarActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
					setImg = "";
				} else {
					content = postbar_commit_content.getText().toString()
							.trim();
					// The guard keeps substring from being called with end -1 when there are no
					// images.
					if (!setImg.equals("")) {
						setImg = setImg.substring(0, setImg.length() - 1);
					}
					PublishArticleJTask articleJTask = new PublishArticleJTask();
					articleJTask.setListener(listener);
					articleJTask.execute();
				}
			}
		});
		commit_face_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFaceShow tracks whether the emoticon panel is open, so the button toggles it.
				if (!isFaceShow) {
					imm.hideSoftInputFromWindow(
							postbar_commit_content.getWindowToken(), 0); // 隐藏输入法
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE); // 显示表情布局
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		postbar_commit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Puts back a single space whenever the field becomes empty, so the text is never
				// "". The trimmed check on commit still treats it as empty content.
				if (postbar_commit_content.getText().toString().equals("")) {
					postbar_commit_content.setText(" ");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// A touch anywhere on the outer layout closes the emoticon panel and forces the keyboard
		// up. Returning false lets the touch continue to normal handling.
		commit_all_layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				imm.showSoftInput(postbar_commit_content,
						InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
		// Returning false keeps normal editing, such as cursor placement, while the panel is
		// closed.
		postbar_commit_content.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}
		});
		initFacePage();
	}

	/**
	 * Builds one thumbnail cell: a RelativeLayout holding the picture and a delete button pinned
	 * top-right. The cell is appended to linearLayoutPhoto and recorded in layouts. It must run
	 * after the name is added to imgs, so that all three lists stay aligned at the same index.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				(int) getResources().getDimension(R.dimen.upload_width),
				(int) getResources().getDimension(R.dimen.upload_width)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ScaleType.FIT_XY);
		layout.addView(imageView);

		ImageView imageDelete = new ImageView(this);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 显示在父容器的顶部
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);// -1的意思就是true
		// Tag is a running sequence number, so the first image gets "1" and no tag repeats. imgs,
		// tags and layouts are parallel lists kept at the same index.
		imageDelete.setTag("" + (++tagSeq));
		tags.add("" + tagSeq);
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, menuLinerLayoutParames);
		// This URL prefix must match the one used in clear(), since the full URL is the cache key
		// there.
		mImageWorker.loadImage("http://file.community.example/uploads/zoneArticle/300X300/" + image,
				imageView);
	}
	/**
	 * Makes sure both folders exist, then shows a bottom popup with camera and gallery choices.
	 * Without a ready SD card, only a toast is shown.
	 */
	public void btnUploadPicture(View view){
		
		if(Util.isSDCardReady()){
			String pathOne = Environment.getExternalStorageDirectory().getPath() + "/myfengxin";
	        File fileOne = new File(pathOne);
	        // mkdir creates a single level, so the parent folder is made before the images folder.
	        if (!fileOne.exists()) {
	            fileOne.mkdir();
	        }
			String path = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images";
	        File file = new File(path);
	        if (!file.exists()) {
	            file.mkdir();
	        }
			View contentView = LayoutInflater.from(this).inflate(R.layout.capture_pop,null);

			popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Names the file by the current time in milliseconds, so each pick gets a new
					// path.
					imagePath=Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera app write the photo to imagePath. That is
						// why the result for request 10001 reads the file and ignores the returned
						// Intent data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(
								PostbarCommitBarActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// For the gallery, imagePath is only the destination; onActivityResult writes
					// the decoded bitmap there.
					imagePath=Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();   
					intent.setType("image/*");  
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
		}else{
			Toast.makeText(this,"SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
		
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 and 10004 match the request codes given to startActivityForResult for the camera
		// and the gallery.
		if (10001 == requestCode && resultCode == RESULT_OK) {
			
			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		} else if (resultCode == RESULT_OK && requestCode == 10004) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = Util.getBitpMap(this, uri,600);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					// The stored rotation is read only for content: URIs, whose file path is
					// resolved first. Other URIs keep an identity matrix and are copied unrotated.
					if (uri.toString().startsWith("content:")) {
						String path = Util.getFilePath(this, uri);
						int degree = Util.readPictureDegree(path);
						matrix.setRotate(degree);
					}
					// Applies the rotation while copying, then writes the copy to imagePath at
					// quality 100. The decoded original is recycled afterwards.
					Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					Util.writeToFile(imagePath, saveBitmap,
							100);
					bitmap.recycle();
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();
				}
			}
		}
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_commit");
		// A third of the memory class in bytes. For example, a class of 48 gives 1024*1024*48/3 =
		// 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext,
				(int) getResources().getDimension(R.dimen.upload_width),
				(int) getResources().getDimension(R.dimen.upload_width));
		// Each thumbnail shows the launcher icon until its image has loaded.
		mImageWorker.setLoadingImage(R.drawable.ic_launcher);

		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	View.OnClickListener deleteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked button's tag is matched against tags to find the index. That entry is
			// then removed from imgs, layouts and tags, and its cell is taken out of the row.
			String tag = v.getTag().toString();
			if (v.isClickable()) {
				for (int i = 0; i < imgs.size(); i++) {
					if (tag.equals(tags.get(i))) {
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
	 * One listener serves both tasks, which tell each other apart with instanceof. The single
	 * dialog field holds whichever progress dialog was shown last.
	 */
	private TaskListener listener = new TaskListener() {

		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(
						PostbarCommitBarActivity.this, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof PublishArticleJTask) {
				dialog = ProgressDialog.show(
						PostbarCommitBarActivity.this, "正在发布", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			
			if (task instanceof PublishArticleJTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					// Code "200" returns result 10210 to the caller and finishes. The server
					// message is shown as a toast either way.
					if (baseResponse.getCode().equals("200")) {
						setResult(10210);
						finish();
					}
					Toast.makeText(PostbarCommitBarActivity.this,
							baseResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(PostbarCommitBarActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				// Clears the joined names so that a later commit rebuilds them from imgs.
				setImg="";
			}
			if (task instanceof UploadPhotoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						// The local file is removed only once the server has accepted it.
						Util.deleteFile(imagePath);
						image = response.getExtraData().getSrc();
						// The thumbnail row becomes visible and text_id_post is hidden once an
						// upload succeeds.
						img_layout.setVisibility(View.VISIBLE);
						text_id_post.setVisibility(View.GONE);
						if (image != null && !image.equals("")) {
							imgs.add(image);
							AddImage();
						}
					} else {
						// On a rejected upload, image is cleared and no thumbnail is added.
						image="";
						Toast.makeText(PostbarCommitBarActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PostbarCommitBarActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Runs the upload off the UI thread and leaves the reply in the response field for
	 * onPostExecute. It always returns OK, so a failure shows up as a null or non-"200" response.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostbarCommitBarActivity.this,
					"http://www.community.example/member/registerJson");
			response = api.uploadify(imagePath, "zoneArticle");
			return TaskResult.OK;
		}

	}

	/**
	 * Sends the article id, trimmed content, joined image names and parent id captured at commit
	 * time. The reply is stored in baseResponse, and the task always returns OK.
	 */
	private class PublishArticleJTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostbarCommitBarActivity.this,
					"http://www.community.example/?");
			baseResponse = api.publishCommentJ(zoneArticleId, content, setImg,
					parentId);
			return TaskResult.OK;
		}
	}

	/**
	 * Builds four grid pages into the emoticon pager and attaches the dot indicator. The panel
	 * starts hidden, and the indicator's page listener keeps currentPage in step with the visible
	 * page.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 表情
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		// Seven columns per row.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position NUM is the delete key of each page; every other position inserts a
				// face.
				if (arg2 == MelvoVikApplication.NUM) {
					int selection = postbar_commit_content
							.getSelectionStart();
					String text = postbar_commit_content.getText()
							.toString();
					if (selection > 0) {
						// text2 is the one character before the cursor, so a whole tag is
						// removed when the cursor sits right after a "]".
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							// Deletes from the nearest "[" before the cursor up to the cursor,
							// taking out a full "[name]" tag at once.
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							postbar_commit_content.getText().delete(start,
									end);
						} else {
							// Otherwise only the single character before the cursor is removed.
							// With the cursor at 0, nothing is deleted.
							postbar_commit_content.getText().delete(
									selection - 1, selection);
						}
					}
				} else {
					// The index uses currentPage, not the grid's own i. For example, page 2,
					// position 3 gives 2*NUM+3 into faceNames and faceIds.
					int count = currentPage * MelvoVikApplication.NUM + arg2;
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					// The span covers the whole "[name]" text, so the field shows the drawable
					// while the underlying text, and thus the sent content, keeps the tag.
					ss.setSpan(span, 0,
							("[" + faceNames[count] + "]").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					postbar_commit_content.getEditableText().insert(
							postbar_commit_content.getSelectionStart(),
							ss);
					postbar_commit_content.postInvalidate();
				}
			}
		});
		return gv;
	}

	// 防止乱pageview乱滚动
	private OnTouchListener forbidenScroll() {
		// Consuming ACTION_MOVE stops the grid from scrolling. Other actions return false, so taps
		// still reach the item click listener.
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;// 禁止ViewPager滑动
				}
				return false;// 每个Gridview的对应每个ViewPager的item的滑动只能在发生在这个item上面
			}
		};
	}

	/**
	 * Closes the screen without setting a result.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases cached thumbnails before the activity is torn down.
		clear();
		super.onDestroy();
	}

	/**
	 * For each uploaded name, recycles its bitmap if it is still in the memory cache and removes
	 * that entry, then clears the whole cache. This happens only when imgs is non-empty; otherwise
	 * the cache is left as is.
	 */
	private void clear() {
		if (imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.community.example/uploads/zoneArticle/300X300/"
								+ imgs.get(i));
				if (bitmap != null) {
					bitmap.recycle();
					imageCache
							.remove("http://file.community.example/uploads/zoneArticle/300X300/"
									+ imgs.get(i));
				}
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
}
