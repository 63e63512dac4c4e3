/*
 * Shows three pageable lists of zones, switched by a radio group, each filled by
 * MelvovikApi.getZoneList with its own type string, page counter and total-page count. Each list
 * has three task kinds: a first load that replaces the list and its adapter, a pull-to-refresh
 * that reloads page 1 into the same list, and a footer click that appends the next page. All nine
 * tasks share one TaskListener, which shows a progress dialog before each run and, on finish,
 * picks its branch by the task's class and reads the reply that task stored in its own response
 * field. Page counters move only in that listener, so a load-more task reads the counter when it
 * runs and asks for the page after it. On destroy, cached thumbnail bitmaps for the loaded rows
 * are recycled and an image cache is cleared.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarResponse;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.fragment.PostBarRightSlideFragment;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.slidemenu.SlidingMenu;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 编吧activity
 */
public class PostBarActivity extends BaseActivity {
	
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	
	/**热门编吧*/
	private RTPullListView hot_listview;
	
	/**最新编吧*/
	private RTPullListView new_listview;
	
	/**我的编吧*/
	private RTPullListView mine_listview;
	
	/**热门当前页*/
	private int hotpage = 1;
	/**最新当前页*/
	private int newpage = 1;
	/**我的当前页*/
	private int minepage = 1;
	
	/**
	 * Not written by the tasks. Each task keeps its own reply from its background thread, and the
	 * listener reads that reply back when the task finishes. The task type picks the branch.
	 */
	private PostBarResponse response;
	/**
	 * Each adapter is built by the first successful load of its list, or by a refresh when it is
	 * still null, and is bound to whatever list object was current at that moment.
	 */
	private PostBarAdapter new_adapter,hot_adapter,mine_adapter;
	/**
	 * Lists start empty; a first load swaps in the reply's list object, while refresh and
	 * load-more edit the current object in place so the bound adapter sees the change through
	 * notifyDataSetChanged.
	 */
	List<PostBarData> newdatas = new ArrayList<PostBarData>();
	List<PostBarData> hotdatas = new ArrayList<PostBarData>();
	List<PostBarData> minedatas = new ArrayList<PostBarData>();
	
	/**
	 * Set true only after a first load returns code "200"; while false, choosing that tab starts a
	 * first-load task again, so a failed first load is retried on the next tab switch.
	 */
	private boolean hotFirst = false;
	private boolean newFirst = false;
	private boolean mineFirst = false;
	
	/**
	 * Total page counts are set only by first-load replies; refresh and load-more keep the stored
	 * value. While still 0, a footer click computes 1 + 1 > 0 and only shows the toast.
	 */
	private int hot_totalpage = 0;
	private int new_totalpage = 0;
	private int mine_totalpage = 0;
	
	/**
	 * footView belongs to the hot list, footerView2 to the new list and footerView3 to the mine
	 * list; each footer's click requests the next page of its own list.
	 */
	private View footView,footerView2,footerView3;
	/**
	 * Found only inside footView, yet the footer clicks and load-more branches of all three lists
	 * show and hide this one bar.
	 */
	private ProgressBar moreProgressBar;
	
	/**
	 * References are kept so a footer click can check whether its previous load-more task is still
	 * RUNNING; every start creates a fresh instance because an AsyncTask runs only once.
	 */
	GetPostBarTask getPostBarTask;
	GetPostBarReflashTask getPostBarReflashTask;
	GetPostBarMoreTask getPostBarMoreTask;
	
	GetPostBarHotTask getPostBarHotTask;
	GetPostBarHotReflashTask getPostBarHotReflashTask;
	GetPostBarHotMoreTask getPostBarHotMoreTask;
	
	GetPostBarMineTask getPostBarMineTask;
	GetPostBarMineReflashTask getPostBarMineReflashTask;
	GetPostBarMineMoreTask getPostBarMineMoreTask;
	
	private Button bar_search_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar);
		// The secondary menu on the right holds PostBarRightSlideFragment and is opened by
		// bar_search_btn below.
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_two,
						new PostBarRightSlideFragment()).commit();
		inflater = LayoutInflater.from(this);

		radioGroup = (RadioGroup) findViewById(R.id.post_radioGroup);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		/**
		 * 热门编吧
		 * */
		hot_listview = (RTPullListView) findViewById(R.id.bar_hot_listview);
		// Positions are reduced by one before indexing hotdatas, so a click at position 1 opens
		// the first zone; its id, name, num and isMember go to PostBarListActivity as string
		// extras.
		hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarActivity.this, PostBarListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("zoneId",hotdatas.get(arg2-1).getId());
				bundle.putString("title",hotdatas.get(arg2-1).getZoneName());
				bundle.putString("num", hotdatas.get(arg2-1).getNum());
				bundle.putString("isMember", hotdatas.get(arg2-1).getIsMember());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Footers are added here, before the listener sets any adapter, since older ListView
		// versions accept addFooterView only before setAdapter.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		hot_listview.addFooterView(footView);
		
		// Each pull starts a fresh hot refresh task; the listener's refresh branch ends the
		// refresh state with onRefreshComplete.
		hot_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getPostBarHotReflashTask = new GetPostBarHotReflashTask();
				getPostBarHotReflashTask.setListener(listener);
				getPostBarHotReflashTask.execute();
			}

		});
		
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The More task asks for the page after the current one, and the counter advances
				// only when that page arrives. For example, from page 1 of 3 it requests page 2.
				// Past the last page only the toast shows.
				if(hotpage + 1 > hot_totalpage){
					Toast.makeText(PostBarActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();					
				}else{
					// A new load-more task starts only if the last one is not RUNNING, so rapid
					// taps cannot request the same page twice and advance hotpage twice.
					if(!(getPostBarHotMoreTask != null && getPostBarHotMoreTask.getStatus()==AsyncTask.Status.RUNNING)){	
						// Stays visible until the listener's load-more branch hides it.
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarHotMoreTask = new GetPostBarHotMoreTask();
						getPostBarHotMoreTask.setListener(listener);
						getPostBarHotMoreTask.execute();
					}
				}				
			}
		});
		
		/**
		 * 最新编吧
		 * */
		new_listview = (RTPullListView) findViewById(R.id.bar_new_listview);
		// Same mapping as the hot list, reading newdatas with the position reduced by one.
		new_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarActivity.this, PostBarListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("zoneId",newdatas.get(arg2-1).getId());
				bundle.putString("title",newdatas.get(arg2-1).getZoneName());
				bundle.putString("num", newdatas.get(arg2-1).getNum());
				bundle.putString("isMember", newdatas.get(arg2-1).getIsMember());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});		
		footerView2 = inflater.inflate(R.layout.list_footview, null);
		new_listview.addFooterView(footerView2);
		
		// Pulling the new list starts a GetPostBarReflashTask, handled by the listener's new-list
		// refresh branch.
		new_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getPostBarReflashTask = new GetPostBarReflashTask();
				getPostBarReflashTask.setListener(listener);
				getPostBarReflashTask.execute();
			}

		});
		
		footerView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the hot footer with newpage and new_totalpage: with 1 page of 1, 2
				// > 1 gives only the toast.
				if(newpage + 1 > new_totalpage){
					Toast.makeText(PostBarActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					
				}else{
					if(!(getPostBarMoreTask != null && getPostBarMoreTask.getStatus()==AsyncTask.Status.RUNNING)){	
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarMoreTask = new GetPostBarMoreTask();
						getPostBarMoreTask.setListener(listener);
						getPostBarMoreTask.execute();
					}
				}			
				
			}
		});
		
		/**
		 * 我的编吧
		 * */
		mine_listview = (RTPullListView) findViewById(R.id.bar_mine_listview);
		// Same mapping again, reading minedatas with the position reduced by one.
		mine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarActivity.this, PostBarListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("zoneId",minedatas.get(arg2-1).getId());
				bundle.putString("title",minedatas.get(arg2-1).getZoneName());
				bundle.putString("num", minedatas.get(arg2-1).getNum());
				bundle.putString("isMember", minedatas.get(arg2-1).getIsMember());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		footerView3 = inflater.inflate(R.layout.list_footview, null);
		mine_listview.addFooterView(footerView3);
		
		mine_listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getPostBarMineReflashTask = new GetPostBarMineReflashTask();
				getPostBarMineReflashTask.setListener(listener);
				getPostBarMineReflashTask.execute();					
			}
		});
		
		footerView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule with minepage and mine_totalpage; with 2 pages and minepage 1, 2 > 2
				// is false so page 2 is requested.
				if(minepage + 1 > mine_totalpage){
					Toast.makeText(PostBarActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					
				}else{
					if(!((getPostBarMineMoreTask != null) && (getPostBarMineMoreTask.getStatus()==AsyncTask.Status.RUNNING))){	
						moreProgressBar.setVisibility(View.VISIBLE);
						getPostBarMineMoreTask = new GetPostBarMineMoreTask();
						getPostBarMineMoreTask.setListener(listener);
						getPostBarMineMoreTask.execute();
					}					
				}
				
			}
		});
		
		// The new list is loaded once up front and sets newFirst on success; the hot and mine
		// lists wait until their tab is chosen.
		getPostBarTask = new GetPostBarTask();
		getPostBarTask.setListener(listener);
		getPostBarTask.execute();
		
		bar_search_btn = (Button) findViewById(R.id.bar_search_btn);
		bar_search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pressed look marks the open menu; the close listener restores the default
				// image and the opened listener sets the pressed one again, so opening by swipe
				// matches too.
				bar_search_btn.setBackgroundResource(R.drawable.postbar_personal_center_pressed);
				getSlidingMenu().showSecondaryMenu();
			}
		});
		
		getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				bar_search_btn.setBackgroundResource(R.drawable.postbar_personal_center_def);
			}
		});
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				bar_search_btn.setBackgroundResource(R.drawable.postbar_personal_center_pressed);
				
			}
		});		
	}
	
	@Override
	protected void onResume() {
		// Looks up the MenuFragment in menu_frame on each resume and hands it this activity's
		// sliding menu together with the value 6.
		MenuFragment mMenu = 
				(MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		mMenu.setSlidingMenu(getSlidingMenu(),6);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Releases thumbnail bitmaps before the activity itself is torn down.
		clear();
		super.onDestroy();
	}
	
	/**
	 * For each list with rows, builds each thumbnail key from the fixed 90X90 prefix plus the
	 * row's img, recycles the bitmap found in memory under that key and removes the entry, so the
	 * cache keeps no recycled bitmap.
	 */
	private void clear(){
		// A list gets rows only through a first load or refresh, which also creates its adapter,
		// or a load-more, which uses it; so the adapter is non-null whenever the list is non-empty
		// here.
		if(newdatas != null && newdatas.size() > 0){
			ImageCache mImageCache = new_adapter.getImageChache();
			for (int i = 0; i < newdatas.size(); i++) {
				// The key is plain concatenation: for img "a.jpg" it is the 90X90 prefix followed
				// by a.jpg, matching the key under which the row's thumbnail is looked up.
				Bitmap bitmap = mImageCache.getBitmapFromMemCache("http://file.example/uploads/zoneImage/90X90/"
						+ newdatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					mImageCache.remove("http://file.example/uploads/zoneImage/90X90/"
							+ newdatas.get(i).getImg());
				}
			}
		}
		
		if(hotdatas != null && hotdatas.size() > 0){
			ImageCache mImageCache = hot_adapter.getImageChache();
			for (int i = 0; i < hotdatas.size(); i++) {
				Bitmap bitmap = mImageCache.getBitmapFromMemCache("http://file.example/uploads/zoneImage/90X90/"
						+ hotdatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					mImageCache.remove("http://file.example/uploads/zoneImage/90X90/"
							+ hotdatas.get(i).getImg());
				}
			}
		}
		
		if(minedatas != null && minedatas.size() > 0){
			ImageCache mImageCache = mine_adapter.getImageChache();
			for (int i = 0; i < minedatas.size(); i++) {
				Bitmap bitmap = mImageCache.getBitmapFromMemCache("http://file.example/uploads/zoneImage/90X90/"
						+ minedatas.get(i).getImg());
				if (bitmap != null) {
					bitmap.recycle();
					mImageCache.remove("http://file.example/uploads/zoneImage/90X90/"
							+ minedatas.get(i).getImg());
				}
			}
		}
		
		// This else-if chain clears the caches of only the first non-null adapter, checked in the
		// order new, hot, mine.
		if(new_adapter != null){
			ImageCache mImageCache = new_adapter.getImageChache();
			mImageCache.clearCaches();
		}else if(hot_adapter != null){
			ImageCache mImageCache = hot_adapter.getImageChache();
			mImageCache.clearCaches();
		}else if(mine_adapter != null){
			ImageCache mImageCache = mine_adapter.getImageChache();
			mImageCache.clearCaches();
		}
		// Asks the VM to collect now that the recycled bitmaps are no longer referenced by the
		// cache.
		System.gc();
	}
	
	/**
	 * 分别加载三个列表
	 * */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Shows only the chosen list and starts a first-load task only if that list has not
			// yet loaded successfully.
			switch (checkedId) {
			case R.id.bar_hot_btn:
				hot_listview.setVisibility(View.VISIBLE);
				new_listview.setVisibility(View.GONE);
				mine_listview.setVisibility(View.GONE);
				if(!hotFirst){
					getPostBarHotTask = new GetPostBarHotTask();
					getPostBarHotTask.setListener(listener);
					getPostBarHotTask.execute();
				}				
				break;
				
			case R.id.bar_new_btn:
				hot_listview.setVisibility(View.GONE);
				new_listview.setVisibility(View.VISIBLE);
				mine_listview.setVisibility(View.GONE);				
				if(!newFirst){
					getPostBarTask = new GetPostBarTask();
					getPostBarTask.setListener(listener);
					getPostBarTask.execute();
				}				
				break;
				
			case R.id.bar_mine_btn:
				// The mine tab needs the "login" flag in MelvoVikApplication.mPrefs; without it
				// Util.Login is called and the visible list stays as it was.
				if(!MelvoVikApplication.mPrefs.getBoolean("login", false)){
					Util.Login(PostBarActivity.this);
				}else{
					hot_listview.setVisibility(View.GONE);
					new_listview.setVisibility(View.GONE);
					mine_listview.setVisibility(View.VISIBLE);					
					if(!mineFirst){
						getPostBarMineTask = new GetPostBarMineTask();
						getPostBarMineTask.setListener(listener);
						getPostBarMineTask.execute();
					}
				}							
				break;

			default:
				break;
			}
		}
	};
	
	private TaskListener listener = new TaskListener() {
		// One field serves all tasks: each onPreExecute shows a new cancelable dialog and stores
		// it here, and a finishing branch dismisses whichever dialog this field holds at that
		// time.
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dialog = ProgressDialog.show(PostBarActivity.this, "加载数据", "正在加载，请等候...");
			dialog.setCancelable(true);
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Each reply comes from the finishing task's own field, filled on its background
			// thread, so one list's reply cannot reach another list's branch. Every task here
			// returns OK, and the nine classes are unrelated siblings, so each finish matches
			// exactly one branch.
			PostBarResponse response = (task instanceof PostBarTask) ? ((PostBarTask) task).response : null;
			if((task instanceof GetPostBarHotTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					// Only code "200" changes the list; any other code leaves list and footer as
					// they were, and a null reply shows the network toast.
					if(response.getCode().equals("200")){
						hotFirst = true;
						// The first load replaces the list object and builds a new adapter on it,
						// so later refresh and load-more edits go to this object.
						hotdatas = response.getExtraData().getData();
						hot_totalpage = response.getExtraData().getTotalpage();
						hot_adapter = new PostBarAdapter(PostBarActivity.this, hotdatas);
						hot_listview.setAdapter(hot_adapter);
						// The footer hides on the last page: with 3 pages and hotpage 1 it shows;
						// after two load-mores hotpage is 3 and it hides.
						if(hot_totalpage == 1 || hotpage == hot_totalpage){
							footView.setVisibility(View.GONE);
						}else{
							footView.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}				
			}
			
			if((task instanceof GetPostBarHotMoreTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						hotdatas.addAll(getdatas);
						// hotpage advances only here, after the page arrived, so a null or non-200
						// reply leaves it unchanged and the next click asks for the same page
						// again.
						hotpage++;
						hot_adapter.notifyDataSetChanged();
						if(hot_totalpage == 1 || hotpage == hot_totalpage){
							footView.setVisibility(View.GONE);
						}else{
							footView.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				// These run whatever the reply, so the bar shown by the footer click is hidden
				// again.
				hot_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}	
			
			if((task instanceof GetPostBarHotReflashTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				// Ends the refresh state before the reply is checked, so it also ends when the
				// reply is null.
				hot_listview.onRefreshComplete();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						// Clears and refills the current list object rather than replacing it,
						// keeping the adapter bound to the same data.
						hotdatas.clear();
						hotdatas.addAll(getdatas);
						// Creates the adapter when a refresh finishes before any first load has
						// built one.
						if(hot_adapter == null){
							hot_adapter = new PostBarAdapter(PostBarActivity.this, hotdatas);
							hot_listview.setAdapter(hot_adapter);
						}else{
							hot_adapter.notifyDataSetChanged();
						}
						// Refresh returns page 1 but keeps hot_totalpage; with 4 pages and hotpage
						// 3 the counter goes back to 1 and the footer shows. With one page or
						// none, hotpage and the footer are left as they were.
						if(hot_totalpage > 1){
							hotpage = 1;
							footView.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				hot_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			// The next three branches repeat the hot ones for the new list, using newdatas,
			// newpage, new_totalpage, new_adapter and footerView2.
			if((task instanceof GetPostBarTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					if(response.getCode().equals("200")){
						newFirst = true;
						newdatas = response.getExtraData().getData();
						new_totalpage = response.getExtraData().getTotalpage();
						new_adapter = new PostBarAdapter(PostBarActivity.this, newdatas);
						new_listview.setAdapter(new_adapter);
						if(new_totalpage == 1 || newpage == new_totalpage){
							footerView2.setVisibility(View.GONE);
						}else{
							footerView2.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}				
			}
			
			if((task instanceof GetPostBarMoreTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						newdatas.addAll(getdatas);
						// newpage moves only after a "200" reply, so GetPostBarMoreTask asks for
						// the same page again after a failure.
						newpage++;
						new_adapter.notifyDataSetChanged();
						if(new_totalpage == 1 || newpage == new_totalpage){
							footerView2.setVisibility(View.GONE);
						}else{
							footerView2.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				new_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			if((task instanceof GetPostBarReflashTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				new_listview.onRefreshComplete();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						newdatas.clear();
						newdatas.addAll(getdatas);
						if(new_adapter == null){
							new_adapter = new PostBarAdapter(PostBarActivity.this, newdatas);
							new_listview.setAdapter(new_adapter);
						}else{
							new_adapter.notifyDataSetChanged();
						}
						// As with the hot list, newpage returns to 1 only when new_totalpage is
						// above 1.
						if(new_totalpage > 1){
							newpage = 1;
							footerView2.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				new_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			// The last three branches repeat the pattern for the mine list with minedatas,
			// minepage, mine_totalpage, mine_adapter and footerView3.
			if((task instanceof GetPostBarMineTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					if(response.getCode().equals("200")){
						mineFirst = true;
						minedatas = response.getExtraData().getData();
						mine_totalpage = response.getExtraData().getTotalpage();
						mine_adapter = new PostBarAdapter(PostBarActivity.this, minedatas);
						mine_listview.setAdapter(mine_adapter);
						if(mine_totalpage == 1 || minepage == mine_totalpage){
							footerView3.setVisibility(View.GONE);
						}else{
							footerView3.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}				
			}
			
			if((task instanceof GetPostBarMineMoreTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						minedatas.addAll(getdatas);
						// From minepage 2 of 4 this makes 3, so the footer stays visible and the
						// next click requests page 4.
						minepage++;
						mine_adapter.notifyDataSetChanged();
						if(mine_totalpage == 1 || minepage == mine_totalpage){
							footerView3.setVisibility(View.GONE);
						}else{
							footerView3.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				mine_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			
			if((task instanceof GetPostBarMineReflashTask) && (result == TaskResult.OK)){
				dialog.dismiss();
				mine_listview.onRefreshComplete();
				if(response != null){
					if(response.getCode().equals("200")){						
						List<PostBarData> getdatas = response.getExtraData().getData();
						minedatas.clear();
						minedatas.addAll(getdatas);
						if(mine_adapter == null){
							mine_adapter = new PostBarAdapter(PostBarActivity.this, minedatas);
							mine_listview.setAdapter(mine_adapter);
						}else{
							mine_adapter.notifyDataSetChanged();
						}
						// With mine_totalpage of 1 or 0, minepage is not reset and footerView3
						// keeps its current visibility.
						if(mine_totalpage > 1){
							minepage = 1;
							footerView3.setVisibility(View.VISIBLE);
						}
					}
				}else{
					Toast.makeText(PostBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				mine_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
		
	};
	
	/** A task that keeps its own reply, read by the listener when this task finishes. */
	private abstract class PostBarTask extends GenericTask{
		/**
		 * Set by _doInBackground and read by the listener's onPostExecute; null when the API call
		 * returned no reply.
		 */
		PostBarResponse response;
	}
	
	//刷新最新的编吧
	private class GetPostBarReflashTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Each run builds a new MelvovikApi with this activity and null, then asks for type
			// "1", page 1 and an empty third argument; OK is returned even for a null reply,
			// leaving that check to the listener.
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			response = api.getZoneList("1", 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//刷新热门的编吧
	private class GetPostBarHotReflashTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// Same request as the new-list refresh but with type "2".
			response = api.getZoneList("2", 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//刷新我的编吧
	private class GetPostBarMineReflashTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// Same request with type "3", used by the mine list.
			response = api.getZoneList("3", 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//加载更多最新的编吧
	private class GetPostBarMoreTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Reads newpage at run time and requests the page after it.
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			response = api.getZoneList("1", newpage + 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//加载更多热门的编吧
	private class GetPostBarHotMoreTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// Reads hotpage when the task runs; since hotpage grows only in the listener, from
			// page 2 this asks for page 3.
			response = api.getZoneList("2", hotpage + 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//加载更多我的编吧
	private class GetPostBarMineMoreTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// Reads minepage at run time; from minepage 1 this asks for page 2.
			response = api.getZoneList("3", minepage + 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//第一次进加载最新编吧
	private class GetPostBarTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// The same request as the new-list refresh; the two differ only in which listener
			// branch handles the reply.
			response = api.getZoneList("1", 1,"");
			return TaskResult.OK;
		}
		
	}
	
	//第一次进加载热门编吧
	private class GetPostBarHotTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// The same request as the hot refresh; its branch also stores hot_totalpage and sets
			// hotFirst.
			response = api.getZoneList("2", 1,"");
			return TaskResult.OK;
		}
		
	}
		
	//第一次进加载我的编吧
	private class GetPostBarMineTask extends PostBarTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PostBarActivity.this,null);
			// The same request as the mine refresh; its branch also stores mine_totalpage and sets
			// mineFirst.
			response = api.getZoneList("3", 1,"");
			return TaskResult.OK;
		}
		
	}

}
