/*
 * Shows a list of photos whose file names come from a string list, each row loading a 500X500
 * image through an ImageFetcher sized to the width given at construction. The constructor stores
 * the list and width, then initImageLoader wires the fetcher to imageThumbWorkerUrlsAdapter, a
 * loading drawable and a memory cache. getView hands each visible position to the fetcher, and
 * because both adapters read the same colour_list, a row index and its URL index always match.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class DreamDetailListAdapter extends BaseAdapter {

	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	List<String> colour_list;
	protected LayoutInflater mInflater;
	private int width;
	private Context mContext;

	public DreamDetailListAdapter(Context context, List<String> menu_list,
			int width) {
		this.colour_list = menu_list;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		initImageLoader();
	}

	/**
	 * As an instance field initializer this runs before the constructor body, so it already exists
	 * when initImageLoader passes it to setAdapter.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// The list entry is the file name appended to the folder path; an index outside
			// colour_list throws from get.
			return "http://files.app.example/uploads/somniation/500X500/" + colour_list.get(num);
		}

		@Override
		public int getSize() {
			return colour_list.size();
		}
	};

	private void initImageLoader() {
		// Set up the image cache
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmengDetail");
		// The cast applies to maxMemory() before the division, so a 268435456-byte heap gives a
		// 33554432-byte cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);

		// The single width is used for both target dimensions, giving square thumbnails.
		mImageWorker = new ImageFetcher(mContext, width, width);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {
		return colour_list.size();
	}

	@Override
	public Object getItem(int position) {
		return colour_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its ImageView kept in the tag, so recycled rows skip
		// findViewById.
		ViewHolder viewHoder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dream_detail_photos_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.colour_pic = (ImageView) convertView
					.findViewById(R.id.colour_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// The position passed here is the same index that imageThumbWorkerUrlsAdapter turns into a
		// URL.
		mImageWorker.loadImage(position, viewHoder.colour_pic, width, 0);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView colour_pic;
	}
}
