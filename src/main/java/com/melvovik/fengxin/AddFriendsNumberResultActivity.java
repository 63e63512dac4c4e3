/*
 * Shows a grid of suggested friends from getInterestFriend, with as many columns as fit the screen
 * width. The first batch loads in onCreate through GetInteFriTask, which appends into datas and
 * builds the adapter. The other button runs GetInteFriTask2, which replaces the contents of datas
 * and reuses or creates the adapter. Both tasks store their replies in separate fields on a
 * background thread and share one listener that shows a progress dialog before each run and
 * dismisses it afterwards. Tapping a cell opens that member's profile, and onDestroy frees cached
 * portrait bitmaps.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.InterestFriendExtraData;
import com.melvovik.data.InterestFriendResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.AddFriendNumAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsNumberResultActivity extends YoumengBaseActivity {
	private Button other_btm;
	private GridView gridview;
	private Display display;
	private InterestFriendResponse response;
	private AddFriendNumAdapter adapter;
	/**
	 * The adapter holds this list instance, so batches are swapped with clear and addAll rather
	 * than by reassigning the field.
	 */
	List<InterestFriendExtraData> datas = new ArrayList<InterestFriendExtraData>();
	/**
	 * Kept apart from response so the two tasks' replies do not overwrite each other.
	 */
	private InterestFriendResponse response2;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_result);
		display = getWindowManager().getDefaultDisplay();
		other_btm = (Button) findViewById(R.id.other_btm);
		gridview = (GridView) findViewById(R.id.intest_friend_gridview);
		int dimen = (int) getResources().getDimension(R.dimen.search_friend_wid);
		// Integer division truncates: a 720-pixel display and a 150-pixel cell dimension give 4
		// columns.
		int cloum = display.getWidth() / dimen;
		System.out.println(dimen + "_-----" + cloum);
		gridview.setNumColumns(cloum);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(AddFriendsNumberResultActivity.this,
						UserInfoActivity.class);
				// The grid has no header, so the position indexes datas directly.
				intent.putExtra("number", datas.get(arg2).getNumber());
				startActivity(intent);
			}
		});
		other_btm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetInteFriTask2 task = new GetInteFriTask2();
				task.setListener(listener);
				task.execute();

			}
		});
		GetInteFriTask task = new GetInteFriTask();
		task.setListener(listener);
		task.execute();
	}

	private TaskListener listener = new TaskListener() {
		// Holds the dialog from the latest onPreExecute; onPostExecute dismisses it when a task
		// reports OK.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dialog = ProgressDialog.show(AddFriendsNumberResultActivity.this,
					AddFriendsNumberResultActivity.this.getResources()
							.getString(R.string.get_data),
					AddFriendsNumberResultActivity.this.getResources()
							.getString(R.string.loading));
			// Cancelable, so back closes the dialog while the fetch keeps running.
			dialog.setCancelable(true);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetInteFriTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						gridview.setVisibility(View.VISIBLE);
						// Appends rather than replacing the current contents of the list.
						datas.addAll(response.getExtraData());
						adapter = new AddFriendNumAdapter(
								AddFriendsNumberResultActivity.this, datas);
						gridview.setAdapter(adapter);
					} else {
						Toast.makeText(AddFriendsNumberResultActivity.this,
								response.getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							AddFriendsNumberResultActivity.this,
							AddFriendsNumberResultActivity.this.getResources()
									.getString(R.string.check_network),
							Toast.LENGTH_LONG).show();
				}
			}
			if (task instanceof GetInteFriTask2
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response2 != null) {
					if (response2.getCode().equals("200")) {
						// Clears and refills the list the adapter already holds, so
						// notifyDataSetChanged redraws it; the adapter is created here only if the
						// first load never built one.
						datas.clear();
						datas.addAll(response2.getExtraData());
						if (adapter == null) {
							gridview.setVisibility(View.VISIBLE);
							adapter = new AddFriendNumAdapter(
									AddFriendsNumberResultActivity.this, datas);
							gridview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(AddFriendsNumberResultActivity.this,
								response2.getMessage(), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(
							AddFriendsNumberResultActivity.this,
							AddFriendsNumberResultActivity.this.getResources()
									.getString(R.string.check_network),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class GetInteFriTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi userApi = new MelvovikApi(
					AddFriendsNumberResultActivity.this, "http://www.app-server.example/?");
			// Always reports OK; the listener treats a null response as a network failure.
			response = userApi.getInterestFriend();
			return TaskResult.OK;
		}

	}

	private class GetInteFriTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi userApi = new MelvovikApi(
					AddFriendsNumberResultActivity.this, "http://www.app-server.example/?");
			response2 = userApi.getInterestFriend();
			return TaskResult.OK;
		}
	}

	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Each portrait is cached under a fixed URL prefix plus the item's portrait value, and
	 * matching bitmaps are recycled and their keys removed. The adapter is read only when datas is
	 * non-empty, and every branch that fills datas also sets the adapter.
	 */
	private void clear() {
		if (datas != null) {
			if (datas.size() > 0) {
				ImageCache chache = adapter.getImageChache();
				for (int i = 0; i < datas.size(); i++) {
					Bitmap mapc = chache.getBitmapFromMemCache("http://file.app-server.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
					if (mapc != null) {
						mapc.recycle();
						chache.remove("http://file.app-server.example/uploads/head/100X100/"
								+ datas.get(i).getPortrait());
					}
				}
			}
		}
		System.gc();
	}

}
