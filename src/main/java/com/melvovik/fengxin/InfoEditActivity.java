/*
 * Edits the member's profile from a cached PersonalInfoExtraData and submits every field in one
 * call. The screen shows the portrait, nickname, labels, background, a detail list and a strip of
 * extra photos. Each row or header opens an editor activity with request code 1002 and a "code"
 * extra, and onActivityResult routes the returned value by that code into a String field and the
 * visible row. Photos come from the camera or gallery (10001/10004 for the portrait, 10005/10006
 * for extra photos), are written to imagePath and uploaded by background tasks whose results land
 * in shared fields that the single TaskListener reads. Saving joins new and kept photo names into
 * thumb, runs SetMemberInfoTask, and finishes with result 20002 when the server answers "200".
 */
package com.melvovik.fengxin;

import android.app.Dialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.ACache;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class InfoEditActivity extends YoumengBaseActivity {
	/**
	 * Rows of the detail list, one per entry of R.array.info_list. Row indexes match PersonalArray
	 * slots and the "code" values sent to the editor, so rows 3, 4 and 5 are written only by the
	 * birthday branch of onActivityResult.
	 */
	List<TextItem> basicTextS = new ArrayList<TextItem>();
	private TextItemAdapter basicAdapter; // adapter
	/**
	 * Written by UploadPhotoTask on its background thread and read by listener.onPostExecute for
	 * the portrait upload.
	 */
	private UploadifyResponse response;
	/**
	 * Written by UploadPhotoTask2 and read by listener.onPostExecute for extra photo uploads.
	 */
	private UploadifyResponse response1;
	private ImageView back;
	private String[] PersonalArray;
	/**
	 * Upload kind passed to uploadify: "head" for the portrait, "helpLove" for extra photos. It is
	 * set before the popup opens so the later task sees the right value.
	 */
	private String type;
	/**
	 * Server name of the last extra photo upload. AddImage builds the thumbnail URL from it, so it
	 * must be set before AddImage runs.
	 */
	String image = "";
	private CornerListView personal_list;
	// 个人标签
	private TextView label_text;
	/**
	 * Names of extra photos uploaded on this screen, keyed 1, 2, 3… by index. The save click reads
	 * keys 1 to index-1.
	 */
	private HashMap<Integer, String> imgs = new HashMap<Integer, String>();
	/**
	 * Tags of the delete buttons, kept at the same positions as layouts. The delete listeners find
	 * a tag's position here and remove that position from each parallel list.
	 */
	private List<String> tags = new ArrayList<String>();
	private LinearLayout linearLayoutPhoto;
	private RelativeLayout protrait_layout;
	private RelativeLayout username_layout;
	private RelativeLayout label_layout;
	private RelativeLayout back_layout;
	private ImageView iv_protrait;
	private ImageView love_add_photo_btn;
	private TextView username;
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	PopupWindow popupWindow;
	int winth;
	/**
	 * Row last clicked in personal_list. The 1002 result handler writes the edited value into this
	 * row, so it must be set before the editor starts.
	 */
	int position = 0;
	
	private Button info_edit;
	private PersonalInfoExtraData data;
	private PersonalInfoResponse personalInfoResponse;
	private ACache mCache; 
	Context mContext;
	// 头像
	private String protrait = "";
	// 个人标签
	private String label = "";
	// 个人背景
	private String imZoneBackGroundId = "";

	/**
	 * Comma-joined photo names sent to the server. It is loaded from the cache and rebuilt on
	 * every save click.
	 */
	private String thumb = "";

	private String nickname = "";

	private String description = "";

	private String sex = "";

	private String birthday = "";

	private String age = "";

	private String zodiac = "";

	private String star = "";

	private String height = "";

	private String memberName = "";
	// 所在地
	private String address = "";
	// 家乡
	private String hometowm = "";
	// 学历
	private String degree = "";
	// 院校
	private String education = "";
	// 特点
	private String merit = "";

	/**
	 * Sent with the profile as "0" or "1". It is "1" only when the user confirms in Dialog().
	 */
	private String updateLove = "";

	private String p1 = "0";
	private String p2 = "0";
	List<String> labelList = new ArrayList<String>();
	/**
	 * Next key for imgs. It starts at 1 and is raised after each successful extra photo upload.
	 */
	private int index = 1;
	
	/**
	 * Becomes true once an extra photo upload returns "200". Once true, the save click shows
	 * Dialog() instead of submitting directly.
	 */
	boolean flag = false;
	private ImageResizer mImageWorker;
	BaseResponse mBaseResponse;
	/**
	 * Local file that each capture or pick writes to and each upload task reads. It gets a new
	 * timestamped name before every camera or gallery request.
	 */
	private String imagePath;
	private String setImg = "";
	private String delImg = "";
	String[] photos = null;
	/**
	 * Names of cached photos still shown in the strip. It stays null until setSlideMenu runs, and
	 * the save click checks for that.
	 */
	private ArrayList<String> menuList = null;
	/**
	 * One listener serves all three task types and tells them apart with instanceof. Its single
	 * dialog field holds the progress dialog that onPreExecute opens for either upload, and that
	 * dialog is dismissed when the upload returns OK.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog ;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				 dialog = ProgressDialog.show(
						 mContext, "正在上传图片",
							"请您等候...");
				 dialog.setCancelable(true);
			}
			if (task instanceof UploadPhotoTask2) {
				 dialog = ProgressDialog.show(
						 mContext, "正在上传图片",
							"请您等候...");
					 dialog.setCancelable(true);
				}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// On "200" the new portrait is shown from its server name and the local file is
			// deleted. On any other code, protrait is cleared, the cached portrait is shown again
			// and the server message is toasted.
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							protrait = response.getExtraData().getSrc();
							if (protrait != null&& !protrait.equals("")) {
								mImageWorker
										.loadImage(
												"http://file.app-host.example/uploads/head/100X100/"
														+ protrait,
												iv_protrait, 10);

							}
							Util.deleteFile(imagePath);
						} else {
							protrait = "";
							mImageWorker.loadImage(
									"http://file.app-host.example/uploads/head/100X100/"
											+ data.getPortrait(), iv_protrait,
									10);
							Toast.makeText(InfoEditActivity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}

			}
			// A "200" result adds a thumbnail through AddImage, which reads image. Only then is
			// the name stored under the current index and the index advanced. AddImage must run
			// before imgs.put because it tags the delete button with imgs.size().
			if(task instanceof UploadPhotoTask2){
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response1 != null) {
						if (response1.getCode().equals("200")) {
							flag = true;
							image = response1.getExtraData().getSrc();
							if (image != null&& !image.equals("")) {
								AddImage();
								imgs.put(index, image);
								index++;
							}
							Util.deleteFile(imagePath);
						} else {
							ExceptionUtil.Exception(mContext, response1);
							image="";
						}
					}
				}
			}
			
			// Only code "200" ends the screen, returning result code 20002 to the caller. Other
			// codes go to ExceptionUtil and the screen stays open.
			if (task instanceof SetMemberInfoTask) {
				if (result == TaskResult.OK) {
					if (mBaseResponse != null) {
						if (mBaseResponse.getCode().equals("200")) {
							InfoEditActivity.this.setResult(20002);
							InfoEditActivity.this.finish();
						}else {
							ExceptionUtil.Exception(mContext, mBaseResponse);
						}
					}
				}
			}
		}
	};
	/**
	 * Removes a cached photo. The clicked tag is looked up in tags, and the same position is
	 * removed from menuList, layouts and tags. Only names left in menuList go into thumb on save.
	 */
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String tag = arg0.getTag().toString();
			if (arg0.isClickable()) {
				for (int i = 0; i < menuList.size(); i++) {
					if (tag.equals(tags.get(i))) {
						// 移除View
						menuList.remove(i);
						linearLayoutPhoto.removeView(layouts.get(i));
						layouts.remove(i);
						tags.remove(i);
					}
				}
			}
		}
	};
	public void btnClickReturnBeforeActivity(View view) {
        this.finish();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound, listeners set and the image loader built before the cache is read,
		// because init() uses both the views and mImageWorker.
		setContentView(R.layout.info_edit_activity);
		winth = getWindowManager().getDefaultDisplay().getWidth();
		mCache = ACache.get(this);
		mContext=InfoEditActivity.this;
		findViewById();
		setListener();
		initImageLoader();
		readCache();
	}
	/**
	 * If nothing is cached under "PersonalInfoExtraData", init() is skipped. The fields then stay
	 * empty strings and the list gets no adapter.
	 */
	private void readCache() {
		data=(PersonalInfoExtraData) mCache.getAsObject("PersonalInfoExtraData");
		if(data !=null){
			init();
		}
	}
	private void init() {
		if (data.getPortrait() != null) {
			protrait = data.getPortrait();
		}

		// Labels are joined with a leading comma each and the first character is dropped. For
		// example, ["a","b"] gives ",a,b" and then "a,b", while an empty list leaves "".
		labelList = data.getLabel();
		label = "";
		if (labelList.size() > 0) {
			for (int i = 0; i < labelList.size(); i++) {
				label += "," + labelList.get(i);
			}
			label.trim();
			label = label.substring(1);
		} else {
			label = "";
		}

		if (data.getImZoneBackGroundId() != null) {
			imZoneBackGroundId = data.getImZoneBackGroundId();
		}

		if (data.getMemberPhotos() != null) {
			thumb = data.getMemberPhotos();
		}

		if (data.getNickName() != null) {
			nickname = data.getNickName();
		}

		if (data.getDescription() != null) {
			description = data.getDescription();
		}

		if (data.getGender() != null) {
			sex = data.getGender();
		}

		if (data.getBirthday() != null) {
			birthday = data.getBirthday();
		}

		if (data.getAge() != null) {
			age = data.getAge();
		}

		if (data.getShuxiang() != null) {
			zodiac = data.getShuxiang();
		}

		if (data.getStar() != null) {
			star = data.getStar();
		}

		if (data.getHeight() != null) {
			height = data.getHeight();
		}

		if (data.getMemberName() != null) {
			memberName = data.getMemberName();
		}

		if (data.getResidence() != null) {
			address = data.getResidence();
		}

		if (data.getHometown() != null) {
			hometowm = data.getHometown();
		}

		if (data.getDegree() != null) {
			degree = data.getDegree();
		}

		if (data.getEducation() != null) {
			education = data.getEducation();
		}

		if (data.getMerit() != null) {
			merit = data.getMerit();
		}

		// setPersonalListArray fills PersonalArray, which setBirList reads, so these two calls
		// must stay in this order.
		setPersonalListArray();
		setBirList();
		username.setText(nickname);
		label_text.setText(label);
		mImageWorker.loadImage(
				"http://file.app-host.example/uploads/head/200X200/"
						+ protrait, iv_protrait);
		// "" or "0" selects back_01, "1" to "3" select back_02 to back_04, and any other id falls
		// back to back_01. The code 15 branch of onActivityResult repeats this mapping.
		if (imZoneBackGroundId.equals("")
				|| imZoneBackGroundId.equals("0")) {
			back.setImageResource(R.drawable.back_01);
		} else {
			if (imZoneBackGroundId.equals("1")) {
				back.setImageResource(R.drawable.back_02);
			} else if (imZoneBackGroundId.equals("2")) {
				back.setImageResource(R.drawable.back_03);
			} else if (imZoneBackGroundId.equals("3")) {
				back.setImageResource(R.drawable.back_04);
			} else {
				back.setImageResource(R.drawable.back_01);
			}

		}
		// The photo strip is rebuilt only when the cache holds photo names.
		if (thumb != null && !thumb.equals("")) {
			linearLayoutPhoto.removeAllViews();
			setSlideMenu();
		}
	}
	/**
	 * Splits the cached names on commas and builds one RelativeLayout per name, holding a
	 * thumbnail and a delete button tagged with its index. Layouts and tags are appended in order
	 * so their positions line up with menuList; for example, "x,y" yields tags "0" and "1".
	 */
	private void setSlideMenu() {
		photos = data.getMemberPhotos().split(",");
		menuList = new ArrayList<String>();
		for (int m = 0; m < photos.length; m++) {
			menuList.add(photos[m]);
		}
		for (int i = 0; i < photos.length; i++) {
			// 动态添加布局
			LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// 设置布局的Gravity
			menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
			// 获得布局
			RelativeLayout layout = new RelativeLayout(this);
			// 添加图片
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.upload_width), (int)getResources().getDimension(R.dimen.upload_width)));
			imageView.setPadding(10, 10, 10, 10);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.addView(imageView);
			ImageView imageDelete = new ImageView(this);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// -1 is RelativeLayout.TRUE, which pins the delete button to the top-right corner over
			// the thumbnail.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			imageDelete.setTag(i + "");
			tags.add(new StringBuilder(String.valueOf(i)).toString());
			imageDelete.setPadding(5, 5, 5, 5);
			imageDelete
					.setBackgroundResource(R.drawable.love_delete_img_btn);
			imageDelete.setOnClickListener(SlideMenuOnClickListener);
			layout.addView(imageDelete, lp1);
			layouts.add(layout);
			
			mImageWorker.loadImage(CommonUrl.helplove+photos[i], imageView,10);
			linearLayoutPhoto.addView(layout, menuLinerLayoutParames);
		}

	}
	private void findViewById() {
		protrait_layout = (RelativeLayout) findViewById(R.id.protrait_layout);
		username_layout = (RelativeLayout) findViewById(R.id.username_layout);
		label_layout = (RelativeLayout) findViewById(R.id.label_layout);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		iv_protrait = (ImageView) findViewById(R.id.protrait);
		back = (ImageView) findViewById(R.id.background);
		love_add_photo_btn = (ImageView) findViewById(R.id.love_add_photo_btn);
		username = (TextView) findViewById(R.id.username);
		label_text = (TextView) findViewById(R.id.label_text);
		personal_list = (CornerListView) findViewById(R.id.personal_list);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		info_edit = (Button) findViewById(R.id.info_edit);
	}

	private void setListener() {
		info_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				thumb ="";
				setImg = "";
				delImg = "";
				// New uploads come first, then kept cached photos. For example, imgs {1:"a",2:"b"}
				// and menuList ["x"] give setImg "a,b", delImg "x" and thumb "a,b,x".
				if(index>1){
					for(int i=1;i<index;i++){
						setImg += ","+imgs.get(i);
					}
					setImg.trim();
					setImg = setImg.substring(1);
				}
				if(menuList!=null&&menuList.size()>0){
					for(int i = 0;i<menuList.size();i++){
						delImg += ","+menuList.get(i);
					}
					delImg.trim();
					delImg = delImg.substring(1);
				}
				// When both parts are empty, thumb stays "" and the profile is sent with no
				// photos.
				if(setImg.equals("")&&delImg.equals("")){
					
				}else{
					if(!setImg.equals("")&&!delImg.equals("")){
						thumb = setImg+","+delImg;
					}else if(!setImg.equals("")&&delImg.equals("")){
						thumb = setImg;
					}else if(setImg.equals("")&&!delImg.equals("")){
						thumb = delImg;
					}
				}
				// After an extra photo upload, the user chooses updateLove in Dialog(). Otherwise
				// "0" is sent straight away.
				if(flag){
					Dialog();
				}else{
					updateLove = "0";
					SetMemberInfoTask setMemberInfoTask = new SetMemberInfoTask();
					setMemberInfoTask.setListener(listener);
					setMemberInfoTask.execute(new TaskParams[0]);
				}
				
			}
		});
		protrait_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// type must be set before the popup, because UploadPhotoTask reads it later on its
				// background thread.
				type = "head";
				btnUploadPicture(protrait_layout);
			}
		});
		username_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InfoEditActivity.this,
						InfoEditSeleteActivity.class);
				intent.putExtra("title", "呢称");
				intent.putExtra("code", "13");
				intent.putExtra("content", username.getText().toString().trim());
				startActivityForResult(intent, 1002);
			}
		});
		label_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						InfoEditLabelActivity.class);
				intent.putExtra("title", "个人标签");
				intent.putExtra("code", "14");
				intent.putExtra("type", "2");
				if (label_text.getText().toString().trim() != null) {
					intent.putExtra("content", label_text.getText().toString()
							.trim());
				} else {
					intent.putExtra("content", "");
				}

				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty background id is sent to the picker as "0".
				if (imZoneBackGroundId.equals("")) {
					imZoneBackGroundId = "0";
				}
				Intent intent = new Intent(InfoEditActivity.this,
						InfoEditSelectbackgroundActivity.class);
				intent.putExtra("code", "15");
				intent.putExtra("content", imZoneBackGroundId);
				startActivityForResult(intent, 1002);
			}
		});
		love_add_photo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				type = "helpLove";
				btnUploadPicture2(love_add_photo_btn);
			}
		});
		personal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Each handled row sends code equal to its position. Rows 3, 4 and 5 open nothing
				// and change only through the birthday result.
				InfoEditActivity.this.position = position;
				if (position == 0) {
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "心情");
					intent.putExtra("code", "0");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 1) {
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "性别");
					intent.putExtra("code", "1");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 2) {
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "生日");
					intent.putExtra("code", "2");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 6) {
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "身高");
					intent.putExtra("code", "6");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 7) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "姓名");
					intent.putExtra("code", "7");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 8) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "所在地");
					intent.putExtra("code", "8");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 9) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "家乡");
					intent.putExtra("code", "9");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 10) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "学历");
					intent.putExtra("code", "10");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 11) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "院校");
					intent.putExtra("code", "11");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}

				if (position == 12) {
					InfoEditActivity.this.position = position;
					Intent intent = new Intent(InfoEditActivity.this,
							InfoEditSeleteActivity.class);
					intent.putExtra("title", "特点");
					intent.putExtra("code", "12");
					intent.putExtra("content", basicTextS.get(position)
							.getContent());
					startActivityForResult(intent, 1002);
				}
			}
		});

	}
	/**
	 * Builds the 13 display values for the list, with null becoming "". Slots 1, 4 and 5 pass
	 * through InfoActivity's judgeSex, judgeShuxiang and judgeStar instead of being copied.
	 */
	private void setPersonalListArray() {
		PersonalArray = new String[13];
		InfoActivity activity = new InfoActivity();
		if (data.getDescription() != null) {
			PersonalArray[0] = data.getDescription();
		} else {
			PersonalArray[0] = "";
		}

		PersonalArray[1] = activity.judgeSex(data.getGender());

		if (data.getBirthday() != null) {
			PersonalArray[2] = data.getBirthday();
		} else {
			PersonalArray[2] = "";
		}

		if (data.getAge() != null) {
			PersonalArray[3] = data.getAge();
		} else {
			PersonalArray[3] = "";
		}

		PersonalArray[4] = activity.judgeShuxiang(data.getShuxiang());

		PersonalArray[5] = activity.judgeStar(data.getStar());

		if (data.getHeight() != null) {
			PersonalArray[6] = data.getHeight();
		} else {
			PersonalArray[6] = "";
		}
		if (data.getMemberName() != null) {
			PersonalArray[7] = data.getMemberName();
		} else {
			PersonalArray[7] = "";
		}
		if (data.getResidence() != null) {
			PersonalArray[8] = data.getResidence();
		} else {
			PersonalArray[8] = "";
		}
		if (data.getHometown() != null) {
			PersonalArray[9] = data.getHometown();
		} else {
			PersonalArray[9] = "";
		}
		if (data.getDegree() != null) {
			PersonalArray[10] = data.getDegree();
		} else {
			PersonalArray[10] = "";
		}
		if (data.getEducation() != null) {
			PersonalArray[11] = data.getEducation();
		} else {
			PersonalArray[11] = "";
		}
		if (data.getMerit() != null) {
			PersonalArray[12] = data.getMerit();
		} else {
			PersonalArray[12] = "";
		}
	}
	/**
	 * Pairs each info_list title with the PersonalArray value at the same index. info_list must
	 * have at most 13 entries. Rows are appended to basicTextS, so a second call would add
	 * duplicate rows.
	 */
	private void setBirList() {
		String[] list = getResources().getStringArray(R.array.info_list);
		for (int i = 0; i < list.length; i++) {
			TextItem item = new TextItem();
			item.setText(list[i]);
			item.setContent(PersonalArray[i]);
			basicTextS.add(item);
		}
		basicAdapter = new TextItemAdapter(this, basicTextS);
		personal_list.setAdapter(basicAdapter);
		// Sets the list's height to fit all of its rows.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(personal_list);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//拍照
		if (10001 == requestCode && resultCode == RESULT_OK) {

			if (imagePath != null) {
				Display display = getWindowManager().getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute(new TaskParams[0]);
			}
		} else if (resultCode == RESULT_OK && requestCode == 10004) {
			// Gallery portrait: the picked image is decoded with limit 600 and, for content: URIs,
			// rotated by the degree Util.readPictureDegree reads from its file. It is then written
			// to imagePath and the source bitmap is recycled. The upload reads the file, not the
			// bitmap.
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bmp = Util.getBitpMap(mContext, uri, 600);
				if (bmp != null) {
					Matrix m = new Matrix();
					if (uri.toString().startsWith("content:")) {
						m.setRotate(Util.readPictureDegree(Util.getFilePath(this,
								uri)));
					}
					Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0,
							bmp.getWidth(), bmp.getHeight(), m, true);
					Util.writeToFile(imagePath, resizeBmp, 100);
					bmp.recycle();

					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute(new TaskParams[0]);
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 10004) {

			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = Util.getBitpMap(this, uri, 600);
				if (bitmap != null) {
					Matrix m = new Matrix();
					if (uri.toString().startsWith("content:")) {
						m.setRotate(Util.readPictureDegree(Util.getFilePath(this,
								uri)));
					}
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
					// 保存图片
					Util.writeToFile(imagePath, resizeBmp, 100);
					bitmap.recycle();
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute(new TaskParams[0]);
				}
			}
		}else if (10001 == requestCode && resultCode == RESULT_OK) {

			if (imagePath != null) {
				Util.compressImage(imagePath, 100, 600);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute(new TaskParams[0]);
			}
		}
		//相册
		if (resultCode == RESULT_OK && requestCode == 10006) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bmp = Util.getBitpMap(this, uri, 600);
				if (bmp != null) {
					Matrix m = new Matrix();
					if (uri.toString().startsWith("content:")) {
						m.setRotate(Util.readPictureDegree(Util.getFilePath(this,
								uri)));
					}
					Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0,
							bmp.getWidth(), bmp.getHeight(), m, true);
					Util.writeToFile(imagePath, resizeBmp, 100);
					bmp.recycle();

					UploadPhotoTask2 uploadPhotoTask2 = new UploadPhotoTask2();
					uploadPhotoTask2.setListener(listener);
					uploadPhotoTask2.execute(new TaskParams[0]);
				}
			}
		}else if (10005 == requestCode && resultCode == RESULT_OK) {

			if (imagePath != null) {
				Util.compressImage(imagePath, 100, 600);
				UploadPhotoTask2 uploadPhotoTask2 = new UploadPhotoTask2();
				uploadPhotoTask2.setListener(listener);
				uploadPhotoTask2.execute(new TaskParams[0]);
			}
		}

		// Editor result: "result" is the display text, and "parameter" carries a separate value
		// that codes 1, 4, 5 and 15 store in the field instead of the text. Codes 0 to 12 update
		// the row at position, while 13 and 14 update header views.
		if (1002 == requestCode && resultCode == 10002) {
			String con = data.getExtras().getString("result");
			String parameter = data.getExtras().getString("parameter");
			String code = data.getExtras().getString("code");
			String p1 = data.getExtras().getString("p1");
			String p2 = data.getExtras().getString("p2");
			System.out.println(p1 + "p1--" + p2);
			if (code.equals("0")) {
				description = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("1")) {
				sex = parameter;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("2")) {
				// The birthday is split on "-" into year, month and day. Age is the current year
				// minus the year part. For a year 30 past 1900, getYear picks index 30 % 12 = 6,
				// giving "马".
				birthday = con;
				String[] parts = birthday.split("-");
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				age = String.valueOf((currentYear - Integer.valueOf(parts[0]
						.trim())));
				zodiac = getYear(Integer.valueOf(parts[0].trim()));
				star = getConstellation(Integer.valueOf(parts[1].trim()),
						Integer.valueOf(parts[2].trim()));
				// Rows are filled with the names first, because the next two lines replace zodiac
				// and star with numeric codes for submission. For example, "马" becomes "7", and an
				// unmatched name becomes "".
				basicTextS.get(position).setContent(con);
				basicTextS.get(3).setContent(age);
				basicTextS.get(4).setContent(zodiac);
				basicTextS.get(5).setContent(star);
				basicAdapter.notifyDataSetChanged();
				zodiac = judgeShuxiang(zodiac);
				star = judgeStar(star);
			} else if (code.equals("3")) {
				age = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("4")) {
				zodiac = parameter;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("5")) {
				star = parameter;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("6")) {
				height = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("7")) {
				memberName = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("8")) {
				address = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("9")) {
				hometowm = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("10")) {
				degree = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("11")) {
				education = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("12")) {
				merit = con;
				basicTextS.get(position).setContent(con);
				basicAdapter.notifyDataSetChanged();
			} else if (code.equals("13")) {
				username.setText(con);
				nickname = con;
			} else if (code.equals("14")) {
				label_text.setText(con);
				label = con;
			} else if (code.equals("15")) {
				// The new id drives the same background mapping as init(), so anything other than
				// "1" to "3" shows back_01.
				imZoneBackGroundId = parameter;
				if (imZoneBackGroundId.equals("")
						|| imZoneBackGroundId.equals("0")) {
					back.setImageResource(R.drawable.back_01);
				} else {
					if (imZoneBackGroundId.equals("1")) {
						back.setImageResource(R.drawable.back_02);
					} else if (imZoneBackGroundId.equals("2")) {
						back.setImageResource(R.drawable.back_03);
					} else if (imZoneBackGroundId.equals("3")) {
						back.setImageResource(R.drawable.back_04);
					} else {
						back.setImageResource(R.drawable.back_01);
					}

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Sends every profile field in the order setMemberInfo expects. It always returns OK, so a
	 * failed call shows up only through mBaseResponse being null or not "200".
	 */
	private class SetMemberInfoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi addWallPaperApi = new MelvovikApi(mContext,
					"http://www.app-host.example/member/registerJson");
			mBaseResponse = addWallPaperApi.setMemberInfo(protrait, label,
					imZoneBackGroundId, thumb, nickname, description, sex,
					birthday, age, zodiac, star, height, memberName, address,
					hometowm, degree, education, merit, updateLove);
			return TaskResult.OK;
		}

	}
	/**
	 * Uploads the file at imagePath with the current type. The parsed reply is left in response
	 * for the listener.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mCertificationApi = new MelvovikApi(mContext,
					"http://www.app-host.example/member/registerJson");
			response = mCertificationApi.uploadify(imagePath, type);
			return TaskResult.OK;
		}
	}
	/**
	 * Same as UploadPhotoTask, but writes response1 so the listener can tell extra photo results
	 * from portrait results.
	 */
	private class UploadPhotoTask2 extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mCertificationApi = new MelvovikApi(mContext,
					"http://www.app-host.example/member/registerJson");
			response1 = mCertificationApi.uploadify(imagePath, type);
			return TaskResult.OK;
		}
	}
	/**
	 * Builds a thumbnail with a delete button for the just-uploaded image. The view goes to the
	 * front of the strip (index 0), while its layout and tag are appended to the end of layouts
	 * and tags. The tag is imgs.size() taken before the name is stored, so the first upload gets
	 * "0".
	 */
	private void AddImage() {
		// 动态添加布局
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// 设置布局的Gravity
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		// 获得布局
		RelativeLayout layout = new RelativeLayout(mContext);
		// 添加图片
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.dimen_70), (int)getResources().getDimension(R.dimen.dimen_70)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(imageView);
		ImageView imageDelete = new ImageView(mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// -1 is RelativeLayout.TRUE, placing the delete button at the top-right of the thumbnail.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		imageDelete.setTag(imgs.size() + "");
		tags.add(new StringBuilder(String.valueOf(imgs.size())).toString());
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete
				.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);

		mImageWorker.loadImage(
				"http://file.app-host.example/uploads/helpLove/500X500/"
						+ image, imageView);
		linearLayoutPhoto.addView(layout, 0, menuLinerLayoutParames);
	}
	/**
	 * Removes an uploaded photo. For each position below imgs.size() whose tag matches, it removes
	 * the imgs entry with that number as its key and the same position in layouts and tags.
	 */
	View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            System.out.println(tag);
            if (v.isClickable()) {
                for(int i=0;i<imgs.size();i++){
                	System.out.println(tags.get(i));
                	if(tag.equals(tags.get(i))){
                		imgs.remove(i);
                		linearLayoutPhoto.removeView(layouts.get(i));
                		layouts.remove(i);
                		tags.remove(i);
                	}
                }
            }
        }
    };
	private void initImageLoader() {
		// Memory cache size is a third of the app memory class in bytes. For example, a class of
		// 48 gives 48 × 1024 × 1024 / 3, about 16 MB. The fetcher loads images at 120 by 120 with
		// leter_bg3 shown while loading.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailinfo_edit");
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(mContext) / 3; // Set memory cache to a third of
												// the app memory class
		mImageWorker = new ImageFetcher(mContext, 120, 120);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	ImageCache imageCache;
	@Override
	protected void onResume() {
		super.onResume();
		// Focus goes to username, and the list is made non-focusable.
		username.requestFocus();
		username.setFocusable(true);
		personal_list.setFocusable(false);
	}
	/**
	 * Makes sure the image folders exist on external storage, then offers a camera or gallery
	 * choice for the portrait. Results arrive in onActivityResult under 10001 for the camera or
	 * 10004 for the gallery. Without an SD card only a toast is shown.
	 */
	public void btnUploadPicture(View v) {
		if (Util.isSDCardReady()) {
			// 判断目录是否存在，如果不存在，就创建
			String dirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			File dirFile = new File(dirPath);
			// mkdir creates one level only, so the parent folder has to be made before images.
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			
			String imgPath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images";
			File imgFile = new File(imgPath);
			if (!imgFile.exists()) {
				imgFile.mkdir();
			}
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v,
					Gravity.BOTTOM, 0, 0);
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			// 拍照
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped name gives each capture its own file. The camera writes
					// straight to this path through EXTRA_OUTPUT.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					// 判断设备是否有相机
					boolean hasCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (hasCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(InfoEditActivity.this,
								getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG)
								.show();
					}
				}
			});
			// 相册选取
			garrely.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is set before picking because the result handler writes the decoded
					// bitmap to imagePath.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";

					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});

		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Same flow as btnUploadPicture, but with request codes 10005 and 10006, so the picked image
	 * is uploaded as an extra photo through UploadPhotoTask2.
	 */
	public void btnUploadPicture2(View v) {
		if (Util.isSDCardReady()) {
			// 判断目录是否存在，如果不存在，就创建
			String dirPath = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}

			String imgPath = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			File imgFile = new File(imgPath);
			if (!imgFile.exists()) {
				imgFile.mkdir();
			}
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v,
					Gravity.BOTTOM, 0, 0);
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			// 拍照
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					imagePath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					// 判断设备是否有相机
					boolean hasCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (hasCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10005);
					} else {
						Toast.makeText(InfoEditActivity.this,
								getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG)
								.show();
					}
				}
			});
			// 相册选取
			garrely.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";

					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10006);
				}
			});

		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT)
					.show();
		}
	}
	Dialog dialog;
	/**
	 * Asks how to submit after an extra photo upload. Confirming submits with updateLove "1", and
	 * cancelling submits with "0" and closes the dialog. Both choices run SetMemberInfoTask.
	 */
	private void Dialog() {
		
		dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.info_editsumit_dialog,
				null);
		dialog = Util.getDialog(this, view, dialog, R.style.myDialog,
				"middle", false);
		
		TextView sure = (TextView) view.findViewById(R.id.sure_bth);
		TextView cancle = (TextView) view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updateLove = "1";
				SetMemberInfoTask setMemberInfoTask = new SetMemberInfoTask();
				setMemberInfoTask.setListener(listener);
				setMemberInfoTask.execute(new TaskParams[0]);
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updateLove = "0";
				SetMemberInfoTask setMemberInfoTask = new SetMemberInfoTask();
				setMemberInfoTask.setListener(listener);
				setMemberInfoTask.execute(new TaskParams[0]);
				dialog.dismiss();
			}
		});
	}
	/**
	 * Maps a year to its animal name by (year − 1900) % 12, with 1900 at "鼠". Years before 1900
	 * return "未知".
	 */
	private String getYear(Integer year) {
		if (year < 1900) {
			return "未知";
		}

		Integer start = 1900;
		String[] years = new String[] { "鼠", "牛", "虎", "兔", "龙", "蛇", "马",
				"羊", "猴", "鸡", "狗", "猪" };

		return years[(year - start) % years.length];
	}
	/**
	 * Day of each month from which the next sign applies, indexed by month − 1.
	 */
	private static final int[] dayArr = new int[] { 20, 19, 21, 20, 21, 22,
			23, 23, 23, 24, 23, 22 };
	/**
	 * Has 13 entries: the last "摩羯座" covers days on or after the cutoff in December, reached as
	 * constellationArr[12].
	 */
	private static final String[] constellationArr = new String[] { "摩羯座",
			"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * 根据日期取得星座
	 */
	private String getConstellation(int month, int day) {
		// Before the month's cutoff the sign at month − 1 is used, otherwise the one at month. For
		// example, month 3, day 25: 25 is not below dayArr[2] = 21, so constellationArr[3] =
		// "白羊座". Month must be 1 to 12.
		return day < dayArr[month - 1] ? constellationArr[month - 1]
				: constellationArr[month];
	}
	
	/**
	 * Turns an animal name into the code "1" to "12" in the order of getYear's array, and returns
	 * "" for anything else. A null argument throws.
	 */
	public String judgeShuxiang(String shuxiang) {
		if (shuxiang.equals("鼠")) {
			return "1";
		} else if (shuxiang.equals("牛")) {
			return "2";
		} else if (shuxiang.equals("虎")) {
			return "3";
		} else if (shuxiang.equals("兔")) {
			return "4";
		} else if (shuxiang.equals("龙")) {
			return "5";
		} else if (shuxiang.equals("蛇")) {
			return "6";
		} else if (shuxiang.equals("马")) {
			return "7";
		} else if (shuxiang.equals("羊")) {
			return "8";
		} else if (shuxiang.equals("猴")) {
			return "9";
		} else if (shuxiang.equals("鸡")) {
			return "10";
		} else if (shuxiang.equals("狗")) {
			return "11";
		} else if (shuxiang.equals("猪")) {
			return "12";
		} else {
			return "";
		}
	}
	
	/**
	 * Turns a sign name into the code "1" to "12", starting at "白羊座", and returns "" for anything
	 * else. A null argument throws.
	 */
	public String judgeStar(String star) {
		if (star.equals("白羊座")) {
			return "1";
		} else if (star.equals("金牛座")) {
			return "2";
		} else if (star.equals("双子座")) {
			return "3";
		} else if (star.equals("巨蟹座")) {
			return "4";
		} else if (star.equals("狮子座")) {
			return "5";
		} else if (star.equals("处女座")) {
			return "6";
		} else if (star.equals("天秤座")) {
			return "7";
		} else if (star.equals("天蝎座")) {
			return "8";
		} else if (star.equals("射手座")) {
			return "9";
		} else if (star.equals("摩羯座")) {
			return "10";
		} else if (star.equals("水瓶座")) {
			return "11";
		} else if (star.equals("双鱼座")) {
			return "12";
		} else {
			return "";
		}
	}	
}
