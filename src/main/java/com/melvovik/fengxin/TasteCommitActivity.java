/*
 * Shows the review list for one scenery item, lets the user post a new review with an inline emoji
 * panel, and pages in older reviews from a footer. Three GenericTask subclasses do the network
 * work in the background, writing into shared fields (tasteReviewOneResponse, baseResponse), and
 * the single taskListener reads those fields on completion to tell the tasks apart by type. Page
 * state (page, totalpage) is advanced by the footer, read by the "more" task and rolled back by
 * the listener on failure. A successful post resets page to 1 and reloads the first page.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.melvovik.data.TasteReviewOneData;
import com.melvovik.data.TasteReviewOneResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.TasteReviewListAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *我的点评
 */
public class TasteCommitActivity extends YoumengBaseActivity {

	/* 返回上一个页面 */
	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}

	private RTPullListView commit_listview;
	private Button commit_public_btn;
	private RelativeLayout no_data_layout_1;
	private InputMethodManager imm;
	private ImageButton commit_face_btn;
	//表情布局和容器
	private LinearLayout faceLinearLayout;
	private JazzyViewPager faceViewPager;
	private CirclePageIndicator indicator;
	private BaseResponse baseResponse;
	/**
	 * Item id taken from the launching intent's extras; every request in this class is keyed by
	 * it.
	 */
	private String TasteSceneryId;
	//foot页面（加载更多）
	private View footView;
	private ProgressBar moreProgressBar;
	
	private GetTasteCommitMoreTask getTasteCommitMoreTask;
	private EditText shuruscad;
	
	private TasteReviewListAdapter yrAdapter;
	
	private LayoutInflater inflater;
	//详情点评评论
	private TasteReviewOneResponse tasteReviewOneResponse;

	/**
	 * Backing list for the adapter; the first-page load replaces it and "more" loads append to it.
	 */
	private List<TasteReviewOneData> datas =new ArrayList<TasteReviewOneData>();
	private String content="";
	/**
	 * 1-based page of the last request; the footer advances it before the check against totalpage,
	 * and the listener decrements it when a "more" load fails.
	 */
	private int page=1;
	private int totalpage=0;
	
	/**
	 * Face names and drawable ids are parallel arrays indexed by page*NUM + position in the emoji
	 * grid.
	 */
	private String[] faceNames=MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds=MelvoVikApplication.getInstance().getFaceIds();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.love_help_team_commit);
		inflater = LayoutInflater.from(this);
		TasteSceneryId=this.getIntent().getExtras().getString("TasteSceneryId");
		commit_listview=(RTPullListView)this.findViewById(R.id.commit_listview);
		commit_public_btn=(Button)this.findViewById(R.id.commit_public_btn);
		no_data_layout_1=(RelativeLayout)this.findViewById(R.id.no_data_layout_1);
		faceLinearLayout=(LinearLayout)findViewById(R.id.face_ll);
		faceViewPager=(JazzyViewPager)findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		//隐藏键盘操作
		imm = (InputMethodManager) this
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		commit_face_btn=(ImageButton)this.findViewById(R.id.commit_face_btn);
		shuruscad=(EditText)this.findViewById(R.id.shuruscad);
		shuruscad.requestFocus();
		shuruscad.setFocusable(true);
		commit_public_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed, so input of only spaces counts as empty and shows the toast
				// instead of posting.
				content=shuruscad.getText().toString().trim();
				//-------判斷非空
				if(!content.equals("")){
					//点击后提交数据
					TasteCommitTask tasteCommitTask=new TasteCommitTask();
					tasteCommitTask.setListener(taskListener);
					tasteCommitTask.execute();
				}else{
					Toast.makeText(TasteCommitActivity.this, "请您输入内容，再点OK", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Any touch on the list hides the emoji panel and the keyboard; returning false lets the
		// list still scroll and click normally.
		commit_listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow=false;
				imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);		
				return false;
			}
		});
		
		commit_face_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the panel first hides the keyboard, then blocks the UI thread for 80 ms
				// before making the panel visible; the isFaceShow flag toggles between the two
				// states.
				if(isFaceShow==false){
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow=true;
				}else{
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow=false;
				}
			}
		});
		initFacePage();
		//foot页面
		footView= this.inflater.inflate(R.layout.list_footview, null);
		moreProgressBar=(ProgressBar)footView.findViewById(R.id.footer_progress); 
		commit_listview.addFooterView(footView);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a "more" load is running, so page is not advanced twice for
				// one request.
				if(getTasteCommitMoreTask!=null&&getTasteCommitMoreTask.getStatus()==AsyncTask.Status.RUNNING){
					return;
				}
				// Example: with totalpage 3 and page 1, the first tap requests page 2; when page
				// would become 4, only the "no more" toast is shown.
				page++;
				if(page<=totalpage){
					if(getTasteCommitMoreTask==null||getTasteCommitMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
						moreProgressBar.setVisibility(View.VISIBLE);
						getTasteCommitMoreTask=new GetTasteCommitMoreTask();
						getTasteCommitMoreTask.setListener(taskListener);
						getTasteCommitMoreTask.execute();
					}
				}else{
					Toast.makeText(TasteCommitActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//进入时请求数据
		GetTasteCommitTask getComment=new GetTasteCommitTask();
		// The first page is requested as soon as the views are set up; its result arrives in
		// taskListener.onPostExecute.
		getComment.setListener(taskListener);
		getComment.execute();
		//隐藏软键盘（软键盘是弹出状态）
		imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//----------表情处理
	private boolean isFaceShow=false;
	// 当前表情页
	private int currentPage = 0; 
	/**
	 * Builds four emoji pages, each a GridView, and wires the page indicator so currentPage tracks
	 * the visible page; the panel starts hidden.
	 */
	private void initFacePage() {
		// 获取页卡视图
		List<View> views = new ArrayList<View>();	
		for (int i = 0; i < 4; i++) {
			views.add(getGridView(i));
		}
		 
		FacePageAdeapter mPagerAdapter = new FacePageAdeapter(views,faceViewPager);
		faceViewPager.setAdapter(mPagerAdapter);
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		mPagerAdapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		//indicator实现ViewPager.OnPageChangeListener 接口在这里进行注册就可以			
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}
	
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		// Seven columns per page; the adapter receives the page index i to choose which faces it
		// shows.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);

		FaceAdapter gridAdapter = new FaceAdapter(this,i);
		gv.setAdapter(gridAdapter);
		// The touch listener swallows ACTION_MOVE, so dragging inside the grid does not scroll it.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position equal to NUM acts as a delete key. Example: for "ab[smile]" with
				// the cursor at 9, the char before the cursor is "]", the nearest "[" is at 2, and
				// range 2..9 is removed, leaving "ab".
				if (arg2==MelvoVikApplication.NUM) {
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					if (selection > 0) {
						// text2 is the character just before the cursor.
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2)) {
							// This removes back to the nearest '[' before the cursor.
							int start = text.lastIndexOf("[", selection - 1);
							// A "]" with no "[" before it is deleted on its own.
							if (start < 0) {
								start = selection - 1;
							}
							int end = selection;
							shuruscad.getText().delete(start, end);
						} else {
							shuruscad.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// The face index uses currentPage, set by the indicator listener, rather than
					// this grid's i; on page 2, position 5 maps to 2*NUM+5.
					int count=currentPage*(MelvoVikApplication.NUM)+arg2;
					// 如果显示图片.注意这里是成功可以显示表情的重要代码
					SpannableString spannableString = new SpannableString("["+ faceNames[count] + "]");
					Drawable drawable =getResources().getDrawable(
							faceIds[count]);// 对应的图片
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					// The image span covers the whole "[name]" text, so the field shows the
					// picture while its text still holds the bracketed name that gets posted.
					spannableString.setSpan(span, 0, ("["+ faceNames[count]+ "]").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserts at the cursor into the field's existing Editable, keeping spans that
					// were added earlier.
					shuruscad.getEditableText().insert(shuruscad.getSelectionStart(), spannableString);// 这里用getEditableText,不用每次都new
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}
	
	private OnTouchListener forbidenScroll() {
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * Single callback for all three task types; the instanceof checks pick the branch, and each
	 * branch reads the response field its task wrote.
	 */
	private TaskListener taskListener=new TaskListener() {
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Code "200" means success; any other code shows the no-data layout, and a null
			// response also shows a network toast.
			if(task instanceof GetTasteCommitTask&&result==TaskResult.OK){
				if(tasteReviewOneResponse!=null){
					if(tasteReviewOneResponse.getCode().equals("200")){
						no_data_layout_1.setVisibility(View.GONE);
						commit_listview.setVisibility(View.VISIBLE);
						// A new adapter is made on every first-page load because datas is
						// replaced, not filled.
						datas=tasteReviewOneResponse.getExtraData().getData();
						totalpage=tasteReviewOneResponse.getExtraData().getTotalpage();
						System.out.println(totalpage+"-------------");
						yrAdapter=new TasteReviewListAdapter(TasteCommitActivity.this,datas);
						commit_listview.setAdapter(yrAdapter);
						// Footer is hidden on the last page. Example: totalpage 3 and page 3 after
						// two "more" loads hide it.
						if(totalpage==1||page==totalpage){
							footView.setVisibility(View.GONE);
						}else{
							footView.setVisibility(View.VISIBLE);
						}
					}else{
						commit_listview.setVisibility(View.GONE);
						no_data_layout_1.setVisibility(View.VISIBLE);
					}
				}else{
					commit_listview.setVisibility(View.GONE);
					no_data_layout_1.setVisibility(View.VISIBLE);
					Toast.makeText(TasteCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			if(task instanceof GetTasteCommitMoreTask&&result==TaskResult.OK){
				if(tasteReviewOneResponse!=null){
					if(tasteReviewOneResponse.getCode().equals("200")){
						List<TasteReviewOneData> getdatas=tasteReviewOneResponse.getExtraData().getData();
						// Appends to the same list the adapter holds, so notifyDataSetChanged
						// shows the new rows.
						datas.addAll(getdatas);
						yrAdapter.notifyDataSetChanged();
						if(totalpage==1||page==totalpage){
							footView.setVisibility(View.GONE);
						}else{
							footView.setVisibility(View.VISIBLE);
						}
					}else{
						// Rolls back the footer's increment so the next tap asks for the same page
						// again.
						page--;
					}
				}else{
					page--;
					Toast.makeText(TasteCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				// After any "more" result the list jumps to the footer and the spinner is hidden,
				// whether the load succeeded or not.
				commit_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			if(task instanceof TasteCommitTask&&result==TaskResult.OK){
				if(baseResponse!=null){
					if(baseResponse.getCode().equals("200")){
						// After a successful post the first page is reloaded from scratch and the
						// input is cleared; a non-200 code does nothing.
						page=1;
						GetTasteCommitTask getTasteCommitTask=new GetTasteCommitTask();
						getTasteCommitTask.setListener(taskListener);
						getTasteCommitTask.execute();
						shuruscad.setText("");
					}
				}else{
					Toast.makeText(TasteCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
		
	};
	
	/**
	 * Always requests page 1, whatever the value of page.
	 */
	private class GetTasteCommitTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(TasteCommitActivity.this, null);
			tasteReviewOneResponse=api.travelReviewOne(TasteSceneryId, 1);
			return TaskResult.OK;
		}
	}
	
	private class GetTasteCommitMoreTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(TasteCommitActivity.this, null);
			// Reads page on the background thread; the footer has already advanced it.
			tasteReviewOneResponse=api.travelReviewOne(TasteSceneryId, page);
			return TaskResult.OK;
		}
		
	}
	
	/**
	 * Posts the trimmed content captured by the submit button's click handler.
	 */
	private class TasteCommitTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(TasteCommitActivity.this, null);
			baseResponse=api.travelReview(TasteSceneryId, content);
			return TaskResult.OK;
		}
	}
	
	//返回
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back sets result code 22222 for the caller before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(22222); 
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	
	/**
	 * Frees list images on destroy: for each row, a cache key is built from a fixed prefix plus
	 * the row's portrait value, and any bitmap found in the memory cache is recycled and removed;
	 * all caches are then cleared.
	 */
	private void clear() {
		//path为list条目内容用LruCache缓存
		if(datas!=null&&datas.size()>0){
			String path="";
			ImageCache imageCache1=yrAdapter.getImageChache();
			for(int i=0;i<datas.size();i++){
				path="http://file.reviews.example/uploads/head/100X100/"+datas.get(i).getPortrait();
				Bitmap bitmap = imageCache1.getBitmapFromMemCache(path);
				if(bitmap!=null){
					bitmap.recycle();
					imageCache1.remove(path);
				}
			}
			imageCache1.clearCaches();
		}
		System.gc();
	}
}
