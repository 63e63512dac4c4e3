/*
 * Feeds a GridView with friend search results, one cell per SearchFriendResultData showing the
 * nickname and a portrait. The constructor stores the list and the width, then builds an image
 * cache and an ImageFetcher. That fetcher's url adapter reads portrait values from the same datas
 * list, so a position passed to loadImage in getView picks the matching row. Every getView call
 * resizes the portrait to a square sized from the display width before loading it. setVisibility
 * stores a flag and forces the grid to redraw.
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

import com.melvovik.data.SearchFriendResultData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

/**
 * 显示在gridView中的好友列表的Adapter
 * 
 */
public class SearchFriendGridViewAdapter extends BaseAdapter {
	private boolean flags = false;

	/**
	 * Held by reference from the caller rather than copied, so the caller's later changes show up
	 * after notifyDataSetChanged.
	 */
	List<SearchFriendResultData> datas;
	/** LayoutInflater */
	protected LayoutInflater mInflater;

	private Activity mContext;
	int width;

	/** 从网络获取头像图片 */
	private ImageResizer mPortraitWorker;
	ImageCache imageCache = null;


	/** 为每一个头像准备url */
	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter()
	{

		// Hands the portrait value of the row at num to the image worker as it is, with nothing
		// added in front.
		public Object getItem(int num)
		{

			return datas.get(num).getPortrait();
		}

		public int getSize()
		{

			return datas.size();
		}
		
	};

	public SearchFriendGridViewAdapter(Activity context,
			List<SearchFriendResultData> datas, int width) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		
		initImageLoader();

	}
	
	public ImageCache getImageChache()
	{
		return this.imageCache;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setVisibility(boolean flags) {
		this.flags = flags;
		this.notifyDataSetChanged();
	}

	public ViewGroup.LayoutParams getParams(ViewHolder holder) {

		WindowManager manager = mContext.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// The holder's existing layout params are edited in place and returned. On a 1080-pixel
		// display the side is (1080 - 25) / 4 = 263 pixels, because integer division drops the
		// remainder.
		ViewGroup.LayoutParams params = holder.user_portrait.getLayoutParams();
		// 根据屏幕宽度自适应，一共四列
		params.width = (display.getWidth() - 25) / 4;
		params.height = params.width;

		return params;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchFriendResultData data = datas.get(position);
		ViewHolder viewHoder = null;
		// Only a freshly inflated cell looks up its child views; a recycled cell reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tab_friend_gridview_item, parent, false);
			viewHoder = new ViewHolder();

			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);
             viewHoder.select =(ImageView)convertView.findViewById(R.id.select);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.user_name.setText(data.getNickName() + "");
		
		viewHoder.user_portrait.setLayoutParams(getParams(viewHoder));
		// The worker resolves the url through portraitThumbWorkerUrlsAdapter with this same
		// position, and leter_bg1 is configured as its loading image.
		mPortraitWorker.loadImage(position, viewHoder.user_portrait);
		
		return convertView;
	}

	private static class ViewHolder {
		public TextView user_name;
		public ImageView user_portrait;
		public ImageView select;
	}
	
	private void initImageLoader()
	{
		  // One eighth of the VM's maximum heap goes to the memory cache, so a 64 MB limit gives 8
		  // MB; the cast applies to maxMemory() before the division.
		  final int memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
	       ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friend_grid");
	       cacheParams.memCacheSize = memCacheSize;
	       imageCache = new ImageCache(mContext,cacheParams);

	       
	       // Decoded portraits are requested at a quarter of the constructor's width in both
	       // dimensions, one per grid column.
	       mPortraitWorker = new ImageFetcher(mContext,width / 4,width / 4);
	
	       mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
	       mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
	       mPortraitWorker.setImageCache(imageCache);
	       
		
	}

}
