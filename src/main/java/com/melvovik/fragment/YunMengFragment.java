/*
 * Shows dream posts from a remote list in two switchable two-column waterfalls, one for the newest
 * posts (sort 1) and one for the hottest (sort 2). Each waterfall has its own column layouts,
 * arrays, view queue and Product lists. Background tasks fetch pages through MelvovikApi, and one
 * shared listener turns each reply into items through AddImage, which places each item in the
 * shortest column at an absolute y and records its size in a Product. While a column scrolls,
 * views far above or below the visible area are detached into a queue and later rebuilt from the
 * stored Products, so only a band of views stays attached. Tapping an item opens a detail screen,
 * a matching result removes the item, and on destroy the tasks are cancelled and cached bitmaps
 * released.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.YunmengSomniationData;
import com.melvovik.data.YunmengSomniationResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunMengMainActivity;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageCache.ImageCacheParams;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.view.FallLayout;
import com.melvovik.view.LazyScrollView;
import com.melvovik.view.LazyScrollView.OnScrollListener;
import com.melvovik.view.MyAbsoluteLayout;
import com.melvovik.view.Product;
import com.melvovik.view.TryRefreshableView;
import com.melvovik.view.TryRefreshableView.OnBottomListener;
import com.melvovik.view.TryRefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Every per-tab structure exists twice, with the hot copy's names ending in 1 or Hot. The scroll
 * and placement helpers take those structures as parameters, so one code path serves both tabs.
 */
public class YunMengFragment extends Fragment {
	private final String TAG = YunMengFragment.class.getSimpleName();

	private View view;
	private LazyScrollView new_waterfall_scroll;
	private LazyScrollView hot_waterfall_scroll;
	private Display display;
	private LinearLayout new_waterfall_container;
	/**
	 * Rows of the newest list as returned by the server; null until a successful first load, and
	 * the tab switch uses that null to decide whether to start the first load again.
	 */
	List<YunmengSomniationData> newDatas = null;
	List<YunmengSomniationData> hotDatas = null;
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	private Button newest;
	private Button heat;

	/**
	 * 1 while the newest tab is selected and 2 for the hot tab. Tasks capture it when constructed,
	 * and click picks its request code from it.
	 */
	private int sort = 1;

	/**
	 * One MyAbsoluteLayout per column of the newest waterfall, created by setNewInit and added
	 * side by side to new_waterfall_container.
	 */
	private ArrayList<MyAbsoluteLayout> new_waterfall_items;
	private ArrayList<MyAbsoluteLayout> hot_waterfall_items;
	/**
	 * Pixel width of one column, the display width divided by column_count, for example 720 / 2 =
	 * 360. It sizes the columns, the item views and the picture fetcher.
	 */
	private int itemWidth;
	private int column_count = 2;
	/**
	 * Number of rows rendered per slice by AddItemToContainer and AddItemToContainerHot.
	 */
	private int page_count = 10;
	/**
	 * Slice index into newDatas of the rows rendered last: 0 after the first load, one higher
	 * after each successful load-more, and back to 0 on refresh.
	 */
	private int current_page = 0;
	private int currenthot_page = 0;
	/**
	 * column_index[c] counts the Products stored for column c; every add and remove adjusts it
	 * together with mArrayLists[c], so it matches that list's size.
	 */
	private int column_index[];
	private int column_index1[];
	/**
	 * column_height[c] is the total pixel height stacked in column c so far; the next item's y is
	 * read from it, and the shortest column receives the next item.
	 */
	private int column_height[];
	private int column_height1[];
	/**
	 * Item views detached while scrolling; they are handed out again when a column needs a view,
	 * and AddImage polls from it too before inflating.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	/**
	 * recyle_up_line[c] is the index in mArrayLists[c] of the last Product whose view was detached
	 * from the top of column c, or -1 when none has been; the attached views start right after it.
	 */
	private int[] recyle_up_line;
	private int[] recyle_up_line1;
	/**
	 * recyle_down_line[c] is the index of the next Product to attach at the bottom of column c, so
	 * the attached views cover the indices from recyle_up_line[c] + 1 up to recyle_down_line[c] -
	 * 1.
	 */
	private int[] recyle_down_line;
	private int[] recyle_down_line1;
	/**
	 * Per column, the Product of every item placed there, in top-to-bottom order; recycled views
	 * are rebuilt from these.
	 */
	private ArrayList<Product> mArrayLists[];
	private ArrayList<Product> mArrayLists1[];
	/**
	 * mImageWorker loads item pictures at itemWidth square and mImageWorker1 loads portraits at 80
	 * by 80; both are set up in initImageLoader.
	 */
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	private LinearLayout hot_waterfall_container;
	private TryRefreshableView newRV;
	private TryRefreshableView hotRV;

	/**
	 * Server page numbers for load-more requests; they start at 1 and a refresh resets them to 1,
	 * while current_page and currenthot_page count rendered slices from 0.
	 */
	private int newPage = 1;
	private int hotPage = 1;
	/**
	 * Set to 1 after a reply with code "200" and to 0 otherwise; the tab switch shows the no-data
	 * layout when the state is not 1.
	 */
	private int newLoadState=0,hotLoadState=0;
	/**
	 * Total page count from the last successful reply; the bottom listeners request no further
	 * page once the page number passes it.
	 */
	private int newToatalpage;
	private int hotToatalpage;
	private GetLettersTask getLettersTask;
	private ReflashNewTask reflashNewTask;
	private GetLettersMoreTask getLettersMoreTask;
	private GetLettersHotTask getLettersHotTask;
	private GetLettersHotMoreTask getLettersHotMoreTask;
	private ReflashHotTask reflashHotTask;
	
	private RelativeLayout no_data_layout_3_1;
	private RelativeLayout no_data_layout_3_2;
	/**
	 * Set when the tab's first GetLettersTask or GetLettersHotTask finishes; until then the tab
	 * switch leaves that tab's no-data layout as it is.
	 */
	private boolean firstA=false,firstB=false;

	public YunMengFragment() {

	}

	/**
	 * Takes a Context but keeps nothing from it, so it builds the same fragment as the no-argument
	 * constructor.
	 */
	public YunMengFragment(Context context){

	}

	/**
	 * The order matters: itemWidth must be known before initImageLoader and the column setup, and
	 * both waterfalls must be built before GetLettersTask starts, since its reply is rendered into
	 * them. The hot list is not fetched here; it loads the first time its tab is checked.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.yun_meng, container, false);
		display = getActivity().getWindowManager().getDefaultDisplay();
		itemWidth = display.getWidth() / column_count;
		initImageLoader();
		this.inflater = inflater;
		newest = (RadioButton) view.findViewById(R.id.newest);
		heat = (RadioButton) view.findViewById(R.id.heat);
		no_data_layout_3_1 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_3_1);
		no_data_layout_3_2 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_3_2);
		radioGroup = (RadioGroup) view.findViewById(R.id.btn_radioGroup_yun);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		newest.setTextColor(Color.WHITE);
		heat.setTextColor(Color.BLACK);

		InitLayout();
		InitLayout1();
		getLettersTask = new GetLettersTask();
		getLettersTask.setListener(listener);
		getLettersTask.execute();

		
		
		 // The host activity must be a YunMengMainActivity; the cast throws ClassCastException
		 // otherwise.
		 Button menu=(Button) view.findViewById(R.id.menu);
		 menu.setOnClickListener(new OnClickListener() {
	
		 public void onClick(View v) {
		YunMengMainActivity main=(YunMengMainActivity) getActivity();
		 main.getSlidingMenu().toggle(true);	
		 }
		 });

		return view;
	}
	
	/**
	 * Switches tabs: sets sort, swaps the label colors and the visible waterfall, starts the tab's
	 * first load if its list is still null, and updates the no-data layouts.
	 */
	private OnCheckedChangeListener RadioGroupCheckedChangeListener=new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {
			switch (checkedId) {
			case R.id.newest:
				sort = 1;
				newest.setTextColor(Color.WHITE);
				heat.setTextColor(Color.BLACK);
				newRV.setVisibility(View.VISIBLE);
				hotRV.setVisibility(View.GONE);
				// A null list means no successful first load yet. If that load is still running,
				// break leaves the switch at once and skips the no-data layout updates below.
				if (newDatas == null ) {
					if (getLettersTask != null
							&& getLettersTask.getStatus() == Status.RUNNING) {
						break;
					}
					getLettersTask = new GetLettersTask();
					getLettersTask.setListener(listener);
					getLettersTask.execute();
				}
				// Before the first load has finished, firstA is false and the no-data layout keeps
				// its current visibility.
				if(firstA){
					if(newLoadState==1){
						no_data_layout_3_1.setVisibility(View.GONE);
					}else{
						no_data_layout_3_1.setVisibility(View.VISIBLE);
					}
				}
				// The other tab's no-data layout is hidden here so that only the visible tab can
				// show one.
				no_data_layout_3_2.setVisibility(View.GONE);
				break;
			case R.id.heat:
				sort = 2;
				if (hotDatas == null ) {
					if (getLettersHotTask != null
							&& getLettersHotTask.getStatus() == Status.RUNNING) {
						break;
					}
					getLettersHotTask = new GetLettersHotTask();
					getLettersHotTask.setListener(listener);
					getLettersHotTask.execute();
				}
				newest.setTextColor(Color.BLACK);
				heat.setTextColor(Color.WHITE);
				newRV.setVisibility(View.GONE);
				hotRV.setVisibility(View.VISIBLE);
				if(firstB){
					if(hotLoadState==1){
						no_data_layout_3_2.setVisibility(View.GONE);
					}else{
						no_data_layout_3_2.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_3_1.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Wires the newest waterfall: pull-down refresh, load-more at the bottom, view recycling on
	 * scroll, then its columns. new_waterfall_container has to be looked up before setNewInit
	 * runs, because setNewInit adds the columns to it.
	 */
	private void InitLayout() {
		new_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.new_waterfall_scroll);
		newRV = (TryRefreshableView) view.findViewById(R.id.newRV);
		newRV.sv = new_waterfall_scroll;
		newRV.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				// A refresh task is started only while newRV's mRefreshState is 0.
				if (newRV.mRefreshState == 0) {
					reflashNewTask = new ReflashNewTask();
					reflashNewTask.setListener(listener);
					reflashNewTask.execute();
				}

			}
		});
		newRV.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				// A page is requested only if no load-more is running. newPage is advanced before
				// it is compared with the total: with newToatalpage 3 and newPage 3 it becomes 4
				// and a toast is shown instead, and newPage stays at 4.
				if (getLettersMoreTask == null
						|| getLettersMoreTask.getStatus() != Status.RUNNING) {
					newPage = newPage + 1;
					if (newPage <= newToatalpage) {
						getLettersMoreTask = new GetLettersMoreTask();
						getLettersMoreTask.setListener(listener);
						getLettersMoreTask.execute();
					}else{
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Each scroll event reaches dealScroll with the newest tab's own column list, queue and
		// arrays.
		new_waterfall_scroll.setOnScrollListener(new OnScrollListener() {
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, new_waterfall_scroll,
						new_waterfall_items, mRemovedViewQueue,
						recyle_up_line, recyle_down_line, column_index,
						mArrayLists);
			}

		});

		new_waterfall_container = (LinearLayout) view
				.findViewById(R.id.new_waterfall_container);
		setNewInit();

	}

	/**
	 * Resets every per-column structure of the newest waterfall and creates fresh column layouts.
	 * It runs on first build and on refresh; on refresh the listener removes the old columns from
	 * the container first, otherwise the new ones would be added beside them.
	 */
	private void setNewInit() {

		mArrayLists = new ArrayList[column_count];
		column_height = new int[column_count];
		column_index = new int[column_count];
		recyle_up_line = new int[column_count];
		recyle_down_line = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index[i] = 0;
			// -1 means no view has been detached from the top of this column yet.
			recyle_up_line[i] = -1;
			recyle_down_line[i] = 0;
		}
		new_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {// 创建column_count个列布局
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT, 0, 0);
			// The left column gets the wider left padding and the other column the wider right
			// padding; with column_count 2 every column other than 0 is the right one.
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);

			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			new_waterfall_items.add(itemLayout);
			new_waterfall_container.addView(itemLayout);
			mArrayLists[i] = new ArrayList<Product>();

		}

	}
	/**
	 * Same reset as setNewInit, applied to the hot waterfall's arrays, column list and
	 * hot_waterfall_container.
	 */
	private void setHotInit(){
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
		hot_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {// 创建column_count个列布局
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(getActivity());
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT, 0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);

			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			hot_waterfall_items.add(itemLayout);
			hot_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();

		}
	}
	/**
	 * One listener serves all six tasks; it reads the reply stored on each task and chooses the
	 * branch by task class.
	 */
	private TaskListener listener = new TaskListener() {
		// Shared by every task that shows a progress dialog: a later onPreExecute replaces the
		// reference, and each matching onPostExecute dismisses whichever dialog it holds then.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the first-page and load-more tasks show a cancelable progress dialog; the
			// refresh tasks rely on the pull-down view and end it with finishRefresh.
			if (task instanceof GetLettersTask
					|| task instanceof GetLettersHotTask || task instanceof GetLettersMoreTask || task instanceof GetLettersHotMoreTask) {
				dialog = ProgressDialog.show(getActivity(), "加载数据",
						"正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The cast holds because all six tasks extend SomniationTask; the reply is null when
			// the request gave nothing back.
			YunmengSomniationResponse yunmengSomniationResponse = ((SomniationTask) task).yunmengSomniationResponse;
			// All six tasks return OK from _doInBackground, so in practice the branch is chosen by
			// task class.
			if (task instanceof GetLettersTask && result == TaskResult.OK) {
				dialog.dismiss();
				firstA=true;
				if (yunmengSomniationResponse != null) {
					// Success is the string "200": the list is replaced by the reply's rows and
					// slice current_page, 0 on a first load, is rendered.
					if (yunmengSomniationResponse.getCode().equals("200")) {
						newLoadState = 1;
							newDatas = yunmengSomniationResponse.getExtraData()
									.getData();
							AddItemToContainer(current_page, page_count);
							newToatalpage=yunmengSomniationResponse.getExtraData()
									.getTotalpage();
					}else{
						// On any other code the waterfall is hidden and the no-data layout shown
						// instead.
						newLoadState=0;
						no_data_layout_3_1.setVisibility(View.VISIBLE);
						newRV.setVisibility(View.GONE);
					}
					
				}else {
					newLoadState=0;
					no_data_layout_3_1.setVisibility(View.VISIBLE);
					newRV.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (task instanceof ReflashNewTask && result == TaskResult.OK) {
				// finishRefresh runs first, so the pull-down state ends whether or not the reply
				// succeeded.
				newRV.finishRefresh();
				if(yunmengSomniationResponse != null){
				if(yunmengSomniationResponse.getCode().equals("200")){
					
					newLoadState=1;
				
				// Existing data is thrown away and the columns rebuilt from scratch: the slice and
				// page counters go back to 0 and 1, the old column views are removed and
				// setNewInit creates new ones. mRemovedViewQueue is kept, so its views are reused
				// in the rebuilt columns.
				if (newDatas != null) {
					newDatas.clear();
					current_page = 0;
					newPage = 1;
					new_waterfall_container.removeAllViews();
					setNewInit();
				} else {
					newDatas = new ArrayList<YunmengSomniationData>();
				}
				newDatas.addAll(yunmengSomniationResponse.getExtraData().getData());
				AddItemToContainer(current_page, page_count);
				newToatalpage=yunmengSomniationResponse.getExtraData()
				.getTotalpage();
				}else{
					newLoadState=0;
					no_data_layout_3_1.setVisibility(View.VISIBLE);
					newRV.setVisibility(View.GONE);
				}
				}else {
					newLoadState=0;
					no_data_layout_3_1.setVisibility(View.VISIBLE);
					newRV.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
			}
			// Load-more appends the new rows and renders the next slice: ++current_page moves,
			// say, from 0 to 1, so rows 10 to 19 are added. That slice matches the appended rows
			// when each earlier reply held page_count rows.
			if (task instanceof GetLettersMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if(yunmengSomniationResponse != null){
				if (yunmengSomniationResponse.getCode().equals("200")) {
					newLoadState=1;
					newDatas.addAll(yunmengSomniationResponse.getExtraData().getData());
					AddItemToContainer(++current_page, page_count);
				}else{
					Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			// Mirror of the GetLettersTask branch for the hot list, using firstB, hotLoadState,
			// hotDatas and currenthot_page.
			if (task instanceof GetLettersHotTask && result == TaskResult.OK) {
				dialog.dismiss();
				firstB=true;
				if (yunmengSomniationResponse != null) {
					if (yunmengSomniationResponse.getCode().equals("200")) {
						hotLoadState=1;
							hotDatas = yunmengSomniationResponse.getExtraData()
									.getData();
							AddItemToContainerHot(currenthot_page, page_count);
							hotToatalpage=yunmengSomniationResponse.getExtraData()
									.getTotalpage();
					}else{
						hotLoadState=0;
						no_data_layout_3_2.setVisibility(View.VISIBLE);
						hotRV.setVisibility(View.GONE);
					}
					
				}else {
					hotLoadState=0;
					no_data_layout_3_2.setVisibility(View.VISIBLE);
					hotRV.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
			
			// Mirror of the ReflashNewTask branch for the hot waterfall, rebuilding its columns
			// with setHotInit.
			if (task instanceof ReflashHotTask && result == TaskResult.OK) {
				hotRV.finishRefresh();
				if(yunmengSomniationResponse != null){
				if(yunmengSomniationResponse.getCode().equals("200")){
					
					hotLoadState=1;
				
				if (hotDatas != null) {
					hotDatas.clear();
					currenthot_page = 0;
					hotPage = 1;
					hot_waterfall_container.removeAllViews();
					setHotInit();
				} else {
					hotDatas = new ArrayList<YunmengSomniationData>();
				}
				hotDatas.addAll(yunmengSomniationResponse.getExtraData().getData());
				AddItemToContainerHot(currenthot_page, page_count);
				hotToatalpage=yunmengSomniationResponse.getExtraData()
				.getTotalpage();
				}else{
					hotLoadState=0;
					no_data_layout_3_2.setVisibility(View.VISIBLE);
					hotRV.setVisibility(View.GONE);
				}
				}else {
					hotLoadState=0;
					no_data_layout_3_2.setVisibility(View.VISIBLE);
					hotRV.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			// Mirror of the GetLettersMoreTask branch: rows are appended to hotDatas and slice
			// ++currenthot_page is rendered.
			if (task instanceof GetLettersHotMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if(yunmengSomniationResponse != null){
				if (yunmengSomniationResponse.getCode().equals("200")) {
					hotLoadState=1;
					hotDatas.addAll(yunmengSomniationResponse.getExtraData().getData());
					AddItemToContainerHot(++currenthot_page, page_count);
				}else{
					Toast.makeText(getActivity(), yunmengSomniationResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Renders slice pageindex of newDatas, rows pageindex * pagecount up to (pageindex + 1) *
	 * pagecount - 1, cut off at the list size. For example pageindex 1, pagecount 10 and 15 rows
	 * renders rows 10 to 14; a slice past the end renders nothing.
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {

		int imagecount = newDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			if (column_count <= 0) {
			}
			// Each row reuses a queued view when there is one; poll returns null on an empty
			// queue, and AddImage then inflates a new view.
			AddImage(newDatas.get(i), mRemovedViewQueue.poll(), column_height,
					recyle_down_line, column_index, mArrayLists,
					new_waterfall_items);
		}

	}

	ImageCache imageCache = null;

	/**
	 * Must run after itemWidth is set, because the picture fetcher is sized from it.
	 */
	private void initImageLoader() {
		ImageCacheParams cacheParams = new ImageCacheParams("thumbnailYunmeng");

		// Set memory cache to 1/8 of the maximum heap
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		// The one ImageCache is handed to both fetchers below, so pictures and portraits share one
		// memory budget and clear can find either kind in it.
		imageCache = new ImageCache(getActivity(), cacheParams);
		// The ImageWorker takes care of loading images into our ImageView
		// children asynchronously
		mImageWorker = new ImageFetcher(getActivity(), itemWidth, itemWidth);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);
		mImageWorker1 = new ImageFetcher(getActivity(), 80, 80);
		mImageWorker1.setLoadingImage(R.drawable.user_def_small_bg);
		mImageWorker1.setImageCache(imageCache);
	}

	/**
	 * Same wiring as InitLayout for the hot waterfall, using hotRV, hotPage, hotToatalpage,
	 * mRemovedViewQueue1 and the arrays ending in 1.
	 */
	private void InitLayout1() {
		hot_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.hot_waterfall_scroll);
		
		hotRV = (TryRefreshableView) view.findViewById(R.id.hotRV);
		hotRV.sv = hot_waterfall_scroll;
		hotRV.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (hotRV.mRefreshState == 0) {
					reflashHotTask = new ReflashHotTask();
					reflashHotTask.setListener(listener);
					reflashHotTask.execute();
				}

			}
		});
		hotRV.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				if (getLettersHotMoreTask == null
						|| getLettersHotMoreTask.getStatus() != Status.RUNNING) {
					// As on the newest tab, hotPage advances before the check and stays advanced
					// once the last page has been passed.
					hotPage = hotPage + 1;
					if (hotPage <= hotToatalpage) {
						getLettersHotMoreTask = new GetLettersHotMoreTask();
						getLettersHotMoreTask.setListener(listener);
						getLettersHotMoreTask.execute();
					} else{
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		hot_waterfall_scroll.setOnScrollListener(new OnScrollListener() {
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt, hot_waterfall_scroll,
						hot_waterfall_items, mRemovedViewQueue1,
						recyle_up_line1, recyle_down_line1,
						column_index1, mArrayLists1);
			}

		});

		hot_waterfall_container = (LinearLayout) view
				.findViewById(R.id.hot_waterfall_container);
		setHotInit();

	}

	/**
	 * Same slicing as AddItemToContainer over hotDatas, placing rows into the hot columns with the
	 * hot queue and arrays.
	 */
	private void AddItemToContainerHot(int pageindex, int pagecount) {

		int imagecount = hotDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			if (column_count <= 0) {
			}
			AddImage(hotDatas.get(i), mRemovedViewQueue1.poll(), column_height1,
					recyle_down_line1, column_index1, mArrayLists1,
					hot_waterfall_items);
		}

	}

	/**
	 * Builds or reuses one item view for a row, places it at the bottom of the currently shortest
	 * column and records what is needed to rebuild it later in a Product. It raises column_height,
	 * recyle_down_line and column_index for that column, so new rows extend the attached range at
	 * its bottom.
	 */
	private void AddImage(YunmengSomniationData data, View view,
			int[] column_height, int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists, ArrayList<MyAbsoluteLayout> waterfall_items) {
		final Product product = new Product();
		FallLayout layout;
		// A fresh view gets a FallLayout holder as its tag; a reused view already carries one from
		// when it was first inflated.
		if (view == null) {
			layout = new FallLayout();
			view = inflater.inflate(R.layout.yunmengwaterfallitem, null);
			layout.could_waterfall_image = (ImageView) view
					.findViewById(R.id.yunmeng_waterfall_image);
			layout.could_item_user_img = (ImageView) view
					.findViewById(R.id.yunmeng_item_user_img);
			layout.could_item_user_name = (TextView) view
					.findViewById(R.id.yunmeng_item_user_name);
			layout.could_item_date = (TextView) view
					.findViewById(R.id.yunmeng_item_date);
			layout.could_item_content = (TextView) view
					.findViewById(R.id.yunmeng_item_content);
			view.setTag(layout);
		} else {
			layout = (FallLayout) view.getTag();
		}
		// The column is picked before measuring, so the item goes to the column that was shortest
		// before it was added.
		int column = getMinValue(column_height);

		product.Content = data.getDream();
		product.NickName = data.getNickName();
		product.Time = Util.strToDateLong(data.getTime());
		product.columnIndex = column;
		product.LetterId = data.getSomniationId();
		product.MemberId = data.getNumber();
		layout.could_item_user_name.setText(data.getNickName());
		layout.could_item_date.setText(Util.strToDateLong(data.getTime()));
		layout.could_item_content.setText(data.getDream());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.could_item_content.setLayoutParams(params);
		// The item is measured at the column's inner width with free height to learn how tall the
		// wrapped text is; that height is then fixed on the content view and stored, so a rebuilt
		// view shows the same text block height.
		view.measure(MeasureSpec.makeMeasureSpec(itemWidth - 14, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layout.could_item_content
						.getMeasuredHeight());
		product.contentHeight = layout.could_item_content.getMeasuredHeight();

		layout.could_item_content.setLayoutParams(params1);
		
		int layoutHeight = 200;
		// 按图片的宽高（格式为“宽a高”）等比例计算图片控件的高度，无尺寸时为200
		if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
			// Worked example with itemWidth 360 and size "600a900": aaa = 900 * 395 / 600 = 592
			// after truncation, then layoutHeight = 346 * 592 / 395 = 518. The value must contain
			// "a" between numeric parts with a nonzero first part, or the parse throws.
			String heightSize = data.getPicturesize().get(0);
			String[] aa = heightSize.split("a");
			int aaa = Integer.valueOf(aa[1]) * 395 / Integer.valueOf(aa[0]);
			layoutHeight = (itemWidth - 14) * aaa / 395;
		}
		product.layoutHeight = layoutHeight;
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setLayoutParams(params2);
		LayoutParams params4 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params4);
		// The second measure gives the full item height, picture included, which becomes both the
		// item's height and the amount its column grows by.
		view.measure(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED);
		int height = view.getMeasuredHeight();
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				click(v, product);

			}
		});

		// x is 0 because each column is its own absolute layout, and y is the column's height
		// before this item. Example: heights [300, 250] put a 200 px item in column 1 at y 250 and
		// leave [300, 450].
		product.x = 0;
		product.y = column_height[column];
		product.width = itemWidth - 14;
		product.height = height;
		column_height[column] = column_height[column] + height;
		recyle_down_line[column] = recyle_down_line[column] + 1;
		column_index[column] = column_index[column] + 1;
		MyAbsoluteLayout.LayoutParams params3 = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		view.setLayoutParams(params3);
		// Without a first image no picture load is started and product.img stays null.
		if (data.getImg() != null && data.getImg().size() > 0 && data.getImg().get(0)!=null){
			
		product.img = new StringBuilder(
				"http://file.dreams.example/uploads/somniation/300X300/")
				.append(data.getImg().get(0)).toString();
		mImageWorker
				.loadImage(
						new StringBuilder(
								"http://file.dreams.example/uploads/somniation/300X300/")
								.append(data.getImg().get(0))
								.toString(), layout.could_waterfall_image, true, 8);
		}
		// The portrait URL is stored on the Product only when a portrait is given, yet the load
		// below is started either way.
		if (data.getPortrait() != null)
			product.Portrait = "http://file.dreams.example/uploads/head/100X100/"
					+ data.getPortrait();
		mImageWorker1.loadImage("http://file.dreams.example/uploads/head/100X100/"
				+ data.getPortrait(), layout.could_item_user_img, 4);
		// The view is appended to the end of the column and its Product to the end of the column's
		// list, which keeps child order and list order aligned with recyle_down_line.
		waterfall_items.get(column).addView(view);
		mArrayLists[column].add(product);

	}

	/**
	 * Returns the index of the smallest value, the first one on ties: [300, 250] gives 1 and [0,
	 * 0] gives 0. An empty array returns 0.
	 */
	private int getMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m])
				m = i;
		}
		return m;
	}

	/**
	 * Rebinds a reused or fresh view to a stored Product, reapplying the saved picture height,
	 * text height, size and absolute position, so the view lands where the item was first laid out
	 * without being measured again.
	 */
	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(params2);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, product.contentHeight);
		layout.could_item_content.setLayoutParams(params6);

		MyAbsoluteLayout.LayoutParams params5 = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		viewLayout.setLayoutParams(params5);
		layout.could_item_user_name.setText(product.NickName);
		layout.could_item_date.setText(product.Time);
		layout.could_item_content.setText(product.Content);

		mImageWorker1.loadImage(product.Portrait,
				layout.could_item_user_img);
		mImageWorker.loadImage(product.img,
				layout.could_waterfall_image, true, 8);
		viewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				click(v, product);

			}
		});
	}

	/**
	 * The item opened by the last click; onActivityResult uses these to take it out of its column.
	 */
	private View deleteView;
	private int delete_index;
	private Product deleteProduct;

	/**
	 * Remembers the item and its column, then opens the detail screen with the item's SomniationId
	 * and number. The request code follows the current tab: 10001 when sort is 1 and 10002
	 * otherwise.
	 */
	private void click(View v, Product product) {
		delete_index = product.columnIndex;
		deleteView = v;
		deleteProduct = product;
		Intent intent = new Intent(getActivity(), YunMengDetialActivity.class);
		intent.putExtra("SomniationId", product.LetterId);
		intent.putExtra("number", product.MemberId);
		startActivityForResult(intent, sort == 1 ? 10001 : 10002);

	}

	
	/**
	 * Moves of less than 50 px are ignored; otherwise the direction picks which edge is detached
	 * and which refilled. Both helpers keep a band attached from three view heights above the
	 * scroll position to four below it: with a height of 800 and t 4000 the band runs from y 1600
	 * to 7200.
	 */
	private synchronized void dealScroll(int t, int oldt,
			LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		if (Math.abs(t - oldt) >= 50) {
			int scroll_height = waterfall_scroll.getMeasuredHeight();// 获取控件的高度
			if (t > oldt) {// 向下滑动
				directionDownRecyleUp(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			} else if (t < oldt) {// 向上滑动
				directionUpRecyleDown(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			}
		}

	}

	/**
	 * For each column, detaches top views whose y lies above the band, counting each in
	 * recyle_up_line, then attaches views after the last one while its y is inside the band,
	 * taking Products from recyle_down_line onward. A column with no children is passed over by
	 * both loops because its child is null.
	 */
	private void directionDownRecyleUp(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {

		for (int i = 0; i < column_count; i++) {
			View childView = waterfall_items.get(i).getChildAt(0);// 获取第i列的第0个子View（最顶部）
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y < (currentLine - scroll_height * 3))// 如果在规定的回收的范围内
			{
				waterfall_items.get(i).removeView(childView);// 删除该View
				mRemovedViewQueue.offer(childView);// 把该View加入复用列表中
				childView = waterfall_items.get(i).getChildAt(0);// 获取第i列的第0个子View（最顶部）
				recyle_up_line[i] = recyle_up_line[i] + 1;// 如果有一个view被移除那个这里就加1
			}

			childView = waterfall_items
					.get(i).getChildAt(waterfall_items.get(i).getChildCount() - 1);
			int bottomLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;// 当前最底层View的位置
			while (childView != null
					&& bottomLine < (currentLine + scroll_height * 4))// 如果最底层的位置还在绘制范围内，那么再绘制
			{
				View viewLayout = mRemovedViewQueue.poll();// 集合里是否有以前的View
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
				} else
					layout = (FallLayout) viewLayout.getTag();

				if (recyle_down_line[i] >= column_index[i]) {// 如果大于那么第i列的View都出现过一遍了那么就结束
					break;
				}
				Product product = (Product) mArrayLists[i]
						.get(recyle_down_line[i]);

				setItemData(viewLayout, layout, product);

				// bottomLine follows the y of the item just added, so the loop ends once the
				// newest bottom item starts beyond the band.
				bottomLine = product.y;
				recyle_down_line[i] = recyle_down_line[i] + 1;
				waterfall_items.get(i).addView(viewLayout);// 把该项View加入子View中
			}
		}
	}

	/**
	 * Mirror of directionDownRecyleUp: detaches bottom views whose y lies below the band, lowering
	 * recyle_down_line, then reinserts Products above the top view while its y is inside the band,
	 * walking recyle_up_line down.
	 */
	private void directionUpRecyleDown(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {

		for (int i = 0; i < column_count; i++) {
			View childView = waterfall_items.get(i).getChildAt(
					waterfall_items.get(i).getChildCount() - 1);// 获取第i列的最后一个子View（最底部）
			
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y > (currentLine + scroll_height * 4))// 如果在规定的回收的范围内
			{
				waterfall_items.get(i).removeView(childView);// 删除该View
				mRemovedViewQueue.offer(childView);// 把该View加入复用列表中
				
				childView = waterfall_items
						.get(i)
						.getChildAt(
								waterfall_items.get(i).getChildCount() - 1);// 获取第i列的最后一个子View（最底部）
				recyle_down_line[i] = recyle_down_line[i] - 1;// 如果有一个view被移除那么这里就减1
			}

			childView = waterfall_items.get(i).getChildAt(0);
			int topLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;// 当前最顶层View的位置
			// A recyle_up_line of -1 means the column's first Product is attached again, so
			// nothing is left to add above it.
			while (childView != null
					&& topLine > (currentLine - scroll_height * 3)
					&& recyle_up_line[i] >= 0)// 如果最顶层的位置还在绘制范围内，那么向上补充
			{
				View viewLayout = mRemovedViewQueue.poll();// 集合里是否有以前的View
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
				} else
					layout = (FallLayout) viewLayout.getTag();

				Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);
				setItemData(viewLayout, layout, product);

				topLine = product.y;
				recyle_up_line[i] = recyle_up_line[i] - 1;
				// Inserting at index 0 keeps the column's children in top-to-bottom order.
				waterfall_items.get(i).addView(viewLayout, 0);// 把该项View加入子View中
			}
		}
	}
	
	/**
	 * Result code 20001 for a request started by click removes the remembered item: its view
	 * leaves the column and, if its Product is still listed, column_index and recyle_down_line
	 * each drop by one to match the shorter list. 10001 acts on the newest waterfall and 10002 on
	 * the hot one.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode ==  10001 && resultCode == 20001){
			new_waterfall_items.get(delete_index).removeView(deleteView);
			if (mArrayLists[delete_index].remove(deleteProduct)) {
				column_index[delete_index] = column_index[delete_index] - 1;
				recyle_down_line[delete_index] = recyle_down_line[delete_index] - 1;
			}
		}
		if (requestCode ==  10002 && resultCode == 20001){
			hot_waterfall_items.get(delete_index).removeView(deleteView);
			if (mArrayLists1[delete_index].remove(deleteProduct)) {
				column_index1[delete_index] = column_index1[delete_index] - 1;
				recyle_down_line1[delete_index] = recyle_down_line1[delete_index] - 1;
			}
		}
		System.out.println("---------fafasdfasdfasdf ");
	}
	
	/**
	 * Cancels every task that may still deliver a reply, then frees cached bitmaps before the
	 * fragment goes away.
	 */
	@Override
	public void onDestroy() {
		cancelTask(getLettersTask);
		cancelTask(reflashNewTask);
		cancelTask(getLettersMoreTask);
		cancelTask(getLettersHotTask);
		cancelTask(getLettersHotMoreTask);
		cancelTask(reflashHotTask);
		clear();
		super.onDestroy();
	}

	/**
	 * Null tasks are skipped, since a task field stays null until its first start.
	 */
	private void cancelTask(GenericTask task) {
		if (task != null) {
			task.cancel(true);
		}
	}
	
	/**
	 * For each loaded row of both lists, rebuilds the picture and portrait URLs with the same
	 * prefixes AddImage used, recycles any bitmap still in the memory cache under that key and
	 * removes the entry, then asks for a garbage collection.
	 */
	private void clear(){
		if (newDatas != null) {
			for (int i = 0; i < newDatas.size(); i++) {
				if (newDatas.get(i).getImg() != null && newDatas.get(i).getImg().size() > 0) {
					// The key must equal the string used when loading, or the lookup misses and
					// the bitmap is left in place.
					Bitmap bitmap = imageCache.getBitmapFromMemCache(new StringBuilder(
						"http://file.dreams.example/uploads/somniation/300X300/")
						.append(newDatas.get(i).getImg().get(0))
						.toString());
					if (bitmap!=null) {
						bitmap.recycle();
						
						// 清空内存中的bitmap
						imageCache.remove(new StringBuilder(
								"http://file.dreams.example/uploads/somniation/300X300/")
								.append(newDatas.get(i).getImg().get(0))
								.toString());
					}
				}
				if (new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
				.append(newDatas.get(i).getPortrait())
				.toString() != null) {
					Bitmap bitmap2 = imageCache.getBitmapFromMemCache(new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
					.append(newDatas.get(i).getPortrait())
					.toString());
					if (bitmap2!=null) {
						bitmap2.recycle();
						imageCache.remove(new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
								.append(newDatas.get(i).getPortrait())
								.toString());
					}
				}
				}
		}
		if (hotDatas != null) {
			for (int i = 0; i < hotDatas.size(); i++) {
				if (hotDatas.get(i).getImg() != null && hotDatas.get(i).getImg().size() > 0) {
					Bitmap bitmap = imageCache.getBitmapFromMemCache(new StringBuilder(
						"http://file.dreams.example/uploads/somniation/300X300/")
						.append(hotDatas.get(i).getImg().get(0))
						.toString());
					if (bitmap!=null) {
						bitmap.recycle();
						// 清空内存中的bitmap
						imageCache.remove(new StringBuilder(
								"http://file.dreams.example/uploads/somniation/300X300/")
								.append(hotDatas.get(i).getImg().get(0))
								.toString());
					}
				}
				if (new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
				.append(hotDatas.get(i).getPortrait())
				.toString() != null) {
					Bitmap bitmap2 = imageCache.getBitmapFromMemCache(new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
					.append(hotDatas.get(i).getPortrait())
					.toString());
					if (bitmap2!=null) {
						bitmap2.recycle();
						imageCache.remove(new StringBuilder("http://file.dreams.example/uploads/head/100X100/")
								.append(hotDatas.get(i).getPortrait())
								.toString());
					}
				}
				}
		} 
		System.gc();
	}
	/**
	 * Each task keeps its own reply, which the listener reads in onPostExecute, and the sort of
	 * the tab it was made for. A null response is handled as a network failure.
	 */
	private abstract class SomniationTask extends GenericTask {
		final int sort = YunMengFragment.this.sort;
		/**
		 * Set by _doInBackground and read by the listener's onPostExecute.
		 */
		YunmengSomniationResponse yunmengSomniationResponse;
	}

	/**
	 * Makes the same call as GetLettersTask, sort 1 and page 1 with an empty third argument; the
	 * listener then replaces the newest list with the reply.
	 */
	private class ReflashNewTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			yunmengSomniationResponse = melvovikApi.somniation(1, 1,
					"");
		

			return TaskResult.OK;
		}

	}

	/**
	 * First load of the newest tab, sort 1 and page 1; started from onCreateView and again from
	 * the tab switch while newDatas is null.
	 */
	private class GetLettersTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			yunmengSomniationResponse = melvovikApi.somniation(1, 1,
					"");

			return TaskResult.OK;
		}

	}

	/**
	 * Reads newPage when it runs. newPage has already been advanced by the bottom listener.
	 */
	private class GetLettersMoreTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			yunmengSomniationResponse = melvovikApi
					.somniation(sort, newPage,
							"");
			return TaskResult.OK;
		}

	}

	/**
	 * Started right after sort is set to 2.
	 */
	private class GetLettersHotTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			// Page 1 of the captured sort.
			yunmengSomniationResponse = melvovikApi.somniation(sort, 1, "");
			return TaskResult.OK;
		}

	}

	/**
	 * Fetches page hotPage, already advanced by the hot tab's bottom listener, for the captured
	 * sort.
	 */
	private class GetLettersHotMoreTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			yunmengSomniationResponse = melvovikApi.somniation(sort, hotPage, "");
			return TaskResult.OK;
		}

	}
	/**
	 * Requests the first page for its tab's sort and always reports OK.
	 */
	private class ReflashHotTask extends SomniationTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),
					"http://www.dreams.example/?");
			yunmengSomniationResponse = melvovikApi.somniation(sort, 1, "");
			return TaskResult.OK;
		}

	}
}
