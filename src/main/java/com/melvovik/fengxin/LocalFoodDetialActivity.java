/*
 * Shows one local dish: the launching intent supplies its id and name, a background task fetches
 * the detail into the shared response field, and the task listener fills a photo, three text
 * sections and a list of restaurants. Each of the four header rows opens or closes its section,
 * keeping the state in a flag and swapping the arrow icon. Views must be bound and the image
 * loader built before the task starts, because the listener uses both. On destroy, cached bitmaps
 * for the photo and the restaurant rows are recycled and the caches emptied.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LocalDetialData;
import com.melvovik.data.LocalDetialResponse;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.NetworkControl;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoaclDetialAdapter;

import java.util.List;

public class LocalFoodDetialActivity extends YoumengBaseActivity {
	private ImageView piv_img;
	/**
	 * Each flag is true while its section is shown (arrow jiantou3) and false while it is hidden
	 * (arrow jiantou2); flags 1 to 4 pair with famous_text, special_text, allusion_layout and the
	 * restaurant list.
	 */
	private boolean isFlag1 = true;
	private boolean isFlag2 = true;
	private boolean isFlag3 = true;
	private boolean isFlag4 = true;
	private String id;
	private String name;
	private TextView title_text;
	private ImageView buttn_1;
	private ImageView buttn_2;
	private ImageView buttn_3;
	private ImageView buttn_4;
	private LinearLayout allusion_layout;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private RelativeLayout layout4;
	private TextView famous_text;
	private TextView special_text;
	private TextView allusion_text;
	/**
	 * Written by the background task and read by the listener and by clear(); if it is still null
	 * after the task, no response was obtained.
	 */
	LocalDetialResponse response;
	/**
	 * Restaurant rows behind the list; the position passed to the item click indexes this list
	 * directly.
	 */
	List<LocalDetialData> datas;
	LoaclDetialAdapter adapter;
	ImageCache imageCache2;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localfood_detial_layout);
		NetworkControl.photoModel(LocalFoodDetialActivity.this);
		// Must come before anything below, since title_text, the layouts and listview stay null
		// until they are bound here.
		findViewById();
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		title_text.setText(name);
		setListener();
		// Built before the task starts because onPostExecute loads the photo through mImageWorker.
		initImageLoader();
		GetLoaclDetialTask getLoaclDetialTask = new GetLoaclDetialTask();
		getLoaclDetialTask.setListener(listener);
		getLoaclDetialTask.execute();
	}

	private void findViewById() {
		buttn_1 = (ImageView) findViewById(R.id.buttn_1);
		buttn_2 = (ImageView) findViewById(R.id.buttn_2);
		buttn_3 = (ImageView) findViewById(R.id.buttn_3);
		buttn_4 = (ImageView) findViewById(R.id.buttn_4);
		piv_img = (ImageView) findViewById(R.id.piv_img);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		famous_text = (TextView) findViewById(R.id.famous_text);
		special_text = (TextView) findViewById(R.id.special_text);
		allusion_text = (TextView) findViewById(R.id.allusion_text);
		listview = (ListView) findViewById(R.id.t_listview);
		title_text = (TextView) findViewById(R.id.title_text);
		allusion_layout = (LinearLayout) findViewById(R.id.allusion_layout);
		famous_text.setFocusable(true);
		famous_text.setFocusable(false);
		allusion_layout.setFocusable(false);
		listview.setFocusable(false);

	}

	private void setListener() {
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap after loading hides the section. If onPostExecute already hid an
				// empty section and cleared its flag, a tap shows it again, empty.
				if (isFlag1) {
					famous_text.setVisibility(View.GONE);
					isFlag1 = false;
					buttn_1.setImageResource(R.drawable.jiantou2);
				} else {
					famous_text.setVisibility(View.VISIBLE);
					isFlag1 = true;
					buttn_1.setImageResource(R.drawable.jiantou3);
				}
			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFlag2) {
					special_text.setVisibility(View.GONE);
					isFlag2 = false;
					buttn_2.setImageResource(R.drawable.jiantou2);
				} else {
					special_text.setVisibility(View.VISIBLE);
					isFlag2 = true;
					buttn_2.setImageResource(R.drawable.jiantou3);
				}
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFlag3) {
					allusion_layout.setVisibility(View.GONE);
					isFlag3 = false;
					buttn_3.setImageResource(R.drawable.jiantou2);
				} else {
					allusion_layout.setVisibility(View.VISIBLE);
					isFlag3 = true;
					buttn_3.setImageResource(R.drawable.jiantou3);
				}
			}
		});

		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here focusability follows visibility, matching the unfocusable state the list
				// was given in findViewById().
				if (isFlag4) {
					listview.setVisibility(View.GONE);
					listview.setFocusable(false);
					isFlag4 = false;
					buttn_4.setImageResource(R.drawable.jiantou2);
				} else {
					listview.setVisibility(View.VISIBLE);
					listview.setFocusable(true);
					isFlag4 = true;
					buttn_4.setImageResource(R.drawable.jiantou3);
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(LocalFoodDetialActivity.this,
						LocalRestaurantActivity.class);
				// arg2 is the tapped row's position, which matches datas because the adapter was
				// built from this same list; the restaurant id and name become the next screen's
				// extras.
				intent.putExtra("id", datas.get(arg2).getRestId());
				intent.putExtra("name", datas.get(arg2).getRestName());
				startActivity(intent);
			}
		});

	}

	/**
	 * onPreExecute opens a cancelable progress dialog and onPostExecute dismisses it and renders
	 * the response; both check the task type, so only GetLoaclDetialTask drives them.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetLoaclDetialTask) {
				dialog = ProgressDialog.show(
						LocalFoodDetialActivity.this,
						getResources().getString(R.string.get_data),
						getResources().getString(R.string.jiazaishing));
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetLoaclDetialTask) {
				// The task always returns OK, so a failed request shows up only as a null response
				// below.
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// A code other than "200" leaves the layout untouched and shows no message;
					// only a null response raises the network toast.
					if (response != null) {
						if (response.getCode().equals("200")) {
							// Null and empty text are handled alike: the section is hidden and its
							// flag cleared, so its arrow starts closed. Example: an empty story
							// hides allusion_layout and sets isFlag3 false, and a later tap on
							// layout3 shows it again.
							if (response.getExtraData().getCaiDescribe() != null) {
								if (!response.getExtraData().getCaiDescribe()
										.equals(""))
									famous_text.setText(response.getExtraData()
											.getCaiDescribe());
								else {
									famous_text.setVisibility(View.GONE);
									buttn_1.setImageResource(R.drawable.jiantou2);
									isFlag1 = false;
								}
							} else {
								famous_text.setVisibility(View.GONE);
								buttn_1.setImageResource(R.drawable.jiantou2);
								isFlag1 = false;

							}

							if (response.getExtraData().getSpecialdish() != null) {
								if (!response.getExtraData().getSpecialdish()
										.equals(""))
									special_text.setText(response
											.getExtraData().getSpecialdish());
								else {
									special_text.setVisibility(View.GONE);
									buttn_2.setImageResource(R.drawable.jiantou2);
									isFlag2 = false;

								}
							} else {
								special_text.setVisibility(View.GONE);
								buttn_2.setImageResource(R.drawable.jiantou2);
								isFlag2 = false;

							}

							// The photo URL is the fixed prefix plus the photo name; clear()
							// rebuilds this same string as its cache key, so the two must change
							// together.
							mImageWorker.loadImage(
									"http://file.foodsite.example/uploads/famousdish/290X290/"
											+ response.getExtraData()
													.getCaiPhoto(), piv_img);

							if (response.getExtraData().getCaiStory() != null) {
								if (!response.getExtraData().getCaiStory()
										.equals(""))
									allusion_text.setText(response
											.getExtraData().getCaiStory());
								else {
									allusion_layout.setVisibility(View.GONE);
									buttn_3.setImageResource(R.drawable.jiantou2);
									isFlag3 = false;
								}
							} else {
								allusion_layout.setVisibility(View.GONE);
								buttn_3.setImageResource(R.drawable.jiantou2);
								isFlag3 = false;
							}
							datas = response.getExtraData().getMerchantInfo();
							if (datas != null) {
								if (!datas.isEmpty()) {
									adapter = new LoaclDetialAdapter(
											LocalFoodDetialActivity.this, datas);
									listview.setAdapter(adapter);
									// Runs after setAdapter, once the rows it works from exist.
									ListviewUtility
											.setHistoryListViewHeightBasedOnChildren(listview);

								} else {
									listview.setVisibility(View.GONE);
									buttn_4.setImageResource(R.drawable.jiantou2);
									isFlag4 = false;
								}
							} else {
								listview.setVisibility(View.GONE);
								buttn_4.setImageResource(R.drawable.jiantou2);
								isFlag4 = false;
							}

						}
					} else {
						Toast.makeText(
								LocalFoodDetialActivity.this,
								getResources().getString(
										R.string.check_network), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private ListView listview;

	/**
	 * Runs the detail request for the intent's id and stores the result in response rather than
	 * returning it; it returns TaskResult.OK whatever the outcome.
	 */
	private class GetLoaclDetialTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LocalFoodDetialActivity.this,
					"http://www.foodsite.example/?");
			response = api.getDetail(id);
			return TaskResult.OK;
		}

	}

	/**
	 * 初始化ImageLoader
	 */

	private ImageResizer mImageWorker;

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaillocal_res");
		// The memory cache gets a sixteenth of the memory class, in bytes: with 64, 1024 * 1024 *
		// 64 / 16 = 4,194,304 (4 MB). Multiplying first keeps small classes from rounding away;
		// for class 8, 8 / 16 would be 0, while the product first gives 524,288.
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(LocalFoodDetialActivity.this) / 16;

		imageCache2 = new ImageCache(this, cacheParams);
		// Images are decoded to dimen_200 in both directions and show no_data_bg until they load.
		mImageWorker = new ImageFetcher(this,
				(int) getResources().getDimension(R.dimen.dimen_200),
				(int) getResources().getDimension(R.dimen.dimen_200));
		mImageWorker.setLoadingImage(R.drawable.no_data_bg);
		mImageWorker.setImageCache(imageCache2);
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the base class tears the activity down.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// The chain stops at the first null, so a missing response, extra data or photo name skips
		// the photo entry.
		if (response != null && response.getExtraData() != null
				&& response.getExtraData().getCaiPhoto() != null) {

			Bitmap b = imageCache2.getBitmapFromMemCache("http://file.foodsite.example/uploads/famousdish/290X290/"
					+ response.getExtraData().getCaiPhoto());
			if (b != null) {
				// The bitmap is recycled first and its entry removed next, so the cache does not
				// hand out a recycled bitmap.
				b.recycle();
				imageCache2.remove("http://file.foodsite.example/uploads/famousdish/290X290/"
						+ response.getExtraData().getCaiPhoto());
			}
		}
		// Empties whatever entries remain besides the photo, then drops the cache reference.
		imageCache2.clearCaches();
		imageCache2 = null;
		// The restaurant rows were cached through the adapter's own cache, keyed by
		// CommonUrl.merchant plus each row's photo name. Those keys are rebuilt here, and each
		// bitmap still in memory is recycled and removed.
		if (datas != null && datas.size() > 0) {
			ImageCache imageCache;
			imageCache = adapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache(CommonUrl.merchant
								+ datas.get(i).getCaiPhoto());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove(CommonUrl.merchant
							+ datas.get(i).getCaiPhoto());
				}
			}
			imageCache.clearCaches();
		}
		// Asks for a collection after the recycles above.
		System.gc();
	}
}
