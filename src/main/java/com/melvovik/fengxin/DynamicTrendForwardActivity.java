/*
 * Builds a screen that reposts an existing post, passed in as a DynamicDetailData extra, with the
 * user's own words and optional sharing to social platforms. onCreate reads the intent extras and
 * binds the views. It sets up the Umeng share controller, the image cache, the quoted text, the
 * image grid, the click listeners and the emoji pager, in that order. Pressing commit joins the
 * typed text, the quoted text and an extraData XML tail into the shared content field.
 * DailyTrendPublicCommitTask then posts it in the background, and taskListener reads the shared
 * baseResponse field. On a 200 code and with sync checked, the listener shares to each selected
 * platform, and ShareTrackTask reports successful Sina or QZone shares.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicDetailData;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.ToForwordXmL;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicImageGridviewAdapter;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述:动态转发 功能：实现日常动态的转发
 */
public class DynamicTrendForwardActivity extends YoumengBaseActivity {
	private Context mContext;
	private InputMethodManager imm; 
	private EditText shuruscad;
	/**
	 * Full text sent to the server, built in the commit click handler; onPostExecute later cuts
	 * the extraData tail off it to get the text to share.
	 */
	private String content = "";
	private Button commit_btn;
	/**
	 * Parsed from the extraData of a post that was itself a forward; when present, its category
	 * replaces the intent's category in initContent.
	 */
	DynamicData dynamicData;
	RelativeLayout content_layout;
	ImageView line3;
	private RelativeLayout rl_xinlang;
	private RelativeLayout rl_pengyouquan;
	private RelativeLayout rl_qq_zone;
	DynamicImageGridviewAdapter imageGridviewAdapter;
	DynamicDetailData data;
	TextView forword_content;
	//返回按钮
	public void btnClickReturnBeforeActivity(View view) {
			finish();
	}
	/**
	 * faceNames and faceIds are parallel arrays; the same index gives a face's bracketed name and
	 * its drawable resource.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	/**
	 * Index of the emoji page last selected, kept up to date by the indicator listener and used to
	 * turn a grid cell into a face index.
	 */
	private int currentPage = 0; // 表情页
	private boolean isFaceShow=false;
	private ScrollerGridView commit_gridview;
	private BaseResponse baseResponse;
	private JazzyViewPager faceViewPager;
	private CirclePageIndicator indicator;
	private LinearLayout faceLinearLayout;
	private ImageButton commit_face_btn;
	private String category;
	private String dataId;
	private String other;
	/**
	 * Image reference used when sharing; when it is empty, the no-image share variants are used
	 * instead.
	 */
	private String getImage = "";
	private String code;
	private PopupWindow popupWindow;
	private ImageResizer mImageWorker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic_trend_forward);
		mContext = this;
		// Every required value comes from the extras bundle, so starting this activity without
		// extras, or without a "code" extra, fails here.
		data = (DynamicDetailData) getIntent().getExtras().getSerializable("data");
		category = getIntent().getExtras().getString("category");
		dataId= getIntent().getExtras().getString("dataId");
		other= getIntent().getExtras().getString("other");
		getImage = getIntent().getExtras().getString("image");
		code = getIntent().getExtras().getString("code");
		// Each branch leaves getImage holding the "image" extra, which was already read above.
		if (code.equals("1")) {
			
		}else if (code.equals("2")) {
			getImage = getIntent().getExtras().getString("image");
		}else if (code.equals("3")) {
			getImage = getIntent().getExtras().getString("image");
		}
		// Order matters: views must exist before listeners attach, and the share controller must
		// exist before the listeners can call oauth. initContent may replace category before
		// initImage hands it to the grid adapter.
		findViewById();
		SSlShare();
		initImageLoader();
		initContent();
		initImage();
		setListener();
		initFacePage();
	}

	/**
	 * Binds every view and attaches the sync checkbox listener, so it must run before any other
	 * init step touches a view.
	 */
	private void findViewById(){
		commit_gridview = (ScrollerGridView) findViewById(R.id.commit_gridview);
		content_layout = (RelativeLayout) findViewById(R.id.content_layout);
		line3 = (ImageView) findViewById(R.id.line3);
		forword_content = (TextView) findViewById(R.id.forword_content);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		shuruscad = (EditText) findViewById(R.id.commit_edit);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		cb_btn = (CheckBox) findViewById(R.id.cb_btn);
		// The checkbox only toggles isCheck, which decides whether any platform share runs after a
		// successful post.
		cb_btn.setOnCheckedChangeListener(listener); 
		rl_xinlang = (RelativeLayout)findViewById(R.id.rl_xinlang);
		rl_pengyouquan = (RelativeLayout)findViewById(R.id.rl_pengyouquan);
		rl_qq_zone =  (RelativeLayout)findViewById(R.id.rl_qq_zone);
		iv_1 = (ImageView) findViewById(R.id.check_1);
		iv_2 = (ImageView) findViewById(R.id.check_2);
		iv_3 = (ImageView) findViewById(R.id.check_3);
	}
	
	/**
	 * Holds the XML tail appended to the forwarded content; it is either kept from a quoted
	 * forward in initContent or built once on the first commit.
	 */
	private String extraData="";
	private String place = "";
	private String device = "";
	private void setListener(){
		commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Built only when initContent found no extraData in the quoted post, so a forward
				// of a forward keeps the inner post's original tail.
				if (extraData.equals("")) {
					ToForwordXmL forwordXmL = new ToForwordXmL(category,dataId,other);
					 extraData = forwordXmL.toXML();
				}
				// Layout of the posted text is typed text, "//", quoted text, then the XML tail.
				// For example, "nice" plus "@bob(7):hi" plus tail X gives "nice//@bob(7):hi"
				// followed by X.
				content = shuruscad.getText().toString().trim()+"//"+forword_content.getText().toString().trim()+extraData;
				if (!content.equals("")) {
				// Posting needs the "login" flag in prefs; without it the user is sent to login
				// and nothing is posted.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
				place = MelvoVikApplication.mPrefs.getString("city", "");
				// Device string is "Android-" followed by the brand and model joined with a dash.
				device = "Android-"+Build.BRAND+ "-"+Build.MODEL;
				DailyTrendPublicCommitTask commitTask = new DailyTrendPublicCommitTask();
				commitTask.setListener(taskListener);
				commitTask.execute();
				}else {
					Util.Login(mContext);
				}
				}else {
					Toast.makeText(mContext, "请您输入内容，再点OK", Toast.LENGTH_SHORT).show();
				}
			}
		});
		commit_face_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the emoji panel hides the soft keyboard first, then waits 80 ms on the
				// UI thread before making the panel visible.
				if(!isFaceShow){
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(),0);
			        try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        faceLinearLayout.setVisibility(View.VISIBLE);
			        isFaceShow = true;
				}else{
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});

		// Touching the edit box always closes the emoji panel; returning false lets the EditText
		// still handle the touch and show its keyboard.
		shuruscad.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow=false;
				return false;
			}
		});

		rl_xinlang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the account is not yet authorized, the first tap starts OAuth, and oauth's
				// callback marks the platform selected. Once authorized, later taps toggle the
				// selection and its check icon.
				if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA)) {
					oauth(SHARE_MEDIA.SINA);
				} else {
					if (!OnClick_xinlang) {
						OnClick_xinlang = true;
						iv_1.setImageResource(R.drawable.check_true);
					}else { 
						OnClick_xinlang = false;
						iv_1.setImageResource(R.drawable.check_false);
					}
				}
				
			}
		});
		rl_qq_zone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.QZONE)) {
					oauth(SHARE_MEDIA.QZONE);
				} else {
					if (!OnClick_qqzone) {
						OnClick_qqzone = true;
						iv_3.setImageResource(R.drawable.check_true);
					}else {
						OnClick_qqzone = false;
						iv_3.setImageResource(R.drawable.check_false);
					}		
				}
			}
		});
		// The third option needs no authorization step and simply toggles its flag and icon.
		rl_pengyouquan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!OnClick_pengyouquan) {
					OnClick_pengyouquan = true;
					iv_2.setImageResource(R.drawable.check_true);
				}else {
					OnClick_pengyouquan = false;
					iv_2.setImageResource(R.drawable.check_false);
				}
			}
		});
	}

	private void initContent(){
		// A quoted post that is itself a forward is split at its last "//@". The part before it
		// goes into the edit box as a new "//@nick(number):" prefix, and the part after it,
		// starting from "@", becomes the quoted text.
		if (data.getContent().contains("//@")) {
			String content2 = data.getContent().substring(0, data.getContent().lastIndexOf("//@"));
			// The +2 skips only the two slashes. For example, "hi//@bob(7):yo<extraData>…" gives
			// content2 "hi" and content3 "@bob(7):yo<extraData>…", and content3 is then cut down
			// to "@bob(7):yo".
			String content3 = data.getContent().substring(data.getContent().lastIndexOf("//@")+2, data.getContent().length());
			if (content3.contains("<extraData>")) {
				extraData =  content3.substring( content3.indexOf("<extraData>"));
				dynamicData = Util.Parse(extraData);
				content3 = content3.substring(0, content3.indexOf("<extraData>"));
			}
			if (dynamicData != null) {
				category = dynamicData.getCategory();
			}
			SetPngText pngtext1 = new SetPngText(mContext);
			// SetPngText renders the text with face images; the leading space separates the quote
			// from what comes before it.
			pngtext1.setSpannableText(forword_content, " "+content3);
			shuruscad.setText("//@"+data.getNickName()+"("+data.getNumber()+"):"+content2);
		}else {
			// A plain post is quoted whole, prefixed with "@nick(number):", and the edit box stays
			// empty.
			String content1 = "@"+data.getNickName()+"("+data.getNumber()+"):"+data.getContent();
			SetPngText pngtext1 = new SetPngText(mContext);
			pngtext1.setSpannableText(forword_content, " "+content1);
		}
	}
 
	private void initImage(){
		// The image grid appears only when the post has an image string, which may hold several
		// references separated by commas.
		if (!data.getImage().equals("")) {
			commit_gridview.setVisibility(View.VISIBLE);
			List<String> Imgdatas = new ArrayList<String>();
			if (data.getImage().contains(",")) {
				String imgs [] = data.getImage().split(",");
				for (int i = 0; i < imgs.length; i++) {
					Imgdatas.add(imgs[i]);
				}
			}else {
				Imgdatas.add(data.getImage());
			}
		
		// Category can come from the intent or from the parsed extraData, and the adapter receives
		// whichever initContent left in place.
		imageGridviewAdapter = new DynamicImageGridviewAdapter(mContext, Imgdatas,category);
		commit_gridview.setAdapter(imageGridviewAdapter);
		commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				String imageurl="";
				// Rebuilds the comma list by prefixing each entry with "," and then dropping the
				// first character. For example, "a,b" gives ",a,b" and then "a,b".
				if (data.getImage().contains(",")) {
					String imgs [] = data.getImage().split(",");
					for (int i = 0; i < imgs.length; i++) {
						imageurl +=","+imgs[i];
					}
					imageurl=imageurl.trim();
					imageurl=imageurl.substring(1,imageurl.length());
				}else {
					
					imageurl=data.getImage();
				}
			Intent intent = new Intent(mContext, ImageViewZoomActivity.class);
			intent.putExtra("imageurl", imageurl);
			intent.putExtra("headurl", "http://files.example/uploads/helpLoveReview/500X500/");
			// The tapped cell's index is passed along so the zoom screen opens on that image.
			intent.putExtra("position", arg2);
			mContext.startActivity(intent);
			}
		});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	/**
	 * 初始化表情的view
	 */
	private void initFacePage(){
		List<View> lv = new ArrayList<View>();
        // Builds four emoji pages, each a grid backed by FaceAdapter for page index i.
        for( int i = 0; i < 4; i++ )
            lv.add(getGridView(i));
        FacePageAdeapter adapter=new FacePageAdeapter(lv,faceViewPager);
        faceViewPager.setAdapter(adapter);
        faceViewPager.setCurrentItem(currentPage);
        
        indicator.setViewPager(faceViewPager);
        adapter.notifyDataSetChanged();
        // The emoji panel starts hidden; only the face button shows it.
        faceLinearLayout.setVisibility(View.GONE);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    			@Override
    			public void onPageSelected(int arg0) {
    				// Tracking the selected page is what lets getGridView map a cell index to the
    				// right face.
    				currentPage=arg0;
    			}

    			@Override
    			public void onPageScrolled(int arg0,float arg1,int arg2){
    			}

    			@Override
    			public void onPageScrollStateChanged(int arg0) {
    			}
    		}
    );
}

	/**
	 * 创建表情的GridView
	 * @param i
	 * @return
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		// Seven columns per page; the grid's own scrolling is blocked by forbidenScroll below.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell at position NUM acts as the delete key; every other cell inserts a
				// face.
				if( arg2 == MelvoVikApplication.NUM ){
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					if (selection > 0){
						// The character before the cursor is checked. When it is "]", the whole
						// "[name]" token is removed back to the nearest "[" before it. Otherwise
						// one character is deleted.
						String text2 = text.substring(selection -1, selection);
						if ("]".equals(text2)) {
							// When no "[" comes before the cursor, start is -1, and only the "]"
							// itself is deleted.
							int start = text.lastIndexOf("[", selection -1);
							int end = selection;
							shuruscad.getText().delete(start < 0 ? selection -1 : start , end);
						} else {
							shuruscad.getText().delete(selection -1, selection);
						}
					}
				}else{
					// The face index is page times NUM plus the cell position, so cell 3 on page 1
					// maps to index NUM + 3. This relies on currentPage matching the page the
					// tapped grid sits on.
					int count = currentPage * MelvoVikApplication.NUM+ arg2;
					SpannableString ss = new SpannableString("[" + faceNames[count]+ "]");
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
					// The image span covers the whole "[name]" text, so the edit box shows the
					// face while the text keeps the bracketed name that the delete key looks for.
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserts at the cursor rather than appending, so faces can go in mid-text.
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
				// Consuming only ACTION_MOVE stops the grid from scrolling on drag, while taps
				// still reach the item click listener.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	private String imagePath;
	/**
	 * 上传图片的点击事件
	 * 
	 * @param view
	 */
	public void btnUploadPicture(final View view){
		// Creates the myfengxin and myfengxin/images folders one level at a time, since mkdir does
		// not create missing parents.
		if (Util.isSDCardReady()) {
		File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/myfengxin");
		if(!dirFile.exists()){
			dirFile.mkdir();
		}
		
		File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images");
		if(!imgFile.exists()){
			imgFile.mkdir();
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.capture_pop, null);  
		popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    popupWindow.setContentView(contentView);  
	    popupWindow.setFocusable(true);  
	    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_pop_bg_250));  
	    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);  
	    popupWindow.setOutsideTouchable(true);  
	    popupWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);
	    Button camera = (Button) contentView.findViewById(R.id.camera);
	    Button garrely = (Button) contentView.findViewById(R.id.garrely);
	    camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss(); 
				// Each capture gets a file named by the current time in milliseconds, and the
				// camera app is told to write there under request code 10001.
				imagePath =  Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
				boolean doesHaveCamera = getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA);
				if (doesHaveCamera) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(imagePath)));
					startActivityForResult(intent,10001);
				} else {
					// The toast is shown when the device reports no camera feature.
					Toast.makeText(mContext,getString(R.string.selectcameraapp_none),Toast.LENGTH_LONG).show();
				}
			}
		});
	    garrely.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePath =  Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
				popupWindow.dismiss(); 
				Intent intent = new Intent();

				intent.setType("image/*");

				intent.setAction(Intent.ACTION_GET_CONTENT);

				startActivityForResult(intent, 10004);
				
				
			}
		});
		
		} else {

			Toast.makeText(mContext,"SD卡不存在，请检查你的sd卡",Toast.LENGTH_SHORT).show();
		}
	}
			
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed straight to the superclass, and nothing here reads imagePath or the
		// returned picture.
		super.onActivityResult(requestCode, resultCode, data);
	}

	


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 初始化图片加载器及其缓存
	 */
	private void initImageLoader() {

		// 初始化缓存参数对象
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailp_commita");
		// The memory cache gets a third of the memory class, counted in megabytes. For example, a
		// memory class of 48 gives 1024 * 1024 * 48 / 3 = 16 MB.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		
		// Thumbnails are requested as squares, with upload_width used for both width and height.
		mImageWorker = new ImageFetcher(mContext,(int)getResources().getDimension(R.dimen.upload_width),(int)getResources().getDimension(R.dimen.upload_width));

		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		// The cache is kept in a field next to the fetcher that uses it.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	private ImageCache imageCache = null;
	private String mNumber;
	private String mType;
	/**
	 * Always empty here and sent as the parent argument of the post call.
	 */
	private String parent = "";
	/**
	 * 描述:提交转发的动态
	 */
	private class DailyTrendPublicCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(
					mContext , null);

				// The post reuses the quoted post's image string and the intent's dataId, together
				// with the place and device values set just before execute().
				baseResponse = api.setMemberDailyTrend(content,
						data.getImage(),parent, dataId,place,device);
			
			// Always reports OK; the server's verdict is carried only in baseResponse.getCode().
			return TaskResult.OK;
		}

	}
	private UMSocialService controller;
	private CheckBox cb_btn;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	/**
	 * Selection flags for the three share targets. Each is set by a tap or by a successful OAuth
	 * callback, and each is read once after a successful post.
	 */
	private Boolean OnClick_xinlang = false;
	private Boolean OnClick_pengyouquan = false;
	private Boolean OnClick_qqzone = false;
	/**
	 * Mirrors the sync checkbox and starts true, so sharing to selected platforms is on until the
	 * box is unchecked.
	 */
	private Boolean isCheck = true;
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				isCheck = true;
			}else {
				isCheck = false;
			}		
		}
	};
	/**
	 * One listener serves both tasks and tells them apart with instanceof, because both write the
	 * same baseResponse field.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof DailyTrendPublicCommitTask) {
				// The progress dialog is created only for the post task, and the post branch of
				// onPostExecute dismisses it.
				dialog = ProgressDialog.show(mContext, "转发", "正在处理，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A share-tracking reply is only checked for errors; a non-200 code goes to
			// ExceptionUtil.
			if (task instanceof ShareTrackTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) { 
						if (!baseResponse.getCode().equals("200")) {
							ExceptionUtil.Exception(mContext, baseResponse);
						}
					}
				}
			}
			if (task instanceof DailyTrendPublicCommitTask) {
				if (result == TaskResult.OK) {
					// The dialog is dismissed only on an OK result, which the post task always
					// returns.
					dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							if (isCheck) {
								// Removes the XML tail from the end of the posted text to get what
								// is shared. For example, "nice//@bob(7):hi" followed by tail X
								// loses X's length and leaves "nice//@bob(7):hi".
								String content = DynamicTrendForwardActivity.this.content.substring(0, DynamicTrendForwardActivity.this.content.length() - extraData.length());
								// A non-empty getImage picks the image-bearing share methods;
								// otherwise the text-only variants are used.
								if (!getImage.equals("")) {
									if (OnClick_pengyouquan) {
										String url = "www.share-site.example";
										shareToWeiXinCircle(content, url, getImage);
									}
									if (OnClick_xinlang) {
										share(SHARE_MEDIA.SINA, content,
												getImage, MelvoVikApplication.mPrefs
														.getString("number", ""),
												"ACTION_HELPLOVE_SHARE");
									}
									if (OnClick_qqzone) {
										share(SHARE_MEDIA.QZONE, content,
												getImage, MelvoVikApplication.mPrefs
														.getString("number", ""),
												"ACTION_HELPLOVE_SHARE");
									}
								} else {
									//不带图片的分享 
									if (OnClick_pengyouquan) {
										String url = "www.share-site.example";
										shareToWeiXinCircleNoImage(content, url);
									}
									if (OnClick_xinlang) {
										shareNoImage(SHARE_MEDIA.SINA, content, MelvoVikApplication.mPrefs
												.getString("number", ""),
												"ACTION_HELPLOVE_SHARE");
									}
									if (OnClick_qqzone) {
										shareNoImage(SHARE_MEDIA.QZONE, content, MelvoVikApplication.mPrefs
												.getString("number", ""),"ACTION_HELPLOVE_SHARE");
									}
								}
							}
							// Sina and QZone shares call setResult and finish from their own
							// completion callbacks. The activity finishes here only when neither
							// of them runs, because neither is selected or sync is off.
							if (!isCheck || !(OnClick_qqzone || OnClick_xinlang)) {
								setResult(10002);
								finish();
							}
							// The keyboard is hidden whether the activity is finishing here or
							// waiting for a share callback.
							imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
						} else {
							// A non-200 post leaves the activity open and passes the response to
							// ExceptionUtil.
							ExceptionUtil.Exception(mContext, baseResponse);
						}
					}
				}
			}
		
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * 描述:初始化友盟分享服务
	 */
	private void SSlShare() {
		// The "com.umeng.share" descriptor selects the controller instance that share,
		// shareNoImage, oauth and the WeChat circle methods all use.
		controller = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		controller.setGlobalConfig(getSocialConfig(mContext));
	}
	/**
	 * Static set of weak references to every config built by getSocialConfig, shared by all
	 * instances of this activity.
	 */
	private static final Set<WeakReference<SocializeConfig>> wCigs = new HashSet<WeakReference<SocializeConfig>>();

	@SuppressWarnings("rawtypes")
	private static final SocializeConfig getSocialConfig(Context context) {
		// Fills the library's config with five platforms, QZONE, SINA, TENCENT, RENREN and DOUBAN,
		// in that order.
		SocializeConfig config = SocializeConfig.getSocializeConfig();
		WeakReference<SocializeConfig> ref = new WeakReference<SocializeConfig>(
				config);
		wCigs.add(ref);
		List<SHARE_MEDIA> supportMedias = new ArrayList<SHARE_MEDIA>();
		supportMedias.add(SHARE_MEDIA.QZONE);
		supportMedias.add(SHARE_MEDIA.SINA);
		supportMedias.add(SHARE_MEDIA.TENCENT);
		supportMedias.add(SHARE_MEDIA.RENREN);
		supportMedias.add(SHARE_MEDIA.DOUBAN);
		config.setPlatforms(supportMedias.toArray(new SHARE_MEDIA[supportMedias
				.size()]));
		return config;
	};

	/**
	 * Shares text plus an image reference directly to one platform. On completion, whatever the
	 * result, it sets result 10002 and finishes. On code 200 it records number and type and starts
	 * ShareTrackTask.
	 */
	private void share(final SHARE_MEDIA testMedia, final String content,
			final String url, final String number, final String type) {
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, url));
		controller.directShare(mContext, testMedia,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						setResult(10002);
						finish();
						// Code -101 adds a "not authorized" note to the failure toast; any other
						// non-200 code shows the bare code.
						if (eCode == 200) {
							if (testMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
								Toast.makeText(mContext, "分享成功.",
										Toast.LENGTH_SHORT).show();
							}
							// mNumber and mType are fields, so ShareTrackTask reads whichever
							// values the most recent successful share wrote.
							mNumber = number;
							mType = type;
							ShareTrackTask shareTrackTask = new ShareTrackTask();
							shareTrackTask.setListener(taskListener);
							shareTrackTask.execute();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Reports a completed share with mNumber and mType in the background, and leaves the reply in
	 * baseResponse for taskListener.
	 */
	private class ShareTrackTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.sharetrack(mNumber, mType);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Same as share without the image. It starts share tracking only when the "login" pref flag is
	 * set.
	 */
	private void shareNoImage(final SHARE_MEDIA testMedia, final String content,  final String number, final String type) {
		    controller.setShareContent(content);
			controller.directShare(mContext, testMedia,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							setResult(10002);
							finish();
							if (eCode == 200) {
								if (testMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
									Toast.makeText(mContext, "分享成功.",
											Toast.LENGTH_SHORT).show();
								}
								if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
								mNumber = number;
								mType = type;
								ShareTrackTask shareTrackTask = new ShareTrackTask();
								shareTrackTask.setListener(taskListener);
								shareTrackTask.execute();
							}} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
	}
	
	/**
	 * Registers the WeChat and WeChat-circle platforms with the app ID and content URL, then
	 * shares text only. Unlike share, its callback neither sets a result nor finishes the
	 * activity.
	 */
	private void shareToWeiXinCircleNoImage(String content, String url) {
		String appID = "YOUR_WEIXIN_APP_ID";
		String contentUrl = url;
		controller.getConfig().supportWXPlatform(mContext, appID, contentUrl);
		controller.getConfig().supportWXCirclePlatform(mContext, appID, contentUrl);
		controller.setShareContent(content);
		controller.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT)
							.show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Image variant of the circle share; it also only shows a toast on completion and does not
	 * finish the activity.
	 */
	private void shareToWeiXinCircle(String content, String url,
			String image) {
		String appID = "YOUR_WEIXIN_APP_ID";
		String contentUrl = url;
		controller.getConfig().supportWXPlatform(mContext, appID, contentUrl);
		controller.getConfig().supportWXCirclePlatform(mContext, appID, contentUrl);

		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, image));
		controller.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT)
							.show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 描述:授权
	 */
	public void oauth(final SHARE_MEDIA testMedia) {
		// Runs the library's OAuth flow for one platform. Success requires a non-empty "uid" in
		// the returned bundle and selects that platform's flag and icon. Any other outcome clears
		// them.
		controller.doOauthVerify(mContext,testMedia, new SocializeListeners.UMAuthListener() {
			 
			@Override
			public void onStart(SHARE_MEDIA platform) {
				System.out.println("开始授权.-0-------------");
			
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			
				
				
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(mContext, "授权成功.", Toast.LENGTH_SHORT).show();
					System.out.println("授权成功.-0-------------");
					if (testMedia == SHARE_MEDIA.SINA) {
						OnClick_xinlang = true;
						iv_1.setImageResource(R.drawable.check_true);
					} else if (testMedia == SHARE_MEDIA.QZONE) {
						OnClick_qqzone = true;
						iv_3.setImageResource(R.drawable.check_true);
					}
				}else {
					Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
					System.out.println("授权失败.-0-------------");
					if (testMedia == SHARE_MEDIA.SINA) {
						OnClick_xinlang = false;
						iv_1.setImageResource(R.drawable.check_false);
					} else if (testMedia == SHARE_MEDIA.QZONE) {
						OnClick_qqzone = false;
						iv_3.setImageResource(R.drawable.check_false);
					}
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				System.out.println("终止授权.-0-------------");
			
				
			}
		});
	}
}
