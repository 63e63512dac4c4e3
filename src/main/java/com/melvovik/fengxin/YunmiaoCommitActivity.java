/*
 * Shows and posts reviews for one letter, identified by the letterId extra. onResume loads the
 * first batch, a footer tap loads further pages, and the post button sends the typed text with
 * letterId and parentId. Each network call runs in a GenericTask subclass whose background step
 * only stores the API response in an activity field. The shared taskListener then checks which
 * task finished and updates the list, footer and empty view from that field. An emoji panel of
 * four swipable grids inserts bracketed face names drawn as images, with a delete cell that
 * removes a whole bracketed name at once.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.YunMiaoReviewData;
import com.melvovik.data.YunMiaoReviewResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.YunMiaoReviewListAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity and its inner tasks share fields: tasks write responses off the UI thread and
 * taskListener reads them on completion, so both load tasks overwrite the same
 * yunMiaoReviewResponse.
 */
public class YunmiaoCommitActivity extends YoumengBaseActivity {
	
	
    private  RTPullListView commit_listview;//评论的list视图
	private Button commit_public_btn; //发布按钮
	private RelativeLayout no_data_layout_1;//没网络显示的
	
	private InputMethodManager imm;
	private YunMiaoReviewListAdapter yrAdapter;//云苗评论list视图
	
	private ImageButton commit_face_btn;//表情输入btn
	private EditText shuruscad;//输入框
	private LinearLayout faceLinearLayout;//显示表情的linearlayout
	private JazzyViewPager faceViewPager; //表情的viewpage
	private CirclePageIndicator indicator;//表情下的圆点标示
	
	private String content = "";//输入的内容
	private List<YunMiaoReviewData> datas;//评论的列表
	private String letterId;
	private String parentId; //关联的id
	
	/**
	 * page counts from 1 here and is compared with totalpage to decide whether the load-more
	 * footer shows.
	 */
	private int page =1;
	private int totalpage=0;//评论的页数总数
	
	/**
	 * Parallel arrays from the application: the same index picks a face's name and its drawable
	 * id.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	
    private View footView;//加载更多的footview
    /**
     * Kept so the footer click can check whether a load-more request is still running.
     */
    private GetHelpLoveCommitMoreTask getHelpLoveCommitMoreTask;
    private ProgressBar moreProgressBar;//加载更多

	private int currentPage = 0;//表情中的页数
	
	private boolean isFaceShow = false;//显示表情界面的时候 true 不显示的时候false
	private LayoutInflater inflater;
	   /**
	    * Result of the last post, written by YunmiaoCommitTask in the background and read in
	    * onPostExecute.
	    */
	   private BaseResponse baseResponse;
	   private YunMiaoReviewResponse yunMiaoReviewResponse;//评论的返回数据
	/**
	 * Closes the screen; the View argument matches the signature Android uses for onClick handlers
	 * declared in layout XML.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_team_commit);
		inflater = LayoutInflater.from(this);
		// letterId keys every load and post; parentId is sent only with a new review.
		Bundle bundle = getIntent().getExtras();
		letterId = bundle.getString("letterId");
		parentId=bundle.getString("parentId");
		commit_listview=(RTPullListView)this.findViewById(R.id.commit_listview);
		commit_public_btn =(Button)findViewById(R.id.commit_public_btn);
		no_data_layout_1 = (RelativeLayout) this.findViewById(R.id.no_data_layout_1);
		faceLinearLayout = (LinearLayout)findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager)findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commit_face_btn = (ImageButton)findViewById(R.id.commit_face_btn);//表情
		shuruscad = (EditText)findViewById(R.id.shuruscad);
		shuruscad.requestFocus();
		shuruscad.setFocusable(true);
		
		commit_public_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting requires the login flag; otherwise the login flow from Util starts
				// instead of sending.
				if(MelvoVikApplication.loginsend){
					content = shuruscad.getText().toString().trim();
					if(!content.equals("")){
					
						YunmiaoCommitTask task = new YunmiaoCommitTask();
						task.setListener(taskListener);
						task.execute();
					}else{
						Toast.makeText(YunmiaoCommitActivity.this, "请您输入内容，再点OK", Toast.LENGTH_SHORT).show();
					}
				}else{
					Util.Login(YunmiaoCommitActivity.this);
				}
			}
		});
		
		// Touching the list closes both the emoji panel and the soft keyboard.
		commit_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the list still scrolls normally.
				return false;
			}
		});
		
		// Toggles the emoji panel; opening it hides the keyboard first and waits 80 ms on the
		// calling thread before showing the panel.
		commit_face_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isFaceShow){
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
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
		initFacePage();
		
		// The footer doubles as the load-more button and is shown or hidden by the listener
		// depending on page versus totalpage.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar)footView.findViewById(R.id.footer_progress);
		commit_listview.addFooterView(footView);
		//加载更多
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// page is advanced only when the more task starts, so the more task requests the
				// new page number.
				if(page+1<=totalpage)
				{
					// A new task starts only if none is running, so rapid taps cannot advance page
					// twice for one request.
					if(getHelpLoveCommitMoreTask == null || getHelpLoveCommitMoreTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
					    getHelpLoveCommitMoreTask=new GetHelpLoveCommitMoreTask();
						getHelpLoveCommitMoreTask.setListener(taskListener);
						getHelpLoveCommitMoreTask.execute();
					}	
				}else{
					Toast.makeText(YunmiaoCommitActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		// page is reset on every resume, and the result replaces datas, so returning to the screen
		// drops any pages appended earlier.
		page=1;
		GetHelpLoveCommitTask task = new GetHelpLoveCommitTask();
		task.setListener(taskListener);
		task.execute();
		super.onResume();
	}
	/**
	 * 初始化表情界面
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		// Four pages of faces are built, each grid given its page index.
		for(int a = 0;a < 4;a++){
			lv.add(getGridView(a));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		// Tracks the visible page in currentPage, which the item click uses to turn a grid
		// position into a face index.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		});
	}

	/**
	 * 生成第i页表情对应的GridView
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		// Seven columns with transparent selector, background and cache hint, so only the face
		// icons show.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this,i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to MelvoVikApplication.NUM is treated as the delete cell rather
				// than a face.
				if (position == MelvoVikApplication.NUM) {
					
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						// If the character before the cursor is "]", the whole bracketed name is
						// removed: for "ab[x]" with the cursor at 5, the last "[" before index 4
						// is at 2, so 2..5 is deleted, leaving "ab". Otherwise one character is
						// deleted.
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							shuruscad.getText().delete(start, end);
						} else {
							shuruscad.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// Faces are numbered across pages: with NUM of 20, page 2 position 3 gives
					// index 43 into both arrays.
					int count = currentPage * MelvoVikApplication.NUM + position;
					SpannableString ss = new SpannableString("[" + faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());   
					ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);     
					// The image span covers the whole "[name]" text, so it draws as one icon while
					// the text stays bracketed, which the delete branch relies on.
					ss.setSpan(span,0,("[" + faceNames[count] + "]").length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserts at the cursor rather than appending, so faces can go mid-text.
					shuruscad.getEditableText().insert(shuruscad.getSelectionStart(), ss);
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}
	/**
	 * Single listener for all three task types; only onPostExecute acts, branching on the task
	 * class, and results other than OK are ignored.
	 */
	private TaskListener taskListener = new TaskListener() {
		public String getName() {
			return null;
		}
		public void onPreExecute(GenericTask task) {
		}
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Initial load: a 200 code rebuilds the list; any other code or a null response shows
			// the no-data layout, the null case also with a network toast.
			if (task instanceof GetHelpLoveCommitTask) {
				if (result == TaskResult.OK) {
					if(yunMiaoReviewResponse!=null){
					    if(yunMiaoReviewResponse.getCode().equals("200")){
					    	no_data_layout_1.setVisibility(View.GONE);
					    	commit_listview.setVisibility(View.VISIBLE);
					    	
							 totalpage=yunMiaoReviewResponse.getExtraData().getTotalPage();
							
					    	// A fresh list and a new adapter replace the old ones, so a reload
					    	// after posting or resuming shows only the first batch.
					    	datas=new ArrayList<YunMiaoReviewData>();
					    	 List<YunMiaoReviewData>	d=yunMiaoReviewResponse.getExtraData().getData();
					    	for(YunMiaoReviewData data:d){
					    		datas.add(data);	
					    	}
					    	// The footer hides on the last page: with totalpage 3 it shows at page
					    	// 1 and 2 and hides at page 3.
					    	if(totalpage==1||page==totalpage)
							{
								footView.setVisibility(View.GONE);
							}else{
								footView.setVisibility(View.VISIBLE);
							}
							yrAdapter=new YunMiaoReviewListAdapter(YunmiaoCommitActivity.this, datas);
							commit_listview.setAdapter(yrAdapter);
					    }else{
					    	no_data_layout_1.setVisibility(View.VISIBLE);
					    	commit_listview.setVisibility(View.GONE);
					    }
					}else{
						no_data_layout_1.setVisibility(View.VISIBLE);
						commit_listview.setVisibility(View.GONE);
						Toast.makeText(YunmiaoCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				} 
			}
			// Load more: every OK outcome ends by scrolling to the footer and hiding the progress
			// bar shown by the click.
			if (task instanceof GetHelpLoveCommitMoreTask) {
				if (result == TaskResult.OK) {
					if(yunMiaoReviewResponse!=null){
					    if(yunMiaoReviewResponse.getCode().equals("200")){
					    	no_data_layout_1.setVisibility(View.GONE);
					    	commit_listview.setVisibility(View.VISIBLE);
							   
					    	List<YunMiaoReviewData>	d=yunMiaoReviewResponse.getExtraData().getData();
				    		// Appends the new page to datas, the list given to the adapter, then
				    		// notifies it to redraw.
				    		datas.addAll(d);	
					    	yrAdapter.notifyDataSetChanged();
					    	if(totalpage==1||page==totalpage)
							{
								footView.setVisibility(View.GONE);
							}else{
								footView.setVisibility(View.VISIBLE);
							}
					    }else{
					    	// Undoes the increment made in the footer click, so the next tap
					    	// requests the same page again.
					    	page--;
					    	no_data_layout_1.setVisibility(View.VISIBLE);
					    	commit_listview.setVisibility(View.GONE);
					    }
					}else{
						// Same rollback when the call produced no response.
						page--;
						Toast.makeText(YunmiaoCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
					commit_listview.setSelectionfoot();//滚动到加载更多地方
					moreProgressBar.setVisibility(View.GONE);
				}
			}
			if (task instanceof YunmiaoCommitTask) {
				if (result == TaskResult.OK) {
					if(baseResponse!=null){
					    if(baseResponse.getCode().equals("200")){
							//投稿成功
							 GetHelpLoveCommitTask commitTask = new GetHelpLoveCommitTask();
							 commitTask.setListener(taskListener);
							 commitTask.execute();
					    	page=1;
					    	shuruscad.setText("");
					    	
					    }
					}else{
						Toast.makeText(YunmiaoCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();}
		
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
	};

	/**
	 * The background step returns OK even when the call yields null; the listener treats null as a
	 * network failure.
	 */
	private class GetHelpLoveCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoCommitActivity.this,null);
			// Always requests page argument 0 with size 10, independent of the page field.
			yunMiaoReviewResponse=api.getreviewbyleterid(letterId, 0, 10);
			return TaskResult.OK;
		}
	};
	private class GetHelpLoveCommitMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoCommitActivity.this,null);
			// Reads page on the background thread after the click handler has already incremented
			// it.
			yunMiaoReviewResponse=api.getreviewbyleterid(letterId, page, 10);
			return TaskResult.OK;
		}
	};
	private class YunmiaoCommitTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunmiaoCommitActivity.this,null);

			// content was trimmed and checked non-empty in the click handler before this task
			// started.
			baseResponse=api.cloud_review(content,letterId,parentId);
			return TaskResult.OK;
		}
	};
	/**
	 * 禁用Gridview滑动
	 */
	private OnTouchListener forbidenScroll(){
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_MOVE keeps the grid from scrolling, while down and up events
				// still reach it, so taps still produce item clicks.
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					return true;
				}
				return false;
			}
		};
	}
	/**
	 * Releases cached portraits before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	
	/**
	 * Recycles each cached portrait bitmap of the loaded reviews and removes it by its getPortrait
	 * key, then clears the whole cache.
	 */
	private void clear(){
		
		// Skipped when nothing was loaded, so the adapter's cache is only touched once the list
		// has data.
		if(datas!=null&&datas.size()>0){
			ImageCache cache= yrAdapter.getImageChache();
			
			for (int i=0;i<datas.size();i++){
				Bitmap bm = cache.getBitmapFromMemCache(datas.get(i).getPortrait());
				if(bm!=null ){
					bm.recycle();
					cache.remove(datas.get(i).getPortrait());
				}
			}
			cache.clearCaches();
		}	
        // Asks for a garbage collection after the bitmaps are released.
        System.gc();
	}
}
