/*
 * Shows one taste-scenery travel entry: it loads the entry's details and pictures from the server
 * and lists the pictures, and lets the user like, comment on, share or delete the entry, or switch
 * to another place. Server work runs in four GenericTask subclasses. Each stores its reply in an
 * activity field and always returns OK, and one shared listener branches on the task type in
 * onPostExecute and reads that field on the UI thread. onCreate starts the detail load and the
 * code fetch. The detail result fills data, templatePic and placeDate, which the picture list, the
 * place popup and the picture screen then read. onDestroy releases cached bitmaps and nulls
 * listview so that a late detail result is ignored.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.TasteSceneryTravelDetailData;
import com.melvovik.data.TasteSceneryTravelDetailExtraData;
import com.melvovik.data.TasteSceneryTravelDetailPicData;
import com.melvovik.data.TasteSceneryTravelDetailResponse;
import com.melvovik.helper.RTPullHeaderListView;
import com.melvovik.helper.RTPullHeaderListView.OnRefreshListener;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TasteGalleryAdapter;
import com.melvovik.ui.adapter.TastesDetailListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TasteSceneryDetialActivity extends YoumengBaseActivity {
	/**
	 * Closes this screen. The single View parameter matches the signature Android needs for click
	 * handlers named in layout XML.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	public final String TAG = TasteSceneryDetialActivity.class.getSimpleName();
	/**
	 * Id of the entry shown. The background tasks send it to the server, and choosing a place in
	 * the popup replaces it before a reload.
	 */
	private String TasteSceneryId;
	private TextView taste_favour, taste_commit, taste_write, taste_delete;
	private RelativeLayout taste_favour_layout, taste_commit_layout,
			taste_share_layout;
	/**
	 * Replies from the like and delete tasks, written on the background thread and read in
	 * onPostExecute.
	 */
	private BaseResponse baseResponse, deleteResponse;
	private TasteSceneryTravelDetailResponse detialResponse;
	/**
	 * The last successful detail payload. It stays null until the first code-200 reply, and
	 * clear() does nothing while it is null.
	 */
	private TasteSceneryTravelDetailExtraData data = null;
	private Context mContext;
	private RTPullHeaderListView listview;
	TastesDetailListAdapter adapter;
	/**
	 * Backing list of the picture adapter. It is refilled in place on each load so the adapter
	 * keeps the same list object.
	 */
	private List<TasteSceneryTravelDetailPicData> templatePic = new ArrayList<TasteSceneryTravelDetailPicData>();
	private List<TasteSceneryTravelDetailData> placeDate = new ArrayList<TasteSceneryTravelDetailData>();
	/**
	 * Place-to-number map filled by getIndexs. It is never cleared, so numbers persist across
	 * reloads.
	 */
	private HashMap<String, Integer> indexs = new HashMap<String, Integer>();
	private LinearLayout layout1;
	private LinearLayout layout2;
	/**
	 * Chosen from the intent extras: 1 shows bottom_layout2, and any other value shows
	 * bottom_layout1.
	 */
	private int flag = 1;
	/**
	 * Set from GetCodeTask's reply on code 200 and used in the share link. It stays null until
	 * then.
	 */
	private String formnumber;
	private GetCodeResponse getCodeResponse;
	private Display display;
	private ImageCache imageCache = null;
	private Bundle bundle;
	PopupWindow popupWindow;
	private String mType, mNunber;
	/**
	 * Image value from the intent extras, passed to the share helper as the picture argument.
	 */
	private String shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tastescenerydetail);
		bundle = getIntent().getExtras();
		TasteSceneryId = bundle.getString("TasteSceneryId");
		// getInt returns 0 when the extra is absent, which selects the bottom_layout1 branch
		// below.
		flag = bundle.getInt("flag");
		mContext = getApplicationContext();
		display = getWindowManager().getDefaultDisplay();
		mType = "ACTION_TASTE_SHARE";
		shareUrl = bundle.getString("img");

		// Must run after display and mContext are set above, because the image fetchers use both.
		initImageLoader();

		layout1 = (LinearLayout) findViewById(R.id.bottom_layout1);
		layout2 = (LinearLayout) findViewById(R.id.bottom_layout2);
		if (flag == 1) {
			layout2.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
		} else {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
		}

		taste_favour = (TextView) this.findViewById(R.id.taste_favour);
		taste_commit = (TextView) this.findViewById(R.id.taste_commit);
		taste_write = (TextView) this.findViewById(R.id.taste_write);
		taste_delete = (TextView) this.findViewById(R.id.taste_delete);
		taste_favour_layout = (RelativeLayout) this
				.findViewById(R.id.taste_favour_layout);

		taste_favour_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Liking needs a logged-in user, according to the "login" preference. Otherwise
				// the login flow opens instead.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// A tap while an earlier like request is still RUNNING is ignored, so one tap
					// sends at most one request at a time.
					if (tasteSceneryCommentTask == null
							|| tasteSceneryCommentTask.getStatus() != Status.RUNNING) {
						tasteSceneryCommentTask = new TasteSceneryCommentTask();
						tasteSceneryCommentTask.setListener(listener);
						tasteSceneryCommentTask.execute();
						// The pressed heart is shown at once, before the server answers. The count
						// itself only changes in onPostExecute on code 200.
						taste_favour.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.xin_press, 0, 0, 0);
					}
				} else {
					Util.Login(TasteSceneryDetialActivity.this);
				}
			}
		});

		taste_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// As with liking, a new delete request starts only when none is running.
				if (removeTask == null
						|| removeTask.getStatus() != Status.RUNNING) {
					removeTask = new TasteSceneryRemoveTask();
					removeTask.setListener(listener);
					removeTask.execute();
				}
			}
		});

		taste_write.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			}
		});

		taste_commit_layout = (RelativeLayout) this
				.findViewById(R.id.taste_commit_layout);
		taste_commit_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent taste_commit = new Intent(TasteSceneryDetialActivity.this,
						TasteCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TasteSceneryId", TasteSceneryId);
				taste_commit.putExtras(bundle);
				// Request code 10202 is shared with the picture screen. onActivityResult reloads
				// the detail when either returns 22222.
				startActivityForResult(taste_commit, 10202);
			}
		});

		taste_share_layout = (RelativeLayout) this
				.findViewById(R.id.taste_share_layout);
		taste_share_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry link combines the id with formnumber. It is then URL-encoded so that
				// it can be carried as the url parameter of the second link.
				String url = "http://im.sample.example/controllers/tasteScenery/travelDetail.php?id="
						+ TasteSceneryId + "&formnumber=" + formnumber;
				url = URLEncoder.encode(url);

				String ur = "http://im.sample.example/index.php?app=helplove&url="
						+ url;
				String mText = "味觉风景里，有好吃好玩的地方，快来看看吧！" + ur;

				SSlShareUtil shareUtil = new SSlShareUtil(
						TasteSceneryDetialActivity.this);
				// The share helper receives the encoded entry link, not the wrapping link. The
				// wrapping link appears only inside the share text.
				shareUtil.btnShare(taste_share_layout, mText, shareUrl, url,
						mNunber, mType);
			}
		});

		listview = (RTPullHeaderListView) this
				.findViewById(R.id.tastescenery_detail_listview);
		listview.setFocusable(false);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(TasteSceneryDetialActivity.this,
						TasteSceneryDetialPicActivity.class);
				bundle.putSerializable("data", data);
				// List positions are offset by one from templatePic: position 1 maps to
				// templatePic index 0. The picture screen gets the whole payload plus the id of
				// the tapped picture, added to the bundle from the launching intent.
				bundle.putString("index", templatePic.get(arg2 - 1).getId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 10202);
			}
		});

		adapter = new TastesDetailListAdapter(this, templatePic,
				display.getWidth());
		listview.setAdapter(adapter);
		// Pulling the list opens the place-selection popup instead of reloading the list.
		listview.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				selectPlace(listview);
			}
		});

		TasteSceneryDetailTask mTastesDetailTask = new TasteSceneryDetailTask();
		mTastesDetailTask.setListener(listener);
		mTastesDetailTask.execute();

		// Runs alongside the detail load. Sharing before it finishes leaves formnumber null in the
		// link.
		GetCodeTask getCodeTask = new GetCodeTask();
		getCodeTask.setListener(listener);
		getCodeTask.execute();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailtaste3");
		// The memory cache gets one twenty-fourth of the maximum heap: a 96 MB heap gives a 4 MB
		// cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 24;
		imageCache = new ImageCache(mContext, cacheParams);

		// Two fetchers share one cache. This one decodes to 150x150, and the next one decodes to a
		// square as wide as the screen.
		mImageWorker = new ImageFetcher(mContext, 150, 150);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new ImageFetcher(mContext, display.getWidth(),
				display.getWidth());
		mImageWorker1.setLoadingImage(R.drawable.back_01); // 图片加载中显示此图片
		mImageWorker1.setImageCache(imageCache);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;

	/**
	 * Gives each distinct place a 1-based number in order of first appearance and stores it on
	 * every picture of that place; every picture also gets flag true. Example: places A, A, B, A,
	 * C get indexflags 1, 1, 2, 1, 3. An empty templatePic is left as it is. indexs is never
	 * cleared here, so a place seen in an earlier load keeps its old
	 * number.
	 */
	private void getIndexs() {
		if (templatePic.isEmpty()) {
			return;
		}
		int index = 1;
		indexs.put(templatePic.get(0).getPlace(), index);
		templatePic.get(0).setFlag(true);
		templatePic.get(0).setIndexflag(index);
		for (int i = 0; i < templatePic.size() - 1; i++) {
			templatePic.get(i + 1).setFlag(true);
			if (!templatePic.get(i).getPlace()
					.equals(templatePic.get(i + 1).getPlace())) {
				templatePic.get(i + 1).setFlag(true);
				if (indexs.get(templatePic.get(i + 1).getPlace()) == null) {
					index++;
					indexs.put(templatePic.get(i + 1).getPlace(), index);

					templatePic.get(i + 1).setIndexflag(
							indexs.get(templatePic.get(i + 1).getPlace()));
				} else {
					templatePic.get(i + 1).setIndexflag(
							indexs.get(templatePic.get(i + 1).getPlace()));
				}
			} else {
				templatePic.get(i + 1).setIndexflag(
						indexs.get(templatePic.get(i + 1).getPlace()));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10202 && resultCode == 22222) {
			TasteSceneryDetailTask mTastesDetailTask = new TasteSceneryDetailTask();
			mTastesDetailTask.setListener(listener);
			mTastesDetailTask.execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * One listener serves all four tasks. The branches below use instanceof to choose what to do
	 * with the field that task filled.
	 */
	private TaskListener listener = new TaskListener() {

		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask mTask, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask mTask) {
			// Only the detail load shows a progress dialog. The dialog can be cancelled by the
			// user.
			if (mTask instanceof TasteSceneryDetailTask) {
				dialog = ProgressDialog.show(TasteSceneryDetialActivity.this,
						"正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask mTask, TaskResult result) {
			if (mTask instanceof GetCodeTask) {
				if (result == TaskResult.OK) {
					if (getCodeResponse != null) {
						// A code other than "200" leaves formnumber unchanged and shows no
						// message.
						if (getCodeResponse.getCode().equals("200")) {
							formnumber = getCodeResponse.getExtraData();
						}
					} else {
						Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			if (mTask instanceof TasteSceneryDetailTask) {
				if (result == TaskResult.OK) {
					// The dialog is dismissed before the listview check, so it also closes when
					// the activity was already destroyed.
					dialog.dismiss();
					// clear() sets listview to null in onDestroy. A detail reply that arrives
					// later is then dropped here.
					if (listview == null) {
						return;
					}
					if (detialResponse != null) {
						if (detialResponse.getCode().equals("200")) {
							data = detialResponse.getExtraData();
							mNunber = data.getMemberId();
							listview.setData(data, mImageWorker, mImageWorker1,
									display);
							taste_favour.setText(data.getZanCount());
							taste_commit.setText(data.getReviewsCount());
							// The pictures are replaced, numbered by place through getIndexs and
							// only then shown, so each row already has its place number when the
							// adapter redraws.
							templatePic.clear();
							templatePic.addAll(data.getTemplatePic());
							getIndexs();
							adapter.notifyDataSetChanged();
							// placeDate feeds the place popup. Opening the popup before a load
							// succeeds shows an empty list.
							placeDate.clear();
							placeDate.addAll(data.getPlaceDate());
							// Only a reply with isZan equal to "1" switches to the pressed heart.
							if (data.getIsZan().equals("1")) {
								taste_favour
										.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.xin_press, 0, 0, 0);
							}
						} else {
							Toast.makeText(TasteSceneryDetialActivity.this,
									detialResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(TasteSceneryDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (mTask instanceof TasteSceneryCommentTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							Toast.makeText(TasteSceneryDetialActivity.this,
									baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();

							// The new count is the loaded count plus one, so "5" shows as "6". The
							// base is data, not the text on screen.
							taste_favour.setText(String.valueOf(Integer
									.valueOf(data.getZanCount()) + 1));
						} else {
							Toast.makeText(TasteSceneryDetialActivity.this,
									baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(TasteSceneryDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (mTask instanceof TasteSceneryRemoveTask) {
				if (result == TaskResult.OK) {
					if (deleteResponse != null) {
						Toast.makeText(TasteSceneryDetialActivity.this,
								deleteResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
						if (deleteResponse.getCode().equals("200")) {
							// Result 12012 tells the caller the entry was deleted. The screen
							// closes only on code 200, but the server message is shown in every
							// case.
							setResult(12012);
							finish();
						}
					} else {
						Toast.makeText(TasteSceneryDetialActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private TasteSceneryCommentTask tasteSceneryCommentTask;
	private TasteSceneryRemoveTask removeTask;

	/**
	 * Runs only when a detail payload was loaded. It recycles and removes cached bitmaps for each
	 * picture and for the portrait and cover, and clears both caches. It then nulls listview so
	 * that later task results stop at the check in onPostExecute.
	 */
	private void clear() {
		if (data != null) {
			if (templatePic != null) {
				ImageCache mImageCache = adapter.getImageChache();
				if (mImageCache != null) {
					for (int i = 0; i < templatePic.size(); i++) {
						Bitmap b = null;
						// The cache keys are the fixed upload path plus the image name, the same
						// URL the bitmap was cached under.
						if ("http://file.sample.example/uploads/tasteScenery/350X350/"
								+ templatePic.get(i).getImages() != null) {
							b = mImageCache
									.getBitmapFromMemCache("http://file.sample.example/uploads/tasteScenery/350X350/"
											+ templatePic.get(i).getImages());
						}
						if (b != null) {
							// The bitmap is recycled before it is taken out of the cache, and only
							// when it is still held in memory.
							b.recycle();

							mImageCache
									.remove("http://file.sample.example/uploads/tasteScenery/350X350/"
											+ templatePic.get(i).getImages());
						}
					}
				}
				mImageCache.clearCaches();
			}
			if ("http://file.sample.example/uploads/head/100X100/"
					+ data.getPortrait() != null) {
				Bitmap Portrait = imageCache
						.getBitmapFromMemCache("http://file.sample.example/uploads/head/100X100/"
								+ data.getPortrait());
				if (Portrait != null) {
					Portrait.recycle();

					imageCache
							.remove("http://file.sample.example/uploads/head/100X100/"
									+ data.getPortrait());
				}
			}

			if ("http://file.sample.example/uploads/tasteScenery/860X650/"
					+ data.getCoverPicture() != null) {
				Bitmap CoverPicture = imageCache
						.getBitmapFromMemCache("http://file.sample.example/uploads/tasteScenery/860X650/"
								+ data.getCoverPicture());
				if (CoverPicture != null) {
					CoverPicture.recycle();

					imageCache
							.remove("http://file.sample.example/uploads/tasteScenery/860X650/"
									+ data.getCoverPicture());
				}
			}
			listview = null;
			imageCache.clearCaches();
			// Only asks the runtime to collect garbage; the timing is up to the VM.
			System.gc();
		}
	}

	/**
	 * Builds a new popup each time it is called. Its height is the screen height minus 300 pixels,
	 * so a 1280-pixel screen gives 980.
	 */
	public void selectPlace(View v) {
		View view = LayoutInflater
				.from(TasteSceneryDetialActivity.this)
				.inflate(R.layout.taste_detail_place_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				display.getHeight() - 300);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Together with setFocusable and the background set above, a touch outside the popup can
		// close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		ListView listView = (ListView) view.findViewById(R.id.place_list);
		Button arraw_btn = (Button) view.findViewById(R.id.arraw_btn);
		TasteGalleryAdapter gAdapter = new TasteGalleryAdapter(mContext,
				placeDate);
		listView.setAdapter(gAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				popupWindow.dismiss();
				// The chosen place becomes the current entry, and a full detail load for it
				// follows.
				TasteSceneryId = placeDate.get(arg2).getTasteSceneryId();

				TasteSceneryDetailTask mTastesDetailTask = new TasteSceneryDetailTask();
				mTastesDetailTask.setListener(listener);
				mTastesDetailTask.execute();
			}
		});

		arraw_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private class TasteSceneryCommentTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Each task builds its own MelvovikApi from this activity and the base address, and
			// reads TasteSceneryId while running in the background.
			MelvovikApi mMelvovikApi = new MelvovikApi(
					TasteSceneryDetialActivity.this,
					"http://www.sample.example/?");
			baseResponse = mMelvovikApi.travelComment(TasteSceneryId);
			return TaskResult.OK;
		}
	}

	private class TasteSceneryDetailTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(
					TasteSceneryDetialActivity.this,
					"http://www.sample.example/?");
			detialResponse = mMelvovikApi.getTravalDetail(TasteSceneryId);
			return TaskResult.OK;
		}
	}

	private class TasteSceneryRemoveTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(
					TasteSceneryDetialActivity.this,
					"http://www.sample.example/?");
			deleteResponse = mMelvovikApi.travelRemove(TasteSceneryId);
			return TaskResult.OK;
		}
	}

	private class GetCodeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The code fetch passes the application context and a null base address.
			MelvovikApi mMelvovikApi = new MelvovikApi(mContext, null);
			getCodeResponse = mMelvovikApi.getCode();
			return TaskResult.OK;
		}
	}
}
