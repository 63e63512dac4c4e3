/*
 * Shows the details of one zone the user owns, chosen by the "zoneId" extra, and lets the user
 * open an edit screen for it. Each onResume starts a background task that stores the API reply in
 * the shared response field. The listener then fills the text views, loads the zone image through
 * the image worker and binds the member list to the grid. The edit button reads the loaded data
 * field, so it does nothing until a fetch has succeeded. On destroy, the cached zone and member
 * bitmaps are recycled and removed from their caches.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PostBarData;
import com.melvovik.data.PostBarMineDetialMemberData;
import com.melvovik.data.PostBarMineDetialResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarMineDetialMemberListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarMineDetialActivity extends YoumengBaseActivity {

	private GridView gridview;
	private Context mContext;
	private PostBarMineDetialMemberListAdapter adapter; 
	private String zoneId;
	private Display display;
	/**
	 * Written by the background task and read by the listener once the task finishes; stays null
	 * if the API call returned nothing.
	 */
	private PostBarMineDetialResponse response;
	/**
	 * Zone details from the last successful reply; the edit button and clear() both check it for
	 * null before use.
	 */
	private PostBarData data;
	private Button postbar_edit_btn;
	
	private ImageResizer mImageWorker;
	ImageCache imageCache=null;
	private ImageView postbar_img;
	public TextView postbar_item_title;
	public TextView postbar_item_count;
	public TextView postbar_people_count;
	public TextView postbar_people_count2;
	public TextView postbar_item_content;
	/**
	 * Kept as one list instance across reloads, so the adapter built from it and clear() see the
	 * same members.
	 */
	private List<PostBarMineDetialMemberData> memberDatas=new ArrayList<PostBarMineDetialMemberData>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_mine_detial);
		mContext=this;
		display=getWindowManager().getDefaultDisplay();
		// The starting intent must carry extras with a "zoneId"; getExtras() returns null when
		// there are none.
		zoneId = getIntent().getExtras().getString("zoneId");
		
		postbar_edit_btn = (Button) findViewById(R.id.postbar_edit_btn);
		postbar_edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// zone details not loaded yet
				if (data == null) {
					return;
				}
				// Passes the current name, description and image name so the edit screen can
				// prefill them; the image goes under the key "protrait".
				Intent intent=new Intent(PostBarMineDetialActivity.this,PostBarMineEditActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("zoneId", zoneId);
				bundle.putString("name", data.getZoneName());
				bundle.putString("introduce", data.getDescription());
				bundle.putString("protrait", data.getImg());
				intent.putExtras(bundle);
				PostBarMineDetialActivity.this.startActivity(intent);
			}
		});
		
		postbar_img=(ImageView) findViewById(R.id.postbar_img);
		postbar_item_title=(TextView) findViewById(R.id.postbar_item_title);
		postbar_item_content=(TextView) findViewById(R.id.postbar_item_content);
		postbar_item_count=(TextView) findViewById(R.id.postbar_item_count);
		postbar_people_count=(TextView) findViewById(R.id.postbar_people_count);
		postbar_people_count2=(TextView) findViewById(R.id.postbar_people_count2);
		gridview=(GridView) findViewById(R.id.postbar_gridview);
		
		initImageLoader();
		
	}

	@Override
	protected void onResume() {
		// reload zone details each time the screen is shown
		GetMineZoneDetialTask taskMine=new GetMineZoneDetialTask();
		taskMine.setListener(listener);
		taskMine.execute();
		super.onResume();
	}
	
	private void initImageLoader() {
	    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaildyImg+P_b_detial");
	    // maxMemory is in bytes and the cast applies before the division, so a 64 MB heap
	    // (67108864) gives an 8388608-byte memory cache.
	    cacheParams.memCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
	    imageCache = new ImageCache(mContext, cacheParams);
	    // Images are decoded at the postbar_75 dimension, converted to pixels, for both width and
	    // height.
	    mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.postbar_75),
	    		(int)mContext.getResources().getDimension(R.dimen.postbar_75));
	    mImageWorker.setLoadingImage(R.drawable.leter_bg2);
	    mImageWorker.setImageCache(imageCache);
	}

	private TaskListener listener = new TaskListener() {

		// Held by the listener so onPostExecute can dismiss the dialog that onPreExecute showed.
		ProgressDialog dialog;

		

		@Override
		public String getName() {

			return null;

		}

		

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}



		

		@Override
		public void onPreExecute(GenericTask task) {
			dialog = ProgressDialog.show(PostBarMineDetialActivity.this, "\u52a0\u8f7d\u6570\u636e", "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7b49\u5019...");
			// Lets the back key close the dialog.
			dialog.setCancelable(true);		
		}



		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only results from the detail task are handled, and the dialog is dismissed only on
			// an OK result.
			if (task instanceof GetMineZoneDetialTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						// A reply with any other code leaves the screen as it is without a
						// message; only a null reply shows the network toast.
						if (response.getCode().equals("200")) {
							data=response.getExtraData().getData();
							postbar_item_title.setText(data.getZoneName());
							postbar_item_content.setText(data.getDescription());
							postbar_item_count.setText(data.getTieNum());
							postbar_people_count.setText(data.getNum());
							postbar_people_count2.setText(data.getNum());
							// The URL is the fixed zone-image prefix plus the image name; clear()
							// rebuilds the same string to find the cached bitmap, so the two must
							// stay in step.
							mImageWorker.loadImage("http://img.example/uploads/zoneImage/90X90/"+data.getImg(), postbar_img);
							// bind member avatars
							memberDatas.clear();
							memberDatas.addAll(response.getExtraData().getMember());
							// A new adapter is built on each reload, so clear() later uses the
							// image cache of the most recent one.
							adapter=new PostBarMineDetialMemberListAdapter(PostBarMineDetialActivity.this, memberDatas,display.getWidth());
							gridview.setAdapter(adapter);
							
						}
					} else {
						Toast.makeText(PostBarMineDetialActivity.this, "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		}

		

		@Override
		public void onCancelled(GenericTask task) {

		}

	}; 
	
	private class GetMineZoneDetialTask extends GenericTask {

		  

        @Override

        protected TaskResult _doInBackground(TaskParams... params) {

                MelvovikApi api = new MelvovikApi(PostBarMineDetialActivity.this,

                                null);
				// The reply goes into the activity field instead of the task result; OK is
				// returned even when the reply is null, so the listener checks response itself.
				response=api.getMineZoneDetial(zoneId);
                return TaskResult.OK;

        }

       

	}

	/**
	 * Returns to the previous screen.
	 * 
	 * @param v
	 */
	public void btnClickReturnBeforeActivity(View v) {
		
		finish();
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown.
		clear();
		super.onDestroy();
		
	}
	
	/**
	 * Recycles the cached bitmaps of this screen.
	 */
	private void clear() {
		
		if (data!=null) {
			Bitmap bitmap = imageCache.getBitmapFromMemCache("http://img.example/uploads/zoneImage/90X90/"+data.getImg());
			if (bitmap != null) {
				bitmap.recycle();
				imageCache.remove("http://img.example/uploads/zoneImage/90X90/"+data.getImg());
				
				
			}
			// The zone cache is cleared and dropped only when details were loaded.
			imageCache.clearCaches();
			imageCache=null;
		}
		
		
		// Members are added only just before the adapter is created, so a non-empty list means the
		// adapter is set.
		if (memberDatas!=null&&memberDatas.size()>0) {
			  	// Member avatars live in the adapter's own cache, not in the activity's.
			  	ImageCache imageCache =adapter.getImageChache();
				for (int i = 0; i <memberDatas.size(); i++) {
					// Each key is the head-image prefix plus that member's portrait name.
					Bitmap bitmap =imageCache.getBitmapFromMemCache("http://img.example/uploads/head/100X100/"+memberDatas.get(i).getPortrait());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://img.example/uploads/head/100X100/"+memberDatas.get(i).getPortrait());
						
					}
				}
				imageCache.clearCaches();
				
		}
		
		
		// Asks for a collection after dropping the bitmaps; the VM may ignore the request.
		System.gc();
	}
	

}
