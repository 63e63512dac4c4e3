/*
 * Binds a list of NewUserData into grid cells that show a nickname, a square portrait and an
 * optional selection marker. getView reuses cells through a ViewHolder kept in the view tag and
 * sizes each portrait from the display width. It then hands the row position to the image worker
 * built in initImageLoader. One boolean set through setVisibility decides for every cell whether
 * the marker is drawn, and each item's isFlag picks the selected or plain drawable.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.NewUserData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class TabFriendGridViewAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	/**
	 * When true, every cell shows the selection marker; when false, the marker is hidden with GONE
	 * so it takes no space.
	 */
	private boolean flags=false;
	List<NewUserData>datas;
	private Activity mContext;
	private ImageResizer mPortraitWorker;
	/**
	 * initImageLoader divides this width by four to size decoded portraits, so 720 gives 180 by
	 * 180.
	 */
	int width;
	ImageCache imageCache=null;
	
	public ImageCache getImageChache(){
		return imageCache;
		
	}
	public TabFriendGridViewAdapter(Activity mContext ,List<NewUserData>datas,int width){
		this.datas = datas;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.width = width;
		initImageLoader();
		
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * Changes the marker mode for all cells, and notifyDataSetChanged makes the visible cells
	 * rebind with the new state.
	 */
	public void setVisibility(boolean flag){
		this.flags=flag;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHoder = null;
		NewUserData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tab_friend_gridview_item, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHoder.user_portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
			viewHoder.select = (ImageView) convertView.findViewById(R.id.select);
			
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		if(flags){
			if(datas.get(position).isFlag()){
				viewHoder.select.setImageResource(R.drawable.yuan_selsect);
			}else{
				viewHoder.select.setImageResource(R.drawable.yuan);
			}
			
			viewHoder.select.setVisibility(View.VISIBLE);
		}else{
			viewHoder.select.setVisibility(View.GONE);
		}

		viewHoder.user_name.setText(data.getNickName()+"");
		viewHoder.user_portrait.setLayoutParams(getParams(viewHoder));
		// The position passed here is the same index that portraitThumbWorkerUrlsAdapter turns
		// into a portrait address.
		mPortraitWorker.loadImage(position, viewHoder.user_portrait);
		return convertView;
	}
	public ViewGroup.LayoutParams getParams(ViewHolder viewHoder){
		
		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();
		ViewGroup.LayoutParams layoutParams = viewHoder.user_portrait.getLayoutParams();
		// Four portraits per row after reserving 25 pixels: a 1080-pixel display gives (1080 - 25)
		// / 4 = 263 with integer division. Height copies width so the portrait is square, and the
		// existing params object is changed in place and returned.
		layoutParams.width = (display.getWidth()-25) / 4;
		layoutParams.height=layoutParams.width;
		return layoutParams;
	} 
	private static class ViewHolder {
		public TextView user_name;
		public ImageView user_portrait;
		public ImageView select;
	}
	private void initImageLoader() {
		// 给ImageLoad配置缓存路径与缓存大小
				ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friend_grid");
				// The cast to int happens before the division, so a 256 MB heap limit gives 32 MB
				// of memory cache.
				cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
				imageCache = new ImageCache(mContext, cacheParams);
				mPortraitWorker = new ImageFetcher(mContext, width / 4, width / 4);
				mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
				mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
				mPortraitWorker.setImageCache(imageCache);
		
	}

	/**
	 * Maps a list index to the 200X200 portrait address for that user and reports the list size as
	 * its count.
	 */
	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/200X200/"+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

}
