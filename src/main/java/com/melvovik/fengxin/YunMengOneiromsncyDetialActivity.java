/*
 * Shows one entry looked up by sortId. onCreate reads that extra, which the launching intent must
 * carry, and starts GetDetialTask, which fetches the entry in the background into response. The
 * listener then shows the content underlined and the title when the code is 200 and the content is
 * non-null. For other codes it shows the server's message, and when no reply came back it shows a
 * network toast.
 */
package com.melvovik.fengxin;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.YunMengOneiromsncyDetialResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class YunMengOneiromsncyDetialActivity extends YoumengBaseActivity {
	private String sortId;
	private TextView detial_content, top_type_title;
	private YunMengOneiromsncyDetialResponse response;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_meng_oneiromancy_detial);
		detial_content = (TextView) findViewById(R.id.detial_content);
		top_type_title = (TextView) findViewById(R.id.top_type_title);
		sortId = getIntent().getExtras().getString("sortId");
		GetDetialTask getDetialTask = new GetDetialTask();
		getDetialTask.setListener(tasklistener);
		getDetialTask.execute();
	}

	private class GetDetialTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			MelvovikApi api = new MelvovikApi(
					YunMengOneiromsncyDetialActivity.this,
					"http://www.app-host.example/?");
			response = api.getUnbindSomDetail(sortId);
			return TaskResult.OK;
		}
	}

	private TaskListener tasklistener = new TaskListener() {
		public void onPreExecute(GenericTask task) {
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			// If the content is null, both views are left unchanged.
			if (task instanceof GetDetialTask&&result == TaskResult.OK) {
				if (response != null) {
					if (response.getCode().equals("200")) {
						if (response.getExtraData().getContent() != null) {
							detial_content.setText(response.getExtraData()
									.getContent());
							// The underline is set on the view's paint, so it covers the whole
							// text.
							detial_content.getPaint().setFlags(
									Paint.UNDERLINE_TEXT_FLAG);
							top_type_title.setText(response.getExtraData()
									.getUnbindSomTitle());
						}
					} else {
						Toast.makeText(
								YunMengOneiromsncyDetialActivity.this,
								response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(YunMengOneiromsncyDetialActivity.this,
							"请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}
	};

}
