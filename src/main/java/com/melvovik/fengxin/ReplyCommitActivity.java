/*
 * Lets the user write a comment on a help-love item, insert emoticons from a paged grid and, when
 * the launch code is "1", attach photos taken with the camera or picked from the gallery. Intent
 * extras set the mode and ids, and the commit button starts one of two background tasks. An upload
 * task sends each photo, and each successful upload adds a removable thumbnail to a strip. All
 * three tasks write their results into shared fields (baseResponse, response), which the single
 * taskListener reads on the UI thread after the task ends. The lists imgs, tags and layouts are
 * kept index-aligned, one entry per uploaded picture.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplyCommitActivity extends YoumengBaseActivity  {
	
	private Button commit_btn;
	private LinearLayout faceLinearLayout;
	private JazzyViewPager faceViewPager;
	private CirclePageIndicator indicator;
	private EditText shuruscad;
	private InputMethodManager imm;
	private PopupWindow popupWindow;
	
	private Context mContext;
	private ImageButton commit_face_btn;
	private ImageButton commit_camera_btn;
	private TextView title_commit;
	private LinearLayout linearLayoutPhoto;
	private LinearLayout img_layout;
	
	/**
	 * Trimmed editor text captured on commit; the commit tasks read it from their background
	 * thread.
	 */
	private String content = "";
	/**
	 * faceNames and faceIds are parallel arrays indexed by page * MelvoVikApplication.NUM + grid
	 * position.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	/**
	 * Updated by the indicator's page listener and used to turn a grid position into a face index.
	 */
	private int currentPage = 0;
	private boolean isFaceShow = false;
	/**
	 * Set by UploadPhotoTask and read by taskListener once the upload finishes.
	 */
	private UploadifyResponse response;
	/**
	 * Local file that the camera writes to, or that a picked gallery image is copied to. It is the
	 * file uploaded and then deleted after a successful upload.
	 */
	private String imagePath;
	/**
	 * Server-side name of the most recently uploaded picture; AddImage reads it for the tag and
	 * the thumbnail URL.
	 */
	private String image = "";
	private List<String> imgs = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	/**
	 * Comma-joined list of uploaded names, rebuilt from imgs on every commit in mode "1".
	 */
	private String setImg = "";
	private String helpLoveId;
	private String parentId;
	private String code;
	/**
	 * Shared by both commit tasks; only one of them is started per click.
	 */
	private BaseResponse baseResponse;
	private ImageResizer mImageWorker;
	private String number;
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	ImageCache imageCache=null;
	/**
	 * Closes the screen without setting a result.
	 */
	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.replay_commit);
		// mContext must be assigned before initImageLoader, which passes it to the cache and
		// fetcher.
		mContext = this;
		initImageLoader();
		// 获得参数
		Bundle bundle = getIntent().getExtras();
		// The extras "code" and "number" must be present in mode "1", because equals is called on
		// them directly. Code "1" enables photo attachment, and code "2" sends a plain comment.
		code = bundle.getString("code");
		helpLoveId = bundle.getString("helpLoveId");
		parentId = bundle.getString("parentId");
		number = bundle.getString("number");
		
		commit_btn = (Button) findViewById(R.id.commit_btn);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		shuruscad = (EditText) findViewById(R.id.commit_edit);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		commit_camera_btn = (ImageButton) findViewById(R.id.commit_camera_btn);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		img_layout = (LinearLayout)findViewById(R.id.img_layout);
		
		title_commit = (TextView) findViewById(R.id.title_commit);
		if (code.equals("1")) {
			commit_camera_btn.setVisibility(View.VISIBLE);
			// When the item's number matches the number stored in preferences, the title switches
			// to the share hint text.
			if (number.equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
				title_commit.setText(getResources().getString(R.string.share_hint_text));
			}
		} else {
			commit_camera_btn.setVisibility(View.GONE);
		}
		commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the login flag is off, nothing is sent and the login flow is opened
				// instead.
				if (MelvoVikApplication.loginsend) {
					content = shuruscad.getText().toString().trim();
					if (!content.equals("")) {

						if (code.equals("1")) {
							setImg = "";
							// Each name is prepended with a trailing comma, so imgs ["a","b"]
							// gives "a," and then "b,a,". After the last comma is cut off, the
							// result is "b,a", in reverse upload order.
							for (int j = 0; j < imgs.size(); j++) {
								setImg = imgs.get(j) + "," + setImg;
							}
							// With no pictures setImg stays "", and the substring is skipped so it
							// cannot run on an empty string.
							if (!setImg.equals("")) {
								setImg = setImg.substring(0, setImg.length() - 1);
							}
							GetHelpLovePublicCommitTask2 commitTask2 = new GetHelpLovePublicCommitTask2();
							commitTask2.setListener(taskListener);
							commitTask2.execute();
						} else if (code.equals("2")) {
							GetHelpLovePublicCommitTask commitTask = new GetHelpLovePublicCommitTask();
							commitTask.setListener(taskListener);
							commitTask.execute();
						}
					} else {
						// Empty input clears any list built earlier and only shows a prompt.
						setImg = "";
						Toast.makeText(mContext, "请您输入内容，再点OK", Toast.LENGTH_SHORT).show();
					}
				} else {
					Util.Login(mContext);
				}
				
			}
		});
		
		commit_camera_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard so it does not cover the photo-source popup.
				imm.hideSoftInputFromWindow(commit_camera_btn.getWindowToken(), 0);
				btnUploadPicture(commit_camera_btn);
			}
		});
		commit_face_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFaceShow) {
					// Pauses the UI thread for 80 ms between hiding the keyboard and showing the
					// face panel.
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		// Touching the editor closes the face panel. Returning false lets the EditText still
		// handle the touch for the cursor and keyboard.
		shuruscad.setOnTouchListener(new View.OnTouchListener() {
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
	 * One listener serves all three tasks. The shared dialog is created in onPreExecute according
	 * to the task type, and it is dismissed in onPostExecute only for a TaskResult.OK result.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public String getName() {
			return null;
		}
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpLovePublicCommitTask) {
				dialog = ProgressDialog.show(mContext, "评论", "正在处理，请等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof GetHelpLovePublicCommitTask2) {
				dialog = ProgressDialog.show(mContext, "回复评论", "正在处理，请等候...");
				dialog.setCancelable(true);
			}
			
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(mContext, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Code "200" hides the keyboard, stores LoveChat="1" in preferences, returns result
			// 10002 and finishes. The server message is shown as a toast whether or not the code
			// is "200". A null response means the call failed, so the network hint is shown.
			if (task instanceof GetHelpLovePublicCommitTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
						
						SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
						editor.putString("LoveChat", "1");
						editor.commit();
						
						setResult(10002);
						finish();
					} 
					Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			// Same success path as the comment task but without the preference flag, and no toast
			// on a non-200 code.
			if (task instanceof GetHelpLovePublicCommitTask2 && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
						setResult(10002);
						finish();
					} 
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			
			// On "200" the local file is deleted and the returned name is kept. A non-empty name
			// is appended to imgs before AddImage runs, so that index matches the new tags and
			// layouts entry.
			if (task instanceof UploadPhotoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						Util.deleteFile(imagePath);
						image = response.getExtraData().getSrc();
						img_layout.setVisibility(View.VISIBLE);
						if (image != null && !image.equals("")) {
							imgs.add(image);
							AddImage();
						}
					} else {
						image = "";
						Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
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
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds one thumbnail cell, an upload_width square image with a delete button pinned
	 * top-right, and appends it to the photo strip. It must run right after imgs.add, because it
	 * reads the image field.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.upload_width), (int) getResources().getDimension(R.dimen.upload_width)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(imageView);
		ImageView imageDelete = new ImageView(this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// -1 is the value RelativeLayout.TRUE, so the rule is switched on rather than anchored to
		// a view id.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		// The tag is the uploaded file's name, which no other picture has. tags, imgs and layouts
		// are kept at the same index, which deleteClick relies on.
		imageDelete.setTag(image);
		tags.add(image);
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, menuLinerLayoutParames);
		// Loads the 150X150 server version of the just-uploaded file into the cell through the
		// cached fetcher.
		mImageWorker.loadImage("http://file.example-host.example/uploads/helpLoveReview/150X150/" + image, imageView);
	}
	
	/**
	 * Finds the clicked button's tag in tags. The same index is then removed from imgs, tags and
	 * layouts, and the cell is taken off the strip, so the next commit's setImg no longer includes
	 * that picture.
	 */
	View.OnClickListener deleteClick = new View.OnClickListener() {
		public void onClick(View v) {
			String tag = v.getTag().toString();
			if (v.isClickable()) {
				for (int j = 0; j < imgs.size(); j++) {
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
	
	/**
	 * Builds four grid pages of faces into the pager, wires the dot indicator, and starts with the
	 * face panel hidden.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the page number that the face grids use to compute absolute face indexes.
				currentPage = arg0;
			}
		});
	}
	
	/**
	 * Each page is a 7-column grid filled by FaceAdapter for page i. The final position NUM acts
	 * as a delete key, and every other cell inserts a face.
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		// Consumes ACTION_MOVE events so the grid itself never scrolls, while taps still reach the
		// item click listener.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == MelvoVikApplication.NUM) { // 如果点击了最后一个回退按钮,则调用删除键事件
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					// With the cursor at position 0 there is nothing before it, so the delete key
					// does nothing.
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						// text2 is the character before the cursor; when it is a closing bracket,
						// everything from the nearest "[" before it up to the cursor goes in one
						// step, otherwise a single character.
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							// For text "ab[x]" with the cursor at 5, text2 is "]" and the nearest
							// "[" at or before index 4 is at 2. delete(2, 5) leaves "ab".
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							shuruscad.getText().delete(start, end);
						} else {
							shuruscad.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// Absolute face index; page 2, position 3 gives 2 * NUM + 3.
					int count = currentPage * MelvoVikApplication.NUM + position;
					// 生成SpannableString和内容展示
					SpannableString ss = new SpannableString("[" + faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserts at the cursor, so faces can be placed mid-text.
					shuruscad.getEditableText().insert(shuruscad.getSelectionStart(), ss);
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}
	
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * Makes sure the external directories myfengxin and myfengxin/images exist. mkdir creates one
	 * level at a time, so the parent is created first. It then shows a bottom popup that offers
	 * the camera or the gallery, with no SD card, only a toast is shown.
	 */
	public void btnUploadPicture(View view) {
		if (Util.isSDCardReady()) {
			String destDir = Environment.getExternalStorageDirectory().getPath() + "/myfengxin";
			File imgeDir = new File(destDir);
			if (!imgeDir.exists()) {
				imgeDir.mkdir();
			}
			destDir = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images";
			imgeDir = new File(destDir);
			if (!imgeDir.exists()) {
				imgeDir.mkdir();
			}
			View contentView = LayoutInflater.from(this).inflate(R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			
			
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped file name keeps each capture distinct. The camera app writes
					// the full image to this path through EXTRA_OUTPUT, and the result comes back
					// as request 10001.
					imagePath = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(mContext, getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery result does not write here itself. onActivityResult later
					// decodes the picked image and saves a copy to this path under request 10004.
					imagePath = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
			
		} else {
			Toast.makeText(mContext, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10001 == requestCode && resultCode == RESULT_OK) {
        	if (imagePath != null) {
        		// 压缩图片
        		Display display =getWindowManager().getDefaultDisplay();
        		Util.compressImage(imagePath, 100, display);
        		// 上传
        		UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
    			uploadPhotoTask.setListener(taskListener);
    			uploadPhotoTask.execute();
        	}
        }else if (resultCode == -1 && requestCode == 10004 && data != null) {
        	Uri uri = data.getData();
    		Bitmap bitmap = Util.getBitpMap(this, uri, 600);
    		if (bitmap != null) {
    			Matrix matrix = new Matrix();
    			// Rotation is read only for content: URIs, by resolving them to a file path. Other
    			// URIs keep an identity matrix.
    			if (uri.toString().startsWith("content:")) {
    				String path = Util.getFilePath(this, uri);
    				matrix.setRotate(Util.readPictureDegree(path));
    			} 
    			Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,
    					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    			Util.writeToFile(imagePath, saveBitmap, 100);
    			// The decoded source is recycled once the rotated copy has been written.
    			bitmap.recycle();
    			
    			UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
    			uploadPhotoTask.setListener(taskListener);
    			uploadPhotoTask.execute();
            }
        }
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailp_commita");
		// One third of the app's memory class in megabytes, converted to bytes. A class of 48
		// gives 48 * 1024 * 1024 / 3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// Fetched images are sized to the same upload_width square that AddImage uses for each
		// thumbnail.
		mImageWorker = new ImageFetcher(mContext, (int) getResources().getDimension(R.dimen.upload_width), (int) getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext,cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/** 评论 **/
	private class GetHelpLovePublicCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends helpLoveId, the text and parentId with no images. A null result is left for
			// the listener to report as a network problem.
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.love_review(helpLoveId, content, "", parentId);
			return TaskResult.OK;
		}
	}
	
	/** 回复 **/
	private class GetHelpLovePublicCommitTask2 extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends helpLoveId, the text and the comma-joined picture names, with an empty parent
			// id.
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.love_review(helpLoveId, content, setImg, "");
			return TaskResult.OK;
		}
	}
	/** 上传图片 **/
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Uploads the file at imagePath under the helpLoveReview folder, the same folder the
			// thumbnail URL in AddImage reads from.
			MelvovikApi api = new MelvovikApi(mContext, "http://www.example-host.example/member/registerJson");
			response = api.uploadify(imagePath, "helpLoveReview");
			return TaskResult.OK;
		}
	}	
	
}
