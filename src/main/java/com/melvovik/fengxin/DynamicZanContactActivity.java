/*
 * Shows the people who gave a "zan" on one item (identified by the intent's cat and id) in three
 * tabbed grids: everyone, men and women. Each tab has its own list, page counter and
 * pull-to-refresh view, and its first load runs lazily when the tab is first chosen. Every task
 * writes its result into a shared response field that the single TaskListener reads back, choosing
 * the tab by the task's class. A select mode lets the user tick people who are not yet friends
 * into the shared Datas list. The add button then follows them all in one request and marks them
 * as followed in every tab.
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

public class DynamicZanContactActivity extends YoumengBaseActivity {
	Context mContext;
	private GridView a_gridview,m_gridview,l_gridview;
	private ImageView radio_1, radio_2,radio_3;
	PullToRefreshView aPullToRefreshView,mPullToRefreshView,lPullToRefreshView;
	private RadioGroup radiogroup;
	private RadioButton all_btn,man_btn,lady_btn;
	protected LayoutInflater mInflater; // 通用Inflater，也可以通过getLayoutInflater()动态获取
	/**
	 * Written by whichever list task last finished its background work and read in onPostExecute,
	 * so all six list tasks share this single slot.
	 */
	GetMyBusinessResponse mGetMyBusinessResponse;
	private BaseResponse mBaseResponse;
	GetMyBusinessAllTask getMyBusinessAllTask;
	GetMyBusinessManTask getMyBusinessManTask;
	GetMyBusinessLadyTask getMyBusinessLadyTask;
	GetMyBusinessAllMoreTask getMyBusinessAllMoreTask;
	GetMyBusinessManMoreTask getMyBusinessManMoreTask;
	GetMyBusinessLadyMoreTask getMyBusinessLadyMoreTask;
	private InfoContactGridViewAdapter a_Adapter,m_Adapter,l_Adapter;
	private TextView title;
	private Button add,com_2,select_all;
	private RelativeLayout add_layout;
	protected Animation animation;
	/**
	 * Both cat and id are passed unchanged to every getZanList call; count only feeds the title.
	 */
	String cat = "";
	String id = "";
	String count="";
	/**
	 * Last page loaded per tab. A load-more requests page + 1 and bumps it only after a 200 reply,
	 * and a successful first-page load resets it to 1.
	 */
	int apage=1;
	int mpage=1;
	int lpage=1;
	/**
	 * Page totals from the latest first-page reply; until one arrives, 0 keeps the footer pull on
	 * the "no more" branch.
	 */
	int aTotalpage=0;
	int mTotalpage=0;
	int lTotalpage=0;
	/**
	 * Adapters hold these exact list objects, so code that refills them must keep the same
	 * instance (clear/addAll, or compare/compareMark which return their argument).
	 */
	List<GetMyBusinessData> allData = new ArrayList<GetMyBusinessData>();
	List<GetMyBusinessData> manData = new ArrayList<GetMyBusinessData>();
	List<GetMyBusinessData> ladyData = new ArrayList<GetMyBusinessData>();
	/**
	 * People ticked for following, gathered across all three tabs. The same person can appear as
	 * separate objects from different tabs, so entries are matched by trimmed number, not by
	 * identity.
	 */
	private List<GetMyBusinessData> Datas = new ArrayList<GetMyBusinessData>();
	/**
	 * Set true only after a tab's first-page load succeeds; until then, selecting the tab starts a
	 * fresh load instead of reusing its data.
	 */
	private boolean A_Click=false,M_Click=false,L_Click=false;
	/**
	 * Current tab: 1 for all, 2 for man, 3 for lady; select_all uses it to pick the list.
	 */
	int click = 1;
	int width;
	/**
	 * True while select mode is on; item clicks then toggle selection instead of opening a
	 * profile.
	 */
	private boolean flag=false;
	/**
	 * Comma-joined numbers sent by SetFollowTask; built in the add button handler just before the
	 * task starts.
	 */
	private String number = "";
	/**
	 * Reads the intent extras, binds views and adapters, then loads the "all" tab. The other tabs
	 * stay empty until they are selected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_contact_activity);
		cat = getIntent().getStringExtra("cat");
		id  = getIntent().getStringExtra("id");
		count  = getIntent().getStringExtra("count");
		mInflater = getLayoutInflater();
		mContext = this;
		// Screen width is handed to each grid adapter.
		width = getWindowManager().getDefaultDisplay().getWidth();
		findViewById();
		setListener();
		initAdapter();
		// With count "12" the title reads 赞（12）; an empty count leaves only 赞.
		if(!count.equals("")){
			title.setText("赞（" + count + "）");
		}else{
			title.setText("赞");
		}
		// 执行网络请求
		getMyBusinessAllTask = new GetMyBusinessAllTask();
		getMyBusinessAllTask.setListener(listener);
		getMyBusinessAllTask.execute();
	}

	private void findViewById() {
		title = (TextView) findViewById(R.id.title);
		add_layout = (RelativeLayout) findViewById(R.id.add_layout);
		add = (Button) findViewById(R.id.add);
		a_gridview = (GridView) findViewById(R.id.all_gridview);
		m_gridview =(GridView) findViewById(R.id.m_gridview);
		l_gridview = (GridView) findViewById(R.id.l_gridview);
		radio_1 = (ImageView) findViewById(R.id.radio_1);
		radio_2 = (ImageView) findViewById(R.id.radio_2);
		radio_3 = (ImageView) findViewById(R.id.radio_3);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		all_btn = (RadioButton) findViewById(R.id.all_btn);
		man_btn = (RadioButton) findViewById(R.id.man_btn);
		lady_btn = (RadioButton) findViewById(R.id.lady_btn);
		// The tab listener is attached before the first load runs, so tab changes always go
		// through RadioGroupCheckedChangeListener.
		radiogroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		aPullToRefreshView = (PullToRefreshView) findViewById(R.id.a_refresh);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.m_refresh);
		lPullToRefreshView = (PullToRefreshView) findViewById(R.id.l_refresh);
		com_2 = (Button) findViewById(R.id.com);
		select_all = (Button) findViewById(R.id.select_all);
	}

	/**
	 * Three adapters, one per tab, each bound to its own list object.
	 */
	private void initAdapter() {
		a_Adapter = new InfoContactGridViewAdapter(this, allData,width);
		a_gridview.setAdapter(a_Adapter);
		m_Adapter = new InfoContactGridViewAdapter(this, manData,width);
		m_gridview.setAdapter(m_Adapter);
		l_Adapter = new InfoContactGridViewAdapter(this, ladyData,width);
		l_gridview.setAdapter(l_Adapter);
	}

	private void setListener() {
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds number by prepending each entry. For Datas [A, B], the loop gives "A,"
				// and then "B,A,", and the substring drops the trailing comma to give "B,A".
				if (Datas.size() > 0) {
					number = "";
					for (int i = 0; i < Datas.size(); i++) {
						number = Datas.get(i).getNumber() + "," + number;
					}
					number = number.substring(0, number.length() - 1);
					SetFollowTask setFollowTask = new SetFollowTask();
					setFollowTask.setListener(listener);
					setFollowTask.execute();
				} else {
					Toast.makeText(DynamicZanContactActivity.this,
							"没有选中要关注的人", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Ticks every not-yet-followed, not-yet-ticked person in the current tab only. Already
		// ticked items are skipped so Datas gets no duplicate.
		select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click==1){
					for (int i = 0; i < allData.size(); i++) {
						// Marked people (already friends) are never selectable, here or in item
						// clicks.
						if (!allData.get(i).isMark()) {
							if (!allData.get(i).isFlag()) {
								allData.get(i).setFlag(true);
								addData(allData.get(i));
							}
							a_Adapter.notifyDataSetChanged();
						}
					}
				}else if(click==2){
					for (int i = 0; i < manData.size(); i++) {
						if (!manData.get(i).isMark()) {
							if (!manData.get(i).isFlag()) {
								manData.get(i).setFlag(true);
								addData(manData.get(i));
							}
							m_Adapter.notifyDataSetChanged();
						}
					}
				}else if(click==3){
					for (int i = 0; i < ladyData.size(); i++) {
						if (!ladyData.get(i).isMark()) {
							if (!ladyData.get(i).isFlag()) {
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
				// Toggles select mode: the adapters are told the new flag, the button text swaps
				// between 关注 and 取消, and the bottom bar slides in or out. Datas is not cleared
				// when leaving select mode.
				if (flag) {
					com_2.setText("关注");
					flag = false;
					a_Adapter.setVisibility(flag);
					m_Adapter.setVisibility(flag);
					l_Adapter.setVisibility(flag);
					gone();
				} else {
					flag = true;
					com_2.setText("取消");
					a_Adapter.setVisibility(flag);
					m_Adapter.setVisibility(flag);
					l_Adapter.setVisibility(flag);
					coming();
				}
			}
		});
		// Tap on the "all" grid. In select mode it toggles the person in or out of Datas and
		// refreshes the grid; otherwise it opens the profile or the dialog.
		a_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (flag) {
					if (!allData.get(arg2).isMark()) {
						if (allData.get(arg2).isFlag()) {
							allData.get(arg2).setFlag(false);
							removeData(allData.get(arg2));
						} else {
							allData.get(arg2).setFlag(true);
							addData(allData.get(arg2));
						}
						a_Adapter.notifyDataSetChanged();
					}
				} else {
					// Only a stored "fullData" of "1" opens InfoActivity with the person's number.
					// Every other value, missing included, shows moreDialog.
					if (MelvoVikApplication.mPrefs.getString("fullData", "")
							.equals("1")) {
						Intent intent = new Intent(mContext,
								InfoActivity.class);
						intent.putExtra("number", allData.get(arg2)
								.getNumber());
						startActivity(intent);
					} else if (MelvoVikApplication.mPrefs.getString("fullData",
							"").equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext,
								mInflater);
					} else {
						MelvoVikApplication.getInstance().moreDialog(mContext,
								mInflater);
					}
				}
			}
		});
		// Same selection and open logic as the "all" grid, applied to manData and m_Adapter.
		m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (flag) {
					if (!manData.get(arg2).isMark()) {
						if (manData.get(arg2).isFlag()) {
							manData.get(arg2).setFlag(false);
							removeData(manData.get(arg2));
						} else {
							manData.get(arg2).setFlag(true);
							addData(manData.get(arg2));
						}
						m_Adapter.notifyDataSetChanged();
					}
				} else {
					if (MelvoVikApplication.mPrefs.getString("fullData", "")
							.equals("1")) {
						Intent intent = new Intent(mContext,
								InfoActivity.class);
						intent.putExtra("number", manData.get(arg2)
								.getNumber());
						startActivity(intent);
					} else if (MelvoVikApplication.mPrefs.getString("fullData", "")
							.equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext,
								mInflater);
					} else {
						MelvoVikApplication.getInstance().moreDialog(mContext,
								mInflater);
					}
				}
			}
		});
		// Same selection and open logic as the "all" grid, applied to ladyData and l_Adapter.
		l_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (flag) {
					if (!ladyData.get(arg2).isMark()) {
						if (ladyData.get(arg2).isFlag()) {
							ladyData.get(arg2).setFlag(false);
							removeData(ladyData.get(arg2));
						} else {
							ladyData.get(arg2).setFlag(true);
							addData(ladyData.get(arg2));
						}
						l_Adapter.notifyDataSetChanged();
					}
				} else {
					if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
						Intent intent = new Intent(mContext, InfoActivity.class);
						intent.putExtra("number", ladyData.get(arg2).getNumber());
						startActivity(intent);
					} else if (MelvoVikApplication.mPrefs.getString("fullData","").equals("0")) {
						MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
					} else {
						MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
					}
				}
			}
		});
		// 下拉刷新
		aPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {                                                                                                                
			@Override
			public void  onHeaderRefresh(PullToRefreshView view) {
				// 执行网络请求
				getMyBusinessAllTask = new GetMyBusinessAllTask();
				// A header pull always reloads page 1 and replaces the list on success. Nothing
				// stops a new task from starting while an earlier one is still running.
				getMyBusinessAllTask.setListener(listener);
				getMyBusinessAllTask.execute();
			}
		});
		// 上拉加载
		aPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is bumped only when a load-more succeeds. With aTotalpage 3 and apage 1,
				// the next pull loads page 2. Once apage reaches aTotalpage, only the "no more" toast
				// shows. A successful header refresh sets apage back to 1.
				if(apage<aTotalpage){
					// A new load-more starts only if none for this tab is running, so repeated
					// pulls do not request the same page twice.
					if ((getMyBusinessAllMoreTask == null)|| (getMyBusinessAllMoreTask.getStatus() != AsyncTask.Status.RUNNING)) {
						// 网络获取更多
						getMyBusinessAllMoreTask = new GetMyBusinessAllMoreTask();
						getMyBusinessAllMoreTask.setListener(listener);
						getMyBusinessAllMoreTask.execute();
					}
				}else{
					aPullToRefreshView.onFooterRefreshComplete();
					Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 下拉刷新
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {                                                                                                                
			@Override
			public void  onHeaderRefresh(PullToRefreshView view) {
				// 执行网络请求
				getMyBusinessManTask = new GetMyBusinessManTask();
				getMyBusinessManTask.setListener(listener);
				getMyBusinessManTask.execute();
			}
		});
		// 上拉加载
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Same paging rule as the "all" tab, using mpage and mTotalpage.
				if (mpage <mTotalpage) {
					if ((getMyBusinessManMoreTask == null)|| (getMyBusinessManMoreTask.getStatus() != AsyncTask.Status.RUNNING)) {
						// 网络获取更多
						getMyBusinessManMoreTask = new GetMyBusinessManMoreTask();
						getMyBusinessManMoreTask.setListener(listener);
						getMyBusinessManMoreTask.execute();
					}
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 下拉刷新
		lPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {                                                                                                                
			@Override
			public void  onHeaderRefresh(PullToRefreshView view) {
				// 执行网络请求
				getMyBusinessLadyTask = new GetMyBusinessLadyTask();
				getMyBusinessLadyTask.setListener(listener);
				getMyBusinessLadyTask.execute();
			}
		});
		// 上拉加载
		lPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Same paging rule as the "all" tab, using lpage and lTotalpage.
				if (lpage <lTotalpage) {
					if ((getMyBusinessLadyMoreTask == null)|| (getMyBusinessLadyMoreTask.getStatus() !=AsyncTask.Status.RUNNING)) {
						// 网络获取更多
						getMyBusinessLadyMoreTask = new GetMyBusinessLadyMoreTask();
						getMyBusinessLadyMoreTask.setListener(listener);
						getMyBusinessLadyMoreTask.execute();
					}
				} else {
					lPullToRefreshView.onFooterRefreshComplete();
					Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Shows only the chosen tab's refresh view and indicator. Then it either loads the tab's first
	 * page or, in select mode, re-syncs ticks with Datas, because selections made in another tab
	 * live on different objects.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.all_btn:// 全部
				click = 1;
				radio_1.setVisibility(View.VISIBLE);
				radio_2.setVisibility(View.INVISIBLE);
				radio_3.setVisibility(View.INVISIBLE);
				aPullToRefreshView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				lPullToRefreshView.setVisibility(View.GONE);
				// First visit to this tab: fetch page 1. Later visits reuse the loaded list.
				if (!A_Click) {
					// 执行网络请求
					getMyBusinessAllTask = new GetMyBusinessAllTask();
					getMyBusinessAllTask.setListener(listener);
					getMyBusinessAllTask.execute();
				} else {
					// Outside select mode no tick sync is needed, since ticks are not acted on
					// then.
					if (flag) {
						if(allData.size()>0){
							allData = compare(allData);
							a_Adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case R.id.man_btn:// 男
				click = 2;
				radio_1.setVisibility(View.INVISIBLE);
				radio_2.setVisibility(View.VISIBLE);
				radio_3.setVisibility(View.INVISIBLE);
				aPullToRefreshView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				lPullToRefreshView.setVisibility(View.GONE);
				if (!M_Click) {
					// 执行网络请求
					getMyBusinessManTask = new GetMyBusinessManTask();
					getMyBusinessManTask.setListener(listener);
					getMyBusinessManTask.execute();
				} else {
					if (flag) {
						if(manData.size()>0){
							manData = compare(manData);
							m_Adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case R.id.lady_btn:// 女
				click = 3;
				radio_1.setVisibility(View.INVISIBLE);
				radio_2.setVisibility(View.INVISIBLE);
				radio_3.setVisibility(View.VISIBLE);
				aPullToRefreshView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				lPullToRefreshView.setVisibility(View.VISIBLE);
				if (!L_Click) {
					// 执行网络请求
					getMyBusinessLadyTask = new GetMyBusinessLadyTask();
					getMyBusinessLadyTask.setListener(listener);
					getMyBusinessLadyTask.execute();
				} else {
					if (flag) {
						if(ladyData.size()>0){
							ladyData = compare(ladyData);
							l_Adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	};
	// 显示关注操作栏动画
	private void coming() {
		// The bar is made visible before its enter animation starts so the animation is seen.
		add_layout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(mContext,R.anim.jump_in_from_y);
		add_layout.startAnimation(animation);
	}
	// 隐藏关注操作栏动画
	private void gone() {
		// Starts the exit animation on the bar, then hides it.
		animation = AnimationUtils.loadAnimation(mContext,R.anim.jump_out_from_y);
		add_layout.startAnimation(animation);
		add_layout.setVisibility(View.GONE);
	}
	/**
	 * Single callback shared by all seven tasks. onPostExecute dispatches on the task's class and
	 * reads the matching shared response field.
	 */
	private TaskListener listener = new TaskListener() {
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
		public void onPostExecute(GenericTask task, TaskResult result) {
			// First-page reply for the "all" tab. The header spinner is stopped before the
			// response is checked, so it also stops when the response is null.
			if (task instanceof GetMyBusinessAllTask&& result == TaskResult.OK) {
				aPullToRefreshView.onHeaderRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						A_Click = true;
						// A successful reload restarts paging, so the next load-more asks for page
						// 2 again.
						apage=1;
						aTotalpage = mGetMyBusinessResponse.getExtraData().getTotalpage();
						allData.clear();
						allData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						// Marks friends first, then, in select mode, restores ticks from Datas so
						// people already chosen stay ticked after a reload.
						allData = compareMark(allData);
						if(flag){
							if (allData.size() > 0) {
								allData = compare(allData);
							}
						}
						a_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// Load-more reply: the new page is appended and the whole list is re-marked. The
			// footer spinner stops even if the response is null, and apage rises only on code
			// "200".
			if (task instanceof GetMyBusinessAllMoreTask&& result == TaskResult.OK) {
				aPullToRefreshView.onFooterRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						apage++;
						allData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						allData = compareMark(allData);
						if(flag){
							if (allData.size() > 0) {
								allData = compare(allData);
								a_Adapter.notifyDataSetChanged();
							}
						}
						a_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// First-page reply for the man tab; same steps as the "all" tab with the m fields.
			if (task instanceof GetMyBusinessManTask&& result == TaskResult.OK) {
				mPullToRefreshView.onHeaderRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						M_Click = true;
						mpage=1;
						mTotalpage = mGetMyBusinessResponse.getExtraData().getTotalpage();
						manData.clear();
						manData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						manData = compareMark(manData);
						if(flag){
							if (manData.size() > 0) {
								manData = compare(manData);
							}
						}
						m_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// Load-more reply for the man tab; mpage rises only on code "200".
			if (task instanceof GetMyBusinessManMoreTask&& result == TaskResult.OK) {
				mPullToRefreshView.onFooterRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						mpage++;
						manData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						manData = compareMark(manData);
						if(flag){
							if (manData.size() > 0) {
								manData = compare(manData);
								m_Adapter.notifyDataSetChanged();
							}
						}
						m_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// First-page reply for the lady tab; same steps as the "all" tab with the l fields.
			if (task instanceof GetMyBusinessLadyTask&& result == TaskResult.OK) {
				lPullToRefreshView.onHeaderRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						L_Click = true;
						lpage=1;
						lTotalpage = mGetMyBusinessResponse.getExtraData().getTotalpage();
						ladyData.clear();
						ladyData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						ladyData = compareMark(ladyData);
						if(flag){
							if (ladyData.size() > 0) {
								ladyData = compare(ladyData);
							}
						}
						l_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// Load-more reply for the lady tab; lpage rises only on code "200".
			if (task instanceof GetMyBusinessLadyMoreTask&& result == TaskResult.OK) {
				lPullToRefreshView.onFooterRefreshComplete();
				if (mGetMyBusinessResponse != null) {
					if (mGetMyBusinessResponse.getCode().equals("200")) {
						lpage++;
						ladyData.addAll(mGetMyBusinessResponse.getExtraData().getData());
						ladyData = compareMark(ladyData);
						if(flag){
							if (ladyData.size() > 0) {
								ladyData = compare(ladyData);
								l_Adapter.notifyDataSetChanged();
							}
						}
						l_Adapter.notifyDataSetChanged();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mGetMyBusinessResponse);
					}
				}
			}
			// 当前页添加关注的响应
			if (task instanceof SetFollowTask && result == TaskResult.OK) {
				// Follow reply. The order matters: the toast reads Datas.size() and toMark walks
				// Datas, so Datas is cleared only after both. Non-200 codes go to ExceptionUtil
				// and keep the selection.
				if (mBaseResponse != null) {
					if (mBaseResponse.getCode().equals("200")) {
						Toast toast = Toast.makeText(mContext, "成功关注"
								+ Datas.size() + "人", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// Marks the followed people in all three tabs so they can no longer be
						// ticked.
						toMark();
						add.setText("关注（0）");
						Datas.clear();
					} else {
						ExceptionUtil.Exception(DynamicZanContactActivity.this, mBaseResponse);
					}
				}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	// 标记已选中的人
	private List<GetMyBusinessData> compare(List<GetMyBusinessData> list) {
		// Rewrites every item's flag from Datas. With Datas holding number "1001", an item whose
		// trimmed number is "1001" ends ticked and every other item is unticked. An empty Datas
		// clears all ticks. The same list is returned.
		if (Datas.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setFlag(false);
				for (int j = 0; j < Datas.size(); j++) {
					// Numbers are trimmed on both sides, so stray spaces from the server do not
					// break the match.
					if (list.get(i).getNumber().trim().equals(Datas.get(j).getNumber().trim())) {
						list.get(i).setFlag(true);
					}
				}
			}
			return list;
		} else if (Datas.size()==0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setFlag(false);
			}
		}
		return list;
	}
	// 标记已经关注
	private List<GetMyBusinessData> compareMark(List<GetMyBusinessData> list) {
		// Sets mark only when getIsFriend() is exactly "1"; any other value clears it. Runs after
		// each load because new objects arrive unmarked.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setMark(false);
			if (list.get(i).getIsFriend().equals("1")) {
				list.get(i).setMark(true);
			}
		}
		return list;
	}

	/**
	 * Loads page 1 of the "all" list into the shared response field; the listener applies it on
	 * the UI thread.
	 */
	private class GetMyBusinessAllTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			// The third argument picks the tab's list: "0" for all, "1" for man, "2" for lady. The
			// first load asks for page 1 with size 18. Load-more requests ask for the page after
			// the current page counter with the same size.
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"0", 1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessAllMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			// apage is read when the background work runs; it is increased only later, in
			// onPostExecute.
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"0", apage+1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessManTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"1", 1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessManMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			// Requests the page after mpage for the man list.
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"1", mpage+1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessLadyTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"2",1,18);
			return TaskResult.OK;
		}
	}
	private class GetMyBusinessLadyMoreTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			// Requests the page after lpage for the lady list.
			mGetMyBusinessResponse = melvovikApi.getZanList(cat, id,"2",lpage+1,18);
			return TaskResult.OK;
		}
	}
	/**
	 * Sends the comma-joined numbers built by the add button; the reply goes to mBaseResponse, not
	 * the list response field.
	 */
	private class SetFollowTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(
					DynamicZanContactActivity.this,
					"http://www.service.example/?");
			mBaseResponse = melvovikApi.setFollow(number);
			return TaskResult.OK;
		}
	}
	// 将已关注的人标记到各列表
	private void toMark(){
		// Marks, in every tab, each item whose trimmed number matches a followed entry, since one
		// person can sit in two lists as separate objects. Then all three grids are refreshed.
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<allData.size();j++){
				if(Datas.get(i).getNumber().trim().equals(allData.get(j).getNumber().trim())){
					allData.get(j).setMark(true);
				}
			}
		}
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<manData.size();j++){
				if(Datas.get(i).getNumber().trim().equals(manData.get(j).getNumber().trim())){
					manData.get(j).setMark(true);
				}
			}
		}
		for(int i=0;i<Datas.size();i++){
			for(int j=0;j<ladyData.size();j++){
				if(Datas.get(i).getNumber().trim().equals(ladyData.get(j).getNumber().trim())){
					ladyData.get(j).setMark(true);
				}
			}
		}
		a_Adapter.notifyDataSetChanged();
		m_Adapter.notifyDataSetChanged();
		l_Adapter.notifyDataSetChanged();
	}

	// 从待关注列表移除
	private void removeData(GetMyBusinessData mUserInfoData) {
		// Drops the entry whose trimmed number matches, then updates the count on the add button.
		for (int i = 0; i < Datas.size(); i++) {
			if (Datas.get(i).getNumber().trim().equals(mUserInfoData.getNumber().trim())) {
				Datas.remove(i);
				add.setText("关注（" + Datas.size() + "）");
			}
		}
	}
	// 加入待关注列表
	private void addData(GetMyBusinessData mUserInfoData) {
		// Assumes the caller has checked the item is not already ticked; the button shows the new
		// count, e.g. 关注（3）.
		Datas.add(mUserInfoData);
		add.setText("关注（" + Datas.size() + "）");
	}
	/**
	 * Click handler for the back button; closes this screen.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
}
