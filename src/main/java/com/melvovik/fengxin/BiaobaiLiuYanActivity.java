/*
 * Lists all messages of one letter. It starts from the GetLetterDetailResponse and letterId passed
 * by BiaobaiDetialActivity, so the first list needs no fetch. The title shows the message count,
 * and a pull-to-refresh list shows the messages through BiaobaiReviewsAdapter in mode 2. Pulling
 * runs GetLetterListTask, which refetches the detail into mGetLetterDetailResponse. The listener
 * then clears and refills the messages list given to the adapter and calls notifyDataSetChanged.
 * The write button opens YunmiaoCommitActivity for the same letterId.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetLetterDetailMessage;
import com.melvovik.data.GetLetterDetailResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.BiaobaiReviewsAdapter;

import java.util.List;

public class BiaobaiLiuYanActivity extends YoumengBaseActivity{
	private LayoutInflater inflater;
	RTPullListView listview;
	BiaobaiReviewsAdapter adapter;
	private View footView;
	GetLetterDetailResponse mGetLetterDetailResponse;
	List<GetLetterDetailMessage> messages;
	String letterId;
	TextView top_text;
	private ProgressBar moreProgressBar;
	int count;
	private Button write_btn;
	
	public void btnClickReturnBeforeActivity(View view){
        finish();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biaobai_liuyan);
		 inflater=LayoutInflater.from(this);
		 letterId= getIntent().getExtras().getString("letterId");
		 // The response and its extraData must be in the intent. Both the list and the count are
		 // read from it without checks.
		 mGetLetterDetailResponse =(GetLetterDetailResponse)getIntent().getSerializableExtra("response");
		 messages=mGetLetterDetailResponse.getExtraData().getMessage();
		 count=mGetLetterDetailResponse.getExtraData().getMessageCount();
		 top_text=(TextView)findViewById(R.id.top_text);
		 // top_text is set only here, so a refresh updates the rows but not this count.
		 top_text.setText("留言（"+count+"）");
		 listview=(RTPullListView)findViewById(R.id.liuyan_listview);
		 footView = inflater.inflate(R.layout.list_footview, null);
		 moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
		 // The footer is added before setAdapter, the order older ListView versions require.
		 listview.addFooterView(footView);
		 // The adapter gets the same list object that the refresh later clears and refills.
		 adapter=new BiaobaiReviewsAdapter(BiaobaiLiuYanActivity.this,messages,2);
		 listview.setAdapter(adapter); 
		 listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			public void onRefresh() {
				GetLetterListTask getLetterListTask=new GetLetterListTask();
				getLetterListTask.setListener(listener);
				getLetterListTask.execute();
			}
		});
		 footView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
				}
			});
			write_btn=(Button)findViewById(R.id.write_btn);
			write_btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(BiaobaiLiuYanActivity.this, YunmiaoCommitActivity.class);
					intent.putExtra("letterId", letterId);
					startActivity(intent);
				}
			});
	}
	
	private TaskListener listener = new TaskListener() {
		public String getName() {
			return null;
		}

		public void onPreExecute(GenericTask task) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {	
				if (task instanceof GetLetterListTask) {
					if (result == TaskResult.OK) {
						// Called first, so the pull header is reset even when the refetch returned
						// null.
						listview.onRefreshComplete();
						if(mGetLetterDetailResponse!=null){
							// The list is refilled in place instead of being swapped for a new
							// one. notifyDataSetChanged then redraws the rows from it.
							messages.clear();
							messages.addAll(mGetLetterDetailResponse.getExtraData().getMessage());
							adapter.notifyDataSetChanged();
						}
					} 
				
			}
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onCancelled(GenericTask task) {
		}
		
	};


	
	private class GetLetterListMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(BiaobaiLiuYanActivity.this,null);
			 mGetLetterDetailResponse=api.getLetterDetail(letterId,"");
			return TaskResult.OK;
		}

		
	}
	
	private class GetLetterListTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(BiaobaiLiuYanActivity.this,null);
			 // This overwrites the response that came with the intent. The listener reads the new
			 // value after the task ends.
			 mGetLetterDetailResponse=api.getLetterDetail(letterId,"");
			return TaskResult.OK;
		}
		
	}
}
