/*
 * Shows letters as rows of content text, a paper image, the sender's name and a portrait. Two
 * ImageFetchers run side by side: one loads the paper thumbnail by row position through an adapter
 * that builds a URL from the row's thumb, the other loads portraits straight from the value it is
 * given. Both are built in the constructor after the width is stored.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.CloudLetterData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LettersOutAdapter extends BaseAdapter {

	List<CloudLetterData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	private int mWidth;
	
	/**
	 * Joins a fixed URL prefix with the row's thumb, so the stored thumb must be the part after
	 * that prefix.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/yunmiao/500X500/"+datas.get(num).getThumb();
			
		}
		
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	
	/**
	 * Width is stored before the loaders are built, because initImageLoader sizes the paper
	 * thumbnails from it.
	 */
	public LettersOutAdapter(Context context, List<CloudLetterData> datas, int width) 
	{
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mWidth = width;
		initImageLoader();
		initImageLoader1();
	}

	private void initImageLoader()
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// Square paper thumbnails at half the given width; a width of 720 gives 360 by 360.
		mImageWorker = new ImageFetcher(mContext,mWidth/2, mWidth/2);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
	}
	/**
	 * Second loader for portraits; it gets no adapter, so it only works with loadImage calls that
	 * pass the source directly.
	 */
	private void initImageLoader1()
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// Uses friend_photo_width for both sides, giving square portraits.
		mImageWorker1 = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width),(int)mContext.getResources().getDimension(R.dimen.friend_photo_width));
		mImageWorker1.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker1.setImageCache(new ImageCache(mContext, cacheParams));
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
		final CloudLetterData data = datas.get(position);
		ViewHolder viewHoder; 
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.letter_item,parent, false);
			viewHoder = new ViewHolder(); 
			viewHoder.letter_content = (TextView) convertView.findViewById(R.id.letter_content);
			viewHoder.letter_paper_img = (ImageView) convertView.findViewById(R.id.letter_paper_img);
			viewHoder.letter_user_img = (ImageView) convertView.findViewById(R.id.letter_user_img);
			viewHoder.letter_user_name = (TextView) convertView.findViewById(R.id.letter_user_name);
			
			convertView.setTag(viewHoder); 
		} 
		else 
		{ 
			viewHoder = (ViewHolder) convertView.getTag(); 
		}

		viewHoder.letter_content.setText(data.getContent()+"");
		
		// Position-based load: the worker maps the position to a URL through
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.letter_paper_img);
		viewHoder.letter_user_name.setText(data.getNickName());
		
		// Value-based load: the portrait value itself is the source, with user_def_bg shown until
		// it arrives.
		mImageWorker1.loadImage(data.getPortrait(), viewHoder.letter_user_img);
		
		return convertView;
	}
	
	//优化list,防止重复绘制view  
	private static class ViewHolder 
	{
		public TextView letter_content;
		public ImageView letter_paper_img;
		private ImageView letter_user_img;
		private TextView letter_user_name;
	}
}
