/*
 * Shows three feeds of posts in one screen: a public square feed, a friends feed and the user's
 * own feed, each in its own pull-to-refresh list with a tap-to-load-more footer, switched by a
 * radio group. Each feed has three background tasks (first load, next page, refresh) that store
 * into that feed's response field; a single TaskListener then branches on the task's type to fill
 * the list, move the page counters, set the footer and save the response in ACache. On creation
 * the cached responses are read, and only the square feed is loaded or shown at once; the friends
 * and own feeds start when their radio button is first checked. Tapping a row opens a detail
 * screen chosen by the item's category, and onDestroy recycles the bitmaps held for the friends
 * and own lists.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicResponse;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MerchantDetialActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCloudLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoDiaryPostDetialActivity;
import com.melvovik.fengxin.YunmiaoOtherLetterActivity;
import com.melvovik.fengxin.YunmiaoOtherPostcardActivity;
import com.melvovik.helper.ACache;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.RTPullPersonalHeaderListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicFriendsListAdapter;
import com.melvovik.ui.adapter.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields come in three parallel sets: names without a suffix belong to the friends feed, suffix 2
 * to the user's own feed and suffix 3 to the square feed.
 */
public class TabDynamicFragment extends Fragment {

	/**
	 * Built in initImageLoader with a memory cap of one-eighth of the maximum heap, and attached
	 * to mImageWorker.
	 */
	ImageCache imageCache;
	/**
	 * Passed with the display to listview2.setData so the own feed's header can load its images.
	 */
	ImageResizer mImageWorker;
    PopupWindow popWindow;
    PopupWindow popWindow2;
	/**
	 * Its width is handed to every adapter, and the display itself goes to listview2.setData.
	 */
	private Display display;
	private Button publish;
	private RadioGroup dynamic_radiogroup;
	private RadioButton square, friend, mine;
	ProgressBar progressBar;
	/**
	 * listview shows the friends feed and listview3 the square feed; listview2 is the own feed,
	 * whose list type also carries a personal header.
	 */
	private RTPullListView listview,listview3;
	private RTPullPersonalHeaderListView listview2;
	/**
	 * Each spinner lives inside its list's footer view and shows while a next-page request is
	 * pending.
	 */
	private ProgressBar moreProgressBar,moreProgressBar2,moreProgressBar3;
	/**
	 * Task references are kept so the refresh and footer handlers can see whether a task of the
	 * same kind is still RUNNING and skip starting another.
	 */
	private GetDynamicTask getDynamicTask;
	private GetDynamicMoreTask getDynamicMoreTask;
	private GetDynamicReflashTask getDynamicReflashTask;
	
	private GetDynamicTask2 getDynamicTask2;
	private GetDynamicMoreTask2 getDynamicMoreTask2;
	private GetDynamicReflashTask2 getDynamicReflashTask2;
	
	private GetDynamicTask3 getDynamicTask3;
	private GetDynamicMoreTask3 getDynamicMoreTask3;
	private GetDynamicReflashTask3 getDynamicReflashTask3;
	
	/**
	 * Each field is written by a background task and read by the listener once that task finishes.
	 * The first-load, next-page and refresh tasks of one feed all write the same field, so the
	 * listener reads the value as its own task left it.
	 */
	private DynamicResponse response,response2,response3;
	private DynamicFriendsListAdapter adapter,sadapter;
	private DynamicListAdapter ladapter;
	/**
	 * These lists are the same objects given to the adapters in initAdapter, so they are always
	 * changed in place and followed by notifyDataSetChanged; assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private List<DynamicData> datas = new ArrayList<DynamicData>();
	private List<DynamicData> datas2 = new ArrayList<DynamicData>();
	private List<DynamicData> datas3 = new ArrayList<DynamicData>();
	/**
	 * page is the last page requested and totalpage comes from the first response. While totalpage
	 * is still 0, page < totalpage fails, so a footer tap only shows the no_more toast.
	 */
	private int page = 1, totalpage = 0;
	private int page2 = 1, totalpage2 = 0;
	private int page3 = 1, totalpage3 = 0;
	private View footView,footView2,footView3, view;
	/**
	 * Set by initSquare, initFriend and initMine; the radio handler reads them to decide whether a
	 * cached response still has to be put into its list.
	 */
	private Boolean isSquare=false;
	private Boolean isFriend = false, isMine = false;
	
	/**
	 * Holds the last good first-page or refresh response of each feed under the keys used in
	 * onCreateView and the listener, so the lists can be filled without a request.
	 */
	private ACache mCache;

	/**
	 * Read by the publish handler to pick the request code. "1" gives 10201, which later refreshes
	 * the friends feed; "2" gives 10202, which refreshes the own feed.
	 */
	String code = "1";
	
	/**
	 * The context argument is not kept; all setup happens in onCreateView.
	 */
	public TabDynamicFragment(Context context) {
	}
	
	public TabDynamicFragment() {
	}
	
	/**
	 * Creates the fragment through the no-argument constructor with no arguments bundle.
	 */
	public static Fragment instance() {
		TabDynamicFragment fragment = new TabDynamicFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_dynamic, container, false);
		// Gets the activity-level cache that stores responses between visits to this screen.
		mCache = ACache.get(getActivity());
		display = getActivity().getWindowManager().getDefaultDisplay();
		// Three separate footer views are inflated because one view can be attached to only one
		// list. They start hidden until an init method learns whether there are more pages.
		footView = inflater.inflate(R.layout.list_footview, null);
		footView2 = inflater.inflate(R.layout.list_footview, null);
		footView3 = inflater.inflate(R.layout.list_footview, null);
		footView.setVisibility(View.GONE);
		footView2.setVisibility(View.GONE);
		footView3.setVisibility(View.GONE);
		// Order matters here. findViewById looks up each spinner inside its footer and attaches
		// the footers, setListener needs those views, and initAdapter runs last because
		// addFooterView must be called before setAdapter on older Android list views.
		findViewById();
		setListener();
		initImageLoader();
		initAdapter();
		// The friends and own keys end with the account number from preferences, so each account
		// reads its own cached feeds, while the square key is the same for all accounts.
		response3 = (DynamicResponse) mCache.getAsObject("TabDynamicDynamicResponse3");
		response2 = (DynamicResponse) mCache.getAsObject("TabDynamicDynamicResponse2" + MelvoVikApplication.mPrefs.getString("number", ""));
		response = (DynamicResponse) mCache.getAsObject("TabDynamicDynamicResponse" + MelvoVikApplication.mPrefs.getString("number", ""));
		// With no cached square feed, a network load starts and initSquare runs from the listener;
		// otherwise the cached response fills the list at once.
		if (response3 == null) {
			getDynamicTask3 = new GetDynamicTask3();
			getDynamicTask3.setListener(listener);
			getDynamicTask3.execute();
		} else {
			initSquare();
		}
		return view;
	}

	private void initAdapter() {
		// Pairs each adapter with its list and view: sadapter with datas3 on listview3, ladapter
		// with datas2 on listview2, and adapter with datas on listview.
		sadapter = new DynamicFriendsListAdapter(getActivity(), datas3, display.getWidth());
		listview3.setAdapter(sadapter);
		ladapter = new DynamicListAdapter(getActivity(), datas2, display.getWidth());
		listview2.setAdapter(ladapter);
		adapter = new DynamicFriendsListAdapter(getActivity(), datas, display.getWidth());
		listview.setAdapter(adapter);
	}
	
	private void findViewById() {
		publish = (Button) view.findViewById(R.id.publish);
		dynamic_radiogroup = (RadioGroup) view.findViewById(R.id.dynamic_radiogroup);
		square = (RadioButton) view.findViewById(R.id.dynamic_square);
		friend = (RadioButton) view.findViewById(R.id.dynamic_friend);
		mine = (RadioButton) view.findViewById(R.id.dynamic_mine);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// The footer spinner is found inside the footer view, not the main layout, which is why
		// the footers are inflated before this method runs.
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		listview = (RTPullListView) view.findViewById(R.id.dynamic_listview);
		listview.addFooterView(footView);
		listview2 = (RTPullPersonalHeaderListView) view.findViewById(R.id.dynamic_mine_listview);
		moreProgressBar2 = (ProgressBar) footView2.findViewById(R.id.footer_progress);
		listview2.addFooterView(footView2);
		listview3 = (RTPullListView) view.findViewById(R.id.dynamic_square_listview);
		moreProgressBar3 = (ProgressBar) footView3.findViewById(R.id.footer_progress);
		listview3.addFooterView(footView3);
	}
	
	private void setListener() {
		// The radio group is the only way to switch feeds; the square list is the one visible from
		// the start.
		dynamic_radiogroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the share screen with empty parent and dataId extras and code "1".
				Intent intent = new Intent(getActivity(), DailyTrendShareActivity.class);
				intent.putExtra("parent", "");
				intent.putExtra("dataId", "");
				intent.putExtra("code", "1");
				int num = 10201;
				if (code.equals("1")) {
					num = 10201;
				} else if (code.equals("2")) {
					num = 10202;
				}
				// Started from the fragment so the result comes back to this fragment's
				// onActivityResult, which refreshes a feed when the share screen returns 10002.
				startActivityForResult(intent, num);				
			}
		});
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh gesture during a running refresh does nothing here; the running task's
				// listener branch still calls onRefreshComplete when it ends.
				if (getDynamicReflashTask != null && getDynamicReflashTask.getStatus() == AsyncTask.Status.RUNNING) {
					
				} else {
					getDynamicReflashTask = new GetDynamicReflashTask();
					getDynamicReflashTask.setListener(listener);
					getDynamicReflashTask.execute();
				}
			}
		});
		// list positions are offset by one because of the pull-to-refresh header
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Chooses the detail screen from the item's category: 1 by cloud type, with a
			// data_unusual toast when cloud type is null; 2 by cloud type; 3, 4, 5 and 8 each to
			// one screen; 6 to the post detail. Any other category, or an unmatched cloud type,
			// opens nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if (datas.get(arg2-1).getCategory().equals("1")) {
					if (datas.get(arg2-1).getCloudType() != null) {
						if(datas.get(arg2-1).getCloudType().equals("1")){
							Intent intent = new Intent(getActivity(),YunmiaoCloudLetterDetialActivity.class);
							intent.putExtra("parentId", datas.get(arg2-1).getDataId());
							startActivity(intent);
						} else if (datas.get(arg2-1).getCloudType().equals("2")) {
							Intent intent = new Intent(getActivity(),YunmiaoDiaryPostDetialActivity.class);
							intent.putExtra("letterId", datas.get(arg2-1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(arg2-1).getCategory().equals("2")) {
					// Calling equals on the constant means a null cloud type simply matches
					// neither branch instead of throwing.
					if ("1".equals(datas.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas.get(arg2-1).getDataId());
						intent.putExtra("number", datas.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas.get(arg2-1).getDataId());
						intent.putExtra("number", datas.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}
				} else if (datas.get(arg2-1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas.get(arg2-1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas.get(arg2-1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas.get(arg2-1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas.get(arg2-1).getCategory().equals("6")) {
					String category = null;
					// A category 6 item may carry an embedded extraData XML block in its content.
					// Everything from that tag on is given to Util.Parse and its category is
					// forwarded; for example, content "hello<extraData>…" passes "<extraData>…".
					// Without the tag the forwarded category is "6".
					if (datas.get(arg2-1).getContent().contains("<extraData>")) {
						String xml = datas.get(arg2-1).getContent()
								.substring(datas.get(arg2-1).getContent().indexOf("<extraData>"));
						category = Util.Parse(xml).getCategory();
					} else {
						category = datas.get(arg2-1).getCategory();
					}
					Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
					intent.putExtra("id", datas.get(arg2-1).getDataId());
					intent.putExtra("category", category);
					// Request code 12012 makes onActivityResult refresh the friends feed when the
					// detail screen returns 12222.
					startActivityForResult(intent, 12012);
				} else if (datas.get(arg2-1).getCategory().equals("8")) {
					Intent intent = new Intent(getActivity(),PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas.get(arg2-1).getDataId());
					startActivity(intent);
				}
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreProgressBar.setVisibility(View.VISIBLE);
				// The page counter moves forward only when a more task starts, so the task fetches
				// the counter as it now stands. For example, with page 1 and totalpage 3, a click
				// requests page 2. At page 3 of 3, a click fails the check and shows the no_more
				// toast.
				if (page < totalpage) {
					if (getDynamicMoreTask != null && getDynamicMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
						
					} else {
						page++;
						// A new task object is made for each request; the RUNNING check above only
						// stops a second request while the first is in flight.
						getDynamicMoreTask = new GetDynamicMoreTask();
						getDynamicMoreTask.setListener(listener);
						getDynamicMoreTask.execute();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}				
			}
		});
		// The header list uses its own listener type and setter, but the guard and the task
		// pattern are the same as for the friends list.
		listview2.setonRefreshListener2(new RTPullPersonalHeaderListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (getDynamicReflashTask2 != null && getDynamicReflashTask2.getStatus() == AsyncTask.Status.RUNNING) {
					
				} else {
					getDynamicReflashTask2 = new GetDynamicReflashTask2();
					getDynamicReflashTask2.setListener(listener);
					getDynamicReflashTask2.execute();
				}
			}
		});
		footView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other two footers, this one shows its spinner only after a request
				// has actually been started.
				if (page2 < totalpage2) {
					if (getDynamicMoreTask2 != null && getDynamicMoreTask2.getStatus() == AsyncTask.Status.RUNNING) {
						
					} else {
						page2++;
						moreProgressBar2.setVisibility(View.VISIBLE);
						getDynamicMoreTask2 = new GetDynamicMoreTask2();
						getDynamicMoreTask2.setListener(listener);
						getDynamicMoreTask2.execute();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}			
			}
		});
		// Same dispatch as the friends list, except the post detail uses 12013 so a 12222 result
		// refreshes the own feed.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if (datas2.get(arg2-1).getCategory().equals("1")) {
					if (datas2.get(arg2-1).getCloudType() != null) {
						if (datas2.get(arg2-1).getCloudType().equals("1")) {
							Intent intent = new Intent(getActivity(),YunmiaoCloudLetterDetialActivity.class);
							intent.putExtra("parentId", datas2.get(arg2-1).getDataId());
							startActivity(intent);
						} else if (datas2.get(arg2-1).getCloudType().equals("2")) {
							Intent intent = new Intent(getActivity(),YunmiaoDiaryPostDetialActivity.class);
							intent.putExtra("letterId", datas2.get(arg2-1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
					}
				} else if (datas2.get(arg2-1).getCategory().equals("2")) {
					if ("1".equals(datas2.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas2.get(arg2-1).getDataId());
						intent.putExtra("number", datas2.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas2.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas2.get(arg2-1).getDataId());
						intent.putExtra("number", datas2.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}
				} else if (datas2.get(arg2-1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas2.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas2.get(arg2-1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas2.get(arg2-1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas2.get(arg2-1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas2.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas2.get(arg2-1).getCategory().equals("6")) {
					String category = null;
					if (datas2.get(arg2-1).getContent().contains("<extraData>")) {
						String xml = datas2.get(arg2-1).getContent()
								.substring(datas2.get(arg2-1).getContent().indexOf("<extraData>"));
						category = Util.Parse(xml).getCategory();
					} else {
						category = datas2.get(arg2-1).getCategory();
					}
					Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
					intent.putExtra("id", datas2.get(arg2-1).getDataId());
					intent.putExtra("category", category);
					startActivityForResult(intent, 12013);
				} else if (datas2.get(arg2-1).getCategory().equals("8")) {
					Intent intent = new Intent(getActivity(),PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas2.get(arg2-1).getDataId());
					startActivity(intent);
				}
			}
		});
		
		listview3.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (getDynamicReflashTask3 != null && getDynamicReflashTask3.getStatus() == AsyncTask.Status.RUNNING) {
					
				} else {
					getDynamicReflashTask3 = new GetDynamicReflashTask3();
					getDynamicReflashTask3.setListener(listener);
					getDynamicReflashTask3.execute();
				}
			}
		});
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// In the square feed, category 1 opens the screens for another user's letter or
				// postcard rather than the user's own.
				if (datas3.get(arg2-1).getCategory().equals("1")) {
					if (datas3.get(arg2-1).getCloudType() != null) {
						if(datas3.get(arg2-1).getCloudType().equals("1")){
							Intent intent = new Intent(getActivity(), YunmiaoOtherLetterActivity.class);
							intent.putExtra("parentId", datas3.get(arg2-1).getDataId());
							startActivity(intent);
						} else if (datas3.get(arg2-1).getCloudType().equals("2")) {
							Intent intent = new Intent(getActivity(),YunmiaoOtherPostcardActivity.class);
							intent.putExtra("letterId", datas3.get(arg2-1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
					}
				} else if (datas3.get(arg2-1).getCategory().equals("2")) {
					if ("1".equals(datas3.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas3.get(arg2-1).getDataId());
						intent.putExtra("number", datas3.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas3.get(arg2-1).getCloudType())) {
						Intent intent = new Intent(getActivity(),LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas3.get(arg2-1).getDataId());
						intent.putExtra("number", datas3.get(arg2-1).getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}
				} else if (datas3.get(arg2-1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas3.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas3.get(arg2-1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas3.get(arg2-1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas3.get(arg2-1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas3.get(arg2-1).getDataId());
					startActivity(intent);
				} else if (datas3.get(arg2-1).getCategory().equals("6")) {
					// Post detail from the square feed needs the loginsend flag; without it the
					// login flow starts instead.
					if (MelvoVikApplication.loginsend) {
						String category = null;
						if (datas3.get(arg2-1).getContent().contains("<extraData>")) {
							String xml = datas3.get(arg2-1).getContent()
									.substring(datas3.get(arg2-1).getContent().indexOf("<extraData>"));
							category = Util.Parse(xml).getCategory();
						} else {
							category = datas3.get(arg2-1).getCategory();
						}
						Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
						intent.putExtra("id", datas3.get(arg2-1).getDataId());
						intent.putExtra("category", category);
						// Uses 12012, so a 12222 result from here refreshes the friends feed, as
						// onActivityResult maps that code.
						startActivityForResult(intent, 12012);
					} else {
						Util.Login(getActivity());
					}
				} else if (datas3.get(arg2-1).getCategory().equals("8")) {
					Intent intent = new Intent(getActivity(),PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas3.get(arg2-1).getDataId());
					startActivity(intent);
				}
			}
		});
		
		footView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreProgressBar3.setVisibility(View.VISIBLE);
				// Same paging rule as the friends footer: with page3 at 2 of 5, a tap requests
				// page 3, and the listener rolls page3 back if that request fails.
				if (page3 < totalpage3) {
					if (getDynamicMoreTask3 != null && getDynamicMoreTask3.getStatus() == AsyncTask.Status.RUNNING) {
						
					} else {
						page3++;
						getDynamicMoreTask3 = new GetDynamicMoreTask3();
						getDynamicMoreTask3.setListener(listener);
						getDynamicMoreTask3.execute();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	
	/**
	 * Maps request and result codes to refreshes: 10201 with 10002 and 12012 with 12222 refresh
	 * the friends feed; 10202 with 10002 and 12013 with 12222 refresh the own feed. Any other pair
	 * is ignored, and each refresh is skipped while one of the same kind runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10201 && resultCode == 10002) {
			if (getDynamicReflashTask != null && getDynamicReflashTask.getStatus() == AsyncTask.Status.RUNNING) {
				
			} else {
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();
			}
		}
		if (requestCode == 12012 && resultCode == 12222) {
			if (getDynamicReflashTask != null && getDynamicReflashTask.getStatus() == AsyncTask.Status.RUNNING) {
				
			} else {
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();
			}
		}
		if (requestCode == 12013 && resultCode == 12222) {
			if (getDynamicReflashTask2 != null && getDynamicReflashTask2.getStatus() == AsyncTask.Status.RUNNING) {
				
			} else {
				getDynamicReflashTask2 = new GetDynamicReflashTask2();
				getDynamicReflashTask2.setListener(listener);
				getDynamicReflashTask2.execute();
			}
		}
		if (requestCode == 10202 && resultCode == 10002) {
			if (getDynamicReflashTask2 != null && getDynamicReflashTask2.getStatus() == AsyncTask.Status.RUNNING) {
				
			} else {
				getDynamicReflashTask2 = new GetDynamicReflashTask2();
				getDynamicReflashTask2.setListener(listener);
				getDynamicReflashTask2.execute();
			}
		}
	}
	
	/**
	 * Each case sets the group background and text colours, shows one list and hides the other
	 * two, then either starts a first load when no response is held or fills the list from the
	 * held response.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.dynamic_square:
				dynamic_radiogroup.setBackgroundResource(R.drawable.tab_left);
				square.setTextColor(getResources().getColor(R.color.black));
				friend.setTextColor(getResources().getColor(R.color.radio_green));
				mine.setTextColor(getResources().getColor(R.color.radio_green));
				listview.setVisibility(View.GONE);
				listview2.setVisibility(View.GONE);
				listview3.setVisibility(View.VISIBLE);
				// A null response3 means neither the cache nor an earlier load gave a square feed.
				if (response3 == null) {
					getDynamicTask3 = new GetDynamicTask3();
					getDynamicTask3.setListener(listener);
					getDynamicTask3.execute();
				} else {
					// The isSquare, isFriend and isMine flags make each init method run only once
					// per fragment. initSquare appends to its list, so a second call would list
					// every item twice. initFriend and initMine clear their lists first.
					if (!isSquare) {
						initSquare();
					}
				}
				break;
			case R.id.dynamic_friend:
				// The friends and own tabs need the login preference; without it only Util.Login
				// runs and the visible list stays as it was.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					dynamic_radiogroup.setBackgroundResource(R.drawable.tab_bottom);
					square.setTextColor(getResources().getColor(R.color.radio_green));
					friend.setTextColor(getResources().getColor(R.color.black));
					mine.setTextColor(getResources().getColor(R.color.radio_green));
					listview.setVisibility(View.VISIBLE);
					listview2.setVisibility(View.GONE);
					listview3.setVisibility(View.GONE);
					if (response == null) {
						
						getDynamicTask = new GetDynamicTask();
						getDynamicTask.setListener(listener);
						getDynamicTask.execute();
					} else {
						if (!isFriend) {
							initFriend();
						}
					}
				} else {
					Util.Login(getActivity());
				}
				break;
			case R.id.dynamic_mine:
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					dynamic_radiogroup.setBackgroundResource(R.drawable.tab_right);
					square.setTextColor(getResources().getColor(R.color.radio_green));
					friend.setTextColor(getResources().getColor(R.color.radio_green));
					mine.setTextColor(getResources().getColor(R.color.black));
					listview.setVisibility(View.GONE);
					listview2.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.GONE);
					if (response2 == null) {
						// Only the own feed shows the screen-wide spinner during its first load;
						// the listener hides it when GetDynamicTask2 finishes with OK.
						progressBar.setVisibility(View.VISIBLE);
						getDynamicTask2 = new GetDynamicTask2();
						getDynamicTask2.setListener(listener);
						getDynamicTask2.execute();
					} else {
						if (!isMine) {
							initMine();
						}
					}
				}else{
					Util.Login(getActivity());
				}
				break;
			}
		}
	};
	
	/**
	 * All tasks share this listener, and onPostExecute picks its branch with instanceof. Every
	 * branch acts only on TaskResult.OK, so any other result leaves the lists, pages and footers
	 * unchanged.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetDynamicTask) {
				// A "200" code saves the response under the account's friends key and fills the
				// list; any other code goes to ExceptionUtil, and a null response does nothing.
				if (result == TaskResult.OK && response != null) {
					if (response.getCode().equals("200")) {
						mCache.put("TabDynamicDynamicResponse" + MelvoVikApplication.mPrefs.getString("number", ""), response);
						initFriend();
					} else {
						ExceptionUtil.Exception(getActivity(),response);
					}
				}
			}
			if (task instanceof GetDynamicMoreTask) {
				if (result == TaskResult.OK) {
					if (response != null) {
						if (response.getCode().equals("200")) {
							// A successful next page is appended. The footer hides on the last
							// page: with totalpage 4 and page now 4, it is set to GONE.
							datas.addAll(response.getExtraData().getData());
							adapter.notifyDataSetChanged();
							if (totalpage == 1 || page == totalpage) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							// Rolls back the increment made by the footer tap, so the next tap
							// asks for the same page again; for example, a failed page 3 leaves
							// page at 2 and the next tap requests 3.
							page--;
							ExceptionUtil.Exception(getActivity(),response);
						}
					} else {
						page--;
					}
					// Runs after both success and failure, so the spinner never stays visible once
					// the task has ended with OK.
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}
			if (task instanceof GetDynamicReflashTask) {
				if (result == TaskResult.OK) {
					// Ends the pull-header state first, before the response is checked, so the
					// header resets even when the response is null or an error.
					listview.onRefreshComplete();
					if (response != null) {
						if (response.getCode().equals("200")) {
							mCache.put("TabDynamicDynamicResponse" + MelvoVikApplication.mPrefs.getString("number", ""), response);
							// A refresh replaces the whole list with page 1 and stores it in the
							// cache. totalpage keeps the value set by initFriend; page returns to
							// 1 and the footer reappears only when that value is above 1.
							datas.clear();
							datas.addAll(response.getExtraData().getData());
							adapter.notifyDataSetChanged();
							if (totalpage > 1) {
								page = 1;
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(),response);
						}
					}
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}
			if (task instanceof GetDynamicTask2) {
				if (result == TaskResult.OK) {
					// Hides the spinner shown by the radio handler before the response is checked.
					progressBar.setVisibility(View.GONE);
					if (response2 != null) {
						if (response2.getCode().equals("200")) {
							mCache.put("TabDynamicDynamicResponse2" + MelvoVikApplication.mPrefs.getString("number", ""), response2);
							initMine();
						} else {
							ExceptionUtil.Exception(getActivity(),response2);
						}
					}
				}
			}
			if (task instanceof GetDynamicMoreTask2) {
				if (result == TaskResult.OK) {
					if (response2 != null) {
						if (response2.getCode().equals("200")) {
							datas2.addAll(response2.getExtraData().getData());
							ladapter.notifyDataSetChanged();
							if (totalpage2 == 1 || page2 == totalpage2) {
								footView2.setVisibility(View.GONE);
							} else {
								footView2.setVisibility(View.VISIBLE);
							}
						} else {
							page2--;
							ExceptionUtil.Exception(getActivity(),response2);
						}
					} else {
						page2--;
					}
					listview2.setSelectionfoot();
					moreProgressBar2.setVisibility(View.GONE);
				}
			}
			if (task instanceof GetDynamicReflashTask2) {
				if (result == TaskResult.OK) {
					listview2.onRefreshComplete();
					if (response2 != null) {
						if (response2.getCode().equals("200")) {
							mCache.put("TabDynamicDynamicResponse2" + MelvoVikApplication.mPrefs.getString("number", ""), response2);
							datas2.clear();
							datas2.addAll(response2.getExtraData().getData());
							// Also hands the new extra data to the list's personal header, as
							// initMine does.
							listview2.setData(response2.getExtraData(), mImageWorker, display);
							ladapter.notifyDataSetChanged();
							if (totalpage2 > 1) {
								page2 = 1;
								footView2.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(),response2);
						}
					}
					moreProgressBar2.setVisibility(View.GONE);
				}
			}
			if (task instanceof GetDynamicTask3) {
				if (result == TaskResult.OK && response3 != null) {
					if (response3.getCode().equals("200")) {
						// The square feed is cached under one key that is not tied to the account.
						mCache.put("TabDynamicDynamicResponse3", response3);
						initSquare();
					} else {
						ExceptionUtil.Exception(getActivity(),response3);
					}
				}
			}
			if (task instanceof GetDynamicMoreTask3) {
				if (result == TaskResult.OK) {
					if (response3 != null) {
						if (response3.getCode().equals("200")) {
							// Same append and rollback rules as the friends feed, applied to
							// page3, totalpage3 and datas3.
							datas3.addAll(response3.getExtraData().getData());
							sadapter.notifyDataSetChanged();
							if (totalpage3 == 1 || page3 == totalpage3) {
								footView3.setVisibility(View.GONE);
							} else {
								footView3.setVisibility(View.VISIBLE);
							}
						} else {
							page3--;
							ExceptionUtil.Exception(getActivity(),response3);
						}
					} else {
						page3--;
					}
					listview3.setSelectionfoot();
					moreProgressBar3.setVisibility(View.GONE);
				}
			}
			if (task instanceof GetDynamicReflashTask3) {
				if (result == TaskResult.OK) {
					// Same replace-and-reset rules as the friends refresh; totalpage3 keeps its
					// value from initSquare.
					listview3.onRefreshComplete();
					if (response3 != null) {
						if (response3.getCode().equals("200")) {
							mCache.put("TabDynamicDynamicResponse3", response3);
							datas3.clear();
							datas3.addAll(response3.getExtraData().getData());
							sadapter.notifyDataSetChanged();
							if (totalpage3 > 1) {
								page3 = 1;
								footView3.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(),response3);
						}
					}
					listview3.setSelectionfoot();
					moreProgressBar3.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}
	};
	
	/**
	 * Fetches page 1 of the friends feed off the main thread into response, for the listener's
	 * GetDynamicTask branch to read.
	 */
	private class GetDynamicTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			response = dynamicapi.getFriendsDynamic(1);
			return TaskResult.OK;
		}
	}
	
	private class GetDynamicMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// Reads page while running in the background, so it gets the value the footer tap has
			// just increased.
			response = dynamicapi.getFriendsDynamic(page);
			return TaskResult.OK;
		}
	}

	private class GetDynamicReflashTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi personalapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// Fetches page 1 again into the shared response field, for the listener's refresh
			// branch.
			response = personalapi.getFriendsDynamic(1);
			return TaskResult.OK;
		}
	}
	
	private class GetDynamicTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// The own feed is fetched by the account number from preferences, the same value used
			// in its cache key.
			response2 = dynamicapi.getDynamic(MelvoVikApplication.mPrefs.getString("number", ""),1);
			return TaskResult.OK;
		}
	}
	
	private class GetDynamicMoreTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// Reads page2 in the background after the footer tap has already increased it.
			response2 = dynamicapi.getDynamic(MelvoVikApplication.mPrefs.getString("number", ""),page2);
			return TaskResult.OK;
		}
	}

	private class GetDynamicReflashTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi personalapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			response2 = personalapi.getDynamic(MelvoVikApplication.mPrefs.getString("number", ""), 1);
			return TaskResult.OK;
		}
	}
	
	private class GetDynamicTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// The square feed uses a separate API call that takes only the page number, with no
			// account number.
			response3 = dynamicapi.getAllNewTrends(1);
			return TaskResult.OK;
		}
	}
	
	private class GetDynamicMoreTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi dynamicapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			// Reads page3 in the background after the footer tap has already increased it.
			response3 = dynamicapi.getAllNewTrends(page3);
			return TaskResult.OK;
		}
	}

	private class GetDynamicReflashTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi personalapi = new MelvovikApi(getActivity(), "http://www.app.example/?");
			response3 = personalapi.getAllNewTrends(1);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Sets totalpage from the first friend response and fills the list with that response's items. The footer
	 * shows only if more than one page exists and page has not yet reached totalpage.
	 */
	private void initFriend() {
		isFriend = true;
		// Clearing first means a refresh of the cached value, or a call after the listener,
		// replaces rows instead of adding to them.
		datas.clear();
		datas.addAll(response.getExtraData().getData());
		totalpage = response.getExtraData().getTotalpage();
		adapter.notifyDataSetChanged();
		// For example, totalpage 1 hides the footer, while totalpage 3 with page 1 shows it. An
		// empty feed with totalpage 0 still shows the footer, and a tap then only gives the
		// no_more toast.
		if (totalpage == 1 || page == totalpage) {
			footView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills the own feed from response2 in the same way as initFriend, and also passes the extra
	 * data, image worker and display to the list's personal header.
	 */
	private void initMine() {
		isMine = true;
		datas2.clear();
		datas2.addAll(response2.getExtraData().getData());
		totalpage2 = response2.getExtraData().getTotalpage();
		listview2.setData(response2.getExtraData(), mImageWorker, display);
		ladapter.notifyDataSetChanged();
		if (totalpage2 == 1 || page2 == totalpage2) {
			footView2.setVisibility(View.GONE);
		} else {
			footView2.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		// Bitmaps are released before the framework tears the fragment down.
		clear();
		super.onDestroy();
	}
	
	/**
	 * Fills the square list from response3 without clearing it first and takes totalpage3 from
	 * that response; the footer rule is the same as in initFriend.
	 */
	private void initSquare() {
		isSquare=true;
		datas3.addAll(response3.getExtraData().getData());
		totalpage3 = response3.getExtraData().getTotalpage();
		sadapter.notifyDataSetChanged();
		if (totalpage3 == 1 || page3 == totalpage3) {
			footView3.setVisibility(View.GONE);
		} else {
			footView3.setVisibility(View.VISIBLE);
		}
		
	}
	
	// Recycles the bitmaps of the friend and mine lists held in the adapters' memory caches
	private void clear(){
		if (datas != null && datas.size() > 0) {
			// Uses the friends adapter's own image cache, not this fragment's imageCache. Each key
			// is the full image address built from a size-specific folder and the item's file
			// name, and a bitmap is recycled and then removed only when it is still in memory, so
			// the cache does not hand out a recycled bitmap later.
			ImageCache imageCache = adapter.getImageChache();
			Bitmap bitmap = null;
			for (int i = 0; i < datas.size(); i++) {
				bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
						+ datas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
				}
				// Apart from the portrait, which is handled for every item, the folder depends on
				// the category; items outside 1 to 5 release only their portrait.
				if (datas.get(i).getImage() != null) {
					if (datas.get(i).getCategory().equals("1")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/395X490/"
								+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/yunmiao/395X490/"
									+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("2")) {
						if (datas.get(i).getImage() != null) {
							if (!datas.get(i).getImage().contains(",")) {
								String[] a = datas.get(i).getImage().split(",");
								bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/helpLove/300X300/"
										+ a[0]);
								if (bitmap != null) {
									bitmap.recycle();
									imageCache.remove("http://file.app.example/uploads/helpLove/300X300/"
											+ a[0]);
								}
							} else {
								bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/helpLove/300X300/"
										+ datas.get(i).getImage());
								if (bitmap != null) {
									bitmap.recycle();
									imageCache.remove("http://file.app.example/uploads/helpLove/300X300/"
											+ datas.get(i).getImage());
								}
							}
						}
					} else if (datas.get(i).getCategory().equals("3")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/somniation/300X300/"
								+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/somniation/300X300/"
									+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("4")) {
						// A category 4 bitmap is released only when the image field lists several
						// comma-separated names, and then only the first; for example,
						// "a.jpg,b.jpg" releases the bitmap for a.jpg.
						if (datas.get(i).getImage().contains(",")) {
							String[] a = datas.get(i).getImage().split(",");
							bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/tasteScenery/350X350/"
									+ a[0]);
							if (bitmap != null) {
								bitmap.recycle();
								imageCache.remove("http://file.app.example/uploads/tasteScenery/350X350/"
										+ a[0]);
							}
						}
					} else if (datas.get(i).getCategory().equals("5")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/merchant/300X300/"
								+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/merchant/300X300/"
									+ datas.get(i).getImage());
						}
					}
				}
			}
		}
		
		if (datas2 != null && datas2.size() > 0) {
			// Repeats the same walk for the own feed with the cache held by ladapter; the square
			// list datas3 is not walked here.
			ImageCache imageCache = ladapter.getImageChache();
			Bitmap bitmap = null;
			for (int i = 0; i < datas2.size(); i++) {
				bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
						+ datas2.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/head/100X100/"
							+ datas2.get(i).getPortrait());
				}
				if (datas2.get(i).getImage() != null) {
					if (datas2.get(i).getCategory().equals("1")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/yunmiao/395X490/"
								+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/yunmiao/395X490/"
									+ datas2.get(i).getImage());
						}
					} else if (datas2.get(i).getCategory().equals("2")) {
						if (datas2.get(i).getImage() != null) {
							if (!datas2.get(i).getImage().contains(",")) {
								String[] a = datas2.get(i).getImage().split(",");
								bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/helpLove/300X300/"
										+ a[0]);
								if (bitmap != null) {
									bitmap.recycle();
									imageCache.remove("http://file.app.example/uploads/helpLove/300X300/"
											+ a[0]);
								}
							} else {
								bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/helpLove/300X300/"
										+ datas2.get(i).getImage());
								if (bitmap != null) {
									bitmap.recycle();
									imageCache.remove("http://file.app.example/uploads/helpLove/300X300/"
											+ datas2.get(i).getImage());
								}
							}
						}
					} else if (datas2.get(i).getCategory().equals("3")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/somniation/300X300/"
								+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/somniation/300X300/"
									+ datas2.get(i).getImage());
						}
					} else if (datas2.get(i).getCategory().equals("4")) {
						if (datas2.get(i).getImage().contains(",")) {
							String[] a = datas2.get(i).getImage().split(",");
							bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/tasteScenery/350X350/"
									+ a[0]);
							if (bitmap != null) {
								bitmap.recycle();
								imageCache.remove("http://file.app.example/uploads/tasteScenery/350X350/"
										+ a[0]);
							}
						}
					} else if (datas2.get(i).getCategory().equals("5")) {
						bitmap = imageCache.getBitmapFromMemCache("http://file.app.example/uploads/merchant/300X300/"
								+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imageCache.remove("http://file.app.example/uploads/merchant/300X300/"
									+ datas2.get(i).getImage());
						}
					}
				}
			}
		}
		
		// Requests a collection after the recycling so the released memory can be reclaimed
		// sooner.
		System.gc();
	}
	
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailmydyImg_dongtai1");
		// The cast applies to maxMemory() before the division, so a maximum of 67108864 gives
		// 67108864 / 8 = 8388608 as the memory cache size.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(getActivity(), cacheParams);
		// Images are fetched for a 150 by 150 target, show a placeholder drawable while loading
		// and go through the cache built above.
		mImageWorker = new ImageFetcher(getActivity(), 150, 150);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}
}
