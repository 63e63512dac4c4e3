/*
 * Edits the description of an ImageInfo passed in the intent. The confirm button stores the
 * trimmed text and returns the object with result code 10004, which TasteEditPhotoActivity checks
 * for. The back button and the back key finish without setting a result, so the caller keeps its
 * previous data.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.melvovik.data.ImageInfo;

/**添加描述*/
public class TasteEditPhotoDesActivity extends YoumengBaseActivity implements OnClickListener{
    private ImageInfo info;
    private EditText edit_photo_des;
    private Button photo_des_sure;
	/* 返回 */
	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.taste_edit_photo_des);
		info=(ImageInfo)this.getIntent().getExtras().getSerializable("data");
		edit_photo_des=(EditText)this.findViewById(R.id.edit_photo_des);
		// A null description shows as an empty field.
		if(info.getDes()==null){
			edit_photo_des.setText("");
		}else{
			edit_photo_des.setText(info.getDes());
		}
		photo_des_sure=(Button)this.findViewById(R.id.photo_des_sure);
		photo_des_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry is stored as "" rather than null, so the caller's null check will
				// still treat it as present and show the empty description.
				info.setDes(edit_photo_des.getText().toString().trim());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", info);
				intent.putExtras(bundle);
				setResult(10004, intent);
				finish();
				overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_des) {
		
		} else {
			
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Finishing here returns no result intent, so the caller's check for 10004 does not match.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
		}
		return super.onKeyUp(keyCode, event);
	}
}
