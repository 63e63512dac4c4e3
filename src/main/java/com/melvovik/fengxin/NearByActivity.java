/*
 * Lists nearby users in a pull-to-refresh list next to a map. Three GenericTasks feed one shared
 * listener: GetNearByTask for the first load and each sex change, UpdateNearByTask for
 * pull-to-refresh, and GetNearByMoreTask for the footer's next page. Each task starts only when
 * its previous instance is not running. The listener stops that task's indicator. On a "200" reply
 * it replaces datas for the first-page tasks or appends to it for GetNearByMoreTask. The footer is
 * shown only when a full page arrived.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LocationFriendDetailData;
import com.melvovik.data.LocationFriendsResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LocationFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人: users near the position stored under "lat" and "lng", page by page, filtered by sex
 * (0 all, 1 men, 2 women).
 */
public class NearByActivity extends YoumengBaseActivity {
	private RTPullListView nearby_listview;
	private MapView nearby_mapview;
	private RadioGroup radioGroup;
	private LocationFriendsAdapter adapter;
	/**
	 * The adapter holds this same list, which is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<LocationFriendDetailData> datas = new ArrayList<LocationFriendDetailData>();
	/**
	 * All three tasks write their reply here, and the listener reads it by task type.
	 */
	private LocationFriendsResponse response;
	private int sex = 0;
	/**
	 * The number of the last page loaded. It is raised before a more-request and lowered again
	 * when that request fails or comes back empty.
	 */
	private int page = 1;
	/** rows asked for per page; a shorter page is the last one */
	private static final int LEN = 20;

	private View footView;
	private ProgressBar moreProgressBar;

	GetNearByTask getNearByTask;
	UpdateNearByTask updateNearByTask;
	GetNearByMoreTask getNearByMoreTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		nearby_listview = (RTPullListView) findViewById(R.id.nearby_listview);
		nearby_mapview = (MapView) findViewById(R.id.nearby_mapview);
		radioGroup = (RadioGroup) findViewById(R.id.nearby_radioGroup);

		// The footer is added before setAdapter, which older Android versions require. It stays
		// hidden until a full page arrives.
		footView = getLayoutInflater().inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		moreProgressBar.setVisibility(View.GONE);
		nearby_listview.addFooterView(footView);
		footView.setVisibility(View.GONE);

		adapter = new LocationFriendsAdapter(this, datas, nearby_mapview);
		nearby_listview.setAdapter(adapter);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves sex unchanged but still reloads.
				switch (checkedId) {
				case R.id.all_btn:
					sex = 0;
					break;
				case R.id.man_btn:
					sex = 1;
					break;
				case R.id.lady_btn:
					sex = 2;
					break;
				}
				// Another sex starts again from the first page.
				startLoad();
			}
		});

		nearby_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while the previous refresh is still running starts nothing.
				if (updateNearByTask == null || updateNearByTask.getStatus() != AsyncTask.Status.RUNNING) {
					updateNearByTask = new UpdateNearByTask();
					updateNearByTask.setListener(listener);
					updateNearByTask.execute();
				}
			}
		});

		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while a more-load runs, so page is never raised twice for one
				// request.
				if (getNearByMoreTask == null || getNearByMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
					// GetNearByMoreTask reads page when it runs, so it is raised first.
					page++;
					moreProgressBar.setVisibility(View.VISIBLE);
					getNearByMoreTask = new GetNearByMoreTask();
					getNearByMoreTask.setListener(listener);
					getNearByMoreTask.execute();
				}
			}
		});

		startLoad();
	}

	private void startLoad() {
		// If a first load is already running, this call does nothing. That load reads sex when its
		// request is made, so a change made after that point is not fetched.
		if (getNearByTask == null || getNearByTask.getStatus() != AsyncTask.Status.RUNNING) {
			page = 1;
			getNearByTask = new GetNearByTask();
			getNearByTask.setListener(listener);
			getNearByTask.execute();
		}
	}

	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetNearByTask) {
				dialog = ProgressDialog.show(NearByActivity.this, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetNearByTask) {
				// The dialog exists only after onPreExecute for GetNearByTask.
				dialog.dismiss();
			}
			if (task instanceof UpdateNearByTask) {
				nearby_listview.onRefreshComplete();
			}
			if (task instanceof GetNearByMoreTask) {
				moreProgressBar.setVisibility(View.GONE);
			}
			// The indicators above are stopped before this check, so they stop whatever the
			// result.
			if (result != TaskResult.OK) {
				return;
			}
			if (response == null) {
				// Undoes the footer click's increment. For example, page went from 2 to 3, the
				// request failed, page returns to 2, and the next click asks for page 3 again.
				if (task instanceof GetNearByMoreTask) {
					page--;
				}
				Toast.makeText(NearByActivity.this, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!response.getCode().equals("200")) {
				if (task instanceof GetNearByMoreTask) {
					page--;
				}
				Toast.makeText(NearByActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
			// On a "200" reply, extra data is read without a null check.
			List<LocationFriendDetailData> detailData = response.getExtraData().getDetailData();
			if (task instanceof GetNearByTask || task instanceof UpdateNearByTask) {
				// First page: it replaces what was listed, and the next footer click asks for
				// page 2.
				page = 1;
				datas.clear();
			} else if (detailData.size() == 0) {
				page--;
				Toast.makeText(NearByActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
			}
			datas.addAll(detailData);
			adapter.notifyDataSetChanged();
			// For example, 20 rows show the footer and 13 rows hide it. A full final page leaves
			// the footer showing until a later click comes back empty.
			if (detailData.size() < LEN) {
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

	private class GetNearByTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(NearByActivity.this, null);
			// Always page 1, whatever the page field holds.
			response = api.getLocationFriends(sex, 1, LEN,
					MelvoVikApplication.mPrefs.getString("lat", ""),
					MelvoVikApplication.mPrefs.getString("lng", ""));
			return TaskResult.OK;
		}
	}

	private class UpdateNearByTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(NearByActivity.this, null);
			// Makes the same request as GetNearByTask; the two differ only in which indicator the
			// listener stops.
			response = api.getLocationFriends(sex, 1, LEN,
					MelvoVikApplication.mPrefs.getString("lat", ""),
					MelvoVikApplication.mPrefs.getString("lng", ""));
			return TaskResult.OK;
		}
	}

	private class GetNearByMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(NearByActivity.this, null);
			// Reads page when the request runs, which is after the footer click has raised it.
			response = api.getLocationFriends(sex, page, LEN,
					MelvoVikApplication.mPrefs.getString("lat", ""),
					MelvoVikApplication.mPrefs.getString("lng", ""));
			return TaskResult.OK;
		}
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Only portraits of rows still in datas are recycled, each then removed so the cache never
		// returns a recycled bitmap.
		ImageCache imageCache = adapter.getImageChache();
		for (int i = 0; i < datas.size(); i++) {
			// The same key as the adapter's url for the portrait.
			Bitmap bitmap = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/" + datas.get(i).getPortrait());
			if (bitmap != null) {
				bitmap.recycle();
				imageCache.remove("http://files.example/uploads/head/100X100/" + datas.get(i).getPortrait());
			}
		}
		// Only a request to the runtime; a collection may or may not happen.
		System.gc();
	}
}
