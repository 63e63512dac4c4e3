/*
 * Builds the home tab: a gallery of top posters, a week-star image, a right-hand poster and a
 * horizontal strip of help-love thumbnails. onCreateView first reads two responses saved in ACache
 * and renders them at once; for each one missing, it starts a background task instead. Each task
 * stores its response in a field. On the main thread, the shared listener then caches any response
 * with code "200" and renders it. A swipe refresh reruns both tasks after one second. Tapping the
 * week star or a thumbnail opens the detail activity with id, number and code "1".
 */
package com.melvovik.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetIndexPosterData;
import com.melvovik.data.GetIndexPosterResponse;
import com.melvovik.data.LoveHelpTeamData;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ACache;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks write helpTeamResponse and getIndexPosterResponse on a background thread, and the
 * listener reads them afterwards on the main thread, so these fields act as the hand-off between
 * fetch and render.
 */
public class TabMainFragment extends Fragment {
	/**
	 * Both task fields are kept so that a new run is started only when the previous instance is
	 * absent or no longer RUNNING.
	 */
	private GetHelpLoveZhuiAiTask getHelpLoveZhuiAiTask;
	GetIndexPosterTask getIndexPosterTask;
	private ACache mCache;
	private View view;
	private ImageView weekstar_img,poster_right;
	Gallery mGallery;
	ImageCache imageCache = null;
	ImageCache imageCache2 = null;
	ImageCache imageCache3 = null;

	String[] photos = null;
	private Display display; //屏幕宽高
	private LinearLayout bottom_layout,menuLinerLayout;
	private ArrayList<ImageView> menuList = null;
	private int screenWidth;
	/**
	 * Holds one tag string per thumbnail, where entry i is the text of i, matching the tag set on
	 * the i-th ImageView.
	 */
	private List<String> tags2 = new ArrayList<String>();
	GalleryAdapter mGalleryAdapter;
	private int i_num;
	List<GetIndexPosterData> top = null;
	GetIndexPosterResponse getIndexPosterResponse;
	/**
	 * Starts empty rather than null so the size check in onResume works before any load has
	 * happened.
	 */
	private List<LoveHelpTeamData> imgDatas = new ArrayList<LoveHelpTeamData>();
	LoveHelpTeamResponse helpTeamResponse = null;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker2;
	private ImageResizer mImageWorker3;
	/**
	 * These default to empty strings, so tapping the week star before the poster data arrives
	 * sends empty id and number extras.
	 */
	private String weekstarImg = "",weekstarId="",weekstarNumber = "";
	private String PosterRightImg = "";
	private SwipeRefreshLayout swipeLayout;
	public static Fragment instance() {
		return new TabMainFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.tab_main, container, false);
		mCache = ACache.get(getActivity());
		// display must be set before findViewById, since the layout helpers it calls size views
		// from the screen dimensions.
		display = getActivity().getWindowManager().getDefaultDisplay();
		// The three image loaders are created before any render step, because initHelpLove and
		// initPoster below may run immediately from cached data and need them.
		initImageLoader();
		initImageLoader2();
		initImageLoader3();
		findViewById();
		setListener();
		TextView test = (TextView) view.findViewById(R.id.test);
		test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The info screen opens only when the stored login flag is true; otherwise the tap
				// does nothing.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),
							InfoActivity.class);
					intent.putExtra("number", MelvoVikApplication.mPrefs
							.getString("number", ""));
					startActivity(intent);
				}
			}
		});
		// 下拉刷新
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The Handler is created inside onRefresh on the main thread, so the
						// delayed run also executes there, one second later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// An AsyncTask instance can execute only once, so each refresh
								// builds a fresh task, and only when no earlier one is still
								// running.
								if (getIndexPosterTask == null
										|| getIndexPosterTask.getStatus() != AsyncTask.Status.RUNNING) {
									getIndexPosterTask = new GetIndexPosterTask();
									getIndexPosterTask.setListener(listener);
									getIndexPosterTask
											.execute(new TaskParams[] {});
								}
								if (getHelpLoveZhuiAiTask == null
										|| getHelpLoveZhuiAiTask.getStatus() != AsyncTask.Status.RUNNING) {
									getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
									getHelpLoveZhuiAiTask.setListener(listener);
									getHelpLoveZhuiAiTask
											.execute(new TaskParams[] {});
								}
							}
						}, 1000);
					}
				});
		// These cache keys must match the ones written in onPostExecute, or cached data would
		// never be found.
		helpTeamResponse = (LoveHelpTeamResponse) mCache
				.getAsObject("TabMianLoveHelpTeamResponse");
		getIndexPosterResponse = (GetIndexPosterResponse) mCache
				.getAsObject("TabMianGetIndexPosterResponse");

		// With a cache hit the strip is drawn from stored data and no request is made; fresh data
		// then comes only from a swipe refresh.
		if (helpTeamResponse == null) {
			if (getHelpLoveZhuiAiTask == null
					|| getHelpLoveZhuiAiTask.getStatus() != AsyncTask.Status.RUNNING) {
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(listener);
				getHelpLoveZhuiAiTask.execute(new TaskParams[] {});
			}
		}else{
			initHelpLove();
		}
		if (getIndexPosterResponse == null) {
			if (getIndexPosterTask == null
					|| getIndexPosterTask.getStatus() != AsyncTask.Status.RUNNING) {
				getIndexPosterTask = new GetIndexPosterTask();
				getIndexPosterTask.setListener(listener);
				getIndexPosterTask.execute(new TaskParams[] {});
			}
		}else{
			initPoster();
		}
		return view;
	}

	/**
	 * Views are given sizes derived from the screen rather than from the layout file.
	 */
	private void findViewById() {
		menuLinerLayout = (LinearLayout) view.findViewById(R.id.main_pics_linear);
		bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		weekstar_img = (ImageView) view.findViewById(R.id.weekstar_img);
		poster_right = (ImageView) view.findViewById(R.id.poster_right);
		mGallery = (Gallery) view.findViewById(R.id.home_gallery);
		mGallery.setLayoutParams(getGalleryParams(mGallery));
		menuLinerLayout.setLayoutParams(getLinParams(menuLinerLayout, 7));
		bottom_layout.setLayoutParams(getLinParams(bottom_layout, 4));
		bottom_layout.setPadding(10, 10, 10, 10);
	}

	/**
	 * For a 1080x1920 screen the gallery becomes 1080 wide and 1920*2/5 = 768 tall.
	 */
	private ViewGroup.LayoutParams getGalleryParams(Gallery gallery) {
		ViewGroup.LayoutParams layoutParams = gallery.getLayoutParams();
		layoutParams.width = display.getWidth();
		layoutParams.height = display.getHeight() * 2 / 5;
		return layoutParams;
	}

	/**
	 * high is a divisor of the screen height: with 1920 and 7 the menu strip is 274 pixels tall
	 * (integer division), and with 4 the bottom layout is 480.
	 */
	private ViewGroup.LayoutParams getLinParams(LinearLayout gallery, int high) {
		ViewGroup.LayoutParams layoutParams = gallery.getLayoutParams();
		layoutParams.width = display.getWidth();
		layoutParams.height = display.getHeight() / high;
		return layoutParams;
	}

	private void setListener() {
		// **********************************************************本周之星图片******************************************************
		weekstar_img.setOnClickListener(new View.OnClickListener() { // ******************************本周之星重点*******************************
					@Override
					public void onClick(View v) {
						// Reads the week-star fields at click time, so it uses whatever initPoster
						// last stored.
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailQiuFenActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", weekstarId);
						bundle.putString("number", weekstarNumber);
						bundle.putString("code", "1");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
	}

	/**
	 * 加载网络数据
	 * 
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A load that ends after the screen has left has no views to fill.
			if (!isAdded()) {
				return;
			}
			// Both tasks share this listener and are told apart by type; the first OK result from
			// either one stops the refresh spinner.
			if (task instanceof GetHelpLoveZhuiAiTask) {
				if (result == TaskResult.OK) {
					swipeLayout.setRefreshing(false);
					if (helpTeamResponse != null) {
						// Only responses with code "200" are cached and shown; other codes are
						// handed to ExceptionUtil with the activity.
						if (helpTeamResponse.getCode().equals("200")) {
							mCache.put("TabMianLoveHelpTeamResponse",
									helpTeamResponse);
							initHelpLove();
						} else {
							ExceptionUtil.Exception(getActivity(),
									helpTeamResponse);
						}
					}
				}
			}
			if (task instanceof GetIndexPosterTask) {
				if (result == TaskResult.OK) {
					swipeLayout.setRefreshing(false);
					// A task returns OK even when its call yields no response, so this null check
					// is what skips rendering in that case.
					if (getIndexPosterResponse != null) {
						if (getIndexPosterResponse.getCode().equals("200")) {
							mCache.put("TabMianGetIndexPosterResponse",
									getIndexPosterResponse);
							initPoster();
						} else {
							ExceptionUtil.Exception(getActivity(),
									getIndexPosterResponse);
						}
					}
				}
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private void initHelpLove() {
		// Replaces the list with the response's entries and empties the strip, so a refresh
		// rebuilds the strip instead of appending duplicates.
		imgDatas = helpTeamResponse.getExtraData().getHelpLoves();
		menuLinerLayout.removeAllViews();
		setHelpLove();
	}

	private void initPoster() {
		// The week star and the right poster are each optional and null-checked; an exception
		// inside either block is swallowed, so the gallery below is still set up.
		if(getIndexPosterResponse.getExtraData().getWeekstar() != null){
			try {
				weekstarId = getIndexPosterResponse.getExtraData().getWeekstar().getHelpLoveId();
				weekstarImg = getIndexPosterResponse.getExtraData().getWeekstar().getImage();
				weekstarNumber = getIndexPosterResponse.getExtraData().getWeekstar().getNumber();
				// The week star uses the second image worker and its own cache, separate from the
				// right poster's worker.
				mImageWorker2.loadImage("http://files.imagehost.example/uploads/helpLove/300X300/"+weekstarImg, weekstar_img,5);
			} catch (Exception e) {
			}
		}
		if(getIndexPosterResponse.getExtraData().getRight() != null){
			try {
				PosterRightImg = getIndexPosterResponse.getExtraData().getRight().getThumb();
				mImageWorker.loadImage("http://files.imagehost.example/uploads/homePageAd/801X501/"+PosterRightImg, poster_right,5);
			} catch (Exception e) {
			}
		}
		// A new adapter is built on every render, given the full screen width and height for
		// sizing its items.
		top = getIndexPosterResponse.getExtraData().getTop();
		mGalleryAdapter = new GalleryAdapter(getActivity(), top,display.getWidth(), display.getHeight());
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// 设置选择作品
	private void setHelpLove() {
		// Each entry gets a vertical container added with weight 1, so the entries share the
		// strip's width.
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuList = new ArrayList<ImageView>();
		tags2.clear();
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		menuLinerLayoutParames.gravity = Gravity.CENTER;
		for (i_num = 0; i_num < imgDatas.size(); i_num++) {
			// 实例化布局对象
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 4,
					(int) getResources().getDimension(R.dimen.upload_width)));
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(10, 0, 10, 0);

			ImageView tvMenu = new ImageView(getActivity());
			// 在布局中添加按钮控件
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.dimen_60), (int) getResources().getDimension(R.dimen.dimen_100)));
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			// The tag is the index as text; the click listener matches it against tags2 to find
			// the entry.
			tvMenu.setTag(i_num+"");
			tags2.add(i_num + "");
			menuList.add(tvMenu);
			tvMenu.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(tvMenu);
			// The image field may hold a comma-separated list, and only the first name is loaded:
			// for "a.jpg,b.jpg" the thumbnail shows a.jpg.
			if (imgDatas.get(i_num).getImage().contains(",")) {
				String[] mSrings = imgDatas.get(i_num).getImage().split(",");
				if (mSrings.length > 0 && !mSrings.equals("")) {
					mImageWorker3.loadImage("http://files.imagehost.example/uploads/helpLove/300X300/"+mSrings[0], tvMenu,5);
				}
			} else {
				mImageWorker3.loadImage("http://files.imagehost.example/uploads/helpLove/300X300/"+imgDatas.get(i_num).getImage(), tvMenu,5);
			}
			menuLinerLayout.addView(layout, menuLinerLayoutParames);
		}
	}

	/**
	 * Because tags2 holds "0", "1", … in order, the tag of a tapped view matches exactly one index
	 * j. That entry's id and number are sent to the detail activity.
	 */
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String s = v.getTag().toString();
			if (v.isClickable()) {
				// The loop bound is imgDatas.size(), which matches the length of tags2 after
				// setHelpLove has run for the same list.
				for (int j = 0; j < imgDatas.size(); j++) {
					if (s.equals(tags2.get(j))) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailQiuFenActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", imgDatas.get(j).getHelpLoveId());
						bundle.putString("number", imgDatas.get(j).getNumber());
						bundle.putString("code", "1");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		}
	};

	/**
	 * The memory cache gets one eighth of the app's memory class. For a class of 64 MB that is
	 * 1024*1024*64/8 = 8,388,608 bytes.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmain_poster_all");
		int memClass = Utils.getMemoryClass(getActivity());
		int size = 1024 * 1024 * memClass / 8;
		cacheParams.memCacheSize = size;
		mImageWorker = new ImageFetcher(
				getActivity(),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_winth),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(getActivity(), cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * Same setup as the first loader, but under its own cache name, so week-star images are held
	 * in a separate cache.
	 */
	private void initImageLoader2() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmain_poster_Star");
		int memClass = Utils.getMemoryClass(getActivity());
		int size = 1024 * 1024 * memClass / 8;
		cacheParams.memCacheSize = size;
		mImageWorker2 = new ImageFetcher(
				getActivity(),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_winth),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_height));
		mImageWorker2.setLoadingImage(R.drawable.avatar_default);
		imageCache2 = new ImageCache(getActivity(), cacheParams);
		mImageWorker2.setImageCache(imageCache2);
	}
	
	/**
	 * Third loader with its own cache name, used for the help-love thumbnails in the strip.
	 */
	private void initImageLoader3() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmain_poster_top");
		int memClass = Utils.getMemoryClass(getActivity());
		int size = 1024 * 1024 * memClass / 8;
		cacheParams.memCacheSize = size;
		mImageWorker3 = new ImageFetcher(
				getActivity(),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_winth),
				(int) getActivity().getResources().getDimension(
						R.dimen.portrait_height));
		mImageWorker3.setLoadingImage(R.drawable.avatar_default);
		imageCache3 = new ImageCache(getActivity(), cacheParams);
		mImageWorker3.setImageCache(imageCache3);
	}

	/**
	 * For each top poster, looks up its bitmap in the gallery adapter's memory cache under the
	 * full poster URL, recycles and removes it, then clears the caches and requests garbage
	 * collection.
	 */
	private void clear() {
		if (top != null) {
			ImageCache imageChache = mGalleryAdapter.getImageChache();
			if (imageChache != null) {
				Bitmap b = null;
				for (int i = 0; i < top.size(); i++) {
					if ("http://files.imagehost.example/uploads/homePageAd/801X501/" + top.get(i).getThumb() != null) {
						b = imageChache.getBitmapFromMemCache("http://files.imagehost.example/uploads/homePageAd/801X501/" + top.get(i).getThumb());
					}
					if (b != null) {
						b.recycle();
						imageChache.remove("http://files.imagehost.example/uploads/homePageAd/801X501/" + top.get(i).getThumb());
					}
				}
				imageChache.clearCaches();
				System.gc();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the superclass teardown and only acts when poster data was rendered, since
		// top stays null otherwise.
		clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches help-love data on resume only when neither a response nor any list entries
		// exist.
		if(helpTeamResponse == null && imgDatas.size() <= 0){
			if (getHelpLoveZhuiAiTask == null
					|| getHelpLoveZhuiAiTask.getStatus() != AsyncTask.Status.RUNNING) {
				getHelpLoveZhuiAiTask = new GetHelpLoveZhuiAiTask();
				getHelpLoveZhuiAiTask.setListener(listener);
				getHelpLoveZhuiAiTask.execute(new TaskParams[] {});
			}
		}
	}

	/**
	 * Calls the API on the background thread and stores the result in the fragment's field. It
	 * always reports OK, leaving the listener to check the stored response.
	 */
	private class GetHelpLoveZhuiAiTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			helpTeamResponse = api.helpLove(2, 0, 1, "", "", "", "", 10);
			return TaskResult.OK;
		}
	}

	/**
	 * Fetches the poster data the same way, overwriting getIndexPosterResponse, which initPoster
	 * then reads on the main thread.
	 */
	private class GetIndexPosterTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			getIndexPosterResponse = api.getIndexPoster();
			return TaskResult.OK;
		}
	}
}
