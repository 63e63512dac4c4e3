/*
 * Shows a paged list of zones fetched through MelvovikApi.getZoneList and opens
 * PostBarListActivity for the tapped row. Background tasks each write the shared field response.
 * One TaskListener then tells the tasks apart by type and either replaces hotdatas (first page) or
 * appends to it (later pages), before notifying the adapter built on that list. hotpage and
 * hot_totalpage track paging and decide whether the footer, which loads the next page when tapped,
 * stays visible. When the fragment is destroyed, the bitmaps cached for the loaded rows are
 * recycled and the image cache is emptied.
 */
package com.melvovik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPostBarFragment extends Fragment {

	Activity mian; 
	private View view ;
	private View footView;
	private RelativeLayout radiogroup_layout2;
	private int top=150;
	private RadioGroup radioGroup;
	private Button publish;



	//头部
	Button create;
	//热门后台加载进度条
	private ProgressBar moreProgressBar;
	GetPostBarHotReflashTask  getPostBarHotReflashTask=null;

	private ListView hot_listview;
	//热门帖子列表
	private PostBarAdapter hot_adapter;
	/**
	 * Shared by all three tasks: each overwrites it on a background thread, and onPostExecute
	 * reads it afterwards. The value read is whatever the most recent task stored.
	 */
	private PostBarResponse response;
	/**
	 * The 1-based page most recently requested. It is advanced just before a "more" task starts
	 * and stepped back if that load fails.
	 */
	private int hotpage=1;
	List<PostBarData> hotdatas=new ArrayList<PostBarData>();
	/**
	 * Stays 0 until a first-page load succeeds. Until then a footer tap finds 1 < 0 false and only
	 * shows the "no more" toast.
	 */
	private int hot_totalpage=0;
	GetPostBarHotTask getPostBarHotTask;
	GetPostBarHotMoreTask getPostBarHotMoreTask;

	/**
	 * Android recreates fragments through this no-argument constructor, so it must stay public and
	 * empty.
	 */
	public TabPostBarFragment() {
	}


	public TabPostBarFragment(Context context) {
	}

	/**
	 * Builds the fragment without an arguments bundle; everything it shows is loaded after the
	 * view is created.
	 */
	public static Fragment instance(){
		TabPostBarFragment fragment=new TabPostBarFragment();
		return fragment; 

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_postbar, container, false);
		footView=LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
		moreProgressBar=(ProgressBar)footView.findViewById(R.id.footer_progress);
		findViewById();
		setListener();
		// These three calls read the fields found by findViewById(), so findViewById() has to run
		// first.
		initAdapterData();



		//添加尾部到listview列表中
		hot_listview.addFooterView(footView);

		//初始化加载帖子
		getPostBarHotTask=new GetPostBarHotTask();
		getPostBarHotTask.setListener(listener);
		// Requests page 1; its rows reach the list only through listener.onPostExecute.
		getPostBarHotTask.execute();

		return view;
	}

	private void initAdapterData() {
		//热门数据 
		hot_adapter=new PostBarAdapter(getActivity(), hotdatas);
		hot_listview.setAdapter(hot_adapter);
		// Sizes the list from the rows hotdatas holds at this moment, which on first creation is
		// none.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(hot_listview);
	}



	/**
	 * 获取控件
	 */
	private void findViewById(){
		radiogroup_layout2=(RelativeLayout) view.findViewById(R.id.radiogroup_layout2);
		radioGroup=(RadioGroup) view.findViewById(R.id.radiogroup2);
		create=(Button)view.findViewById(R.id.create);
		hot_listview=(ListView)view.findViewById(R.id.listview);
		publish=(Button)view.findViewById(R.id.publish);

	}
	/**
	 * 设置监听器
	 */
	private void setListener(){
		//radiogroup监听器
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), PostBarListActivity.class);
				Bundle bundle =new Bundle();
				// The tapped position is shifted down by one before indexing hotdatas, so position
				// 1 reads hotdatas.get(0).
				bundle.putString("zoneId", hotdatas.get(arg2-1).getId());///////////////帖子化ID
				bundle.putString("title", hotdatas.get(arg2-1).getZoneName());/////////帖子类型
				bundle.putString("num",hotdatas.get(arg2-1).getNum());/////////////////多少人在线
				bundle.putString("isMember",hotdatas.get(arg2-1).getIsMember());//////是否作为会员去进入
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//设置热门、近期listprivew的底部监听器
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hotpage is advanced just before the task starts, so it already names the page to
				// request when GetPostBarHotMoreTask reads it in the background.
				if(hotpage<hot_totalpage){
					// Skipping taps while a load runs keeps hotpage from being advanced twice. For
					// example, with hotpage 2 and 3 pages in total, one tap sets hotpage to 3 and
					// page 3 is requested.
					if(getPostBarHotMoreTask==null|| getPostBarHotMoreTask.getStatus() != AsyncTask.Status.RUNNING){
						hotpage++;
						//显示进度条
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarHotMoreTask=new GetPostBarHotMoreTask();
						getPostBarHotMoreTask.setListener(listener);
						getPostBarHotMoreTask.execute();
					}
				}else{
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}



	/**
	 * RadioGroup事件监听器
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {


		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId){
			}
		}
	};



	private class GetPostBarHotTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi  api=new MelvovikApi(getActivity(),null);
			// Always asks for page 1, whatever hotpage currently holds.
			response=api.getZoneList("2",1,"");
			return TaskResult.OK;
		}
	}

	private class GetPostBarHotMoreTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi  api=new MelvovikApi(getActivity(),null);
			// hotpage is read here on the background thread, after the click handler has already
			// advanced it.
			response=api.getZoneList("2",hotpage,"");
			return TaskResult.OK;
		}
	}

	private class GetPostBarHotReflashTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi  api=new MelvovikApi(getActivity(),null);
			response=api.getZoneList("2",1,"");
			return TaskResult.OK;
		}
	}


	/**
	 * One listener serves every task; onPostExecute branches on the task's class.
	 */
	private TaskListener listener=new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult taskresult) {

			// Only OK results are handled, so any other result leaves the list, footer and
			// progress bar unchanged.
			if(task instanceof GetPostBarHotTask && taskresult == TaskResult.OK){
				if(response!=null){
					if(response.getCode().equals("200")){
						// 保持适配器持有的同一个列表
						List<PostBarData> getdatas=response.getExtraData().getData();
						// The list is cleared and refilled in place rather than replaced, so
						// notifyDataSetChanged() sees the new rows.
						hotdatas.clear();
						if(getdatas!=null){
							hotdatas.addAll(getdatas);
						}
						hot_totalpage=response.getExtraData().getTotalpage();
						hot_adapter.notifyDataSetChanged();
						// With 3 pages and hotpage 1 the footer shows; with 1 page it hides. With
						// 0 pages the test 0 != 1 && 1 != 0 still shows it.
						if(hot_totalpage != 1 && hotpage!=hot_totalpage){
							footView.setVisibility(View.VISIBLE);
						}else{
							footView.setVisibility(View.GONE);
						}
					}else{
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
			}
			if(task instanceof GetPostBarHotMoreTask && taskresult == TaskResult.OK){
				if(response!=null)
				{
					if(response.getCode().equals("200")){
						List<PostBarData> getdatas=response.getExtraData().getData();
						if(getdatas!=null){
							hotdatas.addAll(getdatas);
						}
						hot_adapter.notifyDataSetChanged();
						if(hot_totalpage != 1 && hotpage!=hot_totalpage){
							footView.setVisibility(View.VISIBLE);
						}else{
							footView.setVisibility(View.GONE);
						}
					}
					else{
						// Rolling back lets the next footer tap request the same page again.
						hotpage--;
						ExceptionUtil.Exception(getActivity(), response);
					}
				}else{
					hotpage--;
				}
				// Hidden after every OK "more" task, whether the page loaded or failed.
				moreProgressBar.setVisibility(View.GONE);
			}

			if(task instanceof GetPostBarHotReflashTask && taskresult == TaskResult.OK){
				if(response!=null)
				{
					if(response.getCode().equals("200")){
						List<PostBarData> getdatas=response.getExtraData().getData();
						hotdatas.clear();
						hotdatas.addAll(getdatas);
						hot_adapter.notifyDataSetChanged();
						// hot_totalpage is not updated in this branch, so the count from the
						// earlier load decides the footer. When that count is 1 or less,
						// visibility is left as it was.
						if(hot_totalpage>1){
							hotpage=1;
							footView.setVisibility(View.VISIBLE);
						}
					}
					else{
						ExceptionUtil.Exception(getActivity(), response);
					}
				}
				moreProgressBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};



	/**
	 * 关闭页面销毁资源
	 */
	@Override
	public void onDestroy() {
		// Frees images before the superclass tears down the fragment.
		clear();
		super.onDestroy();
	}

	/**
	 * 关闭页面销毁资源
	 */
	private void clear(){
		// For each loaded row, the bitmap is looked up under a fixed image address plus getImg().
		// It is recycled and removed from the cache only if it is still in memory.
		if(hotdatas!=null&&hotdatas.size()>0){
			ImageCache imageCache=	hot_adapter.getImageChache();
			for(int i=0;i<hotdatas.size();++i){
				Bitmap bitmap=	imageCache.getBitmapFromMemCache("http://file.postbar.example/uploads/zoneImage/90X90/"+hotdatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.postbar.example/uploads/zoneImage/90X90/"+hotdatas.get(i).getImg());
				}
			}
		}

		if(hot_adapter!=null){
			ImageCache imageCache=	hot_adapter.getImageChache();
			// After the per-row removal, everything else the adapter's cache holds is cleared as
			// well.
			imageCache.clearCaches();

		}
		// Only asks the VM to collect garbage now; it does not force a collection.
		System.gc();
	}

}
