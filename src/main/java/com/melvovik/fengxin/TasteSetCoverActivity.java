/*
 * Shows the journey's pictures in a grid and lets the user toggle each picture's cover flag by
 * tapping it. The JourneyData arrives under the "journeyData" extra. onCreate copies its picture
 * list into the adapter's list, and each tap flips cover_flag between 0 and 1 on those shared
 * entries. The return button and the back key both store the adapter's getReturn() list back into
 * the journey and send the journey to the caller with result code 15522.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.TasteSelectResultPhotosAdapter;

import java.util.ArrayList;
import java.util.List;

public class TasteSetCoverActivity extends YoumengBaseActivity implements
		AdapterView.OnItemClickListener {

	private Display display;
	private GridView camera_list = null;
	private TasteSelectResultPhotosAdapter adapterCamera;
	/**
	 * Backing list for the adapter. addAll puts the same ImageInfo objects here as in intoPhotos,
	 * so flags set through intoPhotos show in the grid.
	 */
	private List<ImageInfo> photos = new ArrayList<ImageInfo>();
	private JourneyData journeyData = null;
	private int indexPhoto;
	private List<ImageInfo> intoPhotos = null;
	private TextView modify_title;

	/**
	 * Replaces the journey's picture list with the adapter's result before sending the journey
	 * back.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		journeyData.setPictureList(adapterCamera.getReturn());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("journeyData", journeyData);
		intent.putExtras(bundle);
		setResult(15522, intent);
		finish();
		overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = this.getWindowManager().getDefaultDisplay();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taste_set_cover);
		Bundle bundle = getIntent().getExtras();
		journeyData = (JourneyData) bundle.getSerializable("journeyData");

		intoPhotos = journeyData.getPictureList();

		camera_list = (GridView) findViewById(R.id.image_camera_listview);
		// Columns are roughly 150 pixels wide, e.g. 720/150 = 4.
		camera_list.setNumColumns((display.getWidth() / 150));
		camera_list.setVisibility(View.VISIBLE);
		camera_list.setOnItemClickListener(this);

		setAdapter();

	}

	private void setAdapter() {
		// With no incoming list the grid starts empty.
		if (intoPhotos != null) {
			photos.addAll(intoPhotos);
		}
		adapterCamera = new TasteSelectResultPhotosAdapter(this, photos);
		camera_list.setAdapter(adapterCamera);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.image_camera_listview) {
			// Flips cover_flag 0↔1 and leaves any other value as it is. position indexes
			// intoPhotos, which lines up with the grid because photos was filled from it in the
			// same order.
			if (intoPhotos.get(position).getCover_flag() == 0) {
				intoPhotos.get(position).setCover_flag(1);
			} else if(intoPhotos.get(position).getCover_flag() == 1){
				intoPhotos.get(position).setCover_flag(0);
			}

			adapterCamera.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Sends the same result as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			journeyData.setPictureList(adapterCamera.getReturn());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("journeyData", journeyData);
			intent.putExtras(bundle);
			setResult(15522, intent);
			finish();
			overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles and evicts cached bitmaps keyed by each photo's filePath, using the cache the
	 * adapter exposes, then clears that cache. With no photos the cache is left untouched.
	 */
	private void clear() {
		if (photos != null && photos.size() > 0) {
			ImageCache imageCache1 = adapterCamera.getImageChache();
			for (int i = 0; i < photos.size(); i++) {

				Bitmap b = imageCache1.getBitmapFromMemCache(photos.get(i)
						.getFilePath());
				if (b != null) {
					b.recycle();
					imageCache1.remove(photos.get(i).getFilePath());
				}
			}
			imageCache1.clearCaches();
		}
		System.gc();
	}

}
