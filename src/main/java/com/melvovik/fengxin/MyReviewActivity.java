/*
 * Builds the screen where a signed-in user writes a review of one merchant: free text, four star
 * ratings, average spend per person, emoji and uploaded photos. The four rating listeners store
 * each rating as a string in a field. The emoji grid inserts bracketed face names into the text
 * box, and each picked photo is uploaded first, with its returned server name kept in a list. The
 * publish button checks every field, joins the photo names, then starts a background submit task.
 * One shared TaskListener handles the outcome of both the upload task and the submit task.
 */
package com.melvovik.fengxin;

import android.annotation.SuppressLint;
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
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.MyReviewResponse;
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

/**
 * 提交商家评论
 *
 */
public class MyReviewActivity extends YoumengBaseActivity{
	private EditText my_review_edit;//评论内容
	private EditText my_review_per;//人均消费
	private BaseResponse baseResponse;//基础reponse
	/**
	 * Filled by SumitReviewTask in the background and read by the shared listener once that task
	 * finishes.
	 */
	private MyReviewResponse data;
	/**
	 * Filled by UploadPhotoTask; it stays null when the upload call yields no response, and the
	 * listener then shows a network toast.
	 */
	private UploadifyResponse response;
	private TextView generalScore_text;//总体评分等级
	private TextView tasteScore_text;//口味评分等级
	private TextView environmentScore_text;//环境评分等级
	private TextView serviceScore_text;//服务评分等级
	private RatingBar generalScore_rating;//总体评分条
	private RatingBar tasteScore_rating;//口味评分条
	private RatingBar environmentScore_rating;//环境评分条
	private RatingBar serviceScore_rating;//服务评分条
	private Button review_publish_btn;//提交按钮
	/**
	 * The six strings below stay empty until their field or bar is first filled, and the publish
	 * check relies on that empty value to spot a missing entry.
	 */
	private String reviewText = "";//评论内容
	private String perCapita = "";//人均消费
	private	String generalScore = "";//总体评分
	private	String tasteScore = "";//口味评分
	private	String environmentScore = "";//环境评分
	private	String serviceScore="";//服务评分
	private ImageButton commit_face_btn;//表情按钮
	private ImageButton commit_camera_btn;//照相机按钮
	private JazzyViewPager faceViewPager;
	private LinearLayout faceLinearLayout;//表情面板
	private CirclePageIndicator indicator;
	/**
	 * Same order as faceNames, so one index picks both the drawable and the name of an emoji.
	 */
	private Integer [] faceIds = MelvoVikApplication.getInstance().getFaceIds();//表情id集合
	private int currentPage = 0;
	/**
	 * Tracks whether the emoji panel is shown, so the emoji button can toggle it and a touch on
	 * the text box can reset it.
	 */
	private boolean isFaceShow = false;
	private InputMethodManager imm;
	private String merchantId;//商家id
	private LinearLayout linearLayoutPhoto;
	/**
	 * Local file that the camera writes to, or that a gallery picture is rewritten to.
	 * UploadPhotoTask uploads whatever file this names, and it is deleted after a successful
	 * upload.
	 */
	private String imagePath;//照片路径
	private PopupWindow popupWindow;
	private String image = "";//返回图片路径
	/**
	 * imgs, tags and layouts are parallel lists: entry i in each belongs to the same uploaded
	 * photo. They must be added to and removed from together.
	 */
	private List<String> imgs = new ArrayList<String>();//返回上传后图片路径集合 
	private List<String> tags = new ArrayList<String>();//标志集合
	/**
	 * Only ever grows, so every delete badge gets a tag that is not reused, even after other
	 * photos are removed.
	 */
	private int tagSeq = 0;//标志序号
	private String setImg = "";//提交到后台的名字
	private List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private ImageResizer mImageWorker;
	private ImageCache imageCache = null;
	private LinearLayout img_layout;
	private ScrollView scrollview;
	private Context mContext ;
	/**
	 * 返回上一个页面
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(View view)
	{
		this.finish();
	}
	
	/**
	 * findViewById must run first, because setListener and initFacePage dereference the views it
	 * assigns. The launching intent must carry extras holding merchantId.
	 */
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		this.setContentView(R.layout.my_review);
		merchantId= this.getIntent().getExtras().getString("merchantId");
		mContext = this;
		findViewById();
		setListener();
		initImageLoader();
		initFacePage();
	}
	
	/**
	 * Indexed by the same emoji number as faceIds; both come from the application instance when
	 * the activity is constructed.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();//表情名字集合
	
	/**
	 * 查找视图控件
	 */
	private void findViewById()
	{
		my_review_edit = (EditText)this.findViewById(R.id.my_review_edit);;//评论内容
		my_review_per = (EditText)this.findViewById(R.id.my_review_per);;//人均消费
		generalScore_text = (TextView) this.findViewById(R.id.generalScore_text);;//总体评分等级
		tasteScore_text = (TextView) this.findViewById(R.id.tasteScore_text);//口味评分等级
		environmentScore_text = (TextView) this.findViewById(R.id.environmentScore_text);//环境评分等级
		serviceScore_text = (TextView) this.findViewById(R.id.serviceScore_text);//服务评分等级

		generalScore_rating = (RatingBar) this.findViewById(R.id.generalScore_rating);//总体评分条
		tasteScore_rating = (RatingBar) this.findViewById(R.id.tasteScore_rating);//口味评分条
		environmentScore_rating = (RatingBar) this.findViewById(R.id.environmentScore_rating);;//环境评分条
		serviceScore_rating = (RatingBar) this.findViewById(R.id.serviceScore_rating);;//服务评分条

		review_publish_btn = (Button) this.findViewById(R.id.review_publish_btn);//提交按钮
		faceLinearLayout = (LinearLayout) this.findViewById(R.id.face_ll);//表情面板
		faceViewPager = (JazzyViewPager) this.findViewById(R.id.face_pager);
		indicator= (CirclePageIndicator) this.findViewById(R.id.indicator);
		imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		
		commit_face_btn = (ImageButton) this.findViewById(R.id.commit_face_btn);
		commit_camera_btn =(ImageButton) this.findViewById(R.id.commit_camera_btn);
		linearLayoutPhoto =(LinearLayout)this.findViewById(R.id.linearLayoutPhoto);
		img_layout =(LinearLayout) this.findViewById(R.id.img_layout);
		scrollview =(ScrollView) this.findViewById(R.id.scrollview);
	}
	
	/**
	 * 设定事件监听
	 */
	private void setListener()
	{
		 // A rating is stored as its float text, so 3 stars becomes "3.0". The label is hidden at
		 // 0 stars and shown otherwise.
		 generalScore_rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		 {
			 public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				 generalScore = rating+"";
				 System.out.println(generalScore);
				 if(rating>0)
					 generalScore_text.setVisibility(View.VISIBLE);
				 else
					 generalScore_text.setVisibility(View.GONE);
				 generalScore_text.setText("总体"+gradeRatingBar(rating));
			 }
		 });
		 
		 tasteScore_rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		 {
			 public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				 tasteScore = rating+"";
				 if(rating>0)
					 tasteScore_text.setVisibility(View.VISIBLE);
				 else
					 tasteScore_text.setVisibility(View.GONE);
				 tasteScore_text.setText("口味"+gradeRatingBar(rating));
			 }
		 });
		 
		 environmentScore_rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		 {
			 public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				 environmentScore = rating+"";
				 if(rating>0)
					 environmentScore_text.setVisibility(View.VISIBLE);
				 else
					 environmentScore_text.setVisibility(View.GONE);
				 environmentScore_text.setText("环境"+gradeRatingBar(rating));
			 }
		 });
		 
		 serviceScore_rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		 {
			 public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				 serviceScore = rating+"";
				 if(rating>0)
					 serviceScore_text.setVisibility(View.VISIBLE);
				 else
					 serviceScore_text.setVisibility(View.GONE);
				 serviceScore_text.setText("服务"+gradeRatingBar(rating));
			 }
		 });
		 
		 review_publish_btn.setOnClickListener(new OnClickListener()
		 {
			 public void onClick(View arg0) { 
				 // Only a stored "login" flag of true allows submitting; otherwise the user is
				 // sent to log in.
				 if( MelvoVikApplication.mPrefs.getBoolean("login",false) ){					 
					 reviewText = my_review_edit.getText().toString();
					 perCapita = my_review_per.getText().toString();
					 // The checks run in screen order, and the first missing field shows its toast
					 // and stops the submit.
					 if( reviewText.equals("")){
						 Toast.makeText(MyReviewActivity.this, "说说您对这家店的评价吧！", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if( generalScore.trim().equals("")){
						 Toast.makeText(MyReviewActivity.this, "您给多少总体评分啊？", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if( tasteScore.trim().equals("")){
						 Toast.makeText(MyReviewActivity.this, "您给多少口味评分啊？", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if( environmentScore.trim().equals("")){
						 Toast.makeText(MyReviewActivity.this, "您给多少环境评分啊？", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if( serviceScore.trim().equals("")){
						 Toast.makeText(MyReviewActivity.this, "您给多少服务评分啊？", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 if( perCapita.equals("")){
						 Toast.makeText(MyReviewActivity.this, "这里人均大概多少钱呢？", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 // Each name is put in front of the text built so far, which reverses the
					 // order. For imgs [a, b, c] the loop gives "c,b,a," and the substring step
					 // removes the trailing comma to give "c,b,a". When there are no photos,
					 // setImg stays empty.
					 setImg = "";
					 for(int k = 0 ;k<imgs.size();k++)
					 {
						setImg =imgs.get(k)+","+setImg;
					 }
					 if(!setImg.equals(""))
					 {
						 setImg = setImg.substring(0, setImg.length()-1);
					 }
					 SumitReview();
				 }
				 else
				 {
					 Util.Login(MyReviewActivity.this);
				 }
			 } 
		 });
		 
		 commit_camera_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Hides the soft keyboard so the photo-source popup is not covered.
				imm.hideSoftInputFromWindow(commit_camera_btn.getWindowToken(), 0);
				 btnUploadPicture(commit_camera_btn);
			}
			 
		 });
		 
		commit_face_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opening the panel first hides the keyboard and pauses briefly before showing the
				// emoji panel; a second press just hides the panel.
				if(!isFaceShow)// 没有显示表情面板，点击隐藏键盘，显示表情键盘
				{
					imm.hideSoftInputFromWindow(my_review_edit.getWindowToken(), 0); // 强制隐藏键盘
	
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				}
				else//否则隐藏表情面板
				{
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		
		my_review_edit.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				// Touching the text box closes the emoji panel. Returning false lets the EditText
				// still take the touch and show its keyboard.
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}

		});
	}
	
	/**
	 * 评分结果对应的文字描述
	 * @param rating
	 * @return
	 */
	private String gradeRatingBar(float rating)
	{
		String text = "";
		if(rating==1)
			text = "不满意";
		else if(rating==2)
			text = "一般";
		else if(rating==3)
			text = "挺好";
		else if(rating==4)
			text = "非常好";
		else if(rating==5)
			text = "超赞";
		
		return text;
	}
	
	/**
	 * 评论和提交内容
	 */
	private void SumitReview()
	{
		// Uses the same listener as photo uploads; onPostExecute tells the two tasks apart by
		// their class.
		SumitReviewTask mReviewTaskTask =new SumitReviewTask();
		mReviewTaskTask.setListener(listener);
		mReviewTaskTask.execute();
	}

	/**
	 * Sends the field values as they are when the task runs and stores the reply in data. It
	 * always reports OK, so the listener reads data without checking the result.
	 */
	private class SumitReviewTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) { 
			MelvovikApi api = new MelvovikApi(MyReviewActivity.this,
					"http://www.reviewsite.example/?");
			data = api.sumitReview(
					environmentScore,
					generalScore,
					merchantId,
					perCapita,
					reviewText,
					serviceScore,
					tasteScore,setImg);
			return TaskResult.OK;
		} 
	}

	View.OnClickListener deleteClick =  new View.OnClickListener(){
		/**
		 * 点击事件，删除图片
		 */
		@Override
		public void onClick(View view) {
			// The badge's tag is matched against tags to find the index, and that index is dropped
			// from all three parallel lists and from the photo row.
			String tagStr= view.getTag().toString();
			if(view.isClickable())
			{
				for(int i = 0 ;i<imgs.size();i++)
				{
					if(tagStr.equals(tags.get(i)))
					{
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
	 * Adds one thumbnail for the photo named in image, which the caller must set first. It also
	 * adds a delete badge in the thumbnail's top-right corner, tagged with the next tagSeq value,
	 * and records the layout in layouts.
	 */
	private void AddImage()
	{
		LinearLayout.LayoutParams manageLp = new LinearLayout.LayoutParams(-2,-2,1);
		manageLp.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		 //参数：View.LayoutParams(宽，高) 
		ImageView imageView = new ImageView(this); 
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.upload_width),(int) getResources().getDimension(R.dimen.upload_width))); //imageView的布局参数 
		imageView.setPadding(10, 10, 10, 10); 
		imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		layout.addView(imageView);
		
		ImageView imageDelete = new ImageView(this); 
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
		// -1 is RelativeLayout.TRUE, which pins the badge to the right edge.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1); 
		imageDelete.setTag(tagSeq+"");
		tags.add((tagSeq++)+"");
		imageDelete.setPadding(5, 5, 5, 5); 
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		
		layout.addView(imageDelete, lp1);
        
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, manageLp);
		
		// Loads the server's 300X300 copy of the uploaded picture into the thumbnail through the
		// cache set up in initImageLoader.
		mImageWorker.loadImage("http://file.reviewsite.example/uploads/merchant/300X300/" + image, imageView);
		
	}
	 
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_commita");
		// Memory class is in megabytes, so for example 48 gives 1024*1024*48/3 = 16,777,216 bytes
		// of memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3; // Set memory cache to 1/3 app
		
		// Asks for thumbnails decoded at the same upload_width square used by AddImage's
		// ImageView.
		mImageWorker = new ImageFetcher(mContext, (int) getResources().getDimension(R.dimen.upload_width),(int) getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Builds four fixed emoji pages and starts with the panel hidden. The indicator's page
	 * listener keeps currentPage in step with the pager, so grid clicks can compute the emoji
	 * index.
	 */
	private void initFacePage()
	{
		

		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++)
		{
			lv.add(getGridView(i));
		}

		FacePageAdeapter adapter = new FacePageAdeapter(lv,faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { //对于导航的事件监听  

            @Override  
            public void onPageScrollStateChanged(int arg0) {  
            	  
            }  
  
            @Override  
            public void onPageScrolled(int arg0, float arg1, int arg2) {  
            } 
  
            @Override  
            public void onPageSelected(int position) {  
            	currentPage = position;
            }
		});
	}
	
	
	/**
	 * 表情页的gridview
	 * 
	 * @param i
	 * @return
	 */
	private GridView getGridView(final int i)
	{
		GridView gv = new GridView(this);
		// Seven columns per emoji page.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this,i));
		// Consumes ACTION_MOVE, so the grid itself never scrolls.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The cell at index NUM acts as backspace. If the character before the cursor is
				// "]" and a "[" comes earlier, the whole bracketed token is removed. For text
				// "ab[smile]" with the cursor at 9, lastIndexOf("[", 8) is 2, so characters 2 to 9
				// are deleted. Otherwise one character is removed, and at position 0 nothing
				// happens.
				if (position == MelvoVikApplication.NUM)// 每一页最后一格，放一个删除按钮
				{
					int selection = my_review_edit.getSelectionStart();
					String text = my_review_edit.getText().toString();
					if (selection > 0)
					{
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0)
						{
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							my_review_edit.getText().delete(start, end);
							return;
						}
						my_review_edit.getText().delete(selection - 1, selection);
					}
				}
				else// 每一页的最后一格之外，显示表情
				{
					// Each page holds NUM emoji, so page 2, cell 3 maps to index 2*NUM+3 in
					// faceNames and faceIds.
					int count = currentPage * MelvoVikApplication.NUM + position;
					// 生成SpannableString对象，才能设置Span

					SpannableString ss = new SpannableString("["+ faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE); //以基准线为准
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					my_review_edit.getEditableText().insert(my_review_edit.getSelectionStart(), ss);
					my_review_edit.postInvalidate();
				}
			}
		});
		return gv;
	}
	
	// 禁止GridView滚动
	private View.OnTouchListener forbidenScroll()
	{
		return new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * 上传照片管理
	 * @param view
	 */
	@SuppressLint("SdCardPath") 
	public void btnUploadPicture(View view) {
		
		// Without external storage only a toast is shown. Otherwise the folders are prepared and a
		// popup offers the camera or the gallery.
		boolean isSdExit = Util.isSDCardReady();
		if (isSdExit) { 
			String smybasedir = Environment.getExternalStorageDirectory()
					.getPath() + "/"+ "myfengxin";
			File smybasedirfile = new File( smybasedir );
			if (!smybasedirfile.exists()) {
				// mkdir creates one level only, so the parent folder must be made before images.
				smybasedirfile.mkdir();
			}
			String scapturedir = Environment.getExternalStorageDirectory()
			.getPath() + "/"+ "myfengxin/images";
			File scapturefile = new File( scapturedir );
			if (!scapturefile.exists()) {
				scapturefile.mkdir();
			}
			
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable( getResources().getDrawable(
					R.drawable.window_pop_bg_250) ); // 设置PopupWindow的背景
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置PopupWindow显示在底部
			
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			
			camera.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					
					// A timestamped file name; the camera app is told through EXTRA_OUTPUT to
					// write its photo there.
					imagePath = Environment.getExternalStorageDirectory().getPath()
							+ "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
								imagePath)));
						// Request code 10001 selects the camera branch in onActivityResult.
						startActivityForResult(intent, 10001);
					} else {
						 
						Toast.makeText(mContext,getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
				
			});
			garrely.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// The gallery result is not this file. onActivityResult decodes the chosen
					// picture and writes it to this path before uploading.
					imagePath = Environment.getExternalStorageDirectory().getPath()
							+ "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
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
		}
		else{
			 
			Toast.makeText(mContext,"SD卡不存在，请检查你的sd卡",
					Toast.LENGTH_SHORT).show();
		}
	} 
	
	/**
	 * Both branches end with a file at imagePath and start UploadPhotoTask with the shared
	 * listener. Cancelled or failed picks do nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);   
		if (10001 == requestCode && resultCode == RESULT_OK) {
			if (imagePath != null) {
				 
				Display display = getWindowManager().getDefaultDisplay();
				// Compresses the camera file in place, using the screen size, before it is
				// uploaded.
				Util.compressImage(imagePath, 100,display);
				UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.setListener(listener);
				uploadPhotoTask.execute();
			}
		}
		else if(resultCode == RESULT_OK && requestCode == 10004 && data != null)  
		{      
				
				Uri uri = data.getData();
				// Decodes the picked image, with 600 passed as the size limit; a null bitmap ends
				// the flow without an upload.
				Bitmap bitmap = Util.getBitpMap(this,uri,600);
				if (bitmap!=null) {
					Matrix matrix = new Matrix();  
					// Rotation is read only for content: URIs, which are first resolved to a file
					// path; other URIs keep the identity matrix.
					if (uri.toString().startsWith("content:")) {
						String path = Util.getFilePath(this, uri);  
						/* 根据图片路径读取旋转角度 */
						matrix.setRotate(Util.readPictureDegree(path));  
					}  
					Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// Writes the rotated bitmap to imagePath, so the upload reads the corrected
					// picture.
					Util.writeToFile(imagePath, saveBitmap, 100);
					bitmap.recycle();
					UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
					uploadPhotoTask.setListener(listener);
					uploadPhotoTask.execute();

				}
		}
	}
	
	/**
	 * Uploads the file at imagePath under the "merchant" category and leaves the reply, or null,
	 * in response.
	 */
	private class UploadPhotoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) { 

			MelvovikApi api = new MelvovikApi(MyReviewActivity.this.mContext,
					"http://www.reviewsite.example/member/registerJson");
			response = api.uploadify(imagePath,"merchant");
			return TaskResult.OK;
		} 
	}
	
	private TaskListener listener = new TaskListener(){
		ProgressDialog dialog;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// A progress dialog is created only for uploads; the submit task shows none.
			if (task instanceof UploadPhotoTask){
				 
				dialog = ProgressDialog.show(MyReviewActivity.this.mContext, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof SumitReviewTask) {
				// A code of "200" counts as success. The server message is shown either way, and
				// only success closes the screen.
				if (data.getCode().equals("200")) {
					
					Toast.makeText(MyReviewActivity.this,data.getMessage(),
							Toast.LENGTH_LONG).show();
					// Sets result code 21320 for the calling activity before finishing.
					MyReviewActivity.this.setResult(21320);
					finish();
				}
				else {
					
					Toast.makeText(MyReviewActivity.this,
							data.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			
			if (task instanceof UploadPhotoTask){
				if(result == TaskResult.OK)
				{
					// Dismisses the dialog created in onPreExecute for this upload.
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {

							// On success the local file is no longer needed and is deleted. The
							// returned name is then recorded.
							Util.deleteFile(imagePath);
							
							image = response.getExtraData().getSrc();
							img_layout.setVisibility(View.VISIBLE);
							// Only a non-empty name is appended to imgs and shown; AddImage reads
							// the image field just set here.
							if(image != null && !image.equals(""))
							{
								imgs.add(image);
								AddImage();
							}
						} else {
							image = "";
							Toast.makeText(mContext,
									response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(mContext,"请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
		
	};
}
