/*
 * Collects feedback text, an email and a phone number and submits them to the server with a
 * background FeedBackTask. The click handler copies the trimmed inputs into fields, and the task
 * reads them from there. The task stores the server reply in baseResponse. The shared listener
 * shows a progress dialog before the task runs. When the task finishes, the listener dismisses the
 * dialog, reports the reply's message, and closes the screen when the reply code is "200".
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class FeedbackActivity extends YoumengBaseActivity{

	
	private Button feedback_commit;//提交意见
	private EditText freeback_edit_content;//意见内容
	private EditText freeback_edit_email;//邮箱
	private EditText freeback_edit_phone;//电话
	
	private String content;
	private String email;
	private String phone;
	
	/**
	 * Written by FeedBackTask off the UI thread and read later in onPostExecute. It stays null if
	 * the API call returns null, which the listener reports with the check-network message.
	 */
	BaseResponse baseResponse;
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeback);
			freeback_edit_content = (EditText)findViewById(R.id.freeback_edit_content);
			freeback_edit_email = (EditText)findViewById(R.id.freeback_edit_email);
			freeback_edit_phone = (EditText)findViewById(R.id.freeback_edit_phone);
			
			feedback_commit=(Button) findViewById(R.id.feedback_commit);
			feedback_commit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The inputs are stored in fields rather than passed as task params,
							// because _doInBackground reads content, email and phone directly.
							content = freeback_edit_content.getText().toString().trim();
							email = freeback_edit_email.getText().toString().trim();
							phone = freeback_edit_phone.getText().toString().trim();
							// Submission is skipped without any message when the trimmed content
							// is empty. Email and phone may be empty.
							if(!content.equals("")){
								FeedBackTask backTask = new FeedBackTask();
								backTask.setListener(listener);
								backTask.execute();
							}
							
						}
					});
	}
	private TaskListener listener = new TaskListener() {
		// Created in onPreExecute and dismissed in onPostExecute, in both cases only for a
		// FeedBackTask.
		ProgressDialog dialog;
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
		
		@Override
		public void onPreExecute(GenericTask currentTask) {
			if(currentTask instanceof FeedBackTask){
				dialog = ProgressDialog.show(FeedbackActivity.this, 
						getResources().getString(R.string.submit_opinion),getResources().getString(R.string.submit_opinioning));
					dialog.setCancelable(true);
						}
		}
		
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof FeedBackTask){
				// The dialog is dismissed only on the OK result, which _doInBackground returns
				// after the API call.
				if(result == TaskResult.OK){
					dialog.dismiss();
					if(baseResponse!=null){
						// Code "200" closes the activity. The server message toast below is shown
						// on both branches.
						if(baseResponse.getCode().equals("200")){
							finish();
						}
						Toast.makeText(FeedbackActivity.this, baseResponse.getMessage(), Toast.LENGTH_LONG).show();	
					}else{
						Toast.makeText(FeedbackActivity.this,
								getResources().getString(R.string.check_network), 
									Toast.LENGTH_LONG).show();	
					}
					
				}
			}
		}
		
		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	private class FeedBackTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// A new API client is built on every run, with this activity as its context.
			MelvovikApi api=new MelvovikApi(FeedbackActivity.this,"http://www.service.example/?");
			baseResponse=api.customerAdviceForMobile(content,email,phone);
			return TaskResult.OK;
		}
		
	}
	
	
	
}
