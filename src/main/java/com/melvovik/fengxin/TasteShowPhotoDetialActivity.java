/*
 * Shows a swipeable gallery of one scenery entry's photos and, for the selected photo, its
 * description and two further values in text views. The entry arrives as a serializable extra
 * named "data". Its image list is copied into a parallel list of MenuItem whose text is each image
 * URL, and that list feeds the gallery adapter, so index i means the same photo in both lists.
 * Each selection updates the text views, records which way the user moved, drops distant bitmaps
 * from the adapter's image cache and asks the adapter to load around the selected position. On
 * destroy, every cached bitmap for the list is recycled and the cache is cleared.
 */
package com.melvovik.fengxin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelDetailExtraData;
import com.melvovik.data.TasteSceneryTravelDetailImgData;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.TasteDetailPhotosGalleryAdapter;
import com.melvovik.view.MyImageGallery;

import java.util.ArrayList;
import java.util.List;

public class TasteShowPhotoDetialActivity extends YoumengBaseActivity {
	private TextView content;
	private TextView praise_txt;
	private TextView commit_txt;
	List<MenuItem> photo_list;
	List<TasteSceneryTravelDetailImgData> images;
	private MyImageGallery gallery;
	TasteSceneryTravelDetailExtraData detailExtraData;
	private Display display;
	TasteDetailPhotosGalleryAdapter adapter;
	private Bundle bundle;
	ImageCache imageChache;

	private int currentCount = 0;
	/**
	 * False after a move to a higher position, and true after a move to a lower or the same
	 * position; releaseBitmap uses it to choose which end of the list to free.
	 */
	private boolean flag = false;
	
	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_show_photo);
		bundle = getIntent().getExtras();
		detailExtraData = (TasteSceneryTravelDetailExtraData) bundle
				.getSerializable("data");
		display = getWindowManager().getDefaultDisplay();
		content = (TextView) findViewById(R.id.content);
		praise_txt = (TextView) findViewById(R.id.praise_txt);
		commit_txt = (TextView) findViewById(R.id.commit_txt);
		gallery = (MyImageGallery) findViewById(R.id.taste_detail_photo_viewpage);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				content.setText(images.get(arg2).getDescription());
				praise_txt.setText(images.get(arg2).getImgZan());
				commit_txt.setText(images.get(arg2).getImgReview());
				
				// getMax has to run before releaseBitmap, which reads the currentCount and flag
				// values it has just updated.
				getMax(arg2);
				releaseBitmap();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		images = detailExtraData.getImages();
		
		
		// photo_list matches images index for index and keeps only each URL, as the MenuItem text;
		// that text is also the suffix of the cache keys used when freeing bitmaps.
		photo_list = new ArrayList<MenuItem>();
		for (int i = 0; i < images.size(); i++) {
			MenuItem item = new MenuItem();
			item.setText(images.get(i).getImageUrl());
			photo_list.add(item);
		}
		adapter = new TasteDetailPhotosGalleryAdapter(
				TasteShowPhotoDetialActivity.this, photo_list, display.getWidth(),
				display.getHeight(), gallery);
		gallery.setAdapter(adapter);
		gallery.setSelection(0);
		content.setText(images.get(0).getDescription());
		praise_txt.setText(images.get(0).getImgZan());
		commit_txt.setText(images.get(0).getImgReview());
	}
	private void getMax(int position) {
		if(currentCount < position) {
			flag = false;
		}else {
			flag = true;
		}
		currentCount = position;
	}
	// Frees cached bitmaps far from the current position, depending on the scroll direction
	private void releaseBitmap() {
		 imageChache = adapter.getImageChache();
		 if(!flag) {
			 // Moving forward: once the position is above 5, every index from 0 to currentCount-3
			 // is freed, so at position 8 indexes 0 to 5 go and 6 and 7 stay.
			 if(currentCount > 5) {
					for(int i= 0; i<currentCount-2; i++){
						Bitmap delBitmap = imageChache.getBitmapFromMemCache("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
						if(delBitmap != null){
							imageChache.remove("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
							delBitmap.recycle();
						}
					}
				}
		 }else {
			 // Moving back or staying put: unless the position is within the last five, the three
			 // highest indexes are freed, so with 20 photos and position 10 that is 17, 18 and 19.
			 if(currentCount < gallery.getCount() - 5) {
				 for(int i= gallery.getCount()-3; i<gallery.getCount(); i++){
						Bitmap delBitmap = imageChache.getBitmapFromMemCache("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
						if(delBitmap != null){
							imageChache.remove("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
							delBitmap.recycle();
						}
					}
			 }
		 }
		 adapter.loadData(gallery.getSelectedItemPosition());
	}


	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Does nothing unless photo_list was built and the adapter has a cache. Otherwise each cached
	 * bitmap is recycled and its key removed, then the whole cache is cleared and a collection is
	 * requested.
	 */
	private void clear() {

		if (photo_list != null) {
			imageChache = adapter.getImageChache();
			if (imageChache != null) {
				for (int i = 0; i < photo_list.size(); i++) {
					Bitmap b = imageChache.getBitmapFromMemCache("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
					if (b != null) {
						b.recycle();
						imageChache.remove("http://files.example/uploads/tasteScenery/860X650/" +photo_list.get(i).getText());
					}
				}
				imageChache.clearCaches();
				Runtime.getRuntime().gc();
				System.gc();
			}
		}
	
	}

}
