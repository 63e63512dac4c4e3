/*
 * Edits one text value for PostbarWriteBarActivity. The "title" extra is shown as the heading and
 * "content" fills the editor. The confirm button returns the trimmed text under "content", with
 * result code 20120 when the heading is "编辑标题" and 20121 otherwise, so the caller can tell a title
 * from a body.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 圈子里面的发帖
 */
public class PostbarWriteBarEditActivity extends YoumengBaseActivity {

	private TextView postbar_edit_title;
	private EditText postbar_edit_text;
	private Button   postbar_edit_btn;
	private String title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_write_edit);
		Bundle bundle = getIntent().getExtras();
		// The heading string both labels the screen and decides the result code on confirm.
		title = bundle.getString("title");
		postbar_edit_title = (TextView) findViewById(R.id.postbar_edit_title);
		postbar_edit_text = (EditText) findViewById(R.id.postbar_edit_text);
		postbar_edit_btn = (Button) findViewById(R.id.postbar_edit_btn);
		postbar_edit_title.setText(title);
		postbar_edit_text.setText(bundle.getString("content"));
		postbar_edit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 20120 返回标题，20121 返回内容
				if(title.equals("编辑标题")){
					Intent intent = new Intent();
					intent.putExtra("content", postbar_edit_text.getText().toString().trim());
					setResult(20120, intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("content", postbar_edit_text.getText().toString().trim());
					setResult(20121, intent);
					finish();
				}
			}
		});
	}

	/* 返回 */
	public void btnClickReturnBeforeActivity(View view) {
		// Leaving here calls no setResult, so the caller gets RESULT_CANCELED and keeps its
		// current text.
		finish();
	}

}
