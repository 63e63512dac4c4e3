/*
 * Shows a paged list of post-bar messages fetched through MelvovikApi, with an initial load,
 * pull-to-refresh, a footer that loads more pages, and item taps that call updateMessage and then
 * open the article detail. Four GenericTask subclasses do the network calls in the background and
 * store their results in the shared fields response and baseResponse. The single listener reads
 * those fields in onPostExecute, choosing its branch by the task's type. The fields page and
 * totalpage track paging between footer clicks and task results.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleMessageData;
import com.melvovik.data.ArticleMessageListResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarListMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBaMessageListActivity extends YoumengBaseActivity {
	
	private View footView;
	private RTPullListView listview;
	private PostBarListMessageAdapter adapter;
	private ProgressBar moreProgressBar;
	/**
	 * Set only by the initial load; a refresh reuses whatever value that load stored.
	 */
	private int totalpage;
	/**
	 * One-based number of the last page requested; the footer click raises it before the request
	 * goes out.
	 */
	private int page = 1;
	/**
	 * Overwritten by whichever of the three list tasks ran last, then read by the listener once
	 * that task finishes.
	 */
	private ArticleMessageListResponse response;
	/**
	 * The list the adapter displays. The initial load replaces this reference, while load-more and
	 * refresh change it in place so the adapter sees the new items.
	 */
	List<ArticleMessageData> datas = new ArrayList<ArticleMessageData>();
	GetPostBarPublishTask getPostBarPublishTask;
	GetPostBarPublishMoreTask getPostBarPublishMoreTask;
	GetPostBarPublishReflashTask getPostBarPublishReflashTask;
	private LayoutInflater inflater;
	/**
	 * Both ids are captured on the UI thread at tap time. The background task reads commentId, and
	 * the listener reads articleId afterwards for the detail intent.
	 */
	private String commentId;
	private String articleId;
	private BaseResponse baseResponse;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postbar_message_list);
        inflater = LayoutInflater.from( this );
		listview = (RTPullListView) findViewById( R.id.postbar_message_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the list's pull-to-refresh header
				commentId = datas.get(position - 1).getId();
				articleId = datas.get(position - 1).getArticleId();
				UpdateMessageTask updateMessageTask = new UpdateMessageTask();
				updateMessageTask.setListener(listener);
				// Nothing opens here; the listener starts PostBarListDetailActivity only when
				// updateMessage answers with code "200".
				updateMessageTask.execute(new TaskParams[0]);
			}
			
		});
		
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);

		// The footer is added here, before the listener first calls setAdapter, which older
		// ListView versions require.
		listview.addFooterView(footView);
		
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				getPostBarPublishReflashTask = new GetPostBarPublishReflashTask();
				getPostBarPublishReflashTask.setListener(listener);
				getPostBarPublishReflashTask.execute(new TaskParams[0]);
			}
		});
		
		footView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Ignores taps while a load-more is running, so page is not raised twice for one
				// request.
				if( getPostBarPublishMoreTask != null
						&& getPostBarPublishMoreTask.getStatus() == AsyncTask.Status.RUNNING)
					return;
				// Page is raised before the bound check. With totalpage 3, a tap at page 2
				// requests page 3, while a tap at page 3 makes page 4 and shows the toast instead.
				page ++;
				if( page<= totalpage){
					if( getPostBarPublishMoreTask == null 
							|| getPostBarPublishMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarPublishMoreTask = new GetPostBarPublishMoreTask();
						getPostBarPublishMoreTask.setListener(listener);
						getPostBarPublishMoreTask.execute(new TaskParams[0]);
					}
				}
				else{
					Toast.makeText(PostBaMessageListActivity.this, "没有更多了",
						     Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		// Only this task opens the ProgressDialog in the listener's onPreExecute.
		getPostBarPublishTask = new GetPostBarPublishTask();
		getPostBarPublishTask.setListener(listener);
		getPostBarPublishTask.execute(new TaskParams[0]);
        
    }
    
    public void btnClickReturnBeforeActivity(View v){
		this.finish();
	}
    @Override
	protected void onDestroy() {
		// Images are released before the superclass tears the activity down.
		clear();
		super.onDestroy();
	}
	//清空资源 
	private void clear(){
		// The adapter is created on the first successful load or by a refresh, so it exists
		// whenever datas has entries.
		if( datas != null && datas.size() > 0){
			ImageCache imageCache = adapter.getImageChache();
			// Each item's portrait bitmap is recycled and then removed under the same URL key, so
			// the cache can't return a recycled bitmap; clearCaches then drops everything left.
			for( int i=0; i < datas.size(); i++){
				Bitmap b = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/" + datas.get( i).getPortrait());
				if( b != null){
					b.recycle();
					imageCache.remove("http://files.example/uploads/head/100X100/" + datas.get( i).getPortrait());
				}
			}
			imageCache.clearCaches();
		}
		System.gc();
	}
	private class GetPostBarPublishTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			// Each run creates its own MelvovikApi with the activity as context. The task reports
			// OK even when the call yields null, so the listener handles a null response as a
			// network error.
			MelvovikApi melvovikApi = new MelvovikApi( PostBaMessageListActivity.this, null);
			response = melvovikApi.getPostbarMessageList(1);
			return TaskResult.OK;
		}
		
	}
	private class GetPostBarPublishMoreTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi melvovikApi = new MelvovikApi( PostBaMessageListActivity.this, null);
			// Reads page when the task runs, after the footer click has already raised it.
			response = melvovikApi.getPostbarMessageList(page);
			return TaskResult.OK;
		}
		
	}
	private class GetPostBarPublishReflashTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi melvovikApi = new MelvovikApi( PostBaMessageListActivity.this, null);
			response = melvovikApi.getPostbarMessageList(1);
			return TaskResult.OK;
		}
		
	}
	private class UpdateMessageTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi melvovikApi = new MelvovikApi( PostBaMessageListActivity.this, null);
			// Marks the tapped message by its comment id; the listener checks the returned code.
			baseResponse = melvovikApi.updateMessage(commentId);
			return TaskResult.OK;
		}
		
	}
	/**
	 * One listener serves all four tasks and branches on the task's class.
	 */
	private TaskListener listener = new TaskListener(){
		ProgressDialog dialog;
		public String getName() {
			return null;
		}

		public void onCancelled(GenericTask task) {
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			if( task instanceof GetPostBarPublishTask){
				dialog = ProgressDialog.show(PostBaMessageListActivity.this, "加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}
		
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A non-"200" code does nothing, while a null response shows the network-error toast.
			if (task instanceof UpdateMessageTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					if(baseResponse.getCode().equals("200")){
						Intent intent = new Intent(PostBaMessageListActivity.this, PostBarListDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("articleId", articleId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else {
					Toast.makeText(PostBaMessageListActivity.this, "请检查网络",
						     Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof GetPostBarPublishTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if(response.getCode().equals("200")){
						// With totalpage 1 the footer hides; with totalpage 3 and page 1 it stays
						// visible.
						totalpage = response.getExtraData().getTotalPage();
						datas = response.getExtraData().getData();
						adapter = new PostBarListMessageAdapter(PostBaMessageListActivity.this, datas);
						listview.setAdapter(adapter);
						if( totalpage == 1 || page == totalpage)
				    		footView.setVisibility(View.GONE);
						else
							footView.setVisibility(View.VISIBLE);
					}
				}else {
					Toast.makeText(PostBaMessageListActivity.this, "请检查网络",
						     Toast.LENGTH_SHORT).show();
				}
			}
			if( task instanceof GetPostBarPublishMoreTask && result == TaskResult.OK){
				dialog.dismiss();
				if (response != null) {
					if(response.getCode().equals("200")){
						// Appends the next page to the list the adapter already holds, so a notify
						// is enough.
						datas.addAll(response.getExtraData().getData());
						adapter.notifyDataSetChanged();
						if( totalpage == 1 || page == totalpage)
				    		footView.setVisibility(View.GONE);
						else
							footView.setVisibility(View.VISIBLE);
					}else
						page --;
				}else {
					page --;
					Toast.makeText(PostBaMessageListActivity.this, "请检查网络",
						     Toast.LENGTH_SHORT).show();
				}
				listview.setSelectionfoot();
				// The footer spinner is hidden whether the request succeeded or failed.
				moreProgressBar.setVisibility(View.GONE);
			}
			if( task instanceof GetPostBarPublishReflashTask && result == TaskResult.OK){
				dialog.dismiss();
				// Called before the response check, so the pull header resets even when the
				// refresh failed.
				listview.onRefreshComplete();
				if (response != null) {
					if(response.getCode().equals("200")){
						datas.clear();
						datas.addAll( response.getExtraData().getData());
						// The adapter is still null when the initial load never succeeded; the
						// refresh then creates it.
						if( adapter == null){
							adapter = new PostBarListMessageAdapter(PostBaMessageListActivity.this, datas);
							listview.setAdapter(adapter);
						}else
							adapter.notifyDataSetChanged();
						// Page goes back to 1 only when the stored totalpage allows more pages,
						// which makes the footer usable again.
						if( totalpage > 1){
							page = 1;
				    		footView.setVisibility(View.VISIBLE);
						}
					}
				}else {
					Toast.makeText(PostBaMessageListActivity.this, "请检查网络",
						     Toast.LENGTH_SHORT).show();
				}
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
		}
		
	};
}
