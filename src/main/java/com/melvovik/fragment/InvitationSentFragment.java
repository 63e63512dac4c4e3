/*
 * Shows the invitations the user has sent, with the same filter and reload flow as the received
 * list. The first fetch starts in onCreateView, and each radio change sets status, recolors the
 * buttons and starts a new GetMySentInvitesTask. Its background step calls getMysentInvites and
 * stores the reply in the response field. The listener then reads that field to fill the list
 * through MySentdInvitionAdapter or to show a message. Tapping a row opens
 * InvitationSentDetialActivity with that row's invite id.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MyReceivedDetialData;
import com.melvovik.data.MyReceivedResponse;
import com.melvovik.fengxin.InvitationSentDetialActivity;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MySentdInvitionAdapter;

import java.util.List;

/**
 * Invitations the user has sent, filtered by status.
 * */
public class InvitationSentFragment extends Fragment {

	private final String TAG = "InvitationSentFragment";
	private RadioGroup mRadioGroup;
	private RadioButton revice_all;
	private RadioButton revice_agree;
	private RadioButton revice_refuse;
	private ListView invition_sent_listview;
	/**
	 * Sent invitations are parsed into the same response type as received ones; the background
	 * task fills this field and onPostExecute reads it.
	 */
	private MyReceivedResponse response;
	/**
	 * Null until a reply with code "200" arrives; afterwards the click handler uses it to map a
	 * row position to an invite id.
	 */
	private List<MyReceivedDetialData> datas;
	private MySentdInvitionAdapter adapter;
	/** 1: all, 5: agreed, 6: refused **/
	private String status = "1";

	public InvitationSentFragment() {
	}

	public InvitationSentFragment(Context context) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.invitation_sent, container, false);
		// The radio group id and button ids are the same as in the received layout, so the switch
		// below uses the same constants.
		mRadioGroup = (RadioGroup) view.findViewById(R.id.invitation_radioG);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		revice_all = (RadioButton) view.findViewById(R.id.revice_all);
		revice_agree = (RadioButton) view.findViewById(R.id.revice_agree);
		revice_refuse = (RadioButton) view.findViewById(R.id.revice_refuse);

		/** "all" is selected by default **/
		revice_all.setTextColor(Color.WHITE);

		
		invition_sent_listview = (ListView) view.findViewById(R.id.invition_sent_listview);
		// The clicked position is looked up in the detail list the adapter was built from.
		invition_sent_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),InvitationSentDetialActivity.class);
				Bundle bundle = new Bundle();
				// The detail activity receives only the invite id, under the key "inviteId".
				bundle.putString("inviteId", datas.get(position).getInviteId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The initial fetch uses status "1" unless the selection changed before this point.
		GetMySentInvitesTask getMySentInvitesTask = new GetMySentInvitesTask();
		getMySentInvitesTask.setListener(listener);
		getMySentInvitesTask.execute();

		return view;
	}

	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each case sets the status code and turns the chosen button white and the other two
			// black.
			switch (checkedId) {
			case R.id.revice_all:
				status = "1";
				revice_all.setTextColor(Color.WHITE);
				revice_agree.setTextColor(getResources().getColor(R.color.black));
				revice_refuse.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.revice_agree:
				status = "5";
				revice_all.setTextColor(getResources().getColor(R.color.black));
				revice_agree.setTextColor(getResources().getColor(R.color.white));
				revice_refuse.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.revice_refuse:
				status = "6";
				revice_all.setTextColor(getResources().getColor(R.color.black));
				revice_agree.setTextColor(getResources().getColor(R.color.black));
				revice_refuse.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
			
			// The reload runs after status is set, so the new task fetches with the new filter.
			GetMySentInvitesTask getMySentInvitesTask = new GetMySentInvitesTask();
			getMySentInvitesTask.setListener(listener);
			getMySentInvitesTask.execute();
		}
	};

	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Makes the list visible again in case a previous reply that was not "200" had hidden
			// it.
			invition_sent_listview.setVisibility(View.VISIBLE);
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Results are ignored once the fragment has no activity, since the adapter and Toast
			// both need one.
			if (task instanceof GetMySentInvitesTask && getActivity() != null) {
				if (result == TaskResult.OK) {
					if (response != null) {
						// The code is compared as a string; any value other than "200" takes the
						// else branch.
						if (response.getCode().equals("200")) {
							datas = response.getExtraData().getDetailData();
							adapter = new MySentdInvitionAdapter(getActivity(), datas);
							invition_sent_listview.setAdapter(adapter);
						} else {
							// Hides the list and shows the server's message text.
							invition_sent_listview.setVisibility(View.GONE);
							Toast.makeText(getActivity(), response.getMessage(),Toast.LENGTH_SHORT).show();
						}
					} else {
						// Runs when no reply object was stored; the previous rows stay in place.
						Toast.makeText(getActivity(), "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class GetMySentInvitesTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// A new API client is built on each run with the activity context and the base URL.
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.api-host.example/?");
			// The status is read at run time, so it reflects the latest radio selection.
			response = api.getMysentInvites(status);
			return TaskResult.OK;
		}

	}
}
