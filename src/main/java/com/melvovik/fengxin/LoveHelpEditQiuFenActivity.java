/*
 * Lets a logged-in user edit an existing entry, which arrives as a serialized
 * LoveHelpDteailResponse under the "data" extra, and send it back through MelvovikApi. Photos are
 * held in three parallel lists, imgs, tags and layouts, that must stay index-aligned. loadInfo
 * fills them from the stored image string, and AddImage adds to them after UploadPhotoTask returns
 * a stored name. Field edits open other activities with request code 1002 and come back through
 * onActivityResult, keyed by the returned "code". Publishing joins imgs into setImg, validates,
 * and runs EditHelpLoveQiufenTask; one shared TaskListener handles the progress dialogs and
 * results of both tasks.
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
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.data.UploadifyResponse;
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

public class LoveHelpEditQiuFenActivity extends YoumengBaseActivity {

	private LinearLayout linearLayoutPhoto;
	/**
	 * Stored image names, one per thumbnail row; index j here, in tags and in layouts always
	 * describes the same photo. The add button stops offering uploads at 10 entries.
	 */
	private List<String> imgs = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	private ImageView love_add_photo_btn;
	/**
	 * Name returned by the most recent successful upload; AddImage appends it to the thumbnail
	 * path to load the preview.
	 */
	private String image = "";
	PopupWindow popupWindow;
	/**
	 * Local file for the photo being captured or picked. It is set before the camera or gallery
	 * opens, read by compression and UploadPhotoTask, and deleted once the upload returns OK.
	 */
	private String imagePath;
	private Context mContext;
	private ListView basic_list;
	private TextItemAdapter basicAdapter;
	/**
	 * Comma-joined image names built only while publishing; every early return resets it to "" so
	 * that a second tap does not append to the previous join.
	 */
	String setImg = "";
	List<TextItem> basicTextS = new ArrayList<TextItem>();
	private Button content_btn;
	/**
	 * label, interest, supply, food and sex are the values sent by EditHelpLoveQiufenTask;
	 * loadInfo seeds all but food, and onActivityResult overwrites them after edits.
	 */
	private String label = "";
	private String interest = "";
	private String supply = "";
	private String food = "";
	private String sex = "";
	/**
	 * Written by EditHelpLoveQiufenTask on its background thread and read in onPostExecute; null
	 * there is reported as a network problem.
	 */
	private BaseResponse baseResponse;
	private Button publish;
	private String id;
	private String snacks = "";
	/**
	 * Sent unchanged with the edit request; loadInfo sets it to "1".
	 */
	private String operate;
	int winth;
	private LoveHelpDteailResponse data;

	/**
	 * Row of basic_list that opened an editor, so onActivityResult writes the returned text back
	 * into that same row.
	 */
	private int position;
	/**
	 * Set only when the stored image string contains a comma; clear() relies on it to find cached
	 * bitmaps to release.
	 */
	private String[] photos;

	/**
	 * Upload result written by UploadPhotoTask and read by the listener once the task completes.
	 */
	private UploadifyResponse response;
	
	List<RelativeLayout> layouts = new  ArrayList<RelativeLayout>();
	/**
	 * Never reset or decremented, so tags handed out earlier stay unique after deletions.
	 */
	private int tagSeq = 0;
	private ImageResizer mImageWorker;
	ImageCache imageCache;

	/**
	 * Has the signature an XML android:onClick handler needs; it closes the screen without sending
	 * anything.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovehelp_edit_qiufen);
		winth = getWindowManager().getDefaultDisplay().getWidth();

		mContext = this;
		data =  (LoveHelpDteailResponse) getIntent().getExtras().getSerializable("data");

		initImageLoader();
		findViewById();
		setListener();
		// 基本信息
		setBasicList();
		loadInfo();
	}

	/**
	 * Copies the entry's fields into the values that will be published and shows supply on
	 * content_btn, or the write_something placeholder when supply is null or empty. The
	 * content_btn listener later recognises that placeholder and sends empty content instead.
	 */
	private void loadInfo() {
			label = data.getExtraData().getHelpLove().getAddress();
			interest = data.getExtraData().getHelpLove().getIntrest();
			supply = data.getExtraData().getHelpLove().getSupply();
			sex = data.getExtraData().getHelpLove().getSex();
			operate = "1";
			id = data.getExtraData().getHelpLove().getHelpLoveId();
			if (data.getExtraData().getHelpLove().getSupply() != null) {
				if (!data.getExtraData().getHelpLove().getSupply().equals("")) {
					content_btn
					.setText(data.getExtraData().getHelpLove().getSupply());
				} else {
					content_btn.setText(getResources().getString(
							R.string.write_something));
				}
			} else {
				content_btn.setText(getResources().getString(
						R.string.write_something));
			}


		// A null or empty image string builds no thumbnail rows, so imgs starts empty and
		// publishing is blocked until a photo is added.
		if (data.getExtraData().getHelpLove().getImage() != null
				&& !data.getExtraData().getHelpLove().getImage().equals("")) {
			LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			menuLinerLayoutParames.gravity = android.view.Gravity.CENTER_HORIZONTAL;

			// A comma means several names; for example "a.jpg,b.jpg" yields two rows with tags "1"
			// and "2", added in the stored order. Both branches build identical rows.
			if (data.getExtraData().getHelpLove().getImage()
					.contains(",")) {
				photos = data
						.getExtraData().getHelpLove().getImage().split(",");
				for (int i = 0; i < photos.length; i++) {
					imgs.add(photos[i]);
					RelativeLayout layout = new RelativeLayout(this);
					ImageView imageView = new ImageView(this);
					// Fixed square thumbnail sized from the dimen_70 resource, with FIT_XY
					// stretching the image to fill it.
					imageView.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.dimen_70), (int) getResources().getDimension(R.dimen.dimen_70)));
					imageView.setPadding(10, 10, 10, 10);
					imageView.setScaleType(ScaleType.FIT_XY);
					layout.addView(imageView);
					ImageView imageDelete = new ImageView(this);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// -1 equals RelativeLayout.TRUE, pinning the delete icon to the top-right
					// corner over the thumbnail.
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);				
					// The tag is a running counter that only grows, so every photo keeps its own tag
					// after others are deleted. The first photo gets "1" and the second gets "2".
					// The delete handler finds the row by matching this tag in tags.
					imageDelete.setTag(++tagSeq+"");
					tags.add(tagSeq+"");
					imageDelete.setPadding(5, 5, 5, 5);
					imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
					imageDelete.setOnClickListener(deleteClick);
					layout.addView(imageDelete, lp1);
					layouts.add(layout);
					// The 500X500 variant is requested by appending the stored name to a fixed
					// base path.
					mImageWorker.loadImage("http://file.lovehelp.example/uploads/helpLove/500X500/"+photos[i],
							imageView);
					linearLayoutPhoto.addView(layout, menuLinerLayoutParames);
				}
			} else {
				imgs.add(data
						.getExtraData().getHelpLove().getImage());
				RelativeLayout layout = new RelativeLayout(this);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.dimen_70), (int) getResources().getDimension(R.dimen.dimen_70)));
				imageView.setPadding(10, 10, 10, 10);
				imageView.setScaleType(ScaleType.FIT_XY);
				layout.addView(imageView);
				ImageView imageDelete = new ImageView(this);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);				
				imageDelete.setTag(++tagSeq+"");
				tags.add(tagSeq+"");
				imageDelete.setPadding(5, 5, 5, 5);
				imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
				imageDelete.setOnClickListener(deleteClick);
				layout.addView(imageDelete, lp1);
				layouts.add(layout);
				mImageWorker.loadImage("http://file.lovehelp.example/uploads/helpLove/500X500/"+data
						.getExtraData().getHelpLove().getImage(), imageView);
				linearLayoutPhoto.addView(layout,
						menuLinerLayoutParames);
			}
		}
	}
	
	/**
	 * Finds the index whose tag matches the tapped icon and removes that index from imgs, layouts
	 * and tags together, plus the row view itself. For example, with tags ["1","2","3"], tapping
	 * "2" removes index 1 and leaves ["1","3"]. The view is removed through the layouts entry, so
	 * its position inside linearLayoutPhoto does not matter.
	 */
	View.OnClickListener deleteClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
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
	 * The ids must exist in lovehelp_edit_qiufen, or later calls on these fields fail.
	 */
	private void findViewById() {
		basic_list = (ListView) findViewById(R.id.fan_basic_list);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.fan_linearLayoutPhoto);
		love_add_photo_btn = (ImageView) findViewById(R.id.fan_add_photo_btn);
		content_btn = (Button) findViewById(R.id.fan_content_btn);
		publish = (Button) findViewById(R.id.publih_btn_qiufen);
	}

	private void setListener() {
		love_add_photo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast uses the count before this upload; with 3 images it reports 3 uploaded
				// and 7 more allowed.
				if (imgs.size() < 10) {
					btnUploadPicture(love_add_photo_btn);
					Toast.makeText(
							LoveHelpEditQiuFenActivity.this,
							getResources().getString(R.string.you_had_upload)
							+ imgs.size()
							+ getResources().getString(
									R.string.you_can_also_upload)
									+ (10 - imgs.size())
									+ getResources().getString(R.string.zhang),
									Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoveHelpEditQiuFenActivity.this,
							getResources().getString(R.string.upload_ten),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Opens the supply editor with code "8". The placeholder text is turned into empty content
		// so the editor does not start with it; the result returns through the "fengyan" extra.
		content_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpGreatLoveEditActivity.class);
				intent.putExtra(
						"title",
						getResources().getString(R.string.fengyanfengyu));
				intent.putExtra("code", "8");
				intent.putExtra("type", "2");
				if (content_btn.getText().toString()
						.equals(getResources().getString(R.string.write_something))) {
					intent.putExtra("content", "");
				} else {
					intent.putExtra("content", content_btn.getText()
							.toString());
				}
				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});

		// Row 0 (sex) cannot be edited here and only shows a toast. Rows 1, 2 and 3 open editors
		// with codes "6", "7" and "10" and record the row so the reply updates it.
		basic_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {

					Toast.makeText(mContext,
							getResources().getString(R.string.sex_has_set),
							Toast.LENGTH_SHORT).show();

				}
				if (position == 1) {
					LoveHelpEditQiuFenActivity.this.position = position;
					Intent intent = new Intent(mContext,
							PersonalInfoEditLabelActivity.class);
					intent.putExtra(
							"title",
							getResources().getString(R.string.personal_label));
					intent.putExtra("code", "6");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				}

				if (position == 2) {
					LoveHelpEditQiuFenActivity.this.position = position;
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title",
							getResources().getString(R.string.interest));
					intent.putExtra("code", "7");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				}
				if (position == 3) {
					LoveHelpEditQiuFenActivity.this.position = position;
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title",
							getResources().getString(R.string.fav_food));
					intent.putExtra("code", "10");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					overridePendingTransition(R.anim.avtivity_jumpin_anim,
							R.anim.avtivity_jumpout_anim);
				}
			}
		});

		// Publishing requires the "login" preference; otherwise LoginActivity opens with request
		// code 10012.
		publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// Each name is prepended with a trailing comma; imgs ["a","b"] gives "a," then
					// "b,a,", which the trim below turns into "b,a", the reverse of imgs order.
					for (int j = 0; j < imgs.size(); j++) {
						setImg = imgs.get(j) + "," + setImg;
					}
					if(setImg.equals("")){
						Toast.makeText(LoveHelpEditQiuFenActivity.this,getResources().getString(R.string.pic_not_null), Toast.LENGTH_SHORT).show();
						setImg = "";
						return;
					}
					// Checks run in the order pictures, sex, label, interest, supply; food is not
					// checked. Rows 0 to 2 are read from the displayed list, while supply is read
					// from the field.
					if (basicTextS.get(0).getContent().equals("")) {
						Toast.makeText(LoveHelpEditQiuFenActivity.this, getResources().getString(R.string.sex_not_null),
								Toast.LENGTH_SHORT).show();
						setImg = "";
						return;
					}
					if (basicTextS.get(1).getContent().equals("")) {
						Toast.makeText(LoveHelpEditQiuFenActivity.this,
								getResources().getString(R.string.label_not_null), Toast.LENGTH_SHORT).show();
						setImg = "";
						return;
					}
					if (basicTextS.get(2).getContent().equals("")) {
						Toast.makeText(LoveHelpEditQiuFenActivity.this,
								getResources().getString(R.string.interest_not_null), Toast.LENGTH_SHORT)
								.show();
						setImg = "";
						return;
					}

					if (supply.equals("")) {
						Toast.makeText(LoveHelpEditQiuFenActivity.this,
								getResources().getString(R.string.fengyan_not_null), Toast.LENGTH_SHORT)
								.show();
						setImg = "";
						return;
					}
					// Drops the single trailing comma left by the join loop; this is reached only
					// when setImg is non-empty.
					setImg = setImg.substring(0, setImg.length() - 1);
					EditHelpLoveQiufenTask editQiuFenTask = new EditHelpLoveQiufenTask();
					editQiuFenTask.setListener(listener);
					editQiuFenTask.execute();
				} else {
					Intent intent = new Intent(LoveHelpEditQiuFenActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 10012);
				}

			}
		});

	}

	/**
	 * Builds one row per entry of love_detail_basic2, filling row contents by index: 0 maps sex
	 * "1" to the M string and "2" to the L string (anything else is empty), 1 is the address, 2
	 * the interest and 3 the food. Click handling and validation depend on this same index order.
	 */
	private void setBasicList() {
		String[] basic = getResources()
				.getStringArray(R.array.love_detail_basic2);

		for (int i = 0; i < basic.length; i++) {
			TextItem item = new TextItem();
			item.setText(basic[i]);
			if (i == 0) {
				if (data.getExtraData().getHelpLove().getSex()
						.equals("1")) {
					item.setContent(getResources().getString(R.string.M));
				} else if (data.getExtraData().getHelpLove().getSex()
						.equals("2")) {
					item.setContent(getResources().getString(R.string.L));
				} else {
					item.setContent("");
				}
			} else if (i == 1) {
				item.setContent(data
						.getExtraData().getHelpLove().getAddress());
			} else if (i == 2) {
				item.setContent(data
						.getExtraData().getHelpLove().getIntrest());
			}else if (i == 3) {
				item.setContent(data
						.getExtraData().getHelpLove().getFood());
			}
			basicTextS.add(item);
		}

		basicAdapter = new TextItemAdapter(mContext, basicTextS);
		basic_list.setAdapter(basicAdapter);

		ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);
	}

	/**
	 * Shared by both tasks; the single dialog field holds whichever progress dialog was shown
	 * last.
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
				dialog = ProgressDialog.show(mContext, getResources().getString(
						R.string.pic_loading), getResources().getString(
								R.string.wait));
				dialog.setCancelable(true);
			}
			if (task instanceof EditHelpLoveQiufenTask) {
				dialog = ProgressDialog.show(mContext, getResources().getString(
						R.string.fabu_ing), getResources().getString(
								R.string.wait));
				dialog.setCancelable(true);

			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The dialog is dismissed only on OK; both tasks shown here always return OK, so
			// failures surface as a null response instead.
			if (task instanceof EditHelpLoveQiufenTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (baseResponse != null) {

						// On code "200" the screen returns result 20101 and finishes, and the
						// server message is still shown as a toast.
						if (baseResponse.getCode().equals("200")) {
							setImg = "";
							setResult(20101);
							finish();
						}
						Toast.makeText(LoveHelpEditQiuFenActivity.this, baseResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						setImg = "";
					} else {
						Toast.makeText(LoveHelpEditQiuFenActivity.this, getResources().getString(R.string.check_network),
								Toast.LENGTH_SHORT).show();
					}
					setImg = "";
				}

			}
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// The local file is deleted before the response is checked, whether or not the
					// upload succeeded.
					Util.deleteFile(imagePath);
					if (response != null) {

						if (response.getCode().equals("200")) {

							image = response.getExtraData().getSrc();
							if (image != null && !image.equals("")) {

								// The name is added to imgs before AddImage appends to tags and
								// layouts, so all three lists grow together.
								imgs.add(image);
								AddImage();
							}
						} else {
							image = "";
							Toast.makeText(LoveHelpEditQiuFenActivity.this, response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(LoveHelpEditQiuFenActivity.this, getResources().getString(R.string.check_network),
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Builds the same thumbnail row as loadInfo but inserts the view at index 0, so the newest
	 * photo shows first, while tags and layouts append at the end. It loads the 300X300 variant of
	 * image.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(mContext);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.dimen_70), (int) getResources().getDimension(R.dimen.dimen_70)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ScaleType.FIT_XY);
		layout.addView(imageView);
		
		ImageView imageDelete = new ImageView(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		imageDelete.setTag(++tagSeq+"");
		tags.add(tagSeq+"");
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, 0,
				menuLinerLayoutParames);
		mImageWorker.loadImage("http://file.lovehelp.example/uploads/helpLove/300X300/"+image, imageView);	
		
	}

	/**
	 * Needs external storage. The two folders are created one level at a time because mkdir does
	 * not create missing parents. The passed view only anchors the popup at the bottom of the
	 * screen.
	 */
	public void btnUploadPicture(final View view) {

		if (Util.isSDCardReady()) {

			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin");
			// 判断如果传记的文件存不存在,如果为不存在就创建
			if (!file.exists()) {
				file.mkdir();
			}
			File file1 = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images");
			// 判断如果传记的文件存不存在,如果为不存在就创建
			if (!file1.exists()) {
				file1.mkdir();
			}

			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.capture_pop, null);

			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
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
					// A millisecond timestamp names the file; EXTRA_OUTPUT makes the camera app
					// write the full image there, and request 10001 comes back to
					// onActivityResult.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径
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
			garrely.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The path is chosen now, but the file is only written in onActivityResult
					// after the picked image is decoded; request 10004 marks this route.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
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

			Toast.makeText(mContext, getResources().getString(R.string.sdCard_not_exeit),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (10001 == requestCode && resultCode == RESULT_OK) {

			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();

				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		} else if (resultCode == -1 && requestCode == 10004) {
			if (data != null) {
				Uri uri = data.getData();

				Bitmap b = Util.getBitpMap(this, uri, 600);
				if (b != null) {
					Matrix m = new Matrix();
					if (uri.toString().startsWith("content:")) {
						m.setRotate(Util.readPictureDegree(Util
								.getFilePath(this, uri)));
					}
					// 创建新的图片
					Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0,
							b.getWidth(), b.getHeight(), m, true);
					// The write happens before b is recycled, because createBitmap can return b
					// itself when the matrix is the identity.
					Util.writeToFile(imagePath, resizeBmp, 100);
					b.recycle();
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();
				}

			}
		}

		// Editors reply with result 10002 and a "code" extra. Codes 6 and 7 update the row text
		// from "content", but only 6 stores content as the value; 7, 9 and 10 store "parameter"
		// and 8 stores "fengyan", so the shown text and the sent value can differ.
		if (1002 == requestCode && resultCode == 10002) {
			String content = data.getExtras().getString("content");
			String parameter = data.getExtras().getString("parameter");
			String fengyan = data.getExtras().getString("fengyan");
			String code = data.getExtras().getString("code");
			if (code.equals("6")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				label = content;
			} else if (code.equals("7")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				interest = parameter;
			} else if (code.equals("8")) {
				supply = fengyan;
				content_btn.setText(supply);
			} else if (code.equals("9")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				sex = parameter;
			}else if (code.equals("10")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				food = parameter;
			}
		}

	}
	
	/**
	 * Uploads the file at imagePath under the "helpLove" type and leaves the outcome in response;
	 * it reports OK even when response is null.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mythought = new MelvovikApi(mContext,
					"http://www.lovehelp.example/member/registerJson");
			response = mythought.uploadify(imagePath, "helpLove");
			return TaskResult.OK;
		}

	}

/**
 * Sends setImg, the edited fields, snacks, operate and the entry id from loadInfo; the outcome is
 * left in baseResponse.
 */
private class EditHelpLoveQiufenTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mythought = new MelvovikApi(mContext,
					"http://www.lovehelp.example/?");
			baseResponse = mythought.addHelpLoveQiufen(setImg, sex, label,
					interest, supply, food, snacks, operate,id);
			return TaskResult.OK;
		}

	}
	
	/**
	 * The memory cache gets a third of the memory class in bytes; a class of 48 gives
	 * 1024*1024*48/3 = 16777216. ImageFetcher scales to the upload_width dimension and shows
	 * leter_bg3 while loading.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(  
                "thumbnailqiufen_edit");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)/3; 
		mImageWorker = new ImageFetcher(mContext, (int)getResources().getDimension(R.dimen.upload_width));  
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);

		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * Releases the cached bitmaps before the superclass tears down the activity.
	 */
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	
	/**
	 * Runs only when photos was set by the multi-image path. For each name it recycles and removes
	 * the bitmap cached under the 300X300 key, then clears every cache and drops the reference;
	 * System.gc is only a hint to the runtime.
	 */
	private void clear(){
		if(photos!=null&&photos.length>0){
			for(int i=0;i<photos.length;i++){
				Bitmap bitmap = imageCache.getBitmapFromMemCache(("http://file.lovehelp.example/uploads/helpLove/300X300/"+photos[i]));
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove(("http://file.lovehelp.example/uploads/helpLove/300X300/"+photos[i]));
				}
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
}
