/*
 * Shows one merchant's details. onCreate reads the MerchantId extra, binds the views and click
 * handlers, builds an image loader, then runs GetMerchantTask, whose background call stores its
 * result in the response field. When the task ends, the shared listener fills the views from
 * response, builds the two-row address and phone list, and loads the merchant's large image. The
 * follow button runs GuanZhuTask, which stores its result in baseResponse; the same listener then
 * marks the button as followed and raises the shown fan count. The other rows open fan, album,
 * review and privilege screens, and onDestroy frees the cached image.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.MerchantInfoResponse;
import com.melvovik.helper.CornerListView;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.NetworkControl;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.StringAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详细类
 */

public class MerchantDetialActivity extends YoumengBaseActivity {
	private Button guanzhu_btn;
	private TextView title_merchant_name, dish_type, per_mon, fens_num,
			photos_album, content_text, begin_time, end_time, address_text,
			phone_text, commit_num;

	private LinearLayout fans_layout, album_layout;

	private RelativeLayout commit_layout, privilege_layout;

	private List<MenuItem> pItems;
	private CornerListView plistview;
	private StringAdapter adapter;
	/**
	 * Written on the background thread by GetMerchantTask and read on the UI thread by
	 * onPostExecute, initListViewData, the follow handler and clear(); it stays null until the
	 * first fetch returns.
	 */
	private MerchantInfoResponse response;
	private Bundle bundle;
	private GetMerchantTask getMerchantTask;
	private BaseResponse baseResponse;
	private GuanZhuTask guanZhuTask;
	/**
	 * Set once in onCreate, then passed to both API calls and put as the "MerchantId" extra for
	 * the review, fan and album screens.
	 */
	private String MerchantId = null;
	private Display display;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	Context mContext;

	private ImageView merchant_big_img;// 大图片显示

	private TaskListener listener = new TaskListener() {
		// Both tasks share one dialog field, so a task started later replaces the reference, and
		// onPostExecute dismisses whichever dialog was shown last.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Each task type gets its own cancelable progress dialog. Cancelling it hides the
			// dialog but does not stop the task.
			if (task instanceof GetMerchantTask) {
				dialog = ProgressDialog.show(MerchantDetialActivity.this,
						"正在获取信息", "请等候");
				dialog.setCancelable(true);
			}
			if (task instanceof GuanZhuTask) {
				dialog = ProgressDialog.show(MerchantDetialActivity.this,
						"正在处理加关注", "请等候");
				dialog.setCancelable(true);
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetMerchantTask) {
				// For the merchant task, the dialog is dismissed before the result is checked, so
				// it closes whatever the outcome.
				dialog.dismiss();
				if (result == TaskResult.OK) {
					// A null response is reported as a network problem. A non-200 code shows the
					// server's message instead.
					if (response != null) {
						if (response.getCode().equals("200")) {
							if (response.getExtraData() != null) {
								if (!response.getExtraData().equals("")) {
									title_merchant_name.setText(response
											.getExtraData().getMerchantName());
									dish_type.setText(response.getExtraData()
											.getMerchantCategoryName());
									per_mon.setText(response.getExtraData()
											.getPerCapita());
									// A missing fan, album or review count is shown as "0" rather
									// than left blank.
									if (response.getExtraData().getFanNum() == null) {
										fens_num.setText("0");
									} else {
										fens_num.setText(response
												.getExtraData().getFanNum());
									}

									if (response.getExtraData().getAlbumNum() == null) {
										photos_album.setText("0");
									} else {
										photos_album.setText(response
												.getExtraData().getAlbumNum());
									}
									content_text.setText(response
											.getExtraData().getCouponInfo());
									// Start and end times go through Util.strToYear_day only when
									// non-empty; otherwise the layout's default text stays.
									if (response.getExtraData().getStartTime() != null
											&& !response.getExtraData()
													.getStartTime().equals("")) {
										begin_time.setText(Util
												.strToYear_day(response
														.getExtraData()
														.getStartTime()));
									}

									if (response.getExtraData().getEndTime() != null
											&& !response.getExtraData()
													.getEndTime().equals("")) {
										end_time.setText(Util
												.strToYear_day(response
														.getExtraData()
														.getEndTime()));
									}

									// The constant is compared first, so a null isFan value leaves
									// the button in its unfollowed state.
									if ("1".equals(response.getExtraData().getIsFan())) {
										guanzhu_btn.setText("已关注");
										guanzhu_btn
												.setBackgroundResource(R.drawable.isfocus_merchant_bg);
									}

									// initListViewData reads the address and phone from the same
									// response, so it must run only after the checks above have
									// passed.
									initListViewData();
									if (response.getExtraData().getReviewNum() == null) {
										commit_num.setText("0");
									} else {
										commit_num.setText(response
												.getExtraData().getReviewNum());
									}

									// The cache key is CommonUrl.merchant plus the thumb name.
									// clear() rebuilds the same string to find this bitmap again.
									mImageWorker
											.loadImage(
													CommonUrl.merchant
															+ response
																	.getExtraData()
																	.getThumb(),
													merchant_big_img);

								} else {
									Toast.makeText(MerchantDetialActivity.this,
											"没有此商家！", Toast.LENGTH_SHORT)
											.show();
								}

							} else {
								Toast.makeText(MerchantDetialActivity.this,
										"没有此商家！", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(MerchantDetialActivity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast.makeText(MerchantDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();

					}

				}
			}
			if (task instanceof GuanZhuTask) {
				// Here the dialog is dismissed only on OK. GuanZhuTask always returns OK, so the
				// branch is always taken.
				if (result == com.melvovik.task_library.TaskResult.OK) {
					dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							Toast.makeText(MerchantDetialActivity.this,
									baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
							guanzhu_btn.setText("已关注");
							guanzhu_btn
									.setBackgroundResource(R.drawable.isfocus_merchant_bg);
							// Raises the displayed fan count by one from the fetched value, for
							// example "12" becomes 13. An empty or missing count shows "1". A
							// non-empty count must be a plain integer for parseInt.
							if (response != null && response.getExtraData() != null
									&& response.getExtraData().getFanNum() != null) {
								if (!response.getExtraData().getFanNum()
										.equals("")) {
									int a = Integer.parseInt(response
											.getExtraData().getFanNum()) + 1;
									fens_num.setText(a + "");
								} else {
									fens_num.setText("1");
								}
							} else {
								fens_num.setText("1");
							}

						} else {
							Toast.makeText(MerchantDetialActivity.this,
									baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MerchantDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}

				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.merchant_detial);
		// The activity must be started with an Intent that carries a "MerchantId" string extra;
		// without any extras, bundle is null here.
		bundle = this.getIntent().getExtras();
		mContext = this;
		MerchantId = bundle.getString("MerchantId");
		display = this.getWindowManager().getDefaultDisplay();// 获取屏幕信息
		NetworkControl.photoModel(mContext);
		// Views must be bound before setListener attaches handlers. initImageLoader must run
		// before the task starts, because onPostExecute uses mImageWorker.
		findViewById();

		setListener();
		initImageLoader();
		getMerchantTask = new GetMerchantTask();
		getMerchantTask.setListener(listener);
		getMerchantTask.execute();

	}

	private void findViewById() {
		merchant_big_img = (ImageView) findViewById(R.id.merchant_big_img);
		dish_type = (TextView) findViewById(R.id.dish_type);
		per_mon = (TextView) findViewById(R.id.per_mon);
		fens_num = (TextView) findViewById(R.id.fens_num);
		photos_album = (TextView) findViewById(R.id.photos_album);
		content_text = (TextView) findViewById(R.id.content_text);
		begin_time = (TextView) findViewById(R.id.begin_time);
		end_time = (TextView) findViewById(R.id.end_time);
		address_text = (TextView) findViewById(R.id.address_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
		commit_num = (TextView) findViewById(R.id.commit_num);
		title_merchant_name = (TextView) findViewById(R.id.title_merchant_name);

		privilege_layout = (RelativeLayout) findViewById(R.id.privilege_layout);
		commit_layout = (RelativeLayout) findViewById(R.id.commit_layout);
		fans_layout = (LinearLayout) findViewById(R.id.fans_layout);
		album_layout = (LinearLayout) findViewById(R.id.album_layout);

		guanzhu_btn = (Button) findViewById(R.id.guanzhu_btn);
		plistview = (CornerListView) findViewById(R.id.plistview);

	}

	private void setListener() {
		privilege_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login state is a boolean in the application's shared preferences, false by
				// default. When it is false, the user is sent to login instead.
				boolean isLogin = MelvoVikApplication.mPrefs.getBoolean("login",
						false);
				if (isLogin) {
					Intent intent = new Intent(MerchantDetialActivity.this,
							MerchantPrivilegeActivity.class);
					startActivity(intent);
				} else {
					Util.Login(MerchantDetialActivity.this);
				}
			}
		});

		commit_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetialActivity.this,
						MerchantCommitActivity.class);
				intent.putExtra("MerchantId", MerchantId);
				startActivity(intent);
			}
		});
		fans_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetialActivity.this,
						MerchantFansActicity.class);
				intent.putExtra("MerchantId", MerchantId);
				startActivity(intent);
			}
		});
		album_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetialActivity.this,
						MerchantAlbumActivity.class);
				intent.putExtra("MerchantId", MerchantId);
				startActivity(intent);
			}
		});
		guanzhu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = MelvoVikApplication.mPrefs.getBoolean("login",
						false);
				if (isLogin) {
					guanZhuTask = new GuanZhuTask();
					guanZhuTask.setListener(listener);
					guanZhuTask.execute();
				} else {
					Util.Login(MerchantDetialActivity.this);
				}
			}
		});
	}

	private void initListViewData() {

		// The label array gives the row captions. content holds the row values by position: index
		// 0 is the address and index 1 is the telephone.
		String[] morelist = getResources().getStringArray(R.array.p_list);
		content = new String[2];
		content[0] = response.getExtraData().getAddress();
		content[1] = response.getExtraData().getTelphone();

		pItems = new ArrayList<MenuItem>();
		// The loop runs over the label array, but content has only two slots, so p_list must have
		// no more than two entries.
		for (int i = 0; i < morelist.length; i++) {

			MenuItem moreitem = new MenuItem();
			moreitem.setToptext(morelist[i]);
			moreitem.setText(content[i]);
			pItems.add(moreitem);
		}
		adapter = new StringAdapter(this, pItems);
		plistview.setAdapter(adapter);
		plistview.setOnItemClickListener(plistener);

		// 设置高度
		ListviewUtility
				.setHistoryListViewHeightBasedOnChildren(plistview);
	}

	/**
	 * Filled by initListViewData and read by the item click listener, so a tap can only find a
	 * number after the merchant data has loaded.
	 */
	String content[];

	private AdapterView.OnItemClickListener plistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// the second row holds the phone number
			if (arg2 == 1) {
				// Only row 1, the telephone, reacts to a tap, and only when a non-empty number
				// came back from the server.
				if (content[1] != null && content[1].length() != 0) {
					String telNumber = content[1];
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call, so no call permission is needed.
					Uri uri = Uri.parse("tel:" + telNumber);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
			}
		}

	};

	private class GetMerchantTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(MerchantDetialActivity.this,
					"http://www.merchant-portal.example/?");
			// The result is stored without checks and OK is always returned. onPostExecute decides
			// between success, server error and a null response.
			response = api.getMerchantInfo(MerchantId);

			return TaskResult.OK;
		}

	}

	private class GuanZhuTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(MerchantDetialActivity.this,
					"http://www.merchant-portal.example/?");
			// As with the merchant fetch, the follow result is handed to the listener through a
			// field rather than through the TaskResult.
			baseResponse = api.guanzhu(MerchantId);

			return TaskResult.OK;
		}

	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmerchant_det");
		// The memory cache is set to a third of the app's memory class in bytes. For example, a
		// memory class of 48 gives 1024*1024*48/3 = 16,777,216.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
		// The fetcher is sized to the screen width for both dimensions, so the large image is
		// decoded for a square as wide as the display.
		mImageWorker = new ImageFetcher(this, display.getWidth(),
				display.getWidth());
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(this, cacheParams);
		mImageWorker.setImageCache(imageCache);

	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Cleanup happens only when a successful response with a thumb exists. The cache lookup
		// uses the same key that loadImage was given.
		if (response != null && response.getCode().equals("200")
				&& response.getExtraData() != null
				&& response.getExtraData().getThumb() != null) {
			if (!response.getExtraData().getThumb().equals("")) {
				Bitmap b = imageCache.getBitmapFromMemCache(CommonUrl.merchant
						+ response.getExtraData().getThumb());
				if (b != null) {
					b.recycle();
					imageCache.remove(CommonUrl.merchant
							+ response.getExtraData().getThumb());
				}

				// The caches are cleared and the reference dropped only inside the non-empty-thumb
				// branch; otherwise imageCache stays set.
				imageCache.clearCaches();
				imageCache = null;

			}

			System.gc();
		}
	}

}
