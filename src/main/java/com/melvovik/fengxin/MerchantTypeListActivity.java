/*
 * Shows a paged merchant list in one of three modes chosen by the "index" extra: "1" pages through
 * getAllMerchant, "2" through showCategoryMerchant and "3" through searchMerchant with the "edit"
 * text. onCreate wires the views, fills the per-person spinner and starts GetAreaTask. Its result
 * fills the area spinner and then starts the mode's initial load. Each background task stores its
 * result in the shared field response or areaResponse and returns OK. The single listener then
 * reads that field and branches on the task's class. Per mode there is an initial load, a filtered
 * "screen" reload from page 1 using sort, perp and areaId, and a "more" load that appends the next
 * page to datas11, the list behind the adapter.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.AreaData;
import com.melvovik.data.AreaResponse;
import com.melvovik.data.MerchantTypeData;
import com.melvovik.data.MerchantTypeResponse;
import com.melvovik.helper.NetworkControl;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家类型列表 Activity
 * 
 * */
public class MerchantTypeListActivity extends YoumengBaseActivity{
	/**
	 * Pull list with a header row at position 0, which is why the item click handler subtracts one
	 * before indexing datas11.
	 */
	private RTPullListView listview;
	private LinearLayout sort_popularity;
	/**
	 * Footer row that acts as the "load more" button; every load branch hides it once the current
	 * page reaches the mode's total page count.
	 */
	private View footView;
	private TextView sort_popularity_text,type_text;
	private RelativeLayout no_data_layout_2;
	/**
	 * Labels from R.array.per_array; SpinnerPerSelectedListener maps the selected label text to
	 * the perp filter value.
	 */
	private String [] per;
	private MerchantTypeListAdapter adapter ;
	/**
	 * Each holds only the latest page returned by one kind of load; the rows shown on screen live
	 * in datas11.
	 */
	private List<MerchantTypeData> datas,datas2,datas3,datas4;
	private LayoutInflater inflater;
	Context mContext;
	private String id ,cityId;
	private String MerchantId=null;
	/**
	 * The one list the adapter wraps: initial and more loads append to it, and screen loads clear
	 * and refill it, so notifyDataSetChanged is enough to redraw.
	 */
	private List<MerchantTypeData> datas11=new ArrayList<MerchantTypeData>(); 
	/**
	 * Count selection callbacks of the area (i) and per (j) spinners; while a count is 0 the
	 * callback only records its filter value and does not reload the list.
	 */
	private int i=0,j=0;
	/**
	 * Area entries in the same order as the area spinner items, so a spinner position indexes
	 * straight into this list.
	 */
	private List<AreaData> array=new ArrayList<AreaData>(); 
	/**
	 * Filter values sent by screen and more requests; they stay null until a spinner callback sets
	 * them.
	 */
	private String areaId ,perp;
	/**
	 * Sort key for screen and more requests, toggled between "2" and "1" by the popularity button;
	 * initial loads send "" instead.
	 */
	private String sort="2";
	/**
	 * Written on a background thread by whichever list task ran last and read by the listener in
	 * onPostExecute.
	 */
	private MerchantTypeResponse response;
	private AreaResponse areaResponse;
	/**
	 * Number of popularity button presses; its parity picks the next sort value and arrow icon.
	 */
	private int num=0;
	private ProgressBar moreProgressBar;
	/**
	 * Mode from the "index" extra; the click, selection and result handlers all call Index.equals,
	 * so the extra must be present.
	 */
	private String Index=null;
	private Spinner areaSpinner,per_spinner;
	/**
	 * Search text, read from the "edit" extra just before the first mode-3 search.
	 */
	private String edit;
	/**
	 * Total pages for modes 1, 2 and 3, taken from the last initial or screen response of that
	 * mode.
	 */
	private int totalpage1=0,totalpage2=0,totalpage3=0;
    /**
     * Current page per mode; screen reloads reset it to 1, and footer taps raise it before the
     * more task reads it.
     */
    private int page1=1,page2=1,page3=1;
    /**
     * Last more task started for each mode, kept so the footer handler can check whether it is
     * still running.
     */
    GetAllMerchantScreenMoreTask getAllMerchantScreenMoreTask ;
	GetMerchantTypeMoreTask getMerchantTypeMoreTask ;
	SearchScreenMoreTask searchScreenMoreTask ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_type_list);
		inflater = LayoutInflater.from(this);
		mContext=this;
		boolean photo=NetworkControl.photoModel(mContext);
		
		// 接收Intent传过来的值
		id=getIntent().getStringExtra("id");
		// City id sent with the area request and with every list request.
		cityId=getIntent().getStringExtra("cityId");
		
		type_text =(TextView) this.findViewById(R.id.type_text);
		type_text.setText(getIntent().getStringExtra("text"));
		Index=getIntent().getStringExtra("index");
		
		//控件初始化
		listview=(RTPullListView)findViewById(R.id.merchant_listview);
		sort_popularity=(LinearLayout)this.findViewById(R.id.sort_popularity_btn);
		sort_popularity_text=(TextView)this.findViewById(R.id.sort_popularity_text);
		no_data_layout_2=(RelativeLayout)this.findViewById(R.id.no_data_layout_2);
		areaSpinner=(Spinner) this.findViewById(R.id.area_spinner);
		per_spinner=(Spinner) this.findViewById(R.id.per_spinner);
		// 列表子项点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener (){

            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {
            	// 列表位置减1对应数据下标
    			MerchantId=datas11.get(position-1).getMerchantId();
    			Intent intent = new Intent(MerchantTypeListActivity.this,MerchantDetialActivity.class);
    			intent.putExtra("MerchantId", MerchantId);
    			startActivity(intent);
            }});
		
		//footview实例化
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar=(ProgressBar)footView.findViewById(R.id.footer_progress);
		// Added before any adapter is set, which older ListView versions require for header and
		// footer views.
		listview.addFooterView(footView);
		
		// footview点击监听
		footView.setOnClickListener(new View.OnClickListener(){

			// Per mode, the page counter is raised only when no more task of that mode is running,
			// so taps during a load do not skip pages. Example: totalpage1=3, page1=1. A tap makes
			// page1=2 and fetches page 2, and a second tap while that runs changes nothing. Later
			// taps fetch page 3, then make page1=4, which exceeds 3, so a toast shows and page1
			// stays 4 until a screen reload resets it.
			public void onClick(View v) {
				if(Index.equals("1")){		
					if(getAllMerchantScreenMoreTask==null ||getAllMerchantScreenMoreTask.getStatus()!=AsyncTask.Status.RUNNING) page1++;
					if(page1<=totalpage1){
						if(getAllMerchantScreenMoreTask==null ||getAllMerchantScreenMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
							moreProgressBar.setVisibility(View.VISIBLE);
							getAllMerchantScreenMoreTask = new GetAllMerchantScreenMoreTask();
							getAllMerchantScreenMoreTask.setListener(listener);
							getAllMerchantScreenMoreTask.execute();
						}
					}else{
						Toast.makeText(MerchantTypeListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}else if(Index.equals("2")){
					if(getMerchantTypeMoreTask==null ||getMerchantTypeMoreTask.getStatus()!=AsyncTask.Status.RUNNING) page2++;
					if(page2<=totalpage2){
						if(getMerchantTypeMoreTask==null ||getMerchantTypeMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
							moreProgressBar.setVisibility(View.VISIBLE);
							getMerchantTypeMoreTask = new GetMerchantTypeMoreTask();
							getMerchantTypeMoreTask.setListener(listener);
							getMerchantTypeMoreTask.execute();				
						}	
					}
					else{
						Toast.makeText(MerchantTypeListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					}	
				}else if(Index.equals("3")){
					if(searchScreenMoreTask==null ||searchScreenMoreTask.getStatus()!=AsyncTask.Status.RUNNING) page3++;
					if(page3<=totalpage3){
						if(searchScreenMoreTask==null ||searchScreenMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
							moreProgressBar.setVisibility(View.VISIBLE);
							searchScreenMoreTask = new SearchScreenMoreTask();
							searchScreenMoreTask.setListener(listener);
							searchScreenMoreTask.execute();
						}
					}
					else{
						Toast.makeText(MerchantTypeListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}
			}});
		
		// 人气按钮点击监听 
		sort_popularity.setOnClickListener(new View.OnClickListener(){
			// Even press counts choose "2" with zhong_07 and odd counts choose "1" with zhong_09.
			// Because sort already starts at "2", the first press (num=0) keeps "2", the second
			// (num=1) switches to "1" and the third switches back to "2".
			public void onClick(View v){
				if(num%2==0){
					sort_popularity_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zhong_07, 0);
					sort="2";
				}else{
					sort_popularity_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zhong_09, 0);
					sort="1";		
				}
				num++;
				
				// Filtered reload from page 1 with the new sort; resetting the page counter makes
				// the next footer tap ask for page 2.
				if(Index.equals("1")){
					page1=1;
					GetAllMerchantScreenTask getAllMerchantScreenTask=new GetAllMerchantScreenTask();
					getAllMerchantScreenTask.setListener(listener);
					getAllMerchantScreenTask.execute();
	        	}else if(Index.equals("2")){
	        		page2=1;
	        		GetMerchantTypeScreenTask getMerchantTypeScreenTask=new GetMerchantTypeScreenTask();
	        		getMerchantTypeScreenTask.setListener(listener);
	        		getMerchantTypeScreenTask.execute();
	        	}else if(Index.equals("3")){
	        		page3=1;
	        		SearchScreenTask searchScreenTask=new SearchScreenTask();
	        		searchScreenTask.setListener(listener);
	        		searchScreenTask.execute();
	        	}
			}});
		
		// per_spinner 初始化
		initPerSpinner();
			
		// 获取地区信息
		GetAreaTask getAreaTask=new GetAreaTask();
		getAreaTask.setListener(listener);
		getAreaTask.execute();
		
	}
	
	// area_spinner 初始化
	 private void initAeraSpinner(String [] data) {
		 if(data==null){
			 data=new String[]{""};
		 }
	    	// Spinner Drop down elements
		 List<String> list = new ArrayList<String>(); 
		 for(int i=0;i<data.length;i++){
			 list.add(data[i]);
		 }
		 
		// Creating adapter for spinner
		 ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
	        
		// Drop down layout style - list view with radio button
		 areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
        // attaching data adapter to spinner
		 areaSpinner.setAdapter(areaAdapter);
		 
		 areaSpinner.setOnItemSelectedListener(new SpinnerAeraSelectedListener());
		 areaSpinner.setVisibility(View.VISIBLE);
		 // Selects the last entry; the first selection callback only records areaId because i is
		 // still 0, so this does not reload the list.
		 areaSpinner.setSelection(data.length - 1);
	    }
	
	// per_spinner 初始化
	private void initPerSpinner(){
		// The default per selection is the last label; as with the area spinner, the first
		// callback (j == 0) only sets perp.
		per=getResources().getStringArray(R.array.per_array);
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, per);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		per_spinner.setAdapter(sexAdapter);// 将adapter 添加到spinner中
		per_spinner.setOnItemSelectedListener(new SpinnerPerSelectedListener());
		per_spinner.setVisibility(View.VISIBLE);
		per_spinner.setSelection(per.length - 1);
	}
	
	// 返回按钮点击处理
	public void btnClickReturnBeforeActivity(View view){
		this.finish();
	}
	
	// GenericTask监听处理
	private TaskListener listener=new TaskListener(){

		public String getName() {
			return null;
		}
		public void onCancelled(GenericTask task) {	
		}
		// Every task in this class returns TaskResult.OK, so a branch runs whenever its task
		// finishes. Failure is read from the shared response instead: null shows the network
		// toast, and a code other than "200" shows the empty layout.
		public void onPostExecute(GenericTask task, TaskResult taskResult) {
			if (task  instanceof GetMerchantTypeTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						
						// Initial load: datas11 is appended to and wrapped in a new adapter.
						datas=response.getExtraData().getData();
						datas11.addAll(datas);
						// The three initial-load branches (GetMerchantTypeTask,
						// GetAllMerchantTask, SearchTask) create the adapter, and the three
						// screen branches create it when none exists. The more branches call
						// notifyDataSetChanged on it, so a load must have succeeded before them.
						adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
						listview.setAdapter(adapter);
						totalpage2=response.getExtraData().getTotalpage();					
						// Footer is hidden when there is one page or the current page is the last.
						// Example: totalpage2=4 and page2=1 keep it visible, while totalpage2=1
						// hides it.
						if(totalpage2==1||page2==totalpage2){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}
			
			// Screen load for mode 2: the old rows are cleared so filtered page 1 replaces them,
			// and an existing adapter is reused.
			if (task  instanceof GetMerchantTypeScreenTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						
						datas2=response.getExtraData().getData();
						datas11.clear();
						datas11.addAll(datas2);
						if(adapter==null){
							adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						totalpage2=response.getExtraData().getTotalpage();					
						if(totalpage2==1||page2==totalpage2){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}		
		 if (task  instanceof GetMerchantTypeMoreTask&& taskResult == TaskResult.OK) {
		        // On a null or non-"200" response the page raised by the footer tap is taken back,
		        // so the next tap asks for the same page again. Example: page2 goes from 2 to 3 on
		        // the tap, the request fails, page2 returns to 2, and the next tap requests page 3
		        // again.
		        if(response==null||!response.getCode().equals("200")){ page2--; }
		        if(response!=null){
		    	   if(response.getCode().equals("200")){
 						no_data_layout_2.setVisibility(View.GONE);
 						listview.setVisibility(View.VISIBLE);
 					    List<MerchantTypeData> getdatas2=response.getExtraData().getData();
 					    datas11.addAll(getdatas2);
 					    // Works without a new adapter because datas11 is the list the adapter
 					    // already holds.
 					    adapter.notifyDataSetChanged();
 					    if(totalpage2==1||page2==totalpage2){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
		    	   }
		    	   else{
		    		   no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
		    	   }
		    }else {
				no_data_layout_2.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
			}	
		        // Runs after success and failure alike, then hides the progress bar the footer
		        // click showed.
		        listview. setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
		}
			
			// Mode 1 initial load; same handling as the mode-2 initial branch but records
			// totalpage1.
			if (task  instanceof GetAllMerchantTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						
						datas=response.getExtraData().getData();
						datas11.addAll(datas);
						adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
						listview.setAdapter(adapter);
						totalpage1=response.getExtraData().getTotalpage();
						if(totalpage1==1||page1==totalpage1){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}
		
			// Mode 1 screen load; clears and refills datas11 like the mode-2 screen branch.
			if (task  instanceof GetAllMerchantScreenTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						datas4=response.getExtraData().getData();
						datas11.clear();
						datas11.addAll(datas4);
						if(adapter==null){
							adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						totalpage1=response.getExtraData().getTotalpage();					
						if(totalpage1==1||page1==totalpage1){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}
				
			// Mode 1 more load; takes back page1 on failure and appends on success.
			if (task  instanceof GetAllMerchantScreenMoreTask&& taskResult == TaskResult.OK) {
		        if(response==null||!response.getCode().equals("200")){ page1--; }
		        if(response!=null){
					   if(response.getCode().equals("200")){
		 						no_data_layout_2.setVisibility(View.GONE);
		 						listview.setVisibility(View.VISIBLE);
		 					    List<MerchantTypeData> getdatas=response.getExtraData().getData();
		 					    datas11.addAll(getdatas);
		 					    adapter.notifyDataSetChanged();
		 					   if(totalpage1==1||page1==totalpage1){
									footView.setVisibility(View.GONE);
								}
								else{
									footView.setVisibility(View.VISIBLE);
								}
					   }
					   else{
						   no_data_layout_2.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
					   }
				}else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			        listview. setSelectionfoot();
						moreProgressBar.setVisibility(View.GONE);
			}
			
			// Mode 3 initial search; records totalpage3.
			if (task  instanceof SearchTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						
						datas=response.getExtraData().getData();
						datas11.addAll(datas);
						adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
						listview.setAdapter(adapter);
						totalpage3=response.getExtraData().getTotalpage();
						if(totalpage3==1||page3==totalpage3){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}						
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}
			
			// Mode 3 filtered search from page 1; clears datas11 before refilling it.
			if (task  instanceof SearchScreenTask&& taskResult == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						no_data_layout_2.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						datas3=response.getExtraData().getData();
						datas11.clear();
						datas11.addAll(datas3);
						if(adapter==null){
							adapter=new MerchantTypeListAdapter(MerchantTypeListActivity.this, datas11);
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						totalpage3=response.getExtraData().getTotalpage();
						if(totalpage3==1||page3==totalpage3){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}					
					}
					else{
						no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				else {
					no_data_layout_2.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				}	
			}
			
			// Mode 3 more load; takes back page3 on failure and appends on success.
			if (task  instanceof SearchScreenMoreTask&& taskResult == TaskResult.OK) {
		        if(response==null||!response.getCode().equals("200")){ page3--; }
		        if(response!=null){
		    	   if(response.getCode().equals("200")){
 						no_data_layout_2.setVisibility(View.GONE);
 						listview.setVisibility(View.VISIBLE);		
 					    List<MerchantTypeData> getdatas=response.getExtraData().getData();
 					    datas11.addAll(getdatas);
 					    adapter.notifyDataSetChanged();
 					   if(totalpage3==1||page3==totalpage3){
							footView.setVisibility(View.GONE);
						}
						else{
							footView.setVisibility(View.VISIBLE);
						}
		    	   }
		    	   else{
		    		   no_data_layout_2.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
		    	   }
		    }else {
				no_data_layout_2.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
			}	
		        listview. setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
		}
			
			// With a "200" code the spinner gets the area titles in list order. With any other
			// code it gets one empty item, and the mode's initial list load still starts in both
			// cases. A null areaResponse only shows the network toast, and no list load starts.
			if (task  instanceof GetAreaTask&& taskResult == TaskResult.OK) {
				if(areaResponse!=null){
				    if(areaResponse.getCode().equals("200")){	
					    array=areaResponse.getExtraData();
					    String [] s=new String[array.size()];
				        // This local j shadows the per-spinner counter field j, which the loop
				        // leaves untouched.
				        for(int j=0;j<array.size();j++){
					        s[j]=array.get(j).getTitle();
				    }
				        initAeraSpinner(s);
                        if(Index.equals("1")){
							
							GetAllMerchantTask getAllMerchantTask=new GetAllMerchantTask();
							getAllMerchantTask.setListener(listener);
							getAllMerchantTask.execute();
							
						}else if(Index.equals("2")){
							
							GetMerchantTypeTask getMerchantTypeTask=new GetMerchantTypeTask();
							getMerchantTypeTask.setListener(listener);
							getMerchantTypeTask.execute();
							
						}else if(Index.equals("3")){
							// The search text is read only here, right before the first search,
							// and reused by later screen and more searches.
							edit=getIntent().getStringExtra("edit");					
					        SearchTask searchTask=new SearchTask();
					        searchTask.setListener(listener);
						    searchTask.execute();
						}
				    }				    
			   else{
				    // A null array makes initAeraSpinner show a single empty entry.
				    String [] b=null;
				    initAeraSpinner(b);
				    if(Index.equals("1")){
						
						GetAllMerchantTask getAllMerchantTask=new GetAllMerchantTask();
						getAllMerchantTask.setListener(listener);
						getAllMerchantTask.execute();
						
					}else if(Index.equals("2")){
						
						GetMerchantTypeTask getMerchantTypeTask=new GetMerchantTypeTask();
						getMerchantTypeTask.setListener(listener);
						getMerchantTypeTask.execute();
						
					}else if(Index.equals("3")){
												
						edit=getIntent().getStringExtra("edit");
						SearchTask searchTask=new SearchTask();
				        searchTask.setListener(listener);
					    searchTask.execute();
					}
			    }
			 }	
		    else {
			    Toast.makeText(MerchantTypeListActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
		    }
        }
		}
		
		public void onProgressUpdate(GenericTask task, Object param) {			
		}	
        public void onPreExecute(GenericTask task) {
		}	
	};
	
	@Override
	protected void onDestroy() {
		// Bitmap cleanup uses the adapter's cache, so it runs before the superclass teardown.
		clear();
		super.onDestroy();
	}
	
	// 清空ImageCache里面的内容
	private void clear(){
		// When any rows were loaded, each row's bitmap is looked up under CommonUrl.merchantshow
		// plus its thumb. Each bitmap found is recycled and removed, and then every cache is
		// cleared.
		if(datas11!=null&&datas11.size()>0){
			ImageCache imageCache = adapter.getImageChache();
			for(int j=0;j<datas11.size();j++){
				Bitmap bitmap=imageCache.getBitmapFromMemCache(CommonUrl.merchantshow+datas11.get(j).getThumb());
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove(CommonUrl.merchantshow+datas11.get(j).getThumb());
				}
			}
			imageCache.clearCaches();
		}
		// Only asks the VM to collect; it does not wait for the freed bitmaps to be reclaimed.
		System.gc();		
	}
	
	// 得到地区列表
	private class GetAreaTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Fetches the areas for cityId into areaResponse; OK is returned even when the call
			// fails, leaving the listener to test areaResponse.
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			areaResponse = dc.getAtea(cityId);
			
			return TaskResult.OK;
		}

	}
	
	//获取商家地区信息监听器
	class SpinnerAeraSelectedListener implements AdapterView.OnItemSelectedListener{

        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
        long arg3) {
        	// areaId is set only from a "200" area list; with the empty fallback entry it keeps
        	// its previous value.
        	if(areaResponse!=null){
				if(areaResponse.getCode().equals("200")){
					areaId=array.get(arg2).getId();				}
			}		
        	// After the first callback, a new area triggers the mode's filtered reload from page
        	// 1.
        	if (i != 0) {
        		if(Index.equals("1")){
   				    page1=1;
   					GetAllMerchantScreenTask getAllMerchantScreenTask=new GetAllMerchantScreenTask();
   					getAllMerchantScreenTask.setListener(listener);
   					getAllMerchantScreenTask.execute();
   			  }else if(Index.equals("2")){
   				     page2=1;
   					GetMerchantTypeScreenTask getMerchantTypeScreenTask=new GetMerchantTypeScreenTask();
   					getMerchantTypeScreenTask.setListener(listener);
   					getMerchantTypeScreenTask.execute();	
   			  }else if(Index.equals("3")){
   				     page3=1;
   					 SearchScreenTask searchScreenTask=new SearchScreenTask();
   					 searchScreenTask.setListener(listener);
   					 searchScreenTask.execute();
   			  }
			 }
        	 i++;
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	}
	
	// 获取人均信息监听器
	class SpinnerPerSelectedListener implements AdapterView.OnItemSelectedListener {
		
        public void onNothingSelected(AdapterView<?> arg0) {
        	
		}       
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        	// Maps the label to the request value: "0~20" gives "0-20", "200以上" gives "200" and
        	// "不限" gives "0". A label matching none of these leaves perp unchanged.
        	if(per[arg2].equals("0~20")){
        		 perp="0-20";
        	}else  if(per[arg2].equals("20~50") ){
        		perp="20-50";
		    }else  if(per[arg2].equals("50~100") ){
		    	perp="50-100";
		    }else  if(per[arg2].equals("100~150")){
		    	perp="100-150";
		    }else  if(per[arg2].equals("150~200")){
		    	perp="150-200";
		    }else  if(per[arg2].equals("200以上")){
		    	perp="200";
		    }else  if(per[arg2].equals("不限")){
		    	perp="0";
		    }		
        	// After the first callback, a new per range triggers the mode's filtered reload from
        	// page 1.
        	if (j != 0) {
        		if(Index.equals("1")){
   				 page1=1;
   				 GetAllMerchantScreenTask getAllMerchantScreenTask=new GetAllMerchantScreenTask();
   				 getAllMerchantScreenTask.setListener(listener);
   				 getAllMerchantScreenTask.execute();
   			  }else if(Index.equals("2")){
   				  page2=1;
   				 GetMerchantTypeScreenTask getMerchantTypeScreenTask=new GetMerchantTypeScreenTask();
   				 getMerchantTypeScreenTask.setListener(listener);
   				 getMerchantTypeScreenTask.execute();  
   			  }else if(Index.equals("3")){
   				 page3=1;
   				 SearchScreenTask searchScreenTask=new SearchScreenTask();
   				 searchScreenTask.setListener(listener);
   				 searchScreenTask.execute();
   			  }
			 }
       	    j++;
		}		
	}
	
    // 得到商家列表
    private class GetAllMerchantTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			// Mode 1 first page with empty sort, per and area filters.
			response = dc.getAllMerchant(id, 1, "", "","",cityId);	
			return TaskResult.OK;
		}

	}
    
    // 获取更多商家列表
    private class GetAllMerchantScreenMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			// Reads page1, which the footer click has already raised to the page wanted.
			response = dc.getAllMerchant(id, page1, sort, perp,areaId,cityId);	
			return TaskResult.OK;
		}

	}
    
   // 按排序、人均、地区筛选商家列表
   private class GetAllMerchantScreenTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			// Mode 1 page 1 with the current sort, perp and areaId.
			response = dc.getAllMerchant(id, 1, sort, perp,areaId,cityId);	
			return TaskResult.OK;
		}

	}
    
    /**
     * Mode 2 next page; showCategoryMerchant takes the page after the filters, unlike
     * getAllMerchant.
     */
    private class GetMerchantTypeMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.showCategoryMerchant(id,sort,perp,areaId,page2,cityId);	
			return TaskResult.OK;
		}

	}
    
    /**
     * Mode 2 page 1 with the current sort, perp and areaId.
     */
    private class GetMerchantTypeScreenTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.showCategoryMerchant(id,sort,perp,areaId,1,cityId);	
			return TaskResult.OK;
		}

	}
    
    /**
     * Mode 2 first page with empty filters.
     */
    private class GetMerchantTypeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.showCategoryMerchant(id,"","","",1,cityId);	
			return TaskResult.OK;
		}

	}
    
    /**
     * Mode 3 next page for the stored search text, reading page3 as raised by the footer click.
     */
    private class SearchScreenMoreTask extends GenericTask {
    	
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi  dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.searchMerchant(edit,page3,sort,perp,areaId,cityId);	
			return TaskResult.OK;
		}

	}
       
    /**
     * Mode 3 page 1 with the current filters.
     */
    private class SearchScreenTask extends GenericTask {
    	
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi  dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.searchMerchant(edit,1,sort,perp,areaId,cityId);	
			return TaskResult.OK;
		}

	}
    
    /**
     * Mode 3 first page with empty filters.
     */
    private class SearchTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dc = new MelvovikApi(MerchantTypeListActivity.this,"http://www.merchant-portal.example/?");
			response = dc.searchMerchant(edit,1,"","","",cityId);	
			return TaskResult.OK;
		}

	}

}
