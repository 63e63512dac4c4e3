/*
 * Backs one list with one of three row layouts, chosen by `flag`: profile fields from `pDatas`
 * (0), feed posts from `datas` (1), or rows of three photos from `image` (2). `getCount`,
 * `getItem` and `getView` all branch on `flag`, so `setFlag` decides which list is shown and
 * refreshes every row. All images load through three `ImageFetcher`s that share one `ImageCache`
 * built in `initImageLoader`; two of them resolve a row position to a URL through the adapter
 * objects near the end of the class. Delete, like and collect actions run as `GenericTask`s. Their
 * inputs are written into adapter fields just before `execute`, and the shared `taskListener`
 * reads the response fields afterwards, updates `datas` and calls `notifyDataSetChanged`.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicDetailData;
import com.melvovik.data.DynamicReviewSub;
import com.melvovik.data.DynamicZanData;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.PersonalInfoVisitorsData;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.DynamicTrendForwardActivity;
import com.melvovik.fengxin.DynamicZanContactActivity;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.InfoContactActivity;
import com.melvovik.fengxin.LoveHelpCommitActivity;
import com.melvovik.fengxin.MerchantCommitActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.PostbarCommitBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteCommitActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCommitActivity;
import com.melvovik.giftext.SetPngClickText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.PhotoItem;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves every row and every click, so many of the fields below hold whatever the
 * most recent bind or tap wrote rather than per-row state. Code that reads them later, such as the
 * background tasks or the task listener, sees the last writer's values.
 */
public class InfoListAdapter extends BaseAdapter {
	

	/**
	 * Kept as an `Activity` rather than a plain context because the code needs `getWindowManager`
	 * for the photo sizing and `startActivityForResult` for the detail screens.
	 */
	private Activity mContext;
	protected LayoutInflater mInflater;
	/**
	 * The single cache shared by all three image workers; it stays null until `initImageLoader`
	 * runs and is handed out by `getImageChache`.
	 */
	ImageCache imageCache = null;

	/**
	 * `category`, `id` and `rid` are the inputs that `DeleteDynamicTask` reads on its background
	 * thread; the delete confirmation fills them just before starting the task, and `id` is also
	 * reused by `CollectTask`.
	 */
	private String category = "";
	private String id;
	private String rid;
	/**
	 * Row index in `datas` that the delete listener removes after the server answers with code
	 * "200".
	 */
	private int Index=0;
	private ImageResizer mImageWorker3;
	private ImageResizer mImageWorker2;
	private ImageResizer mImageWorker;
	/**
	 * Poster number of the most recently bound feed row, compared with the logged-in number to
	 * decide whether the delete button is shown.
	 */
	private String number;
	private String nearContact="";
	/**
	 * These three counters are shown only in row 0 of the profile mode, as strings. The
	 * constructor falls back to "0" for a null or empty value, and `setState` replaces them later.
	 */
	private String Favnum="0";
	private String Fensnum="0";
	private String Count="0";
	/**
	 * Image names of the last bound grid post; they are cleared and refilled on each bind and
	 * again by the forward action, which uses the first entry as the forwarded picture.
	 */
	List<String> setImage=new ArrayList<String>();
	/**
	 * Forward and collect counts copied from the post when its "more" popup opens; after a
	 * successful collect the listener writes `getforword + 1` back into the post.
	 */
	private int headforword=0;
	private int getforword=0;
	/**
	 * Result slot shared by `CollectTask` and `TrendsFavorTask`; the listener tells them apart by
	 * the task type, not by this field.
	 */
	private BaseResponse baseResponse;
	/**
	 * Row of the last "more" or like tap; the like task and the collect/like result handling index
	 * `datas` with it.
	 */
	private int indexPosition;
	TextView head_forword;
	TextView head_get;
	
	/**
	 * Photo rows for mode 2; each `PhotoItem` fills the three cells of one list row.
	 */
	List<PhotoItem> image=new ArrayList<PhotoItem>();
	/**
	 * Replaced with the profile's visitor and pursuer lists each time row 0 binds; the avatar
	 * click listeners look members up by index in these same lists.
	 */
	List<PersonalInfoVisitorsData> visitors=new ArrayList<PersonalInfoVisitorsData>();
	List<PersonalInfoVisitorsData> zhuiqius=new ArrayList<PersonalInfoVisitorsData>();
	/**
	 * Loop counters for building the avatar strips, kept as fields.
	 */
	private int visitorIndex;
	private ArrayList<ImageView> menuList=null;
	private ArrayList<ImageView> menuList2=null;
	/**
	 * `tags` and `tags3` collect the index strings "0", "1", … of each avatar that is created, in
	 * build order; the avatar click listeners compare a tapped view's tag against entry `j`.
	 */
	private List<String> tags=new ArrayList<String>();
	private List<String> tags3=new ArrayList<String>();
	/**
	 * Result of `DeleteDynamicTask`, read by the listener once the task ends.
	 */
	private BaseResponse response;
	/**
	 * Label items rebuilt from `infoData.getLabel()` whenever row 12 of the profile mode binds.
	 */
	List<MenuItem> list=new ArrayList<MenuItem>();
	InfoLabelAdapter ladapter;
	private List<String> tags2=new ArrayList<String>();
	/**
	 * Likers list re-read from the tapped post at click time, so the lookup uses the post's
	 * current data.
	 */
	List<DynamicZanData> zansClick=new ArrayList<DynamicZanData>();
	/**
	 * Holder of the row bound most recently; it is reassigned at the start of each `getView`.
	 */
	ViewHolder viewHoder = null;
	private int zhuiqiuIndex;
	
	/**
	 * `infodata` must be non-null because its count getters are read right away. `width` is stored
	 * before the image loader is built, because the third worker sizes its images from it.
	 */
	public InfoListAdapter(Activity context, List<DynamicData> datas,List<MenuItem> pDatas,List<PhotoItem> image,PersonalInfoExtraData infodata,int width,int target) {
		mContext = context;		
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
		this.pDatas = pDatas;
		this.infoData=infodata;
		this.flag=target;
		this.width=width;
		this.image=image;

		
		//不同的地方使用的时候 要换成不用的Tag
		initImageLoader();
		if(flag==1){
			initImageLoader();
		}
		// A null or empty count shows as "0"; for example a `getFavnum` of "" leaves `Favnum` as
		// "0", while "15" is shown as is.
		if (infodata.getFavnum()!=null&&!infodata.getFavnum().equals("")) {
			Favnum = infodata.getFavnum();
		}else {
			Favnum = "0";
		}
		if (infodata.getFensnum()!=null&&!infodata.getFensnum().equals("")) {
			Fensnum = infodata.getFensnum();
		}else {
			Fensnum = "0";
		}
		if (infodata.getCount()!=null&&!infodata.getCount().equals("")) {
			Count = infodata.getCount();
		}else {
			Count = "0";
		}

	}
	

	/**
	 * Switching the mode changes which backing list feeds `getCount` and `getView`; the notify
	 * call makes the list rebind every visible row in the new layout.
	 */
	public void setFlag(int i) {
		this.flag=i;
		this.notifyDataSetChanged();
	}
	/**
	 * `flag` here is a parameter that shadows the mode field. 1 sets the follow count, 2 the fan
	 * count and 3 the like count; any other value changes nothing but still refreshes the list.
	 */
	public void setState(int flag,String num) {
		if (flag==1) {
			this.Favnum=num;
		} else if (flag==2) {
			this.Fensnum=num;
		}else if (flag==3){
			this.Count=num;
		}
		this.notifyDataSetChanged();
	}

/**
 * Makes `iv_1` a square one third of the screen width, minus a fixed 35 px margin, using integer
 * division. On a 1080 px wide display, (1080 − 35) / 3 = 348, so the cell is 348×348. The view's
 * existing params object is changed in place and then returned.
 */
public ViewGroup.LayoutParams getParams1(ViewHolder vh3){
		

		
		WindowManager windowManager = mContext.getWindowManager();  
		Display display = windowManager.getDefaultDisplay(); 
		ViewGroup.LayoutParams param= vh3.iv_1.getLayoutParams();
		int w=(display.getWidth()-35)/3;
		param.width=w;
		param.height=param.width;
		
		
		return param;
	}
/**
 * Same square sizing as `getParams1`, applied to the second photo cell's own params.
 */
public ViewGroup.LayoutParams getParams2(ViewHolder vh3){
	

	
	WindowManager windowManager = mContext.getWindowManager();  
	Display display = windowManager.getDefaultDisplay(); 
	ViewGroup.LayoutParams param= vh3.iv_2.getLayoutParams();
	int w=(display.getWidth()-35)/3;
	param.width=w;
	param.height=param.width;
	
	
	return param;
}
/**
 * Same square sizing as `getParams1`, applied to the third photo cell's own params.
 */
public ViewGroup.LayoutParams getParams3(ViewHolder vh3){
	

	
	WindowManager windowManager = mContext.getWindowManager();  
	Display display = windowManager.getDefaultDisplay(); 
	ViewGroup.LayoutParams param= vh3.iv_3.getLayoutParams();
	int w=(display.getWidth()-35)/3;
	param.width=w;
	param.height=param.width;
	
	
	return param;
}
	@Override
	public int getCount() {
		
		// A mode other than 0, 1 or 2 leaves the count at 0, so the list shows no rows.
		int count=0;
		if (flag==0) {
			count =  pDatas.size();
		} else if (flag==1) {
			count = datas.size();
		} else if (flag==2) {
			count = image.size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		// For an unknown mode the caller gets a fresh plain `Object` rather than null.
		Object obj = new Object();
		if (flag==0) {
			obj=pDatas.get(position);
		} else if (flag==2) {
			obj=image.get(position);
		} else if (flag==1) {
			obj = datas.get(position);
		}
		
		return obj;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
			
	  return super.getDropDownView(position, convertView, parent);
	};


	/**
	 * The id is simply the position, so after a row is removed the ids shift down with it.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Detaching the grid adapter clears the images left in a recycled row.
	 */
	protected void resetViewHolder(ViewHolder viewHoder)
    {
		viewHoder.commit_gridview.setAdapter(null);
    }
	 /**
	  * Returns the shared cache, or null if the image loader was never set up.
	  */
	 public ImageCache getImageChache(){
			
			return imageCache;
			
		}

		/**
		 * Handles a tap on a visitor avatar. Its tag is stringified and compared with each
		 * recorded index string; with tag 2, the "2" entry matches at `j` = 2, so
		 * `visitors.get(2)` is used. A "fullData" preference equal to "1" opens that member's
		 * profile; any other value, including missing, shows the application's `moreDialog`
		 * instead.
		 */
		View.OnClickListener deleteClick = new View.OnClickListener() {
			public void onClick(View v) {
				String tags = v.getTag().toString();
        		if( v.isClickable() ){
					for(int j=0;j<visitors.size();j++){
						if(tags.equals(InfoListAdapter.this.tags.get(j))){
							if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
								Intent intent3 = new Intent(mContext, InfoActivity.class);
								intent3.putExtra("number", visitors.get(j).getMemberId());
								mContext.startActivity(intent3);
							} else  if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
								MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
							}else {
								MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
							}
						}						
					}
				}
			}

		};
        /**
         * Same lookup as `deleteClick`, but over the pursuer avatars, matching the tapped tag
         * against `tags3` and reading the member id from `zhuiqius`.
         */
        View.OnClickListener deleteClick2 = new View.OnClickListener() {
        	
			public void onClick(View v) {
				String tags = v.getTag().toString();
        		if( v.isClickable() ){
        			for(int j=0;j<zhuiqius.size();j++){
						if(tags.equals(InfoListAdapter.this.tags3.get(j))){
							if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
								Intent intent3 = new Intent(mContext, InfoActivity.class);
								intent3.putExtra("number", zhuiqius.get(j).getMemberId());
								mContext.startActivity(intent3);
							}else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
								MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
							}else {
								MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
							}
						}						
					}
				}
			}
		};

	/**
	 * Rows are recycled, so each branch sets the visibility of every section it uses as well as
	 * the ones it hides; otherwise a reused view would keep sections from whatever row it showed
	 * before.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			// Inflated without attaching (`false`), because the list view attaches the returned
			// row itself.
			convertView = mInflater.inflate(R.layout.info_list_item, parent, false);
			// 组件初始化
			viewHoder=new ViewHolder();
			viewHoder.dy_portrait=(ImageView) convertView.findViewById(R.id.dy_portrait);
			viewHoder.dy_img=(ImageView) convertView.findViewById(R.id.dy_img);
			viewHoder.dynamic_name=(TextView) convertView.findViewById(R.id.dynamic_name);
			viewHoder.dynamic_time=(TextView) convertView.findViewById(R.id.dynamic_time);
			viewHoder.dy_text1=(TextView) convertView.findViewById(R.id.dy_text1);
			viewHoder.dy_text5=(TextView) convertView.findViewById(R.id.dy_text5);
			viewHoder.dy_text51=(TextView) convertView.findViewById(R.id.dy_text51);
			viewHoder.dy_title=(TextView) convertView.findViewById(R.id.dy_title);
			viewHoder.dy_content=(TextView) convertView.findViewById(R.id.dy_content);
			viewHoder.commit_listview=(ListView) convertView.findViewById(R.id.commit_listview);
			viewHoder.commit_gridview=(ScrollerGridView) convertView.findViewById(R.id.commit_gridview);
			viewHoder.more_commit=(TextView) convertView.findViewById(R.id.more_commit);
			viewHoder.more_commit_layout=(LinearLayout) convertView.findViewById(R.id.more_commit_layout);
			viewHoder.dynamic_delete=(Button) convertView.findViewById(R.id.dynamic_delete);
			
			viewHoder.line3=(ImageView) convertView.findViewById(R.id.line3);
			viewHoder.forword_content=(TextView) convertView.findViewById(R.id.forword_content);
			viewHoder.content_layout=(LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHoder.head_comcount=(TextView) convertView.findViewById(R.id.head_comcount);
			viewHoder.line111=(ImageView) convertView.findViewById(R.id.line111);
			viewHoder.line=(ImageView) convertView.findViewById(R.id.line);
			viewHoder.imglayout=(RelativeLayout) convertView.findViewById(R.id.imglayout);
			viewHoder.head_comcount_layout=(LinearLayout) convertView.findViewById(R.id.head_comcount_layout);
			viewHoder.head_praise_layout=(LinearLayout) convertView.findViewById(R.id.head_praise_layout);
			viewHoder.head_praise=(TextView) convertView.findViewById(R.id.head_praise);
			viewHoder.dynamic_layout = (LinearLayout) convertView.findViewById(R.id.dynamic_layout);
			
			viewHoder.info_layout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
			viewHoder.info_name= (TextView) convertView.findViewById(R.id.info_name);
			viewHoder.info_text = (TextView) convertView.findViewById(R.id.info_text);
			viewHoder.iv_1=(ImageView) convertView.findViewById(R.id.iv_1);
			viewHoder.iv_2=(ImageView) convertView.findViewById(R.id.iv_2);
			viewHoder.iv_3=(ImageView) convertView.findViewById(R.id.iv_3);
			viewHoder.image_layout=(LinearLayout) convertView.findViewById(R.id.image_layout);
			viewHoder.view1 = convertView.findViewById(R.id.view1);
			viewHoder.layout_fff=(LinearLayout) convertView.findViewById(R.id.layout_fff);
			viewHoder.layout_near_comtant=(LinearLayout) convertView.findViewById(R.id.layout_near_comtant);
			viewHoder.fav_layout=(LinearLayout) convertView.findViewById(R.id.fav_layout);
			viewHoder.fan_layout=(LinearLayout) convertView.findViewById(R.id.fan_layout);
			viewHoder.praise_layout=(LinearLayout) convertView.findViewById(R.id.praise_layout);
			viewHoder.contact_text=(TextView) convertView.findViewById(R.id.contact_text);
			viewHoder.contact_text2=(TextView) convertView.findViewById(R.id.contact_text2);
			viewHoder.linearLayoutPhoto=(LinearLayout) convertView.findViewById(R.id.linearLayoutPhoto);
			viewHoder.favnum=(TextView) convertView.findViewById(R.id.favnum);
			viewHoder.fans_num=(TextView) convertView.findViewById(R.id.fans_num);
			viewHoder.praise_num=(TextView) convertView.findViewById(R.id.praise_num);
			viewHoder.look_more_btn_img=(ImageView) convertView.findViewById(R.id.look_more_btn);
			viewHoder.label_layout=(LinearLayout) convertView.findViewById(R.id.label_layout);
			viewHoder.label_gridview=(GridView) convertView.findViewById(R.id.label_gridview);
			viewHoder.zan_layout= (RelativeLayout) convertView.findViewById(R.id.zan_layout);
			viewHoder.linearLayoutPhoto2=(LinearLayout) convertView.findViewById(R.id.linearLayoutPhoto2);		
			viewHoder.look_more_btn2=(RelativeLayout)convertView.findViewById(R.id.look_more_btn2);
			viewHoder.look_more_num=(TextView) convertView.findViewById(R.id.look_more_num);
			
			viewHoder.layout_zhuiqiu_comtant=(LinearLayout) convertView.findViewById(R.id.layout_zhuiqiu_comtant);
			viewHoder.linearLayoutPhoto3=(LinearLayout) convertView.findViewById(R.id.linearLayoutPhoto3);
			viewHoder.look_more_btn_img3=(ImageView) convertView.findViewById(R.id.look_more_btn3);
			// Storing the holder on the view lets later recycles skip all these `findViewById`
			// lookups.
			convertView.setTag(viewHoder);
		} else {
			// 将缓存的视图赋给当前视图，用于实现视图复用
			viewHoder = (ViewHolder)convertView.getTag();
		}
		
		// Profile mode: only the info section is shown, and positions 0 and 12 get extra header
		// and label blocks.
		if (flag==0) {
			viewHoder.info_layout.setVisibility(View.VISIBLE);
			viewHoder.dynamic_layout.setVisibility(View.GONE);
			viewHoder.image_layout.setVisibility(View.GONE);
			// Row 0 carries the counters, the visitor strip and the pursuer strip on top of its
			// normal title and text.
			if (position==0) {
				viewHoder.view1.setVisibility(View.VISIBLE);
				viewHoder.layout_fff.setVisibility(View.VISIBLE);
				viewHoder.layout_near_comtant.setVisibility(View.VISIBLE);
				viewHoder.layout_zhuiqiu_comtant.setVisibility(View.VISIBLE);
				viewHoder.label_layout.setVisibility(View.GONE);
				viewHoder.favnum.setText(Favnum);
				viewHoder.fans_num.setText(Fensnum);
				viewHoder.praise_num.setText(Count);
				
				// The "see more" buttons open the contact list screen, telling it which list to
				// show through the "type" extra.
				viewHoder.look_more_btn_img.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent3 = new Intent(mContext,InfoContactActivity.class);
						intent3.putExtra("type", "5");
						mContext.startActivity(intent3);
					}});
				viewHoder.look_more_btn_img3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent3 = new Intent(mContext,InfoContactActivity.class);
						intent3.putExtra("type", "4");
						mContext.startActivity(intent3);
					}});
				
				// The follow, fan and like counters open their lists only when the logged-in
				// number (from preferences) equals this profile's member id after trimming; on
				// someone else's profile the taps do nothing.
				viewHoder.fav_layout.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						if (MelvoVikApplication.mPrefs.getString("number", "").equals(infoData.getMemberId().trim())) {
							Intent intent3 = new Intent(mContext,InfoContactActivity.class);
							intent3.putExtra("type", "1");
							mContext.startActivity(intent3);
						}
					}});
				viewHoder.fan_layout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (MelvoVikApplication.mPrefs.getString("number", "").equals(infoData.getMemberId().trim())) {
							Intent intent3 = new Intent(mContext,InfoContactActivity.class);
							intent3.putExtra("type", "2");
							mContext.startActivity(intent3);
						}
					}});
				viewHoder.praise_layout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (MelvoVikApplication.mPrefs.getString("number", "").equals(infoData.getMemberId().trim())) {
							Intent intent3 = new Intent(mContext,InfoContactActivity.class);
							intent3.putExtra("type", "3");
							mContext.startActivity(intent3);
						}
					}});
				// Visitor and pursuer strips are built only on the user's own profile; otherwise
				// both sections are hidden.
				if (MelvoVikApplication.mPrefs.getString("number", "").equals(infoData.getMemberId().trim())) {
					
				
					visitors=infoData.getVisitors();
					
						// With no visitors the section is hidden instead of showing an empty
						// strip. `removeAllViews` runs first so that a rebind does not add a
						// second set of avatars.
						if(visitors.size()>0){
							viewHoder.contact_text.setText("最近访客 （ "+infoData.getVisitorsCount()+" ）");
							viewHoder.linearLayoutPhoto.removeAllViews();
							menuList = new ArrayList<ImageView>(); 
							LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
			                		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
							menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;// 水平居中
							// Each avatar is a square one ninth of the passed width; with a width
							// of 1080 that is 120×120 px, inside a wrapper of the same size.
							for(visitorIndex=0;visitorIndex<visitors.size();visitorIndex++) {
								LinearLayout menuv = new LinearLayout(mContext);
								menuv.setOrientation(LinearLayout.VERTICAL);
								menuv.setLayoutParams(new ViewGroup.LayoutParams(width/9, width/9));
								menuv.setGravity(Gravity.CENTER_HORIZONTAL);//水平居中
							
								ImageView menuImg = new ImageView(mContext);  
								
								menuImg.setLayoutParams(new ViewGroup.LayoutParams(width/9, width/9));
								menuImg.setPadding(0, 5, 5, 5);
								// The tag is an `Integer` whose `toString` gives "0", "1", …,
								// which is the form that `deleteClick` compares against the
								// recorded strings.
								menuImg.setTag(visitorIndex);
								tags.add(visitorIndex+"");
								menuImg.setScaleType(ImageView.ScaleType.FIT_XY);
							 
						        menuList.add(menuImg);
						        menuv.addView(menuImg);
								// The full URL is passed directly here, so this call does not go
								// through the position-to-URL adapter that the position-based
								// loads use.
								mImageWorker.loadImage("http://files.example/uploads/head/200X200/"+visitors.get(visitorIndex).getPortrait(), menuImg);
						        viewHoder.linearLayoutPhoto.addView(menuv, menuLinerLayoutParames);
						        menuImg.setOnClickListener(deleteClick);
							}
						}else {
							viewHoder.layout_near_comtant.setVisibility(View.GONE);
						}
						
						// The pursuer strip repeats the visitor logic but tags each avatar with a
						// string and routes taps through `deleteClick2`.
						zhuiqius=infoData.getPursuers();
						
						if(zhuiqius.size()>0){
							viewHoder.contact_text2.setText("追求我的小伙伴 （ "+infoData.getPursuersCount()+" ）");
							viewHoder.linearLayoutPhoto3.removeAllViews();
							menuList2 = new ArrayList<ImageView>(); 
							LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
			                		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
							menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;// 水平居中
							for(zhuiqiuIndex=0;zhuiqiuIndex<zhuiqius.size();zhuiqiuIndex++) {
								LinearLayout menuv = new LinearLayout(mContext);
								menuv.setOrientation(LinearLayout.VERTICAL);
								menuv.setLayoutParams(new ViewGroup.LayoutParams(width/9, width/9));
								menuv.setGravity(Gravity.CENTER_HORIZONTAL);//水平居中
							
								ImageView menuImg = new ImageView(mContext);  
								
								menuImg.setLayoutParams(new ViewGroup.LayoutParams(width/9, width/9));
								menuImg.setPadding(0, 5, 5, 5);
								menuImg.setTag(zhuiqiuIndex+"");
								tags3.add(zhuiqiuIndex+"");
								menuImg.setScaleType(ImageView.ScaleType.FIT_XY);
							 
						        menuList2.add(menuImg);
						        menuv.addView(menuImg);
								mImageWorker.loadImage("http://files.example/uploads/head/200X200/"+zhuiqius.get(zhuiqiuIndex).getPortrait(), menuImg);
						        viewHoder.linearLayoutPhoto3.addView(menuv, menuLinerLayoutParames);
						        menuImg.setOnClickListener(deleteClick2);
							}
						} else {
							viewHoder.layout_zhuiqiu_comtant.setVisibility(View.GONE);
						}

				} else {
					viewHoder.layout_near_comtant.setVisibility(View.GONE);
					viewHoder.layout_zhuiqiu_comtant.setVisibility(View.GONE);
				}

			} else if (position==12) {
				viewHoder.label_layout.setVisibility(View.VISIBLE);
				viewHoder.view1.setVisibility(View.GONE);
				viewHoder.layout_fff.setVisibility(View.GONE);
				viewHoder.layout_near_comtant.setVisibility(View.GONE);
				viewHoder.layout_zhuiqiu_comtant.setVisibility(View.GONE);
				// Clearing first keeps the label list from growing on each rebind; a new
				// `InfoLabelAdapter` is then set on the grid.
				list.clear();
				if(infoData.getLabel().size()>0) {
					for (int i=0;i<infoData.getLabel().size();i++) {
						MenuItem menu=new MenuItem();
						menu.setText(infoData.getLabel().get(i));
						list.add(menu);
					}
					ladapter=new InfoLabelAdapter(mContext, list);
					viewHoder.label_gridview.setAdapter(ladapter);
					
				} else {
					viewHoder.label_layout.setVisibility(View.GONE);
					}
				
			}else {
				// Every other profile row hides all the extra blocks so that a recycled header row
				// does not carry them over.
				viewHoder.label_layout.setVisibility(View.GONE);
				viewHoder.view1.setVisibility(View.GONE);
				viewHoder.layout_fff.setVisibility(View.GONE);
				viewHoder.layout_near_comtant.setVisibility(View.GONE);
				viewHoder.layout_zhuiqiu_comtant.setVisibility(View.GONE);
			}
			// Every profile row, including 0 and 12, ends by showing its `pDatas` title and text.
			viewHoder.info_name.setText(pDatas.get(position).getToptext());
			viewHoder.info_text.setText(pDatas.get(position).getText());
			
		
		} else if (flag==2) {
			viewHoder.image_layout.setVisibility(View.VISIBLE);
			viewHoder.info_layout.setVisibility(View.GONE);
			viewHoder.dynamic_layout.setVisibility(View.GONE);
			viewHoder.iv_1.setLayoutParams(getParams1(viewHoder ));
			viewHoder.iv_2.setLayoutParams(getParams2(viewHoder ));
			viewHoder.iv_3.setLayoutParams(getParams3(viewHoder ));
			// An empty photo name skips the load for that cell; the names are appended to the
			// common upload prefix from `CommonUrl.helplove`.
			if (!image.get(position).getPhoto1().equals("")) {
				mImageWorker3.loadImage(CommonUrl.helplove+image.get(position).getPhoto1(),viewHoder.iv_1);
			}
			if (!image.get(position).getPhoto2().equals("")) {
				mImageWorker3.loadImage(CommonUrl.helplove+image.get(position).getPhoto2(),viewHoder.iv_2);
			}
			if (!image.get(position).getPhoto3().equals("")) {
				mImageWorker3.loadImage(CommonUrl.helplove+image.get(position).getPhoto3(),viewHoder.iv_3);
			}
			// The viewer receives the member's whole photo string plus an index, not just this
			// cell's image.
			viewHoder.iv_1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					String imageurl = infoData.getMemberPhotos();
					Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
					intent.putExtra("imageurl", imageurl);
					intent.putExtra("headurl", "http://files.example/uploads/helpLove/500X500/");
					intent.putExtra("position", position*3);
					mContext.startActivity(intent);
				
				}});
			viewHoder.iv_2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					String imageurl = infoData.getMemberPhotos();
					Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
					intent.putExtra("imageurl", imageurl);
					intent.putExtra("headurl", "http://files.example/uploads/helpLove/500X500/");
					intent.putExtra("position", position*3+1);
					mContext.startActivity(intent);
				
				}});
			viewHoder.iv_3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					String imageurl = infoData.getMemberPhotos();
					Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
					intent.putExtra("imageurl", imageurl);
					intent.putExtra("headurl", "http://files.example/uploads/helpLove/500X500/");
					intent.putExtra("position", position*3+2);
					mContext.startActivity(intent);
				}});
		} else if (flag==1) {
			viewHoder.info_layout.setVisibility(View.GONE);
			viewHoder.dynamic_layout.setVisibility(View.VISIBLE);
			viewHoder.image_layout.setVisibility(View.GONE);
			
			// A position-based load: the worker asks `imageThumbWorkerUrlsAdapter2` for the URL of
			// this position, which becomes the poster's portrait URL.
			mImageWorker2.loadImage(position, viewHoder.dy_portrait,5);
		
			viewHoder.dynamic_name.setText(datas.get(position).getNickname()+"");
			viewHoder.dynamic_name.getPaint().setFakeBoldText(true);
			
			viewHoder.dynamic_time.setText(Util.strToDateLong(datas.get(position).getTime()));
			viewHoder.dy_title.setText(datas.get(position).getTitle());
			viewHoder.head_comcount.setText(datas.get(position).getReviewCount()+"");
			
			viewHoder.head_praise.setText(datas.get(position).getFavorCount()+"");
			
			// A forwarded post contains "//@"; the text is split at its last occurrence, and
			// anything from "<extraData>" on is cut from the forwarded part. For example,
			// "nice//@amy: hi<extraData>…" shows "nice" as the post text and "//@amy: hi" in the
			// forward box.
			String content = datas.get(position).getContent();
			if (content.contains("//@")) {
				int start = content.lastIndexOf("//@");
				String content1 = content.substring(0, start);
				String content2 = content.substring(start, content.length());
				if (content2.contains("<extraData>")) {
					int index = content2.indexOf("<extraData>");
					content2 = content2.substring(0, index);
				}
			
				// `SetPngClickText` fills the text view as spannable text; a leading space is
				// added to both parts.
				SetPngClickText pngtext = new SetPngClickText(mContext);
				pngtext.setSpannableText(viewHoder.forword_content, " "+content2);
				viewHoder.line3.setVisibility(View.VISIBLE );
				viewHoder.forword_content.setVisibility(View.VISIBLE);
				SetPngClickText pngtext1 = new SetPngClickText(mContext);
				pngtext1.setSpannableText(viewHoder.dy_content, " "+content1);
			} else {
				SetPngClickText pngtext1 = new SetPngClickText(mContext);
				pngtext1.setSpannableText(viewHoder.dy_content, " "+datas.get(position).getContent());
				viewHoder.line3.setVisibility(View.GONE );
				viewHoder.forword_content.setVisibility(View.GONE );
			}
		
			
			// The category code picks the label string shown in `dy_text1`. Code "5" shows the two
			// other labels instead, and "6" hides the title and all labels. Codes not listed here
			// leave these views as they were.
			String  getCategory=datas.get(position).getCategory();
			if (getCategory.equals("1")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_yunmiao));
				viewHoder.dy_text1.setVisibility(View.VISIBLE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
			
			} else if (getCategory.equals("2")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_helplove));
				viewHoder.dy_text1.setVisibility(View.VISIBLE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
			
			} else if (getCategory.equals("3")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_yunmeng));
				viewHoder.dy_text1.setVisibility(View.VISIBLE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
				
			
			} else if (getCategory.equals("4")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_tastesceny));
				viewHoder.dy_text1.setVisibility(View.VISIBLE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
			
			} else if (getCategory.equals("5")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setVisibility(View.GONE);
				viewHoder.dy_text5.setVisibility(View.VISIBLE);
				viewHoder.dy_text51.setVisibility(View.VISIBLE);
			
			} else if (getCategory.equals("6")) {
				viewHoder.dy_title.setVisibility(View.GONE);
				viewHoder.dy_text1.setVisibility(View.GONE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				
			} else if (getCategory.equals("8")) {
				viewHoder.dy_title.setVisibility(View.VISIBLE);
				viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_postbar));
				viewHoder.dy_text1.setVisibility(View.VISIBLE);
				viewHoder.dy_text5.setVisibility(View.GONE);
				viewHoder.dy_text51.setVisibility(View.GONE);
			}

			// The image area stays visible for a forwarded post even without images, because the
			// forward box sits inside it.
			if ((datas.get(position).getImage()==null || datas.get(position).getImage().equals("")) && !content.contains("//@")){
				viewHoder.imglayout.setVisibility(View.GONE);
			} else {
				viewHoder.imglayout.setVisibility(View.VISIBLE);
			}
			
			// Rebuilt from this row's images below, so it only ever reflects the last bound grid
			// post.
			setImage.clear();
			// With no image string, both the grid and the single image are hidden.
			if (datas.get(position).getImage()==null || datas.get(position).getImage().equals("") ) {
				viewHoder.commit_gridview.setVisibility(View.GONE);
				viewHoder.dy_img.setVisibility(View.GONE );
			} else if(datas.get(position).getCategory().equals("6") || content.contains("//@")) {
				DynamicData dd = null;
				if (content.contains("//@")) {
					int start = content.lastIndexOf("//@");
					String forwardContent = content.substring(start, content.length());
					if (forwardContent.contains("<extraData>")) {		
						int index = forwardContent.indexOf("<extraData>");
						dd = Util.Parse(forwardContent.substring(index));
					}
				}
				final String category;
				if (dd != null) {
					category = dd.getCategory();
				} else {
					category = datas.get(position).getCategory();
				}
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE );
				
				// The image field is a comma-separated list of names; a single name without a
				// comma is used as is.
				List<String> Imgdatas=new ArrayList<String>();
				if (datas.get(position).getImage().contains(",")) {
					String[] imgs = datas.get(position).getImage().split(",");
			    	for (int i = 0; i < imgs.length; i++) {
			    		Imgdatas.add(imgs[i]);
			    		setImage.add(imgs[i]);
			    	}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
	    		
				// Column count follows the number of images, capped at 3, and the grid width
				// follows it: 3 or more images give 3 columns at `dimen_240`, 2 give 2 at
				// `dimen_160`, and 1 gives 1 at `dimen_80`. For example "a.jpg,b.jpg" gives a
				// 2-column grid.
				if (Imgdatas.size()>=3){
					viewHoder.commit_gridview.setNumColumns(3);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_240), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}else if(Imgdatas.size()==2) {
					viewHoder.commit_gridview.setNumColumns(2);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_160), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_80), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}
				
				// A new grid adapter is built on each bind; it is given the resolved category so
				// that it can build its own thumbnail URLs.
				DynamicImageGridviewAdapter imageGridviewAdapter=new DynamicImageGridviewAdapter(mContext,Imgdatas,category);
				viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
	    		// A tap passes the whole comma-joined image string, a size-specific prefix chosen
	    		// by category, and the tapped index. A category not listed leaves the prefix
	    		// empty.
	    		viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	                @Override  
	                public void onItemClick(AdapterView<?> arg0, View arg1,  
	                        int arg2, long arg3) {  
	                	
	                	String imageurl = datas.get(position).getImage();
	                	String headurl = "";
	                	if (category.equals("6")) {
	                		headurl = "http://files.example/uploads/helpLoveReview/500X500/";
						} else if (category.equals("1")) {
							headurl = "http://files.example/uploads/yunmiao/500X500/";
						} else if (category.equals("2")) {
							headurl = "http://files.example/uploads/helpLove/500X500/";
						}else if (category.equals("5")) {
							headurl = "http://files.example/uploads/merchant/500X500/";
						}else if (category.equals("8")) {
							headurl = "http://files.example/uploads/zoneArticle/300X300/";
						}
	                	Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
	                	intent.putExtra("imageurl", imageurl);
	                	intent.putExtra("headurl", headurl);
	                	intent.putExtra("position", arg2);
	                	mContext.startActivity(intent);
	                }  
	            }); 
				
			}else if(datas.get(position).getCategory().equals("8") || content.contains("//@")) {
				DynamicData dd = null;
				if (content.contains("//@")) {
					int start = content.lastIndexOf("//@");
					String forwardContent = content.substring(start, content.length());
					if (forwardContent.contains("<extraData>")) {		
						int index = forwardContent.indexOf("<extraData>");
						dd = Util.Parse(forwardContent.substring(index));
					}
				}
				final String category;
				if (dd != null) {
					category = dd.getCategory();
				} else {
					category = datas.get(position).getCategory();
				}
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE );
				
				List<String> Imgdatas=new ArrayList<String>();
				if (datas.get(position).getImage().contains(",")) {
					String[] imgs = datas.get(position).getImage().split(",");
			    	for (int i = 0; i < imgs.length; i++) {
			    		Imgdatas.add(imgs[i]);
			    		setImage.add(imgs[i]);
			    	}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
	    		
				if (Imgdatas.size()>=3){
					viewHoder.commit_gridview.setNumColumns(3);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_240), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}else if(Imgdatas.size()==2) {
					viewHoder.commit_gridview.setNumColumns(2);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_160), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_80), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}
				
				DynamicImageGridviewAdapter imageGridviewAdapter=new DynamicImageGridviewAdapter(mContext,Imgdatas,category);
	    		viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
				
				viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		                @Override  
		                public void onItemClick(AdapterView<?> arg0, View arg1,  
		                        int arg2, long arg3) {  		                	
		                	String imageurl = datas.get(position).getImage();
		                	String headurl = "";
		                	if (category.equals("8")) {
		                		headurl = "http://files.example/uploads/zoneArticle/300X300/";
							} else if (category.equals("1")) {
								headurl = "http://files.example/uploads/yunmiao/500X500/";
							} else if (category.equals("2")) {
								headurl = "http://files.example/uploads/helpLove/500X500/";
							}else if (category.equals("5")) {
								headurl = "http://files.example/uploads/merchant/500X500/";
							}else if (category.equals("6")) {
								headurl = "http://files.example/uploads/helpLoveReview/500X500/";
							}
		                	Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
		                	intent.putExtra("imageurl", imageurl);
		                	intent.putExtra("headurl", headurl);
		                	intent.putExtra("position", arg2);
		                	mContext.startActivity(intent);
		                }  
		            }); 
				
			}else if(datas.get(position).getCategory().equals("2") || content.contains("//@")) {
				DynamicData dd = null;
				if (content.contains("//@")) {
					int start = content.lastIndexOf("//@");
					String forwardContent = content.substring(start, content.length());
					if (forwardContent.contains("<extraData>")) {		
						int index = forwardContent.indexOf("<extraData>");
						dd = Util.Parse(forwardContent.substring(index));
					}
				}
				final String category;
				if (dd != null) {
					category = dd.getCategory();
				} else {
					category = datas.get(position).getCategory();
				}
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE );
				
				List<String> Imgdatas=new ArrayList<String>();
				if (datas.get(position).getImage().contains(",")) {
					String[] imgs = datas.get(position).getImage().split(",");
			    	for (int i = 0; i < imgs.length; i++) {
			    		Imgdatas.add(imgs[i]);
			    		setImage.add(imgs[i]);
			    	}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
				
				
				if (Imgdatas.size()>=3){
					viewHoder.commit_gridview.setNumColumns(3);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_240), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}else if(Imgdatas.size()==2) {
					viewHoder.commit_gridview.setNumColumns(2);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_160), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
		             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                     (int) mContext.getResources().getDimension(R.dimen.dimen_80), ViewGroup.LayoutParams.WRAP_CONTENT);
		             viewHoder.commit_gridview.setLayoutParams(layoutParams);
				}
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				
				DynamicImageGridviewAdapter imageGridviewAdapter=new DynamicImageGridviewAdapter(mContext,Imgdatas,category);
	    		viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
				
				viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		                @Override  
		                public void onItemClick(AdapterView<?> arg0, View arg1,  
		                        int arg2, long arg3) {  		                	
		                	String imageurl = datas.get(position).getImage();
		                	String headurl = "";
		                	if (category.equals("2")) {
		                		headurl = "http://files.example/uploads/helpLove/500X500/";
							} else if (category.equals("1")) {
								headurl = "http://files.example/uploads/yunmiao/500X500/";
							}else if (category.equals("6")) {
								headurl = "http://files.example/uploads/helpLoveReview/500X500/";
							}else if (category.equals("5")) {
								headurl = "http://files.example/uploads/merchant/500X500/";
							}else if (category.equals("8")) {
								headurl = "http://files.example/uploads/zoneArticle/300X300/";
							}
		                	Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
		                	intent.putExtra("imageurl", imageurl);
		                	intent.putExtra("headurl", headurl);
		                	intent.putExtra("position", arg2);
		                	mContext.startActivity(intent);
		                }  
		            }); 
				
			}else if (!content.contains("//@")) {
				viewHoder.commit_gridview.setVisibility(View.GONE);
				viewHoder.dy_img.setVisibility(View.VISIBLE );
				mImageWorker.loadImage(position, viewHoder.dy_img);
			}
			
			
			// The like icon reflects the "liked" flag: 1 shows the filled drawable and 0 the plain
			// one. Any other value keeps the icon from the previous bind.
			if (datas.get(position).getIsZan()==1) {
				viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds( R.drawable.dynamic_zan_ok, 0, 0, 0);
			}else if (datas.get(position).getIsZan()==0) {
				viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds( R.drawable.dynamic_zan, 0, 0, 0);
			}
			
			
			// The liker strip appears only when the post has a likers list and a positive like
			// count. At 8 or fewer likes the "more" button is hidden; above 8 it shows the total,
			// so 12 likes display "12".
			if(datas.get(position).getZan()!=null){
				if (datas.get(position).getFavorCount()>0) {
					viewHoder.zan_layout.setVisibility(View.VISIBLE);
					zans=datas.get(position).getZan();
					if (datas.get(position).getFavorCount()<=8) {
						viewHoder.look_more_btn2.setVisibility(View.GONE);
					} else {
						viewHoder.look_more_btn2.setVisibility(View.VISIBLE);
						viewHoder.look_more_num.setText(datas.get(position).getFavorCount()+"");
					}
					
					// Cleared before rebuilding so that recycling the row never stacks a second
					// set of liker avatars.
					viewHoder.linearLayoutPhoto2.removeAllViews();
					menuList = new ArrayList<ImageView>(); 
					LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
			                		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
					menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;// 水平居中
					// Each liker avatar is a `dimen_35` image inside a `dimen_40` wrapper with 5
					// px right padding, loaded through `mImageWorker` with an extra argument of 8.
					for(int i=0;i<zans.size();i++) {
						LinearLayout menuv = new LinearLayout(mContext);
						menuv.setOrientation(LinearLayout.VERTICAL);
					
						menuv.setLayoutParams(new ViewGroup.LayoutParams((int)mContext.getResources().getDimension(R.dimen.dimen_40), (int)mContext.getResources().getDimension(R.dimen.dimen_40)));
						menuv.setGravity(Gravity.CENTER_HORIZONTAL);//水平居中
						menuv.setPadding(0, 0, 5, 0);
					
						ImageView menuImg = new ImageView(mContext);  
						
						menuImg.setLayoutParams(new ViewGroup.LayoutParams((int)mContext.getResources().getDimension(R.dimen.dimen_35), (int)mContext.getResources().getDimension(R.dimen.dimen_35)));
						menuImg.setTag(i);
						tags2.add(i+"");
						menuImg.setScaleType(ImageView.ScaleType.FIT_XY);
					 
				        menuList.add(menuImg);
				        menuv.addView(menuImg);
						mImageWorker.loadImage("http://files.example/uploads/head/200X200/"+zans.get(i).getPortrait(), menuImg,8);
				        viewHoder.linearLayoutPhoto2.addView(menuv, menuLinerLayoutParames);
				        // Like the visitor handler, a tap compares the view's index tag with each
				        // index `j` as a string. It opens the liker's profile when the "fullData"
				        // preference is "1", and shows `moreDialog` otherwise.
				        menuImg.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								zansClick=datas.get(position).getZan();
								String  tags = v.getTag().toString();
				        		if( v.isClickable() ){
									for(int j=0;j<zansClick.size();j++){
										if(tags.equals(j+"")){
											if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
												Intent intent3 = new Intent(mContext, InfoActivity.class);
												intent3.putExtra("number", zansClick.get(j).getNumber());
												mContext.startActivity(intent3);
											}else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
												MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
											}else {
												MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
											}
										}						
									}
								}
								}
				        });
					}
					
				} else {
					viewHoder.zan_layout.setVisibility(View.GONE);
				}
				
			} else {
				viewHoder.zan_layout.setVisibility(View.GONE);
			}
			// Opens the full likers list for this post, passing its category, id and like count as
			// a string.
			viewHoder.look_more_btn2.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(mContext,DynamicZanContactActivity.class);
					intent.putExtra("cat", datas.get(position).getCategory());
					intent.putExtra("id", datas.get(position).getDataId());
					intent.putExtra("count", datas.get(position).getFavorCount()+"");
					mContext.startActivity(intent);
				}});
			
			// At most the first two comments are shown, through `subList(0, 2)`. With more than
			// two, the "more comments" bar shows the post's review count; for example 5 loaded
			// reviews give two rows and a bar with the count.
			if (datas.get(position).getReviews()!=null) {

				if (datas.get(position).getReviews().size()>0) {
					viewHoder.line111.setVisibility(View.VISIBLE);
					viewHoder.commit_listview.setVisibility(View.VISIBLE);
					List<DynamicReviewSub> reviews;
					if(datas.get(position).getReviews().size()>2){
						reviews = datas.get(position).getReviews().subList(0, 2);
						viewHoder.more_commit_layout.setVisibility(View.VISIBLE);
						viewHoder.line.setVisibility(View.VISIBLE);
						viewHoder.more_commit.setText(datas.get(position).getReviewCount()+"");
			             }else{
			            	 reviews = datas.get(position).getReviews();
			            	 viewHoder.more_commit_layout.setVisibility(View.GONE);
			            	 viewHoder.line.setVisibility(View.GONE);
			            }
					// The comment adapter also gets the poster's number.
					DynamicReviewsAdapter adapter=new DynamicReviewsAdapter(mContext,reviews,datas.get(position).getNumber());
					viewHoder.commit_listview.setAdapter(adapter);
					viewHoder.commit_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
                        @Override  
                        public void onItemClick(AdapterView<?> arg0, View arg1,  
                                int arg2, long arg3) {  
                        	// The tapped index is read from the full review list; because only the
                        	// first two rows are shown, that index always falls within it.
                        	Util.popWindow5(mContext,arg1,datas.get(position).getReviews().get(arg2).getContent());
                        } 
					 }); 
	                // The comment list sits inside a list row, so its height is set from its
	                // children to show every row without scrolling.
	                ListviewUtility.setHistoryListViewHeightBasedOnChildren(viewHoder.commit_listview);
					} else {
						
						viewHoder.line111.setVisibility(View.GONE);
						viewHoder.more_commit_layout.setVisibility(View.GONE);
						viewHoder.line.setVisibility(View.GONE);
						viewHoder.commit_listview.setVisibility(View.GONE);
					}
				} else {
					
					viewHoder.line111.setVisibility(View.GONE);
					viewHoder.more_commit_layout.setVisibility(View.GONE);
					viewHoder.line.setVisibility(View.GONE);
					viewHoder.commit_listview.setVisibility(View.GONE);
				}
			
			// "More comments" opens a screen chosen by category. Category "1" needs a cloud type,
			// and shows a data error toast without one. Category "6" reads the real category from
			// the content's `<extraData>` and opens the detail screen for a result; codes not
			// listed do nothing.
			viewHoder.more_commit_layout.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if(datas.get(position).getCategory().equals("1")){//云喵
						if(datas.get(position).getCloudType()!=null){
							Intent intent = new Intent(mContext,YunmiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("letterId", datas.get(position).getLetterId());
							bundle.putString("parentId", datas.get(position).getDataId());
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
						}
					}else if(datas.get(position).getCategory().equals("2")){//帮爱心
						Intent intent = new Intent(mContext,LoveHelpCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("HelpLoveId", datas.get(position).getDataId());
						bundle.putString("number", datas.get(position).getNumber());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("3")){//云梦
						Intent intent = new Intent(mContext,YunMengDetialActivity.class);
						intent.putExtra("SomniationId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("4")){//好地方
						Intent intent = new Intent(mContext,TasteCommitActivity.class);
						intent.putExtra("TasteSceneryId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("5")){//好店铺
						Intent intent = new Intent(mContext,MerchantCommitActivity.class);
						intent.putExtra("MerchantId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					} else if(datas.get(position).getCategory().equals("6")){
						
						String  category;
						if (datas.get(position).getContent().contains("<extraData>")) {
							String ss= datas.get(position).getContent().substring(datas.get(position).getContent().indexOf("<extraData>"));
							category=Util.Parse(ss).getCategory();
						} else {
							category= datas.get(position).getCategory();
						}
						Intent intent=new Intent(mContext,DynamicDetailActivity.class);
						intent.putExtra("id", datas.get(position).getDataId());
						intent.putExtra("category", category);
						mContext.startActivityForResult(intent, 12012);
					} else if (datas.get(position).getCategory().equals("8")) {
						Intent intent = new Intent(mContext,PostBarListDetailActivity.class);
						intent.putExtra("articleId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					}
				}
			});
			
			
			number = datas.get(position).getNumber();
			// The delete button appears only on posts whose poster number equals the logged-in
			// number.
			if(number.equals(MelvoVikApplication.mPrefs.getString("number", ""))){
				viewHoder.dynamic_delete.setVisibility(View.VISIBLE);
			}else{
				viewHoder.dynamic_delete.setVisibility(View.GONE);
			}
			viewHoder.dynamic_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    // Deletion asks for confirmation first. On confirm, the post's category, id,
				    // rid and position are written into fields before the task starts, because the
				    // task's background method and the result handler read those fields rather
				    // than taking arguments.
				    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				    builder.setMessage("确定要删除吗？");
				    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int which) {

				        	  category=datas.get(position).getCategory();
				        	  id=datas.get(position).getDataId();
				        	  rid=datas.get(position).getRid();
				        	  Index=position;
				        	  DeleteDynamicTask task = new DeleteDynamicTask();
							  task.setListener(taskListener);
							  task.execute();
				        } 
				    });
				    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int which) {

				        } 
				    });
				    builder.create().show();
				}
			});
			// The comment counter routes like "more comments" but checks login for two categories:
			// "6" requires the application's `loginsend` flag and "8" the "login" preference.
			// Otherwise `Util.Login` runs instead of opening the screen.
			viewHoder.head_comcount_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(datas.get(position).getCategory().equals("1")){
						if(datas.get(position).getCloudType()!=null){
							Intent intent = new Intent(mContext,YunmiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("letterId", datas.get(position).getLetterId());
							bundle.putString("parentId", datas.get(position).getDataId());
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
						}
					}else if(datas.get(position).getCategory().equals("2")){
						Intent intent = new Intent(mContext,LoveHelpCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("HelpLoveId", datas.get(position).getDataId());
						bundle.putString("number", datas.get(position).getNumber());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("3")){
						Intent intent = new Intent(mContext,YunMengDetialActivity.class);
						intent.putExtra("SomniationId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("4")){
						Intent intent = new Intent(mContext,TasteCommitActivity.class);
						intent.putExtra("TasteSceneryId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					}else if(datas.get(position).getCategory().equals("5")){
						Intent intent = new Intent(mContext,MerchantCommitActivity.class);
						intent.putExtra("MerchantId", datas.get(position).getDataId());
						mContext.startActivity(intent);
					
					} else if (datas.get(position).getCategory().equals("6")){
						if(MelvoVikApplication.loginsend){
							String  category;
							if (datas.get(position).getContent().contains("<extraData>")) {
								String ss= datas.get(position).getContent().substring(datas.get(position).getContent().indexOf("<extraData>"));
								category=Util.Parse(ss).getCategory();
							} else {
								category= datas.get(position).getCategory();
							}
							Intent intent=new Intent(mContext,DynamicDetailActivity.class);
							intent.putExtra("category", category);
							intent.putExtra("id", datas.get(position).getDataId());
							mContext.startActivityForResult(intent, 12012);
						}else {
							Util.Login(mContext);
						}
						
					} else if (datas.get(position).getCategory().equals("8")) {
						if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
							Intent intent = new Intent(mContext,PostbarCommitBarActivity.class);
							intent.putExtra("zoneArticleId", datas.get(position).getDataId());
							intent.putExtra("parentId", "");
							mContext.startActivityForResult(intent, 10021);					
						} else {
							Util.Login(mContext);
						}
					}
				}
				
			});
	
			// Looked up on each bind rather than cached in the holder.
			Button item_more = (Button) convertView.findViewById(R.id.item_more);
			item_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the post id, counts and position for the popup's forward and collect
					// actions. `initPopup` then builds a new popup, so the popup always belongs to
					// the post just tapped.
					id=datas.get(position).getDataId();
					headforword=datas.get(position).getForCount();
					getforword=datas.get(position).getColCount();
					indexPosition=position;
					initPopup(headforword+"",getforword+"",datas.get(position));
					// `mShowing` toggles: the first tap shows the popup, and a second tap while it
					// is open dismisses it, which resets the flag through the dismiss listener.
					if (mPopup!=null) {
						if (!mShowing) {
							// Offsets of the view's width and minus its height place the popup to
							// the right of the button, level with its top.
							mPopup.showAsDropDown(v,v.getWidth(),-v.getHeight());
						mShowing = true;
						} else {
						mPopup.dismiss();
						}
					}
				}
			});
			
			// A tap on the single image opens the zoom viewer at index 0, with a prefix by
			// category that also covers codes "3" and "4"; an unlisted category leaves the prefix
			// empty.
			viewHoder.dy_img.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					String imageurl = datas.get(position).getImage();
					String headurl = "";
					if (datas.get(position).getCategory().equals("6")) {
                		headurl = "http://files.example/uploads/helpLoveReview/500X500/";
					} else if (datas.get(position).getCategory().equals("1")) {
						headurl = "http://files.example/uploads/yunmiao/500X500/";
					} else if (datas.get(position).getCategory().equals("2")) {
						headurl = "http://files.example/uploads/helpLove/500X500/";
					}else if (datas.get(position).getCategory().equals("5")) {
						headurl = "http://files.example/uploads/merchant/500X500/";
					}else if (datas.get(position).getCategory().equals("8")) {
						headurl = "http://files.example/uploads/zoneArticle/300X300/";
					}else if (datas.get(position).getCategory().equals("3")) {
						headurl = "http://files.example/uploads/somniation/300X300/";
					}else if (datas.get(position).getCategory().equals("4")) {
						headurl = "http://files.example/uploads/tasteScenery/350X350/";
					}
				
					Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
					intent.putExtra("imageurl", imageurl);
					intent.putExtra("headurl", headurl);
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				
				}});
			// Records the row before starting the task, because `TrendsFavorTask` reads the post
			// through `indexPosition` on its background thread.
			viewHoder.head_praise_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					indexPosition=position;
					TrendsFavorTask taske = new TrendsFavorTask();
					taske.setListener(taskListener);
					taske.execute();
				}});
			
		}
		return convertView;

	}
	
	
    //=========配置PopupWindow
	private void initPopup(String forword,String get,final DynamicData data){	
		// Inflated without a parent because a `PopupWindow` hosts it, not the list row.
		View popupView = mInflater.inflate(R.layout.tab_dynamic_item_more_pop,null);
		LinearLayout fLinearLayout = (LinearLayout) popupView.findViewById(R.id.head_forword_layout);
		head_forword = (TextView) popupView.findViewById(R.id.head_forword);
		LinearLayout gLinearLayout = (LinearLayout) popupView.findViewById(R.id.head_get_layout);
		head_get = (TextView) popupView.findViewById(R.id.head_get);

		// Shows the counts captured at tap time after the fixed forward and collect labels.
		head_forword.setText("转发"+forword);
		head_get.setText("收藏"+get);
		// Forwarding copies the post's content, image, nickname and number into a serializable
		// `DynamicDetailData` and opens the forward screen with the category, cloud type and data
		// id.
		fLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicDetailData ddd = new DynamicDetailData();
				ddd.setContent(data.getContent());
				ddd.setImage(data.getImage());
				ddd.setNickName(data.getNickname());
				ddd.setNumber(data.getNumber());
				Intent intent=new Intent(mContext,DynamicTrendForwardActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", ddd);
				bundle.putString("category", data.getCategory());
				bundle.putString("other", data.getCloudType());
				bundle.putString("dataId", data.getDataId());
				intent.putExtra("code", "2");
				bundle.putString("code", "");
				setImage.clear();
				// The preview image is taken only from grid-style posts (category "6", "8", "2" or
				// forwarded content). The first comma-separated name gets a fixed prefix;
				// otherwise the "image" extra is "".
				if (data.getImage() != null && !data.getImage().equals("") && (data.getCategory().equals("6") || data.getCategory().equals("8") || data.getCategory().equals("2") || data.getContent().contains("//@"))) {
					for (String img : data.getImage().split(",")) {
						setImage.add(img);
					}
				}
				if (setImage.size() > 0) {
					bundle.putString("image", "http://files.example/uploads/helpLoveReview/300X300/" + setImage.get(0));
				} else {
					bundle.putString("image", "");
				}
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				mPopup.dismiss();
			}
		});

		gLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collect runs in the background with the `id` stored when the popup was opened,
				// and the popup closes at once without waiting for the result.
				CollectTask collectTask = new CollectTask();
				collectTask.setListener(taskListener);
				collectTask.execute();
				mPopup.dismiss();
			}
		});
		// Created non-focusable. The background drawable together with outside-touchable lets a
		// tap outside close the popup, and dismissing it clears `mShowing` so that the next "more"
		// tap shows it again.
		mPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.transparent_bg));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mShowing = false;
			}
		});
	}
	
	/**
	 * CollectTask
	 */	
	private class CollectTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			// Sends the collect request for the id stored in `id` and puts the reply in the shared
			// `baseResponse`. It always reports OK, so the listener must check that reply for null
			// and its code.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.example/?");
			baseResponse = melvovikApi.setDynamicCollect(id);
			return TaskResult.OK;
		}
	}
	
	/**
	 * DeleteDynamicTask
	 */	
	private class DeleteDynamicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			// Deletes using the `category`, `id` and `rid` fields that the confirmation handler
			// set before `execute`, and stores the reply in `response`.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			response = melvovikApi.deleteTrends(category,id,rid);
			return TaskResult.OK;
		}
	}
	
	/**
	 * All three workers share one cache whose memory part is 1/16 of the maximum heap; with a 256
	 * MB limit that is 16 MB. The first two resolve positions through the URL adapters below. The
	 * third has no adapter, so it is always given full URLs, and it decodes at `width/3` square.
	 */
	private void initImageLoader() {

        // 初始化
        ImageCache.ImageCacheParams imagecacheparams = new ImageCache.ImageCacheParams("thumbnailinfo_ada");
		// The cast applies to `maxMemory()`'s long result before the division.
		imagecacheparams.memCacheSize =  (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, imagecacheparams);
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.dynamic_image_width));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
		mImageWorker2 = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.friend_photo_width2),(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth2));
		mImageWorker2.setAdapter(imageThumbWorkerUrlsAdapter2);
		mImageWorker2.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker2.setImageCache(imageCache);
		mImageWorker3 = new ImageFetcher(mContext, width/3,width/3);
		mImageWorker3.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker3.setImageCache(imageCache);
	}

	private void setSlideMenu() {}
	
    /**
     * Profile rows for mode 0, and the profile data that supplies the counters, visitors,
     * pursuers, labels and photo string.
     */
    List<MenuItem> pDatas;
	PersonalInfoExtraData infoData;
	/**
	 * Width passed in by the caller, used for avatar sizes (width/9) and photo worker sizes
	 * (width/3) instead of the display width.
	 */
	int width;

	/**
	 * The popup is rebuilt on each "more" tap; `mShowing` records whether it is currently open.
	 */
	private PopupWindow mPopup;
	private boolean mShowing;
	/**
	 * Likers of the most recently bound post, overwritten on each bind.
	 */
	List<DynamicZanData> zans;
	// 0---信息显示，1---动态显示，2---图片显示
	int flag;
	/**
	 * Feed posts for mode 1; the URL adapters, tasks and result handler all index into this same
	 * list.
	 */
	List<DynamicData> datas;
	/**
	 * Maps a row position to the single-image URL for `mImageWorker`'s position-based loads. The
	 * prefix depends on the category, and an unlisted category returns "", for example "6".
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
			
			@Override
			public int getSize() {
				return datas.size();
			}
	
			@Override
			public Object getItem(int num) {
				String w = "";
				if (datas.get(num).getCategory().equals("1")) {
					w = "http://files.example/uploads/yunmiao/395X490/"+ datas.get(num).getImage();
				} else if (datas.get(num).getCategory().equals("3")) {
					w = "http://files.example/uploads/somniation/300X300/"+ datas.get(num).getImage();
				} else if (datas.get(num).getCategory().equals("4")) {
					// Category "4" may hold several comma-separated names; only the first is used.
					String[] Imgdatas = datas.get(num).getImage().split(",");
					w = "http://files.example/uploads/tasteScenery/350X350/"+ Imgdatas[0];
				} else if (datas.get(num).getCategory().equals("5")) {
					w = "http://files.example/uploads/merchant/300X300/" + datas.get(num).getImage();
				} else if (datas.get(num).getCategory().equals("8")) {
					w = "http://files.example/uploads/zoneArticle/300X300/" + datas.get(num).getImage();
				} else if (datas.get(num).getCategory().equals("2")) {
					w = "http://files.example/uploads/helpLove/300X300/" + datas.get(num).getImage();
				}
				return w;
			}
		};
	/**
	 * Maps a row position to the poster's portrait URL for the position-based avatar loads.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter2 = new ImageWorker.ImageWorkerAdapter() {
			
			@Override
			public Object getItem(int num) {
				return "http://files.example/uploads/head/100X100/" + datas.get(num).getPortrait();
			}
	
			@Override
			public int getSize() {
				return datas.size();
			}
		};

/**
 * TrendsFavorTask
 **/
	private class TrendsFavorTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends the like for the post at `indexPosition` and stores the reply in
			// `baseResponse`; it always reports OK, leaving failure handling to the listener.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			baseResponse = melvovikApi.trendsFavor(datas.get(indexPosition).getDataId(),datas.get(indexPosition).getCategory(),"");
			return TaskResult.OK;
		}
	}
	/**
	 * One listener for all three task types, which it tells apart with `instanceof`. `dialog`
	 * holds the progress dialog shown for like and delete; collect shows none.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		@Override
		public void onPreExecute(GenericTask task) {

			if (task instanceof TrendsFavorTask) {
				dialog = ProgressDialog.show(mContext, "顶",
						"正在处理，请等候...");
				dialog.setCancelable(true);
			}
			
			if (task instanceof DeleteDynamicTask) {
				dialog = ProgressDialog.show(mContext, "删除",
						"正在处理，请等候...");
				dialog.setCancelable(true);
			}
			
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A collect with code "200" shows the server message and sets the post's collect count
			// to the count captured when the popup opened plus one, for example 4 → 5. Any other
			// code goes to `ExceptionUtil`.
			if (task instanceof CollectTask && result == TaskResult.OK) {
				if (baseResponse != null) {
				if (baseResponse.getCode().equals("200")) {
					Toast.makeText(mContext, baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
					datas.get(indexPosition).setColCount(getforword+1);
					InfoListAdapter.this.notifyDataSetChanged();
				} else  {
					ExceptionUtil.Exception(mContext,baseResponse);
				}
			}
			}
			
			// On code "200" the post is removed at the stored `Index` and the list is redrawn;
			// other codes only close the dialog.
			if (task instanceof DeleteDynamicTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
				if (response.getCode().equals("200")) {
					datas.remove(Index);
					InfoListAdapter.this.notifyDataSetChanged();
				} 
			}
			}
			
			
			// A like with code "200" marks the post liked and adds one to its like count, for
			// example 7 → 8. Any reply's message is shown as a toast, and a null reply shows the
			// network check message.
			if (task instanceof TrendsFavorTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
				if (baseResponse.getCode().equals("200")) {
					datas.get(indexPosition).setIsZan(1);
					datas.get(indexPosition).setFavorCount(
							Integer.valueOf(datas.get(indexPosition).getFavorCount())+1);
					InfoListAdapter.this.notifyDataSetChanged();
				}
				Toast.makeText(mContext, baseResponse.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	/**
	 * Caches the row's views once per inflated row. It covers the sections of all three modes
	 * because one layout serves every mode, with the unused sections hidden.
	 */
	private static class ViewHolder {
		public ImageView look_more_btn_img3;
		public LinearLayout layout_zhuiqiu_comtant;
		public RelativeLayout look_more_btn2;
		public TextView look_more_num;
		public LinearLayout linearLayoutPhoto2;
		private RelativeLayout zan_layout;
		public GridView label_gridview;
		public LinearLayout label_layout;
		public ImageView look_more_btn_img;
		public TextView praise_num;
		public TextView fans_num;
		public TextView favnum;
		public LinearLayout linearLayoutPhoto3;
		public LinearLayout linearLayoutPhoto;
		public TextView contact_text2;
		public TextView contact_text;
		public LinearLayout praise_layout;
		public LinearLayout fan_layout;
		public LinearLayout fav_layout;
		public LinearLayout layout_near_comtant;
		public LinearLayout layout_fff;
		public View view1;
		public LinearLayout image_layout;
		public ImageView iv_1;
		public ImageView iv_2;
		public ImageView iv_3;
		public RelativeLayout info_layout;
		public TextView info_name;
		public TextView info_text;
		public LinearLayout dynamic_layout;
		private ImageView dy_portrait;
		private ImageView dy_img;
		public TextView dynamic_name,forword_content,dy_content,head_comcount,head_praise;
		public TextView dynamic_time;
		
		public TextView dy_title,dy_text1,dy_text5,dy_text51;
		public ListView commit_listview;
		public ScrollerGridView commit_gridview;
		public TextView more_commit;
		public LinearLayout more_commit_layout;
		public Button dynamic_delete;
		public ImageView line111,line3;
		public LinearLayout content_layout;
		public RelativeLayout imglayout;
		public ImageView line;
		public LinearLayout head_comcount_layout,head_praise_layout;
	}
}
