/*
 * Lists the current user's zones in a pull-to-refresh list with a tap-to-load-more footer, fetched
 * through MelvovikApi.getMyZone with "0" and a page number. The first load and a pull refresh both
 * request page 1, and the footer task requests minepage. Each task writes the shared response
 * field and returns OK, and the single listener reads that field to replace or extend minedatas
 * and to show or hide the footer. Tapping a zone with status "1" opens its detail screen, and any
 * other status only shows a toast. Leaving the screen recycles the cached zone image bitmaps.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarMineActivity extends BaseActivity{
	
	private RTPullListView listview;	
	private LayoutInflater inflater;
	
	/**
	 * Holds the reply of whichever task ran last. It is written on the background thread and read
	 * by the listener in onPostExecute.
	 */
	private PostBarResponse response;
	private ProgressBar moreProgressBar;
	private View footerView3;
	/**
	 * minepage is the last page loaded. mine_totalpage stays 0 until a successful first load, and
	 * only the first load sets it.
	 */
	private int minepage = 1;
	List<PostBarData> minedatas = new ArrayList<PostBarData>();
	private int mine_totalpage = 0;	
	private PostBarAdapter adapter;
	GetPostBarMineTask getPostBarMineTask;
	GetPostBarMineMoreTask getPostBarMineMoreTask;
	GetPostBarMineReflashTask getPostBarMineReflashTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.postbar_mine);
		inflater = LayoutInflater.from(this);
		listview = (RTPullListView) findViewById(R.id.bar_mine_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows start at position 1, one past their minedatas index. Status "1" opens the
				// zone, and any other value only shows a toast.
				String status = minedatas.get(arg2-1).getStatus();
				if(status.equals("1")){
					Intent intent = new Intent(PostBarMineActivity.this,PostBarMineDetialActivity.class);
					Bundle bundle = new Bundle();
					// The item's id is passed to the detail screen under the "zoneId" key.
					bundle.putString("zoneId", minedatas.get(arg2-1).getId());
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toast.makeText(PostBarMineActivity.this, "该圈子没有通过审核！", Toast.LENGTH_SHORT).show();
				}
			}
		});					
		footerView3 = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footerView3.findViewById(R.id.footer_progress);					
		listview.addFooterView(footerView3);
		
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				getPostBarMineReflashTask = new GetPostBarMineReflashTask();
				getPostBarMineReflashTask.setListener(listener);
				getPostBarMineReflashTask.execute();				
			}
		});	
				
		footerView3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// minepage advances only when a fetch starts, so GetPostBarMineMoreTask requests the
				// new number. From page 1 of 3, one click asks for page 2.
				if(minepage<mine_totalpage){	
					// A running load-more blocks new taps, so minepage advances once per request.
					if(getPostBarMineMoreTask == null || getPostBarMineMoreTask.getStatus() != android.os.AsyncTask.Status.RUNNING){
						minepage++;
						moreProgressBar.setVisibility(View.VISIBLE);			
						getPostBarMineMoreTask = new GetPostBarMineMoreTask();
						getPostBarMineMoreTask.setListener(listener);
						getPostBarMineMoreTask.execute();
					}
				}else{
					Toast.makeText(PostBarMineActivity.this, "没有更多了",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		getPostBarMineTask = new GetPostBarMineTask();
		getPostBarMineTask.setListener(listener);
		getPostBarMineTask.execute();
	}
	
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Every task type opens this blocking dialog, including refresh and load-more, and
			// each branch of onPostExecute dismisses it on OK.
			dialog= ProgressDialog.show(PostBarMineActivity.this, "加载数据","正在加载，请等候...");
			dialog.setCancelable(true);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetPostBarMineTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if(response!=null){
					if(response.getCode().equals("200")){				
						// The first load replaces minedatas with the reply's own list and builds
						// the adapter on it. Later appends and clears then go through that list.
						minedatas = response.getExtraData().getData();
						mine_totalpage =response.getExtraData().getTotalpage();
						adapter = new PostBarAdapter(PostBarMineActivity.this, minedatas);
						listview.setAdapter(adapter);
						// For example, mine_totalpage 1 hides the footer, while 3 with minepage 1
						// shows it.
						if(mine_totalpage == 1 || minepage==mine_totalpage){
							footerView3.setVisibility(View.GONE);
						}else{
							footerView3.setVisibility(View.VISIBLE);
						}
					} 
					}else{
						// A null response is treated as a network problem. A code other than "200"
						// leaves the list untouched without a message.
						Toast.makeText(PostBarMineActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
					}
				}
			}	
			if (task instanceof GetPostBarMineMoreTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if(response!=null){
					if(response.getCode().equals("200")){			
						List<PostBarData> getdatas = response.getExtraData().getData();			
						minedatas.addAll(getdatas);
						adapter.notifyDataSetChanged();
						if(mine_totalpage == 1 || minepage==mine_totalpage){
							footerView3.setVisibility(View.GONE);
						}else{
							footerView3.setVisibility(View.VISIBLE);
						}
					}else{
						// Rolling minepage back after a rejected or missing page lets the next tap
						// request the same page again. For example, a failed page 3 leaves
						// minepage at 2.
						minepage--;
					}
					}else{
						minepage--;
						Toast.makeText(PostBarMineActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
					}
					// Scrolling to the footer and hiding its progress bar run for every OK result,
					// whether or not the page arrived.
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}	
			if (task instanceof GetPostBarMineReflashTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					listview.onRefreshComplete();
					if(response!=null){
					if(response.getCode().equals("200")){			
						List<PostBarData> getdatas = response.getExtraData().getData();			
						minedatas.clear();
						minedatas.addAll(getdatas);
						// If no adapter has been built yet, one is created over minedatas before
						// the notify.
						if(adapter == null){
							adapter = new PostBarAdapter(PostBarMineActivity.this, minedatas);
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						// Compares against the total stored by the first load. Paging restarts at
						// page 1 only when that total exceeds one.
						if(mine_totalpage > 1 ){
							minepage = 1;
							footerView3.setVisibility(View.VISIBLE);
						}
					} 
					}else{
						Toast.makeText(PostBarMineActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
					}
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}	
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

	public void btnClickReturnBeforeActivity(View view){
		this.finish();
	}	
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	// Recycles the cached zone image bitmaps of the listed items and empties the cache
	private void clear() {
		if (minedatas != null && minedatas.size() > 0) {
			ImageCache imageChache = adapter.getImageChache();
			for (int j = 0; j < minedatas.size(); j++) {
				// The key joins a fixed prefix with the item's image value, and the same string is
				// rebuilt to drop the entry after recycling.
				Bitmap bitmap = imageChache.getBitmapFromMemCache("http://file.example/uploads/zoneImage/90X90/" + minedatas.get(j).getImg());	
				if (bitmap != null) {
					bitmap.recycle();
					imageChache.remove("http://file.example/uploads/zoneImage/90X90/" + minedatas.get(j).getImg());
				}
			}
			// Empties whatever remains in the cache after the per-item removals.
			imageChache.clearCaches();
		}
		System.gc();
	}
	
	private class GetPostBarMineTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarMineActivity.this,null);	
			// The first load and the refresh both request page 1 with "0" as the first argument.
			response = api.getMyZone("0", 1);					
			return TaskResult.OK;
		}		
	}
	
	private class GetPostBarMineReflashTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarMineActivity.this,null);	
			response = api.getMyZone("0", 1);					
			return TaskResult.OK;
		}		
	}
	
	private class GetPostBarMineMoreTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarMineActivity.this,null);	
			// Reads minepage after the footer click has already advanced it.
			response = api.getMyZone("0", minepage);					
			return TaskResult.OK;
		}		
	}

}
