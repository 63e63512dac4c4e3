/*
 * Shows the invitations the user has received and reloads them from the server whenever the status
 * filter changes. onCreateView inflates the layout, wires the radio group and the row click
 * handler, and starts a first GetMyReceivedInvitesTask. Each radio change updates the status
 * field, recolors the three buttons and starts another task. The task's background step stores its
 * reply in the shared response field, which the listener's onPostExecute reads to rebuild the
 * adapter or show a message.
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
import com.melvovik.fengxin.InvitationReviceDetialActivity;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MyReceivedInvitionAdapter;

import java.util.List;

/**
 * Invitations the user has received, filtered by status.
 * */
public class InvitationReviceFragment extends Fragment {

	private final String TAG = "InvitationReviceFragment";
	private RadioGroup mRadioGroup;
	private RadioButton revice_all;
	private RadioButton revice_agree;
	private RadioButton revice_refuse;
	private ListView invition_listview;
	/**
	 * The background task writes this field and onPostExecute reads it afterwards; the listener
	 * gets no data from the task itself.
	 */
	private MyReceivedResponse response;
	/**
	 * Replaced after each reply with code "200" and used by the click handler to turn a position
	 * into an invite id; it is null until the first such reply.
	 */
	private List<MyReceivedDetialData> datas;
	private MyReceivedInvitionAdapter adapter;
	/**
	 * Read inside _doInBackground when the task runs, so it must be set before the task is
	 * started.
	 */
	private String status = "1"; // 1: all, 5: agreed, 6: refused

	public InvitationReviceFragment() {
	}

	public InvitationReviceFragment(Context context) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.invitation_recive, container,
				false);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.invitation_radioG);
		// The field holding this listener is set when the fragment is constructed, so it is ready
		// before the view exists.
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		revice_all = (RadioButton) view.findViewById(R.id.revice_all);
		revice_agree = (RadioButton) view.findViewById(R.id.revice_agree);
		revice_refuse = (RadioButton) view.findViewById(R.id.revice_refuse);

		/** "all" is selected by default **/
		revice_all.setTextColor(Color.WHITE);
		
		invition_listview = (ListView) view.findViewById(R.id.invition_listview);
		// The position indexes the list onPostExecute last handed to the adapter,
		// so the id matches the row shown.
		invition_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),InvitationReviceDetialActivity.class);
				Bundle bundle = new Bundle();
				// Only the invite id travels to the detail activity, stored under the key
				// "inviteId".
				bundle.putString("inviteId", datas.get(position).getInviteId());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});

		// The first load uses the default status "1".
		GetMyReceivedInvitesTask getMyReceivedInvitesTask = new GetMyReceivedInvitesTask();
		getMyReceivedInvitesTask.setListener(listener);
		getMyReceivedInvitesTask.execute();

		return view;
	}

	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An unknown id reaches the default case, which keeps the current status and colors
			// but still reloads below.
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
			
			// A new task object is created for every change instead of reusing an earlier one.
			GetMyReceivedInvitesTask getMyReceivedInvitesTask = new GetMyReceivedInvitesTask();
			getMyReceivedInvitesTask.setListener(listener);
			getMyReceivedInvitesTask.execute();
		}
	};

	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// A reply that is not "200" hides the list, so each new load shows it again first.
			invition_listview.setVisibility(View.VISIBLE);
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// getActivity() is null once the fragment is detached; the check stops the adapter and
			// Toast from being built without a context.
			if (task instanceof GetMyReceivedInvitesTask && getActivity() != null) {
				// The background step shown here always returns OK, so failures come through the
				// response checks below.
				if (result == TaskResult.OK) {
					if (response != null) {
						// For example, a reply with code "500" hides the list and shows the
						// server's message instead of rows.
						if (response.getCode().equals("200")) {
							datas = response.getExtraData().getDetailData();
							adapter = new MyReceivedInvitionAdapter(getActivity(), datas);
							invition_listview.setAdapter(adapter);
						} else {
							invition_listview.setVisibility(View.GONE);
							Toast.makeText(getActivity(), response.getMessage(),Toast.LENGTH_SHORT).show();
						}
					} else {
						// When no reply object was stored, a fixed message is shown and the list
						// keeps its previous adapter.
						Toast.makeText(getActivity(), "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class GetMyReceivedInvitesTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.api-host.example/?");
			// The fetch runs on the task's worker thread and passes the status that is current at
			// that moment.
			response = api.getMyReceivedInvites(status);
			return TaskResult.OK;
		}

	}
}
