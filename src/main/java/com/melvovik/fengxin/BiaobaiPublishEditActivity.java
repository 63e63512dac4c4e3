/*
 * Edits a single value for the caller: the "title" extra becomes the heading and "result" prefills
 * the text. On confirm the text is trimmed and returned with the unchanged "code" extra under
 * result code 10002, which lets the caller pick the field to update.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class BiaobaiPublishEditActivity extends YoumengBaseActivity{

	String code,result;
	Context mContext;
	private EditText edit;
	private Button sure_btn;
	private TextView top_text;
	
	public void btnClickReturnBeforeActivity(View v)
	  {
	    finish();
	  }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biaobai_publish_edit);
		mContext = this;
		
		edit=(EditText)findViewById(R.id.edit);
		sure_btn=(Button)findViewById(R.id.sure_btn);
		top_text=(TextView)findViewById(R.id.top_text);
		
		// The code, result and title extras must be present; result must not be null, since equals
		// is called on it.
		code=getIntent().getExtras().getString("code");
		result=getIntent().getExtras().getString("result");
		top_text.setText(getIntent().getExtras().getString("title"));
		if(!result.equals("")){
			edit.setText(result);
		}
		
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				result=edit.getText().toString().trim();
				  
				Intent mIntent = new Intent();
				mIntent.putExtra("result", result);
				mIntent.putExtra("code", code);
				setResult(10002, mIntent);
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});
	}
}
