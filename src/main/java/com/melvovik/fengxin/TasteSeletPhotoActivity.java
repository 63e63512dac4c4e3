/*
 * Lets the user pick photos from two device image grids, one of camera images and one of gallery
 * images, and saves the picks into the JourneyData passed in under the "data" extra. onCreate
 * builds the views and starts LoadDataTask. When that task finishes, the shared listener builds
 * both adapters, putting the journey's saved entries in place of the matching device images. Each
 * tap toggles an ImageInfo's flag and posts +1 or -1 to MyHandler, which keeps the count on the
 * confirm button. Confirm runs UploadPhotoTask, which writes new picks to files, removes
 * deselected saved ones and returns the journey with result code 10002.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TasteSelectPhotosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TasteSeletPhotoActivity extends YoumengBaseActivity implements AdapterView.OnItemClickListener{

	private Display display;
	private GridView camera_list = null;
	private GridView garrely_list = null;
	private RadioGroup photoRadioGroup;
	private Button sure_btn;
	private RadioButton radio_camera;
	private RadioButton radio_gallery;
	private TasteSelectPhotosAdapter adapterCamera;
	private TasteSelectPhotosAdapter adapterGallery;
	/**
	 * Stays null until LoadDataTask assigns it from Util.getCameraImages.
	 */
	private List<ImageInfo> cameraDatas=null;
	private List<ImageInfo> galleryDatas=null;
	private Context mContext;
	/**
	 * Count shown on the confirm button. It starts at the size of the incoming picture list and
	 * afterwards changes only in MyHandler.
	 */
	private int totalCount=0;
	/**
	 * List returned by journeyData.getPictureList(), or null when no JourneyData was passed.
	 * UploadPhotoTask adds to it and removes from it, then stores it back into the journey.
	 */
	private List<ImageInfo> inDatas=null;
	private JourneyData journeyData;
	private List<Bitmap> list=new ArrayList<Bitmap>();
	private  UploadPhotoTask photoTask;
	/**
	 * Thumbnail cache shared by both adapters. onDestroy recycles and evicts the entries keyed by
	 * each item's imageThumb.
	 */
	ImageCache imageCache=null;
	private MyHandler myHandle;
	/**
	 * Leaves without setting a result, so the caller gets no updated journey. It uses the same pop
	 * animation as the other exits.
	 */
	public void btnClickReturnBeforeActivity(View v){
		finish();
    	overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = this.getWindowManager().getDefaultDisplay();
        // requestWindowFeature has to run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        // A Handler made here is bound to the UI thread's Looper, so MyHandler updates the button
        // label on that thread.
        myHandle=new MyHandler();
        setContentView(R.layout.image_files_list);
        mContext=TasteSeletPhotoActivity.this;
        Bundle bundle = getIntent().getExtras();
		journeyData = (JourneyData) bundle.getSerializable("data");
        photoRadioGroup=(RadioGroup)findViewById(R.id.photoRadioGroup);
        photoRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
        radio_camera=(RadioButton)this.findViewById(R.id.radio_camera);
        radio_gallery=(RadioButton)this.findViewById(R.id.radio_gallery);
        radio_camera.setTextColor(Color.WHITE);
        radio_gallery.setTextColor(Color.BLACK);
        sure_btn=(Button)findViewById(R.id.sure_btn);
        if(journeyData!=null){
        	inDatas=journeyData.getPictureList();
        	// The label starts from the photos the journey already holds: 3 saved photos give
        	// "确定(3)".
        	totalCount=inDatas.size();
        	sure_btn.setText("确定("+totalCount+")");
        }
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailTasteSelectPhotos");
		// Gives the memory cache one eighth of maxMemory(); a 64 MB heap limit gives 8,388,608.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCache = new ImageCache(mContext, cacheParams);       
        
        camera_list=(GridView)findViewById(R.id.image_camera_listview);
        // Columns are roughly 150 pixels wide. A 720-pixel display gives 720/150 = 4 columns by
        // integer division.
        camera_list.setNumColumns((display.getWidth()/150));
        camera_list.setOnItemClickListener(this);
        
        garrely_list=(GridView)findViewById(R.id.image_gallery_listview);
        garrely_list.setNumColumns((display.getWidth()/150));
        garrely_list.setOnItemClickListener(this);
        sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both adapters exist only after LoadDataTask has finished, so confirm does
				// nothing before then. A new upload starts only when no earlier upload is still
				// running.
				if (adapterCamera != null && adapterGallery != null
						&& ((photoTask == null) || (photoTask.getStatus() != AsyncTask.Status.RUNNING))){
					photoTask = new UploadPhotoTask();
					photoTask.setListener(listener);
					// The params array is empty because UploadPhotoTask reads everything from the
					// activity's fields.
					photoTask.execute(new TaskParams[0]);
	            }
			}
		});
        // The listener's onPostExecute builds the adapters once this load returns OK.
        LoadDataTask ldt=new LoadDataTask();
		ldt.setListener(listener);
		ldt.execute(new TaskParams[0]);      
	}
	/**
	 * First clears every camera item's flag. Then, for each saved picture whose fileName equals a
	 * camera item's imageOriginal, it puts the saved ImageInfo into that slot. Because the
	 * clearing runs first, saved entries keep their own flags. Example: if a saved entry has
	 * fileName /dcim/a.jpg and cameraDatas[2] has imageOriginal /dcim/a.jpg, slot 2 now holds the
	 * saved entry.
	 */
	private void setCameraAdapter() {
		for (int i = 0; i < cameraDatas.size(); i++) {
			cameraDatas.get(i).setFlag(0);
		}
		if (inDatas != null && inDatas.size() > 0) {
			for (int i = 0; i < inDatas.size(); i++) {
				for (int j = 0; j < cameraDatas.size(); j++) {
					if (inDatas.get(i).getFileName().equals(cameraDatas.get(j).getImageOriginal())) {
						cameraDatas.set(j, inDatas.get(i));
					}
				}
			}
		}

		adapterCamera = new TasteSelectPhotosAdapter(this, cameraDatas,imageCache);
		camera_list.setAdapter(adapterCamera);
	}

	/**
	 * Does the same reset and path matching as setCameraAdapter, on the gallery list.
	 */
	private void setGalleryAdapter() {
		for (int i = 0; i < galleryDatas.size(); i++) {
			galleryDatas.get(i).setFlag(0);
		}

		if (inDatas != null && inDatas.size() > 0) {
			for (int i = 0; i < inDatas.size(); i++) {
				for (int j = 0; j < galleryDatas.size(); j++) {
					if (inDatas.get(i).getFileName().equals(galleryDatas.get(j).getImageOriginal())) {
						galleryDatas.set(j, inDatas.get(i));
					}

				}

			}
		}

		adapterGallery = new TasteSelectPhotosAdapter(this, galleryDatas,imageCache);
		garrely_list.setAdapter(adapterGallery);
	}
	/**
	 * Swaps which grid is visible and colours the checked tab white. The hidden grid keeps its
	 * adapter and its selections.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_camera:
				radio_camera.setTextColor(Color.WHITE);
				radio_gallery.setTextColor(Color.BLACK);
				garrely_list.setVisibility(View.GONE);
				camera_list.setVisibility(View.VISIBLE);
				break;
			case R.id.radio_gallery:
				garrely_list.setVisibility(View.VISIBLE);
				camera_list.setVisibility(View.GONE);
				radio_camera.setTextColor(Color.BLACK);
				radio_gallery.setTextColor(Color.WHITE);
				break;
			}
		}
		
	};
	/**
	 * One listener serves both tasks and tells them apart with instanceof. They share one dialog
	 * field, so each onPreExecute replaces the reference set earlier.
	 */
	private TaskListener listener=new TaskListener() {
		ProgressDialog dialog;
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {}
		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(mContext, "正在保存图片","请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof LoadDataTask) {
				dialog = ProgressDialog.show(mContext, "正在加载本地图片","请您等候...");
				dialog.setCancelable(true);
			}
			
		}
		@Override
		public String getName() {return null;}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A successful upload returns the updated journey under "data" with result code 10002
			// and closes the screen.
			if (task instanceof UploadPhotoTask && result==TaskResult.OK) {
				dialog.dismiss();
				Intent mIntent = new Intent();
	    		Bundle mBundle = new Bundle();
	    		mBundle.putSerializable("data", journeyData);
	    		mIntent.putExtras(mBundle);
	    		TasteSeletPhotoActivity.this.setResult(10002, mIntent);
	    		TasteSeletPhotoActivity.this.finish();
				TasteSeletPhotoActivity.this.overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
			}
			// The adapters are built here, on the UI thread after loading, and their existence is
			// what enables confirm and item clicks.
			if (task instanceof LoadDataTask && result==TaskResult.OK) {
				dialog.dismiss();
				setCameraAdapter();
				setGalleryAdapter();
			}
			
		}
		@Override
		public void onCancelled(GenericTask task) {}
	};
	// msg.what carries the change in the selected count (+1 or -1)
	class MyHandler extends Handler{
		public MyHandler(){}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A negative total is kept but shown as 0. For example, a total of -1 plus a +1
			// message gives 0, which shows "确定(0)".
			totalCount=totalCount+msg.what;
			if(totalCount>0){				
				sure_btn.setText("确定("+totalCount+")");
			}else{
				sure_btn.setText("确定(0)");
			}
		}
	}
	/**
	 * Toggles the tapped item between selected (1) and unselected and posts -1 or +1 as msg.what.
	 * Any flag other than 1 counts as unselected. For an already-saved photo (saveFlag 1),
	 * deselecting sets deleteFlag 1 so UploadPhotoTask removes it, and reselecting clears that
	 * flag. Any parent other than the camera grid is handled as the gallery grid.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.image_camera_listview) {
			if (cameraDatas.get(position).getFlag() == 1) {
				cameraDatas.get(position).setFlag(0);
				myHandle.sendEmptyMessage(-1);
				if (cameraDatas.get(position).getSaveFlag() == 1) {
					cameraDatas.get(position).setDeleteFlag(1);
				}
				
			} else {
				cameraDatas.get(position).setFlag(1);
				if (cameraDatas.get(position).getSaveFlag() == 1) {
					cameraDatas.get(position).setDeleteFlag(0);
				}
				
				myHandle.sendEmptyMessage(1);
			}
			adapterCamera.notifyDataSetChanged();
		} else {
			if (galleryDatas.get(position).getFlag() == 1) {
				myHandle.sendEmptyMessage(-1);
				galleryDatas.get(position).setFlag(0);
				if (galleryDatas.get(position).getSaveFlag() == 1) {
					galleryDatas.get(position).setDeleteFlag(1);
				}
				
			} else {
				galleryDatas.get(position).setFlag(1);
				myHandle.sendEmptyMessage(1);
				if (galleryDatas.get(position).getSaveFlag() == 1) {
					galleryDatas.get(position).setDeleteFlag(0);
				}
				
			}
			adapterGallery.notifyDataSetChanged();
		}
	}
	/**
	 * Recycles and evicts thumbnails still in the memory cache, before clearing caches and
	 * adapters. UploadPhotoTask recycles its bitmaps once they are written.
	 */
	@Override
	protected void onDestroy() {
		if(list.size()>0){
			for(int i=0;i<list.size();i++){
				Bitmap b=list.get(i);
				if(b!=null){
					b.recycle();
				}
			}
		}
		// Recycles only thumbnails still held in memory, and removes each one so the cache keeps
		// no recycled bitmap.
		if(cameraDatas!=null){
			for(int i=0;i<cameraDatas.size();i++){
				Bitmap b=null;
				if(cameraDatas.get(i).getImageThumb()!=null){
					b=imageCache.getBitmapFromMemCache(cameraDatas.get(i).getImageThumb());
				}
				if(b!=null){
					b.recycle();
					imageCache.remove(cameraDatas.get(i).getImageThumb());
				}
			}
		}
		if(galleryDatas!=null){
			for(int i=0;i<galleryDatas.size();i++){
				Bitmap b=null;
				if(galleryDatas.get(i).getImageThumb()!=null){
					b=imageCache.getBitmapFromMemCache(galleryDatas.get(i).getImageThumb());
				}
				if(b!=null){
					b.recycle();
					imageCache.remove(galleryDatas.get(i).getImageThumb());
				}
			}
		}
		// clearCaches runs after the per-item evictions above.
		if(imageCache!=null){
			imageCache.clearCaches();
		}
		if(adapterCamera!=null){
			adapterCamera.clear();
		}
		if(adapterGallery!=null){
			adapterGallery.clear();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back leaves without a result, the same as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Fills both image lists from Util off the UI thread and always returns OK. The lists are used
	 * on the UI thread once onPostExecute runs.
	 */
	private class LoadDataTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			cameraDatas = Util.getCameraImages(TasteSeletPhotoActivity.this);
			galleryDatas = Util.getGalleryImages(TasteSeletPhotoActivity.this);
			return TaskResult.OK;
		}
	}
	/**
	 * Merges the selections from both adapters' getReturn() into inDatas, then stores inDatas in
	 * journeyData for the listener to send back.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			List<ImageInfo> datas = new ArrayList<ImageInfo>();
			datas.addAll(adapterCamera.getReturn()) ;
			datas.addAll(adapterGallery.getReturn()) ;
			// With no saved pictures yet, every returned item is compressed to a new file and
			// appended.
			if(inDatas.size()==0){
				for (int i = 0; i < datas.size(); i++) {
					// The index is appended as text, not added: millis 1234 with i = 2 gives
					// 12342.jpg.
					String imagePath=Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/" + System.currentTimeMillis()+i+".jpg";
					Util.compressImage(imagePath, datas.get(i).getImageOriginal(),100,display);
					datas.get(i).setFilePath(imagePath);
					// fileName keeps the source path, which setCameraAdapter and setGalleryAdapter
					// match on when the screen opens again.
					datas.get(i).setFileName(datas.get(i).getImageOriginal());
					datas.get(i).setSaveFlag(1);
					datas.get(i).setPhotoId(journeyData.getPhotoId());
					datas.get(i).setId(imagePath+"id");
					inDatas.add(datas.get(i));
				}
				
			}else{
				for (int i = 0; i < datas.size(); i++) {
					// Only items not yet saved are written; saved selections are left as they are.
					if(datas.get(i).getSaveFlag()==0){
						String imagePath=Environment.getExternalStorageDirectory().getPath()+"/myfengxin/images/" + System.currentTimeMillis()+i+".jpg";
						Matrix m = new Matrix(); 
				        // Rotates the decoded image by the angle from Util.readPictureDegree. The
				        // decoded bitmap is recycled only when createBitmap returned a new
				        // instance, because createBitmap can return its source.
				        m.setRotate(Util.readPictureDegree(datas.get(i).getImageOriginal())); 
						Bitmap bit=BitmapFactory.decodeFile(datas.get(i).getImageOriginal());							
						 Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0,bit.getWidth(), bit.getHeight(), m, true);
						 if (bitmap != bit) {
							 bit.recycle();
						 }
						 // The rotated image is written at quality 100.
						 Util.writeToFile(imagePath, bitmap, 100);
						datas.get(i).setFilePath(imagePath);
						datas.get(i).setFileName(datas.get(i).getImageOriginal());
						datas.get(i).setSaveFlag(1);
						datas.get(i).setPhotoId(journeyData.getPhotoId());
						datas.get(i).setId(imagePath+"id");
						inDatas.add(datas.get(i));
						// The rotated bitmap is released once it has been written.
						bitmap.recycle();
					}
					// For an item deselected after saving, each inDatas entry with the same
					// fileName has its file deleted and is removed from the list.
					if(datas.get(i).getDeleteFlag()==1){
						for(int j=0;j<inDatas.size();j++){
							if(datas.get(i).getFileName().equals(inDatas.get(j).getFileName())){
								Util.delete(new File(inDatas.get(j).getFilePath()));
								inDatas.remove(j);							
							}
						}						
					}

				}
			}

			journeyData.setPictureList(inDatas);
			return TaskResult.OK;
		}

	}
}
