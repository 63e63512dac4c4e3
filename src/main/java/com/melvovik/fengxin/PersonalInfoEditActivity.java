/*
 * Lets the user edit their own profile, seeded from the PersonalInfoExtraData extra, and sends
 * every field to the server in one update call. onCreate fills two lists from that data and wires
 * each row to an editor activity started with request 1002. onActivityResult reads the returned
 * "code" extra to pick the field that changed: it puts the display text into the list row and
 * keeps the value to send in a field. Two photo flows share imagePath and type: the portrait
 * (requests 10001/10004, UploadPhotoTask) and album photos (10005/10006, UploadPhotoTask2). Both
 * feed one TaskListener, which also handles UpdateMemberInfoTask, started by the submit button
 * after it builds AllImg.
 */
package com.melvovik.fengxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.ScrollerGridView;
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
import com.melvovik.ui.adapter.ColourAdapter;
import com.melvovik.ui.adapter.PersonalTextItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ShowToast")
public class PersonalInfoEditActivity extends YoumengBaseActivity{
	private ImageView personal_photo_btn,peredit_protrait;
	private ListView personal_list,perfect_more_list;
	private TextView peredit_nickname,peredit_tucao;
	/**
	 * Display text for each personal_list row, filled by setPersonalListArray. It has 13 slots but
	 * only slots 0 to 10 are assigned, so any later slot read by setPersonalList stays null.
	 */
	private String[] PersonalArray;
	/**
	 * Display text for the seven perfect_more_list rows, filled by setPerfectListArray and read by
	 * index in setPerfectList.
	 */
	private String[] PerfectArray;
	/**
	 * Rows behind personal_list. onActivityResult rewrites the content of the row at position and
	 * then notifies personalAdapter.
	 */
	List<TextItem> PersonalTextS = new ArrayList<TextItem>();  
	List<TextItem> PerfectTextS = new ArrayList<TextItem>(); 
	private RelativeLayout protrait_layout,unacceptable_layout,appreciate_layout,nickname_layout,tucao_layout,back_layout,take_layout;
	private LinearLayout label_layout,dowm_layout;
	private Button peredit_perfect_more,edit_btn;
	private PersonalTextItemAdapter personalAdapter,perfectAdapter;
	private PersonalInfoExtraData data;
	private Context mContext;
	private BaseResponse baseResponse;
	/**
	 * response holds the portrait upload result and response1 the album upload result. Each is
	 * written by its task's background method and read in the listener's onPostExecute.
	 */
	private UploadifyResponse response,response1;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	/**
	 * type is the upload category passed to uploadify, "head" for the portrait and "visualize" for
	 * album photos. imagePath is the local file that the pick, write and upload steps all use.
	 * backNum is the background id sent with the update.
	 */
	private String type,imagePath,backNum;
	PopupWindow popupWindow;
	private ScrollerGridView gridview;
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	private LinearLayout menuLinerLayout,menuLinerLayout2;
	/**
	 * Both stay null until setSlideMenu runs, which happens only when the loaded album has
	 * thumbnails. menuList holds the existing photo names still shown, and deleteList holds the
	 * ones the user removed.
	 */
	private ArrayList<String> menuList = null,deleteList=null;
	/**
	 * p1, p2 and p3 carry the current zodiac, star and purpose codes to the picker and are
	 * replaced by the picker's result. onCreate overwrites all seven with values from data, so the
	 * "0" defaults are only the starting values.
	 */
	private String p1="0",p2="0",p3="0",p4="0",p5="0",p6="0",p7="0";
	private ColourAdapter cAdapter;
	private ArrayList<String> label = new ArrayList<String>();
	/**
	 * These values are sent by UpdateMemberInfoTask. InitializeParams seeds them from data, and
	 * editor results replace them. setImg, delImg and AllImg are rebuilt on each submit.
	 */
	private String sex,age,zodiac,star,address,hometowm,purpose,realname,education,educationtime,degree,setImg="",delImg="",AllImg="";
	private String unacceptable1="",unacceptable2="",unacceptable3="",nickname,protrait,tucao,appreciate="",Label="";
	/**
	 * Maps the upload key (index at upload time) to the server file name of each newly uploaded
	 * album photo the user still keeps. deleteClick removes entries by that key.
	 */
	private HashMap<Integer,String> imgs = new HashMap<Integer,String>();
	/**
	 * tags and layouts stay aligned with menuList by position, one entry per existing thumbnail.
	 * tags2 and layouts2 do the same for newly uploaded photos.
	 */
	private List<String> tags=new ArrayList<String>();
	private List<String> tags2=new ArrayList<String>();
	/**
	 * Index of the personal_list row last clicked. onActivityResult uses it to know which row
	 * receives the returned text.
	 */
	private int position;
	List<RelativeLayout> layouts=new ArrayList<RelativeLayout>();
	List<RelativeLayout> layouts2=new ArrayList<RelativeLayout>();
	String[] photos = null;
	/**
	 * Next key for imgs. It starts at 1 and grows by one after each successful album upload, so
	 * the submit loop scans keys 1 to index-1.
	 */
	private int index=1;
	private String photo_handsome;
	/**
	 * isSubmit becomes true after a successful portrait upload, and then a successful save shows
	 * baoZhaoDialog instead of finishing. uploadFlag marks that any upload succeeded, which stores
	 * "fullData" as "1".
	 */
	private boolean isSubmit=false,uploadFlag=false;
	/**
	 * Comes from the launching intent. After a save with no portrait upload, "0" finishes with
	 * result 25489 and any other value just finishes.
	 */
	private String code="";
	ProgressDialog dialog;
	private Dialog dialog2;
	/**
	 * Finishes without sending anything, so all edits on this screen are dropped.
	 */
	public void btnClickReturnBeforeActivity(View v){
		PersonalInfoEditActivity.this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_edit);
		mContext=this;
		menuLinerLayout=(LinearLayout)findViewById(R.id.photos_linear);
		// Both photo strips lay their tiles out side by side, one RelativeLayout per photo.
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLinerLayout2=(LinearLayout)findViewById(R.id.photos_linear2);
		menuLinerLayout2.setOrientation(LinearLayout.HORIZONTAL);
		personal_list = (ListView)findViewById(R.id.personal_list);
		perfect_more_list = (ListView)findViewById(R.id.perfect_more_list);
		peredit_protrait = (ImageView)findViewById(R.id.peredit_protrait);
		peredit_nickname = (TextView)findViewById(R.id.peredit_nickname);
		peredit_tucao = (TextView)findViewById(R.id.peredit_tucao);
		gridview=(ScrollerGridView)findViewById(R.id.colour_gridview_2);
		personal_photo_btn=(ImageView)findViewById(R.id.personal_photo_btn);
		// The launching intent must carry extras with a PersonalInfoExtraData under that key.
		// Every later step reads data.
		Bundle ex = getIntent().getExtras();
		data = (PersonalInfoExtraData)ex.getSerializable("PersonalInfoExtraData");
		code=ex.getString("code");
		// Seeding runs before any handler is wired, so fields the user never touches are sent with
		// their loaded values.
		InitializeParams();
		take_layout = (RelativeLayout)findViewById(R.id.take_layout);
		take_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the empty-album placeholder and the photo button start the album flow with
				// type "visualize", which leads to requests 10005/10006.
				type="visualize";
				btnUploadPicture2(take_layout);
			}
			
		});
		dowm_layout=(LinearLayout)findViewById(R.id.dowm_layout);
		personal_photo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type="visualize";
				btnUploadPicture2(take_layout);
			}
			
		});
		label_layout=(LinearLayout)findViewById(R.id.label_layout);
		label_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label editor gets the current comma-joined Label and answers with code "16",
				// which rebuilds label, Label and the grid.
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditLabelActivity.class);
				Bundle data = new Bundle();
				data.putString("code", "16");
				data.putString("content", Label);
				i.putExtras(data);
				startActivityForResult(i, 1002);
			}
			
		});
		// mImageWorker must exist before setSlideMenu and the portrait load below, since both call
		// loadImage on it.
		initImageLoader();
		//----存在照片
        if(data.getAlbums().getThumb()!=null&&!data.getAlbums().getThumb().equals("")){
        	setSlideMenu();
        	take_layout.setVisibility(View.GONE);
        	dowm_layout.setVisibility(View.VISIBLE);
        }
		// Both arrays must be built before setPersonalList and setPerfectList, which read them by
		// index.
		setPersonalListArray();
		setPerfectListArray();
		// The portrait is loaded by its file name from the server's 100X100 head folder.
		// onPostExecute and clear build the same address, so the cache key matches.
		mImageWorker.loadImage("http://file.appserver.example/uploads/head/100X100/"+data.getPortrait(), peredit_protrait, 10);
		peredit_nickname.setText(data.getNickName());
		// A null or empty description shows the placeholder text from R.string.tucao_text instead.
		if(data.getDescription()!=null){
			if(!data.getDescription().equals("")){
				peredit_tucao.setText(data.getDescription());
			}else{
				peredit_tucao.setText(getResources().getString(R.string.tucao_text));
			}
		}else{
			peredit_tucao.setText(getResources().getString(R.string.tucao_text));
		}
		
		setPersonalList();
		setPerfectList();
		protrait_layout = (RelativeLayout)findViewById(R.id.protrait_layout);
		protrait_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        // "head" tells uploadify this file is the portrait. Picking then goes through
		        // requests 10001/10004 and UploadPhotoTask.
		        type="head";
				btnUploadPicture(protrait_layout);
			}
			
		});
		nickname_layout = (RelativeLayout)findViewById(R.id.nickname_layout);
		nickname_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
				i.putExtra("title", "呢称");
				// Code "13" routes the result to the branch that sets both the nickname view and
				// the nickname field sent on submit.
				i.putExtra("code","13");
				i.putExtra("content", peredit_nickname.getText().toString());
				startActivityForResult(i, 1002);
			}
			
		});
		tucao_layout = (RelativeLayout)findViewById(R.id.tucao_layout);
		tucao_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
				i.putExtra("title", "吐槽");
				i.putExtra("code","14");
				i.putExtra("content", peredit_tucao.getText().toString());
				startActivityForResult(i, 1002);
			}
			
		});
		back_layout = (RelativeLayout)findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts from the id saved in the app preferences, not from data, and
				// an empty value becomes "0". The result (code "15") replaces backNum.
				backNum=MelvoVikApplication.mPrefs.getString("backNum", "");
				if(backNum.equals(""))
					backNum="0";
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSelectbackgroundActivity.class);
				i.putExtra("code","15");
				i.putExtra("content",backNum);
				startActivityForResult(i, 1002);
			}
			
		});
		// These are read from data again here. Picker results later replace p1 to p3.
		p1=data.getShuxiang();
		p2=data.getStar();
		p3=data.getMfriends();
		p4=data.getBlood();
		p5=data.getIncome();
		p6=data.getFamily();
		p7=data.getPay();
		personal_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each row's code equals its row index, so onActivityResult can match the returned
				// code to the row. Rows 0 to 6 and 10 open the select activity, and rows 7 to 9
				// open the write activity. Rows 2, 3 and 6 also pass the current p1, p2 or p3
				// code.
				if(arg2==0){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "性别");
					i.putExtra("code","0");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==1){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "年龄");
					i.putExtra("code","1");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				
				if(arg2==2){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "生肖");
					i.putExtra("code","2");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					i.putExtra("p1",p1);
					startActivityForResult(i, 1002);
				}
				if(arg2==3){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "星座");
					i.putExtra("code","3");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					i.putExtra("p2", p2);
					startActivityForResult(i, 1002);
				}
				if(arg2==4){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "所在地");
					i.putExtra("code","4");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==5){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "家乡");
					i.putExtra("code","5");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==6){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "交友目的");
					i.putExtra("code","6");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					i.putExtra("p3",p3);
					startActivityForResult(i, 1002);
				}
				if(arg2==7){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
					i.putExtra("title", "真实姓名");
					i.putExtra("code","7");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==8){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
					i.putExtra("title", "院校");
					i.putExtra("code","8");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==9){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
					i.putExtra("title", "学历");
					i.putExtra("code","9");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				if(arg2==10){
					position=arg2;
					Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditSeleteActivity.class);
					i.putExtra("title", "入学时间");
					i.putExtra("code","10");
					i.putExtra("content",PersonalTextS.get(arg2).getContent());
					startActivityForResult(i, 1002);
				}
				
			}
			
		});
		// Rows of the extra list react to no click, so those values are shown only.
		perfect_more_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
			
		});
		peredit_perfect_more = (Button)findViewById(R.id.peredit_perfect_more);
		peredit_perfect_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button hides itself and reveals the extra list in its place. Nothing here
				// hides the list again.
				peredit_perfect_more.setVisibility(View.GONE);
				perfect_more_list.setVisibility(View.VISIBLE);
			}
			
		});
		unacceptable_layout = (RelativeLayout)findViewById(R.id.unacceptable_layout);
		unacceptable_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This editor gets the three texts as separate extras, and its code "17" result is
				// read back from three extras rather than from "content".
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
				i.putExtra("code", "17");
				i.putExtra("title", "不能接受的缺点");
				i.putExtra("unacceptable1",unacceptable1);
				i.putExtra("unacceptable2",unacceptable2);
				i.putExtra("unacceptable3",unacceptable3);
				startActivityForResult(i, 1002);
			}
			
		});
		//最欣赏自己的优点
		appreciate_layout = (RelativeLayout)findViewById(R.id.appreciate_layout);
		appreciate_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PersonalInfoEditActivity.this,PersonalInfoEditWriteActivity.class);
				i.putExtra("code", "18");
				i.putExtra("title", "最欣赏自己的优点");
				i.putExtra("content",appreciate);
				startActivityForResult(i, 1002);
			}
			
		});
		edit_btn = (Button)findViewById(R.id.per_edit_btn);
		edit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three strings are reset on every press, so repeated submits do not keep
				// adding names from the last attempt.
				setImg="";
				delImg="";
				AllImg="";
				// Removed uploads leave gaps in imgs, so null keys are skipped. Example: uploads
				// with keys 1, 2 and 3, and key 2 deleted, give ",a,c", and dropping the leading
				// comma leaves "a,c".
				if(index>1){
					for(int j=1;j<index;j++){
						if(imgs.get(j)!=null)
							setImg=setImg+","+imgs.get(j);
					}
					setImg.trim();
					if(setImg.length()>0)
						setImg=setImg.substring(1);
				}
				// Each removed existing photo is prefixed with a comma, and the first character is
				// then dropped. Example: ["x","y"] gives ",x,y", then "x,y".
				if(deleteList!=null&&deleteList.size()>0){
					for(int n=0;n<deleteList.size();n++){
						delImg=delImg+","+deleteList.get(n);
					}
					delImg.trim();
					delImg=delImg.substring(1);
				}
				// AllImg lists the new names first and the removed names after, all comma-joined.
				// When both setImg and delImg are empty, AllImg stays "".
				if(!setImg.equals("")&&!delImg.equals("")){
					AllImg=setImg+","+delImg;
				}else if(!setImg.equals("")&&delImg.equals("")){
					AllImg=setImg;
				}else if(setImg.equals("")&&!delImg.equals("")){
					AllImg=delImg;
				}
				System.out.println(education+"--"+educationtime+"--"+degree);
				// The task sends every field on a background thread. The shared listener then
				// handles the reply in onPostExecute.
				UpdateMemberInfoTask updateMemberInfoTask = new UpdateMemberInfoTask();
				updateMemberInfoTask.setListener(listener);
				updateMemberInfoTask.execute();
			}
			
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		peredit_nickname.requestFocus();
		peredit_nickname.setFocusable(true);
		personal_list.setFocusable(false);
	}
	/**
	 * Pairs each label from R.array.personal_list_array with PersonalArray at the same index. The
	 * adapter is set before ListviewUtility is called, so that call sees the filled rows.
	 */
	private void setPersonalList(){
		String[] personal_array=getResources().getStringArray(R.array.personal_list_array);
		for(int i=0;i<personal_array.length;i++){
			TextItem item = new TextItem();
			item.setText(personal_array[i]);
			item.setContent(PersonalArray[i]);
			PersonalTextS.add(item);
		}
		personalAdapter= new PersonalTextItemAdapter(this, PersonalTextS);
		personal_list.setAdapter(personalAdapter);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(personal_list);
	}
	/**
	 * Turns the server's codes into display text. Gender "M" or "L", zodiac and star "1" to "12",
	 * and purpose "1" to "18" each map to a label. A null value or any other code gives "".
	 * Example: a zodiac code of "13" leaves slot 2 as "". Free-text fields are copied, with null
	 * turned into "".
	 */
	private void setPersonalListArray(){
		PersonalArray = new String[13];
//		M:男/L:女
		if(data.getGender()!=null){
			if(data.getGender().equals("M")){
				PersonalArray[0] = "男";
			}else if(data.getGender().equals("L")){
				PersonalArray[0] = "女";
			}else{
				PersonalArray[0] = "";
			}
		}else{
			PersonalArray[0] = "";
		}
//		年龄
		if(data.getAge()!=null){
			PersonalArray[1] = data.getAge();
		}else{
			PersonalArray[1] = "";
		}
//		1:鼠,2:牛,3:虎,4:兔,5:龙,6:蛇,7:马,8:羊,9:猴,10:鸡,11:狗,12:猪
		if(data.getShuxiang()!=null){
			if(data.getShuxiang().equals("1")){
				PersonalArray[2] = "鼠";
			}else if(data.getShuxiang().equals("2")){
				PersonalArray[2] = "牛";
			}else if(data.getShuxiang().equals("3")){
				PersonalArray[2] = "虎";
			}else if(data.getShuxiang().equals("4")){
				PersonalArray[2] = "兔";
			}else if(data.getShuxiang().equals("5")){
				PersonalArray[2] = "龙";
			}else if(data.getShuxiang().equals("6")){
				PersonalArray[2] = "蛇";
			}else if(data.getShuxiang().equals("7")){
				PersonalArray[2] = "马";
			}else if(data.getShuxiang().equals("8")){
				PersonalArray[2] = "羊";
			}else if(data.getShuxiang().equals("9")){
				PersonalArray[2] = "猴";
			}else if(data.getShuxiang().equals("10")){
				PersonalArray[2] = "鸡";
			}else if(data.getShuxiang().equals("11")){
				PersonalArray[2] = "狗";
			}else if(data.getShuxiang().equals("12")){
				PersonalArray[2] = "猪";
			}else{
				PersonalArray[2] = "";
			}
		}else{
			PersonalArray[2] = "";
		}
		//1:白羊座,2:金牛座,3:双子座,4:巨蟹座,5:狮子座,6:处女座,7:天秤座,8:天蝎座,9:射手座,10:摩羯座,11:水瓶座,12:双鱼座
		if(data.getStar()!=null){
			if(data.getStar().equals("1")){
				PersonalArray[3]="白羊座";
			}else if(data.getStar().equals("2")){
				PersonalArray[3]="金牛座";
			}else if(data.getStar().equals("3")){
				PersonalArray[3]="双子座";
			}else if(data.getStar().equals("4")){
				PersonalArray[3]="巨蟹座";
			}else if(data.getStar().equals("5")){
				PersonalArray[3]="狮子座";
			}else if(data.getStar().equals("6")){
				PersonalArray[3]="处女座";
			}else if(data.getStar().equals("7")){
				PersonalArray[3]="天秤座";
			}else if(data.getStar().equals("8")){
				PersonalArray[3]="天蝎座";
			}else if(data.getStar().equals("9")){
				PersonalArray[3]="射手座";
			}else if(data.getStar().equals("10")){
				PersonalArray[3]="摩羯座";
			}else if(data.getStar().equals("11")){
				PersonalArray[3]="水瓶座";
			}else if(data.getStar().equals("12")){
				PersonalArray[3]="双鱼座";
			}else{
				PersonalArray[3]="";
			}
		}else{
			PersonalArray[3]="";
		}
//		所在地
		if(data.getResidence()!=null){
			PersonalArray[4] = data.getResidence();
		}else{
			PersonalArray[4] = "";
		}
//		家乡
		if(data.getHometown()!=null){
			PersonalArray[5] = data.getHometown();
		}else{
			PersonalArray[5] = "";
		}
//		1:我想谈恋爱 2:一起K歌 3:一起泡吧 4:一起看电影 5:一起爬山 6:一起看海 7:一起旅游/郊游 8:一起运动 9:一起听音乐会 10:一起宅 11:一起寻乐
//		12:开车兜风 	13:寻找另一半 14:散步聊天  15:寻找知己 16:逛街  17:泡图书馆 18:烹饪美食
		if(data.getMfriends()!=null){
			if(data.getMfriends().equals("1")){
				PersonalArray[6] = "我想谈恋爱";
			}else if(data.getMfriends().equals("2")){
				PersonalArray[6] = "一起K歌";
			}else if(data.getMfriends().equals("3")){
				PersonalArray[6] = "一起泡吧";
			}else if(data.getMfriends().equals("4")){
				PersonalArray[6] = "一起看电影";
			}else if(data.getMfriends().equals("5")){
				PersonalArray[6] = "一起爬山";
			}else if(data.getMfriends().equals("6")){
				PersonalArray[6] = "一起看海";
			}else if(data.getMfriends().equals("7")){
				PersonalArray[6] = "一起旅游/郊游";
			}else if(data.getMfriends().equals("8")){
				PersonalArray[6] = "一起运动";
			}else if(data.getMfriends().equals("9")){
				PersonalArray[6] = "一起听音乐会";
			}else if(data.getMfriends().equals("10")){
				PersonalArray[6] = "一起宅";
			}else if(data.getMfriends().equals("11")){
				PersonalArray[6] = "一起寻乐";
			}else if(data.getMfriends().equals("12")){
				PersonalArray[6] = "开车兜风";
			}else if(data.getMfriends().equals("13")){
				PersonalArray[6] = "寻找另一半";
			}else if(data.getMfriends().equals("14")){
				PersonalArray[6] = "散步聊天";
			}else if(data.getMfriends().equals("15")){
				PersonalArray[6] = "寻找知己";
			}else if(data.getMfriends().equals("16")){
				PersonalArray[6] = "逛街";
			}else if(data.getMfriends().equals("17")){
				PersonalArray[6] = "泡图书馆";
			}else if(data.getMfriends().equals("18")){
				PersonalArray[6] = "烹饪美食";
			}else{
				PersonalArray[6] = "";
			}
		}else{
			PersonalArray[6] = "";
		}
//		真实姓名
		if(data.getMemberName()!=null){
			PersonalArray[7] = data.getMemberName();
		}else{
			PersonalArray[7] = "";
		}
		if(data.getEducation()!=null){
			PersonalArray[8] = data.getEducation();
		}else{
			PersonalArray[8] = "";
		}
		if(data.getDegree()!=null){
			PersonalArray[9] = data.getDegree();
		}else{
			PersonalArray[9] = "";
		}
		if(data.getEducationTime()!=null){
			PersonalArray[10] = data.getEducationTime();
		}else{
			PersonalArray[10] = "";
		}
	}
	/**
	 * Same pairing as setPersonalList, using R.array.perfect_more_list_array and PerfectArray for
	 * the extra list.
	 */
	private void setPerfectList(){
		String[] perfect_array=getResources().getStringArray(R.array.perfect_more_list_array);
		for(int i=0;i<perfect_array.length;i++){
			TextItem item = new TextItem();
			item.setText(perfect_array[i]);
			item.setContent(PerfectArray[i]);
			PerfectTextS.add(item);
		}
		perfectAdapter= new PersonalTextItemAdapter(this, PerfectTextS);
		perfect_more_list.setAdapter(perfectAdapter);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(perfect_more_list);
	}
	/**
	 * Each of the seven flags maps "0" to the "no" label and "1" to the "yes" label, and any other
	 * value to the third label. The getters are dereferenced with no null check, so each must
	 * return a value.
	 */
	private void setPerfectListArray(){
		PerfectArray = new String[7];
//		生育计划 0-1-2
		if(data.getChildren().equals("0")){
			PerfectArray[0] = "否";
		}else if(data.getChildren().equals("1")){
			PerfectArray[0] = "是";
		}else{
			PerfectArray[0] = "不限";
		}
//		一起生活 0-1-2
		if(data.getLivetogether().equals("0")){
			PerfectArray[1] = "否";
		}else if(data.getLivetogether().equals("1")){
			PerfectArray[1] = "是";
		}else{
			PerfectArray[1] = "不限";
		}
//		离异情况 0-1-2
		if(data.getDivorce().equals("0")){
			PerfectArray[2] = "否";
		}else if(data.getDivorce().equals("1")){
			PerfectArray[2] = "是";
		}else{
			PerfectArray[2] = "不限";
		}
//		婚前财产公正 0-1-2
		if(data.getNotarization().equals("0")){
			PerfectArray[3] = "否";
		}else if(data.getNotarization().equals("1")){
			PerfectArray[3] = "是";
		}else{
			PerfectArray[3] = "不限";
		}
//		是否接受我带孩子 0-1-2
		if(data.getTakekid().equals("0")){
			PerfectArray[4] = "否";
		}else if(data.getTakekid().equals("1")){
			PerfectArray[4] = "是";
		}else{
			PerfectArray[4] = "不限";
		}
//		有无房产 0-1-2
		if(data.getHousepurchase().equals("0")){
			PerfectArray[5] = "否";
		}else if(data.getHousepurchase().equals("1")){
			PerfectArray[5] = "是";
		}else{
			PerfectArray[5] = "不限";
		}
//		有无车辆 0-1-2
		if(data.getCarpurchase().equals("0")){
			PerfectArray[6] = "否";
		}else if(data.getCarpurchase().equals("1")){
			PerfectArray[6] = "是";
		}else{
			PerfectArray[6] = "不限";
		}
	}
	
	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailpersonal_edit_1");
		// The memory cache gets a third of the app's memory class, turned into bytes. Example: a
		// class of 48 gives 1024*1024*48/3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
		// Images are decoded at the portrait dimensions. The same ImageCache is later emptied in
		// clear, so imageCache is kept as a field.
		mImageWorker = new ImageFetcher(this, (int)(getResources().getDimension(R.dimen.portrait_winth)), 
				(int)(getResources().getDimension(R.dimen.portrait_height)));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache=new ImageCache(this, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10002 comes back from the editor activities for request 1002. In the
		// parameter here, data is the result Intent, not the profile field.
		if (1002==requestCode&&resultCode==10002) {
			String content = data.getExtras().getString("content");
			String parameter = data.getExtras().getString("parameter");
			String setCode=data.getExtras().getString("code");
			// Codes 0 to 6 keep the returned "parameter" (the value the server expects) and show
			// "content". Codes 7 to 10 keep the "content" text itself. All of them write into the
			// row at position, so position must still hold the row that launched the editor.
			if(setCode.equals("0")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				sex=parameter;
			}
			if(setCode.equals("1")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				age=parameter;
			}
			if(setCode.equals("2")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				zodiac=parameter;
				p1 = data.getExtras().getString("p1");
			}
			if(setCode.equals("3")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				star=parameter;
				p2 = data.getExtras().getString("p2");
			}
			if(setCode.equals("6")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				purpose=parameter;
				p3 = data.getExtras().getString("p3");
			}
			if(setCode.equals("8")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				education=content;
			}
			if(setCode.equals("9")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				degree=content;
			}
			if(setCode.equals("10")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				educationtime=content;
			}
			if(setCode.equals("4")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				address=parameter;
			}
			if(setCode.equals("5")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				hometowm=parameter;
			}
			if(setCode.equals("7")){
				PersonalTextS.get(position).setContent(content);
				personalAdapter.notifyDataSetChanged();
				realname=content;
			}
			if(setCode.equals("13")){
				peredit_nickname.setText(content);
				nickname=content;
			}
			if(setCode.equals("14")){
				peredit_tucao.setText(content);
				tucao=content;
			}
			if(setCode.equals("15")){
				backNum=content;
			}
			// An empty result gives an empty list, because splitting "" would give one empty
			// label. Example: "a,b" gives ["a","b"], then ",a,b", and Label becomes "a,b". The
			// grid adapter is then rebuilt from the new labels.
			if(setCode.equals("16")){
				label.clear();
				label = content.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(content.split(",")));
				Label="";
				int len=label.size();
				for(int i=0;i<len;i++){
						Label=Label+","+label.get(i);
				}
				Label.trim();
				if(Label.length()>0){
					Label=Label.substring(1);
				}
				menuItems.clear();
				int menu = label.size();
				for (int m = 0; m < menu; m++) {
					MenuItem item = new MenuItem();
					item.setText(label.get(m));
					menuItems.add(item);
				}
				cAdapter = new ColourAdapter(this,menuItems);
				gridview.setAdapter(cAdapter);
			}
			if(setCode.equals("17")){
				unacceptable1 = data.getExtras().getString("unacceptable1");
				unacceptable2 = data.getExtras().getString("unacceptable2");
				unacceptable3 = data.getExtras().getString("unacceptable3");
			}
			if(setCode.equals("18")){
				appreciate=content;
			}
		}else if(requestCode == 10004 && resultCode == RESULT_OK){//圖庫
    		if (data != null) {
    			Uri uri=data.getData();
    			Bitmap bitmap=Util.getBitpMap(this, uri, 600);
        		if(bitmap!=null){//如果是圖庫的文件回來 曲線旋轉
        			Matrix matrix=new Matrix();
        			// Rotation is read only for content: URIs, through the file path Util
        			// resolves. Other URIs keep the identity matrix, so the copy below is
        			// unrotated.
        			boolean b=uri.toString().startsWith("content:");
        			if(b){
        				String path=Util.getFilePath(this, uri);
        				int deg=Util.readPictureDegree(path);
        				matrix.setRotate(deg);
        			}
        			// createBitmap with the matrix gives a rotated copy. That copy is written to
        			// imagePath at quality 100, and only then is the decoded source recycled.
        			Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					Util.writeToFile(imagePath, saveBitmap, 100);
					bitmap.recycle();
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();
        		}
			 }
    	}else if(10001==requestCode&& resultCode==Activity.RESULT_OK){//相機
    		// Portrait from the camera. The camera app wrote to imagePath through EXTRA_OUTPUT,
    		// and the file is compressed in place before UploadPhotoTask sends it.
    		if(imagePath!=null){
				Util.compressImage(imagePath, 100, 600);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
    		}
			
    }else if(resultCode == RESULT_OK && requestCode == 10006){//圖庫
		if (data != null) {
			Uri uri=data.getData();
			Bitmap bitmap=Util.getBitpMap(this, uri, 600);
    		if(bitmap!=null){//如果是圖庫的文件回來 曲線旋轉
    			Matrix matrix=new Matrix();
    			boolean b=uri.toString().startsWith("content:");
    			if(b){
    				String path=Util.getFilePath(this, uri);
    				int deg=Util.readPictureDegree(path);
    				matrix.setRotate(deg);
    			}
    			Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				Util.writeToFile(imagePath, saveBitmap, 100);
				bitmap.recycle();
				UploadPhotoTask2 uploadPhotoTask2 = new UploadPhotoTask2();
				uploadPhotoTask2.setListener(listener);
				uploadPhotoTask2.execute();
    		}
		 }
	}else if(10005==requestCode&& resultCode==Activity.RESULT_OK){//相機
		if(imagePath!=null){
			Util.compressImage(imagePath, 100, 600);
			UploadPhotoTask2 uploadPhotoTask2 = new UploadPhotoTask2();
			uploadPhotoTask2.setListener(listener);
			uploadPhotoTask2.execute();
		}
	}
}
	/**
	 * Shows a bottom popup offering camera or gallery for the portrait. Each choice first sets
	 * imagePath to a new timestamp-named .jpg, so onActivityResult knows where the image goes.
	 */
	public void btnUploadPicture(View view) {
		if (Util.isSDCardReady()) {
			String path = Environment.getExternalStorageDirectory().getPath()+"/myfengxin";
			File directory = new File(path);
			// mkdir creates one level only, so the base folder is made before the images folder
			// inside it.
			if (!directory.exists()) {
				directory.mkdir();
			}
			String pathimg = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images";
			File directoryimg = new File(pathimg);
			if (!directoryimg.exists()) {
				directoryimg.mkdir();
			}
			//---------pop----
			View popView = LayoutInflater.from(this).inflate(R.layout.capture_pop, null);
			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(popView);
			popupWindow.setFocusable(true);
			Drawable d = getResources().getDrawable(R.drawable.window_pop_bg_250);
			popupWindow.setBackgroundDrawable(d);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true); // 设置可允许在外点击消失
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); 
			Button camera = (Button) popView.findViewById(R.id.camera);
			Button garrely = (Button) popView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					imagePath = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA); 
					if (doesHaveCamera) { 
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
						// The camera path replies with request 10001 and the gallery path with
						// 10004. onActivityResult maps both to UploadPhotoTask.
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(PersonalInfoEditActivity.this, getString(R.string.selectcameraapp_none),Toast.LENGTH_LONG).show(); 
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imagePath = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
		} else {
			// Without ready external storage there is nowhere to put imagePath, so only a toast is
			// shown.
			Toast.makeText(PersonalInfoEditActivity.this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same popup and folders as btnUploadPicture, but it replies with requests 10005 (camera) and
	 * 10006 (gallery), which lead to UploadPhotoTask2 and a new album tile.
	 */
	public void btnUploadPicture2(View view) {
		if (Util.isSDCardReady()) {
			String path = Environment.getExternalStorageDirectory().getPath()+"/myfengxin";
			File directory = new File(path);
			if (!directory.exists()) {
				directory.mkdir();
			}
			String pathimg = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images";
			File directoryimg = new File(pathimg);
			if (!directoryimg.exists()) {
				directoryimg.mkdir();
			}
			//---------pop----
			View popView = LayoutInflater.from(this).inflate(R.layout.capture_pop, null);
			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(popView);
			popupWindow.setFocusable(true);
			Drawable d = getResources().getDrawable(R.drawable.window_pop_bg_250);
			popupWindow.setBackgroundDrawable(d);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true); // 设置可允许在外点击消失
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); 
			Button camera = (Button) popView.findViewById(R.id.camera);
			Button garrely = (Button) popView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					imagePath = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA); 
					if (doesHaveCamera) { 
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10005);
					} else {
						Toast.makeText(PersonalInfoEditActivity.this, getString(R.string.selectcameraapp_none),Toast.LENGTH_LONG).show(); 
					}
				}
			});
			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imagePath = Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/"+System.currentTimeMillis()+".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10006);
				}
			});
		} else {
			Toast.makeText(PersonalInfoEditActivity.this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Uploads imagePath with the current type. It returns OK every time, so a failed upload shows
	 * up as a null or non-200 response in onPostExecute.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi socialApi = new MelvovikApi(PersonalInfoEditActivity.this, null);
			response = socialApi.uploadify(imagePath,type);
			return TaskResult.OK;
		}

	}
	/**
	 * Same upload as UploadPhotoTask, but it stores the reply in response1 so the listener treats
	 * it as an album photo.
	 */
	private class UploadPhotoTask2 extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi socialApi = new MelvovikApi(PersonalInfoEditActivity.this, null);
			response1 = socialApi.uploadify(imagePath,type);
			return TaskResult.OK;
		}

	}
	/**
	 * Splits the thumbnail string into photos and builds one tile per name. Each tile's delete
	 * button carries its original index i as a tag. menuList, tags and layouts get one entry each,
	 * in the same order.
	 */
	private void setSlideMenu() {
		photos = data.getAlbums().getThumb().split(",");
		menuList = new ArrayList<String>();
		deleteList = new ArrayList<String>();
		for (int m = 0; m < photos.length; m++) {
			menuList.add(photos[m]);
		}
		for (int i = 0; i < photos.length; i = i + 1) {
			LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
			RelativeLayout layout = new RelativeLayout(this);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(getResources().getDimension(R.dimen.upload_width)), (int)(getResources().getDimension(R.dimen.upload_width))));
			imageView.setPadding(10, 10, 10, 10);
			imageView.setScaleType(ScaleType.FIT_XY);
	        layout.addView(imageView);
			ImageView imageDelete = new ImageView(this);
			RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	        // The tag keeps the original index even after earlier tiles are removed, so the click
	        // handler looks it up in tags rather than using it as a position.
	        imageDelete.setTag(i+"");
	        tags.add(i+"");
	        imageDelete.setPadding(5, 5, 5, 5);
	        imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
	        imageDelete.setOnClickListener(SlideMenuOnClickListener);
	        layout.addView(imageDelete, lp1);
	        layouts.add(layout);
	        mImageWorker.loadImage(CommonUrl.visualizephoto+photos[i], imageView, 10);
			menuLinerLayout.addView(layout, menuLinerLayoutParames);
		}
	}
	/**
	 * Finds the list position whose tag matches, moves that photo name to deleteList, and removes
	 * the entry from menuList, layouts and tags at that same position so all three stay aligned.
	 * Example: tags ["0","1","2"], tapping "1" leaves ["0","2"].
	 */
	View.OnClickListener SlideMenuOnClickListener = new OnClickListener() {
		@SuppressLint("ShowToast")
		public void onClick(View v) {
			String tag=v.getTag().toString();
			if (v.isClickable()) {
				for (int j = 0; j < menuList.size(); j++) {
					if(tag.equals(tags.get(j))){
						deleteList.add(menuList.get(j));
						menuList.remove(j);
						menuLinerLayout.removeView(layouts.get(j));
						layouts.remove(j);
						tags.remove(j);
					}
				}
			}
		}
	};
	/**
	 * Adds a tile for photo_handsome, the file just uploaded, to the second strip. Its tag and
	 * lists work like setSlideMenu's but use tags2 and layouts2.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(getResources().getDimension(R.dimen.upload_width)), (int)(getResources().getDimension(R.dimen.upload_width))));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ScaleType.FIT_XY);
        layout.addView(imageView);
		ImageView imageDelete = new ImageView(this);
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        // AddImage runs before imgs.put, so the tag is the key that imgs.put will use for this
        // image. deleteClick matches this tag against tags2.
        imageDelete.setTag(index+"");
        tags2.add(index+"");
        imageDelete.setPadding(5, 5, 5, 5);
        imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
        imageDelete.setOnClickListener(deleteClick);
        layout.addView(imageDelete, lp1);
        layouts2.add(layout);
        mImageWorker.loadImage(CommonUrl.visualizephoto+photo_handsome, imageView, 10);
		menuLinerLayout2.addView(layout, menuLinerLayoutParames);
	}
	View.OnClickListener deleteClick = new OnClickListener() {
		@SuppressLint("ShowToast")
		public void onClick(View v) {
			String tag=v.getTag().toString();
			if (v.isClickable()) {
				// Example: tags2 ["1","2","3"], tapping "2" removes key 2 from imgs and position 1
				// from both lists. The next submit then skips key 2.
				for (int j = 0; j < tags2.size(); j++) {
					if(tag.equals(tags2.get(j))){
						// imgs is a map keyed by Integer, and the tag is this image's key.
						imgs.remove(Integer.valueOf(tag));
						menuLinerLayout2.removeView(layouts2.get(j));
						layouts2.remove(j);
						tags2.remove(j);
					}
				}
			}
		}
	};
	/**
	 * One listener serves all three tasks, and instanceof picks the branch. Only the two upload
	 * tasks open the progress dialog, so only they dismiss it.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if(task instanceof UploadPhotoTask||task instanceof UploadPhotoTask2){
				dialog = ProgressDialog.show(PersonalInfoEditActivity.this, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// On a "200" reply, the new file name replaces protrait, the new portrait is shown and
			// the local temp file is deleted. isSubmit is set, so the later save opens
			// baoZhaoDialog.
			if (task instanceof UploadPhotoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						uploadFlag=true;
						isSubmit=true;
						protrait = response.getExtraData().getSrc();
						if (protrait != null&& !protrait.equals("")) {
							mImageWorker.loadImage(
									"http://file.appserver.example/uploads/head/100X100/" + protrait,
									peredit_protrait, 10);
						}
						Util.deleteFile(imagePath);
					} else {
						// After a failed head upload, protrait goes back to the earlier portrait
						// and that image is shown again.
						protrait =data.getPortrait();
						mImageWorker.loadImage("http://file.appserver.example/uploads/head/100X100/"+data.getPortrait(), peredit_protrait, 10);
						Toast.makeText(PersonalInfoEditActivity.this, response.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PersonalInfoEditActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// On a "200" reply, the placeholder hides and the strip shows. AddImage runs before
			// imgs.put, both using the current index, and index then moves on so the next upload
			// gets a new key.
			if (task instanceof UploadPhotoTask2&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response1 != null) {
					if (response1.getCode().equals("200")) {
						uploadFlag=true;
						take_layout.setVisibility(View.GONE);
						dowm_layout.setVisibility(View.VISIBLE);
						photo_handsome = response1.getExtraData().getSrc();
						if (photo_handsome != null&& !photo_handsome.equals("")) {
							AddImage();
							imgs.put(index,photo_handsome);
							index++;
						}
						Util.deleteFile(imagePath);
					} else {
						photo_handsome = "";
						Toast.makeText(PersonalInfoEditActivity.this, response1.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PersonalInfoEditActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// After a "200" save, the nickname and portrait are stored in preferences, and
			// "fullData" becomes "1" only if an upload succeeded. The screen then either shows
			// baoZhaoDialog or finishes according to code.
			if (task instanceof UpdateMemberInfoTask&& result == TaskResult.OK) {
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
						editor.putString("nickName",nickname);
						editor.putString("protrait", protrait);
						if(uploadFlag){
							editor.putString("fullData","1");
						}
						editor.commit();
						if(isSubmit){
							baoZhaoDialog();
						}else{
							if(code.equals("0")){
								setResult(25489);
								finish();
							}else if(code.equals("1")){
								finish();
							}else{
								finish();
							}
						}
					} else {
						Toast.makeText(PersonalInfoEditActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PersonalInfoEditActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	/**
	 * Sends every field in one call. Fields never loaded or edited are passed as they are, which
	 * may be null. The reply goes to baseResponse for the listener.
	 */
	private class UpdateMemberInfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi userApi = new MelvovikApi(PersonalInfoEditActivity.this, "http://www.appserver.example/?");
			baseResponse = userApi.UpdateMemberinfo(protrait, nickname, tucao, AllImg, Label, sex, age, zodiac, star, address, hometowm, purpose, realname, education, educationtime, degree, unacceptable1, unacceptable2, unacceptable3, appreciate, backNum);
			return TaskResult.OK;
		}
	}
	/**
	 * Dialog shown after a save that followed a portrait upload. The confirm button opens
	 * LoveHelpWriteActivity and closes the dialog but leaves this screen open. The other button
	 * finishes with result 25489.
	 */
	private void baoZhaoDialog(){
		dialog2 = new Dialog(this);
		View v = getLayoutInflater().inflate(R.layout.baozhao_dialog, null);
		dialog2 = Util.getDialogOnMiddle(this, v, dialog2);
		Button sure = (Button) v.findViewById(R.id.sure_bth);
		Button cancle = (Button) v.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalInfoEditActivity.this,LoveHelpWriteActivity.class);
				startActivity(intent);
				dialog2.dismiss();
			}
			
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSubmit=false;
				setResult(25489);
				finish();
				dialog2.dismiss();
			}
			
		});
	}
	/**
	 * Copies the loaded profile into the fields UpdateMemberInfoTask sends, so a submit with no
	 * edits sends the loaded values back.
	 */
	private void InitializeParams(){
		protrait = data.getPortrait();
		nickname = data.getNickName();
		tucao = data.getDescription();
		sex=data.getGender();
		age=data.getAge();
		zodiac=data.getShuxiang();
		star=data.getStar();
		address=data.getResidence();
		hometowm=data.getHometown();
		purpose=data.getMfriends();
		realname=data.getMemberName();
		education=data.getEducation();
		educationtime=data.getEducationTime();
		degree=data.getDegree();
		unacceptable1=data.getZeroTolerance_1();
		unacceptable2=data.getZeroTolerance_2();
		unacceptable3=data.getZeroTolerance_3();
		appreciate=data.getMerit();
		backNum=data.getImZoneBackGroundId();
	}
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	/**
	 * Recycles the portrait and existing thumbnail bitmaps still in the memory cache and removes
	 * their entries. The caches are cleared and imageCache dropped only when existing thumbnails
	 * were shown.
	 */
	private void clear() {
		if(data!=null){
			Bitmap b1 = imageCache.getBitmapFromMemCache("http://file.appserver.example/uploads/head/100X100/"+data.getPortrait());
			if (b1 != null) {
				b1.recycle();
				imageCache.remove("http://file.appserver.example/uploads/head/100X100/"+data.getPortrait());
			}
		}
		if(photos!=null&&photos.length>0){
			for (int j = 0; j < photos.length; j++) {
				Bitmap b2 = imageCache.getBitmapFromMemCache(CommonUrl.visualizephoto + photos[j]);
				if (b2 != null) {
					b2.recycle();
					imageCache.remove(CommonUrl.visualizephoto + photos[j]);
				}	
			}
			imageCache.clearCaches();
			imageCache = null;
		}
		System.gc();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
