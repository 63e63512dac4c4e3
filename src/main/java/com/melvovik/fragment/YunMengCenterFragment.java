/*
 * Shows four tabs of dream posts, each a two-column waterfall inside a pull-to-refresh view, with
 * one parallel set of fields per tab: data list, column layouts, heights, per-column Product
 * records, recycle counters and a queue of detached views. Background tasks call MelvovikApi, and
 * one shared listener tells them apart by class, fills the matching list and calls
 * AddItemToContainer*, whose AddImage puts each item in the shortest column. Scrolling calls
 * dealScroll, which detaches far-off views into the queue and rebinds them later from stored
 * Products. onCreateView builds the columns before any task can report back; onPause cancels tasks
 * and steps back page counters.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.YunmengSomniationData;
import com.melvovik.data.YunmengSomniationResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunMengDreamingActivity;
import com.melvovik.fengxin.YunMengMainActivity;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.view.FallLayout;
import com.melvovik.view.LazyScrollView;
import com.melvovik.view.MyAbsoluteLayout;
import com.melvovik.view.Product;
import com.melvovik.view.TryRefreshableView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class YunMengCenterFragment extends Fragment{
	/**
	 * Root view inflated in onCreateView; every findViewById in this class goes through it, so no
	 * layout method may run before onCreateView.
	 */
	View view;
	RadioButton yunmeng_publish,yunmeng_review,yunmeng_praise,yunmeng_stamp;
	private RadioGroup radioGroup;
	/**
	 * One layout per tab, shown in place of that tab's refreshable view when its last load did not
	 * bring data.
	 */
	private RelativeLayout no_data_layout_4_1,no_data_layout_4_2,no_data_layout_4_3,no_data_layout_4_4;
	private Button dreaming_btn;
	
	/**
	 * Kept from onCreateView so AddImage and both scroll-recycling methods can inflate new item
	 * views later.
	 */
	private LayoutInflater inflater;
	//发表
	private LinearLayout publish_waterfall_container;
	private LazyScrollView publish_waterfall_scroll;
	private TryRefreshableView publishRV;
	/**
	 * One MyAbsoluteLayout per column, indexed by column number; items are placed in them by
	 * absolute y position rather than stacked.
	 */
	private ArrayList<MyAbsoluteLayout> publish_waterfall_items;
	/**
	 * Running height in pixels of each column; getMinValue picks the lowest entry, and the new
	 * item's y is taken from it before it grows by the item's height.
	 */
	private int column_height[];
	/**
	 * Number of Products added to each column so far, so it always equals the size of that
	 * column's list in mArrayLists.
	 */
	private int column_index[];
	/**
	 * Index of the last Product detached from the top of each column, or -1 when none has been, so
	 * directionUpRecyleDown restores from this index downward.
	 */
	private int recyle_up_line[];
	/**
	 * One past the index of the last Product attached at the bottom of each column; equal to
	 * column_index while nothing has been detached from the bottom.
	 */
	private int recyle_down_line[];
	//评论
	private LinearLayout commit_waterfall_container;
	private LazyScrollView commit_waterfall_scroll;
	private TryRefreshableView commitRV;
	private ArrayList<MyAbsoluteLayout> commit_waterfall_items;
	/**
	 * Same four arrays as the publish set above, kept separately so that scrolling or reloading
	 * one tab never shifts another tab's columns.
	 */
	private int column_height1[];
	private int column_index1[];
	private int recyle_up_line1[];
	private int recyle_down_line1[];
	//赞
	private LinearLayout praise_waterfall_container;
	private LazyScrollView praise_waterfall_scroll;
	private TryRefreshableView praiseRV;
	private ArrayList<MyAbsoluteLayout> praise_waterfall_items;
	private int column_height2[];
	private int column_index2[];
	private int recyle_up_line2[];
	private int recyle_down_line2[];
	//踩
	private LinearLayout sweep_waterfall_container;
	private LazyScrollView sweep_waterfall_scroll;
	private TryRefreshableView sweepRV;
	private ArrayList<MyAbsoluteLayout> sweep_waterfall_items;
	private int column_height3[];
	private int column_index3[];
	private int recyle_up_line3[];
	private int recyle_down_line3[];
	
	/**
	 * Per column, the Product records of each tab in the order they were added; no suffix is
	 * publish, 1 review, 2 praise, 3 sweep. Raw arrays are used because Java cannot create arrays
	 * of a generic type.
	 */
	private ArrayList[] mArrayLists, mArrayLists1, mArrayLists2, mArrayLists3;

	private final String TAG = "YunMengCenterFragment";
	/**
	 * Every item downloaded for the tab; later pages are appended, and AddItemToContainer* reads
	 * one page slice of it at a time.
	 */
	List<YunmengSomniationData>publishDatas=new ArrayList<YunmengSomniationData>();
	List<YunmengSomniationData>commitDatas=new ArrayList<YunmengSomniationData>();
	List<YunmengSomniationData>praiseDatas=new ArrayList<YunmengSomniationData>();
	List<YunmengSomniationData>sweepDatas=new ArrayList<YunmengSomniationData>();

	private Display display;
	/**
	 * Screen width divided by column_count, set in onCreateView before initImageLoader and
	 * setInit* read it; with a 1080 px screen and 2 columns it is 540.
	 */
	private int itemWidth;// 项的宽度
	private int sort=3;
	/**
	 * Number of columns each waterfall gets; setInit*, getMinValue and both recycling loops size
	 * or iterate by it.
	 */
	private int column_count = 2;
	/**
	 * Items placed per AddItemToContainer* call, so each call lays out at most 10 items.
	 */
	private int page_count = 10;
	/**
	 * Each tab's first load is started once, on its first selection, and the flag is then cleared.
	 */
	private boolean isFirstCommit=true;
	private boolean isFirstPraise=true;
	private boolean isFirstSweep=true;

	/**
	 * Zero-based local page index into the tab's data list, used only to pick the slice handed to
	 * AddItemToContainer*.
	 */
	private int publish_current_page = 0;
	private int commit_current_page = 0;
	private int praise_current_page=0;
	private int sweep_current_page=0;
	
	/**
	 * One-based server page the More tasks request; onBottom raises it before the request, and it
	 * is lowered again when the reply is null or the task is cancelled unfinished in onPause.
	 */
	private int publishPage=1;
	private int commitPage=1;
	private int praisePage=1;
	private int sweepPage=1;
	
	/**
	 * Page total from the last first-load or refresh reply; onBottom stops asking once the page
	 * counter passes it.
	 */
	private int publishToatalpage;
	private int commitToatalpage;
	private int praiseToatalpage;
	private int sweepToatalpage;
	
	/**
	 * 1 for the praise tab, 2 for the sweep tab, set when either is selected; each SomniationTask
	 * copies it when constructed.
	 */
	private int type;
	
	/**
	 * Item views detached by scrolling, kept for reuse; AddImage and the refill loops poll them
	 * before inflating anew, and poll returns null when a queue is empty.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue2 = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue3 = new LinkedList<View>();
	private ImageResizer mImageWorker,mImageWorker1;
	ImageCache imageCache=null;
	
	/**
	 * Selected tab as "1" to "4"; onResume reloads only while the publish tab ("1") is selected.
	 */
	private String pushSort="1";

	/**
	 * 1 after the tab's last reply had code "200", 0 otherwise; tab switching reads it to choose
	 * between the list and the no-data layout.
	 */
	private int publishLoaded = 0;
	private int commitLoaded = 0;
	private int praiseLoaded = 0;
	private int sweepLoaded = 0;

	/**
	 * Set once the publish, review or praise first load returned; until then switching to that tab
	 * leaves its no-data layout as it is.
	 */
	private boolean firstA=false;
	private boolean firstB=false;
	private boolean firstC=false;
	
	/**
	 * The item view and column recorded by click, read in onActivityResult when the detail screen
	 * reports result 20001.
	 */
	private View deleteView;
	private int delete_index;
	public YunMengCenterFragment(Context context) {
	}
	public YunMengCenterFragment() {
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {     
		    // Inflated without attaching; the fragment framework adds the returned view to the
		    // container.
		    view = inflater.inflate(R.layout.yun_meng_center, container, false);  
		    display = getActivity().getWindowManager().getDefaultDisplay();
			// Must come before initImageLoader, which sizes the item image fetcher by itemWidth,
			// and before setInit*, which sizes the columns.
			itemWidth = display.getWidth() / column_count;// 计算项的宽度
			this.inflater=inflater;
			initImageLoader();

			yunmeng_publish=(RadioButton) view.findViewById(R.id.yunmeng_publish);
			yunmeng_review=(RadioButton) view.findViewById(R.id.yunmeng_review);
			yunmeng_praise=(RadioButton) view.findViewById(R.id.yunmeng_praise);
			yunmeng_stamp=(RadioButton) view.findViewById(R.id.yunmeng_stamp);
			radioGroup=(RadioGroup) view.findViewById(R.id.btn_radioGroup_yun);
			radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);  

			yunmeng_publish.setTextColor(Color.WHITE);
			yunmeng_review.setTextColor(Color.BLACK);
			yunmeng_praise.setTextColor(Color.BLACK);
			yunmeng_stamp.setTextColor(Color.BLACK);
			
			no_data_layout_4_1=(RelativeLayout) view.findViewById(R.id.no_data_layout_4_1);
			no_data_layout_4_2=(RelativeLayout) view.findViewById(R.id.no_data_layout_4_2);
			no_data_layout_4_3=(RelativeLayout) view.findViewById(R.id.no_data_layout_4_3);
			no_data_layout_4_4=(RelativeLayout) view.findViewById(R.id.no_data_layout_4_4);
			
			dreaming_btn=(Button) view.findViewById(R.id.dreaming_btn);
			dreaming_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {				
					Intent intent=new Intent(getActivity(),YunMengDreamingActivity.class);					
					// Request 10201 is answered in onActivityResult, where result 20101 triggers a
					// publish refresh.
					startActivityForResult(intent, 10201);
				}		
			});
			
			
			// All four waterfalls are built here, before loadYunmeg, because the listener writes
			// into their containers and arrays when the task ends.
			InitLayoutPublish();
			InitLayoutCommit();
			InitLayoutPraise();
			InitLayoutSweep();		
		
		   // Starts the publish first load; onResume calls it again right after, and the
		   // running-task check in loadYunmeg keeps that from starting a second request.
		   loadYunmeg();
		
			return view;
    }
	
	@Override
	public void onResume(){

		YunMengMainActivity ainfo = (YunMengMainActivity)getActivity(); 
		// Only the publish list is reloaded on each resume; the other tabs keep their data until
		// pulled to refresh.
		if(pushSort.equals("1")){
			loadYunmeg();					
		}
		super.onResume();
		
	}
	
	public void loadYunmeg() {
		// Nothing is requested unless the "login" preference is true; the tab then stays as the
		// layout left it.
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			// A new task object is made each time, since an AsyncTask runs only once; one that is
			// finished or cancelled is replaced, but a running one is left alone.
			if (getYunmegTask == null
					|| getYunmegTask.getStatus() != AsyncTask.Status.RUNNING) {
				getYunmegTask = new GetYunmegTask();
				getYunmegTask.setListener(listener);
				getYunmegTask.execute();
			}
		}
	}

	/**
	 * Latest instance of each task kind, kept so onPause can cancel it and the bottom listeners
	 * can see whether one is still running.
	 */
	private GetYunmegTask getYunmegTask;
	private GetYunmegMoreTask getYunmegMoreTask;
	private GetSomCommDetailTask getSomCommDetailTask;
	private GetSomCommDetailTask getSomCommDetailTask2;
	private GetSomCommDetailMoreTask getSomCommDetailMoreTask;
	private GetSomReviewDetailMoreTask getSomReviewDetailMoreTask;
	private ReflashPublishTask reflashPublishTask;
	private ReflashReviewTask reflashReviewTask;
	private ReflashCommTask reflashCommTask;
	private GetSomReviewDetailTask getSomReviewDetailTask;
	
	@Override
	public void onPause() {
		super.onPause();
		if (getYunmegTask != null) {
			getYunmegTask.cancel(true);
		}
		if (getYunmegMoreTask != null) {
			// A More task neither cancelled nor finished had already raised its page counter in
			// onBottom; stepping it back makes the next onBottom ask for the same page again.
			if (!getYunmegMoreTask.isCancelled()
					&& getYunmegMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
				publishPage--;
			}
			getYunmegMoreTask.cancel(true);
		}
		if (getSomCommDetailMoreTask != null) {
			if (!getSomCommDetailMoreTask.isCancelled()
					&& getSomCommDetailMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
				// The counter chosen follows the currently selected type, which picks praisePage
				// for 1 and sweepPage for 2.
				if (type == 1) praisePage--; else if (type == 2) sweepPage--;
			}
			getSomCommDetailMoreTask.cancel(true);
		}
		if (getSomReviewDetailMoreTask != null) {
			if (!getSomReviewDetailMoreTask.isCancelled()
					&& getSomReviewDetailMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
				commitPage--;
			}
			getSomReviewDetailMoreTask.cancel(true);
		}
		if (reflashPublishTask != null) {
			reflashPublishTask.cancel(true);
		}
		if (reflashCommTask != null) {
			reflashCommTask.cancel(true);
		}	
		if (getSomReviewDetailTask != null) {
			getSomReviewDetailTask.cancel(true);
		}
		if (getSomCommDetailTask != null) {
			getSomCommDetailTask.cancel(true);
		}
		if (getSomCommDetailTask2 != null) {
			getSomCommDetailTask2.cancel(true);
		}
		if (reflashReviewTask != null) {
			reflashReviewTask.cancel(true);
		}		
	}

	/**
	 * 发表
	 */
	private void InitLayoutPublish() {

		publish_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.publish_waterfall_scroll);//下拉控件  
		publishRV=(TryRefreshableView) view.findViewById(R.id.m_publishRV);  
		// The refreshable wrapper is handed its scroll view here, before any listener can fire.
		publishRV.sv=publish_waterfall_scroll;
		publishRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				// A reload task starts only while mRefreshState is 0; any other state starts none.
				if(publishRV.mRefreshState==0){
					reflashPublishTask = new ReflashPublishTask();
					reflashPublishTask.setListener(listener);
					reflashPublishTask.execute();
				}
			}  
		});	
		
		publishRV.setOnBottomListener(new TryRefreshableView.OnBottomListener(){
			@Override
			public void onBottom() {
				if (getYunmegMoreTask == null
						|| getYunmegMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					publishPage++;				
					if(publishPage<=publishToatalpage){
						getYunmegMoreTask = new GetYunmegMoreTask();
						getYunmegMoreTask.setListener(listener);
						getYunmegMoreTask.execute();
					}else{			
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}			
			}		
		});
		
		publish_waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, publish_waterfall_scroll,
						publish_waterfall_items, mRemovedViewQueue,
						recyle_up_line, recyle_down_line, column_index,
						mArrayLists);	
			}
		});
		publish_waterfall_container = (LinearLayout)view.findViewById(R.id.publish_waterfall_container);
		// setInit adds the column layouts to this container, so the container must be found first.
		setInit();
	}
	
	/**
	 * 赞
	 */
	private void InitLayoutPraise() {

		praise_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.praise_waterfall_scroll);//下拉控件  
		praiseRV=(TryRefreshableView) view.findViewById(R.id.m_praiseRV);  
		praiseRV.sv=praise_waterfall_scroll;
		// Praise and sweep share the reflashCommTask field; the task copies type when constructed,
		// so its reply fills the tab that was selected then.
		praiseRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				if(praiseRV.mRefreshState==0){
					reflashCommTask = new ReflashCommTask();
					reflashCommTask.setListener(listener);
					reflashCommTask.execute();
				}
			}  
		});	
		
		praiseRV.setOnBottomListener(new TryRefreshableView.OnBottomListener(){
			@Override
			public void onBottom() {
				// Shared with the sweep tab's bottom listener, so a running page load in either
				// tab blocks a new one in both.
				if (getSomCommDetailMoreTask == null
						|| getSomCommDetailMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					praisePage++;				
					if(praisePage<=praiseToatalpage){
						getSomCommDetailMoreTask = new GetSomCommDetailMoreTask();
						getSomCommDetailMoreTask.setListener(listener);
						getSomCommDetailMoreTask.execute();
					}else{			
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}				
			}		
		});
		
		praise_waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, praise_waterfall_scroll,
						praise_waterfall_items, mRemovedViewQueue2,
						recyle_up_line2, recyle_down_line2, column_index2,
						mArrayLists2);	
			}
		});
		praise_waterfall_container = (LinearLayout)view.findViewById(R.id.praise_waterfall_container);
		setInit2();
	}
	
	/**
	 * 踩
	 */
	private void InitLayoutSweep() {

		sweep_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.sweep_waterfall_scroll);//下拉控件  
		sweepRV=(TryRefreshableView) view.findViewById(R.id.m_sweepRV);  
		sweepRV.sv=sweep_waterfall_scroll;
		sweepRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				if(sweepRV.mRefreshState==0){
					reflashCommTask = new ReflashCommTask();
					reflashCommTask.setListener(listener);
					reflashCommTask.execute();
				}
			}  
		});	
		
		sweepRV.setOnBottomListener(new TryRefreshableView.OnBottomListener(){
			@Override
			public void onBottom() {
				if (getSomCommDetailMoreTask == null
						|| getSomCommDetailMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					sweepPage++;				
					if(sweepPage<=sweepToatalpage){
						getSomCommDetailMoreTask = new GetSomCommDetailMoreTask();
						getSomCommDetailMoreTask.setListener(listener);
						getSomCommDetailMoreTask.execute();
					}else{			
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}				
			}		
		});
		
		sweep_waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, sweep_waterfall_scroll,
						sweep_waterfall_items, mRemovedViewQueue3,
						recyle_up_line3, recyle_down_line3, column_index3,
						mArrayLists3);	
			}
		});
		sweep_waterfall_container = (LinearLayout)view.findViewById(R.id.sweep_waterfall_container);
		setInit3();
	}
	
	/**
	 * 评论
	 */
	private void InitLayoutCommit() {

		commit_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.commit_waterfall_scroll);//下拉控件  
		commitRV=(TryRefreshableView) view.findViewById(R.id.m_commitRV);  
		commitRV.sv=commit_waterfall_scroll;
		commitRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				if(commitRV.mRefreshState==0){
					reflashReviewTask = new ReflashReviewTask();
					reflashReviewTask.setListener(listener);
					reflashReviewTask.execute();
				}
			}  
		});	
		
		commitRV.setOnBottomListener(new TryRefreshableView.OnBottomListener(){
			@Override
			public void onBottom() {
				if (getSomReviewDetailMoreTask == null
						|| getSomReviewDetailMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					commitPage++;				
					if(commitPage<=commitToatalpage){
						getSomReviewDetailMoreTask = new GetSomReviewDetailMoreTask();
						getSomReviewDetailMoreTask.setListener(listener);
						getSomReviewDetailMoreTask.execute();
					}else{			
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}				
			}		
		});
		
		commit_waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, commit_waterfall_scroll,
						commit_waterfall_items, mRemovedViewQueue1,
						recyle_up_line1, recyle_down_line1, column_index1,
						mArrayLists1);	
			}
		});
		commit_waterfall_container = (LinearLayout)view.findViewById(R.id.commit_waterfall_container);
		setInit1();
	}
			
	/**
	 * Rebuilds the publish columns and resets their counters; the listener calls it after removing
	 * all views, and reusing it without that removal would add a second pair of columns.
	 */
	private void setInit() {
		mArrayLists = new ArrayList[column_count];
		column_height = new int[column_count];
		column_index = new int[column_count];
		recyle_up_line = new int[column_count];
		recyle_down_line = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index[i] = 0;
			// -1 marks that no Product has yet been detached from the top of the column.
			recyle_up_line[i] = -1;
			recyle_down_line[i] = 0;
		}
		publish_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());// 创建列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT,
					0, 0);
			if (i == 0) {
				// Outer edges get 8 px and inner edges 4 px, so the gap between the two columns is
				// 4 + 4 = 8 px, matching the outer margins.
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam); // 设置高宽,坐标
			publish_waterfall_items.add(itemLayout);
			publish_waterfall_container.addView(itemLayout);
			// The list index of each Product later matches the counters in recyle_up_line and
			// recyle_down_line.
			mArrayLists[i] = new ArrayList<Product>();
		}
	}
	
	private void setInit1() {
		mArrayLists1 = new ArrayList[column_count];
		column_height1 = new int[column_count];
		column_index1 = new int[column_count];
		recyle_up_line1 = new int[column_count];
		recyle_down_line1 = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index1[i] = 0;
			recyle_up_line1[i] = -1;
			recyle_down_line1[i] = 0;
		}
		commit_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());// 创建列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT,
					0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam); // 设置高宽,坐标
			commit_waterfall_items.add(itemLayout);
			commit_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();
		}
	}
	
	private void setInit2() {
		mArrayLists2 = new ArrayList[column_count];
		column_height2 = new int[column_count];
		column_index2 = new int[column_count];
		recyle_up_line2 = new int[column_count];
		recyle_down_line2 = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index2[i] = 0;
			recyle_up_line2[i] = -1;
			recyle_down_line2[i] = 0;
		}
		praise_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());// 创建列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT,
					0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam); // 设置高宽,坐标
			praise_waterfall_items.add(itemLayout);
			praise_waterfall_container.addView(itemLayout);
			mArrayLists2[i] = new ArrayList<Product>();
		}
	}
	
	private void setInit3() {
		mArrayLists3 = new ArrayList[column_count];
		column_height3 = new int[column_count];
		column_index3 = new int[column_count];
		recyle_up_line3 = new int[column_count];
		recyle_down_line3 = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index3[i] = 0;
			recyle_up_line3[i] = -1;
			recyle_down_line3[i] = 0;
		}
		sweep_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());// 创建列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT,
					0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam); // 设置高宽,坐标
			sweep_waterfall_items.add(itemLayout);
			sweep_waterfall_container.addView(itemLayout);
			mArrayLists3[i] = new ArrayList<Product>();
		}
	}
	
	/**
	 * Places items pageindex*pagecount up to the end of that page, clipped at the list size; with
	 * page 1, count 10 and 17 items it places items 10 to 16. The column comes from AddImage, not
	 * from the index.
	 */
	private void AddItemToContainerPublish(int pageindex, int pagecount) {
		int imagecount = publishDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			int j = column_count <= 0 ? 0 : i % column_count;
			AddImage(publishDatas.get(i), mRemovedViewQueue.poll(), column_height,
					recyle_down_line, column_index, mArrayLists,
					publish_waterfall_items);
		}
	}
	
	private void AddItemToContainerPraise(int pageindex, int pagecount) {
		int imagecount = praiseDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			int j = column_count <= 0 ? 0 : i % column_count;
			AddImage(praiseDatas.get(i), mRemovedViewQueue2.poll(), column_height2,
					recyle_down_line2, column_index2, mArrayLists2,
					praise_waterfall_items);
		}
	}
	
	private void AddItemToContainerSweep(int pageindex, int pagecount) {
		int imagecount = sweepDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			int j = column_count <= 0 ? 0 : i % column_count;
			AddImage(sweepDatas.get(i), mRemovedViewQueue3.poll(), column_height3,
					recyle_down_line3, column_index3, mArrayLists3,
					sweep_waterfall_items);
		}
	}
	
	private void AddItemToContainerCommit(int pageindex, int pagecount) {
		int imagecount = commitDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			int j = column_count <= 0 ? 0 : i % column_count;
			AddImage(commitDatas.get(i), mRemovedViewQueue1.poll(), column_height1,
					recyle_down_line1, column_index1, mArrayLists1,
					commit_waterfall_items);
		}
	}
	
	/**
	 * Binds one data item into a reused or new item view, measures it, gives it an absolute
	 * position at the bottom of the shortest column, records a Product holding everything
	 * setItemData needs to rebind it after recycling, and starts the image loads.
	 */
	private void AddImage(final YunmengSomniationData data,
			View viewLayout, int[] column_height, int[] recyle_down_line,
			int[] column_index, ArrayList[] mArrayLists,
			ArrayList<MyAbsoluteLayout> waterfall_items) {
		final Product product = new Product();
		FallLayout layout;
		// A null view means the queue was empty; a new view gets a FallLayout holder in its tag so
		// later reuse skips findViewById.
		if (viewLayout == null) {
			layout = new FallLayout();
			viewLayout = inflater.inflate(
					R.layout.yunmengwaterfallitem, null);
			layout.could_waterfall_image = (ImageView) viewLayout
					.findViewById(R.id.yunmeng_waterfall_image);
			layout.could_item_user_img = (ImageView) viewLayout
					.findViewById(R.id.yunmeng_item_user_img);
			layout.could_item_user_name = (TextView) viewLayout
					.findViewById(R.id.yunmeng_item_user_name);
			layout.could_item_date = (TextView) viewLayout
					.findViewById(R.id.yunmeng_item_date);
			layout.could_item_content = (TextView) viewLayout
					.findViewById(R.id.yunmeng_item_content);

			viewLayout.setTag(layout);
		} else {
			layout = (FallLayout) viewLayout.getTag();
		}

		// Chosen before any counters change, so the item goes under the currently shortest column.
		int column = getMinValue(column_height);
		product.Content = data.getDream();
		product.NickName = data.getNickName();

		product.Time =Util.strToDateLong(data.getTime());
		product.columnIndex = column;
		product.LetterId =data.getSomniationId();
		product.MemberId =data.getNumber();

		layout.could_item_user_name.setText(data
				.getNickName());
		layout.could_item_date.setText(Util.strToDateLong(data
				.getTime()));
		layout.could_item_content.setText(data
				.getDream());

		// Content height is first set from the view's current height, which the measure below then
		// replaces.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				layout.could_item_content.getHeight());
		layout.could_item_content.setLayoutParams(contentParams);
		// 测量高度
		layout.could_item_content.measure(View.MeasureSpec.makeMeasureSpec(
				itemWidth - 14, View.MeasureSpec.EXACTLY), 0);
		// The width is bounded by the item width, so this is the wrapped text's height. It is
		// kept in product.contentHeight so setItemData can restore it without measuring again.
		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				layout.could_item_content.getMeasuredHeight());
		product.contentHeight = layout.could_item_content
				.getMeasuredHeight();
		layout.could_item_content.setLayoutParams(contentParams1);

		// 200 px is used when the item has no picture size.
		int layoutHeight = 200;
		if (data.getPicturesize()!= null && data.getPicturesize().size() > 0) {

			// The first size entry is split on "a"; the second part times 395 over the first part
			// gives a height on a 395-wide scale, then scaled to itemWidth - 14. With parts 400
			// and 600 and itemWidth 540: 600*395/400 = 592, then 526*592/395 = 788.
			String heightSize = data.getPicturesize().get(0);
			String[] aa = heightSize.split("a");
			int aaa = Integer.valueOf(aa[1]) * 395 / Integer.valueOf(aa[0]);
			layoutHeight = (itemWidth - 14) * aaa / 395;

		}

		product.layoutHeight = layoutHeight;

		LayoutParams picParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);

		LayoutParams viewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewLayout.setLayoutParams(viewParams);

		// Measures the whole item, image and text heights included, to get the height that sets
		// its slot in the column.
		viewLayout.measure(-1, 0);
		int height = viewLayout.getMeasuredHeight();

		viewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});

		// Every item sits at x 0 and at the column's current height. With heights [500, 320],
		// column 1 is chosen, y is 320, and that column grows to 320 plus the item height.
		product.x = 0;
		product.y = column_height[column];
		product.width = itemWidth - 14;
		product.height = height;

		column_height[column] += height;
		// The item is attached, so both the attached range and the Product count of the column
		// grow by one.
		recyle_down_line[column]++;
		column_index[column]++;

		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(product.width, product.height,
				product.x, product.y);
		viewLayout.setLayoutParams(params);

		// Only the first image is loaded; its address is also stored so setItemData can reload it
		// into a recycled view.
		if (data.getImg() != null && data.getImg().size() > 0 && data.getImg().get(0) != null) {
			product.img = "http://file.app.example/uploads/somniation/300X300/"
					+ data.getImg().get(0);
			mImageWorker.loadImage("http://file.app.example/uploads/somniation/300X300/"
					+ data.getImg().get(0), layout.could_waterfall_image,true,8);
		} 

		if (data.getPortrait() != null) {
			product.Portrait = "http://file.app.example/uploads/head/100X100/"
					+ data.getPortrait();
		} 
		mImageWorker1.loadImage("http://file.app.example/uploads/head/100X100/"
				+ data.getPortrait(), layout.could_item_user_img,4);
	
		// The Product goes in at index column_index[column] - 1, the index the recycle counters
		// will later use for it.
		waterfall_items.get(column).addView(viewLayout);
		mArrayLists[column].add(product);
	}
	
	/**
	 * Returns the first index of the smallest value, so ties go to the lower column: [300, 300]
	 * gives 0 and [500, 320] gives 1. An empty array returns 0.
	 */
	private int getMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}
	
	/**
	 * Rebinds a recycled view from a stored Product without measuring: the image and text heights,
	 * absolute position and size all come from values AddImage saved.
	 */
	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		LayoutParams picParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, product.layoutHeight);
		layout.could_waterfall_image
				.setLayoutParams(picParams);

		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, product.contentHeight);
		layout.could_item_content
				.setLayoutParams(contentParams1);

		MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(product.width, product.height,
				product.x, product.y);
		viewLayout.setLayoutParams(params2);

		layout.could_item_user_name
				.setText(product.NickName);
		layout.could_item_date.setText(product.Time);
		layout.could_item_content.setText(product.Content);
		mImageWorker1.loadImage(product.Portrait, layout.could_item_user_img);		
		mImageWorker.loadImage(product.img, layout.could_waterfall_image,true,8);

		// The listener is set again so a recycled view opens the detail of its new Product, not
		// its previous one.
		viewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});
	}

	private void click(View v, Product product) {
		// Remembered for onActivityResult, which removes this view and its Product when the detail
		// screen returns 20001.
		delete_index=product.columnIndex;
		deleteView=v;
		Intent intent=new Intent(getActivity(),YunMengDetialActivity.class);
		intent.putExtra("SomniationId", product.LetterId);
		intent.putExtra("number", product.MemberId);		
		startActivityForResult(intent, 10001);		
	}
	
	/**
	 * Moves smaller than 50 px are ignored, and equal positions do nothing; otherwise the
	 * direction picks which end of each column is trimmed and which is refilled.
	 */
	private synchronized void dealScroll(int t, int oldt,
			LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists) {
		if (Math.abs(t - oldt) >= 50) {
			// The visible height sets the window size; both directions keep children from 3 screen
			// heights above the scroll position to 4 below it.
			int scroll_height = waterfall_scroll.getMeasuredHeight();
			if (t > oldt) {
				directionDownRecyleUp(t, scroll_height, new_waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			} else if (t < oldt) {
				directionUpRecyleDown(t, scroll_height, new_waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			}
		}
	}
	
	/**
	 * Scrolling down: drops children above t - 3h from each column top into the queue, then
	 * appends stored Products at the bottom until the last child's y reaches t + 4h. With h 800
	 * and t 4000 it removes y below 1600 and fills to 7200.
	 */
	private void directionDownRecyleUp(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int recyle_up_line[],
			int recyle_down_line[], int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(0);
			// Checks only the first child each pass, since children are kept in y order and
			// removing it exposes the next topmost.
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView.getLayoutParams()).y < currentLine
							- 3 * scroll_height) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);
				recyle_up_line[i]++;
				childView = new_waterfall_items.get(i).getChildAt(0);
			}
			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			int bottomLine = childView == null ? 0
					: ((MyAbsoluteLayout.LayoutParams) childView.getLayoutParams()).y;
			// A column with no children gets no refill, as the loop needs a last child to start
			// from.
			while (childView != null
					&& bottomLine < currentLine + 4 * scroll_height) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
				if (viewLayout == null) {
					viewLayout = inflater.inflate(
							R.layout.yunmengwaterfallitem, null);
					layout = new FallLayout();
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.yunmeng_waterfall_image);
					layout.could_item_user_img = (ImageView) viewLayout
							.findViewById(R.id.yunmeng_item_user_img);
					layout.could_item_user_name = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_user_name);
					layout.could_item_date = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_date);
					layout.could_item_content = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_content);
					viewLayout.setTag(layout);
				} else {
					layout = (FallLayout) viewLayout.getTag();
				}
				// When every stored Product of the column is attached the loop breaks, and the
				// polled view is not used.
				if (recyle_down_line[i] < column_index[i]) {
					Product product = (Product) mArrayLists[i]
							.get(recyle_down_line[i]);
					setItemData(viewLayout, layout, product);
					// The new bottom child's y becomes the line the loop compares against 4 screen
					// heights below.
					bottomLine = product.y;
					recyle_down_line[i]++;
					new_waterfall_items.get(i).addView(viewLayout);
					childView = viewLayout;
				} else {
					break;
				}
			}
		}
	}
	
	/**
	 * Scrolling up: drops children below t + 4h from each column bottom and lowers
	 * recyle_down_line, then restores Products from recyle_up_line downward at the top while the
	 * top child lies below t - 3h. With h 800 and t 1000 that line is -1400, so the top refills
	 * until the counter reaches -1.
	 */
	private void directionUpRecyleDown(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int recyle_up_line[],
			int recyle_down_line[], int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < column_count; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView.getLayoutParams()).y > currentLine
							+ 4 * scroll_height) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);
				recyle_down_line[i]--;
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1);
			}
			childView = new_waterfall_items.get(i).getChildAt(0);
			int topLine = childView == null ? 0
					: ((MyAbsoluteLayout.LayoutParams) childView.getLayoutParams()).y;
			// recyle_up_line stays at or above 0, so the get below never reads index -1.
			while (childView != null && topLine > currentLine - 3
					* scroll_height && recyle_up_line[i] >= 0) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
				if (viewLayout == null) {
					viewLayout = inflater.inflate(
							R.layout.yunmengwaterfallitem, null);
					layout = new FallLayout();
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.yunmeng_waterfall_image);
					layout.could_item_user_img = (ImageView) viewLayout
							.findViewById(R.id.yunmeng_item_user_img);
					layout.could_item_user_name = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_user_name);
					layout.could_item_date = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_date);
					layout.could_item_content = (TextView) viewLayout
							.findViewById(R.id.yunmeng_item_content);
					viewLayout.setTag(layout);
				} else {
					layout = (FallLayout) viewLayout.getTag();
				}
				Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);
				setItemData(viewLayout, layout, product);
				topLine = product.y;
				recyle_up_line[i]--;
				// Inserted at index 0 so the first child stays the topmost, which the next trim
				// relies on.
				new_waterfall_items.get(i).addView(viewLayout, 0);
				childView = viewLayout;
			}
		}
	}
	
	private void initImageLoader(){	
		ImageCache.ImageCacheParams cacheParams =
				new ImageCache.ImageCacheParams("thumbnailyunmengcenter");
		// Memory cache gets one eighth of what maxMemory returns: 67108864 gives 8388608.
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取分配给的内存大小
        cacheParams.memCacheSize = maxMemory / 8;
        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        imageCache = new ImageCache(getActivity(), cacheParams);
		// Item images are fetched at itemWidth square and avatars at 80 by 80; both fetchers share
		// one cache, so clear can find either kind through it.
		mImageWorker = new ImageFetcher(getActivity(), itemWidth, itemWidth);
        mImageWorker.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker.setImageCache(imageCache);
        
        mImageWorker1 = new ImageFetcher(getActivity(), 80,80);
        mImageWorker1.setLoadingImage(R.drawable.user_def_small_bg);
        mImageWorker1.setImageCache(imageCache);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode ==10001&&resultCode==20001){
			// Result 20001 for request 10001 takes the view stored by click, and its product, out of
			// the publish column at delete_index.
			LoveHelpCenterFragment.removeDeletedItem(publish_waterfall_items, recyle_up_line, recyle_down_line,
					column_index, mArrayLists, delete_index, deleteView);
		}
		if(requestCode==10201&&resultCode==20101){
			// This refresh task is not kept in reflashPublishTask, so onPause does not cancel it.
			ReflashPublishTask publishTask = new ReflashPublishTask();
			publishTask.setListener(listener);
			publishTask.execute();
		}
	}
	
	/**
	 * Each case sets the text colours and shows only the chosen tab's refreshable view; the first
	 * visit to review, praise or sweep also starts that tab's first load.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 获取用户选了哪一个RadioButton
			switch (checkedId) {
			case R.id.yunmeng_publish: // 处理第一个RadioButton
				
				sort=3;
				pushSort="1";
				yunmeng_publish.setTextColor(Color.WHITE);
				yunmeng_review.setTextColor(Color.BLACK);
				yunmeng_praise.setTextColor(Color.BLACK);
				yunmeng_stamp.setTextColor(Color.BLACK);
				publishRV.setVisibility(View.VISIBLE);
				commitRV.setVisibility(View.GONE);
				praiseRV.setVisibility(View.GONE);
				sweepRV.setVisibility(View.GONE);
				if(firstA){
					if(publishLoaded==1){
						no_data_layout_4_1.setVisibility(View.GONE);
					}else{
						no_data_layout_4_1.setVisibility(View.VISIBLE);
					}			
				}		
				no_data_layout_4_2.setVisibility(View.GONE);
				no_data_layout_4_3.setVisibility(View.GONE);
				no_data_layout_4_4.setVisibility(View.GONE);
				break;
			case R.id.yunmeng_review: // 处理第二个RadioButton
				
				pushSort="2";
				if(isFirstCommit){
					// 首次加载仍在进行时不切换
					if (getSomReviewDetailTask != null
							&& getSomReviewDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
						// Leaves the previous tab shown and isFirstCommit set while a first load
						// is still running.
						break;
					}
					getSomReviewDetailTask = new GetSomReviewDetailTask();
					getSomReviewDetailTask.setListener(listener);
					getSomReviewDetailTask.execute();
					isFirstCommit=false;
				}	
				yunmeng_publish.setTextColor(Color.BLACK);
				yunmeng_review.setTextColor(Color.WHITE);
				yunmeng_praise.setTextColor(Color.BLACK);
				yunmeng_stamp.setTextColor(Color.BLACK);
				publishRV.setVisibility(View.GONE);
				commitRV.setVisibility(View.VISIBLE);
				praiseRV.setVisibility(View.GONE);
				sweepRV.setVisibility(View.GONE);
				if(firstB){
					if(commitLoaded==1){
						no_data_layout_4_2.setVisibility(View.GONE);
					}else{
						no_data_layout_4_2.setVisibility(View.VISIBLE);
					}				
				}

				no_data_layout_4_1.setVisibility(View.GONE);
				no_data_layout_4_3.setVisibility(View.GONE);
				no_data_layout_4_4.setVisibility(View.GONE);
				
				break;
			case R.id.yunmeng_praise: // 处理第三个RadioButton
				
				pushSort="3";
				// Set before the task is constructed, because the task copies type at that moment.
				type=1;
				if(isFirstPraise){
					if (getSomCommDetailTask != null
							&& getSomCommDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
						break;
					}
					getSomCommDetailTask = new GetSomCommDetailTask();
					getSomCommDetailTask.setListener(listener);
					getSomCommDetailTask.execute();
					isFirstPraise=false;
				}
				yunmeng_publish.setTextColor(Color.BLACK);
				yunmeng_review.setTextColor(Color.BLACK);
				yunmeng_praise.setTextColor(Color.WHITE);
				yunmeng_stamp.setTextColor(Color.BLACK);
				publishRV.setVisibility(View.GONE);
				commitRV.setVisibility(View.GONE);
				praiseRV.setVisibility(View.VISIBLE);
				sweepRV.setVisibility(View.GONE);
				if(firstC){
					if(praiseLoaded==1){
						no_data_layout_4_3.setVisibility(View.GONE);
					}else{
						no_data_layout_4_3.setVisibility(View.VISIBLE);
					}					
				}
				no_data_layout_4_1.setVisibility(View.GONE);
				no_data_layout_4_2.setVisibility(View.GONE);
				no_data_layout_4_4.setVisibility(View.GONE);
				
				break;
				
			case R.id.yunmeng_stamp: // 处理第四个RadioButton
				
				pushSort="4";
				type=2;
				if(isFirstSweep){
					if (getSomCommDetailTask2 != null
							&& getSomCommDetailTask2.getStatus() == AsyncTask.Status.RUNNING) {
						break;
					}
					getSomCommDetailTask2 = new GetSomCommDetailTask();
					getSomCommDetailTask2.setListener(listener);
					getSomCommDetailTask2.execute();
					isFirstSweep=false;
				}
				yunmeng_publish.setTextColor(Color.BLACK);
				yunmeng_review.setTextColor(Color.BLACK);
				yunmeng_praise.setTextColor(Color.BLACK);
				yunmeng_stamp.setTextColor(Color.WHITE);
				publishRV.setVisibility(View.GONE);
				commitRV.setVisibility(View.GONE);
				praiseRV.setVisibility(View.GONE);
				sweepRV.setVisibility(View.VISIBLE);
				
					// Unlike the other tabs, sweep has no first-load flag, so the choice is made
					// every time; before its reply, sweepLoaded is 0 and the no-data layout shows.
					if(sweepLoaded==1){
						no_data_layout_4_4.setVisibility(View.GONE);
					}else{
						no_data_layout_4_4.setVisibility(View.VISIBLE);
					}
					
				no_data_layout_4_1.setVisibility(View.GONE);
				no_data_layout_4_2.setVisibility(View.GONE);
				no_data_layout_4_3.setVisibility(View.GONE);
				
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {

		// Bitmaps are released before the superclass tears the fragment down.
		clear();
		super.onDestroy();
		
	}
	
	/**
	 * For every downloaded item in all four lists, looks up the item image and avatar in the
	 * memory cache by the same addresses AddImage loaded, recycles any bitmap found and removes it
	 * from the cache, then asks for garbage collection.
	 */
	private void clear(){
		Bitmap bitmap;
		if(publishDatas!=null){
			for(int i=0;i<publishDatas.size();i++){
				String key=imgKey(publishDatas.get(i));
				if(key!=null){
				bitmap=imageCache.getBitmapFromMemCache(key);
				if(bitmap!=null){
				bitmap.recycle();			
				imageCache.remove(key);
				}
				}
				String key1="http://file.app.example/uploads/head/100X100/"+publishDatas.get(i).getPortrait();
				if(key1!=null){
						bitmap=imageCache.getBitmapFromMemCache(key1);
						if(bitmap!=null){
							bitmap.recycle();			
							imageCache.remove(key1);
						}
					}
				}
			}
		
		if(commitDatas!=null){
			for(int i=0;i<commitDatas.size();i++){
				String key=imgKey(commitDatas.get(i));
				if(key!=null){
				bitmap=imageCache.getBitmapFromMemCache(key);
				if(bitmap!=null){
				bitmap.recycle();			
				imageCache.remove(key);
				}
				}
				String key1="http://file.app.example/uploads/head/100X100/"+commitDatas.get(i).getPortrait();
				if(key1!=null){
						bitmap=imageCache.getBitmapFromMemCache(key1);
						if(bitmap!=null){
							bitmap.recycle();			
							imageCache.remove(key1);
						}
					}
				}
			}
		
		if(praiseDatas!=null){
			for(int i=0;i<praiseDatas.size();i++){
				String key=imgKey(praiseDatas.get(i));
				if(key!=null){
				bitmap=imageCache.getBitmapFromMemCache(key);
				if(bitmap!=null){
				bitmap.recycle();			
				imageCache.remove(key);
				}
				}
				String key1="http://file.app.example/uploads/head/100X100/"+praiseDatas.get(i).getPortrait();
				bitmap=imageCache.getBitmapFromMemCache(key1);
				if(bitmap!=null){
					bitmap.recycle();
				}
			}
		}
		
		if(sweepDatas!=null){
			for(int i=0;i<sweepDatas.size();i++){
				String key=imgKey(sweepDatas.get(i));
				if(key!=null){
				bitmap=imageCache.getBitmapFromMemCache(key);
				if(bitmap!=null){
				bitmap.recycle();			
				imageCache.remove(key);
				}
				}
				String key1="http://file.app.example/uploads/head/100X100/"+sweepDatas.get(i).getPortrait();
				if(key1!=null){
					bitmap=imageCache.getBitmapFromMemCache(key1);
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove(key1);
					}
				}
			}
		}
		System.gc();
	}
	
	/**
	 * Returns the cache key of the item's first image, or null when it has none.
	 */
	private String imgKey(YunmengSomniationData data) {
		if (data.getImg() == null || data.getImg().size() == 0 || data.getImg().get(0) == null) {
			return null;
		}
		return "http://file.app.example/uploads/somniation/300X300/" + data.getImg().get(0);
	}
	
	/**
	 * Each task keeps its own reply, and the type of the tab it was made for, so that a task that
	 * ends later cannot hand its list to another's listener call.
	 */
	private abstract class SomniationTask extends GenericTask {
		/**
		 * A field initializer runs when the task is constructed on the UI thread, so it holds the
		 * type selected at creation, not at execution.
		 */
		final int type = YunMengCenterFragment.this.type;
		YunmengSomniationResponse yunmengSomniationResponse;
	}

	private class GetYunmegTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			// Runs off the UI thread and always returns OK; the listener reads a null response as
			// a network failure.
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			yunmengSomniationResponse = melvovikApi.somniation(sort,1,"");	
			return TaskResult.OK;
		}
	}
	
	private class GetYunmegMoreTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			// Reads publishPage when the task runs, after onBottom has already raised it.
			yunmengSomniationResponse = melvovikApi.somniation(sort,publishPage,"");	
			return TaskResult.OK;
		}
	}
	
	private class GetSomCommDetailTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			// Here type resolves to the copied field inherited from SomniationTask, not to the
			// fragment's current type.
			yunmengSomniationResponse = melvovikApi.getSomCommDetail(type,1);	
			return TaskResult.OK;
		}
	}
	
	/**
	 * Requests praisePage or sweepPage depending on type; any other type leaves the response
	 * null.
	 */
	private class GetSomCommDetailMoreTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			if(type==1){
				yunmengSomniationResponse = melvovikApi.getSomCommDetail(type,praisePage);
			}else if(type==2){
				yunmengSomniationResponse = melvovikApi.getSomCommDetail(type,sweepPage);
			}
			return TaskResult.OK;
		}
	}
	
	private class GetSomReviewDetailTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			yunmengSomniationResponse = melvovikApi.getSomReviewDetail(1);	
			return TaskResult.OK;
		}
	}
	
	private class GetSomReviewDetailMoreTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			// Requests the commitPage value raised by the review tab's bottom listener.
			yunmengSomniationResponse = melvovikApi.getSomReviewDetail(commitPage);	
			return TaskResult.OK;
		}
	}
	
	private class ReflashPublishTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			// Same request as GetYunmegTask; the listener's branch differs by finishing the
			// pull-down animation and clearing the list on a non-200 reply.
			yunmengSomniationResponse = melvovikApi.somniation(sort,1,"");	
			return TaskResult.OK;
		}
	}
	
	private class ReflashReviewTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			yunmengSomniationResponse = melvovikApi.getSomReviewDetail(1);	
			return TaskResult.OK;
		}
	}
	
	private class ReflashCommTask extends SomniationTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {	
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			// Used by both praise and sweep pull-downs; the copied type decides which list the
			// reply fills.
			yunmengSomniationResponse = melvovikApi.getSomCommDetail(type,1);	
			return TaskResult.OK;
		}
	}
	
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			// The name is null, as nothing in this class reads it.
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Read from the task that ended rather than from a fragment field, so overlapping
			// tasks cannot mix their replies.
			YunmengSomniationResponse yunmengSomniationResponse = ((SomniationTask) task).yunmengSomniationResponse;
			int type = ((SomniationTask) task).type;
			// Each task brings its own reply. The branches tell tasks apart only by class, and only
			// TaskResult.OK is handled. A null response is treated as a network failure.
			if (task instanceof GetYunmegTask) {
				if (result == TaskResult.OK) {
					firstA=true;
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								publishLoaded = 1;
								// A first load, and each reload on resume, replaces the list and
								// the columns, as a refresh does.
								publishDatas.clear();
								publish_current_page = 0;
								publishPage = 1;
								publish_waterfall_container.removeAllViews();
								setInit();
								publishDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据
								AddItemToContainerPublish(publish_current_page, page_count);
								// Total pages taken from the reply bounds later bottom loads.
								publishToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
								no_data_layout_4_1.setVisibility(View.GONE);
								publishRV.setVisibility(View.VISIBLE);
							
							} else {
								publishLoaded = 0;
								no_data_layout_4_1.setVisibility(View.VISIBLE);
								publishRV.setVisibility(View.GONE);
							}
					} else {
						publishLoaded = 0;
						no_data_layout_4_1.setVisibility(View.VISIBLE);
						publishRV.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof ReflashPublishTask) {
				if (result == TaskResult.OK) {
					// The pull-down indicator is closed before the reply is checked, so it closes
					// on failure too.
					publishRV.finishRefresh();
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								publishLoaded = 1;
								no_data_layout_4_1.setVisibility(View.GONE);
								publishRV.setVisibility(View.VISIBLE);
								publishDatas.clear();
								publish_current_page = 0;
								publishPage=1;
								publish_waterfall_container.removeAllViews();
								setInit();
								publishDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据
								AddItemToContainerPublish(publish_current_page, page_count);
								publishToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
							
							} else {
								// A non-200 refresh empties the publish list and columns instead
								// of keeping the old items.
								publishDatas.clear();
								publish_current_page = 0;
								publishPage=1;
								publish_waterfall_container.removeAllViews();
								no_data_layout_4_1.setVisibility(View.VISIBLE);
								publishRV.setVisibility(View.GONE);
								publishLoaded = 0;
							}
					} else {
						publishLoaded = 0;
						no_data_layout_4_1.setVisibility(View.VISIBLE);
						publishRV.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetYunmegMoreTask) {
				if (result == TaskResult.OK) {		
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								publishLoaded = 1;
								publishDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据
								// Advanced before placing so the new page's slice is laid out:
								// after a first load of 10, a 10-item page makes 20 items and page
								// 1 places items 10 to 19.
								publish_current_page++;
								AddItemToContainerPublish(publish_current_page, page_count);
							} else {								
								Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
							}
					} else {
						// The page raised in onBottom is lowered again so the next bottom retries
						// the same page.
						publishPage--;
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetSomReviewDetailTask) {
				if (result == TaskResult.OK) {
					firstB=true;
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								commitLoaded = 1;
								// Clears the list but keeps the columns and commit_current_page as
								// they stand, which is 0 on the first load.
								commitDatas.clear();
								commitDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据		
								AddItemToContainerCommit(commit_current_page, page_count);
								commitToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
							} else {
								commitLoaded = 0;
								commitRV.setVisibility(View.GONE);	
								no_data_layout_4_2.setVisibility(View.VISIBLE);
							}
					} else {
						commitLoaded = 0;
						commitRV.setVisibility(View.GONE);	
						no_data_layout_4_2.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof ReflashReviewTask) {
				if (result == TaskResult.OK) {
					commitRV.finishRefresh();
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								commitLoaded = 1;
								no_data_layout_4_2.setVisibility(View.GONE);
								commitRV.setVisibility(View.VISIBLE);
								commitDatas.clear();
								commit_current_page = 0;
								commitPage = 1;
								commit_waterfall_container.removeAllViews();
								setInit1();
								commitDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据		
								// Refresh resets both page counters and the columns, then places
								// page 0 of the new list.
								AddItemToContainerCommit(commit_current_page, page_count);
								commitToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
								
							} else {
								commitLoaded = 0;
								no_data_layout_4_2.setVisibility(View.VISIBLE);
								commitRV.setVisibility(View.GONE);	
							}
					} else {
						commitLoaded = 0;
						no_data_layout_4_2.setVisibility(View.VISIBLE);
						commitRV.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetSomReviewDetailMoreTask) {
				if (result == TaskResult.OK) {
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
								commitLoaded = 1;
								System.out.println("-------------"+commit_current_page);
								System.out.println(yunmengSomniationResponse.getExtraData().getData().get(0).getDream()+"---------");
							
								commitDatas.addAll(yunmengSomniationResponse
										.getExtraData().getData());// 填充数据		
								commit_current_page++;
								AddItemToContainerCommit(commit_current_page, page_count);
							} else {								
								Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
							}
					} else {
						commitPage--;
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetSomCommDetailTask) {
				if (result == TaskResult.OK) {
					firstC=true;
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
							    // The branch follows the type of the tab that made the task: 1
							    // fills the praise list, 2 the sweep list. This first load appends
							    // without clearing.
							    if(type==1){
							       praiseLoaded = 1;
								   praiseDatas.addAll(yunmengSomniationResponse
									   .getExtraData().getData());// 填充数据	
								   AddItemToContainerPraise(praise_current_page, page_count);
								   praiseToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
							    }else if(type==2){
							    	sweepLoaded = 1;
							    	sweepDatas.addAll(yunmengSomniationResponse
											   .getExtraData().getData());// 填充数据	
							    	AddItemToContainerSweep(sweep_current_page, page_count);
							    	sweepToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
							    }
							} else {
							  if(type==1){
								  praiseLoaded = 0;
								  no_data_layout_4_3.setVisibility(View.VISIBLE);
								  praiseRV.setVisibility(View.GONE);
							  }else if(type==2){
								  sweepLoaded = 0;
							  }
							}
					} else {
						if(type==1){
							praiseLoaded = 0;
							no_data_layout_4_3.setVisibility(View.VISIBLE);
							praiseRV.setVisibility(View.GONE);
						}else if(type==2){
							sweepLoaded = 0;
						}
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof ReflashCommTask) {
				if (result == TaskResult.OK) {
					// The copied type picks which pull-down indicator to close and which list to
					// rebuild; any other type does nothing.
					if(type==1){
						praiseRV.finishRefresh();
						if (yunmengSomniationResponse != null) {
							if (yunmengSomniationResponse.getCode().equals("200"))
								{
								praiseLoaded = 1;
								no_data_layout_4_3.setVisibility(View.GONE);
								praiseRV.setVisibility(View.VISIBLE);
								if(praiseDatas!=null){
								praiseDatas.clear();
								praise_current_page=0;
								praisePage=1;
								praise_waterfall_container.removeAllViews();
								setInit2();
								}
									praiseDatas.addAll(yunmengSomniationResponse
											.getExtraData().getData());// 填充数据	
									AddItemToContainerPraise(praise_current_page, page_count);
									praiseToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
								}else{
									praiseLoaded = 0;
									no_data_layout_4_3.setVisibility(View.VISIBLE);
									praiseRV.setVisibility(View.GONE);
								}				
						}else{
							praiseLoaded = 0;
							no_data_layout_4_3.setVisibility(View.VISIBLE);
							praiseRV.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}else if(type==2){
						sweepRV.finishRefresh();
						if (yunmengSomniationResponse != null) {
							if (yunmengSomniationResponse.getCode().equals("200"))
								{
								sweepLoaded = 1;
								sweepDatas.clear();
								sweep_current_page=0;
								sweepPage=1;
								sweep_waterfall_container.removeAllViews();
								setInit3();
								sweepDatas.addAll(yunmengSomniationResponse
										   .getExtraData().getData());// 填充数据	
								AddItemToContainerSweep(sweep_current_page, page_count);
								sweepToatalpage=yunmengSomniationResponse.getExtraData().getTotalpage();
								}else{
									sweepLoaded = 0;
								}				
						}else{
							sweepLoaded = 0;
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}					
				}
			}
			if (task instanceof GetSomCommDetailMoreTask) {
				if (result == TaskResult.OK) {
					if (yunmengSomniationResponse != null) {
						if (yunmengSomniationResponse.getCode().equals("200"))
							{
							    // Each type advances its own local page and places the newly
							    // appended slice, as the publish and review page loads do.
							    if(type==1){
							    	praiseLoaded = 1;
							    	praiseDatas.addAll(yunmengSomniationResponse
									   .getExtraData().getData());// 填充数据	
							    	praise_current_page++;
								    AddItemToContainerPraise(praise_current_page, page_count);
							    }else if(type==2){
							    	sweepLoaded = 1;
							    	sweepDatas.addAll(yunmengSomniationResponse
											   .getExtraData().getData());// 填充数据
							    	sweep_current_page++;
							    	AddItemToContainerSweep(sweep_current_page, page_count);
							    }
							       
							} else {
							  if(type==1){									
									Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
								}else if(type==2){
									Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
					} else {
						// Lowers the page counter that the type's bottom listener raised, so the
						// same page is asked again.
						if (type == 1) praisePage--; else if (type == 2) sweepPage--;
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}		
	};

}
