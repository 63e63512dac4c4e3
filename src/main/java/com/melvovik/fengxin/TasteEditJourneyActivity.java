/*
 * Edits one travel entry received as a serialized extra and shows its title, cover image and a
 * list of journey rows. Sub-screens for places, strategy, show pictures, title and row edits are
 * opened for a result, and onActivityResult merges each result into the entry and the list. A
 * cover image comes from the camera or gallery, goes through a 3:1 crop, and is saved to external
 * storage. Saving offers two paths: write the entry into three local tables, or publish it.
 * Publishing first uploads every image, filling shared fields and maps. The task listener then
 * turns the upload results into the post parameters and starts the publish task, and a successful
 * post deletes the local rows.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.data.TasteImageInfoTableData;
import com.melvovik.data.TasteJourneyTableData;
import com.melvovik.data.TastePublishImageInfo;
import com.melvovik.data.TastePublishJourneyData;
import com.melvovik.data.TastePublishTableData;
import com.melvovik.data.TasteTraveData;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.db.TasteImageInfoDao;
import com.melvovik.db.TasteJourneyDao;
import com.melvovik.db.TastePublishDao;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.json.JsonUtils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.JourneyListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TasteEditJourneyActivity extends YoumengBaseActivity {
	/**
	 * The entry being edited, read from the "TraveData" extra in onCreate. Sub-screen results are
	 * written back into it, and both save paths read only from it.
	 */
	private TasteTraveData traveData;
	private TextView journey_title, write_strategy, add_journey, show_pic,
			modify_titile;
	private ListView journey_listview;
	private JourneyListAdapter adapter;
	private Display display;
	private TextView photo_cover_btn;
	private ImageView photo_cover_img;
	private RelativeLayout tip_lay;
	private Button journey_save;
	/**
	 * Rows shown by the adapter, which is handed this same list, so changes here need only
	 * notifyDataSetChanged. The save button copies this list into traveData before any validation
	 * runs.
	 */
	private List<JourneyData> datas = new ArrayList<JourneyData>();
	/**
	 * Position of the row opened for editing, so the edited row returned for request 10052
	 * replaces the right element.
	 */
	private int journerIndex;

	// 本地数据库
	private TastePublishDao publishDao;

	private TasteJourneyDao journeyDao;

	private TasteImageInfoDao imageInfoDao;
	// 上传一下服务器

	private String template = "";

	/**
	 * Server src of the uploaded cover. It is reset to null in the listener and stays null when
	 * that upload failed.
	 */
	private String CoverPicture;

	/**
	 * JSON array built from journeyDatas after uploads finish, posted as one parameter.
	 */
	private String pictureList = "";

	/**
	 * Server srcs of the two show pictures, joined as "src1,src2".
	 */
	private String flowPicture;
	/**
	 * One publish row per journey, in journey order, filled by UploadPhotoTask and completed by
	 * the listener.
	 */
	List<TastePublishJourneyData> journeyDatas = new ArrayList<TastePublishJourneyData>();

	/**
	 * Per-picture publish info keyed by the journey index as a string ("0", "1", ...), in the same
	 * order the pictures were uploaded.
	 */
	HashMap<String, List<TastePublishImageInfo>> hashMap = new HashMap<String, List<TastePublishImageInfo>>();

	/**
	 * Upload responses under the same keys and order as hashMap, so element j of one list belongs
	 * to element j of the other.
	 */
	HashMap<String, List<UploadifyResponse>> hashMapRespone = new HashMap<String, List<UploadifyResponse>>();

	// 图片上传--
	private UploadifyResponse uploadcoverResponse;
	/**
	 * Upload results for the first and second comma-separated show picture paths.
	 */
	private UploadifyResponse uploadFlow1Response;
	private UploadifyResponse uploadFlow2Response;
	/**
	 * Result of the publish post, read by the listener once JourneyPublishTask completes.
	 */
	private BaseResponse response;
	private PopupWindow popupWindow;

	/**
	 * Cover bitmap currently shown; recycled in onDestroy.
	 */
	private Bitmap coverBitmap;

	private PopupWindow publishPop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taste_edit_journey);
		publishDao = new TastePublishDao(this);
		journeyDao = new TasteJourneyDao(this);
		imageInfoDao = new TasteImageInfoDao(this);
		display = getWindowManager().getDefaultDisplay();
		// The "TraveData" extra must be present, because every later step in onCreate dereferences
		// traveData.
		traveData = (TasteTraveData) getIntent().getExtras().getSerializable(
				"TraveData");
		journey_title = (TextView) findViewById(R.id.journey_title);
		journey_title.setText(traveData.getTitle());
		add_journey = (TextView) findViewById(R.id.add_journey);
		write_strategy = (TextView) findViewById(R.id.write_strategy);
		show_pic = (TextView) findViewById(R.id.show_pic);
		modify_titile = (TextView) findViewById(R.id.modify_titile);
		journey_listview = (ListView) findViewById(R.id.journey_listview);
		photo_cover_btn = (TextView) findViewById(R.id.photo_cover_btn);
		photo_cover_img = (ImageView) findViewById(R.id.photo_cover_img);
		tip_lay = (RelativeLayout) findViewById(R.id.tip_lay);
		journey_save = (Button) findViewById(R.id.journey_save);
		if (traveData.getCoverPicture() != null) {
			// The cover is a local file path here, decoded straight from disk.
			coverBitmap = BitmapFactory.decodeFile(traveData.getCoverPicture());
			photo_cover_img.setImageBitmap(coverBitmap);
		}
		if (traveData.getPictureList() != null) {
			datas.addAll(traveData.getPictureList());
			// The hint layout is hidden only when the entry already has at least one journey row.
			if (datas.size() > 0) {
				tip_lay.setVisibility(View.GONE);
			}
		}

		adapter = new JourneyListAdapter(TasteEditJourneyActivity.this, datas);
		journey_listview.setAdapter(adapter);
		add_journey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasteEditJourneyActivity.this,
						TasteSelectPlaceActivity.class);
				intent.putExtra("period", traveData.getPeriod());
				// Request 10007 is answered with result 10009 carrying "place" and "date", which
				// onActivityResult turns into a new row.
				startActivityForResult(intent, 10007);
				overridePendingTransition(R.anim.popshow_anim,
						R.anim.popalpha_anim);
			}
		});
		write_strategy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasteEditJourneyActivity.this,
						TasteEditStrategyActivity.class);
				intent.putExtra("strategy", traveData.getTourismStrategy());
				// Request 10012 with result 11100 returns the edited "strategy" text.
				startActivityForResult(intent, 10012);
				overridePendingTransition(R.anim.popshow_anim,
						R.anim.popalpha_anim);
			}
		});
		show_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasteEditJourneyActivity.this,
						TasteEditShowPicActivity.class);
				intent.putExtra("FlowPicture", traveData.getFlowPicture());
				// Request 10110 with result 11110 returns the new "FlowPicture" value.
				startActivityForResult(intent, 10110);
				overridePendingTransition(R.anim.popshow_anim,
						R.anim.popalpha_anim);
			}
		});
		photo_cover_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnUploadPicture(photo_cover_btn);
			}
		});
		modify_titile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasteEditJourneyActivity.this,
						TasteAddJourneyActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("title", traveData.getTitle());
				intent.putExtra("sort", traveData.getSort());
				intent.putExtra("period", traveData.getPeriod());
				// Request 12222 with result 12220 returns title, sort and period, all three
				// written back to traveData.
				startActivityForResult(intent, 12222);
				overridePendingTransition(R.anim.popshow_anim,
						R.anim.popalpha_anim);
			}
		});
		journey_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before launching, because the result arrives later in onActivityResult
				// without a position.
				journerIndex = position;
				Intent intent = new Intent(TasteEditJourneyActivity.this,
						TasteModifyJourneyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("period", traveData.getPeriod());
				bundle.putSerializable("journeyData", datas.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 10052);
				overridePendingTransition(R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		journey_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publish validation and both tasks read traveData.getPictureList(), so the
				// current rows must be attached before btnPublish runs.
				traveData.setPictureList(datas);
				btnPublish(journey_save);
			}
		});
	}

	public void btnClickReturnBeforeActivity(View v) {
		finish();
		overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
				R.anim.avtivity_jumpout_back_anim);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes with the return animation and reports the key as not handled. Other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	// 图片
	private String imagePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 2 (camera) and 1 (gallery) both lead to the crop screen, and request 3 (crop)
		// delivers the final bitmap. All three need RESULT_OK.
		if ((2 == requestCode) && (resultCode == RESULT_OK)) {
			if (imagePath != null) {
				File temp = new File(imagePath);
				startPhotoZoom(Uri.fromFile(temp)); // 从文件中创建uri
			}
		} else if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if (3 == requestCode && resultCode == RESULT_OK) {
			if (data != null) {
				setPicToView(data);
			}
		} else if ((requestCode == 10007 && resultCode == 10009)
				|| (requestCode == 10007 && resultCode == 10009)) {
			Bundle bundle = data.getExtras();
			String place = bundle.getString("place");
			String date = bundle.getString("date");
			tip_lay.setVisibility(View.GONE);
			JourneyData journeyData = new JourneyData();
			// New ids come from the current millis, e.g. millis 123 gives id "123jourid" and photo
			// id "photoId123".
			journeyData.setId(System.currentTimeMillis() + "jourid");
			journeyData.setDate(date);
			journeyData.setPlace(place);
			// The new row is tied to the entry through its journey id, which the local save later
			// stores with each row.
			journeyData.setJourneyId(traveData.getJourneyid());
			journeyData.setPhotoId("photoId" + System.currentTimeMillis());
			datas.add(journeyData);
			adapter.notifyDataSetChanged();
		} else if (requestCode == 10012 && resultCode == 11100) {
			String strategy = data.getExtras().getString("strategy");
			traveData.setTourismStrategy(strategy);
		} else if (requestCode == 10052 && resultCode == 10032) {
			JourneyData journeyData = (JourneyData) data.getExtras()
					.getSerializable("journeyData");
			// Replaces the row in place, so its position in the list does not change.
			datas.set(journerIndex, journeyData);
			adapter.notifyDataSetChanged();
		} else if (requestCode == 10110 && resultCode == 11110) {
			String flowPictureValue = data.getExtras().getString("FlowPicture");
			traveData.setFlowPicture(flowPictureValue);
		} else if (requestCode == 12222 && resultCode == 12220) {
			Bundle bundle = data.getExtras();
			String title = bundle.getString("title");
			String sort = bundle.getString("sort");
			String period = bundle.getString("period");
			traveData.setTitle(title);
			traveData.setSort(sort);
			traveData.setPeriod(period);
			journey_title.setText(title);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a bottom popup offering camera or gallery, after making sure the image folder exists
	 * on external storage. Without an SD card only a toast appears.
	 */
	public void btnUploadPicture(View v) {
		if (Util.isSDCardReady()) {
			String fileDir = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			File file = new File(fileDir);
			if (!file.exists()) {
				// mkdir creates one level only, so the parent folder has to be made before the
				// images folder.
				file.mkdir();
			}
			String dir = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			file = new File(dir);
			if (!file.exists())
				file.mkdir();

			View layout = LayoutInflater.from(TasteEditJourneyActivity.this)
					.inflate(R.layout.capture_pop, null);
			popupWindow = new PopupWindow(layout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(layout);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) layout.findViewById(R.id.camera);
			Button garrely = (Button) layout.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A new timestamped file name per shot keeps each capture from overwriting an
					// earlier one.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
					// Devices without a camera get a toast instead of an intent no activity could
					// handle.
					boolean doesHaveCamera = getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA);
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 2);
					} else {
						Toast.makeText(
								TasteEditJourneyActivity.this,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});

			garrely.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 1);
				}
			});
		} else {
			Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Starts the crop screen with a 3:1 aspect ratio and output sized to the screen width. A
	 * 1080-wide display asks for 1080x360. With return-data set, the cropped bitmap comes back
	 * inline as extra "data" under request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", display.getWidth());
		intent.putExtra("outputY", display.getWidth() / 3);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Saves the bitmap returned by the crop to a new "cover"-prefixed file at quality 100. It then
	 * shows the bitmap decoded back from that file and records the path as the entry's cover.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			String imagePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/myfengxin/images/" + "cover" + System.currentTimeMillis() + ".jpg";
			Bitmap photo = extras.getParcelable("data");
			Util.writeToFile(imagePath, photo, 100);
			coverBitmap = BitmapFactory.decodeFile(imagePath);
			photo_cover_img.setImageBitmap(coverBitmap);
			traveData.setCoverPicture(imagePath);
		}
	}

	@Override
	protected void onDestroy() {
		if (coverBitmap != null) {
			// Recycled before clear() so the cover's memory is released along with the list's
			// cached thumbnails.
			coverBitmap.recycle();
		}
		clear();
		super.onDestroy();
	}

	/**
	 * 发表按钮
	 * 
	 * @param v
	 */
	public void btnPublish(View v) {
		// Shows a bottom popup with three buttons: publish online, save locally, or cancel.
		View layout = LayoutInflater.from(TasteEditJourneyActivity.this)
				.inflate(R.layout.taste_publish_pop, null);
		publishPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		publishPop.setContentView(layout);
		publishPop.setFocusable(true);
		publishPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.window_pop_bg_250));
		publishPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		publishPop.setOutsideTouchable(true);
		publishPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		Button taste_publish = (Button) layout.findViewById(R.id.taste_publish);
		Button taste_local = (Button) layout.findViewById(R.id.taste_local);
		Button taste_publish_cancle = (Button) layout
				.findViewById(R.id.taste_publish_cancle);
		taste_publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publishPop.dismiss();
				// Publishing is refused, with a toast, in this order: no cover, no show pictures,
				// no strategy, no journeys, or no pictures in the first journey. Only the first
				// journey's pictures are checked.
				if (traveData.getCoverPicture() == null
						|| traveData.getCoverPicture().equals("")) {
					Toast.makeText(TasteEditJourneyActivity.this, "封面不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (traveData.getFlowPicture() == null
							|| traveData.getFlowPicture().equals("")) {
						Toast.makeText(TasteEditJourneyActivity.this, "展示不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (traveData.getTourismStrategy() == null
								|| traveData.getTourismStrategy().equals("")) {
							Toast.makeText(TasteEditJourneyActivity.this,
									"攻略不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if ((traveData.getPictureList() == null || traveData
									.getPictureList().size() == 0)) {
								Toast.makeText(TasteEditJourneyActivity.this,
										"请添加行程", Toast.LENGTH_SHORT).show();
							} else {
								if (traveData.getPictureList().get(0)
										.getPictureList() == null
										|| traveData.getPictureList().get(0)
												.getPictureList().size() == 0) {
									Toast.makeText(TasteEditJourneyActivity.this, "请添加图片",
											Toast.LENGTH_SHORT).show();
								} else {
									if (traveData.getPictureList() != null
											&& traveData.getPictureList()
													.size() > 0) {
										// Every journey that has pictures must end up with a
										// cover. If none is marked, the first picture is flagged,
										// so the cover count used for template and getCover
										// includes it.
										for (int i = 0; i < traveData
												.getPictureList().size(); i++) {
											if (traveData.getPictureList()
													.get(i).getPictureList() != null) {
												int count = 0;
												for (int j = 0; j < traveData
														.getPictureList().get(i)
														.getPictureList()
														.size(); j++) {
													if (traveData
															.getPictureList()
															.get(i)
															.getPictureList()
															.get(j)
															.getCover_flag() == 1) {
														count++;
													}
												}
												if (count == 0 && traveData.getPictureList()
														.get(i).getPictureList().size() > 0) {
													traveData
															.getPictureList()
															.get(i)
															.getPictureList()
															.get(0)
															.setCover_flag(1);
												}
											}
										}
									}
									// Only uploads start here. The listener starts the publish
									// post once this task reports OK.
									UploadPhotoTask photoTask = new UploadPhotoTask();
									photoTask.setListener(listener);
									photoTask.execute();
								}
							}
						}
					}
				}
			}
		});
		taste_local.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publishPop.dismiss();
				// A new local save starts only when none is running, so a second tap cannot insert
				// the rows twice at once.
				if (insertLocalTask == null
						|| insertLocalTask.getStatus() != AsyncTask.Status.RUNNING) {
					insertLocalTask = new JourneyInsertLocalTask();
					insertLocalTask.setListener(listener);
					insertLocalTask.execute();
				}
			}
		});
		taste_publish_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publishPop.dismiss();
			}
		});
	}

	// 清除资源
	private void clear() {
		// For each row, only the bitmap cached under its first picture's path is recycled and
		// removed. Then the whole cache is cleared.
		if (datas != null && datas.size() > 0) {
			ImageCache imageChache = adapter.getImageChache();
			if (imageChache != null) {
				for (int i = 0; i < datas.size(); i++) {
					Bitmap bitmap = null;
					if (datas.get(i).getPictureList() != null
							&& datas.get(i).getPictureList().size() > 0
							&& datas.get(i).getPictureList().get(0)
									.getFilePath() != null) {
						bitmap = imageChache
								.getBitmapFromMemCache(datas.get(i)
										.getPictureList().get(0).getFilePath());
					}
					if (bitmap != null) {
						bitmap.recycle();
						imageChache.remove(datas.get(i).getPictureList().get(0)
								.getFilePath());
					}
				}
				imageChache.clearCaches();
				System.gc();
			}
		}

	}

	/**
	 * Kept so the local-save button can check whether a save is still running.
	 */
	private JourneyInsertLocalTask insertLocalTask;

	/**
	 * Copies the entry into the local tables: one publish row, one journey row per journey, and
	 * one image row per picture, each keeping the in-memory ids. It always reports OK, and the
	 * listener then closes the screen.
	 */
	private class JourneyInsertLocalTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TastePublishTableData publishTableData = new TastePublishTableData();
			publishTableData.setCoverPicture(traveData.getCoverPicture());
			publishTableData.setFlowPicture(traveData.getFlowPicture());
			publishTableData.setID(traveData.getId());
			publishTableData.setJourneyId(traveData.getJourneyid());
			publishTableData.setPeriod(traveData.getPeriod());
			publishTableData.setSort(traveData.getSort());
			publishTableData.setTitle(traveData.getTitle());
			publishTableData.setTourismStrategy(traveData.getTourismStrategy());
			publishTableData.setNickName(traveData.getNickName());
			publishTableData.setNumber(traveData.getNumber());
			publishDao.insertHistory(publishTableData);
			// This is the list attached from datas when the save button was pressed.
			List<JourneyData> journeyDatas = traveData.getPictureList();
			for (int i = 0; i < journeyDatas.size(); i++) {
				TasteJourneyTableData journeyTableData = new TasteJourneyTableData();
				journeyTableData.setDate(journeyDatas.get(i).getDate());
				journeyTableData.setJourneyId(journeyDatas.get(i).getJourneyId());
				journeyTableData.setPhotoId(journeyDatas.get(i).getPhotoId());
				journeyTableData.setPlace(journeyDatas.get(i).getPlace());
				journeyTableData.setId(journeyDatas.get(i).getId());
				journeyDao.insertTasteJourneyTableData(journeyTableData);
				List<ImageInfo> imageInfos = journeyDatas.get(i)
						.getPictureList();
				// Journeys without pictures still get their journey row; only the image inserts
				// are skipped.
				if (imageInfos != null && imageInfos.size() > 0) {
					for (int j = 0; j < imageInfos.size(); j++) {
						TasteImageInfoTableData imageInfoTableData = new TasteImageInfoTableData();
						imageInfoTableData.setCover_flag(imageInfos.get(j)
								.getCover_flag());
						imageInfoTableData.setDeleteFlag(imageInfos.get(j)
								.getDeleteFlag());
						imageInfoTableData.setDes(imageInfos.get(j).getDes());
						imageInfoTableData.setFileName(imageInfos.get(j)
								.getFileName());
						imageInfoTableData.setFilePath(imageInfos.get(j)
								.getFilePath());
						imageInfoTableData.setFlag(imageInfos.get(j).getFlag());
						imageInfoTableData.setImageOriginal(imageInfos.get(j)
								.getImageOriginal());
						imageInfoTableData.setPhotoId(imageInfos.get(j)
								.getPhotoId());
						imageInfoTableData.setSaveFlag(imageInfos.get(j)
								.getSaveFlag());
						imageInfoTableData.setId(imageInfos.get(j).getId());
						imageInfoTableData.setImageThumb(imageInfos.get(j)
								.getImageThumb());
						imageInfoDao.insertTasteJourneyTableData(imageInfoTableData);
					}
				}

			}

			return TaskResult.OK;
		}

	}

	/**
	 * Posts the entry using fields filled earlier: CoverPicture and the other fields from the
	 * listener, and template from UploadPhotoTask. It has to run after both.
	 */
	private class JourneyPublishTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(TasteEditJourneyActivity.this,
					"http://www.travel-site.example/member/registerJson");
			// Removes the trailing comma, e.g. "1,1," becomes "1,1".
			template = template.substring(0, template.length() - 1);
			// The result goes into the response field instead of the TaskResult, which is always
			// OK, so the listener decides success from response.
			response = api.travelpostPublish(traveData.getPeriod(),
					traveData.getSort(), traveData.getTitle(),
					traveData.getTourismStrategy(), CoverPicture, template,
					flowPicture, pictureList);
			return TaskResult.OK;
		}

	}

	/**
	 * Uploads the cover, the two show pictures, and then each journey picture in order. It records
	 * the responses, per-picture info and cover labels in shared fields for the listener to read
	 * on the UI thread.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(TasteEditJourneyActivity.this,
					"http://www.travel-site.example/member/registerJson");
			// Shared state is reset first, so a repeated publish does not append to the previous
			// attempt's rows, maps or template.
			template = "";
			journeyDatas.clear();
			hashMap.clear();
			hashMapRespone.clear();
			uploadcoverResponse = api.uploadify(traveData.getCoverPicture(),
					"tasteScenery");
			// The show pictures are stored as one comma-separated path string; the first two paths
			// are uploaded.
			String[] pic = traveData.getFlowPicture().split(",");
			uploadFlow1Response = api.uploadify(pic[0], "tasteScenery");
			uploadFlow2Response = api.uploadify(pic[1], "tasteScenery");
			// The cover counter runs across all journeys and is not reset per journey, so labels
			// alternate over the entry as a whole.
			int count = 0;
			for (int i = 0; i < traveData.getPictureList().size(); i++) {
				TastePublishJourneyData journeyData = new TastePublishJourneyData();
				journeyData.setDate(traveData.getPictureList().get(i).getDate());
				journeyData.setPlace(traveData.getPictureList().get(i)
						.getPlace());
				List<TastePublishImageInfo> imageInfos = new ArrayList<TastePublishImageInfo>();
				List<UploadifyResponse> responses = new ArrayList<UploadifyResponse>();
				for (int j = 0; traveData.getPictureList().get(i)
						.getPictureList() != null
						&& j < traveData.getPictureList().get(i)
						.getPictureList().size(); j++) {
					TastePublishImageInfo info = new TastePublishImageInfo();
					info.setContent(traveData.getPictureList().get(i)
							.getPictureList().get(j).getDes());
					// Only pictures flagged as cover get a label. With three covers across all
					// journeys they get "1:1", "1:2", "1:1".
					if (traveData.getPictureList().get(i).getPictureList()
							.get(j).getCover_flag() == 1) {
						count++;
						info.setCover(getCover(count));
					}
					imageInfos.add(info);
					// Each picture is uploaded even if it is not a cover, and its response is
					// stored at the same index as its info.
					UploadifyResponse uploadResponse = api
							.uploadify(traveData.getPictureList().get(i)
									.getPictureList().get(j).getFilePath(),
									"tasteScenery");
					responses.add(uploadResponse);
				}
				// The string key i + "" is rebuilt the same way in the listener to find these
				// lists again.
				hashMapRespone.put(i + "", responses);
				hashMap.put(i + "", imageInfos);
				journeyDatas.add(journeyData);
			}
			int temp = 0;
			// One template entry per pair of covers, rounded up: 3 covers give 1 + 1 = 2, so
			// template becomes "1,1,"; 4 covers give 2 + 0 = 2.
			temp = count / 2 + count % 2;
			for (int i = 0; i < temp; i++) {
				template = "1," + template;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * Odd cover numbers give "1:1" and even ones give "1:2".
	 */
	private String getCover(int indexCover) {
		String cover = "";
		if (indexCover % 2 == 1) {
			cover = "1:1";
		} else {
			cover = "1:2";
		}
		return cover;
	}

	/**
	 * One listener serves all three tasks. It shows a progress dialog before each and, after each,
	 * finishes the screen or chains to the next step.
	 */
	private TaskListener listener = new TaskListener() {

		// One dialog field is shared. Each onPreExecute replaces it, and onPostExecute dismisses
		// it and sets it to null.
		ProgressDialog dialog = null;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof JourneyInsertLocalTask) {
				dialog = ProgressDialog.show(TasteEditJourneyActivity.this,
						"正在保存本地", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(TasteEditJourneyActivity.this,
						"正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof JourneyPublishTask) {
				dialog = ProgressDialog.show(TasteEditJourneyActivity.this,
						"正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The local save closes the screen as soon as the rows are written.
			if (task instanceof JourneyInsertLocalTask && result == TaskResult.OK) {
				dialog.dismiss();
				dialog = null;
				finish();
				overridePendingTransition(R.anim.popalpha_anim,
						R.anim.pophidden_anim);
			}
			if (task instanceof UploadPhotoTask && result == TaskResult.OK) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				String pic1 = null;
				String pic2 = null;
				CoverPicture = null;
				// An upload counts as successful only with a non-null response whose code is
				// "200". Its src is then read from the extra data.
				if (uploadcoverResponse != null
						&& uploadcoverResponse.getCode().equals("200")) {
					CoverPicture = uploadcoverResponse.getExtraData().getSrc();
				}
				if (uploadFlow1Response != null
						&& uploadFlow1Response.getCode().equals("200")) {
					pic1 = uploadFlow1Response.getExtraData().getSrc();
				}
				if (uploadFlow2Response != null
						&& uploadFlow2Response.getCode().equals("200")) {
					pic2 = uploadFlow2Response.getExtraData().getSrc();
				}
				// If the cover or either show picture failed, a toast is shown and nothing is
				// posted.
				if (CoverPicture == null || pic1 == null || pic2 == null) {
					Toast.makeText(TasteEditJourneyActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Each picture info gets the src of its matching response. Pictures whose upload
				// failed stay in the list without an image.
				for (int i = 0; i < traveData.getPictureList().size(); i++) {
					List<UploadifyResponse> responses = hashMapRespone.get(i
							+ "");
					List<TastePublishImageInfo> imageInfos = hashMap.get(i + "");
					for (int j = 0; j < responses.size(); j++) {
						if (responses.get(j) != null
								&& responses.get(j).getCode().equals("200")) {
							imageInfos.get(j).setImage(
									responses.get(j).getExtraData().getSrc());
						}

					}
					journeyDatas.get(i).setLists(imageInfos);
				}
				try {
					// The journeys, now holding their picture lists, are serialized to a JSON
					// array string for the post.
					pictureList = JsonUtils.fromObject_Array(journeyDatas)
							.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				flowPicture = pic1 + "," + pic2;
				// The publish task runs only after every field it reads has been set above.
				JourneyPublishTask journeyPublishTask = new JourneyPublishTask();
				journeyPublishTask.setListener(listener);
				journeyPublishTask.execute();

			}
			if (task instanceof JourneyPublishTask && result == TaskResult.OK) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (response != null) {
					// After a "200" reply, the local copies of the entry, its journeys and its
					// images are deleted by the same ids the local save used, and the screen
					// closes. Any other code leaves the screen open without a message.
					if (response.getCode().equals("200")) {
						publishDao.deleteHistory(traveData.getId());
						List<JourneyData> journeyDatas = traveData
								.getPictureList();
						for (int i = 0; i < journeyDatas.size(); i++) {
							journeyDao.deleteHistory(journeyDatas.get(i)
									.getId());
							List<ImageInfo> imageInfos = journeyDatas.get(i)
									.getPictureList();
							for (int j = 0; imageInfos != null
									&& j < imageInfos.size(); j++) {
								imageInfoDao.deleteHistory(imageInfos.get(j)
										.getId());
							}
						}
						finish();
						overridePendingTransition(
								R.anim.avtivity_jumpin_back_anim,
								R.anim.avtivity_jumpout_back_anim);
					}

				} else {
					// A null response means the post gave no reply, shown as a network toast.
					Toast.makeText(TasteEditJourneyActivity.this, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};
}
