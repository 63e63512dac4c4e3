/*
 * Shows a zone's articles in two paged lists, a hot tab and a new tab, each with its own list
 * view, backing list, adapter, footer, page counter and page total. onCreate wires the views and
 * starts the hot list's first load; the tab listener, pull-to-refresh and footer clicks start
 * further GenericTask subclasses. Each task stores the server reply on itself, and the one shared
 * taskListener picks the branch by task class and updates the matching list. The page counters
 * move forward before a load-more request and back when its reply fails. onDestroy recycles the
 * cached portrait bitmaps of both lists.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleData;
import com.melvovik.data.ArticleListResponse;
import com.melvovik.fragment.PostBarListRightSlideFragment;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.slidemenu.SlidingMenu;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarListActivity extends PostBarRightSlideBaseActivity {
	private Button postbar_publish;
	private RadioGroup radioGroup;
	private RTPullListView postbarlist_listview;
	private RTPullListView postbarlist_new_listview;
	
	/**
	 * Set to "2" by the hot tab and "1" by the new tab. The refresh and load-more tasks read it on
	 * the worker thread when they run, so they fetch for whichever tab is selected at that moment.
	 */
	private String type = "2";
	
	private RadioButton postbar_list_hot_btn;
	private RadioButton postbar_list_new_btn;
	private TextView postbar_list_title;
	PostBarListAdapter barListAdapter;
	PostBarListAdapter barListNewAdapter;
	
	ProgressBar moreProgressBar;
	ProgressBar moreProgressBar1;
	
	private String zoneId;
	/**
	 * Hot-list rows. The same list object is cleared and refilled rather than replaced, so an
	 * adapter built on it sees each change after notifyDataSetChanged.
	 */
	List<ArticleData> datas = new ArrayList<ArticleData>();
	List<ArticleData> newdatas = new ArrayList<ArticleData>();
	private String title;
	private String num;
	private String isMember; 
	GetPostBarTask postBarTask;
	UpdatePostBarTask updatePostBarTask;
	GetPostBarMoreTask barMoreTask;
	UpdatePostBarNewTask updatePostBarNewTask;
	GetPostBarNewTask barNewTask;
	GetPostBarNewMoreTask barNewMoreTask;
	
	private View footView;
	/**
	 * Last hot page requested. It starts at 1 to match the first load and is reset to 1 by a
	 * refresh that reports more than one page.
	 */
	private int page = 1;
	/**
	 * Page count from the latest hot reply. It is 0 until the first reply arrives, so a footer
	 * click before then finds 1 < 0 false and only shows the toast.
	 */
	private int totalpage;
	
	private View footView1;
	private int page1 = 1;
	private int totalpage1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_list);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		
		// The starting intent must carry a "zoneId" extra; title, num and isMember are read from
		// the same bundle.
		Bundle bundle = this.getIntent().getExtras();
		this.zoneId = bundle.getString("zoneId"); 
		radioGroup = (RadioGroup) this.findViewById(R.id.btn_radioGroup);

		this.title = bundle.getString("title");
		this.num = bundle.getString("num");
		this.isMember = bundle.getString("isMember");
		
		 
		postbar_list_title = (TextView) this.findViewById(R.id.postbar_list_title);
		postbar_list_title.setText(title);
		
		radioGroup = (RadioGroup)findViewById(R.id.btn_radioGroup);
        radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
        
        postbar_list_hot_btn = (RadioButton)findViewById(R.id.postbar_list_hot_btn);
        postbar_list_new_btn = (RadioButton)findViewById(R.id.postbar_list_new_btn);
        
        // These colours match the hot tab, which is the default: type starts as "2" and the first
        // load below is the hot list's.
        postbar_list_hot_btn.setTextColor(Color.BLACK);
        postbar_list_new_btn.setTextColor(Color.GRAY);
        
        postbarlist_listview =  (RTPullListView) this.findViewById(R.id.postbarlist_listview);
        postbarlist_new_listview =  (RTPullListView) this.findViewById(R.id.postbarlist_new_listview);
        
        
        // First hot-list load. Its onPreExecute shows the blocking progress dialog.
        postBarTask = new GetPostBarTask();
        postBarTask.setListener(taskListener);
        postBarTask.execute();
        
        
        // Each list gets its own footer, whose progress bar is shown only while a load-more
        // request is running.
        footView = getLayoutInflater().inflate(R.layout.list_footview, null);
        moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
        postbarlist_listview.addFooterView(footView);
        
        postbarlist_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Starts a refresh only if none is running for this list, so repeated pulls don't
				// send overlapping requests.
				if(updatePostBarTask==null || updatePostBarTask.getStatus() != AsyncTask.Status.RUNNING){
					updatePostBarTask = new UpdatePostBarTask();
					updatePostBarTask.setListener(taskListener);
					updatePostBarTask.execute();
				}
			}
		});
        
        footView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The page number is advanced only when a request starts. With totalpage 3, clicks
				// load pages 2 and 3; the next click finds page already at totalpage and shows the
				// toast.
				if (page<totalpage) {
					if(barMoreTask == null || barMoreTask.getStatus() != AsyncTask.Status.RUNNING){
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
						barMoreTask = new GetPostBarMoreTask();
	        			barMoreTask.setListener(taskListener);
	        			barMoreTask.execute();
					}
				} else {
					Toast.makeText(PostBarListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}});
        
        footView1 = getLayoutInflater().inflate(R.layout.list_footview, null);
        moreProgressBar1 = (ProgressBar) footView1.findViewById(R.id.footer_progress);
        postbarlist_new_listview.addFooterView(footView1);
        
        postbarlist_new_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(updatePostBarNewTask==null || updatePostBarNewTask.getStatus() != AsyncTask.Status.RUNNING){
					updatePostBarNewTask = new UpdatePostBarNewTask();
					updatePostBarNewTask.setListener(taskListener);
					updatePostBarNewTask.execute();
				}
			}
		});
        
        footView1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (page1<totalpage1) {
					if(barNewMoreTask == null || barNewMoreTask.getStatus() != AsyncTask.Status.RUNNING){
						page1++;
						moreProgressBar1.setVisibility(View.VISIBLE);
	        			barNewMoreTask = new GetPostBarNewMoreTask();
	        			barNewMoreTask.setListener(taskListener);
	        			barNewMoreTask.execute();
					}
				} else {
					Toast.makeText(PostBarListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}});
        
       postbar_publish = (Button) this.findViewById(R.id.postbar_publish);
       postbar_publish.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The button swaps its icon and toggles the right menu. The close and open listeners
			// below set the icon again however the menu moves, keeping it in step with the menu's
			// state.
			postbar_publish.setBackgroundResource(R.drawable.postbar_more_cancle_bg);
			getSlidingMenu().toggle();
		}});
       
       getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				postbar_publish.setBackgroundResource(R.drawable.postbar_more_add_bg);
			}
		});
       
       getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				postbar_publish.setBackgroundResource(R.drawable.postbar_more_cancle_bg);
			}
		});
       
       postbarlist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarListActivity.this,PostBarListDetailActivity.class);
				// The clicked position minus one indexes datas, so position 1 opens the first
				// article.
				intent.putExtra("articleId",datas.get(arg2-1).getId());
				startActivity(intent);

			}
		});
       
       postbarlist_new_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarListActivity.this,PostBarListDetailActivity.class);
				// Same offset as the hot list, applied to newdatas.
				intent.putExtra("articleId",newdatas.get(arg2-1).getId());
				startActivity(intent);

			}
		});
       
	}
	
	@Override
	protected void onResume() {
		// Each resume hands zoneId, num and isMember to the menu fragment in menu_frame.
		PostBarListRightSlideFragment mMenu = (PostBarListRightSlideFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		mMenu.setData(zoneId,num,isMember);
		
		super.onResume();
		
	}
	
	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	};
	
	/**
	 * Switching tabs sets type, shows one list and hides the other, and swaps the text colours. A
	 * tab loads its data only while its list is still empty.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.postbar_list_hot_btn:
				type = "2";
				postbar_list_hot_btn.setTextColor(Color.BLACK);
				postbar_list_new_btn.setTextColor(Color.GRAY);
				postbarlist_new_listview.setVisibility(View.GONE);
				postbarlist_listview.setVisibility(View.VISIBLE);
				// An empty list is loaded again only if its first-load task is not already
				// running.
				if(datas.size()==0){
					if(postBarTask==null || postBarTask.getStatus() != AsyncTask.Status.RUNNING){
						postBarTask = new GetPostBarTask();
						postBarTask.setListener(taskListener);
						postBarTask.execute();
					 }
				}
				break;
			case R.id.postbar_list_new_btn:
				type = "1";
				postbarlist_new_listview.setVisibility(View.VISIBLE);
				postbarlist_listview.setVisibility(View.GONE);
				postbar_list_hot_btn.setTextColor(Color.GRAY);
				postbar_list_new_btn.setTextColor(Color.BLACK);
				// Same rule for the new tab. This is where the new list is first loaded, since
				// onCreate loads only the hot list.
				if(newdatas.size()==0){
					if(barNewTask==null || barNewTask.getStatus() != AsyncTask.Status.RUNNING){
						barNewTask = new GetPostBarNewTask();
						barNewTask.setListener(taskListener);
						barNewTask.execute();
					 }
				}
				break;
			}

		}

	};
	
	private TaskListener taskListener = new TaskListener() {
		// Set only in onPreExecute for the two first-load tasks, and dismissed only in their OK
		// branches.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if(task instanceof GetPostBarTask || task instanceof GetPostBarNewTask){
			dialog = ProgressDialog.show(PostBarListActivity.this, "加载数据", "正在加载，请等候...");
			dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Every task sent to this listener stores its reply on the ArticleListTask base; the
			// cast reads it, and any other task yields null.
			ArticleListResponse articleListResponse = (task instanceof ArticleListTask)
					? ((ArticleListTask) task).articleListResponse : null;

			// Each branch handles one task class and only an OK result. A null reply changes
			// nothing but the progress UI, and a code other than "200" shows the server's message.
			if (task instanceof GetPostBarTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						datas.clear();
						datas.addAll(articleListResponse.getExtraData().getData());
						// The adapter is created on the first successful load, or by a refresh if
						// none exists yet. The load-more branches call notifyDataSetChanged on it
						// and expect it to exist.
						barListAdapter = new PostBarListAdapter(PostBarListActivity.this, datas);
						postbarlist_listview.setAdapter(barListAdapter);
						
						totalpage = articleListResponse.getExtraData().getTotalPage();
						// With totalpage 1 the footer hides. With totalpage 3 and page 1 it stays
						// visible for loading more.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						} 
						
					} else {
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			if (task instanceof UpdatePostBarTask && result == TaskResult.OK) {
				// The refresh header is closed before the reply is checked, so it also closes when
				// the reply is null or an error.
				postbarlist_listview.onRefreshComplete();
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						datas.clear();
						datas.addAll(articleListResponse.getExtraData().getData());
						if (barListAdapter == null) {
							barListAdapter = new PostBarListAdapter(PostBarListActivity.this, datas);
							postbarlist_listview.setAdapter(barListAdapter);
						} else {
							barListAdapter.notifyDataSetChanged();
						}
						totalpage = articleListResponse.getExtraData().getTotalPage();
						// Only a reply with more than one page resets page to 1 and shows the
						// footer. With a single page, both are left as they were.
						if ( totalpage > 1) {
							page = 1;
							footView.setVisibility(View.VISIBLE);
						} 
					} else {
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof GetPostBarMoreTask && result == TaskResult.OK) {
				// Scrolls to the footer and hides its spinner before the reply is checked,
				// whatever the outcome.
				postbarlist_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						// Load-more appends to datas instead of clearing it, so earlier pages stay
						// in the list.
						datas.addAll(articleListResponse.getExtraData().getData());
						barListAdapter.notifyDataSetChanged();
						// After page 3 of 3 loads, page equals totalpage and the footer hides.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						// Takes back the increment made by the footer click, so the same page is
						// requested again. If page 2 fails, page returns to 1 and the next click
						// asks for 2.
						page--;
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					page--;
				}
			}
			
			// The same as the hot first-load branch, applied to newdatas, barListNewAdapter,
			// footView1, page1 and totalpage1.
			if (task instanceof GetPostBarNewTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						newdatas.clear();
						newdatas.addAll(articleListResponse.getExtraData().getData());
						barListNewAdapter = new PostBarListAdapter(PostBarListActivity.this, newdatas);
						postbarlist_new_listview.setAdapter(barListNewAdapter);
						
						totalpage1 = articleListResponse.getExtraData().getTotalPage();
						if (totalpage1 == 1 || page1 == totalpage1) {
							footView1.setVisibility(View.GONE);
						} else {
							footView1.setVisibility(View.VISIBLE);
						}
						
					} else {
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			if (task instanceof UpdatePostBarNewTask && result == TaskResult.OK) {
				// Mirrors the hot refresh branch for the new list.
				postbarlist_new_listview.onRefreshComplete();
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						newdatas.clear();
						newdatas.addAll(articleListResponse.getExtraData().getData());
						if (barListNewAdapter == null) {
							barListNewAdapter = new PostBarListAdapter(PostBarListActivity.this, newdatas);
							postbarlist_new_listview.setAdapter(barListNewAdapter);
						} else {
							barListNewAdapter.notifyDataSetChanged();
						}
						totalpage1 = articleListResponse.getExtraData().getTotalPage();
						if ( totalpage1 > 1) {
							page1 = 1;
							footView1.setVisibility(View.VISIBLE);
						} 
					} else {
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Mirrors the hot load-more branch, using page1 and totalpage1.
			if (task instanceof GetPostBarNewMoreTask && result == TaskResult.OK) {
				postbarlist_new_listview.setSelectionfoot();
				moreProgressBar1.setVisibility(View.GONE);
				if (articleListResponse != null) {
					if (articleListResponse.getCode().equals("200")) {
						newdatas.addAll(articleListResponse.getExtraData().getData());
						barListNewAdapter.notifyDataSetChanged();
						if (totalpage1 == 1 || page1 == totalpage1) {
							footView1.setVisibility(View.GONE);
						} else {
							footView1.setVisibility(View.VISIBLE);
						}
					} else {
						page1--;
						Toast.makeText(PostBarListActivity.this, articleListResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					page1--;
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

	/** A list task that keeps its own reply, read by the listener when this task finishes. */
	private abstract class ArticleListTask extends GenericTask{
		/**
		 * Written by _doInBackground on the worker thread and read in onPostExecute after the task
		 * finishes.
		 */
		ArticleListResponse articleListResponse;
	}
	
	/**
	 * Always asks for type "2", page 1, whatever tab is selected.
	 */
	private class GetPostBarTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,"2",1,"");
			return TaskResult.OK;
		}	
	}
	
	/**
	 * Asks for page 1 of the current type, replacing the hot list's rows when it finishes.
	 */
	private class UpdatePostBarTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,type,1,"");
			return TaskResult.OK;
		}	
	}
	
	/**
	 * Reads page after the footer click has already advanced it, so it fetches the next unread
	 * page.
	 */
	private class GetPostBarMoreTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,type,page,"");
			return TaskResult.OK;
		}	
	}
	
	/**
	 * Always asks for type "1", page 1.
	 */
	private class GetPostBarNewTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,"1",1,"");
			return TaskResult.OK;
		}	
	}
	
	/**
	 * Asks for page 1 of the current type, and its reply fills newdatas.
	 */
	private class UpdatePostBarNewTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,type,1,"");
			return TaskResult.OK;
		}	
	}
	
	/**
	 * Reads page1 after the new list's footer click has advanced it.
	 */
	private class GetPostBarNewMoreTask extends ArticleListTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mMelvovikApi = new MelvovikApi(PostBarListActivity.this, null);
			articleListResponse = mMelvovikApi.getArticleList(zoneId,type,page1,"");
			return TaskResult.OK;
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown.
		clear();
		super.onDestroy();
	}

	/**
	 * For each article in each list, it builds the cache key from the portrait name, recycles any
	 * bitmap found under that key and removes the entry. It then clears the new adapter's caches
	 * and asks for a garbage collection.
	 */
	private void clear() {
		if(datas!=null && datas.size()>0){
			// barListAdapter exists whenever datas is non-empty: only the first-load and refresh
			// branches fill datas, and each creates the adapter if missing, while load-more
			// appends only after a first fill.
			ImageCache imageCache = barListAdapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"+ datas.get(i).getPortrait());
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove("http://file.example/uploads/head/100X100/"+ datas.get(i).getPortrait());
				}
			}
		}
		
		if(newdatas!=null && newdatas.size()>0){
			// barListNewAdapter exists whenever newdatas is non-empty, for the same reason as on
			// the hot side.
			ImageCache imageCache = barListNewAdapter.getImageChache();
			for (int i = 0; i < newdatas.size(); i++) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"+ newdatas.get(i).getPortrait());
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove("http://file.example/uploads/head/100X100/"+ newdatas.get(i).getPortrait());
				}
			}
			// clearCaches runs only inside the new-list block, so it runs only when newdatas has
			// rows.
			imageCache.clearCaches();
		}
		// System.gc is only a request to the runtime; the recycle calls above are what free the
		// bitmap memory.
		System.gc();
	}
}
