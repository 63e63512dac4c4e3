/*
 * Shows cloud letter entries from MelvovikApi as a two-column waterfall inside a pull-to-refresh
 * scroll view, and reuses item views that scroll far off screen. When logged in, onResume runs
 * GetCloudDiaryTask; the shared listener then resets the paging state, fills datas and calls
 * AddItemToContainer, which hands each entry to AddImage. AddImage puts the entry at the bottom of
 * the shortest column and records a Product holding its position and sizes. A pull-down runs
 * ReflashDiaryTask with the same reset, and reaching the bottom runs GetCloudDiaryMoreTask, which
 * appends. Scrolling goes through dealScroll, which detaches distant views into mRemovedViewQueue
 * and rebinds them from stored Products via setItemData, while all tasks pass their result through
 * the shared field lettersOutResponse.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.CloudLetterData;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoDiaryLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoDiaryPostDetialActivity;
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

public class YunmiaoDateFragment extends Fragment {
	private Context mContext;
	private View view;
	private LayoutInflater inflater;

	private LinearLayout diary_waterfall_container;
	private ArrayList<MyAbsoluteLayout> diary_waterfall_items;

	/**
	 * Number of waterfall columns. onCreateView divides the screen width by it to get itemWidth,
	 * and setNewInit sizes every per-column array and column layout by it.
	 */
	private int column_count = 2;
	private int itemWidth;
	/**
	 * How many entries of datas one AddItemToContainer call places; the start index is the page
	 * index times this, so page index 1 covers entries 10 to 19.
	 */
	private int page_count = 10;
	/**
	 * Page index passed to AddItemToContainer. It is reset to 0 on a first load or refresh and
	 * pre-incremented before each load-more placement.
	 */
	private int current_page = 0;
	private Display display;

	/**
	 * Views detached by scroll recycling. AddImage and both recycling loops poll a view from here
	 * before inflating a new one, and poll returns null when the queue is empty.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Per column, the index in mArrayLists of the last product detached above the attached range.
	 * It starts at -1, meaning nothing above has been detached.
	 */
	private int[] recyle_up_line;
	/**
	 * Per column, the index in mArrayLists of the next product below the attached range. AddImage
	 * and downward refill increment it, and removal at the bottom decrements it.
	 */
	private int[] recyle_down_line;
	/**
	 * Running pixel bottom of each column; the next item placed in a column takes this as its y.
	 */
	private int[] column_height;
	/**
	 * Count of products placed in each column; downward refill stops when recyle_down_line reaches
	 * it.
	 */
	private int[] column_index;
	/**
	 * mArrayLists[i] holds the Product records of column i in placement order, so the recycle
	 * indexes map straight to products.
	 */
	private ArrayList[] mArrayLists;
	private LazyScrollView diary_waterfall_scroll;
	private GetCloudDiaryMoreTask cloudDiaryMoreTask;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	/**
	 * Column and view of the last clicked item, set by click and read by onActivityResult.
	 */
	private int delete_index;
	private View deleteView;
	private RelativeLayout no_data_layout_6;

	private ReflashDiaryTask reflashDiaryTask;

	/**
	 * Server page number of the latest request. onBottom increments it before comparing it with
	 * toatalpage.
	 */
	private int page = 1;
	/**
	 * Written by whichever task ran last in its background step and read by the listener when that
	 * task finishes.
	 */
	private CloudLetterResponse lettersOutResponse;
	private TryRefreshableView diaryRV;
	private int toatalpage;
	/**
	 * Every entry received since the last reset; AddItemToContainer reads entries from it by
	 * index.
	 */
	List<CloudLetterData> datas = new ArrayList<CloudLetterData>();

	public YunmiaoDateFragment() {
	};

	/**
	 * The Context argument is not stored; mContext is set from getActivity() in onCreateView.
	 */
	public YunmiaoDateFragment(Context mContext) {
		super();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud_diary, container, false);
		mContext = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// itemWidth must be set before initImageLoader, which sizes the fetcher with it, and
		// before InitLayout, whose setNewInit sizes the columns with it. A 1080 px wide screen
		// gives 540 per column.
		itemWidth = dm.widthPixels / column_count;
		this.inflater = inflater;
		initImageLoader();
		no_data_layout_6 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_6);
		InitLayout();
		return view;
	}

	/**
	 * Reloads the first page each time the fragment resumes while the "login" preference is true;
	 * otherwise nothing is fetched and the current views stay.
	 */
	public void onResume() {
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			GetCloudDiaryTask cloudDiaryTask = new GetCloudDiaryTask();
			cloudDiaryTask.setListener(listener);
			cloudDiaryTask.execute();
		}
		super.onResume();
	}

	private void InitLayout() {
		diary_waterfall_scroll = (LazyScrollView) view
				.findViewById(R.id.diary_waterfall_scroll);
		diaryRV = (TryRefreshableView) view.findViewById(R.id.diaryRV);
		diaryRV.sv = diary_waterfall_scroll;
		diaryRV.setRefreshListener(new TryRefreshableView.RefreshListener() {

			@Override
			public void onDownRefresh() {
				if (diaryRV.mRefreshState == 0) {
					reflashDiaryTask = new ReflashDiaryTask();
					reflashDiaryTask.setListener(listener);
					reflashDiaryTask.execute();
				}

			}
		});
		diaryRV.setOnBottomListener(new TryRefreshableView.OnBottomListener() {

			@Override
			public void onBottom() {
				// A new load-more starts only when no earlier one is still running. With
				// toatalpage 3 and page 3, the next bottom event makes page 4, which exceeds 3, so
				// only the toast is shown.
				if (cloudDiaryMoreTask == null
						|| cloudDiaryMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					page++;
					if (page <= toatalpage) {
						cloudDiaryMoreTask = new GetCloudDiaryMoreTask();
						cloudDiaryMoreTask.setListener(listener);
						cloudDiaryMoreTask.execute();
					} else {
						Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT)
								.show();
					}

				}

			}
		});

		diary_waterfall_container = (LinearLayout) view
				.findViewById(R.id.diary_waterfall_container);

		// Every scroll event goes to dealScroll together with the fragment's shared recycling
		// state.
		diary_waterfall_scroll
				.setOnScrollListener(new LazyScrollView.OnScrollListener() {
					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {

						dealScroll(t, oldt, diary_waterfall_scroll,
								diary_waterfall_items, mRemovedViewQueue,
								recyle_up_line, recyle_down_line, column_index,
								mArrayLists);
					}
				});
		setNewInit();

	}

	/**
	 * Rebuilds all per-column state and adds one MyAbsoluteLayout per column to the container.
	 * Callers clear the container first, as onPostExecute does with removeAllViews, or the old
	 * columns would remain beside the new ones.
	 */
	private void setNewInit() {
		mArrayLists = new ArrayList[column_count];
		column_height = new int[column_count];
		column_index = new int[column_count];
		recyle_up_line = new int[column_count];
		recyle_down_line = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			column_index[i] = 0;
			recyle_up_line[i] = -1;
			recyle_down_line[i] = 0;
		}

		diary_waterfall_items = new ArrayList<MyAbsoluteLayout>();
		for (int i = 0; i < column_count; i++) {
			MyAbsoluteLayout itemLayout = new MyAbsoluteLayout(mContext);
			MyAbsoluteLayout.LayoutParams itemParam = new MyAbsoluteLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

			// The left column gets 8 px on its outer side and the right column 8 px on its outer
			// side, while each gives 4 px to the middle, so the gap between columns is 8 px.
			if (i == 0) {
				itemLayout.setPadding(8, 2, 4, 2);
			} else {
				itemLayout.setPadding(4, 2, 8, 2);
			}

			itemLayout.setLayoutParams(itemParam);
			diary_waterfall_items.add(itemLayout);
			diary_waterfall_container.addView(itemLayout);
			mArrayLists[i] = new ArrayList<Product>();
		}
	}

	/**
	 * Places entries start to end-1, clipped to the size of datas. With page index 0, page size 10
	 * and 7 entries, entries 0 to 6 are placed. Each entry is given a queued recycled view if one
	 * exists, or null, so that AddImage inflates a new one.
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {
		int imagecount = datas.size();
		int start = pageindex * pagecount;
		if (column_count <= 0) {

		}
		int end = (pageindex + 1) * pagecount;

		for (int i = start; i < end && i < imagecount; i++) {
			String file = datas.get(i).getImg();
			AddImage(file, datas.get(i), mRemovedViewQueue.poll(),
					column_height, recyle_down_line, column_index, mArrayLists,
					diary_waterfall_items);
		}
	}

	/**
	 * Binds one entry to a view, measures it, stacks it at the bottom of the shortest column and
	 * records a Product. The Product is what setItemData later uses to rebuild the view without
	 * measuring again.
	 */
	private void AddImage(String filename, CloudLetterData data, View view,
			int[] column_height, int[] recyle_down_line, int[] column_index,
			ArrayList[] mArrayLists, ArrayList<MyAbsoluteLayout> waterfall_items) {
		final Product product = new Product();
		FallLayout layout;
		if (view == null) {
			layout = new FallLayout();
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

		// Ties go to the lower column index, so the first item of an empty waterfall lands in
		// column 0.
		int column = getMinValue(column_height);
		product.Content = data.getContent();
		product.NickName = data.getNickName();
		product.Time = data.getTime();
		product.Title = data.getTitle();
		product.columnIndex = column;
		product.LetterId = data.getLetterId();
		product.MemberId = data.getMemberId();
		product.ParentId = data.getParentId();
		product.Type = data.getType();

		layout.could_item_user_name.setText(data.getNickName());
		layout.could_item_date.setText(data.getTime());

		layout.could_item_content.setText(data.getContent());

		layout.could_item_to_text.setText("TO " + data.getTitle());

		LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				layout.could_item_content.getHeight());
		layout.could_item_content.setLayoutParams(textLayout);

		// The width is bounded by the item width so wrapped lines are counted in the height. It is
		// stored in contentHeight so setItemData can restore the same height later.
		layout.could_item_content.measure(View.MeasureSpec.makeMeasureSpec(
				itemWidth - 14, View.MeasureSpec.EXACTLY), 0);
		LinearLayout.LayoutParams textLayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				layout.could_item_content.getMeasuredHeight());
		product.contentHeight = layout.could_item_content.getMeasuredHeight();
		layout.could_item_content.setLayoutParams(textLayout1);

		int layoutHeight = 0;
		// The first picture size is split on "a" into width then height and scaled to a 395 width,
		// then to the content width itemWidth - 14. For "790a980" with itemWidth 540, scaledHeight
		// is 490 and layoutHeight is 526 * 490 / 395 = 652 after integer division. A non-numeric
		// part, or a string with no "a", throws.
		if (data.getPicturesize() != null && data.getPicturesize().size() > 0) {
			String heightSize = data.getPicturesize().get(0);
			String[] sizes = heightSize.split("a");

			// 设置照片高度,395为宽
			int scaledHeight = (395 * Integer.valueOf(sizes[1]))
					/ Integer.valueOf(sizes[0]);

			layoutHeight = ((itemWidth - 14) * scaledHeight) / 395;

		} else {

			// Entries without picture sizes get a fixed 200 px image area.
			layoutHeight = 200;
		}

		product.layoutHeight = layoutHeight;
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
		layout.could_waterfall_image.setLayoutParams(p1);

		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(p2);
		view.measure(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// The measured height becomes the product height and is the amount the chosen column grows
		// by.
		int height = view.getMeasuredHeight();

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click(v, product);
			}
		});

		// The item sits at the current column bottom, so items stack with no gap. With column
		// heights [900, 700], column 1 is chosen, y is 700, and a height of 400 makes the heights
		// [900, 1100].
		product.x = 0;
		product.y = column_height[column];
		product.width = itemWidth - 14;
		product.height = height;

		column_height[column] += height;
		recyle_down_line[column]++;
		column_index[column]++;

		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		view.setLayoutParams(params);

		// Uses img when it is non-empty and thumb otherwise. The same URL is stored in
		// product.img, so setItemData reloads the same cache key, and clear() rebuilds that key
		// from the same fields.
		if (data.getImg() != null && !data.getImg().equals("")) {
			product.img = "http://file.app.example/uploads/yunmiao/"
					+ "395X490" + "/" + data.getImg();
			mImageWorker.loadImage("http://file.app.example/uploads/yunmiao/"
					+ "395X490" + "/" + data.getImg(),
					layout.could_waterfall_image, true, 8);
		} else {
			product.img = "http://file.app.example/uploads/yunmiao/"
					+ "395X490" + "/" + data.getThumb();
			mImageWorker.loadImage("http://file.app.example/uploads/yunmiao/"
					+ "395X490" + "/" + data.getThumb(),
					layout.could_waterfall_image, true, 8);
		}

		mImageWorker1
				.loadImage(data.getPortrait(), layout.could_item_user_img);

		// The view goes into its column layout and the product is appended to the same column's
		// list, keeping child order and list order aligned.
		waterfall_items.get(column).addView(view);
		mArrayLists[column].add(product);
	}

	/**
	 * Returns the index of the smallest value. The strict comparison keeps the earliest index on
	 * ties, and an empty array returns 0.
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

	ImageCache imageCache = null;

	/**
	 * Both fetchers share one ImageCache. Item images are fetched at itemWidth square with
	 * leter_bg1 shown while loading, and avatars at 80x80 with user_def_bg.
	 */
	private void initImageLoader() {

		final String IMAGE_CACHE_DIR = "thumbnailYunmiaoDiary";
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				IMAGE_CACHE_DIR);
		// Use 1/8th of the available memory for this memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

		imageCache = new ImageCache(mContext, cacheParams, false);
		mImageWorker = new ImageFetcher(mContext, itemWidth, itemWidth);

		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new ImageFetcher(mContext, 80, 80);
		mImageWorker1.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker1.setImageCache(imageCache);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10000 comes from click(). Result 20001 takes the view that was last clicked, and
		// its product, out of the column stored in delete_index.
		if (requestCode == 10000 && resultCode == 20001) {

			LoveHelpCenterFragment.removeDeletedItem(diary_waterfall_items, recyle_up_line, recyle_down_line,
					column_index, mArrayLists, delete_index, deleteView);

		}
	}

	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * For each entry in datas, recycles the item bitmap and avatar bitmap found in the memory
	 * cache, using the same URL keys that AddImage built, then requests garbage collection. It
	 * runs from onDestroy before the superclass call.
	 */
	private void clear() {
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				Bitmap imageBitmap;
				if (datas.get(i).getImg() != null
						&& !datas.get(i).getImg().equals("")) {
					imageBitmap = imageCache
							.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/"
									+ "395X490" + "/" + datas.get(i).getImg());
				} else {
					imageBitmap = imageCache
							.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/"
									+ "395X490" + "/" + datas.get(i).getThumb());
				}
				Bitmap imageBitmap1 = imageCache.getBitmapFromMemCache(datas
						.get(i).getPortrait());
				if (imageBitmap != null) {
					imageBitmap.recycle();
				}

				if (imageBitmap1 != null) {
					imageBitmap1.recycle();
				}

			}
		}
		System.gc();
	}

	/**
	 * Rebinds a recycled view purely from a stored Product. It restores the image height, text
	 * height and absolute position saved by AddImage instead of measuring again, so the view
	 * returns to exactly its first slot.
	 */
	private void setItemData(View viewLayout, FallLayout layout,
			final Product product) {
		// 设置 图片高度
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, product.layoutHeight);
		layout.could_waterfall_image.setLayoutParams(p1);
		// text高度
		LinearLayout.LayoutParams textLayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, product.contentHeight);
		layout.could_item_content.setLayoutParams(textLayout1);
		// view高度
		MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams(
				product.width, product.height, product.x, product.y);
		viewLayout.setLayoutParams(params);

		layout.could_item_user_name.setText(product.NickName);
		layout.could_item_date.setText(product.Time);

		layout.could_item_content.setText(product.Content);

		layout.could_item_to_text.setText("TO " + product.Title);
		mImageWorker1.loadImage(product.Portrait,
				layout.could_item_user_img);
		mImageWorker.loadImage(product.img, layout.could_waterfall_image, true,
				8);

		viewLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click(v, product);
			}
		});
	}

	/**
	 * Records the column and view before launching, so that request 10000 can be matched in
	 * onActivityResult. Type "2" opens the letter detail with parentId, type "1" opens the post
	 * detail with letterId, and any other type only records the click.
	 */
	private void click(View v, Product product) {
		delete_index = product.columnIndex;
		deleteView = v;
		if (product.Type.equals("2")) {
			Intent nextIntent = new Intent(mContext,
					YunmiaoDiaryLetterDetialActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("parentId", product.ParentId);
			nextIntent.putExtras(mBundle);
			startActivityForResult(nextIntent, 10000);
		} else if (product.Type.equals("1")) {
			Intent nextIntent = new Intent(mContext,
					YunmiaoDiaryPostDetialActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("letterId", product.LetterId);
			nextIntent.putExtras(mBundle);
			startActivityForResult(nextIntent, 10000);
		}
	}

	/**
	 * Moves shorter than 50 px are ignored. A larger downward move recycles from the top and
	 * refills at the bottom, and a larger upward move does the reverse.
	 */
	private synchronized void dealScroll(int t, int oldt,
			LazyScrollView waterfall_scroll,
			ArrayList<MyAbsoluteLayout> waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		if (Math.abs(t - oldt) >= 50) {
			int scroll_height = waterfall_scroll.getMeasuredHeight();
			if (t > oldt) {
				directionDownRecyleUp(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			} else if (t < oldt) {
				directionUpRecyleDown(t, scroll_height, waterfall_items,
						mRemovedViewQueue, recyle_up_line, recyle_down_line,
						column_index, mArrayLists);
			}
		}
	}

	/**
	 * For columns 0 and 1, first detaches top children whose y is more than three viewport heights
	 * above the scroll position, then attaches stored products below while the last child's y is
	 * under the position plus four viewport heights. With a 1000 px viewport at t = 5000, children
	 * with y < 2000 are removed and the column is refilled until a bottom y reaches 9000.
	 */
	private void directionDownRecyleUp(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {

		for (int i = 0; i < 2; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(0);
			while (childView != null
					&& ((MyAbsoluteLayout.LayoutParams) childView
							.getLayoutParams()).y < currentLine - scroll_height
							* 3) {
				new_waterfall_items.get(i).removeView(childView);
				mRemovedViewQueue.offer(childView);

				recyle_up_line[i]++;
				childView = new_waterfall_items.get(i).getChildAt(0);
			}
			childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
			int bottomLine = childView != null ? ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y : 0;
			// Refill runs only while the column still has a child, so a column emptied by removal
			// is not refilled here.
			while (childView != null
					&& bottomLine < scroll_height * 4 + currentLine) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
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
				// Stops once every product placed in this column is attached.
				if (recyle_down_line[i] >= column_index[i]) {
					break;
				}
				final Product product = (Product) mArrayLists[i]
						.get(recyle_down_line[i]);
				setItemData(viewLayout, layout, product);
				bottomLine = product.y;

				recyle_down_line[i]++;

				new_waterfall_items.get(i).addView(viewLayout);
				childView = viewLayout;
			}
		}

	}

	/**
	 * Mirror of the downward pass. It detaches bottom children with y beyond the scroll position
	 * plus four viewport heights, then re-inserts earlier products at index 0 while the top y is
	 * more than three viewport heights above the position. At t = 3000 with a 1000 px viewport,
	 * children below y = 7000 go, and refill continues while the top y exceeds 0 and
	 * recyle_up_line is still at least 0.
	 */
	private void directionUpRecyleDown(int currentLine, int scroll_height,
			ArrayList<MyAbsoluteLayout> new_waterfall_items,
			Queue<View> mRemovedViewQueue, int[] recyle_up_line,
			int[] recyle_down_line, int[] column_index, ArrayList[] mArrayLists) {
		for (int i = 0; i < 2; i++) {
			View childView = new_waterfall_items.get(i).getChildAt(
					new_waterfall_items.get(i).getChildCount() - 1);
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
			childView = new_waterfall_items.get(i).getChildAt(0);
			int topLine = childView != null ? ((MyAbsoluteLayout.LayoutParams) childView
					.getLayoutParams()).y : 0;
			while (childView != null
					&& topLine > currentLine - scroll_height * 3
					&& recyle_up_line[i] >= 0) {
				View viewLayout = mRemovedViewQueue.poll();
				FallLayout layout;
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

				final Product product = (Product) mArrayLists[i]
						.get(recyle_up_line[i]);
				setItemData(viewLayout, layout, product);
				topLine = product.y;
				recyle_up_line[i]--;
				new_waterfall_items.get(i).addView(viewLayout, 0);
				childView = viewLayout;
			}
		}
	}

	/**
	 * Requests the page number held in the field page; the other request arguments are fixed. It
	 * only stores the response, and the listener updates the views on the UI side.
	 */
	private class GetCloudDiaryMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, "http://www.app.example/?");
			lettersOutResponse = api.cloud_miao("", page, 4, 0, 0);
			return TaskResult.OK;

		}

	}

	/**
	 * Always requests page 1; its completion resets and rebuilds the waterfall.
	 */
	private class GetCloudDiaryTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, "http://www.app.example/?");
			lettersOutResponse = api.cloud_miao("", 1, 4, 0, 0);
			return TaskResult.OK;
		}

	}

	/**
	 * Same request as GetCloudDiaryTask, triggered by pull-down; its branch also ends the refresh
	 * animation.
	 */
	private class ReflashDiaryTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, "http://www.app.example/?");
			lettersOutResponse = api.cloud_miao("", 1, 4, 0, 0);
			return TaskResult.OK;
		}

	}

	/**
	 * Shared by all three tasks, and onPostExecute dispatches on task type. A progress dialog is
	 * shown only for load-more and dismissed in that task's branch.
	 */
	private TaskListener listener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetCloudDiaryMoreTask) {
				dialog = ProgressDialog
						.show(mContext, "加载数据", "正在加载，请等候...");
				// 设置可以按取消键 可以取消
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Success needs result OK, a non-null response and code "200". Any other code shows
			// the empty layout, and a null response also shows a network toast.
			if (task instanceof GetCloudDiaryTask && result == TaskResult.OK) {
				if (lettersOutResponse != null) {
					if (lettersOutResponse.getCode().equals("200")) {
						no_data_layout_6.setVisibility(View.GONE);
						diaryRV.setVisibility(View.VISIBLE);
						// The first-page load restarts paging and rebuilds the columns, as a
						// refresh does.
						datas.clear();
						current_page = 0;
						page = 1;
						diary_waterfall_container.removeAllViews();
						setNewInit();
						datas.addAll(lettersOutResponse.getExtraData()
								.getData());
						AddItemToContainer(current_page, page_count);
						toatalpage = lettersOutResponse.getExtraData()
								.getTotalpage();

					} else {
						no_data_layout_6.setVisibility(View.VISIBLE);
						diaryRV.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_6.setVisibility(View.VISIBLE);
					diaryRV.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
			if (task instanceof ReflashDiaryTask && result == TaskResult.OK) {
				// Called before the response is checked, so the refresh indicator ends whatever
				// the outcome.
				diaryRV.finishRefresh();
				if (lettersOutResponse != null) {
					if (lettersOutResponse.getCode().equals("200")) {
						no_data_layout_6.setVisibility(View.GONE);
						diaryRV.setVisibility(View.VISIBLE);
						datas.clear();
						current_page = 0;
						page = 1;
						diary_waterfall_container.removeAllViews();
						setNewInit();
						datas.addAll(lettersOutResponse.getExtraData()
								.getData());
						AddItemToContainer(current_page, page_count);
						toatalpage = lettersOutResponse.getExtraData()
								.getTotalpage();

					} else {
						no_data_layout_6.setVisibility(View.VISIBLE);
						diaryRV.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_6.setVisibility(View.VISIBLE);
					diaryRV.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
			// Appends to datas without clearing and places the next page index of entries.
			// toatalpage is not updated here.
			if (task instanceof GetCloudDiaryMoreTask && result == TaskResult.OK) {

				dialog.dismiss();
				if (lettersOutResponse != null) {
					if (lettersOutResponse.getCode().equals("200")) {
						no_data_layout_6.setVisibility(View.GONE);
						diaryRV.setVisibility(View.VISIBLE);
						datas.addAll(lettersOutResponse.getExtraData()
								.getData());
						AddItemToContainer(++current_page, page_count);

					} else {
						no_data_layout_6.setVisibility(View.VISIBLE);
						diaryRV.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_6.setVisibility(View.VISIBLE);
					diaryRV.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}

		}
	};

}
