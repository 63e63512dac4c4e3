/*
 * Shows the passed-in "content" in an edit box and, when the write button is pressed, returns the
 * edited text together with the same "code" to the caller. Only codes "1" and "2" produce a
 * result; with any other code the button does nothing.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits a text value and returns it to the calling screen.
 */
public class PostBarMineDetialEditActivity extends YoumengBaseActivity {

	private String content;
	private String code;
	private EditText content_edit_love;
	private Button text_edit_write;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_textedit);
		
		
		
		Bundle bundle=this.getIntent().getExtras();
		// The code must be present, because the click handler calls equals on it.
		code=bundle.getString("code");
		content=bundle.getString("content");
		
		content_edit_love=(EditText) findViewById(R.id.content_edit_love);
		content_edit_love.setText(content);
		
		text_edit_write=(Button) findViewById(R.id.text_edit_write);
		text_edit_write.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Read at click time so the result carries the user's latest text.
				content=content_edit_love.getText().toString();
				if (code.equals("1")) {
					 Intent data=new Intent();
				     data.putExtra("content",content);
				     data.putExtra("code", code);
				     // Both branches send the same extras under result code 10002.
				     PostBarMineDetialEditActivity.this.setResult(10002,data);
				     PostBarMineDetialEditActivity.this.finish();
				     // Replaces the default exit animation with the back-transition animations.
				     overridePendingTransition(R.anim.avtivity_jumpin_back_anim,R.anim.avtivity_jumpout_back_anim);
				}else if (code.equals("2")) {
					 Intent data=new Intent();
				     data.putExtra("content",content);
				     data.putExtra("code", code);
				     PostBarMineDetialEditActivity.this.setResult(10002,data);
				     PostBarMineDetialEditActivity.this.finish();
				     overridePendingTransition(R.anim.avtivity_jumpin_back_anim,R.anim.avtivity_jumpout_back_anim);
				}
				
			}
		});
	}

	

	/**
	 * Returns to the previous screen.
	 * 
	 * @param v
	 */
	public void btnClickReturnBeforeActivity(View v) {
		// Finishes without setResult, so the caller gets no edited text.
		finish();
	}
	
}
