/*
 * Shows a list of merchants fetched in the background and opens a merchant's detail screen when a
 * row is tapped. onCreate starts a GetPersonalCookTask, whose background step stores the API reply
 * in the shared response field. The listener's onPostExecute then reads that field: on code "200"
 * it binds the returned data to a MerchantTypeListAdapter, on any other code it switches to the
 * empty layout, and on a null reply it shows a toast. The click handler reads the same response
 * field, and onDestroy releases the bitmaps cached for each listed item.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MerchantTypeData;
import com.melvovik.data.MerchantTypeResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantTypeListAdapter;

import java.util.List;

public class PersonalCookActivity extends YoumengBaseActivity{
	private RTPullListView listview;
	private MerchantTypeResponse response;
	private MerchantTypeListAdapter adapter;
	private String MerchantId;
	private List<MerchantTypeData> datas;
	private RelativeLayout no_data_layout_c;
	private TaskListener listener = new TaskListener(){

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
		public void onCancelled(GenericTask task) {
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The task's background step returns OK in every case, so success or failure is
			// decided only by inspecting the response field.
			if(task instanceof GetPersonalCookTask && result == TaskResult.OK){
				if(response != null){
					if(response.getCode().equals("200")){
						datas = response.getExtraData().getData();
						adapter = new MerchantTypeListAdapter(PersonalCookActivity.this, datas);
						listview.setAdapter(adapter);
					}else{
						no_data_layout_c.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}else{
					Toast.makeText(PersonalCookActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	};
	

	private class GetPersonalCookTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PersonalCookActivity.this, "http://www.appsite.example/?");
			// Runs on the background thread and is read later by onPostExecute and by the click
			// handler; a null reply here is what leads to the network toast.
			response = api.getFavorMerchant(1);
			return TaskResult.OK;
		}
		
	}
	
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_cook);
		listview = (RTPullListView)findViewById(R.id.personal_cook_listview);
		no_data_layout_c = (RelativeLayout)findViewById(R.id.no_data_layout_c);
		GetPersonalCookTask task = new GetPersonalCookTask();
		task.setListener(listener);
		task.execute(new TaskParams[] {});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list has a header row, so positions are shifted by one
				MerchantId = response.getExtraData().getData().get(arg2 - 1).getMerchantId();
				Intent intent = new Intent(PersonalCookActivity.this, MerchantDetialActivity.class);
				// The chosen merchant's id travels to the detail screen as the "MerchantId" extra.
				intent.putExtra("MerchantId", MerchantId);
				startActivity(intent);
			}
			
		});


	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown, while the adapter and its cache are
		// still reachable.
		clear();
		super.onDestroy();
	}
	
	private void clear() {
		// datas and adapter are assigned together only after a "200" reply, so the adapter is
		// non-null whenever this branch runs.
		if(datas != null){
			ImageCache mImageCache = adapter.getImageChache();
			for(int i = 0; i < datas.size(); i++){
				// Lookups use the full thumbnail URL, the fixed 300X300 prefix plus each item's
				// thumb name; a bitmap found is recycled and its entry removed so the cache keeps
				// no reference to a recycled bitmap.
				Bitmap bitmap = mImageCache.getBitmapFromMemCache("http://file.appsite.example/uploads/merchant/300X300/" + datas.get(i).getThumb());
				if(bitmap != null){
					bitmap.recycle();
					mImageCache.remove("http://file.appsite.example/uploads/merchant/300X300/" + datas.get(i).getThumb());
				}
			}
			// After per-item removal, whatever else the cache still holds is dropped as well.
			mImageCache.clearCaches();
		}
		System.gc();
	}

}
