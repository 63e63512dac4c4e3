/*
 * Shows the signed-in user's feed in a pull-to-refresh list whose footer row loads further pages,
 * and opens detail or publish screens from it. Three GenericTask subclasses fetch a page through
 * MelvovikApi into the shared response field, and one TaskListener reads that field after each
 * task. Depending on which task finished, the listener either replaces or extends datas, which the
 * adapter shows, and updates page, totalpage and the footer. Item clicks pick a detail activity
 * from an item's category and cloudType, and some request/result codes coming back through
 * onActivityResult start a refresh. onDestroy cancels the tasks and then recycles the cached
 * bitmaps of the loaded items.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicResponse;
import com.melvovik.fengxin.CreateFoodFootActivity;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MerchantDetialActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCloudLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoDiaryPostDetialActivity;
import com.melvovik.helper.RTPullPersonalHeaderListView;
import com.melvovik.helper.RTPullPersonalHeaderListView.OnRefreshListener;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MineDynamicFragment extends Fragment {
	private Button publish;
	private RTPullPersonalHeaderListView listview;
	private Display display;
	private DynamicListAdapter adapter;
	/**
	 * Every task writes into this one field from its background thread, and the listener reads it
	 * in onPostExecute, so each result is read from whatever was written last.
	 */
	private DynamicResponse response;
	/**
	 * page is the last page requested, counting from 1. totalpage is set only by the initial load,
	 * so a refresh or a load-more keeps the count seen at first load.
	 */
	private int page = 1, totalpage = 0;
	/**
	 * The adapter is built on this same list instance, so it is changed in place with clear/addAll
	 * and then notifyDataSetChanged, never reassigned.
	 */
	private List<DynamicData> datas = new ArrayList<DynamicData>();
	/**
	 * Filled in onCreateView from the "number" preference, defaulting to an empty string, and sent
	 * with every feed request.
	 */
	private String id = "";
	private PopupWindow popupWindow;
	private View footView;
	private ProgressBar moreProgressBar;
	private GetDynamicTask getDynamicTask;
	private GetDynamicReflashTask getDynamicReflashTask;
	private GetDynamicMoreTask getDynamicMoreTask;
	ImageCache imageCache;
	ImageResizer mImageWorker;

	public MineDynamicFragment() {
	}

	/**
	 * The context argument is ignored, so this behaves the same as the no-argument constructor.
	 */
	public MineDynamicFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater
				.inflate(R.layout.mine_dynamic_layout, container, false);
		// mImageWorker must exist before any task finishes, because the initial load's result
		// hands it to listview.setData.
		initImageLoader();
		id = MelvoVikApplication.mPrefs.getString("number", "");
		display = getActivity().getWindowManager().getDefaultDisplay();
		listview = (RTPullPersonalHeaderListView) mView
				.findViewById(R.id.dynamic_listview);
		publish = (Button) mView.findViewById(R.id.publish);
		Button menu = (Button) mView.findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The cast means the fragment only works when hosted by FriendDynamicMainActivity;
				// any other host throws ClassCastException when menu is tapped.
				FriendDynamicMainActivity main = (FriendDynamicMainActivity)getActivity();
				main.getSlidingMenu().toggle(true);
			}
		});
		publish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publishSelect(publish);
			}
		});
		listview.setonRefreshListener2(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A new task instance is made for each refresh because an AsyncTask can run only
				// once, and the status check keeps a second refresh from starting while one is
				// running.
				if (getDynamicReflashTask == null
						|| getDynamicReflashTask.getStatus() != Status.RUNNING) {
					getDynamicReflashTask = new GetDynamicReflashTask();
					getDynamicReflashTask.setListener(listener);
					getDynamicReflashTask.execute();
				}
			}
		});
		// The footer works as a "load more" button; its visibility is switched by the listener
		// depending on whether pages remain.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		listview.addFooterView(footView);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// page is raised before the request is made. For example, with page 1 and
				// totalpage 3 the task asks for page 2. If a load-more is already running, the
				// raise is undone so the page number doesn't skip.
				page += 1;
				if (page <= totalpage) {
					if (getDynamicMoreTask == null
							|| getDynamicMoreTask.getStatus() != Status.RUNNING) {
						moreProgressBar.setVisibility(View.VISIBLE);
						getDynamicMoreTask = new GetDynamicMoreTask();
						getDynamicMoreTask.setListener(listener);
						getDynamicMoreTask.execute();
					} else {
						page -= 1;
					}
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of datas, so position 1 maps to datas.get(0).
				// Category "1" with a null cloudType shows data_unusual, and any cloudType other
				// than "1" or "2" does nothing.
				if (datas.get(position - 1).getCategory().equals("1")) {
					if (datas.get(position - 1).getCloudType() != null) {
						if (datas.get(position - 1).getCloudType().equals("1")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoCloudLetterDetialActivity.class);
							intent.putExtra("parentId", datas.get(position - 1)
									.getDataId());
							startActivity(intent);
						} else if (datas.get(position - 1).getCloudType()
								.equals("2")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoDiaryPostDetialActivity.class);
							intent.putExtra("letterId", datas.get(position - 1)
									.getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.data_unusual),
								Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(position - 1).getCategory().equals("2")) {
					// Unlike category "1", the constant-first equals here accepts a null cloudType
					// and simply opens nothing.
					if ("1".equals(datas.get(position - 1).getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas.get(position - 1)
							.getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}
				} else if (datas.get(position - 1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),
							YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas.get(position - 1)
							.getDataId());
					startActivity(intent);
				} else if (datas.get(position - 1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),
							TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas.get(position - 1)
							.getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas.get(position - 1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),
							MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas.get(position - 1)
							.getDataId());
					startActivity(intent);
				}else if (datas.get(position - 1).getCategory().equals("6")) {
					Intent intent = new Intent(getActivity(),
							DynamicDetailActivity.class);
					intent.putExtra("id", datas.get(position - 1)
							.getDataId());
					intent.putExtra("category", datas.get(position - 1).getCategory());
					// Request code 12012 is matched in onActivityResult, where result code 12222
					// starts a refresh.
					startActivityForResult(intent, 12012);
				}
			}
		});
		// The screen width from display is passed so the adapter can size its rows.
		adapter = new DynamicListAdapter(getActivity(), datas, display.getWidth());
		listview.setAdapter(adapter);
		// The first load always fetches page 1; its result is the only one that sets totalpage and
		// the list header data.
		getDynamicTask = new GetDynamicTask();
		getDynamicTask.setListener(listener);
		getDynamicTask.execute();
		return mView;
	}
	@Override
	public void onDestroy() {
		// The three tasks are cancelled before clear() recycles bitmaps; cancel(true) also
		// interrupts a thread blocked in its request.
		if (getDynamicTask != null) {
			getDynamicTask.cancel(true);
		}
		if (getDynamicReflashTask != null) {
			getDynamicReflashTask.cancel(true);
		}
		if (getDynamicMoreTask != null) {
			getDynamicMoreTask.cancel(true);
		}
		clear();
		super.onDestroy();
	}
	
	/**
	 * For each loaded item, looks up its portrait and its card image in the adapter's memory
	 * cache. The key is a category-specific folder prefix plus the file name. A bitmap that is
	 * found is recycled and its entry removed. When an item holds a comma-separated image list,
	 * only the first name is used: "a.jpg,b.jpg" gives the key ending "a.jpg". Category "4" items
	 * without a comma, and category "6" items, release only the portrait.
	 */
	private void clear() {
		if (datas != null && datas.size() > 0) {
			ImageCache cache = adapter.getImageChache();
			Bitmap bitmap;
			for (int i = 0; i < datas.size(); i++) {
				// 清空用户头像缓存
				bitmap = cache
						.getBitmapFromMemCache("http://file.myapp.example/uploads/head/100X100/"
								+ datas.get(i).getPortrait());
				if (null != bitmap) {
					bitmap.recycle();
					cache.remove("http://file.myapp.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
				}
				// 清空故事卡缓存
				if (datas.get(i).getImage() != null) {
					if (datas.get(i).getCategory().equals("1")) {
						// 书信卡
						bitmap = cache
								.getBitmapFromMemCache("http://file.myapp.example/uploads/yunmiao/395X490/"
										+ datas.get(i).getImage());
						if (null != bitmap) {
							bitmap.recycle();
							cache.remove("http://file.myapp.example/uploads/yunmiao/395X490/"
									+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("2")) {
						// 助慈团
						if (datas.get(i).getImage() != null) {
							if (datas.get(i).getImage().contains(",")) {
								String[] images = datas.get(i).getImage().split(",");
								bitmap = cache
										.getBitmapFromMemCache("http://file.myapp.example/uploads/helpLove/300X300/"
												+ images[0]);
								if (null != bitmap) {
									bitmap.recycle();
									cache.remove("http://file.myapp.example/uploads/helpLove/300X300/"
											+ images[0]);
								}
							}else {
								bitmap = cache
										.getBitmapFromMemCache("http://file.myapp.example/uploads/helpLove/300X300/"
												+ datas.get(i).getImage());
								if (null != bitmap) {
									bitmap.recycle();
									cache.remove("http://file.myapp.example/uploads/helpLove/300X300/"
											+ datas.get(i).getImage());
								}
							}
						}
					} else if (datas.get(i).getCategory().equals("3")) {
						// 呓梦
						bitmap = cache
								.getBitmapFromMemCache("http://file.myapp.example/uploads/somniation/300X300/"
										+ datas.get(i).getImage());
						if (null != bitmap) {
							bitmap.recycle();
							cache.remove("http://file.myapp.example/uploads/somniation/300X300/"
									+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("4")) {
						// 景味
						if (datas.get(i).getImage().contains(",")) {
							String[] images = datas.get(i).getImage().split(",");
							bitmap = cache
									.getBitmapFromMemCache("http://file.myapp.example/uploads/tasteScenery/350X350/"
											+ images[0]);
							if (null != bitmap) {
								bitmap.recycle();
								cache.remove("http://file.myapp.example/uploads/tasteScenery/350X350/"
										+ images[0]);
							}
						}
					}else if (datas.get(i).getCategory().equals("5")) {
						// 商家
						bitmap = cache
								.getBitmapFromMemCache("http://file.myapp.example/uploads/merchant/300X300/"
										+ datas.get(i).getImage());
						if (null != bitmap) {
							bitmap.recycle();
							cache.remove("http://file.myapp.example/uploads/merchant/300X300/"
									+ datas.get(i).getImage());
						}
					}
				}
			}
		}
		// Asks the VM to collect now that the recycled bitmaps are no longer referenced by the
		// cache.
		System.gc();
	}
	
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmydyImg_dongtai1");
		// The cast applies before the division, so the long from maxMemory becomes an int and is
		// then divided. A 67108864-byte heap gives 8388608, an eighth of it.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(getActivity(), cacheParams);
		// Thumbnails are fetched at a 150x150 target size, with leter_bg2 shown while each one
		// loads.
		mImageWorker = new ImageFetcher(getActivity(), 150, 150);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Opens a full-screen popup anchored to the bottom of the given view, with three choices; each
	 * choice dismisses it first.
	 */
	private void publishSelect(View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dynamic_publish_pop, null);
		popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		// A background drawable is set alongside focusable and outside-touchable so that, on older
		// platform versions, touching outside or pressing back dismisses the popup.
		popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.color.transparent));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		Button share_new = (Button) contentView.findViewById(R.id.share_new);
		Button create_food = (Button) contentView.findViewById(R.id.create_food);
		Button cancle = (Button) contentView.findViewById(R.id.cancle);
		share_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						DailyTrendShareActivity.class);
				// The share screen opens with empty parent and dataId and code "1". Request code
				// 10201 is matched in onActivityResult, where result code 10002 starts a refresh.
				intent.putExtra("parent", "");
				intent.putExtra("dataId", "");
				intent.putExtra("code", "1");
				startActivityForResult(intent, 10201);
			}
		});
		create_food.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						CreateFoodFootActivity.class);
				// onActivityResult has no branch for request code 10222, so returning from this
				// screen does not reload the list.
				startActivityForResult(intent, 10222);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * The initial load and the refresh both request page 1 for id. They differ only in how the
	 * listener handles their result.
	 */
	private class GetDynamicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.myapp.example/?");
			response = api.getDynamic(id, 1);
			return TaskResult.OK;
		}
	}
	private class GetDynamicReflashTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.myapp.example/?");
			response = api.getDynamic(id, 1);
			return TaskResult.OK;
		}
	}
	private class GetDynamicMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					 "http://www.myapp.example/?");
			// page has already been raised by the footer click when this runs, so it fetches the
			// next page.
			response = api.getDynamic(id, page);
			return TaskResult.OK;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request/result pairs start a refresh only when none is running. The first uses an
		// early return and the second an enclosing condition, which behave the same.
		if(requestCode == 12012 && resultCode == 12222){
			if (getDynamicReflashTask != null
					&& getDynamicReflashTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}
			getDynamicReflashTask = new GetDynamicReflashTask();
			getDynamicReflashTask.setListener(listener);
			getDynamicReflashTask.execute();
		}
		if(requestCode == 10201 && resultCode == 10002){
			if (getDynamicReflashTask == null
					|| getDynamicReflashTask.getStatus() != Status.RUNNING) {
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();
			}
		}
	}
	/**
	 * One listener serves all three task types and tells them apart with instanceof in
	 * onPostExecute. Only that callback has a body.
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
			// On code "200" the list is replaced and totalpage and the header data are set. The
			// footer stays visible only while page differs from totalpage: with page 1 and
			// totalpage 3 it shows, and with totalpage 1 it is hidden. A null response is treated
			// as a network failure.
			if (task instanceof GetDynamicTask && result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas.clear();
						datas.addAll(response.getExtraData().getData());
						totalpage = response.getExtraData()
								.getTotalpage();
						listview.setData(response.getExtraData(),
								mImageWorker, display);
						adapter.notifyDataSetChanged();
						if (totalpage == 1) {
							footView.setVisibility(View.GONE);
						} else {
							if (page == totalpage) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						}
					}else {
						Toast.makeText(getActivity(), response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Appends the new page. On a non-"200" code or a null response, page is lowered again
			// so the next footer click asks for the same page. Either way the list then scrolls to
			// the footer and the spinner is hidden.
			if (task instanceof GetDynamicMoreTask && result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas.addAll(response.getExtraData().getData());
						adapter.notifyDataSetChanged();
						if (totalpage == 1) {
							footView.setVisibility(View.GONE);
						} else {
							if (page == totalpage) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						}
					}else {
						page -= 1;
						Toast.makeText(getActivity(), response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.check_network),
							Toast.LENGTH_SHORT).show();
					page -= 1;
				}
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			// onRefreshComplete runs first so the pull header resets whatever the outcome. On
			// success the list is replaced with page 1, and page is reset to 1 with the footer
			// shown only when more than one page is known.
			if (task instanceof GetDynamicReflashTask
					&& result == TaskResult.OK) {
				listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas.clear();
						datas.addAll(response.getExtraData().getData());
						adapter.notifyDataSetChanged();
						if (totalpage > 1) {
							page = 1;
							footView.setVisibility(View.VISIBLE);
						}
					}else {
						Toast.makeText(getActivity(), response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any exception from building the toast is swallowed, for example when the
					// fragment is no longer attached and its resources can't be read.
					try {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.check_network),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
				// Also hides the load-more spinner, since a refresh replaces whatever a pending
				// load-more would have extended.
				moreProgressBar.setVisibility(View.GONE);
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
}
