/*
 * Loads a list of letters from the Melvovik API on a background task and shows them as six
 * three-column grid pages in a ViewPager. The load runs when the view is created and again each
 * time a filter is picked in the sift dialog, with the type field selecting the filter. Every task
 * takes a new number from latestRequest when it is created, and onPostExecute keeps only the
 * result of the newest task, so a slow earlier response cannot overwrite a newer filter. The write
 * button opens BiaobaiPublishActivity.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetLetterListData;
import com.melvovik.data.GetLetterListResponse;
import com.melvovik.fengxin.BiaobaiPublishActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TabBiaobaiGridviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBiaoBaiFragment extends Fragment{

	private Context mContext;
	private View view;
	private Button sift_btn,write_btn;
	private ViewPager viewPager;
	private MyViewPagerAdapter adapter;
	private Map<Integer,GridView> map;
	private Display display;
	/**
	 * Total page count from the last accepted response; it stays 0 until a response with code
	 * "200" arrives.
	 */
	private int totalPage=0;
	/**
	 * Filter sent with the request: 0 for the all option, 1 for open and 2 for hide, as set in the
	 * dialog handlers.
	 */
	int type=0;
	Dialog dialog;
	/**
	 * Number of grid pages initViews builds; addViews starts its page indices at this value.
	 */
	private int viewTotalpage=6;
	GetLetterListResponse mGetLetterListResponse;
	/**
	 * Counts tasks created so far. For example, picking "all" and then "hide" quickly creates
	 * tasks 2 and 3; if task 2 finishes last, its request 2 differs from 3 and its result is
	 * dropped.
	 */
	private int latestRequest=0;
	List<GetLetterListData>datas=new ArrayList<GetLetterListData>();
	public TabBiaoBaiFragment(Context mContext) {
		super();
	}
	public TabBiaoBaiFragment() {
		super();
	}
	public static Fragment instance() {
		Fragment fragment = new TabBiaoBaiFragment();		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_biaobai, container, false);
		// mContext must be set before the task starts, because _doInBackground builds the API
		// client from it.
		mContext=getActivity();		
	
		
		findViewById();
		setListener();
		// The first load uses the current type, which is 0 unless a filter was chosen earlier.
		GetLetterListTask getLetterListTask=new GetLetterListTask();
		getLetterListTask.setListener(listener);
		getLetterListTask.execute(new TaskParams[0]);
		return view;		
	}
	private TaskListener listener = new TaskListener() {

		public String getName() {
			return null;
		}

		public void onPreExecute(GenericTask task) {

		}

		public void onProgressUpdate(GenericTask task, Object param) {

		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			// Results that arrive after the fragment has left its activity are ignored, because
			// initViews needs getActivity() to build the grids.
			if (task instanceof GetLetterListTask && getActivity() != null
					&& ((GetLetterListTask) task).request == latestRequest) {
				mGetLetterListResponse = ((GetLetterListTask) task).response;
				if (result == TaskResult.OK) {
					if (mGetLetterListResponse != null) {
						// Any code other than "200", a null response or a non-OK result leaves the
						// pages that are already shown unchanged.
						if (mGetLetterListResponse.getCode().equals("200")) {
							totalPage=mGetLetterListResponse.getExtraData().getTotalpage();
							datas.clear();
							// datas now points at the response's own list, which every grid
							// adapter built next will share.
							datas=mGetLetterListResponse.getExtraData().getData();
							initViews();
						} 
					} 
				} 
			} 
		}

		public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * Builds a new map of grids on each call and replaces the pager adapter. Each grid gets the
	 * full data list plus its page index i, and the grid's adapter also handles its item clicks.
	 */
	public void initViews(){
		 map=new HashMap<Integer, GridView>();
		for (int i = 0; i < viewTotalpage; i++) {
			GridView grid=new GridView(getActivity());
			TabBiaobaiGridviewAdapter gAdapter=new TabBiaobaiGridviewAdapter(getActivity(), datas, i);
			grid.setGravity(Gravity.CENTER);
			grid.setAdapter(gAdapter);
			grid.setNumColumns(3);
			grid.setHorizontalSpacing(5);
			grid.setVerticalSpacing(5);
			grid.setOnItemClickListener(gAdapter);
			map.put(i, grid);
		}
		adapter=new MyViewPagerAdapter(getActivity(),map);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());
	}
	 class MyListener implements ViewPager.OnPageChangeListener{

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}
	    }
	/**
	 * Creates grids for page indices 6 through 11 in a fresh map, then calls notifyDataSetChanged
	 * on the current adapter, so initViews must have run first or adapter is null.
	 */
	public void addViews(){
		 map=new HashMap<Integer, GridView>();
			for (int i =viewTotalpage; i < viewTotalpage+6; i++) {
				GridView grid=new GridView(getActivity());
				TabBiaobaiGridviewAdapter gAdapter=new TabBiaobaiGridviewAdapter(getActivity(), datas, i);
				grid.setAdapter(gAdapter);
				grid.setNumColumns(3);
				grid.setOnItemClickListener(gAdapter);
				map.put(i, grid);
		}
			adapter.notifyDataSetChanged();
	}
	 private class GetLetterListTask extends GenericTask {
			/**
			 * The field initializer runs when the task is constructed, so request numbers follow
			 * creation order, not finish order.
			 */
			private final int request=++latestRequest;
			private final int taskType=type;
			GetLetterListResponse response;
			protected TaskResult _doInBackground(TaskParams... arg0) {
				MelvovikApi poiApi = new MelvovikApi(mContext, null);
				// Always asks for page 1 with 36 items, filtered by the type. type is captured
				// when the task is created, so set it before creating the task.
				response= poiApi.getLetterList(taskType, "",1,36);
				return TaskResult.OK;
			}
		}
	 
	 
	/**
	 * The page count is the size of the map. instantiateItem adds the grid for that position to
	 * the pager and returns the grid itself as the page key, so isViewFromObject can compare by
	 * identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
			 private List<GridView> array;
			 private	Map<Integer,GridView> map;
			 public MyViewPagerAdapter(Context context,List<GridView> array) {
			  this.array=array;
			 }
			 public MyViewPagerAdapter(Context context,	Map<Integer,GridView> map) {
				  this.map=map;
				 }
			 @Override
			 public int getCount() {
				 return map.size();
			 }
			 /**
			  * 是否有该缓存
			  */
			 @Override
			 public boolean isViewFromObject(View arg0, Object arg1) {
			  return arg0==arg1;
			 }
			 @Override
			 public Object instantiateItem(View arg0, int arg1) {
			  ((ViewPager)arg0).addView(map.get(arg1));
			  return map.get(arg1);
			 }
			 @Override
			 public void destroyItem(View arg0, int arg1, Object arg2) {
			  ((ViewPager)arg0).removeView((View)arg2);
			 }
		}
	 /**
	  * Must run after inflation in onCreateView, since it looks the widgets up in view.
	  */
	 private void findViewById(){
		 sift_btn=(Button)  view.findViewById(R.id.sift_btn);
		 write_btn=(Button)  view.findViewById(R.id.write_btn);
		 viewPager=(ViewPager)view.findViewById(R.id.viewpager);
	 }
	 private void setListener(){
		 sift_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog();
			}
		});
		 
		 write_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getActivity(),
						BiaobaiPublishActivity.class);
				startActivity(intent);
				
			}
		});
	 }
	 /**
	  * Each filter option dismisses the dialog, sets type and only then creates a task, since the
	  * task copies type when it is constructed.
	  */
	 private void Dialog(){
			 dialog = new Dialog(mContext);
			  
			 View view = getActivity().getLayoutInflater().inflate(R.layout.tab_biaobai_sift_dialog, null ); 
			dialog=Util.getDialog(mContext, view, dialog);
			TextView all = (TextView) view.findViewById(R.id.all); 
			TextView hide = (TextView) view.findViewById(R.id.hide); 
			TextView open = (TextView) view.findViewById(R.id.open); 
			TextView cancle = (TextView) view.findViewById(R.id.cancle); 
			all.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					type=0;
					GetLetterListTask getLetterListTask=new GetLetterListTask();
					getLetterListTask.setListener(listener);
					getLetterListTask.execute(new TaskParams[0]);
					
				}
			});
			hide.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					type=2;
					GetLetterListTask getLetterListTask=new GetLetterListTask();
					getLetterListTask.setListener(listener);
					getLetterListTask.execute(new TaskParams[0]);
				}
			});
			open.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					type=1;
					GetLetterListTask getLetterListTask=new GetLetterListTask();
					getLetterListTask.setListener(listener);
					getLetterListTask.execute(new TaskParams[0]);
				}
			});
			// Cancel closes the dialog and leaves type and the shown pages as they are.
			cancle.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();	
				}
			});

	}
	 
}
