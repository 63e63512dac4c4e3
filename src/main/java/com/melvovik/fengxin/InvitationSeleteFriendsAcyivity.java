/*
 * Lets the user pick one person to invite from three collapsible lists: friends, people they
 * follow, and fans. onCreate wires the headers and buttons, then starts three background tasks
 * that each store a server reply in a field. The shared listener's onPostExecute picks the reply
 * by task type and builds that list's adapter. Selection lives in static maps on the three adapter
 * classes, and every item click clears all three before marking one row. The OK button, or a
 * result coming back from the add-friend screen, returns portrait, number and name to the caller
 * with result code 10002.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.FollowData;
import com.melvovik.data.FollowResponse;
import com.melvovik.data.FriendsData;
import com.melvovik.data.FriendsResponse;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.InvitationSelectFriendsAdapter;
import com.melvovik.ui.adapter.InvititionFansAdapter;
import com.melvovik.ui.adapter.InvititionFollowAdapter;

import java.util.List;

/** 邀请好友选择界面 */

public class InvitationSeleteFriendsAcyivity extends Activity {
	private RelativeLayout friend_layout, follow_layout, fans_layout;
	private ListView friend_listview, follow_listview, fans_listview;
	private Button invitation_selectfrinend_ok;
	private Button add_friend;
	/**
	 * True means the matching list is hidden, so the next tap on its header shows it. The friends
	 * flag is also cleared when the friends list loads and is made visible.
	 */
	private boolean isCloseFri = true, isCloseFol = true, isCloseFan = true;
	private InvitationSelectFriendsAdapter adapter;
	private InvititionFollowAdapter fadapter = null;
	private InvititionFansAdapter fansadapter = null;
	private List<FriendsData> datas;// 好友数据
	private List<FollowData> fdatas;// 关注数据
	private List<FollowData> fansdatas;// 粉丝数据
	/**
	 * Written by the background tasks and read by onPostExecute; a null value here is reported to
	 * the user as a network problem.
	 */
	private FriendsResponse friendsResponse;
	private FollowResponse followResponse, fansResponse;

	private TaskListener listener = new TaskListener() {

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
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The listener is shared by all three tasks, so each block tests the task's type and
			// handles only its own reply. Each block works on its own fields, so the order in
			// which replies arrive does not matter.
			if (task instanceof GetFriendsTask) {
				// Each task shown always returns OK, so a failed request shows up as a null
				// response rather than as a different result.
				if (result == TaskResult.OK) {
					if (friendsResponse != null) {
						// The code is compared as a string; any value other than "200" shows the
						// server's message instead of filling the list.
						if (friendsResponse.getCode().equals("200")) {
							// 请求到了我的好友列表
							datas = friendsResponse.getExtraData();
							adapter = new InvitationSelectFriendsAdapter(
									InvitationSeleteFriendsAcyivity.this, datas);
							friend_listview.setAdapter(adapter);
							ListviewUtility
									.setListViewHeightBasedOnChildren(friend_listview);
							friend_listview.setVisibility(View.VISIBLE);
							isCloseFri = false;
							// 默认选中第一条数据
							if (datas != null && !datas.isEmpty()) {
								// Marks row 0 in the static selection map so the OK button returns
								// the first friend if the user picks nobody. An empty list leaves
								// the map untouched.
								InvitationSelectFriendsAdapter.getIsSelected().put(
										0, true);
							}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(
									InvitationSeleteFriendsAcyivity.this,
									friendsResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(InvitationSeleteFriendsAcyivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Unlike the friends list, the follows list is not made visible when it loads; it
			// stays as the layout sets it until its header is tapped.
			if (task instanceof GetMyFollowsTask) {
				if (result == TaskResult.OK) {
					if (followResponse != null) {
						if (followResponse.getCode().equals("200")) {
							fdatas = followResponse.getExtraData(); // 请求到了我的关注临时列表
							fadapter = new InvititionFollowAdapter(
									InvitationSeleteFriendsAcyivity.this, fdatas);
							follow_listview.setAdapter(fadapter);
							ListviewUtility
									.setListViewHeightBasedOnChildren(follow_listview);
						} else {
							Toast.makeText(
									InvitationSeleteFriendsAcyivity.this,
									followResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(InvitationSeleteFriendsAcyivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetMyFansTask) {
				if (result == TaskResult.OK) {
					if (fansResponse != null) {
						if (fansResponse.getCode().equals("200")) {
							fansdatas = fansResponse.getExtraData(); // 请求到了我的粉丝增加列表
							fansadapter = new InvititionFansAdapter(
									InvitationSeleteFriendsAcyivity.this,
									fansdatas);
							fans_listview.setAdapter(fansadapter);
							ListviewUtility
									.setListViewHeightBasedOnChildren(fans_listview);

						} else {
							Toast.makeText(
									InvitationSeleteFriendsAcyivity.this,
									fansResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(InvitationSeleteFriendsAcyivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_selete_friend);
		friend_layout = (RelativeLayout) findViewById(R.id.friend_layout);
		follow_layout = (RelativeLayout) findViewById(R.id.follow_layout);
		fans_layout = (RelativeLayout) findViewById(R.id.fans_layout);
		friend_listview = (ListView) findViewById(R.id.friend_listview);
		follow_listview = (ListView) findViewById(R.id.follow_listview);
		fans_listview = (ListView) findViewById(R.id.fans_listview);
		invitation_selectfrinend_ok = (Button) findViewById(R.id.invitation_selectfrinend_ok);
		add_friend = (Button) findViewById(R.id.add_friend);
		add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvitationSeleteFriendsAcyivity.this,
						InvitationAddFriendsAcyivity.class);
				// Request code 10010 is matched in onActivityResult, which passes the person
				// picked there straight back to this screen's caller.
				startActivityForResult(intent, 10010);
			}
		});
		friend_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the friends list. The else-if always holds when it is reached, so each
				// tap flips between VISIBLE and GONE.
				if (isCloseFri) {
					friend_listview.setVisibility(View.VISIBLE);
					isCloseFri = false;
				} else if (!isCloseFri) {
					friend_listview.setVisibility(View.GONE);
					isCloseFri = true;
				}
			}
		});
		follow_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCloseFol) {
					follow_listview.setVisibility(View.VISIBLE);
					isCloseFol = false;
				} else if (!isCloseFol) {
					follow_listview.setVisibility(View.GONE);
					isCloseFol = true;
				}
			}
		});
		fans_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCloseFan) {
					fans_listview.setVisibility(View.VISIBLE);
					isCloseFan = false;
				} else if (!isCloseFan) {
					fans_listview.setVisibility(View.GONE);
					isCloseFan = true;
				}
			}
		});
		// Started only after the views and listeners are set, because onPostExecute writes into
		// friend_listview and the other lists.
		GetFriendsTask getFriendsTask = new GetFriendsTask();
		getFriendsTask.setListener(listener);
		getFriendsTask.execute();

		GetMyFollowsTask getMyFollowsTask = new GetMyFollowsTask();
		getMyFollowsTask.setListener(listener);
		getMyFollowsTask.execute();
		GetMyFansTask getMyFansTask = new GetMyFansTask();
		getMyFansTask.setListener(listener);
		getMyFansTask.execute();

		invitation_selectfrinend_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The three loops run in the order friends, follows, fans, and each overwrites the
				// same three extras, so if rows in several lists were marked, the last list would
				// win. The item click handlers keep only one mark across all lists. For example,
				// after the user taps the second follow row, only key 1 of the follow map is true,
				// and the extras come from fdatas.get(1).
				if (adapter != null) {
					// Indexes datas by the map's keys, so the map must hold one entry per row,
					// starting at 0.
					for (int i = 0; i < InvitationSelectFriendsAdapter
							.getIsSelected().size(); i++) {
						if (InvitationSelectFriendsAdapter.getIsSelected()
								.get(i)) {
							intent.putExtra("protrait", datas.get(i)
									.getPortrait());
							intent.putExtra("number", datas.get(i).getNumber());
							intent.putExtra("Name", datas.get(i).getNickName());
						}
					}
				}
				if (fadapter != null) {
					for (int i = 0; i < InvititionFollowAdapter.getIsSelected()
							.size(); i++) {

						if (InvititionFollowAdapter.getIsSelected().get(i)) {
							intent.putExtra("protrait", fdatas.get(i)
									.getPortrait());
							// Follows and fans send the member id under "number", where friends
							// send getNumber().
							intent.putExtra("number", fdatas.get(i)
									.getMemberId());
							intent.putExtra("Name", fdatas.get(i).getNickName());
						}
					}
				}
				if (fansadapter != null) {
					for (int i = 0; i < InvititionFansAdapter.getIsSelected()
							.size(); i++) {
						if (InvititionFansAdapter.getIsSelected().get(i)) {
							intent.putExtra("protrait", fansdatas.get(i)
									.getPortrait());
							intent.putExtra("number", fansdatas.get(i)
									.getMemberId());
							intent.putExtra("Name", fansdatas.get(i).getNickName());

						}
					}
				}
				// Uses the same result code as the one forwarded in onActivityResult, so the
				// caller handles both paths alike. If nothing is selected, the intent carries no
				// extras.
				setResult(10002, intent);
				InvitationSeleteFriendsAcyivity.this.finish();
				// Called right after finish so the exit uses these animations instead of the
				// default ones.
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});
		friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clears every row in all three adapters' static maps so only one person stays
				// selected across the lists. Adapters not yet built, because their reply has not
				// arrived, are skipped.
				if (adapter != null) {
					for (int i = 0; i < InvitationSelectFriendsAdapter
							.getIsSelected().size(); i++) {
						InvitationSelectFriendsAdapter.getIsSelected().put(i,
								false);
						adapter.notifyDataSetChanged();
					}
				}
				if (fadapter != null) {
					for (int j = 0; j < InvititionFollowAdapter.getIsSelected()
							.size(); j++) {
						InvititionFollowAdapter.getIsSelected().put(j, false);
						fadapter.notifyDataSetChanged();
					}
				}
				if (fansadapter != null) {
					for (int m = 0; m < InvititionFansAdapter.getIsSelected()
							.size(); m++) {
						InvititionFansAdapter.getIsSelected().put(m, false);
						fansadapter.notifyDataSetChanged();
					}
				}
				// Then marks the tapped position; for example, tapping the third friend sets key 2
				// to true.
				InvitationSelectFriendsAdapter.getIsSelected().put(arg2, true);
				adapter.notifyDataSetChanged();
			}
		});
		
		// Same clear-then-mark rule as the friends list, but the tapped row is marked in the
		// follow adapter's map.
		follow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (adapter != null) {
					for (int i = 0; i < InvitationSelectFriendsAdapter
							.getIsSelected().size(); i++) {
						InvitationSelectFriendsAdapter.getIsSelected().put(i,
								false);
						adapter.notifyDataSetChanged();
					}
				}
				if (fadapter != null) {
					for (int j = 0; j < InvititionFollowAdapter.getIsSelected()
							.size(); j++) {
						InvititionFollowAdapter.getIsSelected().put(j, false);
						fadapter.notifyDataSetChanged();
					}
				}
				if (fansadapter != null) {
					for (int m = 0; m < InvititionFansAdapter.getIsSelected()
							.size(); m++) {
						InvititionFansAdapter.getIsSelected().put(m, false);
						fansadapter.notifyDataSetChanged();
					}
				}
				InvititionFollowAdapter.getIsSelected().put(arg2, true);
				fadapter.notifyDataSetChanged();
			}
		});
		
		// Same clear-then-mark rule again, marking the tapped row in the fans adapter's map.
		fans_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (adapter != null) {
					for (int i = 0; i < InvitationSelectFriendsAdapter
							.getIsSelected().size(); i++) {
						InvitationSelectFriendsAdapter.getIsSelected().put(i,
								false);
						adapter.notifyDataSetChanged();
					}
				}
				if (fadapter != null) {
					for (int j = 0; j < InvititionFollowAdapter.getIsSelected()
							.size(); j++) {
						InvititionFollowAdapter.getIsSelected().put(j, false);
						fadapter.notifyDataSetChanged();
					}
				}
				if (fansadapter != null) {
					for (int m = 0; m < InvititionFansAdapter.getIsSelected()
							.size(); m++) {
						InvititionFansAdapter.getIsSelected().put(m, false);
						fansadapter.notifyDataSetChanged();
					}
				}
				InvititionFansAdapter.getIsSelected().put(arg2, true);
				fansadapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with code 10002 from the add-friend screen is handled. Its three extras
		// are copied into a new intent, and this screen closes without reading its own lists.
		if (requestCode == 10010 && resultCode == 10002) {
			Intent intent = new Intent();
			intent.putExtra("protrait", data.getStringExtra("protrait"));
			intent.putExtra("number", data.getStringExtra("number"));
			intent.putExtra("Name", data.getStringExtra("Name"));
			setResult(10002, intent);
			finish();
		}
	}

	private class GetFriendsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Only stores the reply in the field; the views are filled later, in onPostExecute.
			MelvovikApi api = new MelvovikApi(InvitationSeleteFriendsAcyivity.this,
					"http://www.api.example/?");
			// The stored "number" preference identifies the user; if it is missing, an empty
			// string is sent.
			friendsResponse = api.getRosters(MelvoVikApplication.mPrefs.getString(
					"number", ""));

			return TaskResult.OK;
		}

	}

	private class GetMyFollowsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationSeleteFriendsAcyivity.this,
					"http://www.api.example/?");
			// "2" requests the follow list here, and GetMyFansTask passes "1" for fans. The fans
			// go to fansResponse, so the two replies do not overwrite each other.
			followResponse = api.getFansAndFollow(
					MelvoVikApplication.mPrefs.getString("number", ""), "2");
			return TaskResult.OK;
		}

	}

	private class GetMyFansTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationSeleteFriendsAcyivity.this,
					"http://www.api.example/?");
			// Writes to fansResponse, which only the fans block of onPostExecute reads.
			fansResponse = api.getFansAndFollow(
					MelvoVikApplication.mPrefs.getString("number", ""), "1");
			return TaskResult.OK;
		}

	}
}
