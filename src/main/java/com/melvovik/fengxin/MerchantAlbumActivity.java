/*
 * Loads a merchant's photo albums in a background task and shows them as tabs above a photo grid.
 * onCreate reads MerchantId from the extras and starts GetAlbumTask. When the result code is
 * "200", the listener stores the albums and calls setSlideMenu. setSlideMenu builds one tab, one
 * adapter and one comma-joined path string per album, all kept at the same index. Tapping a tab
 * swaps in that album's adapter and string. Tapping a photo opens the zoom screen with that string
 * and the position. onDestroy raises the destroyed flag so a late result is ignored, then frees
 * the cached bitmaps.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MerchantAlbumData;
import com.melvovik.data.MerchantAlbumExtraData;
import com.melvovik.data.MerchantAlbumResponse;
import com.melvovik.helper.NetworkControl;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.MerchantAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerchantAlbumActivity extends YoumengBaseActivity {

	private GridView album_gridview;
	LinearLayout mechant_ablum_layout;
	MerchantAlbumAdapter adapter;
	MerchantAlbumAdapter dishAdapter;
	/**
	 * Filled in the same loop as menuList and photoList, so index i in each list refers to album i
	 * of extraData.
	 */
	List<MerchantAlbumAdapter> adapterList;
	private List<String> photoList=new ArrayList<String>();
	/**
	 * Comma-joined paths of the album on screen, passed whole to the zoom screen along with the
	 * tapped position.
	 */
	private String album;
	private Display display;
	private String MerchantId;
	private MerchantAlbumResponse response;
	private RelativeLayout no_data_layout_e;
	private Bundle bundle;
	Context mContext;
	private int screenWidth;
	private List<MerchantAlbumExtraData> extraData;
	/**
	 * Set in onDestroy and checked in onPostExecute so a late result does not touch the views.
	 */
	private boolean destroyed;
	// 弹出菜单列表
	private ArrayList<TextView> menuList = null;
	private AdapterView.OnItemClickListener alistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent(MerchantAlbumActivity.this,
					ImageViewZoomActivity.class);
			// The zoom screen gets every path of the current album plus the tapped index, not just
			// one path.
			it.putExtra("imageurl", album);
			it.putExtra("headurl", CommonUrl.merchant);
			it.putExtra("position", position);
			startActivity(it);
		}
	};
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		display = getWindowManager().getDefaultDisplay();
		mContext=this;
		NetworkControl.photoModel(mContext);
		setContentView(R.layout.merchant_album);
		bundle = getIntent().getExtras();
		MerchantId = bundle.getString("MerchantId");
		album_gridview = (GridView) findViewById(R.id.album_gridview);
		no_data_layout_e = (RelativeLayout) findViewById(R.id.no_data_layout_e);
		mechant_ablum_layout=(LinearLayout) findViewById(R.id.mechant_ablum_layout);
		album_gridview.setOnItemClickListener(alistener);
		// 执行请求相册
		GetAlbumTask task = new GetAlbumTask();
		task.setListener(listener);
		task.execute();
	}

	private void setSlideMenu() {
		// 获得弹出航菜单通器
		menuList = new ArrayList<TextView>();
		adapterList=new ArrayList<MerchantAlbumAdapter>();
		LinearLayout menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		for (int i = 0; i < extraData.size(); i++) {
			TextView tvMenu = new TextView(this);
			// Each tab is a quarter of the screen width and 30 pixels high.
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/4, 30));
			// A null or empty album name falls back to "相册" plus the index, so the third album
			// becomes "相册2"; the tag matches the text because the click handler looks albums up by
			// tag.
			if(extraData.get(i).getName()!=null){
				if(!extraData.get(i).getName().equals("")){
					tvMenu.setText(extraData.get(i).getName());
					tvMenu.setTag(extraData.get(i).getName());
				}
				else{
					tvMenu.setText("相册" + i);
					tvMenu.setTag("相册" + i);
				}
			}
			else{
				tvMenu.setText("相册" + i);
				tvMenu.setTag("相册" + i);
			}
			tvMenu.setTextColor(Color.BLACK);
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			menuList.add(tvMenu);
			menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
			
			
			dishAdapter=new MerchantAlbumAdapter(this,extraData.get(i).getData(),display.getWidth());
			adapterList.add(dishAdapter);
			// Kept at index i so it lines up with the adapter added just above.
			photoList.add(setphoto(i));
		}
		// With no albums, no tab is selected and the grid gets no adapter.
		if (!menuList.isEmpty()) {
			//轮播图使用
			album=photoList.get(0);
			// 默认
			menuList.get(0).setBackgroundResource(R.drawable.menu_select);
			album_gridview.setAdapter(adapterList.get(0));
		}
	}
	// 把相册内所有图片路径拼成以逗号分隔的字符串
	private String setphoto(int i){
		String photo="";
		for (int j = 0; j < extraData.get(i).getData().size(); j++) {
			photo+=","+extraData.get(i).getData().get(j).getPath();
		}
		photo.trim();
		return photo.length() > 0 ? photo.substring(1) : photo;
	}
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String menuTag = v.getTag().toString();
			// Highlights the tapped tab and resets every other tab whose text differs from the
			// tapped tag.
			if (v.isClickable()) {
				((TextView) v).setBackgroundResource(R.drawable.menu_select);
				for (int i = 0; i < menuList.size(); i++) {
					if (!menuTag.equals(menuList.get(i).getText()))
						menuList.get(i).setBackgroundResource(
								R.drawable.ablum_def_bg);
				}
				slideMenuOnChange(menuTag);
			}
		}
	};
	@SuppressWarnings("deprecation")
	private void slideMenuOnChange(String menuTag) {
		adapter=null;
		for (int i = 0; i < adapterList.size(); i++) {
			if(extraData.get(i).getName()!=null){
				if(!extraData.get(i).getName().equals("")){
					if(menuTag.equals(extraData.get(i).getName())){
						adapter= adapterList.get(i);
						album=photoList.get(i);
					}
					album_gridview.setAdapter(adapter);
				}
			else{
				if (menuTag.equals("相册" + i)) {
					adapter = adapterList.get(i);
					album=photoList.get(i);
				}
				album_gridview.setAdapter(adapter);
			}
		}else{
			if (menuTag.equals("相册" + i)) {
				adapter = adapterList.get(i);
				album=photoList.get(i);
			}
			album_gridview.setAdapter(adapter);
		}
		}
	}
	/**
	 * Stores the reply in the shared response field and always reports OK, so onPostExecute can
	 * only tell the outcome from the response being null or from its code.
	 */
	private class GetAlbumTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(MerchantAlbumActivity.this,
					"http://www.photo-host.example/?");
			response = api.getMerchantAibum(MerchantId);
			return TaskResult.OK;

		}

	}

	private TaskListener listener = new TaskListener() {
		// Shown in onPreExecute and dismissed in onPostExecute.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetAlbumTask) {
				dialog = ProgressDialog.show(MerchantAlbumActivity.this,
						"正在加载地址数据...", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Once destroyed is set the whole body is skipped, including the dialog dismiss.
			if (task instanceof GetAlbumTask && result == TaskResult.OK && !destroyed) {
				dialog.dismiss();
				if(response!=null){
				// The code is compared as the string "200"; any other code shows the no-data view
				// and hides the album layout.
				if (response.getCode().equals("200")) {
					no_data_layout_e.setVisibility(View.GONE);
					extraData=response.getExtraData();
					mechant_ablum_layout.setVisibility(View.VISIBLE);
					setSlideMenu();
				} else {
					no_data_layout_e.setVisibility(View.VISIBLE);
					mechant_ablum_layout.setVisibility(View.GONE);
				}
				}
				else{
					// With a null response only the no-data view is shown and a network toast
					// appears; the album layout's visibility is left as is.
					no_data_layout_e.setVisibility(View.VISIBLE);
					Toast.makeText(MerchantAlbumActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	@Override
	protected void onDestroy() {
		// The flag is raised before cleanup so a result arriving afterwards is ignored.
		destroyed = true;
		clear();
		super.onDestroy();
	}
	private void clear(){
		// adapterList stays null until setSlideMenu has run, so nothing is freed if no album ever
		// loaded.
		if(adapterList!=null){
			for (int j = 0; j < adapterList.size(); j++) {
				ImageCache imageChache = adapterList.get(j).getImageChache();
				Bitmap bitmap;
				// Index j reads extraData as well, which works because adapterList was built from
				// extraData in order.
				if(extraData!=null&&extraData.get(j)!=null&&extraData.get(j).getData()!=null){
					for (int i = 0; i < extraData.get(j).getData().size(); i++) {
						// The key is the merchantshow prefix plus the photo path, and only bitmaps
						// held under it are recycled and removed.
						bitmap = imageChache.getBitmapFromMemCache(CommonUrl.merchantshow
								+ extraData.get(j).getData().get(i).getPath());
						if (bitmap != null) {
							bitmap.recycle();
							imageChache.remove(CommonUrl.merchantshow
									+ extraData.get(j).getData().get(i).getPath());
						}
					}
					// Called only for albums whose data list is present.
					imageChache.clearCaches();
				}
			}
		}
		System.gc();
	}
}
