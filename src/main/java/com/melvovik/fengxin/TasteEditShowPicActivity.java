/*
 * Lets the user pick two showcase pictures for a travel note, slot A and slot B, and hands them
 * back to the caller as one comma-joined path string. A non-empty "FlowPicture" extra on the
 * starting intent preloads both slots. Tapping a slot opens a bottom popup offering camera or
 * gallery. The chosen listener stores a fresh target path in imagePath or imagePathB before
 * starting the sub-activity, and onActivityResult later reads that same field to compress or
 * rewrite the file, decode it and show it. The confirm button returns the pair only when both PicA
 * and PicB are non-empty.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.helper.Util;

import java.io.File;

//修改游记上传展示图片
public class TasteEditShowPicActivity extends YoumengBaseActivity{
	private RelativeLayout taste_layout,scenery_layout;
	private ImageView taste_pic,scenery_pic;
	private Bitmap tasteBitmap;
	private Bitmap sceneryBitmap;
	private Button showpic_btn;
	private PopupWindow popupWindow;
	/**
	 * Target files for slot A and slot B. The popup listeners set them just before launching the
	 * camera or gallery, and onActivityResult reads them back; each pick gets a new timestamped
	 * name under /myfengxin/images.
	 */
	private String imagePath,imagePathB;//两张图的路径
	/**
	 * Paths currently shown in each slot. They stay empty until a pick succeeds or FlowPicture
	 * preloads them, and confirming requires both to be non-empty.
	 */
	private String PicA="",PicB="";//用于存储A,B两张图片在SD中存储的路径
	private String FlowPicture;//游记展示页面图片
	/**
	 * Closes without calling setResult, so the caller receives RESULT_CANCELED and keeps its
	 * previous pictures.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
		overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_edit_showpic);
		// getExtras() must not be null here: the caller has to start this activity with at least
		// one extra, or the chained call throws.
		FlowPicture=getIntent().getExtras().getString("FlowPicture");
		taste_pic=(ImageView) findViewById(R.id.taste_pic);
		scenery_pic=(ImageView) findViewById(R.id.scenery_pic);
		taste_layout=(RelativeLayout) findViewById(R.id.taste_layout);
		scenery_layout=(RelativeLayout) findViewById(R.id.scenery_layout);
		if (FlowPicture!=null&&!FlowPicture.equals("")) {
			// A non-empty value must contain a comma. For "/x/a.jpg,/x/b.jpg", aa[0] is the A path
			// and aa[1] the B path; a value without a comma makes aa[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] aa=FlowPicture.split(",");
			PicA=aa[0];
			PicB=aa[1];
			tasteBitmap= BitmapFactory.decodeFile(PicA);
			taste_pic.setImageBitmap(tasteBitmap);
			sceneryBitmap= BitmapFactory.decodeFile(PicB);
			scenery_pic.setImageBitmap(sceneryBitmap);
		}
		taste_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnUploadPicture(taste_layout);
			}
		});
		scenery_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnUploadPicture2(scenery_layout);
			}
		});
		showpic_btn=(Button) findViewById(R.id.showpic_btn);
		showpic_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With only one slot filled, the toast is shown and the activity stays open. On
				// success the caller gets result code 11110 and, for example, PicA "/x/1.jpg" and
				// PicB "/x/2.jpg" come back as "/x/1.jpg,/x/2.jpg".
				if (!PicA.equals("")&&!PicB.equals("")) {
					FlowPicture=PicA+","+PicB;
					Intent intent = new Intent();
					intent.putExtra("FlowPicture", FlowPicture);
					setResult(11110, intent);
					TasteEditShowPicActivity.this.finish();
					TasteEditShowPicActivity.this.overridePendingTransition(
							R.anim.popalpha_anim, R.anim.pophidden_anim);
				} else {
					Toast.makeText(TasteEditShowPicActivity.this, "请上传两张图片", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	//展示图上传位置0
	public void btnUploadPicture(View v) {
		// Slot A picker, using request code 10001 for the camera and 10002 for the gallery;
		// btnUploadPicture2 repeats this flow for slot B with 10003, 10004 and imagePathB. Without
		// an SD card only a toast is shown.
		if (Util.isSDCardReady()) {
			String fxDirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			// File.mkdir creates a single level, so /myfengxin must exist before /myfengxin/images
			// can be made; picked images are written into the latter.
			java.io.File fxFile = new File(fxDirPath);
			if (!fxFile.exists())
				fxFile.mkdir();
			String fxDirImg = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images";
			java.io.File imgFile = new File(fxDirImg);
			if (!imgFile.exists())
				imgFile.mkdir();
			View contentView = LayoutInflater.from(TasteEditShowPicActivity.this).inflate(
					R.layout.capture_pop, null);
			// Each call replaces the popupWindow field with a new popup. Being focusable and
			// outside-touchable, it can be closed by back or by a tap outside it.
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					// The path is fixed before launch because the camera writes to EXTRA_OUTPUT,
					// and onActivityResult only knows the file through this field. The millisecond
					// name keeps earlier shots from being overwritten.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					PackageManager packageManager = getPackageManager();
					// Checked first, so a device without a camera gets a toast instead of the
					// capture intent.
					boolean doesHaveCamera = packageManager
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);
					int Resquest_code = 10001;
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, Resquest_code);
					} else {
						Toast.makeText(
								TasteEditShowPicActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Gallery picks also get a fresh path, because onActivityResult re-saves the
					// rotated image there instead of writing to the picked file.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10002);
				}
			});
		} else {
			Toast.makeText(TasteEditShowPicActivity.this, "SD卡不存在，请检查你的sd卡",
					Toast.LENGTH_SHORT).show();
		}
	}
	//展示图上传位置1
	public void btnUploadPicture2(View v){
		if (Util.isSDCardReady()) {
			String fxDirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			java.io.File fxFile = new File(fxDirPath);
			if (!fxFile.exists())
				fxFile.mkdir();
			String fxDirImg = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images";
			java.io.File imgFile = new File(fxDirImg);
			if (!imgFile.exists())
				imgFile.mkdir();
			View contentView = LayoutInflater.from(TasteEditShowPicActivity.this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					// Written to imagePathB, not imagePath, so a slot-B pick never changes which
					// file a slot-A result will read.
					imagePathB = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					PackageManager packageManager = getPackageManager();
					boolean doesHaveCamera = packageManager
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);
					int Resquest_code = 10003;
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePathB)));
						startActivityForResult(intent, Resquest_code);
					} else {
						Toast.makeText(
								TasteEditShowPicActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					imagePathB = Environment.getExternalStorageDirectory()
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
			Toast.makeText(TasteEditShowPicActivity.this, "SD卡不存在，请检查你的sd卡",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 重写onActivityResult，针对各个请求码，做相应的操作，得到相应的图片的地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two independent if/else chains run here. The first handles 10001 (camera A), or 10002
		// (gallery A) for any other code with RESULT_OK; the second does the same for 10003 and
		// 10004. Each request code reaches at most one branch, and a cancelled result changes
		// nothing.
		super.onActivityResult(requestCode, resultCode, data);
		//进行上传展示图片A
		if (10001 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				if (imagePath != null) {
					Display dis = getWindowManager().getDefaultDisplay();
					// The camera has already written the file to imagePath. It is compressed in
					// place against the display size before decoding, and only then does PicA
					// point at it.
					Util.compressImage(imagePath, 100, dis);
					tasteBitmap = BitmapFactory.decodeFile(imagePath);
					PicA = imagePath;
					taste_pic.setImageBitmap(tasteBitmap);
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {// 相册
			if (requestCode == 10002) {
				if (data != null) {
					Uri uri = data.getData();
					Bitmap bm = Util.getBitpMap(this, uri, 600);
					if (bm != null) {
						Matrix matrix = new Matrix();
						String uri_id=uri.toString();
						String startString="content:";
						// Rotation is read only for a content: Uri; for any other Uri the matrix
						// stays identity and the image is saved as decoded. A 90 degree reading
						// turns a W by H bitmap into H by W in createBitmap.
						if (uri_id.startsWith(startString)) {
							String path = Util.getFilePath(this, uri);
							// 设置显示图片的旋转角度
							matrix.setRotate(Util.readPictureDegree(path));
						}
						Bitmap saveBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						// 保存图片到本地
						Util.writeToFile(imagePath, saveBitmap, 100);
						bm.recycle();
						tasteBitmap = BitmapFactory.decodeFile(imagePath);
						PicA = imagePath;
						taste_pic.setImageBitmap(tasteBitmap);
					}
				}
			}
		}
		//进行展示图片的上传B
		if (10003 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				if (imagePathB != null) {
					Display dis = getWindowManager().getDefaultDisplay();
					Util.compressImage(imagePathB, 100, dis);
					sceneryBitmap = BitmapFactory.decodeFile(imagePathB);
					PicB = imagePathB;
					scenery_pic.setImageBitmap(sceneryBitmap);
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {// 相册
			if (requestCode == 10004) {
				if (data != null) {
					Uri uri = data.getData();
					Bitmap bm = Util.getBitpMap(this, uri, 600);
					if (bm != null) {
						Matrix matrix = new Matrix();
						String uri_id=uri.toString();
						String startString="content:";
						if (uri_id.startsWith(startString)) {
							String path = Util.getFilePath(this, uri);
							// 设置显示图片的旋转角度
							matrix.setRotate(Util.readPictureDegree(path));
						}
						Bitmap saveBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						// 保存图片到本地
						Util.writeToFile(imagePathB, saveBitmap, 100);
						bm.recycle();
						// The old slot-B bitmap is detached from the view before it is recycled,
						// so the ImageView is not left holding a recycled bitmap.
						if (sceneryBitmap != null) {
							scenery_pic.setImageBitmap(null);
							sceneryBitmap.recycle();
						}
						sceneryBitmap = BitmapFactory.decodeFile(imagePathB);
						PicB = imagePathB;
						scenery_pic.setImageBitmap(sceneryBitmap);
					}
				}
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		// Recycles whichever slot bitmaps are still held and clears the fields before the activity
		// is destroyed.
		if (tasteBitmap != null) {
			tasteBitmap.recycle();
			tasteBitmap = null;
		}
		if (sceneryBitmap != null) {
			sceneryBitmap.recycle();
			sceneryBitmap = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back behaves like btnClickReturnBeforeActivity: it finishes with the fade animations and
		// sets no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
		}
		return super.onKeyUp(keyCode, event);
	}
}
