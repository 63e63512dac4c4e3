/*
 * Lets the user finish publishing a letter: it reads the name, image, title, content and anonymity
 * flag from the starting intent, then collects a public or hidden choice, a visitor-notify choice,
 * a mail address and, for hidden letters, a question and answer. The mail, question and answer are
 * typed in BiaobaiPublishEditActivity and come back through onActivityResult, keyed by a code
 * extra. The submit button runs SetLetterTask, which sends every field plus the device line number
 * through MelvovikApi.setLetter. The shared listener shows a progress dialog during the call and
 * passes non-200 responses to ExceptionUtil.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.CornerListView;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.TextItem;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TextItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class BiaobaiPublishOkActivity extends YoumengBaseActivity {

	/**
	 * Written by SetLetterTask in the background and read by the listener's onPostExecute.
	 */
	BaseResponse mBaseResponse;
	CornerListView basic_list;
	private RadioButton r_open;
	private RadioButton r_hide;
	private RadioButton r_no;
	private RadioButton r_yes;
	private TextItemAdapter basicAdapter;
	List<TextItem> basicTextS = new ArrayList<TextItem>();

	Context mContext;
	/**
	 * Row index of the last tapped question/answer item; onActivityResult writes the returned text
	 * into this row.
	 */
	int position;
	String name = "";
	String title = "";
	String content = "";
	String anonymousFlag = "";
	String mail = "";
	/**
	 * "1" means public and "2" hidden; it stays empty until the user picks one of the radio
	 * buttons.
	 */
	String open = "";
	/**
	 * Set to "0" or "2" by the push radio group; empty if neither is picked.
	 */
	String visitorNotify = "";
	String phoneNumber = "";//标白人的手机号码...
	String question = "";
	String answer = "";
	String image = "";
	
	
	private RadioGroup radiogroup1;
	private RadioGroup tuisong;
	private RelativeLayout qq_email;
	private Button sumit_btn;
	

	
	public void btnClickReturnBeforeActivity(View v){		this.finish();}
	
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biaobai_publish_ok);
        

        
        // Assumes the starting intent always carries extras; missing keys leave these fields null
        // rather than the empty default.
        name = this.getIntent().getExtras().getString("name");
        image = this.getIntent().getExtras().getString("image");
         title = this.getIntent().getExtras().getString("title");
   	  content = this.getIntent().getExtras().getString("content");
   	 anonymousFlag = this.getIntent().getExtras().getString("anonymousFlag");
   	// The email TextView is bound here, outside the helper, and onActivityResult fills it for code
   	// "4".
   	email=(TextView) findViewById(R.id.email);
   	mContext = this;
   	 
   	 
    // Must run before setBirList and the listener setup, because those use basic_list, sumit_btn
    // and qq_email.
    findViewById();
    getPhoneNumber();
    setBirList();
    sumit_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// 公开时不需要问题和答案
			if(open.equals("1")){
				question = "";
				answer = "";
			}
			SetLetterTask setInfo = new SetLetterTask();
			setInfo.setListener(listener);
			// No parameters are passed; the task reads the activity fields as they are at the
			// moment of the click.
			setInfo.execute(new TaskParams[0]);
		}
	});
    qq_email.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Code "4" marks the returned text as the mail address in onActivityResult.
			Intent intent = new Intent(BiaobaiPublishOkActivity.this,BiaobaiPublishEditActivity.class);
			intent.putExtra("title", "QQ邮箱");
			intent.putExtra("code", "4");
			intent.putExtra("result", "");
			startActivityForResult(intent, 1002);
		}
	});
}
    /**
     * A public choice hides the question/answer list and a hidden choice shows it; the group
     * background and text colours mark the selected side.
     */
    private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener1 = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.open:
				radiogroup1.setBackgroundResource(R.drawable.biaobai_z2);
				r_open.setTextColor(getResources().getColor(R.color.content_text));
				r_hide.setTextColor(getResources().getColor(R.color.gray_title));
				open = "1";
				basic_list.setVisibility(View.GONE);
				break;
			case R.id.hide:
				radiogroup1.setBackgroundResource(R.drawable.biaobai_z1);
				r_open.setTextColor(getResources().getColor(R.color.gray_title));
				r_hide.setTextColor(getResources().getColor(R.color.content_text));
				basic_list.setVisibility(View.VISIBLE);
				open = "2";
				break;
			}
		}
	};
	/**
	 * Maps the push choice to visitorNotify: "no" gives "0" and "yes" gives "2".
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener2 = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.no:
				tuisong.setBackgroundResource(R.drawable.biaobai_z2);
				r_no.setTextColor(getResources().getColor(R.color.content_text));
				r_yes.setTextColor(getResources().getColor(R.color.gray_title));
				visitorNotify = "0";
				break;
			case R.id.yes:
				tuisong.setBackgroundResource(R.drawable.biaobai_z1);
				r_no.setTextColor(getResources().getColor(R.color.gray_title));
				r_yes.setTextColor(getResources().getColor(R.color.content_text));
				visitorNotify = "2";
				break;
			}
		}
	};
	/**
	 * A no-argument overload of Activity.findViewById; the calls inside take an int, so they go to
	 * the framework method, not back here.
	 */
	private void findViewById(){
		qq_email=(RelativeLayout) findViewById(R.id.qq_email);
		sumit_btn=(Button) findViewById(R.id.sumit_btn);
		radiogroup1=(RadioGroup) this.findViewById(R.id.radiogroup1);
		tuisong=(RadioGroup) this.findViewById(R.id.tuisong);
		radiogroup1.setOnCheckedChangeListener(RadioGroupCheckedChangeListener1);
		tuisong.setOnCheckedChangeListener(RadioGroupCheckedChangeListener2);
		basic_list=(CornerListView) this.findViewById(R.id.basic_list);
		r_open=(RadioButton) this.findViewById(R.id.open);
		r_hide=(RadioButton) this.findViewById(R.id.hide);
		r_no=(RadioButton) this.findViewById(R.id.no);
		r_yes=(RadioButton) this.findViewById(R.id.yes);

	}
private TextView email;
    /**
     * The number is stored as returned and sent unchanged with the letter.
     */
    private void getPhoneNumber(){
        //获取电话功能管理器
        TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        //获取手机号码
        phoneNumber=phoneMgr.getLine1Number();
      
    }
    /**
     * Builds the rows from the biaobai2_basic array with empty contents; row 0 edits the question
     * and row 1 the answer.
     */
    private void setBirList(){
		String[] basic = getResources().getStringArray(R.array.biaobai2_basic);
		for (int i = 0; i < basic.length; i++) {
			TextItem h = new TextItem();
			h.setText(basic[i]);
			h.setContent("");
			basicTextS.add(h);
		}
	    basicAdapter = new TextItemAdapter(BiaobaiPublishOkActivity.this, basicTextS);
	    basic_list.setAdapter(basicAdapter);
	    ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);

	    basic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// Stored so the result handler knows which row to update.
				position = index;
				if(index == 0){
					Intent intent = new Intent(BiaobaiPublishOkActivity.this,BiaobaiPublishEditActivity.class);
					intent.putExtra("title", "问题");
					intent.putExtra("code", "5");
					// The row's current content is passed so the edit screen opens with the
					// previous text; on the first tap it is empty.
					intent.putExtra("result", basicTextS.get(index).getContent());
					startActivityForResult(intent, 1002);
				}
				if(index == 1){
					Intent intent = new Intent(BiaobaiPublishOkActivity.this,BiaobaiPublishEditActivity.class);
					intent.putExtra("title", "答案");
					intent.putExtra("code", "6");
					intent.putExtra("result", basicTextS.get(index).getContent());
					startActivityForResult(intent, 1002);
				}
			}
		});
	}
    @Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request 1002 with result 10002 is handled; the code extra picks the target, e.g.
    	// code "6" sets answer and writes the text into row 1.
    	if (1002 == requestCode && resultCode == 10002) {
    		String result = data.getExtras().getString("result");
    		String code = data.getExtras().getString("code");
    		if(code.equals("4")){
    			mail = result;
    			email.setText(result);
    		}else if(code.equals("5")){
    			question = result;
    			// Relies on position still holding the row that opened the editor.
    			basicTextS.get(position).setContent(result);
    			basicAdapter.notifyDataSetChanged();
    		}else if(code.equals("6")){
    			answer = result;
    			basicTextS.get(position).setContent(result);
    			basicAdapter.notifyDataSetChanged();
    		}
		}
    	super.onActivityResult(requestCode, resultCode, data);
	}
    
    
    private class SetLetterTask extends GenericTask { // save to server
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			// A new api object is built per run; all eleven fields go to setLetter in one call.
			MelvovikApi api = new MelvovikApi(BiaobaiPublishOkActivity.this, "http://api.example/?");
			mBaseResponse = api.setLetter(name, title, content, image, anonymousFlag, open, question, answer, visitorNotify, phoneNumber, mail);		
				return TaskResult.OK;
		}
	}
    
    private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof SetLetterTask) {
				// Shown only for SetLetterTask; being cancelable, the user can dismiss it before
				// the call returns.
				dialog = ProgressDialog.show(BiaobaiPublishOkActivity.this, "正在进行中...", "请等候!");
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
				if (task instanceof SetLetterTask) {
					// The dialog is dismissed only on an OK result. On success the activity stays
					// open, and a non-200 code goes to ExceptionUtil.
					if(result==TaskResult.OK){
						dialog.dismiss();
						if (mBaseResponse != null) {
							if (!mBaseResponse.getCode().equals("200")) {
								ExceptionUtil.Exception(mContext,mBaseResponse);
							}
						}
					}
					
				}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
}
