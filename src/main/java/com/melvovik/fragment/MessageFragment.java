/*
 * Builds the message tab: a conversation list read from local tables, a system-message row read
 * from a per-user message table, and two rows filled from server lists fetched in background.
 * onCreateView binds views, creates three badges, sets click handlers and starts two GenericTasks
 * whose shared listener fills the two server rows when they finish. onResume rebuilds the
 * conversation and system rows only when the "login" preference is true, then registers two
 * receivers that redo those rebuilds on broadcast and send "set_new". onDestroy unregisters both
 * receivers and evicts cached avatar bitmaps. refresh needs tableNameDb, which is created only in
 * onResume.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.History;
import com.melvovik.data.MessageData;
import com.melvovik.data.MessageFriendData;
import com.melvovik.data.MessageFriendResponse;
import com.melvovik.data.SystemMessage;
import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.MessageDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.MessageTable;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.MessageFriendActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.SystemMessageActivity;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the class declares a constructor taking a
 * Context besides the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends Fragment {

	private TableNameDb tableNameDb;
	private HistoryDb historyDb;
	private MessageDb messageDb;
	/**
	 * Rows naming each conversation, replaced on every refresh.
	 */
	private List<TableNameData> datas;
	private ListView message_listview;
	private RelativeLayout system_layout;
	private MessageListAdapter adapter;
	/**
	 * The adapter holds this same list, so refresh clears and refills it in place instead of
	 * assigning a new list.
	 */
	private List<MessageData> messageDatas = new ArrayList<MessageData>();
	private GetMessage mGetMessage = null;
	private GetXitongMessage mGetXitongMessage = null;
	/**
	 * Only element 0 of this list is shown in the system row.
	 */
	private List<SystemMessage> xitongMessages = new ArrayList<SystemMessage>();
	private TextView system_message;
	private TextView system_message_date;
	private String systemTableName;
	/**
	 * badgeView shows the unread system count; badgeView1 and badgeView2 show the sizes of the two
	 * server lists.
	 */
	private BadgeView badgeView,badgeView1,badgeView2;
	private RelativeLayout message_image_layout,message_image_layout1,message_image_layout2;
	private RelativeLayout system_layout1,system_layout2;
	private TextView system_message1,system_message2;
	MenuFragment mMenu;
	/**
	 * Written by the background tasks and read both by the listener and by the row click handlers;
	 * each stays null until its task has run.
	 */
	MessageFriendResponse imgiudeResponse,onlineResponse;
	List<MessageFriendData> imgiudes,onlines;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.message, container, false);
		// Per-user table name, for example number "123" gives "A123message".
		systemTableName = "A"+MelvoVikApplication.mPrefs.getString("number", "")+"message";
		message_listview = (ListView) mView.findViewById(R.id.message_listview);
		system_layout = (RelativeLayout) mView.findViewById(R.id.system_layout);
		system_message = (TextView) mView.findViewById(R.id.system_message);
		system_message_date = (TextView) mView.findViewById(R.id.system_message_date);
		message_image_layout = (RelativeLayout) mView.findViewById(R.id.message_image_layout);
		system_layout1 = (RelativeLayout) mView.findViewById(R.id.system_layout1);
		system_message1 = (TextView) mView.findViewById(R.id.system_message1);
		message_image_layout1 = (RelativeLayout) mView.findViewById(R.id.message_image_layout1);
		system_layout2 = (RelativeLayout) mView.findViewById(R.id.system_layout2);
		system_message2 = (TextView) mView.findViewById(R.id.system_message2);
		message_image_layout2 = (RelativeLayout) mView.findViewById(R.id.message_image_layout2);
		// The badges must exist before refreshXitongMessage or the listener calls show or hide on
		// them.
		init(message_image_layout);
		init1(message_image_layout1);
		init2(message_image_layout2);
		mGetMessage = new GetMessage();
		mGetXitongMessage = new GetXitongMessage();
		message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter draws messageDatas directly, so the clicked position indexes the
				// same entry.
				Intent intent = new Intent(getActivity(), XmppFormClient.class);
				intent.putExtra("touserName", messageDatas.get(position)
						.getNumber());
				intent.putExtra("nickName", messageDatas.get(position)
						.getName());
				intent.putExtra("toUserProtrait", messageDatas.get(position)
						.getPhoto());
				startActivity(intent);
			}
		});
		historyDb = new HistoryDb(getActivity());
		messageDb = new MessageDb(getActivity());
		adapter = new MessageListAdapter(getActivity(), messageDatas);
		message_listview.setAdapter(adapter);
		message_listview.clearFocus();
		message_listview.setFocusable(false);
		system_message.requestFocus();
		system_message.setFocusable(true);
		
		Button menu = (Button) mView.findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be FriendDynamicMainActivity; any other
				// host throws ClassCastException here.
				FriendDynamicMainActivity main = (FriendDynamicMainActivity) getActivity();
				main.getSlidingMenu().toggle(true);
			}
		});
		system_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  
				Intent intent = new Intent(getActivity(),
						SystemMessageActivity.class);
				startActivity(intent);
			}
		});
		system_layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MessageFriendActivity.class);
				Bundle bundle = new Bundle();
				// Passes whatever the field holds at click time, which is null if the task has not
				// finished yet.
				bundle.putSerializable("data", imgiudeResponse);
				bundle.putString("title", "可能感兴趣的人");
				intent.putExtras(bundle);
				startActivity(intent);
				// Only hides the badge; the count is recomputed the next time the listener runs.
				badgeView1.hide();
			}
		});
		system_layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MessageFriendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", onlineResponse);
				bundle.putString("title", "正在玩帮爱团的团友");
				intent.putExtras(bundle);
				startActivity(intent);
				badgeView2.hide();
			}
		});
		// Both tasks share one listener, which tells them apart with instanceof.
		GetImguideTask getImguideTask = new GetImguideTask();
		getImguideTask.setListener(listener);
		getImguideTask.execute();
		GetOnlineTask getOnlineTask = new GetOnlineTask();
		getOnlineTask.setListener(listener);
		getOnlineTask.execute();
		return mView;
	}
	@Override
	public void onResume() {

		// The table-name database is recreated on each resume from "B" plus the stored number, so
		// a changed login number takes effect here.
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			tableNameDb = new TableNameDb("B"
					+ MelvoVikApplication.mPrefs.getString("number", ""),
					getActivity());

			refresh();
			refreshXitongMessage();
		}
		// Both receivers are registered on every resume and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("get_message");
		getActivity().registerReceiver(mGetMessage, intentFilter);
		IntentFilter xitongfilter = new IntentFilter();
		xitongfilter.addAction("xitong_message");
		getActivity().registerReceiver(mGetXitongMessage, xitongfilter);
		super.onResume();

	}


	/**
	 * Reloads the system table, shows its first message and date, and sets the badge from the
	 * count of new entries; the row is hidden when the table is empty.
	 */
	private void refreshXitongMessage() {
		xitongMessages.clear();
		// Creates the table on first use so the fetch and count below have a table to read.
		if (!messageDb.tabbleIsExist(systemTableName)) {
			MelvoVikApplication.db
					.execSQL(MessageTable.getCreateSQL(systemTableName));
		}
		List<SystemMessage> systemMessage = messageDb
				.fetchMessageAsc(systemTableName);
		xitongMessages.addAll(systemMessage);
		int count = messageDb.fetchMessageNewCount(systemTableName);
		if (xitongMessages.size() > 0) {
			system_layout.setVisibility(View.VISIBLE);
			system_message.setText(xitongMessages.get(0).getBody());
			// A null time leaves the previous date text in place.
			if(xitongMessages.get(0).getTime()!=null){
				system_message_date.setText(Util.strToDateLong(xitongMessages
						.get(0).getTime()));
			}
			// A count of zero hides the badge rather than showing "0".
			if(count>0){
				show(count);
			}else{
				badgeView.hide();
			}
		} else {
			system_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Fires on a "get_message" broadcast; rebuilds the conversation list, then broadcasts
	 * "set_new".
	 */
	class GetMessage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
			Intent intent2 = new Intent("set_new");
			getActivity().sendBroadcast(intent2);
		}

	}

	/**
	 * Fires on an "xitong_message" broadcast; reloads the system row, then broadcasts "set_new".
	 */
	class GetXitongMessage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshXitongMessage();
			Intent intent2 = new Intent("set_new");
			getActivity().sendBroadcast(intent2);
		}

	}

	/**
	 * Attaches the system badge to its image layout with white 12-size centred text on the num
	 * drawable; init1 and init2 do the same for the other two rows.
	 */
	private void init(View view) {
		badgeView = new BadgeView(getActivity(), view);
		badgeView.setBadgePosition(2);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBackgroundResource(R.drawable.num);
		badgeView.setTextSize(12);
		badgeView.setGravity(Gravity.CENTER);
	}

	private void init1(View view) {
		badgeView1 = new BadgeView(getActivity(), view);
		badgeView1.setBadgePosition(2);
		badgeView1.setTextColor(Color.WHITE);
		badgeView1.setBackgroundResource(R.drawable.num);
		badgeView1.setTextSize(12);
		badgeView1.setGravity(Gravity.CENTER);
	}
	
	private void init2(View view) {
		badgeView2 = new BadgeView(getActivity(), view);
		badgeView2.setBadgePosition(2);
		badgeView2.setTextColor(Color.WHITE);
		badgeView2.setBackgroundResource(R.drawable.num);
		badgeView2.setTextSize(12);
		badgeView2.setGravity(Gravity.CENTER);
	}
	
	/**
	 * The count is turned into text by string concatenation, for example 3 becomes "3".
	 */
	private void show(int count) {
		badgeView.setText(count + "");
		badgeView.show();
	}

	private void show1(int count) {
		badgeView1.setText(count + "");
		badgeView1.show();
	}
	
	private void show2(int count) {
		badgeView2.setText(count + "");
		badgeView2.show();
	}
	/**
	 * Builds one MessageData per table-name row, counting its history entries whose news flag is 1
	 * as unread; entry 0 supplies the preview body and date. For flags [1, 0, 1] the unread count
	 * is 2. Histories are looked up by getName, while the click intent uses getNumber.
	 */
	private void refresh() {
		datas = tableNameDb.fetchTableNames();
		messageDatas.clear();
		for (int i = 0; i < datas.size(); i++) {
			MessageData data = new MessageData();
			data.setName(datas.get(i).getNickname());
			data.setPhoto(datas.get(i).getPortrait());
			data.setNumber(datas.get(i).getNumber());
			List<History> historys = historyDb.fetchHistorys(datas.get(i)
					.getName());
			int count = 0;
			// only conversations with at least one history entry are listed
			if (historys.size() > 0) {
				for (int j = 0; j < historys.size(); j++) {
					if (historys.get(j).getNews() == 1) {
						count += 1;
					}
				}
				History history = historys.get(0);
				data.setMessage(history.getBody());
				data.setDate(history.getDate());
				data.setNewCount(count);
				messageDatas.add(data);
			}
		}
		// The height helper runs after the adapter is notified so it measures the new rows.
		adapter.notifyDataSetChanged();
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(message_listview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public MessageFragment(Context context) {  
	}

	public MessageFragment() {

	}
	/**
	 * Runs on the UI side of both tasks; only onPostExecute does work.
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
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The code is compared as the string "200"; any other code is handed to ExceptionUtil
			// with the response.
			if (task instanceof GetImguideTask) {
				if (result == TaskResult.OK) {
					if(imgiudeResponse!=null){
						if(imgiudeResponse.getCode().equals("200")){
							try {
								// A null extra-data block leaves the row as it was; any exception
								// in this block is swallowed with the same effect.
								if(imgiudeResponse.getExtraData()!=null){
									imgiudes = imgiudeResponse.getExtraData().getData();
									if(imgiudes.size()>0){
										system_layout1.setVisibility(View.VISIBLE);
										// Nicknames are joined with a trailing space each, so
										// ["a", "b"] gives "a b ".
										String nickName = "";
										for(int i=0;i<imgiudes.size();i++){
											nickName += imgiudes.get(i).getNickName()+" ";
										}
										system_message1.setText(nickName);
										// The badge shows how many people the list holds, not an
										// unread count.
										show1(imgiudes.size());
									}else{
										system_layout1.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
							}
						}else{
							ExceptionUtil.Exception(getActivity(),imgiudeResponse);
						}
					}
				}

			}
			if (task instanceof GetOnlineTask) {
				if (result == TaskResult.OK) {
					if(onlineResponse!=null){
						if(onlineResponse.getCode().equals("200")){
							try {
								// Without a null check here, null extra data throws inside the try
								// and is swallowed, leaving the row unchanged.
								onlines = onlineResponse.getExtraData().getData();
								if(onlines.size()>0){
									system_layout2.setVisibility(View.VISIBLE);
									String nickName = "";
									for(int i=0;i<onlines.size();i++){
										nickName += onlines.get(i).getNickName()+" ";
									}
									system_message2.setText(nickName);
									show2(onlines.size());
								}else{
									system_layout2.setVisibility(View.GONE);
								}
							} catch (Exception e) {
							}
						}else{
							ExceptionUtil.Exception(getActivity(),onlineResponse);
						}
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	/**
	 * Stores the API response in imgiudeResponse and returns OK whenever the call returns; failure
	 * shows up to the listener as a null response or a non-200 code.
	 */
	private class GetImguideTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app-host.example/?");
			imgiudeResponse = api.imguide();
			return TaskResult.OK;
		}

	}
	/**
	 * Same pattern as GetImguideTask, storing the online-user list in onlineResponse.
	 */
	private class GetOnlineTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),
					"http://www.app-host.example/?");
			onlineResponse = api.getAllOnlineUsers();
			return TaskResult.OK;
		}

	}
	/**
	 * Unregisters both receivers before clearing cached bitmaps.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mGetMessage);
		getActivity().unregisterReceiver(mGetXitongMessage);
		clear();
		super.onDestroy();
	}
	/**
	 * For each listed conversation, looks up its avatar in the memory cache under a fixed path
	 * prefix plus the photo key, recycles and removes it when present, then clears the whole
	 * cache; nothing is touched when the list is empty, and System.gc only requests a collection.
	 */
	private void clear() {
		if (messageDatas != null && messageDatas.size() > 0) {
			ImageCache imageCache = adapter.getImageChache();
			for (int j = 0; j < messageDatas.size(); j++) {  
				Bitmap map = imageCache
						.getBitmapFromMemCache("http://file.app-host.example/uploads/head/100X100/"
								+ messageDatas.get(j).getPhoto());
				if (map != null) {
					map.recycle();
					imageCache.remove("http://file.app-host.example/uploads/head/100X100/"
							+ messageDatas.get(j).getPhoto());
				}
			}
			imageCache.clearCaches();
		}
		System.gc();
	}
}
