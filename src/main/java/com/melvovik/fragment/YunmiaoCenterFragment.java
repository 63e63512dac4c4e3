/*
 * Shows three tabbed two-column staggered feeds of letters and postcards: the publish list (sort
 * 3) and the lists fetched with sort 1 (commit) and sort 2 (praise). Each feed has pull-to-refresh
 * and bottom paging. Background tasks write each fetched page into one shared response field, and
 * the single task listener copies it into the matching data list and lays items out with AddImage.
 * AddImage appends each item to the shortest column at absolute coordinates and records a Product
 * for it. While scrolling, dealScroll detaches item views far from the viewport into a reuse queue
 * and rebinds queued views from the stored Products, so the per-column index arrays must stay in
 * step with the attached children. Tapping an item opens a detail screen, and result 20001 from
 * the publish tab removes that item.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.melvovik.data.CloudLetterData;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoCloudLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoCloudPostDetialActivity;
import com.melvovik.fengxin.YunmiaoHelpActivity;
import com.melvovik.fengxin.YunmiaoOtherLetterActivity;
import com.melvovik.fengxin.YunmiaoOtherPostcardActivity;
import com.melvovik.fengxin.YunmiaoSeletePaperActivity;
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
import com.melvovik.view.TryRefreshableView.OnBottomListener;
import com.melvovik.view.TryRefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Fields come in parallel sets: no suffix for publish, suffix 1 for commit and suffix 2 for
 * praise. Each set is passed as arguments to the shared layout and recycling methods, so one
 * routine serves every tab.
 */
public class YunmiaoCenterFragment extends Fragment {

	private View view;
	private Context mContext;
	private Display display;
	/**
	 * Pixel width of one column, set in onCreateView; item content is laid out at itemWidth - 14.
	 */
	private int itemWidth;
	private LayoutInflater inflater;
	/**
	 * Raw items per tab in server order; the add methods read them by page window, and clear()
	 * walks them to find cached bitmaps.
	 */
	private List<CloudLetterData> publishDatas = new ArrayList<CloudLetterData>();
	private List<CloudLetterData> commitDatas = new ArrayList<CloudLetterData>();
	private List<CloudLetterData> praiseDatas = new ArrayList<CloudLetterData>();
	/**
	 * Written by whichever task's background step ran last and read by the listener when a task
	 * completes; every task shares this one field.
	 */
	private CloudLetterResponse cloudLetterResponse;
	/**
	 * Current tab: 3 publish, 1 commit, 2 praise. The commit/praise tasks send it to the server,
	 * and the listener branches on it.
	 */
	private int sort = 3;

	/**
	 * Per column, the publish Products in top-to-bottom order; the recycle indices and
	 * column_index count positions in these lists.
	 */
	private ArrayList[] mArrayLists;
	private ArrayList[] mArrayLists1;
	private ArrayList[] mArrayLists2;
	private ArrayList[] mArrayLists3;

	private LinearLayout publish_waterfall_container;
	private LinearLayout commit_waterfall_container;
	private LinearLayout praise_waterfall_container;

	private ArrayList<MyAbsoluteLayout> publish_waterfall_items;
	private ArrayList<MyAbsoluteLayout> commit_waterfall_items;
	private ArrayList<MyAbsoluteLayout> praise_waterfall_items;

	private LazyScrollView publish_waterfall_scroll;
	private LazyScrollView commit_waterfall_scroll;
	private LazyScrollView praise_waterfall_scroll;

	/**
	 * Number of columns; the padding in the setInit methods only tells column 0 apart from the
	 * others.
	 */
	private int column_count = 2;

	/**
	 * Running bottom y of each column in pixels; the shortest column receives the next item.
	 */
	private int[] column_height;
	/**
	 * Products placed in each column so far, which is the upper bound for recyle_down_line.
	 */
	private int[] column_index;
	
	private int[] column_height1;
	private int[] column_index1;
	
	private int[] column_height2;
	private int[] column_index2;
	private int[] column_height3;
	private int[] column_index3;

	// 向下回收
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	// 向上回收的索引
	private int[] recyle_up_line;
	// 向下回收的索引
	private int[] recyle_down_line;
	
	/**
	 * Commit-tab reuse queue. Like the publish queue, it holds detached item views for AddImage
	 * and the refill loops to poll, and it yields null when empty so a fresh view is inflated.
	 */
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	// 向上回收的索引
	private int[] recyle_up_line1;
	// 向下回收的索引
	private int[] recyle_down_line1;
	
	private Queue<View> mRemovedViewQueue2 = new LinkedList<View>();
	// 向上回收的索引
	private int[] recyle_up_line2;
	// 向下回收的索引
	private int[] recyle_down_line2;
	
	private Queue<View> mRemovedViewQueue3 = new LinkedList<View>();
	// 向上回收的索引
	private int[] recyle_up_line3;
	// 向下回收的索引
	private int[] recyle_down_line3;

	/**
	 * Zero-based page window last laid out; the load-more handler pre-increments it before adding
	 * the next window.
	 */
	private int publish_current_page = 0;
	private int commit_current_page = 0;
	private int praise_current_page = 0;
	/**
	 * Window size for the add methods: each page index covers this many positions in the data
	 * list.
	 */
	private int page_count = 10;
	private int publishToatalpage;// 已发表总页数
	private int commitToatalpage;// 已评论总页数
	private int praiseToatalpage;// 已赞总页数
	/**
	 * One-based server page last requested; onBottom advances it before comparing with the total
	 * page count.
	 */
	private int publishPage = 1;
	private int commitPage = 1;
	private int praisePage = 1;

	/**
	 * Each task reference is kept so a new run starts only when the previous one isn't RUNNING.
	 */
	private GetLettersMoreTask getLettersMoreTask;
	private GetLettersTask getLettersTask;
	private ReflashLettersTask reflashLettersTask;

	/**
	 * Shared by the commit and praise tabs, so a load-more or refresh on one tab blocks the same
	 * kind on the other until it finishes.
	 */
	private GetmyrefavhaMoreTask getmyrefavhaMoreTask;
	private GetmyrefavhaTask getmyrefavhaTask;
	private ReflashmyrefavhaTask reflashmyrefavhaTask;

	private RadioGroup mRadioGroup;

	private RadioButton my_commit;
	private RadioButton my_parse;
	private RadioButton my_publish;
	private TryRefreshableView publishRV;
	private TryRefreshableView commitRV;
	private TryRefreshableView praiseRV;
	private Button help_btn;

	/**
	 * Empty-state panels for publish, commit and praise in that order; 7_4 is only ever hidden in
	 * this class.
	 */
	private RelativeLayout no_data_layout_7_1;
	private RelativeLayout no_data_layout_7_2;
	private RelativeLayout no_data_layout_7_3;
	private RelativeLayout no_data_layout_7_4;

	/**
	 * One memory cache backs both image loaders; clear() looks bitmaps up in it by the same keys
	 * the loaders use.
	 */
	ImageCache imageCache = null;
	// 加载信件图片
	private ImageResizer mImageWorker1;
	// 加载头像
	private ImageResizer mImageWorker;

	private Button writemew;// 写信按钮

	/**
	 * Column of the last tapped item and its view, remembered by click() so a returning result can
	 * remove that item.
	 */
	private int delete_index;
	private View deleteView;

	/**
	 * Set by the first-page, refresh and more handlers; the tab listener reads them to decide
	 * whether to show the empty panel.
	 */
	private int publishHasData = 0;// 已发表有数据为1，没有为0
	private int commitHasData = 0;// 已评论有数据为1，没有为0
	private int praiseHasData = 0;// 已赞有数据为1，没有为0

	/**
	 * Set once the first-page result for publish, commit or praise arrives; until then a tab
	 * switch leaves that tab's empty panel untouched.
	 */
	private boolean firstA = false;
	private boolean firstB = false;
	private boolean firstC = false;
	
	/**
	 * Cleared only when the tab's first-page load is actually started, so later visits to the tab
	 * don't fetch again.
	 */
	private boolean isFirstCommit = true;
	private boolean isFirstPraise = true;

	public YunmiaoCenterFragment() {
	}

	/**
	 * The context argument is ignored; mContext is taken from the host activity in onCreateView.
	 */
	public YunmiaoCenterFragment(Context context) {
	}

	/**
	 * Order matters here. mContext and itemWidth must be set before the InitLayout methods build
	 * columns with them, and the image loaders must exist before loadData, whose result reaches
	 * AddImage.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_center, container, false);
		mContext = getActivity();
		display = this.getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		// For example, a 1080-pixel-wide display gives 540 pixels per column.
		itemWidth = aa.widthPixels / column_count;
		this.inflater = inflater;
		mRadioGroup = (RadioGroup) view
				.findViewById(R.id.yunmiao_mycenter_radioG);
		mRadioGroup
				.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		no_data_layout_7_1 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_7_1);
		no_data_layout_7_2 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_7_2);
		no_data_layout_7_3 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_7_3);
		no_data_layout_7_4 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_7_4);

		help_btn = (Button) view.findViewById(R.id.help_btn);
		my_publish = (RadioButton) view.findViewById(R.id.my_publish);
		my_commit = (RadioButton) view.findViewById(R.id.my_commit);
		my_parse = (RadioButton) view.findViewById(R.id.my_parse);

		// The publish tab starts selected, so its label is black and the others gray, matching the
		// initial sort of 3.
		my_publish.setTextColor(Color.BLACK);
		my_commit.setTextColor(Color.GRAY);
		my_parse.setTextColor(Color.GRAY);

		InitLayoutPublish();
		InitLayoutCommit();
		InitLayoutPraise();
		initImageLoaderPublish();

		help_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						YunmiaoHelpActivity.class);
				startActivity(intent);
			}
		});
		
		writemew = (Button) view.findViewById(R.id.writemew);
		writemew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						YunmiaoSeletePaperActivity.class);
				startActivity(intent);
			}
		});
		
		loadData();
		
		return view;
	}

	/**
	 * Sets sort, switches the visible feed and label colours for the checked tab, and shows that
	 * tab's empty panel only after its first result and when its hasData flag is 0. The task
	 * listener also calls it directly to replay a tab selection made while another load was
	 * running.
	 */
	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.my_publish:
				sort = 3;
				my_publish.setTextColor(Color.BLACK);
				my_commit.setTextColor(Color.GRAY);
				my_parse.setTextColor(Color.GRAY);
				publishRV.setVisibility(View.VISIBLE);
				commitRV.setVisibility(View.GONE);
				praiseRV.setVisibility(View.GONE);

				if (publishDatas == null) {
					loadData();
				}

				if (firstA) {
					if (publishHasData == 1) {
						no_data_layout_7_1.setVisibility(View.GONE);
					} else {
						no_data_layout_7_1.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_7_2.setVisibility(View.GONE);
				no_data_layout_7_3.setVisibility(View.GONE);
				no_data_layout_7_4.setVisibility(View.GONE);
				break;
			case R.id.my_commit:
				sort = 1;
				// The commit and praise tabs fetch their first page only on the first selection
				// that can start the load. Later selections just switch visibility.
				if(isFirstCommit && (getmyrefavhaTask == null
						|| getmyrefavhaTask.getStatus() != AsyncTask.Status.RUNNING))
				{
					loadMyrefacha();
					isFirstCommit=false;
				}
				publishRV.setVisibility(View.GONE);
				commitRV.setVisibility(View.VISIBLE);
				praiseRV.setVisibility(View.GONE);
				my_publish.setTextColor(Color.GRAY);
				my_commit.setTextColor(Color.BLACK);
				my_parse.setTextColor(Color.GRAY);

				if (firstB) {
					if (commitHasData == 1) {
						no_data_layout_7_2.setVisibility(View.GONE);
					} else {
						no_data_layout_7_2.setVisibility(View.VISIBLE);
					}
				}

				no_data_layout_7_1.setVisibility(View.GONE);
				no_data_layout_7_3.setVisibility(View.GONE);
				no_data_layout_7_4.setVisibility(View.GONE);
				break;
			case R.id.my_parse:
				sort = 2;
				if(isFirstPraise && (getmyrefavhaTask == null
						|| getmyrefavhaTask.getStatus() != AsyncTask.Status.RUNNING))
				{
					loadMyrefacha();
					isFirstPraise=false;
				}
				publishRV.setVisibility(View.GONE);
				commitRV.setVisibility(View.GONE);
				praiseRV.setVisibility(View.VISIBLE);
				my_publish.setTextColor(Color.GRAY);
				my_commit.setTextColor(Color.GRAY);
				my_parse.setTextColor(Color.BLACK);

				if (firstC) {
					if (praiseHasData == 1) {
						no_data_layout_7_3.setVisibility(View.GONE);
					} else {
						no_data_layout_7_3.setVisibility(View.VISIBLE);
					}
				}

				no_data_layout_7_1.setVisibility(View.GONE);
				no_data_layout_7_2.setVisibility(View.GONE);
				no_data_layout_7_4.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Starts the publish first-page fetch unless one is RUNNING; a new task object is created for
	 * each run.
	 */
	private void loadData() {
		if (getLettersTask == null
				|| getLettersTask.getStatus() != AsyncTask.Status.RUNNING) {
			getLettersTask = new GetLettersTask();
			getLettersTask.setListener(listener);
			getLettersTask.execute();
		}
	}

	/**
	 * The new task captures the current sort as its taskSort, so sort must be set before this is
	 * called, as the tab listener does.
	 */
	private void loadMyrefacha() {
		if (getmyrefavhaTask == null
				|| getmyrefavhaTask.getStatus() != AsyncTask.Status.RUNNING) {
			getmyrefavhaTask = new GetmyrefavhaTask();
			getmyrefavhaTask.setListener(listener);
			getmyrefavhaTask.execute();
		}
	}

	/**
	 * Wires publish pull-to-refresh, bottom paging and scroll recycling, then builds the empty
	 * columns through setInit, which needs the container looked up just before it.
	 */
	private void InitLayoutPublish() {
		publish_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.publish_waterfall_scroll);
		publishRV = (TryRefreshableView) view.findViewById(R.id.publishRV);
		// The refreshable view is handed its scroll view directly through the sv field.
		publishRV.sv = (publish_waterfall_scroll);
		publishRV.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				// A refresh starts only when mRefreshState is 0 and no publish refresh is running.
				if (publishRV.mRefreshState == 0
						&& (reflashLettersTask == null || reflashLettersTask
								.getStatus() != AsyncTask.Status.RUNNING)) {
					reflashLettersTask = new ReflashLettersTask();
					reflashLettersTask.setListener(listener);
					reflashLettersTask.execute();
				}
			}
		});
		publishRV.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {
				if (getLettersMoreTask == null
						|| getLettersMoreTask.getStatus() != AsyncTask.Status.RUNNING) {

					// The page is advanced before the check, and a failed fetch steps it back in
					// the listener. For example, with 3 total pages and publishPage at 3, it
					// becomes 4 and the no-more toast shows.
					publishPage = publishPage + 1;
					if (publishPage <= publishToatalpage) {
						getLettersMoreTask = new GetLettersMoreTask();
						getLettersMoreTask.setListener(listener);
						getLettersMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		publish_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						// The publish state arrays are passed in, so the same recycling routine
						// serves every tab.
						dealScroll(t, oldt, publish_waterfall_scroll, publish_waterfall_items, mRemovedViewQueue, recyle_up_line, recyle_down_line, column_index, mArrayLists);
					}
				});

		publish_waterfall_container = (LinearLayout) view
				.findViewById(R.id.publish_waterfall_container);

		setInit();
	}

	/**
	 * Same wiring as the publish tab but with the suffix-2 state. Refresh and load-more use tasks
	 * shared with the commit tab, and those tasks read sort to decide which list to fetch.
	 */
	private void InitLayoutPraise() {
		praise_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.praise_waterfall_scroll);
		praiseRV = (TryRefreshableView) view.findViewById(R.id.praiseRV);
		praiseRV.sv = (praise_waterfall_scroll);
		praiseRV.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (praiseRV.mRefreshState == 0
						&& (reflashmyrefavhaTask == null || reflashmyrefavhaTask
								.getStatus() != AsyncTask.Status.RUNNING)) {
					reflashmyrefavhaTask = new ReflashmyrefavhaTask();
					reflashmyrefavhaTask.setListener(listener);
					reflashmyrefavhaTask.execute();
				}
			}
		});
		praiseRV.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {

				if (getmyrefavhaMoreTask == null
						|| getmyrefavhaMoreTask.getStatus() != AsyncTask.Status.RUNNING) {

					// praisePage advances here, but GetmyrefavhaMoreTask sends it only while sort
					// is 2.
					praisePage = praisePage + 1;
					if (praisePage <= praiseToatalpage) {
						getmyrefavhaMoreTask = new GetmyrefavhaMoreTask();
						getmyrefavhaMoreTask.setListener(listener);
						getmyrefavhaMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		praise_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						dealScroll(t, oldt, praise_waterfall_scroll, praise_waterfall_items, mRemovedViewQueue2, recyle_up_line2, recyle_down_line2, column_index2, mArrayLists2);
					}
				});
		praise_waterfall_container = (LinearLayout) view
				.findViewById(R.id.praise_waterfall_container);

		setInit2();
	}

	/**
	 * Mirrors the praise setup with commitPage and the suffix-1 arrays; GetmyrefavhaMoreTask picks
	 * commitPage because sort is 1 while this tab is shown.
	 */
	private void InitLayoutCommit() {
		commit_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.commit_waterfall_scroll);
		commitRV = (TryRefreshableView) view.findViewById(R.id.commitRV);
		commitRV.sv = (commit_waterfall_scroll);
		commitRV.setRefreshListener(new RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (commitRV.mRefreshState == 0
						&& (reflashmyrefavhaTask == null || reflashmyrefavhaTask
								.getStatus() != AsyncTask.Status.RUNNING)) {
					reflashmyrefavhaTask = new ReflashmyrefavhaTask();
					reflashmyrefavhaTask.setListener(listener);
					reflashmyrefavhaTask.execute();
				}
			}
		});
		commitRV.setOnBottomListener(new OnBottomListener() {

			@Override
			public void onBottom() {

				if (getmyrefavhaMoreTask == null
						|| getmyrefavhaMoreTask.getStatus() != AsyncTask.Status.RUNNING) {

					commitPage = commitPage + 1;
					if (commitPage <= commitToatalpage) {
						getmyrefavhaMoreTask = new GetmyrefavhaMoreTask();
						getmyrefavhaMoreTask.setListener(listener);
						getmyrefavhaMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		commit_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						dealScroll(t, oldt, commit_waterfall_scroll, commit_waterfall_items, mRemovedViewQueue1, recyle_up_line1, recyle_down_line1, column_index1, mArrayLists1);
					}
				});
		commit_waterfall_container = (LinearLayout) view
				.findViewById(R.id.commit_waterfall_container);

		setInit1();
	}

	/**
	 * 初始化布局
	 */
	private void setInit() {
		// Rebuilds the publish column state from scratch. The refresh handler calls it after
		// removeAllViews, so the container never keeps old columns beside the new ones.
		mArrayLists = new ArrayList[column_count];
		// 每列的高度
		column_height = new int[column_count];
		// 每列当中元素的个数
		column_index = new int[column_count];
		recyle_down_line = new int[column_count];
		recyle_up_line = new int[column_count];

		// These start values set up the rule that column i's attached children are Products
		// recyle_up_line[i]+1 through recyle_down_line[i]-1. Here -1 and 0 mean nothing is
		// attached and nothing has been detached above.
		for (int i = 0; i < column_count; i++) {
			// 默认为当前加载的元素的个数
			column_index[i] = 0;
			// 向上
			recyle_up_line[i] = -1;
			// 向下
			recyle_down_line[i] = 0;
		}

		publish_waterfall_items = new ArrayList<MyAbsoluteLayout>();

		// 初始化每一列的宽度
		for (int i = 0; i < column_count; i++) {
			// Each column is a MyAbsoluteLayout one itemWidth wide; the items inside it are placed
			// by absolute y.
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT, 0, 0);
			// Outer edges get 8 px and inner edges 4 px, so the gap between the two columns totals
			// 8 px.
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			publish_waterfall_items.add(itemLayout);
			publish_waterfall_container.addView(itemLayout);
			mArrayLists[i] = new ArrayList<Product>();
		}
	}

	/**
	 * Same steps as setInit, applied to the commit tab's suffix-1 state and container.
	 */
	private void setInit1() {
		mArrayLists1 = new ArrayList[column_count];
		// 每列的高度
		column_height1 = new int[column_count];
		// 每列当中元素的个数
		column_index1 = new int[column_count];
		recyle_down_line1 = new int[column_count];
		recyle_up_line1 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			// 默认为当前加载的元素的个数
			column_index1[i] = 0;
			// 向上
			recyle_up_line1[i] = -1;
			// 向下
			recyle_down_line1[i] = 0;
		}

		commit_waterfall_items = new ArrayList<MyAbsoluteLayout>();

		// 初始化每一列的宽度
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT, 0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			commit_waterfall_items.add(itemLayout);
			commit_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();
		}
	}

	/**
	 * Same steps as setInit, applied to the praise tab's suffix-2 state and container.
	 */
	private void setInit2() {
		mArrayLists2 = new ArrayList[column_count];
		// 每列的高度
		column_height2 = new int[column_count];
		// 每列当中元素的个数
		column_index2 = new int[column_count];
		recyle_down_line2 = new int[column_count];
		recyle_up_line2 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			// 默认为当前加载的元素的个数
			column_index2[i] = 0;
			// 向上
			recyle_up_line2[i] = -1;
			// 向下
			recyle_down_line2[i] = 0;
		}

		praise_waterfall_items = new ArrayList<MyAbsoluteLayout>();

		// 初始化每一列的宽度
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT, 0, 0);
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			praise_waterfall_items.add(itemLayout);
			praise_waterfall_container.addView(itemLayout);
			mArrayLists2[i] = new ArrayList<Product>();
		}
	}

	/**
	 * 图片点击事件
	 * 
	 * @param v
	 * @param product
	 */
	private void click(View v, Product product) {
		// The column and view are recorded before any screen starts, so removeDeletedProduct can
		// find them when the result comes back.
		delete_index = product.columnIndex;
		deleteView = v;
		// Only on the publish tab (sort 3) are screens started for a result: type 4 passes
		// parentId and letterId, and type 3 passes letterId. Other tabs open other screens without
		// waiting for a result, and any other type does nothing.
		if(sort==3&&product.Type.equals("4"))
		{
			Intent intent = new Intent(mContext, YunmiaoCloudLetterDetialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("parentId", product.ParentId);
			bundle.putString("letterId", product.LetterId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10001);
		}else if (product.Type.equals("3")&&sort==3) {
			Intent intent = new Intent(mContext, YunmiaoCloudPostDetialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("letterId", product.LetterId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10002);
		}else if(product.Type.equals("4")){
			Intent intent = new Intent(mContext, YunmiaoOtherLetterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("parentId", product.ParentId);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if (product.Type.equals("3")) {
			Intent intent = new Intent(mContext, YunmiaoOtherPostcardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("letterId", product.LetterId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// 懒加载
	private void AddItemToContainerPublish(int pageindex, int pagecount) {
		// Adds positions pageindex*pagecount up to (pageindex+1)*pagecount - 1, stopping at the
		// end of the list. For example, page 1 with count 10 and 15 items adds indices 10 to 14.
		int imagecount = publishDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			// Guards getMinValue, which reads element 0 of the column heights.
			if (column_count > 0) {
				// A queued view is reused when one is available; otherwise poll returns null and
				// AddImage inflates a new one.
				AddImage(publishDatas.get(i).getImg(),
						publishDatas.get(i), mRemovedViewQueue.poll(), column_height, recyle_down_line, column_index, mArrayLists, publish_waterfall_items);
			}
		}
	}
	
	/**
	 * Praise counterpart of AddItemToContainerPublish, using the suffix-2 queue, arrays and
	 * columns.
	 */
	private void AddItemToContainerPraise(int pageindex, int pagecount) {
		int imagecount = praiseDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			if (column_count > 0) {
				AddImage(praiseDatas.get(i).getImg(),
						praiseDatas.get(i), mRemovedViewQueue2.poll(), column_height2, recyle_down_line2, column_index2, mArrayLists2, praise_waterfall_items);
			}
		}
	}
	
	/**
	 * Commit counterpart of AddItemToContainerPublish, using the suffix-1 queue, arrays and
	 * columns.
	 */
	private void AddItemToContainerCommit(int pageindex, int pagecount) {
		int imagecount = commitDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			if (column_count > 0) {
				AddImage(commitDatas.get(i).getImg(),
						commitDatas.get(i), mRemovedViewQueue1.poll(), column_height1, recyle_down_line1, column_index1, mArrayLists1, commit_waterfall_items);
			}
		}
	}

	/**
	 * 添加图片
	 * 
	 * @param filename
	 */
	private void AddImage(String filename, CloudLetterData data, View view,
			int[] column_height, int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists, ArrayList<MyAbsoluteLayout> waterfall_items) {
		// Binds the data into a new or reused item view, sizes it, and places it at the bottom of
		// the shortest column. The Product it builds keeps every value setItemData needs to rebind
		// the item later.
		final Product product = new Product();
		FallLayout layout;
		// A reused view carries its FallLayout holder in its tag, which was set when the view was
		// first inflated.
		if (view == null) {
			layout = new FallLayout();
			// 滑动过程中复用View，提高性能
			view = inflater.inflate(R.layout.couldwaterfallitem, null);
			layout.could_waterfall_image = (ImageView) view
					.findViewById(R.id.could_waterfall_image);
			layout.could_item_user_img = (ImageView) view
					.findViewById(R.id.could_item_user_img);
			layout.could_item_user_name = (TextView) view
					.findViewById(R.id.could_item_user_name);
			layout.could_item_date = (TextView) view
					.findViewById(R.id.could_item_date);
			layout.could_item_content = (TextView) view
					.findViewById(R.id.could_item_content);
			layout.could_item_to_text = (TextView) view
					.findViewById(R.id.could_item_to_text);
			view.setTag(layout);
		} else {
			layout = (FallLayout) view.getTag();
		}
		// getMinValue returns the first shortest column, so a tie goes to the lower index.
		int column = getMinValue(column_height);// 获取需要追加的列，即最矮的那一列
		product.Content = data.getContent();
		product.NickName = data.getNickName();
		product.Time = data.getTime();
		product.Title = data.getTitle();
		product.columnIndex = column;
		product.LetterId = data.getLetterId();
		System.out.println(data.getLetterId()+"product.LetterId = data.getLetterId();");
		product.ParentId=data.getParentId();
		product.Type = data.getType();
		product.Portrait = data.getPortrait();

		layout.could_item_user_name.setText(data.getNickName());
		layout.could_item_date.setText(data.getTime());
		layout.could_item_content.setText(data.getContent());
		layout.could_item_to_text.setText("TO" + data.getTitle());

		// The content height is reset to WRAP_CONTENT first, so a reused view doesn't keep its
		// previous item's fixed text height during the measure below.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.could_item_content.setLayoutParams(contentParams);
		// The item is measured at its column width so the text wraps as shown, giving its full
		// height. That height is stored in the product so setItemData can size a reused view
		// without measuring again.
		view.measure(MeasureSpec.makeMeasureSpec(itemWidth - 14, MeasureSpec.EXACTLY),
				MeasureSpec.UNSPECIFIED);
		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				layout.could_item_content.getMeasuredHeight());
		product.contentHeight=layout.could_item_content.getMeasuredHeight();
		layout.could_item_content.setLayoutParams(contentParams1);

		// 生成一个Item
		int aaa;
		int layoutHeight;
		// The size string is split on 'a'; the first part divides and the second multiplies, so
		// the picture keeps that ratio at content width in integer steps. For example, '300a450'
		// with itemWidth 540 gives 450*395/300 = 592, then 526*592/395 = 788 px. With no size, the
		// picture is 200 px tall.
		if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
			String heightSize = data.getPicturesize().get(0);

			String[] aa = heightSize.split("a");
			aaa = Integer.valueOf(aa[1]).intValue() * 395
					/ Integer.valueOf(aa[0]).intValue();
			layoutHeight = (itemWidth - 14) * aaa / 395;
		} else {
			layoutHeight = 200;
		}
		// Stored so setItemData can restore the picture height on a reused view.
		product.layoutHeight=layoutHeight ;
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);

		android.widget.LinearLayout.LayoutParams viewParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewParams);
		view.measure(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED);
		// The whole item's measured height sets how far this column's bottom moves down.
		int height = view.getMeasuredHeight();

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});

		// x is 0 within the column and y is the column's current bottom. For example, heights
		// [900, 640] put the item in column 1 at y 640, and column 1 then grows by the item's
		// height.
		product.x = 0;
		product.y = column_height[column];
		product.width = (itemWidth - 14);
		product.height = height;
		column_height[column] = column_height[column] + height;
		// The view is attached immediately, so the next-to-attach index advances together with the
		// placed count.
		recyle_down_line[column]++;
		column_index[column]++;

		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		view.setLayoutParams(params);

		// A null or empty img falls back to the thumb name. The chosen address is stored for
		// rebinding, and clear() builds the same key by the same rule.
		if (data.getImg() != null && !data.getImg().equals("")) {
			product.img = "http://file.cloudpost.example/uploads/yunmiao/395X490/"
					+ data.getImg();
			mImageWorker1.loadImage(
					"http://file.cloudpost.example/uploads/yunmiao/395X490/"
							+ data.getImg(), layout.could_waterfall_image, true,
					8);

		} else {
			product.img = "http://file.cloudpost.example/uploads/yunmiao/395X490/"
					+ data.getThumb();
			mImageWorker1.loadImage(
					"http://file.cloudpost.example/uploads/yunmiao/395X490/"
							+ data.getThumb(), layout.could_waterfall_image,
					true, 8);
		}

		mImageWorker.loadImage(data.getPortrait(),
				layout.could_item_user_img);
		// Added as the column's last child, matching its place at the end of that column's Product
		// list.
		waterfall_items.get(column).addView(view);
		mArrayLists[column].add(product);
	}

	// 获取最矮一列的索引
	private int getMinValue(int[] array) {
		// The strict < keeps the earliest index on ties: [300, 300] gives 0, and [500, 320] gives
		// 1. At least one column is needed, since array[0] is read first.
		int mIndex = 0;
		int mMin = array[0];
		for (int i = 0, len = array.length; i < len; ++i) {
			if (array[i] < mMin) {
				mIndex = i;
				mMin = array[i];
			}
		}
		return mIndex;
	}

	private synchronized void dealScroll(int t, int oldt, LazyScrollView waterfall_scroll, ArrayList<MyAbsoluteLayout> waterfall_items, Queue<View> mRemovedViewQueue, int[] recyle_up_line, int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		// Scroll steps under 50 px are ignored, so recycling runs only after a noticeable move; t
		// is the new top offset and oldt the previous one.
		if (Math.abs(t - oldt) >= 50) {
			// The scroll view's height sets the kept window: from three heights above the top to
			// four heights below it.
			final int scroll_height = waterfall_scroll.getMeasuredHeight();
			// 向下滑动
			if (t > oldt) {
				directionDownRecyleUp(t, scroll_height, waterfall_items, mRemovedViewQueue, recyle_up_line, recyle_down_line, column_index, mArrayLists);
			}
			// 向上滑动
			else if (t < oldt) {
				directionUpRecyleDown(t, scroll_height, waterfall_items, mRemovedViewQueue, recyle_up_line, recyle_down_line, column_index, mArrayLists);
			}
		}
	}

	/**
	 * 向下滑动，向上回收
	 * 
	 * @param currentLine
	 *            当前行的位置
	 * @param scroll_height
	 *            滚动视图的高度
	 */
	private void directionDownRecyleUp(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items, Queue<View> mRemovedViewQueue,
			int[] recyle_up_line, int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists) {
		// 每列处理
		for (int i = 0; i < column_count; i++) {
			// 向上回收
			View childView = new_waterfall_items.get(i).getChildAt(0);
			// Top children whose y lies above currentLine minus three viewport heights are
			// detached into the queue, and recyle_up_line advances to the last detached Product.
			// For example, a viewport of 800 at t 5000 detaches items above y 2600.
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y < currentLine - scroll_height * 3) {
				// 移去该View
				new_waterfall_items.get(i).removeView(childView);
				// 回收View
				mRemovedViewQueue.offer(childView);
				// 修改索引
				recyle_up_line[i]++;
				// 下一个View
				childView = new_waterfall_items.get(i).getChildAt(0);
			}

			// 向下填充
			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			// Filling stops once the last attached child starts at or below currentLine plus four
			// heights (8200 in the example), or when every Product in the column is attached. An
			// empty column is never filled, because childView starts as null.
			int bottomLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;
			while (childView != null
					&& bottomLine < scroll_height * 4 + currentLine) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
				// 新建一个View或者复用一个View
				if (viewLayout == null) {
					viewLayout = inflater.inflate(R.layout.couldwaterfallitem,
							null);
					layout = new FallLayout();
					layout.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.could_waterfall_image);
					layout.could_item_user_img = (ImageView) viewLayout
							.findViewById(R.id.could_item_user_img);
					layout.could_item_user_name = (TextView) viewLayout
							.findViewById(R.id.could_item_user_name);
					layout.could_item_date = (TextView) viewLayout
							.findViewById(R.id.could_item_date);
					layout.could_item_content = (TextView) viewLayout
							.findViewById(R.id.could_item_content);
					layout.could_item_to_text = (TextView) viewLayout
							.findViewById(R.id.could_item_to_text);
					viewLayout.setTag(layout);
				} else {
					layout = (FallLayout) viewLayout.getTag();
				}

				// recyle_down_line equal to column_index means the column's last Product is
				// already attached.
				if (recyle_down_line[i] >= column_index[i]) {
					break;
				} else {
					// 获取实体对象
					Product product = (Product) mArrayLists[i]
							.get(recyle_down_line[i]);
					setItemData(viewLayout, layout, product);
					// bottomLine follows the appended Product's y, so the loop condition tracks
					// the new bottom.
					bottomLine = product.y;
					// 修改索引
					recyle_down_line[i]++;
					// 添加，加入到末尾
					new_waterfall_items.get(i).addView(viewLayout);
				}
				// 获取下一个View
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1);
			}

		}
	}

	/**
	 * 向上滑动，向下回收
	 * 
	 * @param currentLine
	 *            当前行的位置
	 * @param scroll_height
	 *            滚动视图的高度
	 */
	private void directionUpRecyleDown(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items, Queue<View> mRemovedViewQueue,
			int[] recyle_up_line, int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists) {
		// 每列处理
		for (int i = 0; i < column_count; i++) {
			// 向下回收
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			// Mirror of the downward case: bottom children starting more than four viewport
			// heights below currentLine are detached, and recyle_down_line steps back so that
			// Product is the next to reattach below.
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y > scroll_height * 4
							+ currentLine) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);
				recyle_down_line[i]--;
				childView = new_waterfall_items.get(i).getChildAt(
						new_waterfall_items.get(i).getChildCount() - 1);
			}
			// 向上填充
			childView = new_waterfall_items.get(i).getChildAt(0);
			int topLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y;
			// Refilling at the top continues while the first child still starts below currentLine
			// minus three heights. recyle_up_line below 0 means Product 0 is attached and nothing
			// remains above.
			while (childView != null
					&& topLine > currentLine - scroll_height * 3) {
				if (recyle_up_line[i] < 0) {
					break;
				} else {
					View viewLayout = mRemovedViewQueue.poll();
					FallLayout layout;
					// 新建一个View或者复用一个View
					if (viewLayout == null) {
						viewLayout = inflater.inflate(
								R.layout.couldwaterfallitem, null);
						layout = new FallLayout();
						layout.could_waterfall_image = (ImageView) viewLayout
								.findViewById(R.id.could_waterfall_image);
						layout.could_item_user_img = (ImageView) viewLayout
								.findViewById(R.id.could_item_user_img);
						layout.could_item_user_name = (TextView) viewLayout
								.findViewById(R.id.could_item_user_name);
						layout.could_item_date = (TextView) viewLayout
								.findViewById(R.id.could_item_date);
						layout.could_item_content = (TextView) viewLayout
								.findViewById(R.id.could_item_content);
						layout.could_item_to_text = (TextView) viewLayout
								.findViewById(R.id.could_item_to_text);
						viewLayout.setTag(layout);
					} else {
						layout = (FallLayout) viewLayout.getTag();
					}

					Product product = (Product) mArrayLists[i]
							.get(recyle_up_line[i]);
					setItemData(viewLayout, layout, product);
					topLine = product.y;
					// Inserting at index 0 keeps child order equal to Product order; the index
					// then moves to the next Product above.
					recyle_up_line[i]--;
					// 添加，加入到顶部
					new_waterfall_items.get(i).addView(viewLayout, 0);
				}
				childView = new_waterfall_items.get(i).getChildAt(0);
			}
		}
	}

	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		// The stored picture and text heights are applied before the text, so the reused view
		// takes the same space the item had in AddImage.
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);

		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				product.contentHeight);
		layout.could_item_content.setLayoutParams(contentParams1);
		
		// Applying the stored width, height, x and y puts the rebound view exactly where AddImage
		// placed the item, so its neighbours in the column don't shift.
		MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		viewLayout.setLayoutParams(params2);

		layout.could_item_user_name.setText(product.NickName);
		layout.could_item_date.setText(product.Time);
		layout.could_item_content.setText(product.Content);
		layout.could_item_to_text.setText("TO" + product.Title);
		mImageWorker.loadImage(product.Portrait,
				layout.could_item_user_img);
		mImageWorker1.loadImage(product.img,
				layout.could_waterfall_image, true, 8);
		// A fresh listener ties the click to this Product; the old listener still points at the
		// view's previous item.
		viewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(v, product);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Bitmaps cached for this fragment's items are released when the fragment is destroyed.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Keys are rebuilt with the same img-or-thumb rule as AddImage, so each lookup finds the
		// picture bitmap loaded for that item if it is still in memory.
		if (publishDatas != null) {
			for (int i = 0; i < publishDatas.size(); i++) {
				Bitmap a = null;
				if (publishDatas.get(i).getImg() != null
						&& !publishDatas.get(i).getImg().equals("")) {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ publishDatas.get(i).getImg());
				} else {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ publishDatas.get(i).getThumb());
				}

				// Portrait bitmaps are looked up by the raw portrait string, the same key the
				// portrait loader receives.
				Bitmap b = null;
				if (publishDatas.get(i).getPortrait() != null) {
					b = imageCache.getBitmapFromMemCache(publishDatas.get(i)
							.getPortrait());
				}
				if (a != null) {
					a.recycle();
				}
				if (b != null) {
					b.recycle();
				}
			}
		}

		if (commitDatas != null) {
			for (int i = 0; i < commitDatas.size(); i++) {
				Bitmap a = null;
				if (commitDatas.get(i).getImg() != null
						&& !commitDatas.get(i).getImg().equals("")) {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ commitDatas.get(i).getImg());
				} else {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ commitDatas.get(i).getThumb());
				}

				Bitmap b = null;
				if (commitDatas.get(i).getPortrait() != null) {
					b = imageCache.getBitmapFromMemCache(commitDatas.get(i)
							.getPortrait());
				}
				if (a != null) {
					a.recycle();
				}
				if (b != null) {
					b.recycle();
				}
			}
		}
		
		if (praiseDatas != null) {
			for (int i = 0; i < praiseDatas.size(); i++) {
				Bitmap a = null;
				if (praiseDatas.get(i).getImg() != null
						&& !praiseDatas.get(i).getImg().equals("")) {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ praiseDatas.get(i).getImg());
				} else {
					a = imageCache
							.getBitmapFromMemCache("http://file.cloudpost.example/uploads/yunmiao/395X490/"
									+ praiseDatas.get(i).getThumb());
				}

				Bitmap b = null;
				if (praiseDatas.get(i).getPortrait() != null) {
					b = imageCache.getBitmapFromMemCache(praiseDatas.get(i)
							.getPortrait());
				}
				if (a != null) {
					a.recycle();
				}
				if (b != null) {
					b.recycle();
				}
			}
		}
		
		// After the individual bitmaps are recycled, the whole cache is emptied and a garbage
		// collection is requested.
		imageCache.clearCaches();
		System.gc();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result 20001 from either detail screen removes the remembered view and its product from
		// its publish column.
		if (requestCode == 10001 && resultCode == 20001) {
			removeDeletedProduct();
		}

		if (requestCode == 10002 && resultCode == 20001) {
			removeDeletedProduct();
		}
	}

	private void removeDeletedProduct() {
		// Only publish structures are touched, which matches click() starting screens for a result
		// only on the publish tab.
		MyAbsoluteLayout column = publish_waterfall_items.get(delete_index);
		int position = column.indexOfChild(deleteView);
		column.removeView(deleteView);
		// A negative position means the view was no longer attached (already detached by
		// recycling), so the Product list and indices are left unchanged.
		if (position < 0) {
			return;
		}
		// Attached children follow the products just past the top recycle index.
		mArrayLists[delete_index].remove(recyle_up_line[delete_index] + 1 + position);
		// For example, with recyle_up_line 4 and position 2, Product 7 was removed. The column now
		// holds one fewer Product, so both the next-to-attach index and the count drop by one.
		recyle_down_line[delete_index]--;
		column_index[delete_index]--;
	}

	private void initImageLoaderPublish() {
		// 初始化缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoCenter");
		// The int cast applies before the division, so this is an eighth of the maximum heap in
		// bytes: 268435456 gives 33554432. A limit above the int range wraps before dividing.
		int memClass = (int) Runtime.getRuntime().maxMemory() / 8;
		cacheParams.memCacheSize = memClass;// 缓存大小
		imageCache = new ImageCache(mContext, cacheParams, false);
		// Portrait loader, sized square from the search_friend_wid dimension.
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.search_friend_wid),
				(int) mContext.getResources().getDimension(
						R.dimen.search_friend_wid));
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);

		// Picture loader, sized to the item's content width by the column width.
		mImageWorker1 = new ImageFetcher(mContext, itemWidth - 14, itemWidth);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker1.setImageCache(imageCache);
	}

	/**
	 * Fetches publishPage, which onBottom has already advanced, into the shared response. It
	 * returns OK whenever the call returns, leaving the listener to judge a null or non-200
	 * response.
	 */
	private class GetLettersMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");

			cloudLetterResponse = api.cloud_miao("", publishPage, 3, 0, 0);

			return TaskResult.OK;
		}
	}

	/**
	 * First publish page, started by loadData; its result fills publishDatas from scratch.
	 */
	private class GetLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");

			cloudLetterResponse = api.cloud_miao("", 1, 3, 0, 0);

			return TaskResult.OK;
		}
	}

	/**
	 * Reads sort and the page counters when it runs, so the page sent follows whichever of the
	 * commit or praise tabs is current then. With any other sort, no call is made and the response
	 * field keeps its previous value.
	 */
	private class GetmyrefavhaMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");
			if (sort == 1)
				cloudLetterResponse = api
						.getmyrefavha(sort, commitPage);
			else if (sort == 2)
				cloudLetterResponse = api
						.getmyrefavha(sort, praisePage);

			return TaskResult.OK;
		}
	}

	/**
	 * Requests page 1 of the list named by taskSort; loadMyrefacha creates it right after the tab
	 * listener has set sort.
	 */
	private class GetmyrefavhaTask extends GenericTask {

		// The tab this load was started for, fixed when the task is created.
		private final int taskSort = sort;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");

			cloudLetterResponse = api.getmyrefavha(taskSort, 1);

			return TaskResult.OK;
		}
	}

	/**
	 * Same request as GetLettersTask, but the listener treats its result as a refresh and rebuilds
	 * the columns.
	 */
	private class ReflashLettersTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");

			cloudLetterResponse = api.cloud_miao("", 1, 3, 0, 0);

			return TaskResult.OK;
		}
	}

	/**
	 * Reads sort at run time, so the page-1 list it fetches follows the tab shown then.
	 */
	private class ReflashmyrefavhaTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.cloudpost.example/?");

			cloudLetterResponse = api.getmyrefavha(sort, 1);

			return TaskResult.OK;
		}
	}

	/**
	 * One listener serves all six task types. It tells them apart with instanceof and reads the
	 * shared response field that the finished task wrote.
	 */
	private TaskListener listener = new TaskListener() {
		// Only the load-more tasks show this dialog, and only their result branches dismiss it.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Load-more tasks block input with a cancelable progress dialog while the next page is
			// fetched.
			if (task instanceof GetLettersMoreTask
					|| task instanceof GetmyrefavhaMoreTask) {
				dialog = ProgressDialog.show(mContext, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First publish page: on code 200, the total page count is stored and window 0 is laid
			// out; otherwise the empty panel replaces the feed. A null response also shows a
			// network toast.
			if (task instanceof GetLettersTask && result == TaskResult.OK) {
				firstA = true;
				if (cloudLetterResponse != null) {
					if (cloudLetterResponse.getCode().equals("200")) {
						publishHasData = 1;
						publishToatalpage = cloudLetterResponse
								.getExtraData().getTotalpage();
						publishDatas.clear();
						publishDatas.addAll(cloudLetterResponse.getExtraData()
								.getData());
						AddItemToContainerPublish(publish_current_page, page_count);
					} else {
						publishHasData = 0;
						no_data_layout_7_1.setVisibility(View.VISIBLE);
						publishRV.setVisibility(View.GONE);
					}
				} else {
					publishHasData = 0;
					no_data_layout_7_1.setVisibility(View.VISIBLE);
					publishRV.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// A publish refresh ends the pull animation first. On success it resets both page
			// counters and rebuilds the columns before laying out window 0 of the new data.
			if (task instanceof ReflashLettersTask && result == TaskResult.OK) {
				publishRV.finishRefresh();
				if (cloudLetterResponse != null) {
					if (cloudLetterResponse.getCode().equals("200")) {
						publishHasData = 1;
						no_data_layout_7_1.setVisibility(View.GONE);
						publishRV.setVisibility(View.VISIBLE);
						publishDatas.clear();
						publish_current_page = 0;
						publishPage = 1;
						// The old columns must go before setInit adds fresh ones; the reuse queue
						// is kept, so its views can serve the new items.
						publish_waterfall_container.removeAllViews();
						setInit();
						publishDatas.addAll(cloudLetterResponse.getExtraData()
								.getData());
						AddItemToContainerPublish(publish_current_page, page_count);
						publishToatalpage = cloudLetterResponse
								.getExtraData().getTotalpage();

					} else {
						publishHasData = 0;
						publishDatas.clear();
						publish_current_page = 0;
						publishPage = 1;
						publish_waterfall_container.removeAllViews();
						no_data_layout_7_1.setVisibility(View.VISIBLE);
						publishRV.setVisibility(View.GONE);
					}
				} else {
					publishHasData = 0;
					no_data_layout_7_1.setVisibility(View.VISIBLE);
					publishRV.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// Appends the fetched page and lays out the next window. On failure, publishPage steps
			// back so the next bottom event asks for the same page again: a failed page 3 returns
			// to 2, and onBottom raises it to 3 once more.
			if (task instanceof GetLettersMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (cloudLetterResponse != null) {
					if (cloudLetterResponse.getCode().equals("200")) {
						publishHasData = 1;
						publishDatas.addAll(cloudLetterResponse
								.getExtraData().getData());
						AddItemToContainerPublish(++publish_current_page,
								page_count);
					} else {
						publishPage = publishPage - 1;
						Toast.makeText(mContext, cloudLetterResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					publishPage = publishPage - 1;
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			// The sort captured when the task was created routes the first-page result to the
			// commit tab (1) or the praise tab (2).
			if (task instanceof GetmyrefavhaTask && result == TaskResult.OK) {
				int taskSort = ((GetmyrefavhaTask) task).taskSort;
				if (taskSort == 1) {
					firstB = true;

					if (cloudLetterResponse != null) {
						if (cloudLetterResponse.getCode().equals("200")) {
							commitHasData = 1;
							no_data_layout_7_2.setVisibility(View.GONE);
							commitRV.setVisibility(View.VISIBLE);
							commitToatalpage = cloudLetterResponse
									.getExtraData().getTotalpage();
							commitDatas.clear();
							commitDatas.addAll(cloudLetterResponse
									.getExtraData().getData());
							AddItemToContainerCommit(commit_current_page, page_count);
						} else {
							commitHasData = 0;
							no_data_layout_7_2.setVisibility(View.VISIBLE);
							commitRV.setVisibility(View.GONE);
						}
					} else {
						commitHasData = 0;
						no_data_layout_7_2.setVisibility(View.VISIBLE);
						commitRV.setVisibility(View.GONE);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else if (taskSort == 2) {
					firstC = true;
					if (cloudLetterResponse != null) {
						if (cloudLetterResponse.getCode().equals("200")) {
							praiseHasData = 1;
							no_data_layout_7_3.setVisibility(View.GONE);
							praiseRV.setVisibility(View.VISIBLE);
							praiseToatalpage = cloudLetterResponse
									.getExtraData().getTotalpage();
							praiseDatas.clear();
							praiseDatas.addAll(cloudLetterResponse
									.getExtraData().getData());
							AddItemToContainerPraise(praise_current_page, page_count);
						} else {
							praiseHasData = 0;
							no_data_layout_7_3.setVisibility(View.VISIBLE);
							praiseRV.setVisibility(View.GONE);
						}
					} else {
						praiseHasData = 0;
						no_data_layout_7_3.setVisibility(View.VISIBLE);
						praiseRV.setVisibility(View.GONE);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				// If the tab changed during the load, clearing the reference lets the replayed
				// selection pass the not-running check and start the first page for the current
				// tab, whose isFirst flag is still set. For example, if the user taps commit and
				// then praise before the commit load finishes, the praise load starts here.
				if (taskSort != sort) {
					getmyrefavhaTask = null;
					RadioGroupCheckedChangeListener.onCheckedChanged(mRadioGroup,
							mRadioGroup.getCheckedRadioButtonId());
				}
			}

			if (task instanceof ReflashmyrefavhaTask
					&& result == TaskResult.OK) {
				// Refresh results are routed by sort as it is now, and only the matching feed's
				// pull animation is ended.
				if (sort == 1) {
					commitRV.finishRefresh();
					if (cloudLetterResponse != null) {
						if (cloudLetterResponse.getCode().equals("200")) {
							commitHasData = 1;
							commitDatas.clear();
							commit_current_page = 0;
							commitPage = 1;
							commit_waterfall_container.removeAllViews();
							setInit1();
							commitDatas.addAll(cloudLetterResponse
									.getExtraData().getData());
							AddItemToContainerCommit(commit_current_page, page_count);
							commitToatalpage = cloudLetterResponse
									.getExtraData().getTotalpage();

						} else {
							commitHasData = 0;
							no_data_layout_7_2.setVisibility(View.VISIBLE);
							commitRV.setVisibility(View.GONE);
						}
					} else {
						commitHasData = 0;
						no_data_layout_7_2.setVisibility(View.VISIBLE);
						commitRV.setVisibility(View.GONE);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else if (sort == 2) {
					praiseRV.finishRefresh();
					if (cloudLetterResponse != null) {
						if (cloudLetterResponse.getCode().equals("200")) {
							praiseHasData = 1;
							praiseDatas.clear();
							praise_current_page = 0;
							praisePage = 1;
							praise_waterfall_container.removeAllViews();
							setInit2();
							praiseDatas.addAll(cloudLetterResponse
									.getExtraData().getData());
							AddItemToContainerPraise(praise_current_page, page_count);
							praiseToatalpage = cloudLetterResponse
									.getExtraData().getTotalpage();

						} else {
							praiseHasData = 0;
							no_data_layout_7_3.setVisibility(View.VISIBLE);
							praiseRV.setVisibility(View.GONE);
						}
					} else {
						praiseHasData = 0;
						no_data_layout_7_3.setVisibility(View.VISIBLE);
						praiseRV.setVisibility(View.GONE);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof GetmyrefavhaMoreTask
					&& result == TaskResult.OK) {
				// Load-more results go to whichever tab sort currently names, and that tab's
				// window index is advanced before layout.
				dialog.dismiss();
				if (cloudLetterResponse != null) {
					if (cloudLetterResponse.getCode().equals("200")) {
						if(sort==1){
							commitHasData = 1;
							commitDatas.addAll(cloudLetterResponse.getExtraData().getData());
							AddItemToContainerCommit(++commit_current_page, page_count);
						}
						if(sort==2){
							praiseHasData = 1;
							praiseDatas.addAll(cloudLetterResponse.getExtraData().getData());
							AddItemToContainerPraise(++praise_current_page, page_count);
						}
					} else {
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
}
