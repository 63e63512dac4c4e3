/*
 * Lists merchant entries by restaurant name with a photo per row. The constructor builds an
 * ImageFetcher whose adapter prefixes each row's photo name with CommonUrl.merchant. getView
 * passes only the position, and the cache is kept in a field for getImageChache.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.api.CommonUrl;
import com.melvovik.data.LocalDetialData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoaclDetialAdapter extends BaseAdapter {

	private List<LocalDetialData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	
	private static class ViewHolder
	{
		public TextView text;
		public ImageView img;
	}
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			// Builds the photo address by concatenation, so the stored value must be a path
			// relative to CommonUrl.merchant.
			return CommonUrl.merchant+datas.get(num).getCaiPhoto();
		}
		
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	/**
	 * initImageLoader runs here, so mImageWorker and imageCache are set before any getView call.
	 */
	public LoaclDetialAdapter(Context context, List<LocalDetialData> datas) 
	{
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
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

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{
		final LocalDetialData data = datas.get(position);
		ViewHolder viewHoder; 
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.local_list_item,parent, false);
			viewHoder = new ViewHolder(); 
			viewHoder.text = (TextView)convertView.findViewById(R.id.list_text);
			viewHoder.img = (ImageView)convertView.findViewById(R.id.list_img);
			convertView.setTag(viewHoder); 
		} 
		else 
		{ 
			viewHoder = (ViewHolder) convertView.getTag(); 
		}
		viewHoder.text.setText(data.getRestName());
		// The worker resolves this position back to a URL through imageThumbWorkerUrlsAdapter,
		// which reads the same datas list.
		mImageWorker.loadImage(position, viewHoder.img);
		
		return convertView;
	}

	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaillocal_list_p");
		// Same sizing rule as the other thumbnail lists: a memory class of 48 gives 16777216
		// bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width),(int)mContext
				.getResources().getDimension(
						R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		// Stored in a field, unlike the inline caches in the other adapters, so getImageChache can
		// return the instance the worker uses.
		imageCache = new ImageCache(mContext,cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	public ImageCache getImageChache(){
		return imageCache;
	}
}
