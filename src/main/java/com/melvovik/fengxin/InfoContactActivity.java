/*
 * Shows one of five member lists, picked by the intent's type extra, as three paged grids (the tab
 * buttons are named all, man and lady), and lets the user pick members and follow them all in one
 * request. Each grid has its own data list, adapter, pull-to-refresh view, page counter and pair
 * of background tasks: one reloads page 1 and one appends the next page. Every task reports to the
 * single shared listener, which works out which list to update from the task's class. Picked
 * members gather in one list shared by all three tabs, and are matched to grid items by trimmed
 * memberId. Members already marked (friend or just followed) can never be picked.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetMyBusinessData;
import com.melvovik.data.GetMyBusinessResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.InfoContactGridViewAdapter;
import com.melvovik.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class InfoContactActivity extends YoumengBaseActivity{
	 
	/**
	 * Comes from the intent's type extra; it chooses the title in onCreate and is sent with every
	 * list request, so an intent without it fails at the first equals call.
	 */
	String type="";
	 
	 private TextView title;
	 private RelativeLayout add_layout;
	 private Button add;
	 private GridView a_gridview,m_gridview,l_gridview;
	 private ImageView radio_1,radio_2,radio_3;
	 private RadioGroup radiogroup;
	 private RadioButton all_btn,man_btn,lady_btn;
	 private InfoContactGridViewAdapter a_Adapter,m_Adapter,l_Adapter;
	 PullToRefreshView aPullToRefreshView,mPullToRefreshView,lPullToRefreshView;
	 private Button com_2,select_all;
	 
	 /**
	  * Last page loaded for each list. A header refresh or first load sets it back to 1, a
	  * load-more raises it before the request, and a failed load-more lowers it again.
	  */
	 int apage=1;
	 int mpage=1;
	 int lpage=1;
	 /**
	  * Page counts from the last good first-page load; they stay 0 until then, so a footer pull
	  * before that only shows the no-more toast.
	  */
	 int aTotalpage=0;
	 int mTotalpage=0;
	 int lTotalpage=0;
	 
	 Context mContext;
	 
	  int width;
		private BaseResponse mBaseResponse;
		GetMyBusinessResponse mGetMyBusinessResponse;
		
		GetMyBusinessAllTask getMyBusinessAllTask;
		GetMyBusinessAllMoreTask getMyBusinessAllMoreTask;
		GetMyBusinessManTask getMyBusinessManTask;
		GetMyBusinessManMoreTask getMyBusinessManMoreTask;
		GetMyBusinessLadyTask getMyBusinessLadyTask;
		GetMyBusinessLadyMoreTask getMyBusinessLadyMoreTask;
		
		/**
		 * These three lists are the adapters' own data lists. Adapter code works on them in place,
		 * so compare and compareMark give back the same list they get, and the reassignments still
		 * leave the adapters in step.
		 */
		List<GetMyBusinessData> allData=new ArrayList<GetMyBusinessData>();
		List<GetMyBusinessData> manData=new ArrayList<GetMyBusinessData>();
		List<GetMyBusinessData> ladyData=new ArrayList<GetMyBusinessData>();
		/**
		 * Members picked for following, shared by all three tabs; its size is the count on the add
		 * button and in the success toast.
		 */
		private List<GetMyBusinessData> Datas=new ArrayList<GetMyBusinessData>();
		
		/**
		 * Set only when a tab's first page loads with code 200. Until then, switching to that tab
		 * starts a fresh load; afterwards it only syncs the flags again.
		 */
		private boolean A_Click=false;
		private boolean M_Click=false;
		private boolean L_Click=false;
		
		/**
		 * Current tab, 1 to 3, set by the radio group; select_all works only on the list of this
		 * tab.
		 */
		int click=1;
		
		/**
		 * Selection mode. When true, the add bar and the adapters' selection display are shown,
		 * and a grid tap picks or unpicks a member instead of opening it.
		 */
		private boolean flag=false;
		
		/**
		 * Comma-joined memberIds built by the add button; SetFollowTask reads it on its background
		 * thread.
		 */
		private String number="";
		
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}
	protected LayoutInflater mInflater;
	
	/**
	 * findViewById must run before setListener and initAdapter, since both use the views it fills
	 * in. Only the first tab is loaded here; the other tabs load on their first selection.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_contact_activity);
			type=getIntent().getStringExtra("type");
			
			mInflater = getLayoutInflater();
			mContext=this;
			width=getWindowManager().getDefaultDisplay().getWidth();//屏幕宽
			
			findViewById();
			
			setListener();
			
			initAdapter();
			
			// A type outside 1 to 5 leaves the title as the layout sets it, but the value is still
			// sent with requests.
			if(type.equals("1")){
				title.setText("我关注的");
			}else if(type.equals("2")){
				title.setText("我的粉丝");
			}else if(type.equals("3")){
				title.setText("赞过我的");
			}else if(type.equals("4")){
				title.setText("追求我的小伙伴");
			}else if(type.equals("5")){
				title.setText("最近访客");
			}
			getMyBusinessAllTask=new GetMyBusinessAllTask();
        	getMyBusinessAllTask.setListener(listener);
        	getMyBusinessAllTask.execute(new TaskParams[0]);
	}

	/**
	 * Besides looking up views, this sets the tab listener, so tab changes are handled from the
	 * time onCreate runs it.
	 */
	private void findViewById(){
		 title=(TextView) findViewById(R.id.title);
		 add_layout=(RelativeLayout) findViewById(R.id.add_layout);
		 add=(Button) findViewById(R.id.add);
		 
		 a_gridview=(GridView) findViewById(R.id.all_gridview);
		 m_gridview=(GridView) findViewById(R.id.m_gridview);
		 l_gridview=(GridView) findViewById(R.id.l_gridview);
		 
		 radio_1=(ImageView) findViewById(R.id.radio_1);
		 radio_2=(ImageView) findViewById(R.id.radio_2);
		 radio_3=(ImageView) findViewById(R.id.radio_3);
			 
		 radiogroup=(RadioGroup) findViewById(R.id.radiogroup);

		 all_btn=(RadioButton) findViewById(R.id.all_btn);
		 man_btn=(RadioButton) findViewById(R.id.man_btn);
		 lady_btn=(RadioButton) findViewById(R.id.lady_btn);

		 radiogroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		 
		 aPullToRefreshView=(PullToRefreshView) findViewById(R.id.a_refresh);
		 mPullToRefreshView=(PullToRefreshView) findViewById(R.id.m_refresh);
		 lPullToRefreshView=(PullToRefreshView) findViewById(R.id.l_refresh);
		 
		 com_2=(Button) findViewById(R.id.com);
		 select_all=(Button) findViewById(R.id.select_all);
	}
	
	/**
	 * Each adapter gets the screen width and its own list; later changes to those lists show after
	 * notifyDataSetChanged.
	 */
	private void initAdapter(){
		a_Adapter=new InfoContactGridViewAdapter(this,allData,width);
		a_gridview.setAdapter(a_Adapter);
		
		m_Adapter=new InfoContactGridViewAdapter(this,manData,width);
		m_gridview.setAdapter(m_Adapter);
		
		l_Adapter=new InfoContactGridViewAdapter(this,ladyData,width);
		l_gridview.setAdapter(l_Adapter);
		
	}
	
	private void setListener(){
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ids are put in front of the string, so the order is reversed: picked A, B, C
				// gives "A," then "B,A," then "C,B,A,", which becomes "C,B,A".
				if(Datas.size()>0){
					number="";
					for(int i=0;i<Datas.size();i++){
						number=Datas.get(i).getMemberId()+","+number;
					}
					// strip the trailing comma
					number=number.substring(0, number.length()-1);
					  // The result comes back through the shared listener; Datas is cleared only
					  // after code 200, so on a failure the picks stay for another try.
					  SetFollowTask setFollowTask=new SetFollowTask();
				       setFollowTask.setListener(listener);
				       setFollowTask.execute(new TaskParams[0]);
				}else{
					Toast.makeText(InfoContactActivity.this, "没有选中要关注的人", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Items that are marked are skipped, and items already flagged are not added
				// again, so pressing it twice does not grow Datas.
				if(click==1){
					for(int i=0;i<allData.size();i++){
						if(!allData.get(i).isMark()){
						if(!allData.get(i).isFlag()){
							allData.get(i).setFlag(true);
							addData(allData.get(i));
						}
						a_Adapter.notifyDataSetChanged();
						}
					}
				}else if (click==2) {
					for(int i=0;i<manData.size();i++){
						if(!manData.get(i).isMark()){
						if(!manData.get(i).isFlag()){
							manData.get(i).setFlag(true);
							addData(manData.get(i));
						}
						m_Adapter.notifyDataSetChanged();
						}
					}
				}else if(click==3) {
					for(int i=0;i<ladyData.size();i++){
						if(!ladyData.get(i).isMark()){
						if(!ladyData.get(i).isFlag()){
							ladyData.get(i).setFlag(true);
							addData(ladyData.get(i));
						}
						l_Adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		com_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving selection mode hides the bar but keeps Datas and the item flags;
				// entering it again shows the same picks.
				if(flag){
					com_2.setText("关注");
					flag=false;
					a_Adapter.setVisibility(false);
					m_Adapter.setVisibility(false);
					l_Adapter.setVisibility(false);
					gone();
				}else{
					flag=true;
					com_2.setText("取消");
					a_Adapter.setVisibility(true);
					m_Adapter.setVisibility(true);
					l_Adapter.setVisibility(true);
				coming();
				}
			}
		});
		
		a_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Taps on marked items do nothing in selection mode. Otherwise the tap flips the
				// flag and keeps Datas in step, and removeData finds the entry by trimmed
				// memberId.
				if(flag){
					if(!allData.get(arg2).isMark()){
					  if(allData.get(arg2).isFlag()){
						allData.get(arg2).setFlag(false);
						removeData(allData.get(arg2));
					}else{
						allData.get(arg2).setFlag(true);
						addData(allData.get(arg2));
					}
					a_Adapter.notifyDataSetChanged();
					}
				}else{
					// Only a stored fullData of exactly "1" opens the detail screen for the
					// member. Any other value, even a missing one that reads as empty, shows the
					// app's dialog.
					if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
						Intent intent=new Intent(mContext,InfoActivity.class);
						intent.putExtra("number",allData.get(arg2).getMemberId());
						startActivity(intent);
					}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}else{
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}
				}
			}
		});
		
		m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same pick-or-open rules as the first grid, applied to the second list and its
				// adapter.
				if(flag){
					if(!manData.get(arg2).isMark()){
						if(manData.get(arg2).isFlag()){
							manData.get(arg2).setFlag(false);
							removeData(manData.get(arg2));
						}else{
							manData.get(arg2).setFlag(true);
							addData(manData.get(arg2));
						}
							m_Adapter.notifyDataSetChanged();
						}
				}else{
					if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
						Intent intent=new Intent(mContext,InfoActivity.class);
						intent.putExtra("number",manData.get(arg2).getMemberId());
						startActivity(intent);
					}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}else{
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}
				}
			}
		});
		
		l_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same pick-or-open rules as the first grid, applied to the third list and its
				// adapter.
				if(flag){
					if(!ladyData.get(arg2).isMark()){
					if(ladyData.get(arg2).isFlag()){
						ladyData.get(arg2).setFlag(false);
						removeData(ladyData.get(arg2));
					}else{
						ladyData.get(arg2).setFlag(true);
						addData(ladyData.get(arg2));
					}
					l_Adapter.notifyDataSetChanged();
					}	
				}else{
					if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
					Intent intent=new Intent(mContext,InfoActivity.class);
					intent.putExtra("number",ladyData.get(arg2).getMemberId());
					startActivity(intent);
					}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}else{
						MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
					}
				}
			}
		});
		
		// A header pull reloads page 1 and replaces the whole list. No running-task check is made
		// here, unlike the footer pull.
		aPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getMyBusinessAllTask=new GetMyBusinessAllTask();
	        	getMyBusinessAllTask.setListener(listener);
	        	getMyBusinessAllTask.execute(new TaskParams[0]);
			}
		});
		aPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number goes up only when a load-more starts, and back down when it
				// fails. With 3 total pages, pulls ask for pages 2 and 3, and the fourth pull
				// shows "no more" instead.
				if(apage+1<=aTotalpage){
					// A pull made while the earlier load-more is still running does nothing, so
					// the page is not raised twice for one request.
					if(getMyBusinessAllMoreTask==null||getMyBusinessAllMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
						apage=apage+1;
						getMyBusinessAllMoreTask=new GetMyBusinessAllMoreTask();
						getMyBusinessAllMoreTask.setListener(listener);
						getMyBusinessAllMoreTask.execute(new TaskParams[0]);
					}
				}else{
				  aPullToRefreshView.onFooterRefreshComplete();
				  Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getMyBusinessManTask=new GetMyBusinessManTask();
	        	getMyBusinessManTask.setListener(listener);
	        	getMyBusinessManTask.execute(new TaskParams[0]);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The same paging scheme as the first list, using the second list's page, total
				// and task.
				if(mpage+1<=mTotalpage){
					if(getMyBusinessManMoreTask==null||getMyBusinessManMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
						mpage=mpage+1;
						getMyBusinessManMoreTask=new GetMyBusinessManMoreTask();
						getMyBusinessManMoreTask.setListener(listener);
						getMyBusinessManMoreTask.execute(new TaskParams[0]);
					}
				}else{
				  mPullToRefreshView.onFooterRefreshComplete();
				  Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		lPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getMyBusinessLadyTask=new GetMyBusinessLadyTask();
	        	getMyBusinessLadyTask.setListener(listener);
	        	getMyBusinessLadyTask.execute(new TaskParams[0]);
			}
		});
		lPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The same paging scheme as the first list, using the third list's page, total and
				// task.
				if(lpage+1<=lTotalpage){
					if(getMyBusinessLadyMoreTask==null||getMyBusinessLadyMoreTask.getStatus()!=AsyncTask.Status.RUNNING){
						lpage=lpage+1;
						getMyBusinessLadyMoreTask=new GetMyBusinessLadyMoreTask();
						getMyBusinessLadyMoreTask.setListener(listener);
						getMyBusinessLadyMoreTask.execute(new TaskParams[0]);
					}
				}else{
				  lPullToRefreshView.onFooterRefreshComplete();
				  Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	protected Animation animation;
	/**
	 * Shows the add bar and then animates it in.
	 */
	private void coming() {
		add_layout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.jump_in_from_y);
		add_layout.startAnimation(animation);
	}
	/**
	 * Starts the out animation and then sets the bar to GONE at once.
	 */
	private void gone() {
		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.jump_out_from_y);
		add_layout.startAnimation(animation);
		add_layout.setVisibility(View.GONE);
	}
	
	/**
	 * Switching tabs shows only the chosen grid and marker, then either loads that list for the
	 * first time or, in selection mode, runs compare on it.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.all_btn:
				click=1;
				radio_1.setVisibility(View.VISIBLE);
				radio_2.setVisibility(View.INVISIBLE);
				radio_3.setVisibility(View.INVISIBLE);
				
				aPullToRefreshView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				lPullToRefreshView.setVisibility(View.GONE);
				
				if(!A_Click){
				getMyBusinessAllTask=new GetMyBusinessAllTask();
				getMyBusinessAllTask.setListener(listener);
				getMyBusinessAllTask.execute(new TaskParams[0]);
				}else{
					// Runs compare again so that a member picked on another tab shows as picked
					// here too, because selection is matched by memberId and not by item.
					if(flag&&allData.size()>0){
						allData=compare(allData);
						a_Adapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.man_btn:
				click=2;
				radio_1.setVisibility(View.INVISIBLE);
				radio_2.setVisibility(View.VISIBLE);
				radio_3.setVisibility(View.INVISIBLE);
				
				aPullToRefreshView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				lPullToRefreshView.setVisibility(View.GONE);
				
				if(!M_Click){
				getMyBusinessManTask=new GetMyBusinessManTask();
				getMyBusinessManTask.setListener(listener);
				getMyBusinessManTask.execute(new TaskParams[0]);
				}else{
					if(flag&&manData.size()>0){
						manData=compare(manData);
						m_Adapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.lady_btn:
				click=3;
				radio_1.setVisibility(View.INVISIBLE);
				radio_2.setVisibility(View.INVISIBLE);
				radio_3.setVisibility(View.VISIBLE);
				
				aPullToRefreshView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				lPullToRefreshView.setVisibility(View.VISIBLE);
				
				if(!L_Click){
				getMyBusinessLadyTask=new GetMyBusinessLadyTask();
				getMyBusinessLadyTask.setListener(listener);
				getMyBusinessLadyTask.execute(new TaskParams[0]);
				}else{
					if(flag&&ladyData.size()>0){
						ladyData=compare(ladyData);
						l_Adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Runs the results of every task; a branch runs only when the result is OK. Since each task
	 * below always returns OK, a failed request shows up as a null response or a code other than
	 * 200.
	 */
	private TaskListener listener=new TaskListener(){
		@Override
		public String getName() {
			return null;
		}
		@Override
		public void onPreExecute(GenericTask task) {
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First-page load: it completes the header spinner, sets the page back to 1, saves the
			// total, and replaces the list. Then it sets marks from isFriend and, in selection
			// mode, sets flags again from Datas.
			if (task instanceof GetMyBusinessAllTask&& result == TaskResult.OK) {
				aPullToRefreshView.onHeaderRefreshComplete();
				// Each list task keeps its own response, which is copied into this field here
				// once the task finishes.
				mGetMyBusinessResponse=((GetMyBusinessAllTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						A_Click=true;
						apage=1;
						aTotalpage=mGetMyBusinessResponse.getExtraData().getTotalpage();
						allData.clear();
						allData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						allData=compareMark(allData);
						if(flag&&allData.size()>0){
							allData=compare(allData);
						}
						a_Adapter.notifyDataSetChanged();
					}else{
						// Any code other than 200 is passed to ExceptionUtil, and the list and
						// page counter are left as they were.
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}
			}
			// Load-more appends after the items already shown, then sets marks and flags again
			// over the whole list, not only over the new page.
			if (task instanceof GetMyBusinessAllMoreTask && result == TaskResult.OK) {
				aPullToRefreshView.onFooterRefreshComplete();
				mGetMyBusinessResponse=((GetMyBusinessAllMoreTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						allData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						allData=compareMark(allData);
						if(flag&&allData.size()>0){
							allData=compare(allData);
							a_Adapter.notifyDataSetChanged();
						}
						a_Adapter.notifyDataSetChanged();
					}else{
						// Sets the page back so that the next footer pull asks for the same page
						// again; with page 3 of 3 failing, the page goes back to 2 and the next
						// pull sends 3.
						apage=apage-1;
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}else{
					// A null response is treated like an error code, but no message is shown.
					apage=apage-1;
				}
			}
			// Second list: same first-page handling as the first list, with its own page, total,
			// flag and spinner.
			if (task instanceof GetMyBusinessManTask && result == TaskResult.OK) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mGetMyBusinessResponse=((GetMyBusinessManTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						M_Click=true;
						mpage=1;
						mTotalpage=mGetMyBusinessResponse.getExtraData().getTotalpage();
						manData.clear();
						manData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						manData=compareMark(manData);
						if(flag&&manData.size()>0){
							manData=compare(manData);
						}
						m_Adapter.notifyDataSetChanged();
					}else{
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}
			}
			// Second list: load-more handling, with the same page rollback on failure.
			if (task instanceof GetMyBusinessManMoreTask && result == TaskResult.OK) {
				mPullToRefreshView.onFooterRefreshComplete();
				mGetMyBusinessResponse=((GetMyBusinessManMoreTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						manData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						manData=compareMark(manData);
						if(flag&&manData.size()>0){
							manData=compare(manData);
							m_Adapter.notifyDataSetChanged();
						}
						m_Adapter.notifyDataSetChanged();
					}else{
						mpage=mpage-1;
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}else{
					mpage=mpage-1;
				}
			}
			// Third list: same first-page handling as the first list.
			if (task instanceof GetMyBusinessLadyTask && result == TaskResult.OK) {
				lPullToRefreshView.onHeaderRefreshComplete();
				mGetMyBusinessResponse=((GetMyBusinessLadyTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						L_Click=true;
						lpage=1;
						lTotalpage=mGetMyBusinessResponse.getExtraData().getTotalpage();
						ladyData.clear();
						ladyData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						ladyData=compareMark(ladyData);
						if(flag&&ladyData.size()>0){
							ladyData=compare(ladyData);
						}
						l_Adapter.notifyDataSetChanged();
					}else{
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}
			}
			// Third list: load-more handling, with the same page rollback on failure.
			if (task instanceof GetMyBusinessLadyMoreTask && result == TaskResult.OK) {
				lPullToRefreshView.onFooterRefreshComplete();
				mGetMyBusinessResponse=((GetMyBusinessLadyMoreTask)task).response;
				if(mGetMyBusinessResponse!=null){
					if(mGetMyBusinessResponse.getCode().equals("200")){
						ladyData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						ladyData=compareMark(ladyData);
						if(flag&&ladyData.size()>0){
							ladyData=compare(ladyData);
							l_Adapter.notifyDataSetChanged();
						}
						l_Adapter.notifyDataSetChanged();
					}else{
						lpage=lpage-1;
						ExceptionUtil.Exception(InfoContactActivity.this,mGetMyBusinessResponse);
					}
				}else{
					lpage=lpage-1;
				}
			}
			// Reads mBaseResponse, which SetFollowTask writes straight into the activity instead
			// of keeping it on the task.
			if (task instanceof SetFollowTask&& result == TaskResult.OK) {
				if(mBaseResponse!=null){
				 	if(mBaseResponse.getCode().equals("200")){
				 		Toast toast = Toast.makeText(mContext, "成功关注"+Datas.size()+"人", Toast.LENGTH_SHORT);
				 	     toast.setGravity(Gravity.CENTER, 0, 0); 
				 	     toast.show();
				 		// toMark must run before Datas.clear, because it uses the picked ids to
				 		// mark items in all three lists; the count goes back to zero afterwards.
				 		toMark();
				 		add.setText("关注（0）");
				 		Datas.clear();
				 	}else{
				 		ExceptionUtil.Exception(InfoContactActivity.this,mBaseResponse);
				    }
				}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};
	
	
	/**
	 * Each item's flag is first cleared and then set if its trimmed memberId matches any entry in
	 * Datas. With Datas = {A} and a list [A, B], the flags end as true and false. With Datas
	 * empty, every flag is cleared.
	 */
	private List<GetMyBusinessData> compare(List<GetMyBusinessData> d){
		if(Datas.size()>0){
			for(int i=0;i<d.size();i++){
				   d.get(i).setFlag(false);
					for(int j=0;j<Datas.size();j++){
						if(d.get(i).getMemberId().trim().equals(Datas.get(j).getMemberId().trim())){
							d.get(i).setFlag(true);
						}
					}
			}
		}else if(Datas.size()==0){
			for(int i=0;i<d.size();i++){
				d.get(i).setFlag(false);
			}
		}
		return d;
	}
	
	/**
	 * Marks only items whose isFriend is exactly "1"; the mark from the previous pass is cleared
	 * first, so an item no longer reported as a friend loses it.
	 */
	private List<GetMyBusinessData> compareMark(List<GetMyBusinessData> d){
		for(int i=0;i<d.size();i++){
			   d.get(i).setMark(false);
			   if(d.get(i).getIsFriend().equals("1")){
				   d.get(i).setMark(true);
			   }
		}
		return d;
	}
	
	/**
	 * Sets the mark on every item in any of the three lists whose memberId matches a followed
	 * member, so those items can no longer be picked, then redraws all three grids.
	 */
	private void toMark(){
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<allData.size();j++){
				if(Datas.get(i).getMemberId().trim().equals(allData.get(j).getMemberId().trim())){
					allData.get(j).setMark(true);
				}
			}
		}
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<manData.size();j++){
				if(Datas.get(i).getMemberId().trim().equals(manData.get(j).getMemberId().trim())){
					manData.get(j).setMark(true);
				}
			}
		}
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<ladyData.size();j++){
				if(Datas.get(i).getMemberId().trim().equals(ladyData.get(j).getMemberId().trim())){
					ladyData.get(j).setMark(true);
				}
			}
		}
		a_Adapter.notifyDataSetChanged();
		m_Adapter.notifyDataSetChanged();
		l_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes out the entries whose trimmed memberId matches the item and updates the count on the
	 * button; if nothing matches, Datas and the label stay as they are.
	 */
	private void removeData(GetMyBusinessData d){
		for(int i=0;i<Datas.size();i++){
			if(Datas.get(i).getMemberId().trim().equals(d.getMemberId().trim())){
				Datas.remove(i);
				add.setText("关注（"+Datas.size()+"）");
			}
		}
	}
	
	/**
	 * Appends without checking for duplicates; the callers check the item's flag first.
	 */
	private void addData(GetMyBusinessData a){
		Datas.add(a);
		add.setText("关注（"+Datas.size()+"）");
	}
	
	//关注
	private class SetFollowTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends the comma-joined ids built by the add button; number must be set before this
			// task runs.
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			mBaseResponse=api.setFollow(number);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Loads page 1 with filter "0"; its response stays on the task until the listener reads it.
	 */
	private class GetMyBusinessAllTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			response=api.getMyBusiness(type,"0",1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessAllMoreTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			// Reads apage on the background thread after the footer handler has already raised it,
			// so it asks for the new page.
			response=api.getMyBusiness(type,"0",apage,18);
			return TaskResult.OK;
		}
	}
	
	private class GetMyBusinessManTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			// Loads page 1 of the second list, filter "1".
			response=api.getMyBusiness(type,"1",1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessManMoreTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			// Asks for mpage, already raised by the footer handler.
			response=api.getMyBusiness(type,"1",mpage,18);
			return TaskResult.OK;
		}
	}
	
	private class GetMyBusinessLadyTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			// Loads page 1 of the third list, filter "2".
			response=api.getMyBusiness(type,"2",1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessLadyMoreTask extends GenericTask{
		GetMyBusinessResponse response;
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(InfoContactActivity.this,"http://www.service-host.example/?");
			// Asks for lpage, already raised by the footer handler.
			response=api.getMyBusiness(type,"2",lpage,18);
			return TaskResult.OK;
		}
	}
	
}
