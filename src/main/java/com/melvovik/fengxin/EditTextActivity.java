/*
 * Lets the user edit the remark for the account in the "number" extra, with the title and starting
 * text taken from the Intent. Unchanged text returns at once. Changed text is sent by
 * FollowRemarkTask, and the listener returns only on reply code "200". Both paths finish with
 * result code 13021 and the remark in the "remark" extra. The task and the listener share the
 * pendingRemarks and response fields.
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GroupListExtraData;
import com.melvovik.data.GroupListResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.List;

public class EditTextActivity extends YoumengBaseActivity{
	private EditText edit_remark;
	private TextView edit_title;
	/**
	 * The remark as last confirmed; it is null if the Intent has no "remarkName".
	 */
	private String remarks="";
	private String pendingRemarks;
	private Button sure;
	private String number;
	private LinearLayout beizhu_layout;

	private GroupListResponse  groupListResponse;
	List<GroupListExtraData> datas;
	Dialog dialog;
	String[] GroupName=null;
	private BaseResponse response;
	private boolean isflag=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		findViewById();
		number=getIntent().getStringExtra("number");
        remarks=getIntent().getStringExtra("remarkName");
        edit_title.setText(getIntent().getStringExtra("title"));
        edit_remark.setText(remarks);
		setListener();
	}
	private void findViewById(){
		edit_remark=(EditText) findViewById(R.id.edit_remark);
		edit_title=(TextView) findViewById(R.id.edit_title);
		sure=(Button) findViewById(R.id.next_action);
		beizhu_layout=(LinearLayout) this.findViewById(R.id.beizhu_layout);
	}
	private void setListener(){
		sure.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The trimmed input is compared with the stored remark. If the remark is "Tom",
				// input "Tom " counts as unchanged and nothing is sent.
				if(!edit_remark.getText().toString().trim().equals(remarks)){
				// pendingRemarks is set before the task starts because FollowRemarkTask sends this
				// field.
				pendingRemarks=edit_remark.getText().toString().trim();
				FollowRemarkTask followRemarkTask=new FollowRemarkTask();
				followRemarkTask.setListener(listener);
				followRemarkTask.execute();
				}else{
					//不进行任何操作，直接返回
					 Intent intent = new Intent();
					 intent.putExtra("remark", remarks);
	                 setResult(13021, intent);
	                 finish();
				}
			}
		});
	}
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
	private TaskListener listener=new TaskListener() {
		// The progress dialog lives in the listener, so onPreExecute and onPostExecute share it.
		ProgressDialog dialog;
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof FollowRemarkTask) {
				dialog=ProgressDialog.show(EditTextActivity.this, "正在加载", "请等候...");
				// It can be cancelled, so the user may close the dialog while the request keeps
				// running.
				dialog.setCancelable(true);
			}
		}
		
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Any reply other than "200", or no reply, leaves the screen open with the typed text
			// and shows no message.
			if (task instanceof FollowRemarkTask && result==TaskResult.OK) {
				dialog.dismiss();
				if(response!=null){
				      if(response.getCode().equals("200")){
				    	  // remarks takes the sent text only after the server accepts it.
				    	  remarks=pendingRemarks;
				    	  Intent intent = new Intent();
				    	  intent.putExtra("remark", remarks);
		                  setResult(13021, intent);
		                  finish();
				      }
				}		
			}
		}
		
		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	  

private class FollowRemarkTask extends GenericTask{

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		MelvovikApi melvovik = new MelvovikApi(
				EditTextActivity.this, null);
		// Sends the number and the pending remark; the reply goes into response for onPostExecute.
		response = melvovik.setFollowRemark(number,pendingRemarks);
		return TaskResult.OK;
	}	
}
}
