/*
 * Shows two tabs of travel entries: published ones fetched page by page from the remote API, and
 * unpublished local drafts rebuilt from three DAO tables. The radio group switches which list and
 * which empty-state layout is visible. Three background task classes all write the single
 * `response` field using the shared `page` counter, and the one `listener` tells them apart by
 * class to decide how to merge the result. onResume starts the first fetch when logged in and no
 * response exists yet, and reloads the drafts every time; onDestroy recycles the bitmaps cached by
 * both adapters.
 */
package com.melvovik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.data.TasteImageInfoTableData;
import com.melvovik.data.TasteJourneyTableData;
import com.melvovik.data.TastePublishTableData;
import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.data.TasteTraveData;
import com.melvovik.db.TasteImageInfoDao;
import com.melvovik.db.TasteJourneyDao;
import com.melvovik.db.TastePublishDao;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteAddJourneyActivity;
import com.melvovik.fengxin.TasteEditJourneyActivity;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TasteSceneryCenterAdapter;
import com.melvovik.ui.adapter.TasteSceneryLocalAdapter;

import java.util.ArrayList;
import java.util.List;

public class TasteCenterFragment extends Fragment {

	/**
	 * Filled by the long-click handler and read later by its delete dialog, so the confirm
	 * callback deletes the rows of the entry that was long-pressed.
	 */
	TasteTraveData traveData;
	
	/**
	 * Screen width in pixels, handed to every published-list adapter the listener creates.
	 */
	private int itemWidth;
	private View footView;
	private RadioGroup tastes_center_radiogroup;
	private RadioButton tastes_publish;
	private RadioButton tastes_unpublish;
	private RTPullListView publish_listview;
	private ProgressBar moreProgressBar;
	private ListView unpublish_listview;
	private RelativeLayout no_data_layout_a_1;
	private RelativeLayout no_data_layout_a_2;

	/**
	 * Unpublished drafts loaded from publishDao; backs unTasteSceneryAdapter and is refilled in
	 * place by refresh() so the adapter keeps the same list.
	 */
	private List<TastePublishTableData> datas = new ArrayList<TastePublishTableData>();
	private TasteSceneryLocalAdapter unTasteSceneryAdapter;
	/**
	 * Published entries from the server; differs from `datas` only by case, backs `adapter`, and
	 * is replaced or appended to by the task listener.
	 */
	private List<TasteSceneryTravelData> Datas = new ArrayList<TasteSceneryTravelData>();
	private TasteSceneryCenterAdapter adapter;
	/**
	 * Written by whichever task finished its background step last and read by the listener, so
	 * results of overlapping tasks can overwrite each other.
	 */
	private TasteSceneryTravelResponse response;
	private GetUpDateTravelPublishTask getUpDateTravelPublishTask;
	private GetTravelPublishMoreTask getTravelPublishMoreTask;
	private Button add_taste;

	private Context mContext;
	private TastePublishDao publishDao;
	private TasteJourneyDao journeyDao;
	private TasteImageInfoDao imageInfoDao;

	/**
	 * Page sent with each request: reset to 1 on pull refresh, incremented before a load-more
	 * task, and decremented again when that task fails.
	 */
	private int page = 1;// 发布景点第几页
	/**
	 * Total page count, assigned only when the initial fetch succeeds; 0 until then, so load-more
	 * shows "no more" before the first result arrives.
	 */
	private int totalpage = 0;
	/**
	 * 1 after a successful published load, 0 after a failed one; the tab listener uses it to pick
	 * the empty-state layout.
	 */
	private int publishLoaded = 0;
	private int unpublishLoaded = 0;
	/**
	 * Set once the first initial fetch has completed, so switching tabs earlier leaves the
	 * empty-state layout untouched.
	 */
	private boolean firstA = false;
	private boolean firstB = false;
	/**
	 * Datas index of the last opened published item, used by onActivityResult to remove it.
	 */
	private int index;

	public TasteCenterFragment(){
		
	}
	/**
	 * The context argument is not kept; mContext is taken from the host activity in onCreateView
	 * instead.
	 */
	public TasteCenterFragment(Context c){
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tastescenery_center, container,
				false);
		// Stored for the listeners, dialogs, DAOs and tasks, which all need a context after this
		// method returns.
		mContext = getActivity();
		// 获取屏幕宽度
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		itemWidth = aa.widthPixels;

		// DAOs over the local publish, journey and image tables; refresh, getjourneyList and the
		// delete dialog all use them.
		publishDao = new TastePublishDao(mContext);
		journeyDao = new TasteJourneyDao(mContext);
		imageInfoDao = new TasteImageInfoDao(mContext);

		no_data_layout_a_1 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_a_1);
		no_data_layout_a_2 = (RelativeLayout) view
				.findViewById(R.id.no_data_layout_a_2);
		// 标题选中
		tastes_center_radiogroup = (RadioGroup) view
				.findViewById(R.id.tastes_center_radiogroup);
		tastes_publish = (RadioButton) view.findViewById(R.id.tastes_publish);
		tastes_unpublish = (RadioButton) view
				.findViewById(R.id.tastes_unpublish);
		tastes_center_radiogroup
				.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		// 已发布
		publish_listview = (RTPullListView) view
				.findViewById(R.id.publish_listview);
		publish_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The pull list reports positions one higher than the Datas index, so
						// position 1 maps to Datas index 0; the index is kept for
						// onActivityResult.
						index = arg2 - 1;
						Intent intent = new Intent(mContext,
								TasteSceneryDetialActivity.class);
						intent.putExtra(
								"TasteSceneryId",
								Datas.get(arg2 - 1).getTasteSceneryId());
						intent.putExtra("flag", 2);
						// Request code 12222 is matched in onActivityResult with result code 12012
						// to drop this entry from the list.
						startActivityForResult(intent, 12222);
					}
				});

		publish_listview.requestFocus();
		publish_listview.setFocusable(true);
		publish_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always reloads the first page; the listener's refresh branch
				// then replaces Datas with that page.
				page = 1;
				getUpDateTravelPublishTask = new GetUpDateTravelPublishTask();
				getUpDateTravelPublishTask.setListener(listener);
				getUpDateTravelPublishTask.execute();
			}
		});
		// 更多
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.list_footview_paddind, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		// The footer is attached here, before the listener later calls setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		publish_listview.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreProgressBar.setVisibility(View.VISIBLE);
				// Loads only while pages remain, e.g. totalpage 3 and page 2 fetches page 3, while
				// page 3 shows the toast; if a load-more task is already running the click just
				// leaves the spinner visible.
				if (page < totalpage) {
					if (!(getTravelPublishMoreTask != null && getTravelPublishMoreTask
							.getStatus() == AsyncTask.Status.RUNNING)) {
						// page is advanced before the task starts, because the background step
						// reads the field directly.
						page++;
						getTravelPublishMoreTask = new GetTravelPublishMoreTask();
						getTravelPublishMoreTask.setListener(listener);
						getTravelPublishMoreTask.execute();
					}

				} else {
					moreProgressBar.setVisibility(View.GONE);
					Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 未发布
		unpublish_listview = (ListView) view
				.findViewById(R.id.unpublish_listview);
		unpublish_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Copies the draft row into a fresh TasteTraveData, attaching its journeys
						// and images from getjourneyList, and passes it serialized to the editor.
						TasteTraveData traveData = new TasteTraveData();
						traveData.setCoverPicture(datas.get(arg2)
								.getCoverPicture());
						traveData
								.setFlowPicture(datas.get(arg2).getFlowPicture());
						traveData.setId(datas.get(arg2).getID());
						traveData.setPeriod(datas.get(arg2).getPeriod());
						traveData.setSort(datas.get(arg2).getSort());
						traveData.setTitle(datas.get(arg2).getTitle());
						traveData.setTourismStrategy(datas.get(arg2)
								.getTourismStrategy());
						traveData.setPictureList(getjourneyList(datas.get(arg2)
								.getJourneyId()));
						traveData.setJourneyid(datas.get(arg2).getJourneyId());
						traveData.setNickName(datas.get(arg2).getNickName());
						traveData.setNumber(datas.get(arg2).getNumber());

						Intent intent = new Intent(mContext,
								TasteEditJourneyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("TraveData", traveData);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		unpublish_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {
						// Assigned to the field rather than a local so the dialog's confirm
						// callback, created below, reads the same object.
						traveData = new TasteTraveData();
						traveData.setCoverPicture(datas.get(arg2)
								.getCoverPicture());
						traveData.setFlowPicture(datas.get(arg2)
								.getFlowPicture());
						traveData.setId(datas.get(arg2).getID());
						traveData.setPeriod(datas.get(arg2).getPeriod());
						traveData.setSort(datas.get(arg2).getSort());
						traveData.setTitle(datas.get(arg2).getTitle());
						traveData.setTourismStrategy(datas.get(arg2)
								.getTourismStrategy());
						traveData.setPictureList(getjourneyList(datas.get(arg2)
								.getJourneyId()));
						traveData.setJourneyid(datas.get(arg2).getJourneyId());

						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setMessage("确定要删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 删除
										// 1、删除发布池；2、删除journey表；3、删除图片表
										// 1、
										publishDao.deleteHistory(traveData
												.getId());
										// 2、
										List<JourneyData> journeyDatas = traveData
												.getPictureList();
										// Deletes each journey row and then the image rows under
										// it, using the ids that getjourneyList copied from the
										// tables.
										for (int i = 0; i < journeyDatas.size(); i++) {
											journeyDao.deleteHistory(journeyDatas
													.get(i).getId());
											// 3、
											List<ImageInfo> imageInfos = journeyDatas
													.get(i).getPictureList();
											for (int j = 0; j < imageInfos
													.size(); j++) {
												imageInfoDao
														.deleteHistory(imageInfos
																.get(j).getId());
											}
										}
										// Removes by the position captured when the long-press
										// happened; the list is not re-read from the database.
										datas.remove(arg2);
										unTasteSceneryAdapter
												.notifyDataSetChanged();

									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();

						return true;
					}
				});
		add_taste = (Button) view.findViewById(R.id.add_taste);
		add_taste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TasteAddJourneyActivity.class);
				intent.putExtra("flag", false);
				startActivity(intent);
			}
		});

		// Created once per view with the display width; refresh() only notifies it, so it must
		// exist before onResume runs.
		unTasteSceneryAdapter = new TasteSceneryLocalAdapter(mContext, datas,
				display.getWidth());
		unpublish_listview.setAdapter(unTasteSceneryAdapter);
		return view;
	}

	/**
	 * Switches list visibility, tab background and text colours; the published empty view follows
	 * publishLoaded only after firstA is set, and the other tab's empty view is always hidden.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.tastes_publish:
				tastes_center_radiogroup
						.setBackgroundResource(R.drawable.register_email);
				publish_listview.setVisibility(View.VISIBLE);
				unpublish_listview.setVisibility(View.GONE);
				tastes_publish
						.setTextColor(getResources().getColor(R.color.black));
				tastes_unpublish.setTextColor(getResources().getColor(
						R.color.gray));
				if (firstA) {
					if (publishLoaded == 1) {
						no_data_layout_a_1.setVisibility(View.GONE);
					} else {
						no_data_layout_a_1.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_a_2.setVisibility(View.GONE);
				break;
			case R.id.tastes_unpublish:
				tastes_center_radiogroup
						.setBackgroundResource(R.drawable.register_phone);
				publish_listview.setVisibility(View.GONE);
				unpublish_listview.setVisibility(View.VISIBLE);
				tastes_publish
						.setTextColor(getResources().getColor(R.color.gray));
				tastes_unpublish.setTextColor(getResources().getColor(
						R.color.black));
				if (firstB) {
					if (unpublishLoaded == 1) {
						no_data_layout_a_2.setVisibility(View.GONE);
					} else {
						no_data_layout_a_2.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_a_1.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the draft list from publishDao and tags items by position with alternating flags,
	 * e.g. positions 0, 1, 2 get 0, 1, 0.
	 */
	private void refresh() {
		datas.clear();
		List<TastePublishTableData> datasdatas = publishDao
				.fetchTastePublishTableDatas();
		// A null or empty fetch leaves the list empty rather than failing.
		if (datasdatas != null && datasdatas.size() > 0) {
			datas.addAll(datasdatas);
		}
		for (int i = 0; i < datas.size(); i++) {
			if (i % 2 == 0) {
				datas.get(i).setFlag(0);
			} else {
				datas.get(i).setFlag(1);
			}
		}
		unTasteSceneryAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the journey tree for one draft: each journey row is fetched by the draft's journey
	 * id, then its image rows by the row's photo id, and every field is copied into JourneyData
	 * and ImageInfo; no rows gives an empty list.
	 */
	private List<JourneyData> getjourneyList(String id) {
		List<JourneyData> journeyDatas = new ArrayList<JourneyData>();
		List<TasteJourneyTableData> journeyTableDatas = journeyDao
				.fetchTasteJourneyTableDatas(id);
		for (int i = 0; i < journeyTableDatas.size(); i++) {
			JourneyData journeyData = new JourneyData();
			journeyData.setDate(journeyTableDatas.get(i).getDate());
			journeyData.setJourneyId(journeyTableDatas.get(i).getJourneyId());
			journeyData.setPhotoId(journeyTableDatas.get(i).getPhotoId());
			journeyData.setPlace(journeyTableDatas.get(i).getPlace());
			journeyData.setId(journeyTableDatas.get(i).getId());

			List<TasteImageInfoTableData> imageInfoTableDatas = imageInfoDao
					.fetchTasteJourneyTableDatas(journeyTableDatas.get(i)
							.getPhotoId());
			List<ImageInfo> pictureList = new ArrayList<ImageInfo>();
			for (int j = 0; j < imageInfoTableDatas.size(); j++) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setCover_flag(imageInfoTableDatas.get(j)
						.getCover_flag());
				imageInfo.setDeleteFlag(imageInfoTableDatas.get(j)
						.getDeleteFlag());
				imageInfo.setDes(imageInfoTableDatas.get(j).getDes());
				imageInfo.setFileName(imageInfoTableDatas.get(j).getFileName());
				imageInfo.setFilePath(imageInfoTableDatas.get(j).getFilePath());
				imageInfo.setFlag(imageInfoTableDatas.get(j).getFlag());
				imageInfo.setImageOriginal(imageInfoTableDatas.get(j)
						.getImageOriginal());
				imageInfo.setImageThumb(imageInfoTableDatas.get(j)
						.getImageThumb());
				imageInfo
						.setPhotoId(imageInfoTableDatas.get(j).getPhotoId());
				imageInfo.setSaveFlag(imageInfoTableDatas.get(j).getSaveFlag());
				imageInfo.setId(imageInfoTableDatas.get(j).getId());
				pictureList.add(imageInfo);
			}
			journeyData.setPictureList(pictureList);
			journeyDatas.add(journeyData);
		}
		return journeyDatas;
	}

	// 获取scenery travel列表任务
	GetTravelPublishTask getTravelPublishTask;

	/**
	 * Fetches the first published page only when the login preference is set and no response
	 * exists yet; because any task sets `response`, later resumes do not refetch.
	 */
	@Override
	public void onResume() {
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)
				&& response == null) {
			// Skips starting a second initial fetch while one is still running.
			if (!(getTravelPublishTask != null
					&& getTravelPublishTask.getStatus() == AsyncTask.Status.RUNNING)) {
				getTravelPublishTask = new GetTravelPublishTask();
				getTravelPublishTask.setListener(listener);
				getTravelPublishTask.execute();
			}

		}
		// Drafts are reloaded on every resume so changes made in the edit or add activities
		// appear.
		refresh();
		super.onResume();
	}

	// 获取已发布行程任务
	private class GetTravelPublishTask extends GenericTask {
		/**
		 * Runs the request off the UI thread with the current page and always returns OK; a null
		 * response is what signals a network failure to the listener.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.travelapp.example/?");
			response = api.travelPublish(page);
			return TaskResult.OK;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 12012 from the detail screen removes the entry opened at `index` and
		// refreshes the published list.
		if (requestCode == 12222 && resultCode == 12012) {
			Datas.remove(index);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}


	// 释放内存
	private void clear() {
		ImageCache imageChache;
		// Datas only gains items after the listener has created `adapter`, so a non-empty Datas
		// implies the adapter exists.
		if (Datas != null && Datas.size() > 0) {
			imageChache = adapter.getImageChache();
			if (imageChache != null) {
				for (int i = 0; i < Datas.size(); i++) {
					Bitmap b = null;
					if ("http://file.travelapp.example/uploads/tasteScenery/350X350/"
							+ Datas.get(i).getImage().get(0) != null) {
						b = imageChache.getBitmapFromMemCache("http://file.travelapp.example/uploads/tasteScenery/350X350/"
								+ Datas.get(i).getImage().get(0));
					}
					if (b != null) {
						b.recycle();
						imageChache
								.remove("http://file.travelapp.example/uploads/tasteScenery/350X350/"
										+ Datas.get(i).getImage().get(0));
					}
					Bitmap b1 = null;
					if ("http://file.travelapp.example/uploads/tasteScenery/350X350/"
							+ Datas.get(i).getImage().get(1) != null) {
						b1 = imageChache.getBitmapFromMemCache("http://file.travelapp.example/uploads/tasteScenery/350X350/"
								+ Datas.get(i).getImage().get(1));
					}
					if (b1 != null) {
						b1.recycle();
						imageChache
								.remove("http://file.travelapp.example/uploads/tasteScenery/350X350/"
										+ Datas.get(i).getImage().get(1));
					}

					Bitmap b2 = null;
					if ("http://file.travelapp.example/uploads/head/200X200/"
							+ Datas.get(i).getPortrait() != null) {
						b2 = imageChache
								.getBitmapFromMemCache("http://file.travelapp.example/uploads/head/200X200/"
										+ Datas.get(i).getPortrait());
					}
					if (b2 != null) {
						b2.recycle();
						imageChache.remove("http://file.travelapp.example/uploads/head/200X200/"
								+ Datas.get(i).getPortrait());
					}
				}
				// Remaining cache entries not covered by the per-item keys are dropped here.
				imageChache.clearCaches();
			}
		}
		if (datas != null) {
			imageChache = unTasteSceneryAdapter.getImageChache();
			if (imageChache != null) {
				for (int i = 0; i < datas.size(); i++) {
					Bitmap b = null;
					// Drafts with no flow pictures are skipped entirely, including their head
					// image.
					if (datas.get(i).getFlowPicture() != null
							&& !datas.get(i).getFlowPicture().equals("")) {
						String[] photos = datas.get(i).getFlowPicture()
								.split(",");
						
						if (photos[0] != null) {
							b = imageChache
									.getBitmapFromMemCache(photos[0]);
						}
						if (b != null) {
							b.recycle();
							imageChache.remove(photos[0]);
						}
						Bitmap b1 = null;
						// A single-picture value such as "a.jpg" splits into one entry, so the
						// second lookup is guarded by the length check.
						if (photos.length > 1 && photos[1] != null) {
							b1 = imageChache
									.getBitmapFromMemCache(photos[1]);
						}
						if (b1 != null) {
							b1.recycle();
							imageChache.remove(photos[1]);
						}

						Bitmap b2 = null;
						if ("http://file.travelapp.example/uploads/head/50X50/"
								+ datas.get(i).getNumber() != null) {
							b2 = imageChache
									.getBitmapFromMemCache("http://file.travelapp.example/uploads/head/50X50/"
											+ datas.get(i).getNumber());
						}
						if (b2 != null) {
							b2.recycle();
							imageChache
									.remove("http://file.travelapp.example/uploads/head/50X50/"
											+ datas.get(i).getNumber());
						}
					}
				}
				imageChache.clearCaches();
			}
		}

		System.gc();
	}

	/**
	 * Shared by all three task types; onPostExecute branches by task class and ignores results
	 * other than OK.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// 更多景点任务
			if (task instanceof GetTravelPublishMoreTask
					&& result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						publishLoaded = 1;
						List<TasteSceneryTravelData> getdatas = response
								.getExtraData().getData();
						Datas.addAll(getdatas);
						adapter.notifyDataSetChanged();
						// Hides the footer once the last page is shown, e.g. totalpage 3 after
						// page 3 has loaded.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						// Undoes the increment made by the footer click so the next click requests
						// the same page again.
						page--;
						Toast.makeText(mContext, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					page--;
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				publish_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			// Initial fetch branch: replaces Datas, creates the adapter and records totalpage.
			if (task instanceof GetTravelPublishTask && result == TaskResult.OK) {
				firstA = true;
				if (response != null) {
					if (response.getCode().equals("200") 
							) {
						publishLoaded = 1;
						no_data_layout_a_1.setVisibility(View.GONE);
						publish_listview.setVisibility(View.VISIBLE);

						// A new adapter is built over the refilled Datas each time, so `adapter`
						// always refers to the one attached to the list.
						Datas.clear();
						Datas.addAll(response.getExtraData().getData());
						adapter = new TasteSceneryCenterAdapter(mContext, Datas,
								itemWidth);
						publish_listview.setAdapter(adapter);

						// totalpage is recorded only in this branch; pull refresh keeps the value
						// from the initial fetch.
						totalpage = response.getExtraData()
								.getTotalpage();
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						publishLoaded = 0;
						no_data_layout_a_1.setVisibility(View.VISIBLE);
						publish_listview.setVisibility(View.GONE);
					}

				} else {
					publishLoaded = 0;
					no_data_layout_a_1.setVisibility(View.VISIBLE);
					publish_listview.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			// Pull-refresh branch: same replacement as the initial fetch, but totalpage is left
			// unchanged.
			if (task instanceof GetUpDateTravelPublishTask
					&& result == TaskResult.OK) {
				// Called before checking the response so the pull header resets on failure as well
				// as success.
				publish_listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						publishLoaded = 1;
						no_data_layout_a_1.setVisibility(View.GONE);
						publish_listview.setVisibility(View.VISIBLE);

						Datas.clear();
						Datas.addAll(response.getExtraData().getData());
						adapter = new TasteSceneryCenterAdapter(mContext, Datas,
								itemWidth);
						publish_listview.setAdapter(adapter);

						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						publishLoaded = 0;
						// A non-200 code during refresh empties the published list and shows the
						// empty-state layout.
						Datas.clear();
						no_data_layout_a_1.setVisibility(View.VISIBLE);
						publish_listview.setVisibility(View.GONE);
					}
				} else {
					publishLoaded = 0;
					no_data_layout_a_1.setVisibility(View.VISIBLE);
					publish_listview.setVisibility(View.GONE);
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	// 获取travel发布列表（下拉刷新）
	private class GetUpDateTravelPublishTask extends GenericTask {
		/**
		 * Same request as the initial fetch; only the listener's handling differs, which also ends
		 * the pull-refresh state.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.travelapp.example/?");
			response = api.travelPublish(page);
			return TaskResult.OK;
		}
	}

	// 获取travel发布列表（加载更多）
	private class GetTravelPublishMoreTask extends GenericTask {
		/**
		 * Reads `page` after the footer click has already advanced it, so it fetches the next
		 * page.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.travelapp.example/?");
			response = api.travelPublish(page);
			return TaskResult.OK;
		}
	}
}
