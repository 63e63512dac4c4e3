/*
 * Looks up one member by the id typed into the search box and routes on the reply. A "200" code
 * opens that member's profile and closes this screen, any other code opens a screen of suggested
 * friends, and a missing reply shows a network toast. A button click trims the input and starts
 * SearchFriendsTask, which stores its reply in memberIDResponse on a background thread for the
 * shared listener to read. AddFriendsTask follows the same pattern with baseResponse, whose
 * message the listener shows as a toast.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.data.SearchMemberIdData;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class AddFriendsNumberActivity extends YoumengBaseActivity {
	private TextView resultTip;
	private RelativeLayout resultLayout;
	private EditText search_edit;
	private String memberId;
	private Button search_friend;
	BaseResponse baseResponse;
	SearchMemberIDResponse memberIDResponse;
	SearchMemberIdData data;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_friend_number);
		search_edit = (EditText) findViewById(R.id.search_edit);
		resultTip = (TextView) findViewById(R.id.search_result_text);
		resultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		search_friend = (Button) findViewById(R.id.search_friend);
		search_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed so input made only of spaces counts as empty and gets the prompt instead
				// of a request.
				memberId = search_edit.getText().toString().trim();
				if (!memberId.equals("")) {
					SearchFriendsTask searchFriendsTask = new SearchFriendsTask();
					searchFriendsTask.setListener(listener);
					searchFriendsTask.execute();
				} else {
					Toast.makeText(
							AddFriendsNumberActivity.this,
							AddFriendsNumberActivity.this.getResources()
									.getString(R.string.please_input),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shared by both tasks; it branches on the task type and acts only on an OK result.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof SearchFriendsTask
					&& result == TaskResult.OK) {
				if (memberIDResponse != null) {
					// getCode() is compared with the string "200"; any other code sends the user
					// to the suggestions screen.
					if (memberIDResponse.getCode().equals("200")) {
						Intent intent = new Intent(
								AddFriendsNumberActivity.this,
								UserInfoActivity.class);
						intent.putExtra("number", memberIDResponse
								.getExtraData().getNumber());
						startActivity(intent);
						// Finishing removes this screen, so going back from the profile skips the
						// search form.
						finish();
					} else {
						// Clears the tip and hides the result area before opening the suggestions
						// screen; this screen stays on the stack, so back returns to the form.
						resultTip.setText("");
						resultLayout.setVisibility(View.GONE);
						Intent intent2 = new Intent(
								AddFriendsNumberActivity.this,
								AddFriendsNumberResultActivity.class);
						startActivity(intent2);
					}
				} else {
					Toast.makeText(
							AddFriendsNumberActivity.this,
							AddFriendsNumberActivity.this.getResources()
									.getString(R.string.check_network),
							Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof AddFriendsTask
					&& result == TaskResult.OK) {
				if (baseResponse != null) {
					Toast.makeText(AddFriendsNumberActivity.this,
							baseResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private class SearchFriendsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Always reports OK; a null memberIDResponse is what the listener reads as a network
			// problem.
			MelvovikApi userApi = new MelvovikApi(
					AddFriendsNumberActivity.this, "http://www.app-server.example/?");
			memberIDResponse = userApi.searchMemberId(memberId);
			return TaskResult.OK;
		}

	}

	private class AddFriendsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi userApi = new MelvovikApi(
					AddFriendsNumberActivity.this, "http://www.app-server.example/?");
			// Reads data, so data must be non-null before this task is executed.
			baseResponse = userApi.searchAddFriend(data.getNumber());
			return TaskResult.OK;
		}

	}
}
