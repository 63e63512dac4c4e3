/*
 * Shows one forum post with its paged replies. onCreate reads the article id from the launching
 * Intent, builds the image loaders and starts a fetch of page 1; the shared task listener turns
 * each finished fetch into UI updates. The first successful response fills a list header with the
 * post body, images and like count and attaches the reply adapter. Later page changes from the
 * previous, next and go buttons refill the adapter's backing list in place. Every fetch task
 * writes the single response field, which the listener reads when the task ends, so page, shu and
 * flag must be set before a task starts. Returning from the reply screen either retries the first
 * load or jumps to the last page, and onDestroy recycles cached bitmaps.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleDetailData;
import com.melvovik.data.ArticleDetailHead;
import com.melvovik.data.ArticleDetailResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarDetailListAdapter;

import java.util.Date;
import java.util.List;

/**
 *帖子详情Activity
 */
public class PostBarListDetailActivity extends YoumengBaseActivity {

	/**
	 * Inflater kept for the dialog shown when another member's avatar is tapped.
	 */
	protected LayoutInflater mInflater;
	private Context mContext;
	private ListView postbar_detail_listview;
	RelativeLayout head;
	private TextView postbar_head_favcount;
	/**
	 * Latest article-detail result; written by each fetch task's background step and read in
	 * onPostExecute, so only one fetch result is held at a time.
	 */
	private ArticleDetailResponse response;
	/**
	 * Result of the like request, read by the listener once ZanArticleTask ends.
	 */
	private BaseResponse baseResponse;
	/**
	 * Handed to the adapter in setData1; page changes clear and refill this same list rather than
	 * replacing it, so the adapter keeps seeing the current page.
	 */
	List<ArticleDetailData> datas;
	private String articleId;
	/**
	 * Header post from the first successful load; setData1, the like handler and clear all read
	 * it.
	 */
	private ArticleDetailHead headData;
	/**
	 * Page number shown in nowpage; starts at 1, and the buttons keep it within 1..totalpage.
	 */
	private int shu=1;
	/**
	 * Last number parsed from the jump box.
	 */
	private int ru=1;
	GetArticleTask getArticleTask;
	GetArticleTask1 articleTask1;
	GetArticleMoreTask getArticleMoreTask;
	/**
	 * Refreshed from every successful page response, so the next button's upper bound follows the
	 * server.
	 */
	private int totalpage;
	PostBarDetailListAdapter adapter1;//列表适配器
	private TextView nowpage,tolpage;
	/**
	 * Page requested by GetArticleMoreTask; copied from shu just before that task starts.
	 */
	private int page;//跳转页
	private boolean flag=false;//是否发表评论后直接跳到最后一页
	private Button post_publish_commit_btn;
	private Button left_btn,right_btn;//上下页，
	private Button go_btn;//确定
	private EditText shuru;
	/**
	 * Loop index used by setImg; click handlers read each image's position from its tag instead.
	 */
	private int i;
	/**
	 * Comma-joined names of the header images, passed to the zoom screen.
	 */
	private String imageurl="";//点击图片传过去的所有图片Url
	ImageCache imageCache;
	/**
	 * mImageWorker loads the header avatar and mImageWorker1 the header post images; both share
	 * imageCache.
	 */
	private ImageResizer mImageWorker,mImageWorker1;
	int itemWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_detail);
		mContext = this;
		mInflater = LayoutInflater.from(this);
		//获取屏幕的宽度
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		itemWidth = dm.widthPixels;
		initImageLoader();
		articleId=getIntent().getStringExtra("articleId");
		findViewById();
		setListener();
		// First fetch of page 1; the header and adapter are built only when it returns code 200.
		getArticleTask=new GetArticleTask();
		getArticleTask.setListener(taskListener);
		getArticleTask.execute();
	}

	private void findViewById() {
		postbar_detail_listview=(ListView)findViewById(R.id.postbar_detail_listview);
		post_publish_commit_btn=(Button)findViewById(R.id.post_publish_commit_btn);
		left_btn=(Button)findViewById(R.id.left_btn);
		right_btn=(Button)findViewById(R.id.right_btn);
		go_btn=(Button)findViewById(R.id.go_btn);
		nowpage=(TextView)findViewById(R.id.nowpage);
		tolpage=(TextView)findViewById(R.id.tolpage);
		shuru=(EditText)findViewById(R.id.shuru);
	}

	private void setListener() {
		// A logged-in user opens the reply screen with an empty parent id, so the reply targets
		// the post itself; the result returns to onActivityResult under request code 10021.
		post_publish_commit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {//是否已经登录
					Intent intent=new Intent(PostBarListDetailActivity.this,PostbarCommitBarActivity.class);
					intent.putExtra("zoneArticleId", articleId);
					intent.putExtra("parentId", "");//父id为空
					startActivityForResult(intent, 10021);
				}else {//如果未登录，跳到登录界面
					Util.Login(PostBarListDetailActivity.this);
				}
			}
		});

		/**
		 * 判断上下页以及跳页
		 */
		left_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous page. Reaching page 1 uses GetArticleTask1, which shows the header post
				// again and disables this button; any other page hides the header and uses
				// GetArticleMoreTask. For example, shu 3 goes to 2 and fetches page 2.
				if (shu>1) {
					shu--;
					if (shu==1) {
						nowpage.setText(shu+"");
						page=shu;
						//获取文章的评论列表
						left_btn.setEnabled(false);
						left_btn.setBackgroundResource(R.drawable.page_up_false);
						// A new task starts only if the last one isn't running; otherwise the
						// click changes shu and the label without a fetch.
						if (articleTask1 == null || articleTask1.getStatus() != AsyncTask.Status.RUNNING) {
							articleTask1 = new GetArticleTask1();
							articleTask1.setListener(taskListener);
							articleTask1.execute();
						}
					}else{
						head.setVisibility(View.GONE);
						nowpage.setText(shu+"");
						page=shu;
						if (getArticleMoreTask == null || getArticleMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
							// Clearing flag makes the loaded page scroll to its top.
							flag=false;
							getArticleMoreTask = new GetArticleMoreTask();
							getArticleMoreTask.setListener(taskListener);
							getArticleMoreTask.execute();
						}
					}
				}
			}
		});
		
		right_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing on the last page; for example, shu 4 with totalpage 4 is ignored.
				if (shu<totalpage) {
					// Leaving page 1, so the previous button becomes usable again.
					left_btn.setEnabled(true);
					left_btn.setBackgroundResource(R.drawable.page_up_bg);
					shu++;
					head.setVisibility(View.GONE);
					nowpage.setText(shu+"");
					page=shu;
					flag=false;
					//获取文章的评论列表
					if (getArticleMoreTask == null || getArticleMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						getArticleMoreTask = new GetArticleMoreTask();
						getArticleMoreTask.setListener(taskListener);
						getArticleMoreTask.execute();
					}
				}
			}
		});
		
		go_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty box and a number outside 1..totalpage each only show a toast; for
				// example, with totalpage 5, input 7 is refused and input 1 takes the page-1 path.
				if (!shuru.getText().toString().equals("")) {
					ru=Integer.parseInt(shuru.getText().toString());
					if (ru<=totalpage&&ru>0) {
						// Page 1 goes through GetArticleTask1 so the header post is shown with it.
						if (ru==1) {
							shu=ru;
							nowpage.setText(shu+"");
							page=shu;
							//获取文章的评论列表
							if (articleTask1 == null || articleTask1.getStatus() != AsyncTask.Status.RUNNING) {
								articleTask1 = new GetArticleTask1();
								articleTask1.setListener(taskListener);
								articleTask1.execute();
							}
						}else{
							head.setVisibility(View.GONE);
							shu=ru;
							nowpage.setText(shu+"");
							page=shu;
							if (getArticleMoreTask == null || getArticleMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
								flag=false;
								getArticleMoreTask = new GetArticleMoreTask();
								getArticleMoreTask.setListener(taskListener);
								getArticleMoreTask.execute();
							}
						}
					}else{
						Toast.makeText(PostBarListDetailActivity.this, "输入有误！请重新输入", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PostBarListDetailActivity.this, "请先输入", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 给帖子详情Listview设值
	 */
	private void setData1() {
		// Builds the header row once from headData and attaches the adapter; runs only after the
		// first successful GetArticleTask. addHeaderView precedes setAdapter below, which older
		// ListView versions require.
		View view=getLayoutInflater().inflate(R.layout.postbar_detail_head_item, null);
		postbar_detail_listview.addHeaderView(view);
		// Kept in a field so later page changes can hide or show the header post.
		head=(RelativeLayout)view.findViewById(R.id.head);
		ImageView postbar_head_user_img=(ImageView)view.findViewById(R.id.postbar_head_user_img);
		postbar_head_user_img.setFocusable(true);
		postbar_head_user_img.requestFocus();
		TextView postbar_head_user_name=(TextView)view.findViewById(R.id.postbar_head_user_name);
		TextView postbar_head_detail_time=(TextView)view.findViewById(R.id.postbar_head_detail_time);
		TextView postbar_head_detail_content=(TextView)view.findViewById(R.id.postbar_head_detail_content);
		TextView postbar_head_detail_title=(TextView)view.findViewById(R.id.postbar_head_detail_title);
		TextPaint tp = postbar_head_detail_title.getPaint(); 
		tp.setFakeBoldText(true);//设置加粗
		TextView loushu1=(TextView)view.findViewById(R.id.loushu1);
		LinearLayout postbar_head_detail_img_layout=(LinearLayout)view.findViewById(R.id.postbar_head_detail_img_layout);
		postbar_head_favcount=(TextView)view.findViewById(R.id.postbar_head_favcount);
		TextView postbar_head_comcount=(TextView)view.findViewById(R.id.postbar_head_comcount);
		postbar_head_user_name.setText(headData.getNickName());
		loushu1.setText("1楼");
		// A logged-in tap runs ZanArticleTask; the listener then updates this view's icon and
		// count.
		postbar_head_favcount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {//是否已经登录
					ZanArticleTask zanArticleTask=new ZanArticleTask();
					zanArticleTask.setListener(taskListener);
					zanArticleTask.execute();
				}else {//如果未登录，跳到登录界面
					Util.Login(PostBarListDetailActivity.this);
				}
			}
		});
		
		postbar_head_comcount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {//是否已经登录
					Intent intent=new Intent(PostBarListDetailActivity.this,PostbarCommitBarActivity.class);
					intent.putExtra("zoneArticleId", articleId);
					intent.putExtra("parentId", "");//父id为空
					startActivityForResult(intent, 10021);
				}else {//如果未登录，跳到登录界面
					Util.Login(PostBarListDetailActivity.this);
				}			}
		});
		// When the first two "-" fields from Util.strTimeToData are both "0", the third field is
		// shown followed by 分钟前. Otherwise the hours or days field is shown.
		if (headData.getCreateTime()!=null) {
			// Fields are days, hours, minutes: "0-3-12" shows 3小时前, "2-5-0" shows 2天前 and "0-0-7"
			// shows 7分钟前.
			long now=System.currentTimeMillis();
			Date date1=new Date(now);
			String time=Util.strTimeToData(headData.getCreateTime(), date1);
			String[] split = time.split("-");
			if (split[0].equals("0")) {
				if (split[1].equals("0")) {
					postbar_head_detail_time.setText(split[2]+"分钟前");
				}else{
					postbar_head_detail_time.setText(split[1]+"小时前");
				}
			}else{
				postbar_head_detail_time.setText(split[0]+"天前");
			}
		}else{
			postbar_head_detail_time.setText("");
		}
		/**
		 * 点击头像进入详情
		 */
		postbar_head_user_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The poster's own id opens the personal page; for others, a stored fullData of
				// "1" opens their profile, and any other value shows the dialog.
				if (headData.getMemberId().equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
					Intent intent = new Intent(mContext,PersonalInfoActivity.class);
					mContext.startActivity(intent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					Intent intent = new Intent(mContext,UserInfoActivity.class);
					intent.putExtra("number", headData.getMemberId());
					mContext.startActivity(intent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
					MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
				}else{
					MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
				}
			}
		});
		
		// Only "1" sets the pressed heart; "0" or any other value keeps the layout's default icon.
		if (!headData.getIsZan().equals("0")) {
			if (headData.getIsZan().equals("1")) {
				postbar_head_favcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xin_press,0,0,0);
			}
		}
		postbar_head_detail_content.setText(headData.getContent());
		postbar_head_detail_title.setText(headData.getTitle());
		postbar_head_favcount.setText(headData.getZanCount());
		postbar_head_comcount.setText(headData.getPingCount());
		// The key uses the 100X100 path, the same one clear() looks up to recycle the avatar.
		mImageWorker.loadImage("http://files.example/uploads/head/100X100/"+headData.getPortrait(), postbar_head_user_img);
		
		
		// With no images the image row is hidden rather than left empty.
		if(headData.getImages() != null && headData.getImages().size()>0){
			setImg(postbar_head_detail_img_layout,headData.getImages());
		}else{
			postbar_head_detail_img_layout.setVisibility(View.GONE);
		}
		
		// The adapter receives datas itself, so later in-place refills show through
		// notifyDataSetChanged.
		adapter1=new PostBarDetailListAdapter(this, datas, articleId);
		postbar_detail_listview.setAdapter(adapter1);
		adapter1.setPageBasic();
	}
	
	/**
	 * 设置图片
	 * @param postbar_user_img_layout
	 * @param imgs
	 */
	private void setImg(LinearLayout postbar_user_img_layout,
						List<String> imgs) {
		// Builds the list for the zoom screen: ["a","b"] gives ",a,b", then substring(1) drops the
		// leading comma to give "a,b".
		for (int j = 0; j < imgs.size(); j++) {
			imageurl=imageurl+","+imgs.get(j);
		}
		imageurl=imageurl.trim();
		imageurl=imageurl.substring(1, imageurl.length());
		// Each ImageView is tagged with its index so a click reads its own position, since i has
		// moved past the end by then.
		for (i = 0; i < imgs.size(); i++) {
			ImageView img = new ImageView(mContext);
			img.setScaleType(ScaleType.CENTER_CROP);
			// 设置参数
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutparams.setMargins(0, (int)getResources().getDimension(R.dimen.post_detail_head_photo_distance), 0,(int)getResources().getDimension(R.dimen.post_detail_head_photo_distance));
			img.setLayoutParams(layoutparams);
			img.setPadding(2, 5, 2, 5);
			img.setTag(i);
			// Loaded through mImageWorker1, sized to two thirds of the screen width by 200.
			mImageWorker1.loadImage("http://files.example/uploads/zoneArticle/300X300/"+imgs.get(i), img);
			
			postbar_user_img_layout.addView(img);
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(PostBarListDetailActivity.this, ImageViewZoomActivity.class);
					intent.putExtra("imageurl", imageurl);
					intent.putExtra("headurl", "http://files.example/uploads/zoneArticle/300X300/");
					intent.putExtra("position", Integer.valueOf(v.getTag().toString()));
					startActivity(intent);
				}
			});
		}
	}

	private void initImageLoader() {
		// One cache serves both loaders; its memory part is an eighth of the maximum heap, e.g. 16
		// MB for a 128 MB heap.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailPostBarListDetail");
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8; // Set memory cache to 1/8 of app memory
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
		
		// Integer division comes first: width 1000 gives 333 * 2 = 666 pixels.
		mImageWorker1=new ImageFetcher(mContext, itemWidth/3*2, 200);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setImageCache(imageCache);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Request 10021 with result 10210 but no adapter means the first load never succeeded, so
		// the whole article is fetched again instead of a page.
		if (requestCode==10021&&resultCode==10210&&adapter1==null) {//首次加载失败，重新加载
			if (getArticleTask.getStatus() != AsyncTask.Status.RUNNING) {
				getArticleTask=new GetArticleTask();
				getArticleTask.setListener(taskListener);
				getArticleTask.execute();
			}
		}else if (requestCode==10021&&resultCode==10210) {//跳到最后一页
			flag=true;
			shu=totalpage;
			if (shu!=1) {
				left_btn.setEnabled(true);
				left_btn.setBackgroundResource(R.drawable.page_up_bg);
			}
			nowpage.setText(shu+"");
			page=shu;
			// If a page fetch is already running, no new one starts and the method returns here.
			if (getArticleMoreTask != null  && getArticleMoreTask.getStatus() == AsyncTask.Status.RUNNING) 
				return;
			getArticleMoreTask = new GetArticleMoreTask();
			getArticleMoreTask.setListener(taskListener);
			getArticleMoreTask.execute();
		}
		//编辑回复返回后重新加载数据
		if (requestCode==10011&&resultCode==10210) {
			if (shu!=1) {
				left_btn.setEnabled(true);
				left_btn.setBackgroundResource(R.drawable.page_up_bg);
			}
			nowpage.setText(shu+"");
			page=shu;
			if (getArticleMoreTask != null  && getArticleMoreTask.getStatus() == AsyncTask.Status.RUNNING) 
				return;
			getArticleMoreTask = new GetArticleMoreTask();
			getArticleMoreTask.setListener(taskListener);
			getArticleMoreTask.execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 返回按钮事件
	 * 
	 * @param v
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles reply images and 50X50 avatars found in the adapter's cache, then the header images
	 * and 100X100 avatar in this screen's cache, and clears both caches. Lookup keys repeat the
	 * prefixes used when loading, so the same bitmaps are found.
	 */
	private void clear() {
		ImageCache imageCache1;
		// Reply bitmaps are handled only when at least one reply was loaded.
		if(datas!=null&&datas.size()>0){
			imageCache1=adapter1.getImageChache();
		    for (int i = 0; i < datas.size(); i++) {
		    	//遍历该article里所有image
		    	for( int j = 0; j < datas.get(i).getImages().size();j++){
		    		Bitmap map = imageCache1.getBitmapFromMemCache("http://files.example/uploads/zoneArticle/300X300/"+datas.get(i).getImages().get(j));
		    		if(map != null){
		    			map.recycle();
		    			imageCache1.remove("http://files.example/uploads/zoneArticle/300X300/"+datas.get(i).getImages().get(j));
		    		}
		    	}
		    	//回收头像
		    	Bitmap head = imageCache1.getBitmapFromMemCache("http://files.example/uploads/head/50X50/"+datas.get(i).getPortrait());
				if(head != null){
					head.recycle();
					imageCache1.remove("http://files.example/uploads/head/50X50/"+datas.get(i).getPortrait());
				}
		    }
		   
		   imageCache1.clearCaches();
		}
		
		// Header bitmaps exist only if a first load succeeded and set headData.
		if(headData != null){
			if(headData.getImages() != null && headData.getImages().size()>0){
				for( int j = 0; j < headData.getImages().size();j++){
		    		Bitmap map = imageCache.getBitmapFromMemCache("http://files.example/uploads/zoneArticle/300X300/"+headData.getImages().get(j));
		    		if(map != null){
		    			map.recycle();
		    			imageCache.remove("http://files.example/uploads/zoneArticle/300X300/"+headData.getImages().get(j));
		    		}
		    	}
			}
			if(headData.getPortrait() != null){
				Bitmap head = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"+headData.getPortrait());
				if(head != null){
					head.recycle();
					imageCache.remove("http://files.example/uploads/head/100X100/"+headData.getPortrait());
				}
			}
			imageCache.clearCaches();
			imageCache=null;
		}
		// Asks the runtime to collect the freed bitmaps.
		System.gc();
	}

	/**
	 * 获取帖子详情
	 */
	private class GetArticleTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi shequServer = new MelvovikApi(PostBarListDetailActivity.this, null);
			response = shequServer.getArticleDetail(articleId,1);
			return TaskResult.OK;
		}
	}
	
	/**
	 * 获取帖子详情
	 */
	private class GetArticleTask1 extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi shequServer = new MelvovikApi(PostBarListDetailActivity.this, null);
			response = shequServer.getArticleDetail(articleId,1);
			return TaskResult.OK;
		}
	}
	
	
	/**
	 * 获取帖子详情，跳页
	 */
	private class GetArticleMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi shequServer = new MelvovikApi(PostBarListDetailActivity.this, null);
			response = shequServer.getArticleDetail(articleId,page);
			return TaskResult.OK;
		}
	}
	
	/**
	 * 给帖子详情点赞
	 */
	private class ZanArticleTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi shequServer = new MelvovikApi(PostBarListDetailActivity.this, null);
			baseResponse = shequServer.zanArticleJ(articleId);
			return TaskResult.OK;
		}
	}

	/**
	 * One listener serves all four task types and branches on instanceof for both the progress
	 * dialog and the result.
	 */
	private TaskListener taskListener=new TaskListener() {
		
		// Single dialog shared by all tasks: onPreExecute shows it and onPostExecute dismisses it.
		ProgressDialog dialog;
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetArticleTask1||task instanceof GetArticleTask||task instanceof GetArticleMoreTask) {
				dialog =ProgressDialog.show(PostBarListDetailActivity.this, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof ZanArticleTask) {
				dialog =ProgressDialog.show(PostBarListDetailActivity.this, "赞", "正在执行操作，请等候...");
				dialog.setCancelable(true);
			}
		}
		
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First load: code 200 stores the page count, replies and header, then builds the
			// header and adapter; other codes show the server message. A non-OK result only closes
			// the dialog.
			if(task instanceof GetArticleTask){
				dialog.dismiss();
				if(result == TaskResult.OK){
					if (response==null) {
						Toast.makeText(PostBarListDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}else if (response.getCode().equals("200")) {
						totalpage=response.getExtraData().getTotalpage();
						datas=response.getExtraData().getData();
						headData=response.getExtraData().getHead();
						tolpage.setText("/"+totalpage);
						setData1();
					}else{
						Toast.makeText(PostBarListDetailActivity.this, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetArticleMoreTask) {
				dialog.dismiss();
				if (result == TaskResult.OK) {
					if (response!=null) {
						if (response.getCode().equals("200")) {
							// The page count can change between pages, so it is refreshed before
							// the list is refilled.
							totalpage=response.getExtraData().getTotalpage();
							head.setVisibility(View.GONE);
							List<ArticleDetailData> getdatas=response.getExtraData().getData();
			    			datas.clear();
			    			datas.addAll(getdatas);
							adapter1.notifyDataSetChanged();
							adapter1.setPageBasic();
							// After a reply, scroll toward the end; the header post is shown again
							// only when there is a single page.
							if (flag) {
								if (totalpage==1) {
									head.setVisibility(View.VISIBLE);
								}
								postbar_detail_listview.setSelection(datas.size()-1);
							}else{
								// Ordinary page changes return to the top of the list.
								postbar_detail_listview.setSelection(0);
							}
						}else{
							Toast.makeText(PostBarListDetailActivity.this, response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PostBarListDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof GetArticleTask1) {
				dialog.dismiss();
				if (result == TaskResult.OK) {
					if (response!=null) {
						if (response.getCode().equals("200")) {
							// Page 1 always shows the header post above its replies.
							head.setVisibility(View.VISIBLE);
							datas.clear();
							datas.addAll(response.getExtraData().getData());
							adapter1.notifyDataSetChanged();
							adapter1.setPageBasic();
							postbar_detail_listview.setSelection(0);
						}else{
							Toast.makeText(PostBarListDetailActivity.this, response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PostBarListDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof ZanArticleTask) {
				dialog.dismiss();
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// On success the heart turns pressed and the count is the loaded count
							// plus one, e.g. "7" shows 8; a null or empty count shows 1.
							postbar_head_favcount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xin_press,0,0,0);
							if (headData.getZanCount()!=null) {
								if (!headData.getZanCount().equals("")) {
									int a=Integer.parseInt(headData.getZanCount());
									int b=a+1;
									postbar_head_favcount.setText(b+"");
								}else{
									postbar_head_favcount.setText("1");
								}
							}else{
								postbar_head_favcount.setText("1");
							}
							Toast.makeText(PostBarListDetailActivity.this, baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(PostBarListDetailActivity.this, baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PostBarListDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
}
