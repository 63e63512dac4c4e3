/*
 * A form for publishing a help-love post. Photos are uploaded one at a time, four profile fields
 * plus a message and a point reward are edited in LoveHelpGreatLoveEditActivity, and publish()
 * sends everything in one request. Each edit screen is started with request 1002 and hands its
 * value back through onActivityResult, keyed by a "code" extra. A picked or captured photo is
 * written to imagePath, and UploadPhotoTask sends it to the server. On success AddImage() shows
 * the returned server name as a thumbnail with a delete badge. Both background tasks share one
 * TaskListener, which owns the progress dialog and reads the response each task stored in a field.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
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
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.AddHelpLoveResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.LoveHelpGreatLoveEditActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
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

public class LoveHelpZhuiAiFragment extends Fragment {
	private ListView basic_list;
	private TextItemAdapter basicAdapter;//基本资料
	private Button content_btn,point_btn;
	@SuppressWarnings("unused")
	private Context mContext;
	private ImageView love_add_photo_btn;
	/**
	 * Server-side file name from the last successful upload; AddImage() builds the thumbnail URL
	 * from it, so it must be set first.
	 */
	private String image;//上传的文件路径
	View view;
	int winth;
	private LinearLayout linearLayoutPhoto;
	/**
	 * Written by UploadPhotoTask in the background and read by the listener after the task ends.
	 */
	private UploadifyResponse response;
	/**
	 * Local file that the camera writes to, or that a gallery pick is re-encoded into; it is
	 * uploaded and then deleted.
	 */
	private String imagePath;
	private String sex;
	private String year;
	private String month;
	private String day;
	private String hour;
	private String min;
	
	private String City;
	private String address;
	/**
	 * List row whose editor is open, so the 1002 result updates that row of basicTextS.
	 */
	private int position;
	
	private String isEdit="";//判断编辑
	private String helpLoveId="";//内容id
	
	private String height="";
	
	private String supply="";
	/**
	 * Sent as "0" unless the points editor returns a value.
	 */
	private String point="0";//积分默认0
	private AddHelpLoveResponse addHelpLoveResponse;
	/**
	 * Server file names of uploaded photos, at most 9, in upload order.
	 */
	private  List<String> imgs= new ArrayList<String>();//图片路径
	/**
	 * Delete-badge tags, parallel to imgs and layouts.
	 */
	private List<String> tags= new ArrayList<String>();//判断删除
	private int tagSeq=0;
	
	/**
	 * Comma-joined image list built by publish() and read by AddHelpLoveTask; it is reset to ""
	 * after each failed check and after each finished publish.
	 */
	String setImg="";
	/**
	 * Rows of the basic-info list; publish() reads indices 0 to 3 as sex, height, time and place,
	 * so the string array needs at least four entries.
	 */
	List <TextItem> basicTextS = new ArrayList<TextItem>();//基本资料
	/**
	 * Taken from every edit result and passed back when the encounter-time editor opens.
	 */
	private String location="";
	/**
	 * Thumbnail containers, parallel to imgs and tags.
	 */
	List <RelativeLayout> layouts=new ArrayList<RelativeLayout>();
	private ImageResizer mImageWorker;
	/**
	 * Camera/gallery chooser; it is a field so the button handlers can dismiss it.
	 */
	PopupWindow popupWindow; 
	
	public LoveHelpZhuiAiFragment() {
	}
	@SuppressLint("ValidFragment")
	public LoveHelpZhuiAiFragment(Context context) {
		mContext=context;
	}
	/**
	 * The image loader must exist before any upload result arrives, and the views must be found
	 * before listeners and the adapter are attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		winth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		view = inflater.inflate(R.layout.great_my_love, container, false);
		initImageLoader();
		findViewById();
		setListener();
		setBasicList();
		return view;
	}
	private void findViewById(){
		basic_list = (ListView) view.findViewById(R.id.basic_list);//基本资料
		linearLayoutPhoto=(LinearLayout)view.findViewById(R.id.linearLayoutPhoto);
		love_add_photo_btn=(ImageView)view.findViewById(R.id.love_add_photo_btn);
		content_btn=(Button)view.findViewById(R.id.content_btn);
		point_btn=(Button)view.findViewById(R.id.point_btn);
	}
	private void setListener(){
		love_add_photo_btn.setOnClickListener(new View.OnClickListener() {//上传文件
			@Override
			public void onClick(View v) {
				// imgs.size() counts only finished uploads, so the toast shows how many slots
				// remain before this pick.
				if( imgs.size() < 9){//不超过9张
					btnUploadPicture(love_add_photo_btn);//触发上传图片按钮
					Toast.makeText(getActivity(), "您已经上传了"+imgs.size()+" 张,还能再上传 "+(9-imgs.size())+" 张", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "您已经上传了9张，不能在上传了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		content_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
				intent.putExtra("title", "蜂言蜂语");
				intent.putExtra("code", "4");
				intent.putExtra("type", "1");
				// The placeholder text means nothing has been entered yet, so the editor opens
				// empty instead of showing the hint as content.
				if (content_btn.getText().toString().equals("填写你想对TA说的话")) {
					intent.putExtra("content", "");
				}else {
					intent.putExtra("content",content_btn.getText().toString());
				}
				startActivityForResult(intent, 1002);
				getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
			}
		});
		point_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
				intent.putExtra("title", "积分奖励");
				intent.putExtra("code", "5");
				intent.putExtra("type", "1");
				if (point_btn.getText().toString().equals("填写分数")) {
					intent.putExtra("content", "");
				}else {
					intent.putExtra("content",point_btn.getText().toString());
				}
				startActivityForResult(intent, 1002);
				getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
			}
		});
		//基本资料列表点击事件
		basic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row sends its own code (0 to 3) and its current content; the code comes
				// back in the result and selects how the returned parameter is parsed.
				if (position==0) {
					LoveHelpZhuiAiFragment.this.position= position;
					Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "性别");
					intent.putExtra("code", "0");
					intent.putExtra("type", "1");
					intent.putExtra("content", basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
				}
				if (position==1) {
					LoveHelpZhuiAiFragment.this.position= position;
					Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "身高");
					intent.putExtra("code", "1");
					intent.putExtra("type", "1");
					intent.putExtra("content", basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
				}
				if (position==2) {
					LoveHelpZhuiAiFragment.this.position= position;
					Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "偶遇时间");
					intent.putExtra("code", "2");
					intent.putExtra("type", "1");
					intent.putExtra("location", location);
					intent.putExtra("content", basicTextS.get(position).getContent());
					startActivityForResult(intent, 1002);
					getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
				}
				if (position==3) {
					LoveHelpZhuiAiFragment.this.position= position;
					Intent intent=new Intent(getActivity(),LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "偶遇地点");
					intent.putExtra("code", "3");
					intent.putExtra("type", "1");
					intent.putExtra("content", basicTextS.get(position).getContent());
					// Here "location" is the fixed string "3" rather than the stored location
					// field.
					intent.putExtra("location", "3");
					startActivityForResult(intent, 1002);
					getActivity().overridePendingTransition(R.anim.avtivity_jumpin_anim, R.anim.avtivity_jumpout_anim);
				}
			}
		});
	}
	//基本资料
	private void setBasicList(){
		// One empty row per label; publish() rejects the form while any of rows 0 to 3 is still
		// empty.
		final String str[]=getResources().getStringArray(R.array.love_detail_basic1);
		for (int i = 0; i < str.length; i++) {
			TextItem item = new TextItem();
			item.setText(str[i]);
			item.setContent("");
			basicTextS.add(item);
		}
		basicAdapter=new TextItemAdapter(getActivity(), basicTextS);
		basic_list.setAdapter(basicAdapter);
		// Resizes the list to fit its rows, which it needs when it sits inside a scrolling layout.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);
	}
	/**
	 * When the user is not logged in, this opens the login screen and sends nothing. Otherwise it
	 * checks in order: photos, sex, height, time, place, message. The first empty one shows a
	 * toast and stops.
	 */
	public void publish(Context context){
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			// Prepending reverses the order, so the newest photo comes first, matching the
			// thumbnail row. For example, imgs [a, b] gives "a," and then "b,a,".
			for(int i=0;i<imgs.size();i++){
				setImg=imgs.get(i)+","+setImg;
			}
			if (setImg.equals("")) {
				Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}if (basicTextS.get(0).getContent().equals("")) {
				Toast.makeText(context, "性别不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}if (basicTextS.get(1).getContent().equals("")) {
				Toast.makeText(context, "身高不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}if (basicTextS.get(2).getContent().equals("")) {
				Toast.makeText(context, "时间不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}if (basicTextS.get(3).getContent().equals("")) {
				Toast.makeText(context, "地点不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}
			if (supply.equals("")) {
				Toast.makeText(context, "蜂言不能为空", Toast.LENGTH_SHORT).show();
				setImg="";
				return;
			}
			// Drops the trailing comma, so "b,a," becomes "b,a". The empty-photo check above
			// ensures the string is not empty here.
			setImg=setImg.substring(0,setImg.length()-1);
			AddHelpLoveTask addHelpLoveTask=new AddHelpLoveTask();
			addHelpLoveTask.setListener(listener);
			addHelpLoveTask.execute();
		}else{
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			startActivityForResult(intent, 10012);
		}
	}
	/**
	 * Builds a 70dp thumbnail with a delete badge pinned to its top-right corner and puts it at
	 * the front of the photo row.
	 */
	private void AddImage(){//动态添加图片
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity=Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout=new RelativeLayout(getActivity());
		ImageView imageView1=new ImageView(getActivity());
		imageView1.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.dimen_70),
				(int)getResources().getDimension(R.dimen.dimen_70)));
		imageView1.setPadding(10, 10, 10, 10);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(imageView1);
				
				ImageView imageDelete = new ImageView(getActivity());
						  RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams( 
						    ViewGroup.LayoutParams.WRAP_CONTENT,
						    ViewGroup.LayoutParams.WRAP_CONTENT);
						  imageParams.addRule( RelativeLayout.ALIGN_PARENT_TOP);  //设置ImageView在父容器的顶部
						  imageParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); //设置ImageView在父容器的右侧
				        // The tag is a running number that is never reused, so the first photo
				        // gets "1". tags, layouts and imgs are appended together
				        // so that one index refers to the same photo in all three.
				        imageDelete.setTag((++tagSeq)+"");
				        tags.add(tagSeq+"");
						imageDelete.setPadding(5, 5, 5, 5);
						imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
						imageDelete.setOnClickListener(deleteClick);
						layout.addView(imageDelete, imageParams);
						
		layouts.add(layout);
		// The thumbnail is loaded from the server copy, not from the local file, which has already
		// been deleted by then.
		mImageWorker.loadImage("http://file.app-host.example/uploads/helpLove/300X300/"+image, imageView1,10);
		// The view is inserted at index 0 while layouts is appended to, so list indices do not
		// follow on-screen position; the tag is what links them.
		linearLayoutPhoto.addView(layout, 0,menuLinerLayoutParames);
	}
	//删除图标
	View.OnClickListener deleteClick =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The badge's tag is looked up in tags; the matching index is removed from imgs,
			// layouts and tags together, and that container is taken off the screen.
			String tag=v.getTag().toString();
			System.out.println(tag);
			if(v.isClickable()){//如果可以点击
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
	/**
	 * Creates the myfengxin/images folder one level at a time, because mkdir() creates only the
	 * last directory. Then it shows a bottom popup offering the camera or the gallery.
	 */
	public void btnUploadPicture(View v) {// 图片上传
		if (Util.isSDCardReady()){
			File photoDir = null;
			photoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/myfengxin");
			if (!photoDir.exists()) {
				photoDir.mkdir();
			}
			photoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images");
			if (!photoDir.exists()) {
				photoDir.mkdir();
			}
			// 一个自定义的布局，作为显示的内容

			View contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.capture_pop, null);
			// 声明一个弹出框
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			// 设置点击弹出框外影藏弹出框
			popupWindow.setFocusable(true); // 点击空白影藏窗体
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//添加弹入弹出动画
			popupWindow.setOutsideTouchable(true);
			// 设置位置在底部
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			Button camera, garrely;
			camera = (Button) contentView.findViewById(R.id.camera);
			garrely = (Button) contentView.findViewById(R.id.garrely);

			camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped name, so each capture gets its own file.
					imagePath = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					
					boolean doesHaveCamera = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						
						// With EXTRA_OUTPUT the camera app saves the full image to imagePath
						// instead of returning a thumbnail in the result.
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intentCamera, 10001);
					} else {
						Toast.makeText(getActivity(), getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG).show();
					}			
				}
			});

			garrely.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A gallery pick is not uploaded directly; it is decoded, rotated and
					// re-written to this new local path first.
					imagePath =  Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
		} else{
			Toast.makeText(getActivity(), "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Handles three kinds of result: 10001 for a camera capture, 10004 for a gallery pick, and
	 * 1002 with result 10002 for a field edit.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (10001 == requestCode) {// 拍照返回	
			if (resultCode==Activity.RESULT_OK) {
				if (imagePath != null) {
					// Shrinks the captured file in place, so the upload reads the smaller version
					// from the same path.
					Util.compressImage(imagePath, 100, 600);
					
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();
				}
			}
		}
		if (resultCode==Activity.RESULT_OK && 10004 == requestCode){
			if (data != null) {
				Uri uri = data.getData();
				Bitmap mBitmap2 = Util.getBitpMap(getActivity(), uri, 600);
				if (mBitmap2 != null) {
					
					Matrix matrix = new Matrix();
					// Only content: URIs are resolved to a file path for the orientation check;
					// other URIs keep the identity matrix and stay unrotated.
					if (uri.toString().startsWith("content:")) {
						String uriPath = Util.getFilePath(getActivity(), uri);
						int degree = Util.readPictureDegree(uriPath);
						matrix.setRotate(degree);
					}
					Bitmap bitmap = Bitmap.createBitmap(mBitmap2, 0, 0, mBitmap2.getWidth(), mBitmap2.getHeight(),matrix, true);
					Util.writeToFile(imagePath, bitmap, 100);
					// The rotated copy has already been written, so the decoded source bitmap is
					// freed at once.
					mBitmap2.recycle();
					
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();
				}
			}
		}
		// 编辑页返回的数据
		if(1002==requestCode){
				// Editors report success with 10002; any other result code leaves the form
				// unchanged.
				if (resultCode==10002) {
					String content=data.getExtras().getString("content");
					String parameter=data.getExtras().getString("parameter");
					String code=data.getExtras().getString("code");
					String fengyan=data.getExtras().getString("fengyan");
					String point1=data.getExtras().getString("point");
					// Overwritten on every returned edit, whichever field was edited.
					location=data.getExtras().getString("location");
					
					if (code.equals("0")) {
						basicTextS.get(position).setContent(content);
						basicAdapter.notifyDataSetChanged();
						sex=parameter;
					}else if (code.equals("1")) {
						basicTextS.get(position).setContent(content);
						basicAdapter.notifyDataSetChanged();
						// Only the first space-separated token is kept, so "170 cm" stores height
						// "170".
						String[] a=parameter.split(" ");
						height=a[0];
					}else if (code.equals("2")) {
						basicTextS.get(position).setContent(content);
						basicAdapter.notifyDataSetChanged();
						// The parameter is a date and a time separated by a space. The date is
						// split on "-" into year, month and day, and the time on ":" into hour and
						// minute.
						String[] b=parameter.split(" ");
						String[] c=b[0].split("-");
						String[] d=b[1].split(":");
						year=c[0];
						month=c[1];
						day=c[2];
						hour=d[0];
						min=d[1];
					}else if (code.equals("3")) {
						basicTextS.get(position).setContent(content);
						basicAdapter.notifyDataSetChanged();
						// The parameter holds the city and the address joined by "#"; only the
						// address is trimmed.
						String[] e=parameter.split("#");
						City=e[0];
						address=e[1].trim();
					}else if (code.equals("4")) {
						content_btn.setText(fengyan);
						supply=fengyan.trim();
					}else if (code.equals("5")) {
						point_btn.setText(point1);
						point=point1.trim();
					}
				}
				
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets up a square loader, since both sides come from upload_width, with its own cache name.
	 */
	private void initImageLoader(){
		final int width = (int)getResources().getDimension(R.dimen.upload_width);
		final int height = (int)getResources().getDimension(R.dimen.upload_width);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailupZHUiai");
	    // Memory cache is one sixteenth of the app's memory class in megabytes; a class of 64
	    // gives 64·1024·1024/16, which is 4 MB.
	    cacheParams.memCacheSize=1024*1024*Utils.getMemoryClass(getActivity()) / 16;
		mImageWorker = new ImageFetcher(getActivity(), width,height);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(new ImageCache(getActivity(), cacheParams));
	}
	/**
	 * Shared by both task types; instanceof selects the branch, and the dialog field holds
	 * whichever progress dialog was opened last.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(getActivity(), "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof AddHelpLoveTask) {
				dialog = ProgressDialog.show(getActivity(), "正在发布", "请您等候...");
				dialog.setCancelable(true);
			}
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Both tasks always report OK, so this response field is what shows whether the
			// request actually worked.
			if (task instanceof AddHelpLoveTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (addHelpLoveResponse!=null) {
						// On code "200" the whole form is cleared, the host activity is given
						// result 20101 and finishes. The server message is shown whether or not
						// the code was 200.
						if (addHelpLoveResponse.getCode() .equals("200")) {
							imgs.clear();
							linearLayoutPhoto.removeAllViews();
							for(int i=0;i<basicTextS.size();i++){
								basicTextS.get(i).setContent("");
							}
							basicAdapter.notifyDataSetChanged();
							content_btn.setText("填写你想对TA说的话");
							point_btn.setText("填写分数");
							
							layouts.clear();
							tags.clear();
							setImg="";
							getActivity().setResult(20101);
							getActivity().finish();
							
						}
						Toast.makeText(getActivity(), addHelpLoveResponse.getMessage(), Toast.LENGTH_SHORT).show();
						setImg="";
					}else {
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
					setImg="";
				}
			}
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// The local copy is deleted right after the upload, whatever the server
					// answered.
					Util.deleteFile(imagePath);
					if (response!=null) {
						if (response.getCode().equals("200")) {
							image=response.getExtraData().getSrc();//文件路径得到了
							// Only a non-empty server name is added to imgs and shown as a
							// thumbnail.
							if (image!=null && !image.equals("")) {
								imgs.add(image);
								AddImage();
							}
						}else{
							image="";
							Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
							
						}
					}else {
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * Uploads imagePath under the "helpLove" category and leaves the response in the field for
	 * onPostExecute.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi mMelvovikApi = new MelvovikApi(getActivity(), "http://www.app-host.example/member/registerJson");
			response=mMelvovikApi.uploadify(imagePath,"helpLove");
			return TaskResult.OK;
		}
	}
	/**
	 * Sends the validated form fields along with setImg.
	 */
	private class AddHelpLoveTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi mMelvovikApi = new MelvovikApi(getActivity(), "http://www.app-host.example/?");
			// isEdit and helpLoveId are sent as empty strings, since this code never changes them.
			addHelpLoveResponse=mMelvovikApi.addHelpLove(isEdit,helpLoveId,setImg,sex,height, City, address, supply, point, year, month, day, hour, min);
			return TaskResult.OK;
		}
		
	}

}
