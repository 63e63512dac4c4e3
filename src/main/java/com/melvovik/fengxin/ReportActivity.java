/*
 * Lets the user report the account passed in the "number" intent extra by picking one of four
 * fixed reasons and submitting it. The four row layouts act as a single-choice group: a click
 * shows only that row's check image, stores its reason text in remarks and sets isClick. The
 * submit button sends nothing until a reason is picked; after that it runs ReportTask, which calls
 * api.report in the background and leaves the reply in baseResponse. On code "200" a dialog shows
 * a thank-you message, and its button closes both the dialog and the screen.
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

public class ReportActivity extends YoumengBaseActivity {
	private Button footpri;
	private ImageView img1, img2, img3, img4;
	private RelativeLayout layout1, layout2, layout3, layout4;
	Dialog dialog3;
	BaseResponse baseResponse;
	/**
	 * Becomes true on the first row click and is never reset, so once a row has been picked,
	 * remarks is set whenever a report is sent.
	 */
	private boolean isClick = false;
	private String remarks, number;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		// Read once. A missing extra leaves number null, and it is passed to report unchanged.
		number = getIntent().getStringExtra("number");
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		footpri = (Button) findViewById(R.id.footpri);
		footpri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no row has been clicked, a short toast asks the user to choose a reason
				// instead of sending.
				if (isClick) {
					ReportTask task = new ReportTask();
					task.setListener(listener);
					task.execute();
				} else
					Toast.makeText(ReportActivity.this, "请选择举报理由！", Toast.LENGTH_SHORT)
							.show();

			}
		});

		// 单击布局时选中radiobutton
		layout1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				// The stored reason is this row's fixed text. Picking another row later overwrites
				// it, so only the last choice is sent.
				remarks = "骚扰信息";
				isClick = true;
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				remarks = "垃圾信息";
				isClick = true;
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.VISIBLE);
				img4.setVisibility(View.GONE);
				remarks = "色情暴力";
				isClick = true;
			}
		});
		layout4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.VISIBLE);
				remarks = "盗用他人资料";
				isClick = true;
			}
		});
	}

	private TaskListener listener = new TaskListener() {

		ProgressDialog dialog;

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
			// _doInBackground always returns OK, so success depends on baseResponse alone. A null
			// response, or any code other than "200", shows nothing and the screen stays open.
			if (task instanceof ReportTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						String arg = "举报成功。我们会核实你提交的信息，确实后，我们会对他进行封号处理，感谢你的支持！";
						reportDialog(arg);

					}
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private class ReportTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(ReportActivity.this, "http://www.sample-site.example/?");
			baseResponse = api.report(number, remarks);
			return TaskResult.OK;
		}

	}

	private void reportDialog(String arg) {
		// This Dialog is passed to Util.getDialogOnMiddle and replaced by whatever it returns; the
		// returned one is stored in dialog3 and dismissed by the button.
		dialog3 = new Dialog(this);
		View v = getLayoutInflater().inflate(R.layout.report_dialog,
				null);
		dialog3 = Util.getDialogOnMiddle(this, v, dialog3);

		TextView text=(TextView)v.findViewById(R.id.text);
		text.setText(arg);
		// This button is the only exit the dialog sets up. It dismisses the dialog first and then
		// finishes the report screen.
		Button cancle_bth = (Button) v.findViewById(R.id.cancle_bth);
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog3.dismiss();
				finish();
			}
		});

	}
}
