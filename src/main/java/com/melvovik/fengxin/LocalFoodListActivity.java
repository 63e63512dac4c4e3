/*
 * Lists the local dishes of one category: the intent supplies the category id and title, a
 * background task fetches the list into the response field, and the listener binds it to the
 * adapter. Tapping a row opens the dish detail screen with that dish's id and name. On destroy,
 * dish thumbnails still in the adapter's memory cache are recycled and removed.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LocalListExtraData;
import com.melvovik.data.LocalListResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoaclListAdapter;

import java.util.List;

public class LocalFoodListActivity extends YoumengBaseActivity {
	private String id;
	private String name;
	private ListView list;
	private TextView title_text;
	LocalListResponse response;
	/**
	 * Rows behind the list; the position passed to the item click indexes this list directly.
	 */
	List<LocalListExtraData> datas;
	LoaclListAdapter adapter;

	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_list_layout);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(name);
		list = (ListView) findViewById(R.id.list_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				datas.get(arg2).getCaiId();
				Intent intent = new Intent(LocalFoodListActivity.this,
						LocalFoodDetialActivity.class);
				// The "id" and "name" extras are the keys the detail screen reads in its onCreate.
				intent.putExtra("id", datas.get(arg2).getCaiId());
				intent.putExtra("name", datas.get(arg2).getCaiName());
				startActivity(intent);
			}
		});

		GetLoaclListTask getLoaclListTask = new GetLoaclListTask();
		getLoaclListTask.setListener(listener);
		getLoaclListTask.execute();
	}

	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetLoaclListTask) {
				dialog = ProgressDialog.show(LocalFoodListActivity.this,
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
			if (task instanceof GetLoaclListTask) {
				// The task always returns OK, so a null response is the only failure case and it
				// raises the network toast; a code other than "200" leaves the list empty.
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
							datas = response.getExtraData();
							adapter = new LoaclListAdapter(
									LocalFoodListActivity.this, datas);
							list.setAdapter(adapter);
						}
					} else {
						Toast.makeText(LocalFoodListActivity.this,
								getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class GetLoaclListTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(LocalFoodListActivity.this,
					"http://www.foodsite.example/?");
			// Stores the category response for onPostExecute instead of returning it.
			response = api.getCategory(id);
			return TaskResult.OK;
		}

	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	private void clear() {
		// Each lookup key is the fixed photo prefix plus the row's photo name. A bitmap found this
		// way is recycled and then removed, so the cache does not return it again.
		if (datas != null && datas.size() > 0) {
			ImageCache imageCache;

			imageCache = adapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.foodsite.example/uploads/famousdish/290X290/"
								+ datas.get(i).getCaiPhoto());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.foodsite.example/uploads/famousdish/290X290/"
							+ datas.get(i).getCaiPhoto());
				}
			}
		}
		System.gc();
	}
}
