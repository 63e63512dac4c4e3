/*
 * Shows one photo from an ImageInfo passed in the intent and lets the user mark or unmark it as
 * cover or edit its description. The description is edited in TasteEditPhotoDesActivity, started
 * with request code 11114 and accepted only when it returns 10004 with an updated ImageInfo. The
 * back button, the back key and the cover toggle each return the current ImageInfo to the caller
 * with result code 11115.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.ImageInfo;

/**
 * @Description:管理图片编辑
 */
public class TasteEditPhotoActivity extends YoumengBaseActivity implements
		OnClickListener {
	private TextView add_des;
	private TextView set_cover;
	private ImageInfo listData;
	private ImageView photo;
	private TextView photo_des;

	/* 返回 */
	public void btnClickReturnBeforeActivity(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", listData);
		intent.putExtras(bundle);
		this.setResult(11115, intent);
		this.finish();
		this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
				R.anim.avtivity_jumpout_back_anim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.taste_edit_photo);
		listData = (ImageInfo) getIntent().getExtras().getSerializable("data");

		add_des = (TextView) this.findViewById(R.id.add_des);
		set_cover = (TextView) this.findViewById(R.id.set_cover);
		photo = (ImageView) this.findViewById(R.id.photo);
		photo_des = (TextView) this.findViewById(R.id.photo_des);
		// Label is set only for flag values 1 and 0; any other value keeps the layout's text.
		if (listData.getCover_flag() == 1)
			set_cover.setText("取消封面");
		else if (listData.getCover_flag() == 0)
			set_cover.setText("设为封面");
		if (listData.getDes() != null) {
			photo_des.setText(listData.getDes());
			photo_des.setVisibility(View.VISIBLE);
		} else {
			photo_des.setVisibility(View.GONE);
		}

		add_des.setOnClickListener(this);
		set_cover.setOnClickListener(this);

		// The photo is decoded from the file, downsampled to fit the screen.
		photo.setImageBitmap(decodeSampled(listData.getFilePath()));
	}

	/**
	 * Reads only the bounds first, then doubles the sample size until both sides fit the screen.
	 * Example: a 4000x3000 file on a 1080x1920 screen tries 1 and 2, then stops at 4, giving
	 * 1000x750.
	 */
	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int maxW = getResources().getDisplayMetrics().widthPixels;
		int maxH = getResources().getDisplayMetrics().heightPixels;
		int sample = 1;
		while (opts.outWidth / sample > maxW || opts.outHeight / sample > maxH)
			sample *= 2;
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_des) {
			Intent intent = new Intent(this, TasteEditPhotoDesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", listData);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 11114);
			overridePendingTransition(R.anim.popshow_anim,
					R.anim.popalpha_anim);
		} else if (v.getId() == R.id.set_cover) {
			// Toggling flips the flag between 1 and 0 and returns at once; any value other than 1
			// becomes 1.
			if (listData.getCover_flag() == 1) {
				listData.setCover_flag(0);
			} else {
				listData.setCover_flag(1);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", listData);
			intent.putExtras(bundle);
			this.setResult(11115, intent);
			this.finish();
			this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled description edit returns a different code, so the earlier ImageInfo and its
		// text stay as they were.
		if (requestCode == 11114 && resultCode == 10004) {
			listData = (ImageInfo) data.getExtras().getSerializable("data");
			if (listData.getDes() != null) {
				photo_des.setText(listData.getDes());
				photo_des.setVisibility(View.VISIBLE);
			} else {
				photo_des.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", listData);
			intent.putExtras(bundle);
			this.setResult(11115, intent);
			this.finish();
			this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		}
		return super.onKeyUp(keyCode, event);
	}
}
