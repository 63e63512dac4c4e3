/*
 * Shows two waterfall feeds of cloud letters, a newest list and a heat list, each laid out in two
 * absolutely positioned columns that are filled shortest-column-first. Six GenericTask subclasses
 * call MelvovikApi.cloud_miao in the background and all write the shared lettersOutResponse field.
 * The single TaskListener reads that field in onPostExecute, appends to newDatas or hotDatas and
 * lays out one page slice of items. Every placed item is recorded as a Product with its position
 * and sizes, so dealScroll can detach cards far from the viewport into a reuse queue and rebind
 * them later from those records. The radio group switches which feed is visible and sets meaning,
 * which every request and the request codes in click depend on.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.CloudLetterData;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunMiaoMainActivity;
import com.melvovik.fengxin.YunmiaoCloundSearchActivity;
import com.melvovik.fengxin.YunmiaoOtherLetterActivity;
import com.melvovik.fengxin.YunmiaoOtherPostcardActivity;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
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
import com.melvovik.view.TryRefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class YunmiaoCouldFragment extends Fragment{
	/**
	 * Letters of the newest feed in the order received; AddItemToContainer reads them by page
	 * slice.
	 */
	private List<CloudLetterData> newDatas = new ArrayList<CloudLetterData>();
	/**
	 * Letters of the heat feed, read by AddItemToContainerHot in the same way.
	 */
	private List<CloudLetterData> hotDatas = new ArrayList<CloudLetterData>();
	
	/**
	 * Number of waterfall columns; itemWidth is the screen width divided by it, so a
	 * 720-pixel-wide screen gives 360-pixel columns.
	 */
	private int column_count = 2;
	/**
	 * Running pixel height of each newest-feed column; a new card's y is its column's current
	 * height, and getMinValue picks the column with the smallest value.
	 */
	private int column_height[];
	/**
	 * Count of products placed in each column, which is also the size of that column's list in
	 * mArrayLists.
	 */
	private int column_index[];
	
	/**
	 * Index in a column's product list of the last card detached from the top by scrolling; -1
	 * means none has been detached, which stops refilling upward.
	 */
	private int recyle_up_line[];
	/**
	 * Index one past the last card attached at the bottom of a column; refilling downward stops
	 * when it reaches column_index.
	 */
	private int recyle_down_line[];
	/**
	 * Items laid out per page slice: slice 1 covers indexes 10 to 19 of the data list.
	 */
	private int page_count = 10;
	/**
	 * Zero-based slice of the local list last laid out, kept apart from newPage, the one-based
	 * page number sent to the server.
	 */
	private int current_page = 0;
	private int currenthot_page = 0;
	/**
	 * Server page of the next load-more request; onBottom advances it before comparing it with
	 * newToatalpage.
	 */
	private int newPage = 1;
	private int hotPage = 1;
	private Display display;
	/**
	 * The first worker loads card images at itemWidth-14 by itemWidth, the second loads 80 by 80
	 * portraits; both use imageCache.
	 */
	private ImageResizer mImageWorker,mImageWorker1;
	private int  itemWidth;
	private LayoutInflater inflater;
	
	/**
	 * Written by all six tasks in the background and read by the listener when a task finishes, so
	 * it holds whichever response was stored last.
	 */
	private CloudLetterResponse lettersOutResponse;

	private ArrayList<MyAbsoluteLayout> new_waterfall_items;
	private ArrayList<MyAbsoluteLayout> hot_waterfall_items;
	/**
	 * Per-column Product lists for the newest feed, in placement order, indexed by the recycle
	 * counters.
	 */
	private ArrayList[] mArrayLists; 
	/**
	 * The same for the heat feed; each field ending in 1 belongs to the heat feed.
	 */
	private ArrayList[] mArrayLists1; 
	private LazyScrollView new_waterfall_scroll,hot_waterfall_scroll;
	private LinearLayout new_waterfall_container,hot_waterfall_container;

	private ImageCache imageCache = null;
	/**
	 * Detached newest-feed cards waiting to be rebound; AddImage and the refill loops poll it and
	 * inflate a new card only when it is empty.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private Queue<View> mRemovedViewQueue1 = new LinkedList<View>();
	private Context mContext;
	private Button yunmiao_search_btn;
	private View view;
	private TryRefreshableView rv,trymyRV_hot;
	private RadioGroup radioGroup;
	private RadioButton newest,heat;
	
	private RelativeLayout no_data_layout_5_1,no_data_layout_5_2;
	/**
	 * 1 after a load of this feed returned code 200, 0 after a non-200 or null response; the radio
	 * listener uses it to show or hide the no-data panel.
	 */
	private int newDataState = 0;
	private int hotDataState = 0;
	/**
	 * The clicked card and its column, kept so onActivityResult can remove that card from that
	 * column.
	 */
	private View deleteView;
	private int delete_index,column_height1[],column_index1[],recyle_up_line1[],recyle_down_line1[];
	/**
	 * firstA and firstB turn true once the first full load of a feed has finished, whatever its
	 * outcome; firstNew and firstHot turn true only after a 200 response, so switching tabs
	 * requests a feed again until one load succeeds.
	 */
	private boolean firstA = false,firstB = false,firstNew =false,firstHot = false;
	
	/**
	 * Query parameters for cloud_miao; meaning is 1 while the newest tab is chosen and 2 for the
	 * heat tab, and object, sort and key are replaced from preferences after a search.
	 */
	private int object = 0,sort = 2,meaning = 1,
			  newToatalpage,hotToatalpage;
	private String key = "";
	
	
	public YunmiaoCouldFragment(Context ctx)
	{
		
	}
	/**
	 * The no-argument constructor lets the framework recreate the fragment.
	 */
	public YunmiaoCouldFragment()
	{
		
	}
	/**
	 * Order matters here: itemWidth must be set before initImageLoader sizes the image workers and
	 * before the columns are built, and the first GetLettersTask starts last because its result is
	 * laid out into those columns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud, container, false);
		mContext = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		itemWidth = aa.widthPixels/column_count;
		this.inflater = inflater;
		Button menu = (Button)view.findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be YunMiaoMainActivity, whose sliding
				// menu is toggled.
				YunMiaoMainActivity main = (YunMiaoMainActivity)getActivity();
				main.getSlidingMenu().toggle(true);
			}
		});
		initImageLoader();
		no_data_layout_5_1 = (RelativeLayout)view.findViewById(R.id.no_data_layout_5_1);
		no_data_layout_5_2 = (RelativeLayout)view.findViewById(R.id.no_data_layout_5_2);
		yunmiao_search_btn = (Button)view.findViewById(R.id.yunmiao_search_btn);
		newest  = (RadioButton)view.findViewById(R.id.newest);
	    heat   = (RadioButton)view.findViewById(R.id.heat);

		radioGroup  = (RadioGroup)view.findViewById(R.id.btn_radioGroup_yun);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		// The newest tab starts highlighted, matching the initial meaning of 1.
		newest.setTextColor(Color.WHITE);
		heat.setTextColor(Color.BLACK);
		InitLayout();
		InitLayout1();
		yunmiao_search_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = 
					new Intent(mContext,YunmiaoCloundSearchActivity.class);
				// onActivityResult reruns the search when request code 10231 comes back with
				// result code 20010.
				startActivityForResult(intent, 10231);
			}
		});
		// Initial newest-feed load; the listener shows a progress dialog for it and lays out slice
		// 0 when it finishes.
		getLettersTask = new GetLettersTask();
		getLettersTask.setListener(listener);
		getLettersTask.execute();
		
		return view;
	}

	/**
	 * Wires the newest feed: pulling down reloads page 1, reaching the bottom requests the next
	 * server page, and scroll events drive card recycling.
	 */
	private void InitLayout() {
		new_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.new_waterfall_scroll);
		rv = (TryRefreshableView)view.findViewById(R.id.trymyRV);
		
		// The refreshable wrapper gets its scroll view through the public sv field.
		rv.sv = new_waterfall_scroll;
		rv.setRefreshListener(new RefreshListener() {
			
			@Override
			public void onDownRefresh() {
				// A refresh starts only when mRefreshState is 0 and no earlier ReflashLettersTask
				// is still running.
				if (rv.mRefreshState == 0)
				{
					if (reflashLettersTask == null ||
							reflashLettersTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						no_data_layout_5_1.setVisibility(View.GONE);
						no_data_layout_5_2.setVisibility(View.GONE);
						reflashLettersTask = new ReflashLettersTask();
						reflashLettersTask.setListener(listener);
						reflashLettersTask.execute();
					}
					
				}
			}
		});
		rv.setOnBottomListener(new TryRefreshableView.OnBottomListener() {

				@Override
				public void onBottom() {

					// A load-more is skipped while another is running, so repeated bottom events
					// do not request the same page twice.
					if (getLettersMoreTask == null ||
							getLettersMoreTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						// newPage is advanced before the comparison, so with newToatalpage 3 and
						// newPage already 3 the next bottom event makes it 4 and only shows the
						// no-more toast.
						newPage++;
						if(newPage<=newToatalpage)
						{
							no_data_layout_5_1.setVisibility(View.GONE);
							no_data_layout_5_2.setVisibility(View.GONE);
							getLettersMoreTask = new GetLettersMoreTask();
							getLettersMoreTask.setListener(listener);
							getLettersMoreTask.execute();
						}else
						{
							Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
						}
					}
					
			}

		});
		new_waterfall_scroll.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				// The newest feed's own arrays and queue are passed in, so dealScroll works on one
				// feed's state at a time.
				dealScroll(t, oldt,new_waterfall_scroll,new_waterfall_items,mRemovedViewQueue,recyle_up_line,recyle_down_line,column_index,mArrayLists);
			}
		});
		new_waterfall_container = (LinearLayout)view.findViewById(R.id.new_waterfall_container);
		setNewInit();
		
	}
	/**
	 * Mirrors InitLayout for the heat feed, using hotPage, hotToatalpage and the heat arrays.
	 */
	private void InitLayout1() {
		hot_waterfall_scroll = (LazyScrollView)view.findViewById(R.id.hot_waterfall_scroll);
		trymyRV_hot = (TryRefreshableView)view.findViewById(R.id.trymyRV_hot);
		
		trymyRV_hot.sv = hot_waterfall_scroll;
		
		trymyRV_hot.setRefreshListener(new RefreshListener() {
			
			@Override
			public void onDownRefresh() {
				if (trymyRV_hot.mRefreshState == 0)
				{
					no_data_layout_5_1.setVisibility(View.GONE);
					no_data_layout_5_2.setVisibility(View.GONE);
					reflashLettersHotTask = new ReflashLettersHotTask();
					reflashLettersHotTask.setListener(listener);
					reflashLettersHotTask.execute();
				}
			}
		});
		trymyRV_hot.setOnBottomListener(new TryRefreshableView.OnBottomListener() {

			@Override
			public void onBottom() {
				if (getLettersHotMoreTask == null ||
						getLettersHotMoreTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					// Same advance-then-compare paging as the newest feed, against hotToatalpage.
					hotPage++;
					if(hotPage<=hotToatalpage)
					{
						no_data_layout_5_1.setVisibility(View.GONE);
						no_data_layout_5_2.setVisibility(View.GONE);
						getLettersHotMoreTask = new GetLettersHotMoreTask();
						getLettersHotMoreTask.setListener(listener);
						getLettersHotMoreTask.execute();
					}else
					{
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		hot_waterfall_scroll.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				dealScroll(t, oldt,hot_waterfall_scroll,hot_waterfall_items,mRemovedViewQueue1,recyle_up_line1,recyle_down_line1,column_index1,mArrayLists1);
			}
		});
		hot_waterfall_container = (LinearLayout)view.findViewById(R.id.hot_waterfall_container);
		setHotInit();
		
	}

	/**
	 * Resets the newest feed's layout state and adds one empty MyAbsoluteLayout per column to the
	 * container; reload paths call removeAllViews first so the old columns do not stay beside the
	 * new ones.
	 */
	private void setNewInit()
	{
		mArrayLists = new ArrayList[column_count];
		column_height = new int[column_count];
		column_index = new int[column_count];
		recyle_up_line = new int[column_count];
		recyle_down_line = new int[column_count];
		
		for (int i = 0; i < column_count; i++)
		{
			column_height[i] = 0;
			column_index[i] = 0;
			// -1 marks that no product has been detached from the top yet.
			recyle_up_line[i] = -1;
			recyle_down_line[i] = 0;
		}

		new_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		
		for (int i = 0; i < column_count; i++) {

			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT,0,0);
			// The first column gets 8 pixels left and 4 right, the other 4 and 8, so the inner
			// paddings add up to an 8-pixel gap between columns.
			if(i==0)
			{
				itemLayout.setPadding(8, 2, 4, 2);
				
			}else
			{
				itemLayout.setPadding(4, 2, 8, 2);
				
			}
			itemLayout.setLayoutParams(itemParam);
			new_waterfall_items.add(itemLayout);
			new_waterfall_container.addView(itemLayout);
			// A raw array of lists, since Java cannot create a generic array; entries are cast
			// back to Product when read.
			mArrayLists[i] = new ArrayList<Product>();
		}
	}
	
	/**
	 * Mirror of setNewInit for the heat feed's fields and container.
	 */
	private void setHotInit()
	{
		mArrayLists1 = new ArrayList[column_count];
		column_height1 = new int[column_count];
		column_index1 = new int[column_count];
		recyle_up_line1 = new int[column_count];
		recyle_down_line1 = new int[column_count];
		
		for (int i = 0; i < column_count; i++)
		{
			column_height1[i] = 0;
			column_index1[i] = 0;
			recyle_up_line1[i] = -1;
			recyle_down_line1[i] = 0;
		}

		hot_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		
		for (int i = 0; i < column_count; i++) {

			MyAbsoluteLayout itemLayout =new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT,0,0);
			if(i==0)
			{
				itemLayout.setPadding(8, 2, 4, 2);
				
			}else
			{
				itemLayout.setPadding(4, 2, 8, 2);
				
			}
			itemLayout.setLayoutParams(itemParam);
			hot_waterfall_items.add(itemLayout);
			hot_waterfall_container.addView(itemLayout);
			mArrayLists1[i] = new ArrayList<Product>();
		}
	}
	
	
	/**
	 * Lays out indexes pageindex*pagecount up to (pageindex+1)*pagecount-1, capped at the list
	 * size: with 25 letters and pageindex 2 only indexes 20 to 24 are added. Each item takes a
	 * queued card when one is available.
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {
		int imagecount = newDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount;
				i++) {
			 // With no columns there is nowhere to place a card, so the method returns.
			 if(column_count<=0)
			 {
				 return;
			 }
			
			AddImage(newDatas.get(i).getImg(), newDatas.get(i) , mRemovedViewQueue.poll(),column_height,recyle_down_line,column_index,mArrayLists,new_waterfall_items);
		}
	}
	/**
	 * Same slicing for the heat feed, using its data, queue and arrays.
	 */
	private void AddItemToContainerHot(int pageindex, int pagecount) {
		int imagecount = hotDatas.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount;
				i++) {
			 if(column_count<=0)
			 {
				 return;
			 }
			
			AddImage(hotDatas.get(i).getImg(), hotDatas.get(i) , mRemovedViewQueue1.poll(),column_height1,recyle_down_line1,column_index1,mArrayLists1,hot_waterfall_items);
		}
	}
	
	/**
	 * Builds or rebinds one card, measures it, places it at the bottom of the shortest column and
	 * records it as a Product so it can be rebound after recycling.
	 */
	private void AddImage(String filename, CloudLetterData data,View view,int column_height[],int recyle_down_line[],int column_index[],ArrayList[] mArrayLists,ArrayList<MyAbsoluteLayout> waterfall_items) {
		FallLayout layout;
		final Product product = new Product();
		// A null view means the reuse queue was empty; a fresh card is inflated and its child
		// views are kept in a FallLayout tag so later reuse skips findViewById.
		if(view==null)
		{
			layout =new  FallLayout();
			view = inflater.inflate(R.layout.couldwaterfallitem, null);
			layout.could_waterfall_image = (ImageView)view.findViewById(R.id.could_waterfall_image);
			layout.could_item_user_img = (ImageView)view.findViewById(R.id.could_item_user_img);
			
			layout.could_item_user_name = (TextView)view.findViewById(R.id.could_item_user_name);
			layout.could_item_date = (TextView)view.findViewById(R.id.could_item_date);
			layout.could_item_content = (TextView)view.findViewById(R.id.could_item_content);
			layout.could_item_to_text= (TextView)view.findViewById(R.id.could_item_to_text);
			view.setTag(layout);
		}else
		{
			layout = (FallLayout) view.getTag();
		}
		// The column is chosen before this card is measured, so it goes to the currently shortest
		// column: heights {500, 320} send it to column 1.
		final int column = getMinValue(column_height);
		product.Content = data.getContent();
		product.NickName = data.getNickName();
		product.Time = data.getTime();
		product.Title = data.getTitle();
		// columnIndex lets click remember which column to remove the card from.
		product.columnIndex = column;
		product.LetterId = data.getLetterId();
		product.MemberId = data.getMemberId();
		product.ParentId = data.getParentId();
		product.Type = data.getType();
		product.anonymousFlag = data.getAnonymousFlag();
		product.Portrait = data.getPortrait();
		layout.could_item_date.setText(data.getTime());
		layout.could_item_content.setText(data.getContent());
		layout.could_item_to_text.setText("TO "+data.getTitle());
		
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, layout.could_item_content.getHeight());
		layout.could_item_content.setLayoutParams(contentParams);
		// The text is measured at exactly the card's inner width with an unspecified height, so
		// getMeasuredHeight gives the height of the wrapped text.
		layout.could_item_content.measure(View.MeasureSpec.makeMeasureSpec(
				itemWidth-14, View.MeasureSpec.EXACTLY), 0);
        
		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, layout.could_item_content.getMeasuredHeight());
		// The wrapped text height is kept on the Product, so a recycled view gets the same height
		// without measuring again.
		product.contentHeight = layout.could_item_content.getMeasuredHeight();
		layout.could_item_content.setLayoutParams(contentParams1);
		int layoutHeight;
		// Only the first picture size is used.
		if(data.getPicturesize() != null && data.getPicturesize().size()>0)
		{
			// picture size is given as "<width>a<height>"
			String heightSize = data.getPicturesize().get(0);
			int aaa;
			String aa[] = heightSize.split("a");
			// Integer arithmetic, e.g. "400a500" with itemWidth 360: 395*500/400 = 493, then
			// 346*493/395 = 431 pixels, so the image keeps about the picture's aspect ratio. A
			// size without "a", with a non-number part or with width 0 throws here.
			aaa = 395 * Integer.valueOf(aa[1])/Integer.valueOf(aa[0]);
			layoutHeight = (itemWidth-14)*aaa/395;
		}else
		{
			// Without a picture size the image area gets a fixed 200 pixels.
			layoutHeight = 200;
		}
		product.layoutHeight = layoutHeight;
		
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);
		
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewParams);
		view.measure(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// The whole card's measured height becomes the Product's height and the amount its column
		// grows.
		int height = view.getMeasuredHeight();	
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click(v,product);
			}
		});
		product.x = 0;
		// The card sits directly under the previous card of its column: y is the column height
		// before this card is added.
		product.y = column_height[column];
		product.width = itemWidth-14;
		product.height = height;
		column_height[column] += height;

		// Both counters advance together on first placement; later they differ only when scrolling
		// detaches cards.
		recyle_down_line[column] ++;
		column_index[column]++;
		
		// Absolute position and size come from the Product, the same values setItemData applies on
		// rebind.
		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(product.width, product.height, product.x, product.y);
		view.setLayoutParams(params);

	
		// Img is used when non-empty, otherwise Thumb; clear() builds the same key to free the
		// bitmap.
		if(data.getImg()!=null && !data.getImg().equals(""))
		{
			product.img = "http://file.letterapp.example/uploads/yunmiao/395X490/"+data.getImg();
			mImageWorker.loadImage("http://file.letterapp.example/uploads/yunmiao/395X490/"+data.getImg(), layout.could_waterfall_image,true,8);
		}else
		{
			product.img = "http://file.letterapp.example/uploads/yunmiao/395X490/"+data.getThumb();
			mImageWorker.loadImage("http://file.letterapp.example/uploads/yunmiao/395X490/"+data.getThumb(), layout.could_waterfall_image,true,8);
		}
		// anonymousFlag "1" loads the portrait from an empty path and shows a fixed anonymous
		// label instead of the nickname.
		if(product.anonymousFlag.equals("1"))
		{
			mImageWorker1.loadImage("", layout.could_item_user_img);
			layout.could_item_user_name.setText("匿名用户");
		}else
		{ 
			mImageWorker1.loadImage(data.getPortrait(), layout.could_item_user_img);
			layout.could_item_user_name.setText(data.getNickName());
		}
		// The card and its Product go to the same column, so mArrayLists[column] stays in step
		// with that column's placement order.
		waterfall_items.get(column).addView(view);
		mArrayLists[column].add(product);
	}
	/**
	 * 获取最小值
	 */
	private int getMinValue(int[] array) {
		// Returns the index of the first smallest value, so ties go to the lower column: {300,
		// 300} gives 0. An empty array returns 0 without reading it.
		int m = 0;
		for (int i = 0, length = array.length; i < length; i++) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}

	/**
	 * clear() runs first because it looks up cached bitmaps by key before clearCaches empties the
	 * cache.
	 */
	@Override
	public void onDestroy() {
		clear();
		imageCache.clearCaches();
		System.gc();
		super.onDestroy();
	}

	

	/**
	 * memCacheSize is an eighth of the memory class in bytes, e.g. a class of 64 gives
	 * 1024*1024*64/8 = 8,388,608.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = 
                new ImageCache.ImageCacheParams("thumbnailYunmiaoCloud22");
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
        imageCache = new ImageCache(mContext, cacheParams,false);
        mImageWorker = new ImageFetcher(mContext, itemWidth-14,itemWidth);
        mImageWorker.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker.setImageCache(imageCache);
        mImageWorker1 = new ImageFetcher(mContext, 80,80);
        mImageWorker1.setLoadingImage(R.drawable.user_def_bg);
        mImageWorker1.setImageCache(imageCache);
	}
	
	/**
	 * Rebinds a recycled card from its Product alone, using the stored heights and position
	 * instead of measuring again, so a reattached card lands exactly where it was first laid out.
	 */
	private void setItemData(View viewLayout ,FallLayout layout,final Product product)
	{
		RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(picParams);
		
		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, product.contentHeight);
		layout.could_item_content.setLayoutParams(contentParams1);        
		
		MyAbsoluteLayout.LayoutParams params2 = new MyAbsoluteLayout.LayoutParams(product.width, product.height, product.x, product.y);
		viewLayout.setLayoutParams(params2);
		
		layout.could_item_date.setText(product.Time);
		layout.could_item_content.setText(product.Content);
		layout.could_item_to_text.setText("TO "+product.Title);
		
		if(product.anonymousFlag.equals("1"))
		{
			mImageWorker1.loadImage("", layout.could_item_user_img);
			layout.could_item_user_name.setText("匿名用户");
		}else
		{
			mImageWorker1.loadImage(product.Portrait, layout.could_item_user_img);
			layout.could_item_user_name.setText(product.NickName);
		}
		
		
		mImageWorker.loadImage(product.img, layout.could_waterfall_image,true,8);
		// A new listener is set on each rebind so the card opens the Product it now shows, not the
		// one it held before reuse.
		viewLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click(v,product);
			}
		});
	}
	/**
	 * Records the clicked card for a later removal; Type "4" opens the letter screen by parentId,
	 * Type "3" the postcard screen by letterId, and any other type does nothing. The request code
	 * is 10000 while the newest tab is chosen and 11000 for heat.
	 */
	private void click(View v,Product product)
	{
		delete_index = product.columnIndex;
		deleteView = v;

		if(product.Type.equals("4"))
		{
			Intent intent1 = new Intent(mContext,
					YunmiaoOtherLetterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("parentId", product.ParentId);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, meaning==1 ? 10000 : 11000);
		}else if(product.Type.equals("3"))
		{
			Intent intent1 = new Intent(mContext,
					YunmiaoOtherPostcardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("letterId", product.LetterId);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, meaning==1 ? 10000 : 11000);
		}
	}
	/**
	 * Result 20001 removes the remembered card from its column in the feed chosen by the request
	 * code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 10000&&resultCode==20001)
		{
			new_waterfall_items.get(delete_index).removeView(deleteView);
			
		}
		if(requestCode == 11000&&resultCode==20001)
		{
			hot_waterfall_items.get(delete_index).removeView(deleteView);
			
		}
		if(requestCode == 10231&&resultCode==20010)
		{
			// Search criteria come back through shared preferences, not the result intent; missing
			// keys give 0, 0 and an empty key.
			object = MelvoVikApplication.mPrefs.getInt("BiaobaiObject", 0);
			sort = MelvoVikApplication.mPrefs.getInt("BiaobaiSort", 0);
			key = MelvoVikApplication.mPrefs.getString("BiaobaiKey", "");
			// Only the currently chosen feed is cleared and reloaded with the new criteria.
			if(meaning==1)
			{
				rv.setVisibility(View.VISIBLE);
				trymyRV_hot.setVisibility(View.GONE);
				if(newDatas !=null)
				{
					newDatas.clear();
					current_page = 0;
					newPage = 1;
					// removeAllViews drops the old columns before setNewInit adds fresh ones and
					// resets the counters.
					new_waterfall_container.removeAllViews();
					setNewInit();
				}
				no_data_layout_5_1.setVisibility(View.GONE);
				no_data_layout_5_2.setVisibility(View.GONE);
				getLettersTask = new GetLettersTask();
				getLettersTask.setListener(listener);
				getLettersTask.execute();
				
			}else if(meaning==2)
			{
				rv.setVisibility(View.GONE);
				trymyRV_hot.setVisibility(View.VISIBLE);
				if(hotDatas !=null)
				{
					hotDatas.clear();
					currenthot_page = 0;
					hotPage = 1;
					hot_waterfall_container.removeAllViews();
					setHotInit();
				}
				
				no_data_layout_5_1.setVisibility(View.GONE);
				no_data_layout_5_2.setVisibility(View.GONE);
				getLettersHotTask = new GetLettersHotTask();
				getLettersHotTask.setListener(listener);
				getLettersHotTask.execute();
				
			}
			
		}
	}
	/**
	 * Only a running newest-feed load-more task is cancelled when the fragment pauses.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		if(getLettersMoreTask !=null &&getLettersMoreTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			getLettersMoreTask.cancel(true);
		}
	}
	
	
	
	/**
	 * Recycles only when the scroll moved at least 50 pixels since the previous event, and picks
	 * the direction from the sign of t - oldt; it is synchronized on the fragment.
	 */
	private synchronized void dealScroll(int t, int oldt,LazyScrollView waterfall_scroll,ArrayList<MyAbsoluteLayout> waterfall_items,Queue<View> mRemovedViewQueue,int recyle_up_line[],int recyle_down_line[],int column_index[],ArrayList[] mArrayLists) {
		if (Math.abs(t - oldt) >= 50) {
			int scroll_height = waterfall_scroll.getMeasuredHeight();
			if (t > oldt) { // 向下滑动
				directionDownRecyleUp(t, scroll_height,waterfall_items,mRemovedViewQueue,recyle_up_line,recyle_down_line,column_index,mArrayLists);
			} else if(t < oldt) { // 向上滑动
				directionUpRecyleDown(t, scroll_height,waterfall_items,mRemovedViewQueue,recyle_up_line,recyle_down_line,column_index,mArrayLists);
			}
		}
	}
	
	
	/**
	 * 向下滑动，回收顶部，补充底部
	 */
	private void directionDownRecyleUp(int currentLine, int scroll_height,ArrayList<MyAbsoluteLayout> new_waterfall_items,Queue<View> mRemovedViewQueue,int recyle_up_line[],int recyle_down_line[],int column_index[],ArrayList[] mArrayLists) {

			// Keeps per column a window from three viewport heights above the scroll position to
			// four below: with scroll_height 800 and currentLine 5000, cards with y under 2600 are
			// detached into the queue, and cards are reattached at the bottom until the last one's
			// y reaches 8200. Each detach advances recyle_up_line.
			for (int i = 0; i < column_count; i++) {
				View childView = new_waterfall_items.get(i).getChildAt(0);
				while (childView != null
						&& ((MyAbsoluteLayout.LayoutParams)childView.getLayoutParams()).y < currentLine - scroll_height*3) {
					new_waterfall_items.get(i).removeView(childView);
					mRemovedViewQueue.offer(childView);
					recyle_up_line[i]++;

					childView = new_waterfall_items.get(i).getChildAt(0);
				}

				childView = new_waterfall_items.get(i).getChildAt(new_waterfall_items.get(i).getChildCount() - 1);
				// The refill loop needs an existing last child, so an empty column is not refilled
				// here.
				int bottomLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams)childView.getLayoutParams()).y;
				while (childView != null && bottomLine < scroll_height*4
						+ currentLine) {
					View viewLayout = mRemovedViewQueue.poll();
					FallLayout layout ;
 					if(viewLayout==null)
					{
						viewLayout = inflater.inflate(R.layout.couldwaterfallitem, null);
						layout =new FallLayout();
						layout.could_waterfall_image = (ImageView)viewLayout.findViewById(R.id.could_waterfall_image);
						layout.could_item_user_img = (ImageView)viewLayout.findViewById(R.id.could_item_user_img);
						
						layout.could_item_user_name = (TextView)viewLayout.findViewById(R.id.could_item_user_name);
						layout.could_item_date = (TextView)viewLayout.findViewById(R.id.could_item_date);
						layout.could_item_content = (TextView)viewLayout.findViewById(R.id.could_item_content);
						layout.could_item_to_text= (TextView)viewLayout.findViewById(R.id.could_item_to_text);
						viewLayout.setTag(layout);
						
					}else
					{
						layout = (FallLayout) viewLayout.getTag();
					}
					// Every placed product below is already attached, so refilling this column
					// stops.
					if(recyle_down_line[i]>= column_index[i])
					{
						break;
					}
					// recyle_down_line points at the product just below the last attached card.
					Product product = (Product) mArrayLists[i].get(recyle_down_line[i]);
					setItemData(viewLayout ,layout,product);
					bottomLine = product.y;
					recyle_down_line[i] ++;
					new_waterfall_items.get(i).addView(viewLayout);
					childView = viewLayout;
				}
			}
	}

	/**
	 * 向上滑动，回收底部，补充顶部
	 */
	private void directionUpRecyleDown(int currentLine, int scroll_height,ArrayList<MyAbsoluteLayout> new_waterfall_items,Queue<View> mRemovedViewQueue,int recyle_up_line[],int recyle_down_line[],int column_index[],ArrayList[] mArrayLists) {
			// Mirror of the downward case: cards with y above currentLine + 4*scroll_height are
			// detached from the bottom, decrementing recyle_down_line, and earlier products are
			// reattached at the top, counting recyle_up_line down, until the first card's y is at
			// or above currentLine - 3*scroll_height.
			for (int i = 0; i < column_count; i++) {
				View childView = new_waterfall_items.get(i).getChildAt(new_waterfall_items.get(i).getChildCount() - 1);
				while (childView != null
						&& ((MyAbsoluteLayout.LayoutParams)childView.getLayoutParams()).y > scroll_height*4 + currentLine) {
					new_waterfall_items.get(i).removeView(childView);
					mRemovedViewQueue.offer(childView);
					recyle_down_line[i] --;

					childView = new_waterfall_items.get(i).getChildAt(new_waterfall_items.get(i).getChildCount() - 1);
				}
				childView = new_waterfall_items.get(i).getChildAt(0);
				int topLine = childView == null ? 0 : ((MyAbsoluteLayout.LayoutParams)childView.getLayoutParams()).y;
				while (childView != null &&topLine > currentLine - scroll_height*3
						) {
					// -1 means every earlier product is already attached.
					if(recyle_up_line[i]<0)
					{
						break;
					}
					View viewLayout = mRemovedViewQueue.poll();
					FallLayout layout;
					if(viewLayout==null)
					{
						viewLayout = LayoutInflater.from(mContext).inflate(R.layout.couldwaterfallitem, null);
						layout =new FallLayout();
						
						layout.could_waterfall_image = (ImageView)viewLayout.findViewById(R.id.could_waterfall_image);
						layout.could_item_user_img = (ImageView)viewLayout.findViewById(R.id.could_item_user_img);
						
						layout.could_item_user_name = (TextView)viewLayout.findViewById(R.id.could_item_user_name);
						layout.could_item_date = (TextView)viewLayout.findViewById(R.id.could_item_date);
						layout.could_item_content = (TextView)viewLayout.findViewById(R.id.could_item_content);
						layout.could_item_to_text= (TextView)viewLayout.findViewById(R.id.could_item_to_text);

						viewLayout.setTag(layout);
					}else
					{
						layout = (FallLayout) viewLayout.getTag();
					}
					Product product = (Product) mArrayLists[i].get(recyle_up_line[i]);
					setItemData(viewLayout ,layout,product);

					topLine = product.y;
					recyle_up_line[i] --;
					// Inserting at index 0 keeps the column's children in y order.
					new_waterfall_items.get(i).addView(viewLayout, 0);
					childView = viewLayout;
				}

			}
	}
	/**
	 * GetLettersTask and the other three page-1 tasks have the same body; the listener tells them
	 * apart by class to decide how the result is merged, e.g. a refresh first clears the feed.
	 */
	private class GetLettersTask extends GenericTask
	{


		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			// Each task builds its own MelvovikApi and returns OK; a null lettersOutResponse is
			// what the listener reports as a network problem.
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, 1, 
					sort, meaning, object);
			return TaskResult.OK;
		}
		
		
	}
	private class GetLettersHotTask extends GenericTask
	{


		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, 1, 
					sort, meaning, object);
			return TaskResult.OK;
		}
	}
	
	private class ReflashLettersTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, 1, 
					sort, meaning, object);
			return TaskResult.OK;
		}
		
		
	}
	
	private class ReflashLettersHotTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, 1, 
					sort, meaning, object);
			return TaskResult.OK;
		}
		
		
	}
	
	
	
	/**
	 * Requests server page newPage, already advanced by onBottom.
	 */
	private class GetLettersMoreTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, newPage, 
					sort, meaning, object);
			return TaskResult.OK;
		}
		
		
	}

	/**
	 * Requests server page hotPage, already advanced by the heat feed's onBottom.
	 */
	private class GetLettersHotMoreTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.letterapp.example/?");
			
			lettersOutResponse = melvovikApi.cloud_miao(key, hotPage, 
					sort, meaning, object);
			return TaskResult.OK;
		}
		
		
	}
	
	private GetLettersTask getLettersTask;
	private GetLettersHotTask getLettersHotTask;
	private ReflashLettersTask reflashLettersTask;
	private ReflashLettersHotTask reflashLettersHotTask;
	
	private GetLettersMoreTask getLettersMoreTask;
	private GetLettersHotMoreTask getLettersHotMoreTask;
	
	/**
	 * Switching tabs sets meaning, swaps which refreshable view is visible and restyles the
	 * buttons; a feed is requested only if it has never loaded with code 200 and no initial load
	 * for it is running.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.newest:

				meaning = 1;
				radioGroup.setBackgroundResource(R.drawable.radio_top_left);
				newest.setTextColor(Color.WHITE);
				heat.setTextColor(Color.BLACK);
				trymyRV_hot.setVisibility(View.GONE);
				rv.setVisibility(View.VISIBLE);
				if(!firstNew)
				{
					if(getLettersTask !=null &&getLettersTask.getStatus() == AsyncTask.Status.RUNNING)
					{
						// break leaves the switch, so the no-data panels below are not updated
						// while the first load runs.
						break;
					}
					no_data_layout_5_1.setVisibility(View.GONE);
					no_data_layout_5_2.setVisibility(View.GONE);
					getLettersTask = new GetLettersTask();
					getLettersTask.setListener(listener);
					getLettersTask.execute();
				}
				
				// After the first load has finished, the no-data panel follows whether that load
				// returned 200.
				if(firstA)
				{
					if(newDataState==1)
					{
						no_data_layout_5_1.setVisibility(View.GONE);
					}else
					{
						no_data_layout_5_1.setVisibility(View.VISIBLE);
					}
				}
				
				no_data_layout_5_2.setVisibility(View.GONE);
				break;
			case R.id.heat:
				meaning = 2;
				if(!firstHot)
				{
					if(getLettersHotTask !=null &&getLettersHotTask.getStatus() == AsyncTask.Status.RUNNING)
					{
						// break leaves the switch, so the button colors and visibility changes
						// below are not applied in this case.
						break;
					}
					no_data_layout_5_1.setVisibility(View.GONE);
					no_data_layout_5_2.setVisibility(View.GONE);
					getLettersHotTask = new GetLettersHotTask();
					getLettersHotTask.setListener(listener);
					getLettersHotTask.execute();
				}
				
				radioGroup.setBackgroundResource(R.drawable.radio_top_right);
				newest.setTextColor(Color.BLACK);
				heat.setTextColor(Color.WHITE);
				
				trymyRV_hot.setVisibility(View.VISIBLE);
				rv.setVisibility(View.GONE);
				
				if(firstB)
				{
					if(hotDataState==1)
					{
						no_data_layout_5_2.setVisibility(View.GONE);
					}else
					{
						no_data_layout_5_2.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_5_1.setVisibility(View.GONE);
				
				
				break;
			}
		}
	};

	
	/**
	 * One callback for all six tasks; it dispatches on the task's class and reads the shared
	 * lettersOutResponse.
	 */
	private TaskListener listener = new TaskListener()
	{
		// A single dialog is held: it is shown in onPreExecute for the four non-refresh tasks,
		// while refresh tasks end through finishRefresh instead.
		ProgressDialog dialog;
		public String getName()
		{
			return null;
		}
		
		public void onPreExecute(GenericTask task) {

			if (task instanceof GetLettersTask ||task instanceof GetLettersHotTask||
					task instanceof GetLettersMoreTask ||task instanceof GetLettersHotMoreTask) {
				
				dialog = ProgressDialog.show(mContext, "正在加载数据", "请等候...");
				dialog.setCancelable(true);
			} 
		}
		
		
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First newest load: replaces the list, lays out current_page and records the total
			// pages; a non-200 code or null response shows the no-data panel and hides the feed.
			if (task instanceof GetLettersTask && result == TaskResult.OK) {

				dialog.dismiss();
				
				firstA = true;
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						newDataState = 1;
						newDatas.clear();
						newDatas.addAll(lettersOutResponse.getExtraData().getData());
						AddItemToContainer(current_page, page_count);
						newToatalpage = lettersOutResponse.getExtraData().getTotalpage();
						firstNew = true;
					}else
					{
						newDataState = 0;
						no_data_layout_5_1.setVisibility(View.VISIBLE);
						rv.setVisibility(View.GONE);
					}
					
				}else
				{
					newDataState = 0;
					no_data_layout_5_1.setVisibility(View.VISIBLE);
					rv.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			// A refresh resets paging and rebuilds the columns before laying out slice 0 of the
			// new data.
			if (task instanceof ReflashLettersTask && result == TaskResult.OK) {
				rv.finishRefresh();
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						newDataState = 1;
						newDatas.clear();
						current_page = 0;
						newPage = 1;
						// Old columns are removed here so setNewInit starts from an empty
						// container.
						new_waterfall_container.removeAllViews();
						setNewInit();
						newDatas.addAll(lettersOutResponse.getExtraData().getData());
						
						AddItemToContainer(current_page, page_count);
						newToatalpage = lettersOutResponse.getExtraData().getTotalpage();
					}else
					{
						newDataState = 0;
						no_data_layout_5_1.setVisibility(View.VISIBLE);
						rv.setVisibility(View.GONE);
					}
					
				}else
				{
					newDataState = 0;
					no_data_layout_5_1.setVisibility(View.VISIBLE);
					rv.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			// Load-more appends to newDatas rather than replacing it, keeping earlier items at
			// their indexes.
			if (task instanceof GetLettersMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						newDataState = 1;
						newDatas.addAll(lettersOutResponse.getExtraData().getData());
						
						// Pre-increment: current_page goes from 0 to 1 and indexes 10 to 19 are
						// laid out, where the second server page's items sit when the first page
						// held ten.
						AddItemToContainer(++current_page, page_count);
						
					}else
					{
						Toast.makeText(mContext, lettersOutResponse.getMessage(), Toast.LENGTH_SHORT)
						.show();
					}
					
				}else
				{
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			
			// Heat refresh mirrors the newest refresh using the heat feed's fields.
			if (task instanceof ReflashLettersHotTask && result == TaskResult.OK) {
				trymyRV_hot.finishRefresh();
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						hotDataState = 1;
						hotDatas.clear();
						currenthot_page = 0;
						hotPage = 1;
						hot_waterfall_container.removeAllViews();
						setHotInit();
						hotDatas.addAll(lettersOutResponse.getExtraData().getData());
					
						AddItemToContainerHot(currenthot_page, page_count);
						hotToatalpage = lettersOutResponse.getExtraData().getTotalpage();
					}else
					{
						hotDataState = 0;
						no_data_layout_5_2.setVisibility(View.VISIBLE);
						trymyRV_hot.setVisibility(View.GONE);
					}
					
				}else
				{
					hotDataState = 0;
					no_data_layout_5_2.setVisibility(View.VISIBLE);
					trymyRV_hot.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			
			// Initial heat load resets paging, appends to hotDatas and lays out slice 0.
			if (task instanceof GetLettersHotTask && result == TaskResult.OK) {
				dialog.dismiss();
				firstB = true;
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						hotDataState = 1;
						currenthot_page = 0;
						hotPage = 1;
						
						hotDatas.addAll(lettersOutResponse.getExtraData().getData());
						AddItemToContainerHot(currenthot_page, page_count);
						
						hotToatalpage = lettersOutResponse.getExtraData().getTotalpage();
						firstHot = true;
					}else
					{
						hotDataState = 0;
						no_data_layout_5_2.setVisibility(View.VISIBLE);
						trymyRV_hot.setVisibility(View.GONE);
					}
					
				}else
				{
					hotDataState = 0;
					no_data_layout_5_2.setVisibility(View.VISIBLE);
					trymyRV_hot.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			// Heat load-more appends to hotDatas and lays out the next slice, like the newest
			// load-more.
			if (task instanceof GetLettersHotMoreTask && result == TaskResult.OK) {
				dialog.dismiss();
				if(lettersOutResponse!=null)
				{
					if(lettersOutResponse.getCode().equals("200"))
					{
						hotDataState = 1;
						
						hotDatas.addAll(lettersOutResponse.getExtraData().getData());
						AddItemToContainerHot(++currenthot_page, page_count);
						
					}else
					{
						Toast.makeText(mContext, lettersOutResponse.getMessage(), Toast.LENGTH_SHORT)
						.show();
					}
					
				}else
				{
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
					.show();
				}
				
			}

		}
		
		
		public void onCancelled(GenericTask task) {
			
		}


		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
	};	
	/**
	 * Frees bitmaps of every loaded letter: the card image and portrait found in the memory cache
	 * under the keys AddImage loaded them with are recycled and their entries removed.
	 */
	private void clear()
	{
		if(newDatas!=null)
		{
			for (int i = 0; i < newDatas.size(); i++) {
				Bitmap bitmap;
				
				if(newDatas.get(i).getImg()!=null && !newDatas.get(i).getImg().equals(""))
				{
					// The key repeats the one built in AddImage; a different key would miss the
					// cached bitmap.
					bitmap = imageCache.getBitmapFromMemCache("http://file.letterapp.example/uploads/yunmiao/395X490/"+newDatas.get(i).getImg());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.letterapp.example/uploads/yunmiao/395X490/"+newDatas.get(i).getImg());

					}
				}else
				{
					bitmap = imageCache.getBitmapFromMemCache("http://file.letterapp.example/uploads/yunmiao/395X490/"+newDatas.get(i).getThumb());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.letterapp.example/uploads/yunmiao/395X490/"+newDatas.get(i).getThumb());

					}
				}
				
				
				// Portrait bitmaps are keyed by the raw portrait string.
				if(newDatas.get(i).getPortrait() !=null)
				{
					Bitmap bitmap1 = imageCache.getBitmapFromMemCache(newDatas.get(i).getPortrait());
					if (bitmap1 != null) {
						bitmap1.recycle();
						imageCache.remove(newDatas.get(i).getPortrait());

					}
				}
			
			}
		}
		if(hotDatas!=null)
		{
			for (int i = 0; i < hotDatas.size(); i++) {
				Bitmap bitmap;
				if(hotDatas.get(i).getImg()!=null && !hotDatas.get(i).getImg().equals(""))
				{
					bitmap = imageCache.getBitmapFromMemCache("http://file.letterapp.example/uploads/yunmiao/395X490/"+hotDatas.get(i).getImg());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.letterapp.example/uploads/yunmiao/395X490/"+hotDatas.get(i).getImg());

					}
				}else
				{
					bitmap = imageCache.getBitmapFromMemCache("http://file.letterapp.example/uploads/yunmiao/395X490/"+hotDatas.get(i).getThumb());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://file.letterapp.example/uploads/yunmiao/395X490/"+hotDatas.get(i).getThumb());

					}
					
				}
				
	
				if(hotDatas.get(i).getPortrait()!=null)
				{
					Bitmap bitmap1 = imageCache.getBitmapFromMemCache(hotDatas.get(i).getPortrait());
					if (bitmap1 != null) {
						bitmap1.recycle();
						imageCache.remove(hotDatas.get(i).getPortrait());

					}
				}
		
			}	
		
			
		}
	}
}
