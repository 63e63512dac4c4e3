/*
 * Shows three two-column waterfall tabs of help-love entries (publish, commit/review and praise),
 * each with its own scroll view, column layouts, bookkeeping arrays, reuse queue and data list.
 * onCreateView builds all three tabs and starts the first publish request, the radio group
 * switches the visible tab and starts the first commit or praise request lazily, and pull-down or
 * bottom-reach listeners start refresh or next-page tasks. Every task reports to the shared
 * taskListener, whose onPostExecute picks the branch by task class, fills the matching data list
 * and calls an AddItemToContainer method that places tiles through AddImage. While scrolling,
 * dealScroll detaches tiles far outside the visible area and rebuilds them later from their stored
 * Product records, so each column keeps only a window of views attached. Taps open a detail
 * activity, and onActivityResult removes a tile deleted there or reloads the publish tab after a
 * new post.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveHelpTeamData;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.LoveHelpWriteActivity;
import com.melvovik.fengxin.R;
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

public class LoveHelpCenterFragment extends Fragment {

	private View mView;
	private Context mContext;
	private LinearLayout publish_waterfall_container;// publish
	private LinearLayout commit_waterfall_container;// commit
	private LinearLayout praise_waterfall_container;// praise
	private LazyScrollView publish_waterfall_scroll; 
	private LazyScrollView commit_waterfall_scroll;
	private LazyScrollView praise_waterfall_scroll;
	/**
	 * Sets both the tile width divisor and the size of every per-column array, so the recycling
	 * loops run once per column.
	 */
	private int column_count = 2;           //分两列加载图片
	/**
	 * Half the screen width with two columns; for a 1080 px wide display this is 540, and tiles
	 * themselves are 14 px narrower.
	 */
	private  int itemWidth;         //显示图片的宽度
	/**
	 * AddItemToContainer methods render the slice of the data list selected by a page index times
	 * this count, so it must match the number of entries each request asks for.
	 */
	private int page_count = 10;            //每页加载10项，与每次请求的条数相同
	/**
	 * Slice index for the publish tab; it restarts at 0 on refresh and is incremented before each
	 * further page is rendered.
	 */
	private int current_page = 0;           //页数
	/**
	 * Slice index for the commit tab, used the same way as current_page.
	 */
	private int current_page1 = 0;           //页数
	/**
	 * Slice index for the praise tab, used the same way as current_page.
	 */
	private int current_page2 = 0;           //页数
	private int current_page3 = 0;           //页数
	/**
	 * Set as soon as the first review request is started, so later switches back to the commit tab
	 * do not request page 1 again.
	 */
	private boolean isFirstCommit = false;
	/**
	 * Set as soon as the first praise request is started, for the same reason as isFirstCommit.
	 */
	private boolean isFirstPraise = false;
	
	/**
	 * One MyAbsoluteLayout per column of the publish tab; dealScroll adds and removes tiles on
	 * these.
	 */
	private ArrayList<MyAbsoluteLayout> publish_waterfall_items;
	private ArrayList<MyAbsoluteLayout> commit_waterfall_items;
	private ArrayList<MyAbsoluteLayout> praise_waterfall_items;
	
	/**
	 * Pixel bottom of each publish column; AddImage places a new tile at this y and then adds the
	 * tile height to it.
	 */
	private int[] column_height;            //每列的高度控制
	/**
	 * Pixel bottoms of the commit columns.
	 */
	private int[] column_height1;              //每列的高度控制
	/**
	 * Pixel bottoms of the praise columns.
	 */
	private int[] column_height2;              //每列的高度控制
	private int[] column_height3;              //每列的高度控制
	
	/**
	 * Holds a Product for every tile ever added to each column, in add order, including tiles
	 * currently detached; the recycle lines index into these lists.
	 */
	private ArrayList[] mArrayLists;        // 图片名的存放，方便瀑布流自动回收负载过重的图片
	private ArrayList[] mArrayLists1;        // 图片名的存放，方便瀑布流自动回收负载过重的图片
	private ArrayList[] mArrayLists2;        // 图片名的存放，方便瀑布流自动回收负载过重的图片
	private ArrayList[] mArrayLists3;        // 图片名的存放，方便瀑布流自动回收负载过重的图片
	
	/**
	 * Equals the size of the matching mArrayLists entry, since AddImage raises it with each add
	 * and removeDeletedItem lowers it with each removal.
	 */
	private int[] column_index;             //每列存放的图片数量
	private int[] column_index1;             //每列存放的图片数量
	private int[] column_index2;             //每列存放的图片数量
	private int[] column_index3;             //每列存放的图片数量
	/**
	 * Together with recyle_down_line this keeps the rule that the views attached to column i are
	 * the products from recyle_up_line[i] + 1 to recyle_down_line[i] - 1, in order.
	 */
	private int[] recyle_up_line;           //每列上面图片的回收控制，-1表示第一个，依次向上增长
	private int[] recyle_up_line1;           //每列上面图片的回收控制，-1表示第一个，依次向上增长
	private int[] recyle_up_line2;           //每列上面图片的回收控制，-1表示第一个，依次向上增长
	private int[] recyle_up_line3;           //每列上面图片的回收控制，-1表示第一个，依次向上增长
	
	/**
	 * Index of the next product to re-attach at the bottom of the column; equal to column_index
	 * while nothing has been recycled off the bottom.
	 */
	private int[] recyle_down_line;         //每列下面图片的回收控制，始终为当前加载的已到达的图片数
	private int[] recyle_down_line1;         //每列下面图片的回收控制，始终为当前加载的已到达的图片数
	private int[] recyle_down_line2;         //每列下面图片的回收控制，始终为当前加载的已到达的图片数
	private int[] recyle_down_line3;         //每列下面图片的回收控制，始终为当前加载的已到达的图片数
	
	
	/**
	 * Column of the tapped tile, stored by click and read by onActivityResult when the detail
	 * screen reports a deletion.
	 */
	private int delete_index;
	/**
	 * The tapped tile view, looked up again in each column list by removeDeletedItem.
	 */
	private View deleteView;                //删除需要用到的变量
	private LayoutInflater inflater;        //填充View
	/**
	 * Created in initImageLoaderPublish1 as an ImageFetcher; it must exist before any tile is
	 * added.
	 */
	private ImageResizer mImageWorker;  //缓存到内存和sd卡中
	private RadioGroup radioGroup;
	private RadioButton love_mine_publish_btn;
	private RadioButton love_mine_review_btn;
	private RadioButton love_mine_praise_btn;
	// ---------------------
	private TryRefreshableView publish_trymyRV;// publish
	private TryRefreshableView commit_trymyRV;// commit
	private TryRefreshableView praise_trymyRV;// praise

	private RelativeLayout no_data_layout_9_1;	// 无数据提示 发布
	private RelativeLayout no_data_layout_9_2;	// 无数据提示 评论
	private RelativeLayout no_data_layout_9_3;	// 无数据提示 赞
	private RelativeLayout no_data_layout_9_4;	// 无数据提示 扫碑
	/**
	 * Passed to the help-love and praise requests; the publish tab sets it to 0 and the praise tab
	 * to 1, while the commit tab leaves it unchanged.
	 */
	private int type; // 	0--发布  1 -- 赞 2-- 扫碑
	/**
	 * Filled from the response's total page count; while it is still 0, a bottom reach only shows
	 * the no-more toast.
	 */
	private int publishToatalpage;			// 总的页数 发布
	private int commitToatalpage;			// 总的页数 评论
	private int praiseToatalpage;			// 总的页数 赞
	/**
	 * Server page number, starting at 1; onBottom raises it before a request and onPostExecute
	 * lowers it again when that request fails.
	 */
	private int publishPage = 1;			// 当前第几页 发布
	private int commitPage = 1;			// 当前第几页 评论
	private int praisePage = 1;			// 当前第几页 赞
	/**
	 * Collects every page received for the publish tab; a refresh clears it before adding the new
	 * first page.
	 */
	private List<LoveHelpTeamData> publishDatas = new ArrayList<LoveHelpTeamData>();			// 从接口得到的数据
	private List<LoveHelpTeamData> commitDatas = new ArrayList<LoveHelpTeamData>();			// 从接口得到的数据
	private List<LoveHelpTeamData> praiseDatas = new ArrayList<LoveHelpTeamData>();			// 从接口得到的数据
	private List<LoveHelpTeamData> sweepDatas = new ArrayList<LoveHelpTeamData>();			// 从接口得到的数据
	
	private GetHelpPublishMoreLoveTask  getHelpPublishMoreLoveTask;	// 获取数据
	private GetMyloveReviewMoreTask  getMyloveReviewMoreTask;	// 获取数据
	private GetMyloveCommMoreTask  getMyloveCommMoreTask;	// 获取数据
	private RefreshHelpPublishLoveTask refreshHelpPublishLoveTask;	// 刷新数据
	private RefreshMyloveReviewTask refreshMyloveReviewTask;	// 刷新数据
	private RefreshMyloveCommTask refreshMyloveCommTask;	// 刷新数据

	
	ImageCache imageCache = null;
	/**
	 * Tiles detached by recycling wait here for reuse by AddImage and the scroll handlers, which
	 * poll it and inflate a new item only when it is empty. Each tab has its own queue.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue2 = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue3 = new LinkedList<View>();
	
	private Display display;
	
	/**
	 * Set by the publish results and read on a tab switch to choose whether the no-data layout is
	 * shown.
	 */
	private int publishState = 0;		//0: 没有  1：有
	private int commitState = 0;		//0: 没有  1：有
	private int praiseState = 0;		//0: 没有  1：有
	private int sweepState = 0;	//0: 没有  1：有
	/**
	 * Becomes true once the first publish result has been handled; before that, switching to the
	 * publish tab leaves its no-data layout unchanged.
	 */
	private boolean firstA = false;
	/**
	 * Same as firstA for the commit tab.
	 */
	private boolean firstB = false;
	/**
	 * Same as firstA for the praise tab.
	 */
	private boolean firstC = false;
	private Button love_greatlove_btn;

	/**
	 * The context argument is not stored; mContext is taken from the activity in onCreateView.
	 */
	public LoveHelpCenterFragment(Context context) {
	}

	public LoveHelpCenterFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated first because every findViewById below and in the InitLayout
		// methods reads from mView.
		mView = inflater.inflate(R.layout.love_help_team_mime, container, false);
		mContext = getActivity();

		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();      //获取图片宽度
		display.getMetrics(metrics);
		// itemWidth must be set before the InitLayout calls, since setInit sizes the column
		// layouts with it and AddImage derives tile sizes from it.
		itemWidth = metrics.widthPixels/column_count;

		this.inflater = inflater;

		radioGroup = (RadioGroup) mView.findViewById(R.id.love_mine_radioGroup);

		// Only a later change of the checked button reaches this listener, so the publish tab's
		// initial state is set by hand right after it.
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		love_mine_publish_btn = (RadioButton) mView.findViewById(R.id.love_mine_publish_btn);
		love_mine_review_btn = (RadioButton) mView.findViewById(R.id.love_mine_review_btn);
		love_mine_praise_btn = (RadioButton) mView.findViewById(R.id.love_mine_praise_btn);

		love_mine_publish_btn.setTextColor(Color.BLACK);
		love_mine_review_btn.setTextColor(Color.GRAY);
		love_mine_praise_btn.setTextColor(Color.GRAY);

		no_data_layout_9_1 = (RelativeLayout) mView.findViewById(R.id.no_data_layout_9_1);
		no_data_layout_9_2 = (RelativeLayout) mView.findViewById(R.id.no_data_layout_9_2);
		no_data_layout_9_3 = (RelativeLayout) mView.findViewById(R.id.no_data_layout_9_3);
		no_data_layout_9_4 = (RelativeLayout) mView.findViewById(R.id.no_data_layout_9_4);
			
		// Each InitLayout call also runs its setInit variant, which needs mContext and itemWidth
		// already set.
		InitLayoutPublish();
		
		InitLayoutCommit();
		InitLayoutPraise();
		
		// The image worker has to exist before the first task finishes, because onPostExecute
		// calls AddImage, which loads images through it.
		initImageLoaderPublish1();

		// The first publish request runs with type still 0 and asks for page 1.
		GetHelpPublishLoveTask getHelpLoveTask = new GetHelpPublishLoveTask();
		getHelpLoveTask.setListener(taskListener);
		getHelpLoveTask.execute();
		
		love_greatlove_btn = (Button) mView.findViewById(R.id.love_greatlove_btn);
		
		love_greatlove_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LoveHelpWriteActivity.class);
				// Request code 10201 is matched in onActivityResult, where result code 20101
				// triggers a full refresh of the publish tab.
				startActivityForResult(intent, 10201); 
			}
		});
		
		return mView;
	}

	/**
	 * 瀑布流布局,图片名称资源数组，填充的view,样例数值
	 * */
	private void AddImage(String filename, LoveHelpTeamData data, View pLayout, int[] columnHeight,
			int[] recyleDownLine, int[] columnIndex, ArrayList[] mArray, ArrayList<MyAbsoluteLayout> waterfallItem) {
		// Places one entry as a tile: it reuses pLayout or inflates a new item, picks the shortest
		// column, sizes the image from the entry's first picture size, positions the tile
		// absolutely at that column's bottom, starts the image load and records a Product so
		// recycling can rebuild the tile later.
		final Product product = new Product();// 创建该图片的数据实例
		FallLayout holder;
		View viewLayout = pLayout;
		// pLayout comes from a reuse queue poll, which returns null when no detached tile is
		// waiting.
		if (viewLayout == null) //如果为null，说明该项从来没有创建过布局
		{
			holder = new FallLayout();
			viewLayout = inflater.inflate(R.layout.waterfallitem, null);// 填充单个view布局
			holder.could_waterfall_image = (ImageView) viewLayout.findViewById(R.id.waterfall_image);
			viewLayout.setTag(holder);//设置tag
		} 
		else   //否则，复用
		{
			holder = (FallLayout) viewLayout.getTag();//拿出该view对应的内存对象
		}
				// Ties go to the lowest column, so the first two entries of an empty tab land in
				// columns 0 and 1.
				int j = getMinValue(columnHeight); //选出最小列
				product.columnIndex = j;
				product.LetterId = data.getHelpLoveId();
				product.MemberId = data.getMemberId();
				product.Type = data.getType();
				//根据图片尺寸计算图片显示的高度
				int layoutHight = 200;
				// The first size string must hold two integers joined by "a", width first. For
				// "600a900", iheight = 900 * 300 / 600 = 450, and with itemWidth 540, layoutHight
				// = 526 * 450 / 300 = 789 px, using integer division. Entries without sizes get
				// 200 px.
				if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
					String[] picSize = data.getPicturesize().get(0).split("a"); 
					int iheight = Integer.valueOf(picSize[1]) * 300 / Integer.valueOf(picSize[0]);
					layoutHight = (itemWidth-14) * iheight / 300;
				}
				product.layoutHeight = layoutHight;
				
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, layoutHight);// 定义宽和高
				holder.could_waterfall_image.setLayoutParams(params1);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				viewLayout.setLayoutParams(param);
				// The measured height covers the whole item, not just the image, and it becomes
				// the tile height and the amount the column grows.
				viewLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, 0);// 设定宽和高的属性
				int viewHeight = viewLayout.getMeasuredHeight();
				
				viewLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click(v, product);
					}
				});
				// The tile sits at x 0 inside its column at the column's current bottom. With
				// heights [1200, 900], j is 1, y is 900, and that column then grows to 900 +
				// viewHeight.
				product.x = 0;
				product.y = columnHeight[j];
				product.width = itemWidth-14;
				product.height = viewHeight;
				columnHeight[j] += viewHeight; //当前行最小高度累加
				// Down line and index grow together, so a freshly added tile counts as attached
				// and the recycle invariant holds.
				recyleDownLine[j] += 1; 
				columnIndex[j] += 1; //每列图片数量加一
				MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
						product.width, product.height, product.x, product.y);// 定义宽和高
				viewLayout.setLayoutParams(params);

				// 添加图片
				if (data.getImage().contains(",")) {
					String[] temp = data.getImage().split(",");
					if (temp.length > 0 && !temp.equals("")) {
						mImageWorker.loadImage("http://file.example/uploads/helpLove/300X300/" + temp[0], holder.could_waterfall_image, 8);
						product.img = "http://file.example/uploads/helpLove/300X300/" + temp[0];
					}
				} else {
					mImageWorker.loadImage("http://file.example/uploads/helpLove/300X300/" + data.getImage(), holder.could_waterfall_image, 8);
					product.img = "http://file.example/uploads/helpLove/300X300/" + data.getImage();
				}
				// The view is appended last in the column and its Product last in the list, so
				// child order follows product order.
				waterfallItem.get(j).addView(viewLayout);
				mArray[j].add(product);

	}
	
	private void click(View v, Product product) {
		// The column and view are saved for onActivityResult, which can only locate the tile again
		// through them.
		delete_index = product.columnIndex;
		deleteView = v;
		// Type "1" and "2" open different detail activities with the same extras and request code
		// 10000; any other type does nothing.
		if(product.Type.equals("1")){
			Intent intent = new Intent(mContext, LoveHelpTeamDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "2");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		} else if(product.Type.equals("2")){
			Intent intent = new Intent(mContext, LoveHelpTeamDetailQiuFenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", product.LetterId);
			bundle.putString("number", product.MemberId);
			bundle.putString("code", "2");
			intent.putExtras(bundle);
			startActivityForResult(intent, 10000);
		} 
	}
	
	/**
	 * 获得高度最小的列
	 * */
	private int getMinValue(int[] arrays) {
		// Uses a strict less-than, so the first of equal minima wins; for [300, 300] the result is
		// 0. An empty array also returns 0.
		int m = 0;
		int length = arrays.length;
		for (int i = 0; i < length; ++i) {
			if (arrays[i] < arrays[m]) {
				m = i;
			}
		}
		return m;
	}
	
	private void initImageLoaderPublish1() {

		// The argument names the disk cache folder for these thumbnails.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveMime");// 这个是硬盘的缓存路径

		// An eighth of the maximum heap; with a 256 MB limit the memory cache gets 32 MB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;// 内存缓存大小

		imageCache = new ImageCache(mContext, cacheParams, false);

		// Images are requested at itemWidth in both directions.
		mImageWorker = new ImageFetcher(mContext, itemWidth, itemWidth);

		// The placeholder drawable is shown while each image loads.
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);

	}
	
	
	
	
	//------------------------------------------------------------------ 发布
	private void InitLayoutPublish() {
		publish_waterfall_scroll = (LazyScrollView) mView.findViewById(R.id.publish_waterfall_scroll);
		publish_trymyRV = (TryRefreshableView) mView.findViewById(R.id.publish_trymyRV);
		// The refreshable view is given the scroll view it wraps.
		publish_trymyRV.sv = publish_waterfall_scroll;
		
		
		publish_trymyRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				// A refresh starts only when the view's refresh state is 0 and no earlier publish
				// refresh is still running, so repeated pulls do not start parallel reloads.
				if (publish_trymyRV.mRefreshState == 0
						&& (refreshHelpPublishLoveTask == null || refreshHelpPublishLoveTask.getStatus() != AsyncTask.Status.RUNNING)) {
					refreshHelpPublishLoveTask = new RefreshHelpPublishLoveTask();
					refreshHelpPublishLoveTask.setListener(taskListener);
					refreshHelpPublishLoveTask.execute();
				}
			}
		});
		
		publish_trymyRV.setOnBottomListener((new TryRefreshableView.OnBottomListener() {
			@Override
			public void onBottom() {
				// A running next-page task blocks another one, so a bottom reach during loading is
				// ignored.
				if (getHelpPublishMoreLoveTask == null || getHelpPublishMoreLoveTask.getStatus() != AsyncTask.Status.RUNNING) {
					// The page number advances only when the next page is within
					// publishToatalpage. Otherwise each bottom reach only shows the toast.
					if (publishPage + 1 <= publishToatalpage) {
						publishPage = publishPage + 1;
						getHelpPublishMoreLoveTask = new GetHelpPublishMoreLoveTask();
						getHelpPublishMoreLoveTask.setListener(taskListener);
						getHelpPublishMoreLoveTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}));

		publish_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						// The scroll events drive recycling with the publish tab's own queue and
						// arrays; passing another tab's arrays would mix up their indexes.
						dealScroll(t, oldt, publish_waterfall_scroll,
								publish_waterfall_items, mRemovedViewQueue, recyle_up_line,
								recyle_down_line, column_index, mArrayLists);
					}
				});
		
		// The container must be found before setInit, which adds the column layouts to it.
		publish_waterfall_container = (LinearLayout) mView.findViewById(R.id.publish_waterfall_container);
		setInit();
	}

	//------------------------------------------------------------------ 赞
	private void InitLayoutPraise() {
		praise_waterfall_scroll = (LazyScrollView) mView.findViewById(R.id.praise_waterfall_scroll);
		praise_trymyRV = (TryRefreshableView) mView.findViewById(R.id.praise_trymyRV);
		// The praise refreshable view is given its scroll view.
		praise_trymyRV.sv = praise_waterfall_scroll;
		
		
		praise_trymyRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				// The praise refresh reads type when it runs, and its result is applied only when
				// type is 1.
				if (praise_trymyRV.mRefreshState == 0
						&& (refreshMyloveCommTask == null || refreshMyloveCommTask.getStatus() != AsyncTask.Status.RUNNING)) {
					refreshMyloveCommTask = new RefreshMyloveCommTask();
					refreshMyloveCommTask.setListener(taskListener);
					refreshMyloveCommTask.execute();
				}
			}
		});
		
		praise_trymyRV.setOnBottomListener((new TryRefreshableView.OnBottomListener() {
			@Override
			public void onBottom() {
				if (getMyloveCommMoreTask == null || getMyloveCommMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					// Same paging rule as the publish tab, using praisePage and praiseToatalpage.
					if (praisePage + 1 <= praiseToatalpage) {
						praisePage = praisePage + 1;
						getMyloveCommMoreTask = new GetMyloveCommMoreTask();
						getMyloveCommMoreTask.setListener(taskListener);
						getMyloveCommMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}));
		

		praise_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						// Recycling for the praise tab uses the second set of arrays and
						// mRemovedViewQueue2.
						dealScroll(t, oldt, praise_waterfall_scroll,
								praise_waterfall_items, mRemovedViewQueue2, recyle_up_line2,
								recyle_down_line2, column_index2, mArrayLists2);
					}
				});
		// Found before setInit2 for the same reason as the publish container.
		praise_waterfall_container = (LinearLayout) mView.findViewById(R.id.praise_waterfall_container);
		setInit2();
	}

	//------------------------------------------------------------------ 评论
	private void InitLayoutCommit() {
		commit_waterfall_scroll = (LazyScrollView) mView.findViewById(R.id.commit_waterfall_scroll);
		commit_trymyRV = (TryRefreshableView) mView.findViewById(R.id.commit_trymyRV);
		// The commit refreshable view is given its scroll view.
		commit_trymyRV.sv = commit_waterfall_scroll;
		
		
		commit_trymyRV.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onDownRefresh() {
				// Starts a commit refresh only when the refresh state is 0 and no commit refresh
				// is running.
				if (commit_trymyRV.mRefreshState == 0
						&& (refreshMyloveReviewTask == null || refreshMyloveReviewTask.getStatus() != AsyncTask.Status.RUNNING)) {
					refreshMyloveReviewTask = new RefreshMyloveReviewTask();
					refreshMyloveReviewTask.setListener(taskListener);
					refreshMyloveReviewTask.execute();
				}
			}
		});
		
		commit_trymyRV.setOnBottomListener((new TryRefreshableView.OnBottomListener() {
			@Override
			public void onBottom() {
				if (getMyloveReviewMoreTask == null || getMyloveReviewMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					// Same paging rule as the publish tab, using commitPage and commitToatalpage.
					if (commitPage + 1 <= commitToatalpage) {
						commitPage = commitPage + 1;
						getMyloveReviewMoreTask = new GetMyloveReviewMoreTask();
						getMyloveReviewMoreTask.setListener(taskListener);
						getMyloveReviewMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}));
		

		commit_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
						// Recycling for the commit tab uses the first set of arrays and
						// mRemovedViewQueue1.
						dealScroll(t, oldt, commit_waterfall_scroll,
								commit_waterfall_items, mRemovedViewQueue1, recyle_up_line1,
								recyle_down_line1, column_index1, mArrayLists1);
					}
				});
		// Found before setInit1 for the same reason as the publish container.
		commit_waterfall_container = (LinearLayout) mView.findViewById(R.id.commit_waterfall_container);
		setInit1();
	}

	//--------------------------------------------------------------------设置监听
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each case recolors the three buttons, shows one refreshable view, hides the others
			// and shows at most the current tab's no-data layout.
			switch (checkedId) {
			case R.id.love_mine_publish_btn:
				// Resets type to 0 so later publish page requests use it.
				type = 0;
				love_mine_publish_btn.setTextColor(Color.BLACK);
				love_mine_review_btn.setTextColor(Color.GRAY);
				love_mine_praise_btn.setTextColor(Color.GRAY);
				
				publish_trymyRV.setVisibility(View.VISIBLE);
				commit_trymyRV.setVisibility(View.GONE);
				praise_trymyRV.setVisibility(View.GONE);
				
				// Before the first publish result arrives, the no-data layout is left as it is.
				if(firstA){
					if(publishState == 0){
						no_data_layout_9_1.setVisibility(View.VISIBLE);
					} else if(publishState == 1){
						no_data_layout_9_1.setVisibility(View.GONE);
					}
				}
				no_data_layout_9_2.setVisibility(View.GONE);
				no_data_layout_9_3.setVisibility(View.GONE);
				no_data_layout_9_4.setVisibility(View.GONE);
				break;
			case R.id.love_mine_review_btn:
					// The first visit to this tab starts the page-1 review request; type is not
					// changed here.
					if(!isFirstCommit){
						GetMyloveReviewTask getMyloveReviewTask = new GetMyloveReviewTask();
						getMyloveReviewTask.setListener(taskListener);
						getMyloveReviewTask.execute();
						isFirstCommit = true;
					}
				// Before the first review result, the no-data layout is left as it is.
				if(firstB){
					if(commitState == 0){
						no_data_layout_9_2.setVisibility(View.VISIBLE);
					} else if(commitState == 1){
						no_data_layout_9_2.setVisibility(View.GONE);
					} 
				}
				
				love_mine_publish_btn.setTextColor(Color.GRAY);
				love_mine_review_btn.setTextColor(Color.BLACK);
				love_mine_praise_btn.setTextColor(Color.GRAY);
				
				publish_trymyRV.setVisibility(View.GONE);
				commit_trymyRV.setVisibility(View.VISIBLE);
				praise_trymyRV.setVisibility(View.GONE);
				
				no_data_layout_9_1.setVisibility(View.GONE);
				no_data_layout_9_3.setVisibility(View.GONE);
				no_data_layout_9_4.setVisibility(View.GONE);
				break;
			case R.id.love_mine_praise_btn:
				// type must be 1 before the praise task starts, because the task and its result
				// branch both read it.
				type = 1;
					if(!isFirstPraise){
						GetMyloveCommTask getMyloveCommTask = new GetMyloveCommTask();
						getMyloveCommTask.setListener(taskListener);
						getMyloveCommTask.execute();
						isFirstPraise = true;
					}
				// Before the first praise result, the no-data layout is left as it is.
				if(firstC){
					if(praiseState == 0){
						no_data_layout_9_3.setVisibility(View.VISIBLE);
					} else if(praiseState == 1){
						no_data_layout_9_3.setVisibility(View.GONE);
					} 
				}
				
				love_mine_publish_btn.setTextColor(Color.GRAY);
				love_mine_review_btn.setTextColor(Color.GRAY);
				love_mine_praise_btn.setTextColor(Color.BLACK);
				
				publish_trymyRV.setVisibility(View.GONE);
				commit_trymyRV.setVisibility(View.GONE);
				praise_trymyRV.setVisibility(View.VISIBLE);
				
				no_data_layout_9_1.setVisibility(View.GONE);
				no_data_layout_9_2.setVisibility(View.GONE);
				no_data_layout_9_4.setVisibility(View.GONE);
				
				break;
			default:
				break;
			}

		}
	};

	//-----------------------------------------------------------------------设置数组。
	/*
	 * 初始化每列布局的宽，高，和上下边界
	 */
	private void setInit() {
		// Recreates every array for the publish tab, so a refresh gets zeroed column heights from
		// Java's default int values and empty product lists.
		mArrayLists = new ArrayList[column_count];
		column_height = new int[column_count];
		column_index = new int[column_count];
		recyle_up_line = new int[column_count];
		recyle_down_line = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			column_index[i] = 0;
			// -1 means no product has been recycled off the top, so the first attached child is
			// product 0.
			recyle_up_line[i] = -1;
			recyle_down_line[i] = 0;
		}
		publish_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; ++i) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);// 新建该列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);// 宽为一半的屏宽，高自适应，坐标0,0
			// The left column gets more space on its left side and the right column on its right
			// side.
			if (i == 0) { // 分两列设置不同的间隔
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			publish_waterfall_items.add(itemLayout);
			// Columns are added to the container in order, so column i is child i of the
			// container.
			publish_waterfall_container.addView(itemLayout);

			// The product list for the column starts empty, matching column_index 0.
			mArrayLists[i] = new ArrayList<Product>();
		}
	}

	/*
	 * 初始化每列布局的宽，高，和上下边界
	 */
	private void setInit1() {
		// Same setup as setInit for the commit tab's arrays and container.
		mArrayLists1 = new ArrayList[column_count];
		column_height1 = new int[column_count];
		column_index1 = new int[column_count];
		recyle_up_line1 = new int[column_count];
		recyle_down_line1 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			column_index1[i] = 0;
			// No commit product is recycled off the top yet.
			recyle_up_line1[i] = -1;
			recyle_down_line1[i] = 0;
		}
		commit_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; ++i) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);// 新建该列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);// 宽为一半的屏宽，高自适应，坐标0,0
			if (i == 0) { // 分两列设置不同的间隔
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			commit_waterfall_items.add(itemLayout);
			// Commit columns are added to their container in order.
			commit_waterfall_container.addView(itemLayout);

			mArrayLists1[i] = new ArrayList<Product>();
		}
	}
	
	/*
	 * 初始化每列布局的宽，高，和上下边界
	 */
	private void setInit2() {
		// Same setup as setInit for the praise tab's arrays and container.
		mArrayLists2 = new ArrayList[column_count];
		column_height2 = new int[column_count];
		column_index2 = new int[column_count];
		recyle_up_line2 = new int[column_count];
		recyle_down_line2 = new int[column_count];

		for (int i = 0; i < column_count; i++) {
			column_index2[i] = 0;
			// No praise product is recycled off the top yet.
			recyle_up_line2[i] = -1;
			recyle_down_line2[i] = 0;
		}
		praise_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; ++i) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);// 新建该列的布局
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);// 宽为一半的屏宽，高自适应，坐标0,0
			if (i == 0) { // 分两列设置不同的间隔
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}
			itemLayout.setLayoutParams(itemParam);
			praise_waterfall_items.add(itemLayout);
			// Praise columns are added to their container in order.
			praise_waterfall_container.addView(itemLayout);

			mArrayLists2[i] = new ArrayList<Product>();
		}
	}

	
	
	//------------------------------------------------------------------------------------------
	/**
	 * 把图片放进去
	 * */
	private void AddItemToContainerPublish(int pageindex, int pagecount) { 
		// Adds the slice from pageindex * pagecount up to the next slice start, cut off at the
		// list size. With page 1, count 10 and 15 entries, entries 10 to 14 are added.
		int imagecount = publishDatas.size();
		int i = pageindex * pagecount;
		int pagen = (pageindex+1) * pagecount;
		for (; i < pagen && i < imagecount; i++) { //对每个图片处理
				// Each entry polls the publish reuse queue, which hands AddImage a detached tile
				// or null.
				AddImage(publishDatas.get(i).getImage(), publishDatas.get(i), //添加一个图片
						mRemovedViewQueue.poll(), column_height, //重复利用一个view，也是这种机制
						recyle_down_line, column_index, mArrayLists, publish_waterfall_items);
		}
	}
	/**
	 * 把图片放进去
	 * */
	private void AddItemToContainerPraise(int pageindex, int pagecount) {
		// Adds the praise slice in the same way as the publish version.
		int imagecount = praiseDatas.size();
		int i = pageindex * pagecount;
		int pagen = (pageindex+1) * pagecount;
		for (; i < pagen && i < imagecount; i++) { //对每个图片处理
				// Each entry polls mRemovedViewQueue2, the praise reuse queue.
				AddImage(praiseDatas.get(i).getImage(), praiseDatas.get(i), //添加一个图片
						mRemovedViewQueue2.poll(), column_height2, //重复利用一个view，也是这种机制
						recyle_down_line2, column_index2, mArrayLists2, praise_waterfall_items);
		}
	}
	/**
	 * 把图片放进去
	 * */
	private void AddItemToContainerCommit(int pageindex, int pagecount) {
		// Adds the commit slice in the same way as the publish version.
		int imagecount = commitDatas.size();
		int i = pageindex * pagecount;
		int pagen = (pageindex+1) * pagecount;
		for (; i < pagen && i < imagecount; i++) { //对每个图片处理
				// Each entry polls mRemovedViewQueue1, the commit reuse queue.
				AddImage(commitDatas.get(i).getImage(), commitDatas.get(i), //添加一个图片
						mRemovedViewQueue1.poll(), column_height1, //重复利用一个view，也是这种机制
						recyle_down_line1, column_index1, mArrayLists1, commit_waterfall_items);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This removes the tapped view and its product from column delete_index of the list that
		// holds it. The request code must match the one used in click.
		if (requestCode == 10000 && resultCode == 20001) {
			// All three tabs are tried with the same column and view; in any tab whose column does
			// not hold the view, removeDeletedItem returns without changes.
			removeDeletedItem(publish_waterfall_items, recyle_up_line, recyle_down_line, column_index, mArrayLists, delete_index, deleteView);
			removeDeletedItem(commit_waterfall_items, recyle_up_line1, recyle_down_line1, column_index1, mArrayLists1, delete_index, deleteView);
			removeDeletedItem(praise_waterfall_items, recyle_up_line2, recyle_down_line2, column_index2, mArrayLists2, delete_index, deleteView);
		}
		// After the write activity returns 20101, the publish tab reloads page 1 without checking
		// whether another publish refresh is running.
		if (requestCode == 10201 && resultCode == 20101) {
			refreshHelpPublishLoveTask = new RefreshHelpPublishLoveTask();
			refreshHelpPublishLoveTask.setListener(taskListener);
			refreshHelpPublishLoveTask.execute();
		}
		
	}

	/**
	 * Takes a deleted tile out of its column, with its Product and one line of the column's
	 * recycle bookkeeping. TabHelpLoveFragment, LoveHelpTeamFragment and the yunmiao and yunmeng
	 * waterfalls use it too.
	 */
	static void removeDeletedItem(ArrayList<MyAbsoluteLayout> items, int[] upLine, int[] downLine,
			int[] columnIndex, ArrayList[] arrays, int delete_index, View deleteView) {
		// indexOfChild gives the view's position among attached children, or -1 when this column
		// does not hold it.
		int c = items.get(delete_index).indexOfChild(deleteView);
		if (c < 0) {
			return;
		}
		// Attached children start at product upLine + 1, so the child position maps to product
		// index upLine + 1 + c; with upLine 3 and c 2 the product at index 6 is removed.
		arrays[delete_index].remove(upLine[delete_index] + 1 + c);
		// The down line and index each drop by one to match the shorter product list.
		downLine[delete_index] -= 1;
		columnIndex[delete_index] -= 1;
		items.get(delete_index).removeView(deleteView);
	}

	/*
	 * 处理加载图片人的方法
	 */
	private synchronized void dealScroll(int t, int oldt, LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> new_waterfall_items, Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrays) {
		// Scroll steps under 50 px are ignored, so recycling runs at most once per 50 px of
		// movement.
		if (Math.abs(t - oldt) >= 50) { // 如果小于50不处理
			// The scroll view's measured height serves as the screen unit for the recycle window.
			int scroll_height = waterfall_scroll.getMeasuredHeight();
			if (t > oldt) // 下滑动
			{
				// Scrolling down drops tiles above the window and refills tiles below it.
				directionDownRecyleUp(t, scroll_height, new_waterfall_items,  //处理保持在正常的加载范围项
						mRemovedViewQueue, recyle_up_line, recyle_down_line, column_index, mArrays);
			} else if (t < oldt) // 上滑动
			{
				// Scrolling up drops tiles below the window and refills tiles above it.
				directionUpRecyleDown(t, scroll_height, new_waterfall_items, mRemovedViewQueue, recyle_up_line,
						recyle_down_line, column_index, mArrays);
			}
		}
	}
	
	/*
	 * 向下滑动的时候从头开始收，有头开始加 更具t即当前滚动的距离来判断  new_waterfall_items为滚动信息对象
	 */
	private void directionDownRecyleUp(int t, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items, Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrays) {
		// For each column, tiles whose top is more than three screens above t are detached and
		// queued, then stored products are re-attached at the bottom while the last tile's top is
		// less than four screens below t. With a 1000 px screen and t at 5000, tiles above 2000
		// are dropped and filling stops once a tile starts at 9000 or lower.
		for (int i = 0; i < column_count; i++) {
			View delChildView = new_waterfall_items.get(i).getChildAt(0); //得到该行的第一个view对象，即最上面的一个
			while (delChildView != null) { //一直减，保持回收与加载为平衡状态
				MyAbsoluteLayout.LayoutParams temp = (MyAbsoluteLayout.LayoutParams) delChildView.getLayoutParams(); //取得该项当前的坐标信息
				int oldBottom = temp.y; //取得元素左上角坐标
				if (oldBottom < t - 3 * scroll_height) { //元素的左上角坐标小于t减3个屏幕高时
					new_waterfall_items.get(i).removeView(delChildView);//则删除这个元素
					mRemovedViewQueue.offer(delChildView); //且这个元素可以重复使用，可以放到队列缓存起来，方便加载时拿出来重复使用
					// Each tile dropped from the top moves the up line by one, keeping the
					// attached range in step with the product list.
					recyle_up_line[i] += 1;  //每列上面的回收加1
					delChildView = new_waterfall_items.get(i).getChildAt(0); //一直是删掉当前头对象
				} else { //大于情况下，直接返回当前对象，因为后面再循环的话也是大于
					delChildView = new_waterfall_items.get(i).getChildAt(0);
					break;
				}
			}
			delChildView = new_waterfall_items.get(i).getChildAt( //获得最后一个view！即下面一个
					new_waterfall_items.get(i).getChildCount() - 1);
			// A column with no attached tiles is skipped, so refilling only extends a column that
			// already shows something.
			if (delChildView == null) {
				continue;
			}
			View viewLayout;
			FallLayout mHolder; //为了新建正常的元素，或重复利用元素使用
			int oldBottom = ((MyAbsoluteLayout.LayoutParams) delChildView.getLayoutParams()).y; //拿出最后一个view的当前坐标值
			while (delChildView != null && oldBottom < 4 * scroll_height + t) { //小于当前位置加4个屏幕高时
				viewLayout = mRemovedViewQueue.poll(); //取出可以使用的元素
				if (viewLayout == null) {
					mHolder = new FallLayout();
					viewLayout = inflater.inflate(R.layout.waterfallitem, null);// 填充单个view布局
					mHolder.could_waterfall_image = (ImageView) viewLayout.findViewById(R.id.waterfall_image);
					viewLayout.setTag(mHolder);//设置tag
				}
				else {
					mHolder = (FallLayout) viewLayout.getTag(); //取得该项所带的holder缓存信息对象
				}
				// Refilling stops once every stored product of the column is attached, when the
				// down line has reached column_index.
				if (recyle_down_line[i] < column_index[i]) { //如果有下部分要取的图片，则进行
					// The stored Product gives back the same size, position, image URL and click
					// handler the tile had when first added.
					final Product product = (Product) mArrays[i].get(recyle_down_line[i]);  //重新构建该项图片
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, product.layoutHeight);// 定义宽和高
					mHolder.could_waterfall_image.setLayoutParams(params1);
					MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(
							product.width, product.height, product.x,
							product.y);// 定义宽和高
					viewLayout.setLayoutParams(params2);
					mImageWorker.loadImage(product.img, //下载图片，重复利用加上
							mHolder.could_waterfall_image, true, 8);
					viewLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							click(v, product);
						}
					});
			
					// The new tile's top becomes the bound checked by the next loop pass.
					oldBottom = product.y;
					recyle_down_line[i] += 1;
					new_waterfall_items.get(i).addView(viewLayout);//添加view
					delChildView = viewLayout; //将刚刚新建的view作为delchileview，再同上面的做一次判断添加中的判断过程
				} else {
					break;
				}

			}
		}
	}


	/*
	 * 向上滑动的时候从尾开始删，有头开始收
	 */
	private void directionUpRecyleDown(int t, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items, Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrays) {
		// Mirrors directionDownRecyleUp: tiles starting more than four screens below t are
		// detached from the bottom, then stored products are put back at the top while the first
		// tile starts more than three screens above t.
		for (int i = 0; i < column_count; i++) {
			View delChildView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			while (delChildView != null) {
				MyAbsoluteLayout.LayoutParams temp = (MyAbsoluteLayout.LayoutParams) delChildView
						.getLayoutParams();
				int oldBottom = temp.y;
				if (oldBottom > 4 * scroll_height + t) {
					new_waterfall_items.get(i).removeView(delChildView);

					mRemovedViewQueue.offer(delChildView);

					// Each tile dropped from the bottom moves the down line back by one, so that
					// product is attached again when the user scrolls down.
					recyle_down_line[i] -= 1;
					delChildView = new_waterfall_items
							.get(i)
							.getChildAt(
									new_waterfall_items.get(i).getChildCount() - 1);
				} else {
					break;
				}
			}

			delChildView = new_waterfall_items.get(i).getChildAt(0);
			// A column with no attached tiles is skipped.
			if (delChildView == null) {
				continue;
			}
			View viewLayout;
			FallLayout mHolder;
			int oldTop = ((MyAbsoluteLayout.LayoutParams) delChildView.getLayoutParams()).y;
			// Refilling the top stops when the up line drops below 0, meaning product 0 is
			// attached again.
			while (delChildView != null && oldTop > t - 3 * scroll_height
					&& recyle_up_line[i] >= 0) {
				viewLayout = mRemovedViewQueue.poll();
				if (viewLayout == null) {
					mHolder = new FallLayout();
					viewLayout = inflater
							.inflate(R.layout.waterfallitem, null);// 填充单个view布局
					mHolder.could_waterfall_image = (ImageView) viewLayout
							.findViewById(R.id.waterfall_image);
					viewLayout.setTag(mHolder);
				}
				else {
					mHolder = (FallLayout) viewLayout.getTag();
				}
				// The up line points at the most recently detached top product, which is
				// re-attached first.
				final Product product = (Product) mArrays[i].get(recyle_up_line[i]);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, product.layoutHeight);// 定义宽和高
				mHolder.could_waterfall_image.setLayoutParams(params1);

				MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(
						product.width, product.height, product.x, product.y);// 定义宽和高
				viewLayout.setLayoutParams(params2);
				mImageWorker.loadImage(product.img,
						mHolder.could_waterfall_image, true, 8);
				viewLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click(v, product);
					}
				});

				oldTop = product.y;
				recyle_up_line[i] -= 1;

				// Inserting at index 0 keeps children in product order, which removeDeletedItem
				// relies on.
				new_waterfall_items.get(i).addView(viewLayout, 0);
				delChildView = viewLayout;

			}
		}

	}

	
	@Override
	public void onDestroy() {
		// The bitmaps are recycled and the caches cleared before the superclass finishes
		// destroying the fragment.
		clear();
		super.onDestroy();
	}

	/**
	 * For every entry of the four data lists, looks up the memory-cached bitmap under the same
	 * first-image URL that AddImage loads and recycles it, then clears the image caches and
	 * requests garbage collection.
	 */
	private void clear() {
		if(publishDatas != null){
			for (int i = 0; i < publishDatas.size(); i++) {
				Bitmap bm = null;
				if(publishDatas.get(i).getImage().contains(",")){
					String[] temp = publishDatas.get(i).getImage().split(",");
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + temp[0]);
				} else {
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + publishDatas.get(i).getImage());
				}
				// The lookup gives null for images that were never loaded or were already evicted,
				// and those are skipped.
				if(bm !=null ){
					bm.recycle();
				} 
			}
		}
		if(commitDatas != null){
			for (int i = 0; i < commitDatas.size(); i++) {
				Bitmap bm = null;
				if(commitDatas.get(i).getImage().contains(",")){
					String[] temp = commitDatas.get(i).getImage().split(",");
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + temp[0]);
				} else {
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + commitDatas.get(i).getImage());
				}
				if(bm !=null ){
					bm.recycle();
				} 
			}
		}
		if(praiseDatas != null){
			for (int i = 0; i < praiseDatas.size(); i++) {
				Bitmap bm = null;
				if(praiseDatas.get(i).getImage().contains(",")){
					String[] temp = praiseDatas.get(i).getImage().split(",");
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + temp[0]);
				} else {
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + praiseDatas.get(i).getImage());
				}
				if(bm !=null ){
					bm.recycle();
				} 
			}
		}
		if(sweepDatas != null){
			for (int i = 0; i < sweepDatas.size(); i++) {
				Bitmap bm = null;
				if(sweepDatas.get(i).getImage().contains(",")){
					String[] temp = sweepDatas.get(i).getImage().split(",");
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + temp[0]);
				} else {
					bm = imageCache.getBitmapFromMemCache("http://file.example/uploads/helpLove/300X300/" + sweepDatas.get(i).getImage());
				}
				if(bm !=null ){
					bm.recycle();
				} 
			}
		}
		
		// Clearing the caches after recycling also drops their references to the recycled bitmaps.
		imageCache.clearCaches();
		System.gc();
	}
	
	
	//--------------------------------------------------------------request
	/** A list task that keeps its own response, read by the listener when this task finishes. */
	private abstract class HelpLoveListTask extends GenericTask {
		/**
		 * Written on the background thread and read in onPostExecute; null there means the request
		 * produced no response.
		 */
		LoveHelpTeamResponse helpTeamResponse;			// 请求的数据
	}

	/**
	 * Loads the first publish page on start-up with the current type, which is still 0.
	 */
	private class GetHelpPublishLoveTask extends HelpLoveListTask { // 获取团队数据

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// Page 1 is fixed here, and onPostExecute renders it as slice 0.
			helpTeamResponse = api.helpLove( type,  4,  1,  "",  "", "",  "0",  10);
			return TaskResult.OK;
		}
	}

	
	/**
	 * Loads the next publish page after onBottom has raised publishPage.
	 */
	private class GetHelpPublishMoreLoveTask extends HelpLoveListTask { // 获取团队数据

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// publishPage was raised before this task started, and onPostExecute lowers it again
			// if the request fails.
			helpTeamResponse = api.helpLove( type,  4,  publishPage,  "",  "", "",  "0",  10);
			return TaskResult.OK;
		}
	}
	
	
	/**
	 * Loads the first page of the commit tab.
	 */
	private class GetMyloveReviewTask extends HelpLoveListTask { // 获取我评论的

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// Asks for page 1 only; later pages come from the more task.
			helpTeamResponse = api.getMyloveReview( 1);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Loads the next commit page after onBottom has raised commitPage.
	 */
	private class GetMyloveReviewMoreTask extends HelpLoveListTask { // 获取更多我评论的

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// commitPage was raised before the task started and is lowered again on failure.
			helpTeamResponse = api.getMyloveReview( commitPage);
			return TaskResult.OK;
		}
	}
	
	// 获取我赞的
	private class GetMyloveCommTask extends HelpLoveListTask { 

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// Asks for page 1 with the current type.
			helpTeamResponse = api.getMyloveComm( type, 1);
			return TaskResult.OK;
		}
	}
	
	// 获取更多我赞的
	private class GetMyloveCommMoreTask extends HelpLoveListTask { 

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// For any other type, no request is made and helpTeamResponse stays null.
			if(type == 1){
				helpTeamResponse = api.getMyloveComm( type, praisePage);
			}
			return TaskResult.OK;
		}
	}
	
	
	/**
	 * Reloads publish page 1; onPostExecute then clears and rebuilds the publish columns.
	 */
	private class RefreshHelpPublishLoveTask extends HelpLoveListTask { 

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			// Passes type 0 as a literal instead of the type field.
			helpTeamResponse = api.helpLove( 0,  4,  1,  "",  "", "",  "0",  10);
			return TaskResult.OK;
		}
	}
	
	
	/**
	 * Reloads commit page 1 for a pull-down refresh.
	 */
	private class RefreshMyloveReviewTask extends HelpLoveListTask { 

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.getMyloveReview( 1);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Reloads praise page 1 with the current type.
	 */
	private class RefreshMyloveCommTask extends HelpLoveListTask { 

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			helpTeamResponse = api.getMyloveComm( type, 1);
			return TaskResult.OK;
		}
	}
	
	private TaskListener taskListener = new TaskListener() {
		// Shared by the three more tasks: onPreExecute creates it and the matching onPostExecute
		// branch dismisses it.
		ProgressDialog dialog;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only next-page loads show the blocking progress dialog; first loads and refreshes do
			// not.
			if (task instanceof GetHelpPublishMoreLoveTask || task instanceof GetMyloveReviewMoreTask
					 || task instanceof GetMyloveCommMoreTask) {
				dialog = ProgressDialog.show(mContext, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Every task using this listener extends HelpLoveListTask, so the cast holds and each
			// branch reads that task's own response.
			LoveHelpTeamResponse helpTeamResponse = ((HelpLoveListTask) task).helpTeamResponse;
			// The shown tasks always return OK, so a failed request reaches these branches with a
			// null response.
			if (task instanceof GetHelpPublishLoveTask && result == TaskResult.OK) {
				firstA = true;
				if(helpTeamResponse != null){
					// Code "200" means data arrived; any other code counts as no data and shows
					// the publish no-data layout.
					if(helpTeamResponse.getCode().equals("200")){
						publishState = 1;
						publishDatas.clear();
						publishDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						// The first page is rendered as slice 0, since current_page is still 0
						// here.
						AddItemToContainerPublish(current_page, page_count);
						publishToatalpage = helpTeamResponse.getExtraData().getTotalpage();
					} else {
						publishState = 0;
						publish_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_1.setVisibility(View.VISIBLE);
					}
				} else {
					publishState = 0;
					publish_trymyRV.setVisibility(View.GONE);
					no_data_layout_9_1.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			if (task instanceof RefreshHelpPublishLoveTask && result == TaskResult.OK) {
				// The pull-down indicator is finished before the response is checked, so it closes
				// even on failure.
				publish_trymyRV.finishRefresh();
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						publishState = 1;
						publish_trymyRV.setVisibility(View.VISIBLE);
						no_data_layout_9_1.setVisibility(View.GONE);
						publishDatas.clear();
						// Page counters go back to the start so later bottom reaches request page
						// 2 and render slice 1.
						current_page = 0;
						publishPage = 1;
						// The old column layouts are removed and setInit builds fresh ones, so old
						// tiles and bookkeeping are gone before page 1 is added.
						publish_waterfall_container.removeAllViews();
						setInit();
						publishDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						AddItemToContainerPublish(current_page, page_count);
						publishToatalpage = helpTeamResponse.getExtraData().getTotalpage();
					} else {
						publishState = 0;
						publishDatas.clear();
						current_page = 0;
						publishPage = 1;
						publish_waterfall_container.removeAllViews();
						publish_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_1.setVisibility(View.VISIBLE);
					}
				} else {
					publishState = 0;
					publish_trymyRV.setVisibility(View.GONE);
					no_data_layout_9_1.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			
			if (task instanceof GetHelpPublishMoreLoveTask && result == TaskResult.OK) {
				// Closes the dialog that onPreExecute opened for this more task.
				dialog.dismiss();
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						publishState = 1;
						publishDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						// The index moves to the next slice first; with pages of 10 and page_count
						// 10, page 2 of the server fills slice 1.
						AddItemToContainerPublish(++current_page, page_count);
					} else {
						// Rolling back the page number lets the next bottom reach ask for the same
						// page again.
						publishPage = publishPage - 1;
						Toast.makeText(mContext, helpTeamResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					publishPage = publishPage - 1;
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			//-----------------------------------------------------------
			if (task instanceof GetMyloveReviewTask && result == TaskResult.OK) {
				// Marks the first review result as handled, so tab switches may now show the
				// commit no-data layout.
				firstB = true;
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						commitState = 1;
						commitDatas.clear();
						commitDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						// The first commit page is rendered as slice 0.
						AddItemToContainerCommit(current_page1, page_count);
						commitToatalpage = helpTeamResponse.getExtraData().getTotalpage();
					} else {
						commitState = 0;
						commit_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_2.setVisibility(View.VISIBLE);
					}
				} else {
					commitState = 0;
					commit_trymyRV.setVisibility(View.GONE);
					no_data_layout_9_2.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			if (task instanceof RefreshMyloveReviewTask && result == TaskResult.OK) {
				// Finishes the commit pull-down indicator before the response is checked.
				commit_trymyRV.finishRefresh();
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						commitState = 1;
						commit_trymyRV.setVisibility(View.VISIBLE);
						no_data_layout_9_2.setVisibility(View.GONE);
						commitDatas.clear();
						current_page1 = 0;
						commitPage = 1;
						// The commit columns are removed and rebuilt by setInit1 before page 1 is
						// added.
						commit_waterfall_container.removeAllViews();
						setInit1();
						commitDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						AddItemToContainerCommit(current_page1, page_count);
						commitToatalpage = helpTeamResponse.getExtraData().getTotalpage();
					} else {
						commitState = 0;
						commit_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_2.setVisibility(View.VISIBLE);
					}
				} else {
					commitState = 0;
					commit_trymyRV.setVisibility(View.GONE);
					no_data_layout_9_2.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				
			}
			if (task instanceof GetMyloveReviewMoreTask && result == TaskResult.OK) {
				// Closes the progress dialog opened for this commit more task.
				dialog.dismiss();
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						commitState = 1;
						commitDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
						// Moves to the next commit slice, then renders it.
						AddItemToContainerCommit(++current_page1, page_count);
					} else {
						// Rolling back commitPage lets the next bottom reach retry the same page.
						commitPage = commitPage - 1;
						Toast.makeText(mContext, helpTeamResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					commitPage = commitPage - 1;
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			//写赞的task
			if (task instanceof GetMyloveCommTask && result == TaskResult.OK) {
				// Marks the first praise result as handled for later tab switches.
				firstC = true;
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						// Results are applied to the praise tab only for type 1; for type 2 only
						// sweepState changes.
						if(type == 1){
							praiseState = 1;
							praiseDatas.clear();
							praiseDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
							// The first praise page is rendered as slice 0.
							AddItemToContainerPraise(current_page2, page_count);
							praiseToatalpage = helpTeamResponse.getExtraData().getTotalpage();
						}
					} else {
						if(type == 1){
							praiseState = 0;
							praise_trymyRV.setVisibility(View.GONE);
							no_data_layout_9_3.setVisibility(View.VISIBLE);
						} else if(type == 2){
							sweepState = 0;
						}
					}
				} else {
					if(type == 1){
						praiseState = 0;
						praise_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_3.setVisibility(View.VISIBLE);
					} else if(type == 2){
						sweepState = 0;
					}
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
			if (task instanceof RefreshMyloveCommTask && result == TaskResult.OK) {
				praise_trymyRV.finishRefresh();
				// Apart from finishRefresh, nothing happens in this branch unless type is 1.
				if(type == 1){
					if(helpTeamResponse != null){
						if(helpTeamResponse.getCode().equals("200")){
							praise_trymyRV.setVisibility(View.VISIBLE);
							no_data_layout_9_3.setVisibility(View.GONE);
							praiseState = 1;
							praiseDatas.clear();
							current_page2 = 0;
							praisePage = 1;
							// The praise columns are removed and rebuilt by setInit2 before page 1
							// is added.
							praise_waterfall_container.removeAllViews();
							setInit2();
							praiseDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
							AddItemToContainerPraise(current_page2, page_count);
							praiseToatalpage = helpTeamResponse.getExtraData().getTotalpage();
						} else {
								praiseState = 0;
								praise_trymyRV.setVisibility(View.GONE);
								no_data_layout_9_3.setVisibility(View.VISIBLE);
						}
					} else {
						praiseState = 0;
						praise_trymyRV.setVisibility(View.GONE);
						no_data_layout_9_3.setVisibility(View.VISIBLE);
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			
			if (task instanceof GetMyloveCommMoreTask && result == TaskResult.OK) {
				// Closes the progress dialog opened for this praise more task.
				dialog.dismiss();
				if(helpTeamResponse != null){
					if(helpTeamResponse.getCode().equals("200")){
						if(type == 1){
							praiseState = 1;
							praiseDatas.addAll(helpTeamResponse.getExtraData().getHelpLoves());
							// Moves to the next praise slice, then renders it.
							AddItemToContainerPraise(++current_page2, page_count);
						}
						
					} else {
						// Rolling back praisePage lets the next bottom reach retry the same page.
						praisePage = praisePage - 1;
						if(type == 1){
							praiseState = 0;
						} else if(type == 2){
							sweepState = 0;
						}
					}
				} else {
					// A null response also rolls back praisePage before the network toast.
					praisePage = praisePage - 1;
					if(type == 2){
						sweepState = 0;
					}
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
