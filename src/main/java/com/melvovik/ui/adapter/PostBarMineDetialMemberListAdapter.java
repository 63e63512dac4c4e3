/*
 * Shows only member portraits, one image per row, with nothing else bound. The caller passes a
 * width, and the fetcher decodes each portrait as a square a quarter of that width on a side. The
 * constructor stores the list and the width before it calls initImageLoader, which sizes the
 * fetcher and its memory cache. getView reuses row views through a ViewHolder in the tag and asks
 * the fetcher for the portrait at that position; the URL adapter reads the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.PostBarMineDetialMemberData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class PostBarMineDetialMemberListAdapter extends BaseAdapter {
	private ImageResizer mImageWorker;

	private static class ViewHolder {
		public ImageView por_img;
	}

	List<PostBarMineDetialMemberData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * initImageLoader reads this to size thumbnails, so it must be set before that call; 720 gives
	 * 180 by 180.
	 */
	private int width;
	ImageCache imageCache = null;

	public PostBarMineDetialMemberListAdapter(Context context,
			List<PostBarMineDetialMemberData> datas, int width) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	/**
	 * Builds each portrait URL from a fixed 100X100 thumbnail path and getPortrait(); getSize
	 * follows the list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_friend_num, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.por_img = (ImageView) convertView
					.findViewById(R.id.por_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Shows leter_bg2 until the portrait for this position is ready.
		mImageWorker.loadImage(position, viewHoder.por_img);
		return convertView;

	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_m_d_list");
		// The product is taken before the division, all in int: a memory class of 48 gives
		// 48*1024*1024/3 = 16,777,216.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		// Integer division, so a width below 4 yields a zero thumbnail size.
		mImageWorker = new ImageFetcher(mContext, width / 4, width / 4);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
