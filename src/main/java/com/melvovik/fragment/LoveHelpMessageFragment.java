/*
 * Shows messages in two paged pull-to-refresh lists, received and sent, with a radio group
 * switching which one is visible. Six background tasks fetch pages through MelvovikApi, passing
 * type "1" for received and "2" for sent, and each keeps its reply in its own field. One shared
 * listener copies that reply into privateMessageResponse, then picks a branch by task class to
 * fill the matching list and page counters. The received list loads while the view is built if the
 * login preference is set, and the sent list loads on the first switch to its tab. Footer clicks
 * fetch the next page, and a pull reloads page one.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PrivateMessageData;
import com.melvovik.data.PrivateMessageResponse;
import com.melvovik.fengxin.LoveHelpMessageDetailActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.RTPullListView.OnRefreshListener;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveMessageListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团队消息页面
 * 
 */
public class LoveHelpMessageFragment extends Fragment{
	/**
	 * Set from the hosting activity in onCreateView; the tasks and every toast use it, so nothing
	 * may start before that.
	 */
	private Context mContext;
	private GetRecieveMessageTask getMessageTask;
	private GetSendMessageTask getSendMessageTask;
	/**
	 * Both adapters stay null until their list's first non-empty load creates them.
	 */
	private LoveMessageListAdapter getAdapter;
	private LoveMessageListAdapter sendAdapter;
	/**
	 * Each of the six tasks keeps its own response; taskListener copies the finished task's
	 * response here before any branch reads it.
	 */
	private PrivateMessageResponse privateMessageResponse = null;
	/**
	 * These two lists are mutated in place and handed to the adapters, so clear, addAll and
	 * notifyDataSetChanged all act on the rows shown.
	 */
	private List<PrivateMessageData> getMessageDatas = new ArrayList<PrivateMessageData>();
	private List<PrivateMessageData> sendMessageDatas = new ArrayList<PrivateMessageData>();

	private RadioGroup radioGroup;
	private RadioButton love_message_get;
	private RadioButton love_message_send;
	private RTPullListView love_message_get_listview;
	private RTPullListView love_message_send_listview;

	/**
	 * footView and moreProgressBar serve the received list; footView1 and moreProgressBar1 serve
	 * the sent list.
	 */
	View footView;
	private ProgressBar moreProgressBar;
	View footView1;
	private ProgressBar moreProgressBar1;

	/**
	 * page is the last received page requested and totalPage comes from the last reply; page1 and
	 * totalPage1 do the same for sent. totalPage starts at 0, so a footer click before any reply
	 * tests 1 < 0 and shows the no-more toast.
	 */
	private int page=1;
	private int totalPage;
	private int page1=1;
	private int totalPage1;
	/**
	 * Stays true until the first switch to the sent tab starts its initial load.
	 */
	private boolean isfirst = true;
	/**
	 * Task handles are kept so each trigger can check whether its own task is still running.
	 */
	private UpdateRecieveMessageTask updateRecieveMessageTask;
	private GetRecieveMessageMoreTask getRecieveMessageMoreTask;
	private UpdateSendMessageTask updateSendMessageTask;
	private GetSendMessageMoreTask getSendMessageMoreTask;
	private View view;

	public LoveHelpMessageFragment(Context context){
	}
	public LoveHelpMessageFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The root and both footers must be inflated before findViewById, which reads from all
		 // three.
		 view = inflater.inflate(R.layout.love_help_team_message, container, false);
		 mContext = getActivity();
		 // Each list gets its own footer because one view can have only one parent.
		 footView = inflater.inflate(R.layout.list_footview, null);
		 footView1 = inflater.inflate(R.layout.list_footview, null);
		 findViewById();
		 setListener();
		 // The check listener fires only when the checked button changes, so the starting state of
		 // the received tab is set here by hand.
		 love_message_get_listview.setVisibility(View.VISIBLE);
		 love_message_send_listview.setVisibility(View.GONE);
		 love_message_get.setTextColor(Color.BLACK);
		 love_message_send.setTextColor(Color.GRAY);

		 return view;
	}

	private void findViewById(){
		radioGroup = (RadioGroup) view.findViewById(R.id.message_radioGroup);
		love_message_get = (RadioButton) view.findViewById(R.id.love_message_get);
		love_message_send = (RadioButton) view.findViewById(R.id.love_message_send);
		love_message_get_listview = (RTPullListView)view.findViewById(R.id.love_message_get_listview);
		love_message_send_listview = (RTPullListView)view.findViewById(R.id.love_message_send_listview);
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		// Footers are added here, before the task listener ever calls setAdapter, which older
		// ListView versions require.
		love_message_get_listview.addFooterView(footView);
		moreProgressBar1 = (ProgressBar) footView1.findViewById(R.id.footer_progress);
		love_message_send_listview.addFooterView(footView1);
	}

	private void setListener(){
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		love_message_get_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,LoveHelpMessageDetailActivity.class);
				Bundle bundle = new Bundle();
				// position - 1 maps list position 1 to index 0, which assumes the list shows one
				// row ahead of the data. Flag "1" marks a received message and "2" below a sent
				// one, matching the type used in the fetches.
				bundle.putSerializable("PrivateMessageData", (Serializable)getMessageDatas.get(position-1));
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		love_message_send_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,LoveHelpMessageDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PrivateMessageData", (Serializable)sendMessageDatas.get(position-1));
				bundle.putString("flag", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		footView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// page is advanced only when a load starts, so it then names the page to fetch. With
				// totalPage 3 and page 3, a click shows the no-more toast instead of loading.
				if (page < totalPage) {
					// A click while a load-more task runs does nothing, so page cannot be advanced
					// twice for one request.
					if (getRecieveMessageMoreTask == null || getRecieveMessageMoreTask.getStatus() != GetRecieveMessageMoreTask.Status.RUNNING) {
						page++;
						moreProgressBar.setVisibility(View.VISIBLE);
						getRecieveMessageMoreTask = new GetRecieveMessageMoreTask();
						getRecieveMessageMoreTask.setListener(taskListener);
						getRecieveMessageMoreTask.execute();
					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		footView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (page1 < totalPage1) {
					if (getSendMessageMoreTask == null || getSendMessageMoreTask.getStatus() != GetSendMessageMoreTask.Status.RUNNING) {
						page1++;
						moreProgressBar1.setVisibility(View.VISIBLE);
						getSendMessageMoreTask = new GetSendMessageMoreTask();
						getSendMessageMoreTask.setListener(taskListener);
						getSendMessageMoreTask.execute();
					}
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		love_message_get_listview.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull while a refresh is running is ignored; the running task still ends the
				// refresh when it finishes.
				if (updateRecieveMessageTask == null || updateRecieveMessageTask.getStatus() != UpdateRecieveMessageTask.Status.RUNNING) {
					// a refresh reloads from the first page
					page = 1;
					updateRecieveMessageTask = new UpdateRecieveMessageTask();
					updateRecieveMessageTask.setListener(taskListener);
					updateRecieveMessageTask.execute();
				}
			}
		});
		love_message_send_listview.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (updateSendMessageTask == null || updateSendMessageTask.getStatus() != UpdateSendMessageTask.Status.RUNNING) {
					// a refresh reloads from the first page
					page1 = 1;
					updateSendMessageTask = new UpdateSendMessageTask();
					updateSendMessageTask.setListener(taskListener);
					updateSendMessageTask.execute();
				}
			}
		});
		// The first received load starts only if the login preference is true and no task has
		// finished yet, since every finished task sets privateMessageResponse. The sent list is
		// not fetched here.
		if (MelvoVikApplication.mPrefs.getBoolean("login", false) == true) {
			if (privateMessageResponse == null) {
				if (getMessageTask == null
						|| getMessageTask.getStatus() != GetRecieveMessageTask.Status.RUNNING) {
					getMessageTask = new GetRecieveMessageTask();
					getMessageTask.setListener(taskListener);
					getMessageTask.execute();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.love_message_get:
				love_message_get_listview.setVisibility(View.VISIBLE);
				love_message_send_listview.setVisibility(View.GONE);
				love_message_get.setTextColor(Color.BLACK);
				love_message_send.setTextColor(Color.GRAY);
				break;
			case R.id.love_message_send:
				love_message_get_listview.setVisibility(View.GONE);
				love_message_send_listview.setVisibility(View.VISIBLE);
				love_message_get.setTextColor(Color.GRAY);
				love_message_send.setTextColor(Color.BLACK);
				// isfirst clears only once the task has actually started; after that, switching
				// tabs only changes visibility, and the sent list is reloaded only by pulling.
				if(isfirst){
					if (getSendMessageTask == null
							|| getSendMessageTask.getStatus() != GetSendMessageTask.Status.RUNNING) {
						getSendMessageTask = new GetSendMessageTask();
						getSendMessageTask.setListener(taskListener);
						getSendMessageTask.execute();
						isfirst = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Gives all six tasks a reply slot, so the shared listener can read any of them through one
	 * cast.
	 */
	private abstract class MessageTask extends GenericTask {
		PrivateMessageResponse response;
	}

	//接收消息
	private class GetRecieveMessageTask extends MessageTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			// The first load always asks for page 1, whatever page holds.
			response = melvovikApi.getLoveHelpMessage(1,"1");
			return TaskResult.OK;
		}
	}
	
private class UpdateRecieveMessageTask extends MessageTask {
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			// page is read when the task runs; the refresh handler has just set it to 1.
			response = melvovikApi.getLoveHelpMessage(page,"1");
			return TaskResult.OK;
		}
	}

private class GetRecieveMessageMoreTask extends MessageTask {
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
		// page was advanced by the footer click before this task started, so it names the next
		// page.
		response = melvovikApi.getLoveHelpMessage(page,"1");
		return TaskResult.OK;
	}
}

//发送出去的消息
private class GetSendMessageTask extends MessageTask{
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
		response = melvovikApi.getLoveHelpMessage(1,"2");
		return TaskResult.OK;
	}
}

private class UpdateSendMessageTask extends MessageTask {
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
		response = melvovikApi.getLoveHelpMessage(page1,"2");
		return TaskResult.OK;
	}
}

private class GetSendMessageMoreTask extends MessageTask {
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
		response = melvovikApi.getLoveHelpMessage(page1,"2");
		return TaskResult.OK;
	}
}

/**
 * Every task in this class reports here, which is what makes the MessageTask cast on the first
 * line of onPostExecute hold.
 */
private TaskListener taskListener = new TaskListener() {

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void onPreExecute(GenericTask task) {
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// The six task classes each extend MessageTask directly and none extends another, so each
		// call matches exactly one instanceof branch below.
		privateMessageResponse = ((MessageTask) task).response;
		if ((task instanceof GetRecieveMessageTask)
				&& result == TaskResult.OK) {
			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {
					// totalPage is refreshed from every successful first load, which bounds later
					// footer clicks.
					totalPage = privateMessageResponse.getExtraData().getTotalpage();
					// An empty page leaves the current rows and adapter untouched; with no rows
					// ever loaded, no adapter is set.
					if(privateMessageResponse.getExtraData().getData().size()>0){
						getMessageDatas.clear();
						getMessageDatas.addAll(privateMessageResponse
								.getExtraData().getData());
						// The adapter is created on the first non-empty load, or by a refresh if
						// none exists yet; the load-more branch reuses it through notifyDataSetChanged.
						getAdapter = new LoveMessageListAdapter(mContext,getMessageDatas,1);
						love_message_get_listview.setAdapter(getAdapter);
					}
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		if ((task instanceof UpdateRecieveMessageTask)
				&& result == TaskResult.OK) {
			// The pull header is closed first, so it resets whether the reply is null, an error
			// code or data.
			love_message_get_listview.onRefreshComplete();

			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {

					totalPage = privateMessageResponse.getExtraData().getTotalpage();
					if(privateMessageResponse.getExtraData().getData().size()>0){
						getMessageDatas.clear();
						getMessageDatas.addAll(privateMessageResponse
								.getExtraData().getData());
						if (getAdapter == null) {
							getAdapter = new LoveMessageListAdapter(mContext,getMessageDatas,1);
							love_message_get_listview.setAdapter(getAdapter);
						} else {
							getAdapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(mContext,
							privateMessageResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		if ((task instanceof GetRecieveMessageMoreTask)
				&& result == TaskResult.OK) {
			moreProgressBar.setVisibility(View.GONE);
			// A failed load rolls back the click's increment so the next click asks for the same
			// page again. With page 2, a click makes it 3; a null reply returns it to 2, and the
			// next click requests 3 again.
			if (privateMessageResponse == null || !privateMessageResponse.getCode().equals("200")) {
				page--;
			}
			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {
					if(privateMessageResponse.getExtraData().getData().size()>0){
						// Rows are appended rather than replaced, extending the list already
						// shown.
						getMessageDatas.addAll(privateMessageResponse.getExtraData().getData());
						getAdapter.notifyDataSetChanged();
					}
					
				} else {
					Toast.makeText(mContext, privateMessageResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		if ((task instanceof GetSendMessageTask)
				&& result == TaskResult.OK) {
			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {
					totalPage1 = privateMessageResponse.getExtraData()
							.getTotalpage();
					if(privateMessageResponse.getExtraData().getData().size()>0){
						sendMessageDatas.clear();
						sendMessageDatas.addAll(privateMessageResponse.getExtraData().getData());
						// The sent adapter is built with type 2, against type 1 for the received
						// one.
						sendAdapter = new LoveMessageListAdapter(mContext,sendMessageDatas,2);
						love_message_send_listview.setAdapter(sendAdapter);
					}
				} else {
					Toast.makeText(mContext, privateMessageResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		if ((task instanceof UpdateSendMessageTask)
				&& result == TaskResult.OK) {
			love_message_send_listview.onRefreshComplete();

			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {

					// A refresh replaces all rows with page one and resets the page total, since
					// page1 was set back to 1 when the pull began.
					totalPage1 = privateMessageResponse.getExtraData().getTotalpage();
					if(privateMessageResponse.getExtraData().getData().size()>0){
						sendMessageDatas.clear();
						sendMessageDatas.addAll(privateMessageResponse.getExtraData().getData());
						if (sendAdapter == null) {
							sendAdapter = new LoveMessageListAdapter(mContext,sendMessageDatas,2);
							love_message_send_listview.setAdapter(sendAdapter);
						} else {
							sendAdapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(mContext, privateMessageResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		if ((task instanceof GetSendMessageMoreTask)
				&& result == TaskResult.OK) {
			moreProgressBar1.setVisibility(View.GONE);
			if (privateMessageResponse == null || !privateMessageResponse.getCode().equals("200")) {
				// As on the received side, a failed load restores page1 so the same page is
				// retried.
				page1--;
			}
			if (privateMessageResponse != null) {
				if (privateMessageResponse.getCode().equals("200")) {
					// Unlike the received branch, a successful load-more on the sent side also
					// refreshes totalPage1 from the reply.
					totalPage1 = privateMessageResponse.getExtraData()
							.getTotalpage();
					if(privateMessageResponse.getExtraData().getData().size()>0){
						sendMessageDatas.addAll(privateMessageResponse.getExtraData().getData());
						sendAdapter.notifyDataSetChanged();
					}
					
				} else {
					Toast.makeText(mContext, privateMessageResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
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
}
