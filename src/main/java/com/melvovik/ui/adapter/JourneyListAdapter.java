/*
 * Lists journeys, each row showing place, date, a picture count and a thumbnail of the first
 * picture. A LocalImageFetcher is built with an adapter that turns a row index into that row's
 * first file path, and getView calls it only when the row has at least one picture. The cache is
 * kept in a field so callers can reach it through getImageChache.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.LocalImageFetcher;

import java.util.List;

public class JourneyListAdapter extends BaseAdapter {

	List<JourneyData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	
	private static class ViewHolder
	{
		private TextView 	journey_title;
		private TextView	journey_time;
		private TextView	journey_photo_count;
		private ImageView	journey_image;
	}
	/**
	 * Reads element 0 of the picture list, so it is valid only for rows with a non-null, non-empty
	 * list, which getView checks before calling loadImage.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return datas.get(num).getPictureList()
					.get(0).getFilePath();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	public JourneyListAdapter(Context context, List<JourneyData> datas) 
	{
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailTasteCenter");
		
		// The long is cast to int before the division; a maxMemory of 268435456 gives 33554432
		// bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext,cacheParams);
		
		// Thumbnails are sized from the commit_user_winth and commit_user_height dimensions.
		mImageWorker = new LocalImageFetcher(mContext,(int) mContext
				.getResources().getDimension(R.dimen.commit_user_winth),(int)mContext
				.getResources().getDimension(R.dimen.commit_user_height));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.love_add_photo);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * Returns the same cache handed to the worker in initImageLoader.
	 */
	public ImageCache getImageChache(){
		return imageCache;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHoder; 
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.taste_journey_item,parent, false);
			viewHoder = new ViewHolder(); 
			viewHoder.journey_title = (TextView) convertView.findViewById(R.id.journey_title);
			viewHoder.journey_time = (TextView) convertView.findViewById(R.id.journey_time);
			viewHoder.journey_photo_count = (TextView) convertView.findViewById(R.id.journey_photo_count);
			viewHoder.journey_image = (ImageView) convertView.findViewById(R.id.journey_image);
			convertView.setTag(viewHoder); 
		} 
		else 
		{ 
			viewHoder = (ViewHolder) convertView.getTag(); 
		}
		viewHoder.journey_title.setText(datas.get(position).getPlace());
		viewHoder.journey_time.setText(datas.get(position).getDate());
		// A null picture list and an empty one both show the placeholder image, but only the null
		// case hard-codes a count of 0.
		if(datas.get(position).getPictureList() == null)
		{
			viewHoder.journey_photo_count.setText("图片(0)");
			viewHoder.journey_image.setImageResource(R.drawable.love_add_photo);
		}
		else
		{
			// The count is the list size in parentheses, so three pictures show "图片(3)".
			viewHoder.journey_photo_count.setText("图片(" + datas.get(position).getPictureList().size() + ")");
			if(datas.get(position).getPictureList().size() > 0)
				mImageWorker.loadImage(position, viewHoder.journey_image,10);
			else
				viewHoder.journey_image.setImageResource(R.drawable.love_add_photo);
		}
		return convertView;
	}

}
