/*
 * Shows the signed-in user's contacts as two switchable lists: an expandable, pull-to-refresh list
 * of followed users split into server-defined groups, and a flat list of fans. Background
 * GenericTask subclasses store each server response in a field, and the one shared TaskListener
 * turns it into group headers (mGroupCount, each with an online count) and child lists
 * (mChildren), or into fandatas. Roster presence changes flip members' online flags and post
 * message 2 or 3 to MyHandler, which re-sorts each list so online members come first. The
 * preference "getFollowByGroupFalg" records a failed grouped load so onResume can retry it. The
 * search box slides the content down, then opens SearchFriendActivity with whichever response
 * matches the visible tab.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.FollowByGroupExtraData;
import com.melvovik.data.FollowByGroupResponse;
import com.melvovik.data.FollowData;
import com.melvovik.data.FollowResponse;
import com.melvovik.db.FriendHistoryDb;
import com.melvovik.db.table.FriendsHistoryTable;
import com.melvovik.fengxin.AddFriendsConditionActivity;
import com.melvovik.fengxin.AddFriendsNumberActivity;
import com.melvovik.fengxin.FenZuManageActivity;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.NearByActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.SearchFriendActivity;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.helper.ACache;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.AllFansAdapter;
import com.melvovik.ui.adapter.MyExpandableListAdapter;
import com.melvovik.view.XExpandableListView;
import com.melvovik.xmpp.XmppTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * The ValidFragment lint check flags the Context constructor below; the annotation silences it.
 * The class implements IXListViewListener so the pull gesture on friend_xlistview calls onRefresh.
 */
@SuppressLint("ValidFragment")
public class FriendFragment extends Fragment implements XExpandableListView.IXListViewListener {	
	/**
	 * Written by getMyFansTask off the main thread, read in onPostExecute, and handed to the
	 * search screen when type is "2".
	 */
	private FollowResponse followResponse;
	/**
	 * The same list instance backs fanAdapter, so it is refilled in place with clear and addAll
	 * rather than replaced.
	 */
	private List<FollowData> fandatas=new ArrayList<FollowData>();
	private ListView fans_listview; 
	private RadioGroup friend_radiogroup;
	private AllFansAdapter fanAdapter;
	private RadioButton friend_fans,friend_follow;
	/**
	 * Becomes 3 when the fans tab is chosen; fan item clicks only add chat extras while it is 3.
	 */
	private int sort=2;//2默认全部关注  3全部粉丝
	/**
	 * Nothing here sets it false, so every switch to the fans tab starts a fresh getMyFansTask.
	 */
	private boolean flag2=true;
	private ImageView add_friend;


	

	
	/**
	 * Keyed by group index 0..n-1, matching positions in mGroupCount; setOnlineStatus,
	 * refreshFollow and clear loop i from 0 to size-1 and call get(i), so keys must stay
	 * contiguous from zero.
	 */
	private Map<Integer, List<FollowData>> mChildren;
	private  MyExpandableListAdapter mAdapter;
	/**
	 * One MenuItem per group, holding the group name and its count of online members (newcount);
	 * the adapter receives this same list.
	 */
	List<MenuItem> mGroupCount=new ArrayList<MenuItem>();
	private XExpandableListView friend_xlistview;
	
	
	
	
	View mView;
	Button menu;

	
	/**
	 * Set at most once per view creation, and only if an XMPP connection already exists; stays
	 * null otherwise, so no presence updates arrive.
	 */
	private Roster roster;
	/**
	 * Created in onCreateView on the main thread, so roster callbacks reach refreshFollow and
	 * refreshFan through messages rather than touching the lists' adapters directly.
	 */
	private MyHandler handler;
	
	/**
	 * Per-account table name, e.g. a stored number "123" gives "F123friends"; only
	 * InsertFriendsTask uses it.
	 */
	private String tableName="";
	/**
	 * "1" while the follows tab is shown, "2" for fans; it selects which response the search
	 * screen receives.
	 */
	private String type="1";
	private TextView search;
	RelativeLayout inner_content;
	
	/**
	 * Kept in fields so onResume and onRefresh can check for a RUNNING task and avoid overlapping
	 * grouped fetches.
	 */
	GetFollowByGroupTask getFollowByGroupTask;
	RefreshFollowByGroupTask refreshFollowByGroupTask;
	
	/**
	 * Needs mView already inflated; both setListener and the adapter setup in onCreateView depend
	 * on the fields assigned here.
	 */
	private void findViewById()
	{
		friend_xlistview=(XExpandableListView) mView.findViewById(R.id.friend_xlistview);
		inner_content=(RelativeLayout) mView.findViewById(R.id.inner_content);
		search=(TextView) mView.findViewById(R.id.search_edit);
		
		
		// Only pull-to-refresh is enabled, so onRefresh is the single XListView callback that does
		// any work.
		friend_xlistview.setGroupIndicator(null);
	    friend_xlistview.setPullLoadEnable(false);
	    friend_xlistview.setPullRefreshEnable(true);
	    friend_xlistview.setXListViewListener(this);
		
		progressBar=(ProgressBar) mView.findViewById(R.id.progressBar);
		fans_listview=(ListView) mView.findViewById(R.id.friend_listview);
		friend_radiogroup=(RadioGroup)  mView.findViewById(R.id.friend_radiogroup);
		friend_fans=(RadioButton)  mView.findViewById(R.id.friend_fans);
		friend_follow=(RadioButton)  mView.findViewById(R.id.friend_follow);
		// The listener field is initialised with the instance, so it is already non-null when this
		// runs.
		friend_radiogroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		add_friend=(ImageView) mView.findViewById(R.id.add_friend);
		menu = (Button) mView.findViewById(R.id.menu);
	}
	
	/**
	 * The Context argument is ignored; all setup happens in onCreateView.
	 */
	public FriendFragment(Context context) {
		super();
	}

	/**
	 * The no-argument constructor is the one the framework uses when it recreates the fragment.
	 */
	public FriendFragment() {
         
    }
	private void setListener()
	{
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside FriendDynamicMainActivity the menu button does nothing.
				if (getActivity() instanceof FriendDynamicMainActivity) {
					((FriendDynamicMainActivity) getActivity()).getSlidingMenu().toggle(true);
				}
			}
		});
		add_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  btnSearchFriend(add_friend);
			}
		});
		
	
		fans_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						XmppFormClient.class);
				// Chat target extras are added only on the fans tab (sort 3); arg2 indexes
				// fandatas directly because that list is the adapter's data.
				if (sort==3) {
					intent.putExtra("touserName",fandatas.get(arg2).getMemberId());
					intent.putExtra("toUserProtrait",fandatas.get(arg2).getPortrait());
					intent.putExtra("nickName", fandatas.get(arg2).getNickName());
				}

				startActivity(intent);
			}

		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// followByGroupResponse stays null until a grouped task has stored a response, so
				// search is refused with a toast; the check uses the grouped response on both
				// tabs.
				if (followByGroupResponse==null) {
					Toast.makeText(getActivity(), "请稍等，正在加载数据！", Toast.LENGTH_SHORT).show();
				}else {
					// Slides inner_content down by dimen_f50 over 500 ms and keeps it there (fill
					// after); onActivityResult slides it back when search returns 20132.
					Animation am = new TranslateAnimation(0, 0, 0, (int)getResources().getDimension(R.dimen.dimen_f50));
					am.setDuration(500);
					am.setFillAfter(true);
					am.setFillEnabled(true);
					am.setInterpolator(new LinearInterpolator());
					inner_content.startAnimation(am);
					am.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Both branches use request code 15236, which onActivityResult matches
							// to undo the slide; only the payload and the "type" extra differ.
							if (type.equals("1")) {
								Intent intent=new Intent(getActivity(), SearchFriendActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("data", followByGroupResponse);
								bundle.putString("type", "1");
								intent.putExtras(bundle);
								startActivityForResult(intent, 15236);
								getActivity().overridePendingTransition(R.anim.avtivity_alpha_in_anim, R.anim.avtivity_alpha_false_anim);
							}else if (type.equals("2")) {
								Intent intent=new Intent(getActivity(), SearchFriendActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("type", "2");
								bundle.putSerializable("data", followResponse);
								intent.putExtras(bundle);
								
								startActivityForResult(intent, 15236);
								getActivity().overridePendingTransition(R.anim.avtivity_alpha_in_anim, R.anim.avtivity_alpha_false_anim);
							}
						}
					});
				}
			}
		});
		
	}
	/**
	 * Written by GetFollowByGroupTask and RefreshFollowByGroupTask in the background; read by the
	 * listener, initUserData, the search click and InsertFriendsTask.
	 */
	FollowByGroupResponse followByGroupResponse;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fengxin_friends , container, false);
		// Must exist before listener2 is registered, because a presence callback calls
		// setOnlineStatus, which posts to this handler.
		handler=new MyHandler();
        friendHistoryDb=new FriendHistoryDb();
        // Online states come from the chat roster's presence changes; onDestroy removes the listener.
        if (roster==null&&XmppTool.con!=null) {
        	roster=XmppTool.con.getRoster();
        	roster.addRosterListener(listener2);
        }
		
        // An empty stored number gives just "Ffriends".
        tableName="F"+MelvoVikApplication.mPrefs.getString("number", "")+"friends";
    	
        // Resets the retry flag on each view creation, so onResume retries only after a failure
        // recorded during this view's lifetime.
        SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
		edit.putBoolean("getFollowByGroupFalg", false);
		edit.commit();
		
		// findViewById must precede setListener, which dereferences the views it assigns.
		findViewById();
		setListener();   	 

	 	// Both adapters wrap the same collections the rest of the class mutates, so changes show
	 	// after a notify call.
	 	fanAdapter=new AllFansAdapter(getActivity(),fandatas);
		fans_listview.setAdapter(fanAdapter);
		
		mChildren = new HashMap<Integer, List<FollowData>>();
		mAdapter=new MyExpandableListAdapter(getActivity(), mGroupCount, mChildren);
		friend_xlistview.setAdapter(mAdapter);
		  // Without loginsend nothing is fetched, and since the flag was just cleared, onResume
		  // will not fetch either.
		  if (MelvoVikApplication.loginsend) {
			  getFollowByGroupTask=new GetFollowByGroupTask();
			  getFollowByGroupTask.setListener(listener);
			  getFollowByGroupTask.execute();
			}
	return mView;
	}
	@Override
	public void onResume() {
		// Retries the grouped load only when the last attempt recorded failure and the user is
		// logged in. Example: a first fetch returns null, the flag becomes true, and on the next
		// resume a new task starts, which on success sets the flag false again. A task still
		// running is left alone.
		if (MelvoVikApplication.mPrefs.getBoolean("getFollowByGroupFalg", false)&&MelvoVikApplication.loginsend) {
			if (getFollowByGroupTask!=null&&getFollowByGroupTask.getStatus()==AsyncTask.Status.RUNNING) {
				super.onResume();
				return ;
			}else {
				getFollowByGroupTask=new GetFollowByGroupTask();
				getFollowByGroupTask.setListener(listener);
				getFollowByGroupTask.execute();
			}
		}
		super.onResume();
	}



	/**
	 * Matches members by memberId across every group and the fan list. "available" sets online "1"
	 * and raises the group's newcount by one; "unavailable" sets "0" and lowers it; other presence
	 * types change nothing. Each match posts message 2 or 3, so several matches queue several
	 * re-sorts.
	 */
	private void setOnlineStatus(String number, String type,String online_terminal) {
		if (mChildren!=null) {//关注列表在线状态
			for (int i = 0; i < mChildren.size(); i++) {
				for (int j = 0; j < mChildren.get(i).size(); j++) {
					if (mChildren.get(i).get(j).getMemberId().equals(number)) {
						if (type.equals("available")) {
							mChildren.get(i).get(j).setOnline("1");
							mChildren.get(i).get(j).setChannel(online_terminal);
							mGroupCount.get(i).setNewcount(mGroupCount.get(i).getNewcount()+1);	
							handler.sendEmptyMessage(2);			
						}else if (type.equals("unavailable")) {
							mGroupCount.get(i).setNewcount(mGroupCount.get(i).getNewcount()-1);
							mChildren.get(i).get(j).setOnline("0");
							mChildren.get(i).get(j).setChannel(online_terminal);		
							handler.sendEmptyMessage(2);
						}
					}
				}
			}
		}
		// Fans carry no group count, so only the flag and channel change here.
		if (fandatas!=null) {//粉丝列表在线状态
			for (int i = 0; i < fandatas.size(); i++) {
				if (fandatas.get(i).getMemberId().equals(number)) {
					if (type.equals("available")) {
						fandatas.get(i).setOnline("1");
						fandatas.get(i).setChannel(online_terminal);
						handler.sendEmptyMessage(3);
					}else if (type.equals("unavailable")) {
						fandatas.get(i).setOnline("0");
						fandatas.get(i).setChannel(online_terminal);
						handler.sendEmptyMessage(3);
					}
				}
			}
		}
	}
	
	/**
	 * Online entries are inserted at index 0, which reverses their relative order, while offline
	 * ones keep theirs. Example: [A online, B offline, C online] becomes [C, A, B].
	 */
	private void refreshFan(){
		List<FollowData>  rdatas=new ArrayList<FollowData>();
		for (int i = 0; i < fandatas.size(); i++) {
			if (fandatas.get(i).getOnline().equals("1")) {
				rdatas.add(0, fandatas.get(i));
			}else {
				rdatas.add(fandatas.get(i));
			}
		}
		// Refills the adapter's own list instead of assigning rdatas, because fanAdapter holds the
		// original reference.
		fandatas.clear();
		fandatas.addAll(rdatas);
		fanAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Applies the same online-first partition inside each group; the new list replaces the old one
	 * under the same key, so indexes stay aligned with mGroupCount.
	 */
	private void refreshFollow(){
		for (int i = 0; i < mChildren.size(); i++) {
			List<FollowData> datas=new ArrayList<FollowData>();
			for (int j = 0; j < mChildren.get(i).size(); j++) {
				if (mChildren.get(i).get(j).getOnline().equals("1")) {
					datas.add(0, mChildren.get(i).get(j));
				}else {
					datas.add( mChildren.get(i).get(j));
				}
			}
			mChildren.get(i).clear();
			mChildren.put(i, datas);
		}
		mAdapter.notifyDataSetChanged();
		friend_xlistview.invalidate();
	}
	
	/**
	 * Presence "from" is expected as "number@domain/resource", e.g. "1001@host/phone" yields
	 * number "1001" and terminal "phone". The type's string form is what setOnlineStatus compares
	 * to "available" and "unavailable".
	 */
	RosterListener listener2=new RosterListener() {
		
		@Override
		public void presenceChanged(Presence presence) {
//		刷新UI获取在线状态
		String[] account=presence.getFrom().split("/");
		String number=account[0].split("@")[0];
		String online_d= account[1];
		String status=presence.getType().toString();
		setOnlineStatus(number, status,online_d);
	}
		
		// Roster entry additions, updates and deletions are ignored; only presence affects this
		// screen.
		@Override
		public void entriesUpdated(Collection<String> arg0) {
		}
		
		@Override
		public void entriesDeleted(Collection<String> arg0) {
		}
		
		@Override
		public void entriesAdded(Collection<String> arg0) {
		}
	};
	
	@Override
	public void onDestroy() {
		// Removing the listener stops the roster from calling into a destroyed fragment; clear
		// then drops cached avatars.
		if (roster!=null) {
			roster.removeRosterListener(listener2);
			roster=null;
		}
		clear();
		super.onDestroy();
	}
	/**
	 * 初始化数据源
	 */
	private  void initUserData(){
		
		// Assumes mGroupCount was just rebuilt from the same followByGroupResponse, so header i
		// corresponds to getExtraData().get(i); whatever getFriends returns is stored under key i.
		for (int i = 0; i < mGroupCount.size(); i++) {
			List<FollowData> childUsers=new ArrayList<FollowData>();
			System.out.println(followByGroupResponse.getExtraData().get(i).getFriends().size()+"-----size");
			childUsers=followByGroupResponse.getExtraData().get(i).getFriends();
			mChildren.put(i, childUsers);	
		}
		// Passes the same collections again so the adapter sees rebuilt headers and children
		// together.
		mAdapter.setDatas(mGroupCount,mChildren);   
		mAdapter.notifyDataSetChanged();
	};


	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab swaps which list is visible and restyles the radio group; only the fans tab
			// triggers a network fetch.
			switch (checkedId) {
			case R.id.friend_fans:
				type="2";
				friend_xlistview.setVisibility(View.GONE);
				fans_listview.setVisibility(View.VISIBLE);
				friend_radiogroup.setBackgroundResource(R.drawable.register_phone);
				friend_follow.setTextColor(getResources().getColor(R.color.gray));
				friend_fans.setTextColor(getResources().getColor(R.color.black));
				sort=3;		
				//获取粉丝列表
				if (flag2) {
					// The task is not kept in a field; its result lands in followResponse and is
					// applied by the shared listener.
					getMyFansTask getMyfansTask=new getMyFansTask();
					getMyfansTask.setListener(listener);
					getMyfansTask.execute();
				}			
				break;
			case R.id.friend_follow:
				type="1";
				
				friend_radiogroup.setBackgroundResource(R.drawable.register_email);
				friend_follow.setTextColor(getResources().getColor(R.color.black));
				friend_fans.setTextColor(getResources().getColor(R.color.gray));
				friend_xlistview.setVisibility(View.VISIBLE);
				fans_listview.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * Message 2 re-sorts the follow groups and 3 the fans; any other code is ignored.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				refreshFollow();
			}
			if (msg.what == 3) {
				refreshFan();
			}
		}
	}
	
	FriendHistoryDb friendHistoryDb;
	/**
	 * Shared by all three task types, which it tells apart with instanceof. Success is judged here
	 * from the stored response (null or code), since every task returns OK.
	 */
	private TaskListener listener = new TaskListener() {
		
		@Override
		public void onPreExecute(GenericTask task) {
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			
			if (task instanceof getMyFansTask && result == TaskResult.OK) {
			    if (followResponse!=null) {
					// A code other than "200" is passed to ExceptionUtil and the current list is
					// kept.
					if (followResponse.getCode().equals("200")) {/*200的时候   ，数据正常返回*/	
						fandatas.clear();
						fandatas.addAll(followResponse.getExtraData());
						ACache.get(getActivity()).put("TabFollowResponse", followResponse);
						fanAdapter.notifyDataSetChanged();
					}else {
						ExceptionUtil.Exception(getActivity(), followResponse);
					}
				}			
		    }
			
			// Initial grouped load: on "200" builds headers and children and clears the retry
			// flag; a null response or non-OK result sets the flag so onResume retries; a non-200
			// code is reported and leaves the flag unchanged.
			if (task instanceof GetFollowByGroupTask) {
				if (result == TaskResult.OK) {
					progressBar.setVisibility(View.GONE);
					if (followByGroupResponse!=null) {
						if (followByGroupResponse.getCode().equals("200")) {/*200的时候   ，数据正常返回*/	
							//获取当前关注列表每个分组中在线好友个数，更新UI
							
							for (int i = 0; i <followByGroupResponse.getExtraData().size() ; i++) {
								MenuItem item=new MenuItem();
								int num=0;
								for (int j = 0; j < followByGroupResponse.getExtraData().get(i).getFriends().size(); j++) {
									if (followByGroupResponse.getExtraData().get(i).getFriends().get(j).getOnline().equals("1")) {
										num++;
									}
								}
								item.setText(followByGroupResponse.getExtraData().get(i).getGroupName());

								item.setNewcount(num);
								mGroupCount.add(item);
							}
							// Must run after the headers are built, since initUserData iterates
							// mGroupCount's size.
							initUserData();
							ACache.get(getActivity()).put("TabFollowByGroupResponse", followByGroupResponse);
							SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
							edit.putBoolean("getFollowByGroupFalg", false);
							edit.commit();
						}else {
							ExceptionUtil.Exception(getActivity(),followByGroupResponse );
						}
					}else {
						// A null response counts as a failed load.
						SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
						edit.putBoolean("getFollowByGroupFalg", true);
						edit.commit();
					}
					
				}else {
					SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
					edit.putBoolean("getFollowByGroupFalg", true);
					edit.commit();
				}
			}
			
			// Pull-to-refresh result: unlike the initial load, it clears mGroupCount and mChildren
			// first so the groups are rebuilt rather than added to.
			if (task instanceof RefreshFollowByGroupTask) {
				if (result == TaskResult.OK) {
					
					if (followByGroupResponse!=null) {
						if (followByGroupResponse.getCode().equals("200")) {/*200的时候   ，数据正常返回*/	
							//获取当前关注列表每个分组中在线好友个数，更新UI
							mGroupCount.clear();
							for (int i = 0; i <followByGroupResponse.getExtraData().size() ; i++) {
								MenuItem item=new MenuItem();
								int num=0;
								for (int j = 0; j < followByGroupResponse.getExtraData().get(i).getFriends().size(); j++) {
									if (followByGroupResponse.getExtraData().get(i).getFriends().get(j).getOnline().equals("1")) {
										num++;
									}
								}
								item.setText(followByGroupResponse.getExtraData().get(i).getGroupName());

								item.setNewcount(num);
								mGroupCount.add(item);
							}
							mChildren.clear();
							initUserData();
							ACache.get(getActivity()).put("TabFollowByGroupResponse", followByGroupResponse);
							SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
							edit.putBoolean("getFollowByGroupFalg", false);
							edit.commit();
						}else {
							ExceptionUtil.Exception(getActivity(),followByGroupResponse );
						}
					}
					// Ends the pull-refresh header for a successful result whether or not the code
					// was "200".
					friend_xlistview.stopRefresh();
					friend_xlistview.invalidate();
					
				}else {
					SharedPreferences.Editor edit=MelvoVikApplication.mPrefs.edit();
					edit.putBoolean("getFollowByGroupFalg", true);
					edit.commit();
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
	 * Held in a field so each button handler can dismiss it before acting.
	 */
	private PopupWindow popupWindow;
	ProgressBar progressBar;

	/**
	 * Shows a bottom popup over the given view with four actions and a cancel; each action
	 * dismisses the popup, then starts its activity. Group management uses request code 10256,
	 * which onActivityResult matches.
	 */
	public void btnSearchFriend(View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.add_friends_pop_window, null);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		// Focus, a background and outside touch together let back presses and taps outside close
		// the popup.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.share_pop_bg));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		Button searh_number = (Button) contentView
				.findViewById(R.id.searh_number);
		Button search_term = (Button) contentView.findViewById(R.id.search_term);
		Button group_manage = (Button) contentView
				.findViewById(R.id.group_manage);
		Button group_near = (Button) contentView
				.findViewById(R.id.group_near);
		Button search_cancle = (Button) contentView
				.findViewById(R.id.search_cancle);

		searh_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						AddFriendsNumberActivity.class);
				startActivity(intent);
			}
		});

		search_term.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						AddFriendsConditionActivity.class);
				startActivity(intent);
			}
		});

		group_manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						FenZuManageActivity.class);
				startActivityForResult(intent, 10256);
			}
		});
		
		group_near.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						NearByActivity.class);
				startActivity(intent);
			}
		});

		search_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Group management returning 10002 reloads the groups through onRefresh; search returning
		// 20132 slides the content from dimen_f50 back to 0, undoing the search-click animation.
		// Other codes only reach super.
		if (requestCode==10256&&resultCode==10002) {
			onRefresh();
		}
		if (requestCode==15236&&resultCode==20132) {
			Animation am = new TranslateAnimation(0, 0, (int)getResources().getDimension(R.dimen.dimen_f50),0);
			am.setDuration(500);
			am.setFillAfter(true);
			am.setFillEnabled(true);
			am.setInterpolator(new LinearInterpolator());
			inner_content.startAnimation(am);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	
	/**
	 * Recycles each loaded member's avatar bitmap in both adapters' caches, looking it up by a
	 * fixed prefix plus the portrait name, then removes the entry so the cache no longer hands out
	 * a recycled bitmap.
	 */
	private void clear() {
		ImageCache imageCache = null;
		// Skipped when no groups are loaded, so mAdapter's cache is not touched then.
		if (mChildren.size() > 0) {
			imageCache = mAdapter.getImageChache();
			for (int i = 0; i < mChildren.size(); i++) {
				for (int j = 0; j < mChildren.get(i).size(); j++) {
					Bitmap bitmap = imageCache
							.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
									+mChildren.get(i).get(j).getPortrait());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache
								.remove("http://file.app.example/uploads/head/100X100/"
										+ mChildren.get(i).get(j).getPortrait());
					}
				}
			}
		}
		if (fandatas.size()>0) {
			imageCache = fanAdapter.getImageChache();
			for (int i = 0; i < fandatas.size(); i++) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
								+ fandatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache
							.remove("http://file.app.example/uploads/head/100X100/"
									+ fandatas.get(i).getPortrait());
				}
			}
		}
		System.gc();
	}
	
	@Override
	public void onRefresh() {
		// Starts a refresh only when neither grouped task is running and the user is logged in;
		// otherwise the call has no effect.
		if ((getFollowByGroupTask==null||getFollowByGroupTask.getStatus()!=AsyncTask.Status.RUNNING)&&(refreshFollowByGroupTask==null||refreshFollowByGroupTask.getStatus()!=AsyncTask.Status.RUNNING)) {
			if (MelvoVikApplication.loginsend) {
				refreshFollowByGroupTask=new RefreshFollowByGroupTask();
				refreshFollowByGroupTask.setListener(listener);
				refreshFollowByGroupTask.execute();
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Always returns OK; the listener decides success from followByGroupResponse.
	 */
	private class GetFollowByGroupTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			followByGroupResponse = melvovikApi.getFollowByGroup();
			return TaskResult.OK;
		}
	}
	/**
	 * Makes the same request as GetFollowByGroupTask; the separate class lets the listener tell a
	 * refresh, which rebuilds the lists, from the initial load, which only appends.
	 */
	private class RefreshFollowByGroupTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			followByGroupResponse = melvovikApi.getFollowByGroup();
			return TaskResult.OK;
		}
	}
	

	/**
	 * Queries with the stored account number and "1"; the result goes to followResponse for the
	 * listener.
	 */
	private class getMyFansTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(getActivity(),"http://www.app.example/?");
			followResponse = melvovikApi.getFansAndFollow(MelvoVikApplication.mPrefs.getString("number", ""), "1");
			return TaskResult.OK;
		}
	}	
	/**
	 * Creates the per-account table if absent, then inserts every member of each group; relies on
	 * mGroupCount having one entry per group in followByGroupResponse.
	 */
	private class InsertFriendsTask extends GenericTask {	
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
			
				    if (!friendHistoryDb.tabbleIsExist(tableName)) {//好友表不存在则创建
						MelvoVikApplication.db.execSQL(FriendsHistoryTable.getCreateSQL(tableName));
					}
				
				    	for (int i = 0; i < mGroupCount.size(); i++) {
				    		List<FollowData> childUsers=new ArrayList<FollowData>();	
					    	childUsers=followByGroupResponse.getExtraData().get(i).getFriends();
					    	for (int j = 0; j < childUsers.size(); j++) {
					    		FollowData data=childUsers.get(j);
					    		// Tags each row with its group index as text; e.g. a member of the
					    		// third group gets "2".
					    		data.setGroud(i+"");
					    		friendHistoryDb.insertHistory(tableName, data);
							}
						}
				
				return TaskResult.OK;
			}
		}
}
