/*
 * Shows a merchant's reviews in a pull-to-refresh list with a tap-to-load-more footer, fetching
 * each page in a background task and updating the views on the UI thread. The three task classes
 * each store their reply in the shared response field, and one shared listener picks a branch by
 * the finished task's class. The page, totalpage, datas and yrAdapter fields carry state between
 * those calls, so the more and refresh branches use the adapter built by a successful first load.
 * Publishing a review opens another screen, and a matching result reloads the first page; on
 * destroy, cached portrait bitmaps are recycled.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MerchantCommitData;
import com.melvovik.data.MerchantCommitResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantReviewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerchantCommitActivity extends YoumengBaseActivity {
	private RTPullListView commit_listview;
	private Button commit_public_btn;
	private MerchantCommitResponse response;
	/**
	 * Holds the reviews on screen; more loads append to it and refresh refills it in place, so the
	 * adapter built on this list sees the change.
	 */
	private List<MerchantCommitData> datas= new ArrayList<MerchantCommitData>();
	private LayoutInflater inflater;
	private GetMerchantCommitTask getMerchantCommitTask;
	private View footView;
	private RelativeLayout no_data_layout_1;// 无数据
	private String MerchantId;
	/**
	 * One-based; the footer click raises it before fetching, and a failed more load lowers it
	 * back.
	 */
	private int page=1;//第几页数据
	/**
	 * Stays 0 until a first or refresh load succeeds, so a footer tap before then finds page above
	 * totalpage and only shows the toast.
	 */
	private int totalpage =0;//一共多少页
	private GetMerchantMoreCommitTask getMerchantMoreCommitTask;//加载更多
	private MerchantReviewListAdapter yrAdapter;
	private ProgressBar moreProgressBar;	//加载更多等待框
	
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merchant_commit);
		Bundle  b=  this.getIntent().getExtras();
		// The caller must supply this extra; it is sent with every request and passed on to the
		// review screen.
		MerchantId =b.getString("MerchantId");
		inflater = LayoutInflater.from(this);
		
		findViewById();
		setListener();
		getMerchantCommitTask= new GetMerchantCommitTask();
		getMerchantCommitTask.setListener(listener);
		getMerchantCommitTask.execute();
		
	}
	
	private void findViewById(){
		no_data_layout_1= (RelativeLayout) this.findViewById(R.id.no_data_layout_1);
		commit_public_btn=(Button) this.findViewById(R.id.commit_public_btn);
		commit_listview= (RTPullListView) this.findViewById(R.id.commit_listview);
		// Inflated without a parent and added as the list footer; its progress bar is shown only
		// while a more load runs.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		commit_listview.addFooterView(footView);
	}
	
	private void setListener(){
		// pulling the list down reloads its first page
		commit_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Uses the same listener as the other loads, whose refresh branch refills the list
				// in place.
				GetMerchantReflashCommitTask task = new GetMerchantReflashCommitTask();
				task.setListener(listener);
				task.execute();
			}
		});
		//发布评论
		commit_public_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MerchantCommitActivity.this,
						MyReviewActivity.class);
				Bundle b=new Bundle();
				b.putString("merchantId", MerchantId);
				intent1.putExtras(b);
				// This request code is the one onActivityResult checks before reloading.
				MerchantCommitActivity.this
						.startActivityForResult(intent1, 32121);
			}
		});
		/**
		 * 加载更多
		 */
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning before page++ keeps repeated taps during a running fetch from skipping
				// pages.
				if(getMerchantMoreCommitTask!=null&&getMerchantMoreCommitTask.getStatus()==AsyncTask.Status.RUNNING){
					return;
				}
				page++;
				// Example: with page 1 and totalpage 3, the first tap fetches page 2.
				if(page<=totalpage){
				if(getMerchantMoreCommitTask==null||getMerchantMoreCommitTask.getStatus()!=AsyncTask.Status.RUNNING){
					moreProgressBar.setVisibility(View.VISIBLE);
					getMerchantMoreCommitTask = new GetMerchantMoreCommitTask();
					getMerchantMoreCommitTask.setListener(listener);
					getMerchantMoreCommitTask.execute();
				}
				}else{
					Toast.makeText(MerchantCommitActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result code pair reloads; page goes back to 1 so later taps
		// continue from page 2.
		if(requestCode==32121&&resultCode==21320){
			page=1;
			getMerchantCommitTask= new GetMerchantCommitTask();
			getMerchantCommitTask.setListener(listener);
			getMerchantCommitTask.execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		// Runs before super.onDestroy so the adapter's cache is still reachable.
		clear();
		super.onDestroy();
	}

	private TaskListener listener = new TaskListener() {
		public String getName() {
			return null;
		}

		public void onPreExecute(GenericTask task) {
		}

		// Every branch reads the one response field written by the task that finished, and ignores
		// any result other than OK.
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetMerchantCommitTask
					&& result == TaskResult.OK) {
				if(response !=null){
				if(response.getCode().equals("200")){
					no_data_layout_1.setVisibility(View.GONE);
					commit_listview.setVisibility(View.VISIBLE);
				// Replaces datas with the reply's list and builds a new adapter on it.
				datas =response.getExtraData().getData();
				totalpage=response.getExtraData().getTotalpage();
				yrAdapter= new MerchantReviewListAdapter(MerchantCommitActivity.this,datas);
				// Hides the footer on the last page; totalpage 1 hides it, while page 1 of 3 shows
				// it.
				if(totalpage==1||page==totalpage){
					footView.setVisibility(View.GONE);
				}else{
					footView.setVisibility(View.VISIBLE);
				}
				commit_listview.setAdapter(yrAdapter);
				
				}else{
					commit_listview.setVisibility(View.GONE);
					no_data_layout_1.setVisibility(View.VISIBLE);
				}
					
				}else{
					// A null response counts as a network failure: the list is hidden, the empty
					// layout is shown and a toast appears.
					commit_listview.setVisibility(View.GONE);
					no_data_layout_1.setVisibility(View.VISIBLE);
					Toast.makeText(MerchantCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				
			}
			if (task instanceof GetMerchantMoreCommitTask
					&& result == TaskResult.OK) {
				if(response !=null){
				if(response.getCode().equals("200")){
					List<MerchantCommitData> getdatas =response.getExtraData().getData();
					// Appends to the list the adapter holds, then notifyDataSetChanged redraws it.
					datas.addAll(getdatas);
					yrAdapter.notifyDataSetChanged();
					if(totalpage==1||page==totalpage){
						footView.setVisibility(View.GONE);
					}else{
						footView.setVisibility(View.VISIBLE);
					}
					}else{
						// Undoes the footer's increment so the next tap asks for the same page
						// again.
						page--;
					}
				}else{
					page--;
					Toast.makeText(MerchantCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
					// Runs for every more outcome: scrolls the list and hides the footer spinner.
					commit_listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof GetMerchantReflashCommitTask
					&& result == TaskResult.OK) {
				// Called first, whatever the outcome, so the pull header always resets.
				commit_listview.onRefreshComplete();
				if(response !=null){
				if(response.getCode().equals("200")){
					List<MerchantCommitData> getdatas =response.getExtraData().getData();
					totalpage=response.getExtraData().getTotalpage();
					// clear plus addAll keeps the list object the adapter holds, unlike the first
					// load's replacement.
					datas.clear();
					datas.addAll(getdatas);
					page=1;
					yrAdapter.notifyDataSetChanged();
					if(totalpage==1||page==totalpage){
						footView.setVisibility(View.GONE);
					}else{
						footView.setVisibility(View.VISIBLE);
					}
					}
				}else{
					Toast.makeText(MerchantCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
					commit_listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
			}
			
			
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onCancelled(GenericTask task) {
		}
	};
	
	
	/**
	 * 获取评论
	 * 
	 */
	private class GetMerchantCommitTask extends
			GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi yrManage = new MelvovikApi(MerchantCommitActivity.this,
					null);
			// Always fetches page 1 and returns OK; a null response is how the listener detects
			// failure.
			response = yrManage.getMerchantCommit(MerchantId, 1);
			return TaskResult.OK;
		}
	}
	
	/**
	 * 获取更多评论
	 * 
	 */
	private class GetMerchantMoreCommitTask extends
	GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi yrManage = new MelvovikApi(MerchantCommitActivity.this,
					null);
			// Reads page after the footer click has already raised it.
			response = yrManage.getMerchantCommit(MerchantId, page);
			return TaskResult.OK;
		}
	}
	
	/**
	 * 刷新评论
	 * 
	 */
	private class GetMerchantReflashCommitTask extends
	GenericTask {
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi yrManage = new MelvovikApi(MerchantCommitActivity.this,
				null);
		// Same request as the first load; only the listener's handling differs.
		response = yrManage.getMerchantCommit(MerchantId, 1);
		return TaskResult.OK;
	}
}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key sets result code 22222 and finishes before the event reaches super.
			MerchantCommitActivity.this.setResult(22222);
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	private void clear() {
		// Skipped when no reviews are loaded; otherwise it uses the adapter's image cache.
		if (datas != null && datas.size() > 0) {
			// 释放内存块
			ImageCache imageCache_1 = yrAdapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				// Each portrait is looked up by a fixed prefix plus the review's portrait value; a
				// found bitmap is recycled and then removed so the cache never returns it.
				Bitmap b_1 = imageCache_1
						.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"+datas.get(i).getPortrait());
				if (b_1 != null) {
					b_1.recycle();
					imageCache_1
							.remove("http://file.example/uploads/head/100X100/"+ datas.get(i).getPortrait());
				}
			}
			// Empties the rest of the cache after the per-review pass.
			imageCache_1.clearCaches();

		}
		// Requested whether or not anything was freed.
		System.gc();
	}
	
}
