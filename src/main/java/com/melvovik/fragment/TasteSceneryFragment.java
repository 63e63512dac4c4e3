/*
 * Shows a paged list of scenery travel entries, fetched page by page from a remote API. There are
 * three kinds of load: the first load behind a progress dialog, a pull-to-refresh that starts
 * again from page 1, and a footer click that appends the next page. Each task stores its result in
 * the shared response field from the background. The one listener then reads that field and acts
 * according to the task's class. The fields page and totalpage decide whether more pages remain,
 * and onDestroy recycles the cached bitmaps of every listed item.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TasteSceneryAdapter;

import java.util.ArrayList;
import java.util.List;

public class TasteSceneryFragment extends Fragment
{
	/**
	 * The list the adapter shows. The first load and refresh replace it with the server's list and
	 * build a new adapter over it, while load-more appends to it in place.
	 */
	private List<TasteSceneryTravelData> Datas = new ArrayList<TasteSceneryTravelData>();
	/**
	 * Shared by all three tasks; written in the background and read in onPostExecute, so it holds
	 * whatever the last task to run fetched.
	 */
	private TasteSceneryTravelResponse response;
	private TasteSceneryAdapter adapter;
	private RTPullListView tastescenery_listview;		
	/**
	 * One-based number of the last page requested; totalpage stays 0 until a load with code 200,
	 * so a footer click before that finds 1 < 0 false and only shows the toast.
	 */
	private int page = 1;
	private int totalpage = 0;
	private View footView;
	private ProgressBar moreProgressBar;
	/**
	 * Screen width in pixels, passed to each new adapter.
	 */
	private int itemWidth;
	/**
	 * Kept only so a footer click can tell whether a load-more is still running.
	 */
	private GetMoreTravalAllTask getMoreTravalAllTask;

	/**
	 * The context argument is not stored or used.
	 */
	public TasteSceneryFragment(Context context)
	{
	}
	
	public TasteSceneryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tastescenery_discover,container,false);
		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        itemWidth = metrics.widthPixels;
        
		tastescenery_listview = (RTPullListView)view.findViewById(R.id.tastescenery_listview);
		tastescenery_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// positions are shifted by one because of the pull-to-refresh header
				Intent intent = new Intent(getActivity(), TasteSceneryDetialActivity.class);
				intent.putExtra("TasteSceneryId", Datas.get(position-1).getTasteSceneryId());
				intent.putExtra("flag", 1);
				intent.putExtra("img","http://files.travel.example/uploads/tasteScenery/350X350/"+Datas.get(position-1).getImage().get(0) );
				startActivity(intent);
			}
			
		});
		tastescenery_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh()
			{
				// Starting again from page 1 also restarts the page < totalpage check that the
				// footer relies on.
				page = 1;
				UpdateTravalAllTask task = new UpdateTravalAllTask();
				task.setListener(listener);
				task.execute();				
			}
		});
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview_paddind, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		tastescenery_listview.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar is shown before the page check and hidden again either in the else
				// branch or once the load-more finishes.
				moreProgressBar.setVisibility(View.VISIBLE);
				// Example: with page 2 and totalpage 3, page becomes 3 and page 3 is fetched; a
				// later click finds 3 < 3 false and shows the toast.
				if (page < totalpage) {

					// A click while a load-more task is still running starts no second task and
					// leaves page as it is; a failed load-more takes page back.
					if (getMoreTravalAllTask == null || getMoreTravalAllTask.getStatus() != AsyncTask.Status.RUNNING) {
						page += 1;
						getMoreTravalAllTask = new GetMoreTravalAllTask();
						getMoreTravalAllTask.setListener(listener);
						getMoreTravalAllTask.execute();
					}
				} else {
					moreProgressBar.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Runs every time the view is created, fetching whatever page currently holds.
		GetTravalAllTask task = new GetTravalAllTask();
		task.setListener(listener);
		task.execute();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Copies into the existing list, so it needs an adapter, which exists only after a first load
	 * or refresh returned code 200.
	 */
	public void setDatas(List<TasteSceneryTravelData> Datasa,String title)
	{
		Datas.clear();
		Datas.addAll(Datasa);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Like the two tasks below, it always reports OK; a failed request shows up only as a null
	 * response.
	 */
	private class GetTravalAllTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.travel.example/?");
			response = api.getTravelAll(page);	
			return TaskResult.OK;
		}
		
	}
	private class GetMoreTravalAllTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.travel.example/?");
			response = api.getTravelAll(page);
			return TaskResult.OK;
		}		
	}
	private class UpdateTravalAllTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.travel.example/?");
			response = api.getTravelAll(page);			
			
			return TaskResult.OK;
		}
	}

	/**
	 * Shared by all three tasks; each branch picks its task by class and checks for OK.
	 */
	private TaskListener listener = new TaskListener() {
		// Set only when a GetTravalAllTask starts and dismissed when that same task finishes.
		ProgressDialog dialog;
		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) 
		{
			if (task instanceof GetTravalAllTask)
				{
				dialog = ProgressDialog.show(getActivity(),"正在加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
				}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
		 
		@Override
		public void onCancelled(GenericTask task)
		{
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{
			// The server signals success with the string code "200"; any other code shows the
			// server's message in a toast.
			if (task instanceof GetTravalAllTask && result == TaskResult.OK)
			{
				dialog.dismiss();
				
				if (result == TaskResult.OK)
				{					 	
					if (response != null)
					{
						if (response.getCode().equals("200")) 
						{							
							Datas = response.getExtraData().getData();
							adapter = new TasteSceneryAdapter(getActivity(),Datas,itemWidth);
							tastescenery_listview.setAdapter(adapter);
							totalpage = response.getExtraData().getTotalpage();	
							// Example: page 1 of 1, or page 3 of 3, hides the footer; page 1 of 3
							// shows it so more can be loaded.
							if (totalpage == 1||page==totalpage) 
								footView.setVisibility(View.GONE);
							else
								footView.setVisibility(View.VISIBLE);
						}
						else
						{	
							Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
						}						
					}
					else
						{
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}	
			if (task instanceof UpdateTravalAllTask && result == TaskResult.OK)
			{				
				// Ends the refresh state before the response is checked, so it ends on a failed
				// refresh too.
				tastescenery_listview.onRefreshComplete();
				if (response != null)
				{
					if (response.getCode().equals("200")) 
					{							
						Datas = response.getExtraData().getData();
						adapter = new TasteSceneryAdapter(getActivity(),Datas,itemWidth);
						tastescenery_listview.setAdapter(adapter);
						totalpage = response.getExtraData().getTotalpage();	
						if (totalpage == 1||page==totalpage) 
							footView.setVisibility(View.GONE);
						else
							footView.setVisibility(View.VISIBLE);
					}
					else
					{	
						Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
					}						
				}
				else
					{
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			else if (task instanceof GetMoreTravalAllTask && result == TaskResult.OK)
			{
				if (response != null)
				{
					if (response.getCode().equals("200"))
					{ 
						// Items are appended to the list the adapter already holds, so notifying
						// is enough and the scroll position is kept.
						List<TasteSceneryTravelData> getdatas = response.getExtraData().getData();
						Datas.addAll(getdatas);
						adapter.notifyDataSetChanged();
						if (totalpage == 1||page==totalpage) 
							footView.setVisibility(View.GONE);
						else
							footView.setVisibility(View.VISIBLE);
					}
					else
					{
						// Undoes the increment made by the footer click. Example: page goes 2 to
						// 3, the request fails, page returns to 2, and the next click asks for
						// page 3 again.
						page -= 1;
						Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
					}						
				}
				else
					{
					page -= 1;
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
					}
				// Runs on success and on failure alike, as does hiding the progress bar.
				tastescenery_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
		}
	};
	
	@Override
	public void onDestroy(){
		// Bitmaps are released before the fragment's own teardown.
		clear();
		super.onDestroy();
	}

	/**
	 * For each item it looks up the first two image keys and the portrait key in the memory cache,
	 * recycles any bitmap found and removes its entry. Cache keys are the fixed path prefix plus
	 * the file name, the same form the item click sends. It returns early when no adapter exists,
	 * which means no load ever succeeded.
	 */
	private void clear(){
		if(Datas == null || adapter == null)
			return;
		
		ImageCache imageChache = adapter.getImageChache();
		if(imageChache == null)
			return;
		Bitmap bm;
		for(int i = 0; i < Datas.size(); i++){
			bm = null;
			if(Datas.get(i).getImage().get(0) !=null)
				bm = imageChache.getBitmapFromMemCache("http://files.travel.example/uploads/tasteScenery/350X350/" + Datas.get(i).getImage().get(0));
			if(bm != null){
				bm.recycle();
				// Removing the entry after recycling keeps the cache from handing out a recycled
				// bitmap.
				imageChache.remove("http://files.travel.example/uploads/tasteScenery/350X350/" + Datas.get(i).getImage().get(0));
			}
			bm = null;
			if(Datas.get(i).getImage().get(1) !=null)
				bm = imageChache.getBitmapFromMemCache("http://files.travel.example/uploads/tasteScenery/350X350/" + Datas.get(i).getImage().get(1));
			if(bm != null){
				bm.recycle();
				imageChache.remove("http://files.travel.example/uploads/tasteScenery/350X350/" + Datas.get(i).getImage().get(1));
			}
			
			bm = null;
			if(Datas.get(i).getPortrait()!=null)
				bm = imageChache.getBitmapFromMemCache("http://files.travel.example/uploads/head/100X100/" + Datas.get(i).getPortrait());
			if(bm != null){
				bm.recycle();
				imageChache.remove("http://files.travel.example/uploads/head/100X100/" + Datas.get(i).getPortrait());
			}
			
		}
		// Runs after the loop, emptying whatever entries the loop did not remove.
		imageChache.clearCaches();
		System.gc();
	}
}
