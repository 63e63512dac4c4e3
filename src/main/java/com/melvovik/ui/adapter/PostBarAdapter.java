/*
 * Binds PostBarData rows to list items showing a zone image, name, description and two counts. The
 * constructor builds an ImageFetcher with its own memory cache. The fetcher's URL adapter maps a
 * list position to an image path built from that row's image value. getView reuses row views
 * through a tag-held ViewHolder and asks the fetcher to fill the image for each position.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.PostBarData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class PostBarAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Created in initImageLoader and handed out by getImageChache.
	 */
	ImageCache imageCache = null;

	protected LayoutInflater mInflater;// 解析器
	/**
	 * Held by reference; the URL adapter and getView both index into this same list.
	 */
	List<PostBarData> datas;

	public PostBarAdapter(Context context, List<PostBarData> datas) {
		this.datas = datas;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Runs after mContext is set because it reads dimensions through it.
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

	/**
	 * Only delegates to BaseAdapter; it adds no behaviour of its own.
	 */
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Declared without an initializer, so the fetcher set from the constructor is kept.
	 */
	private ImageResizer mImageWorker;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		PostBarData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.postbar_item, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.postbar_img = (ImageView) convertView
					.findViewById(R.id.postbar_img);
			viewHoder.postbar_item_title = (TextView) convertView
					.findViewById(R.id.postbar_item_title);
			viewHoder.postbar_item_content = (TextView) convertView
					.findViewById(R.id.postbar_item_content);
			viewHoder.postbar_item_count = (TextView) convertView
					.findViewById(R.id.postbar_item_count);
			viewHoder.postbar_people_count = (TextView) convertView
					.findViewById(R.id.postbar_people_count);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Takes the URL for this position from imageThumbWorkerUrlsAdapter, showing leter_bg2
		// until the image loads.
		mImageWorker.loadImage(position, viewHoder.postbar_img);
		viewHoder.postbar_item_title.setText(data.getZoneName());
		// The description is shown after a fixed Chinese label.
		viewHoder.postbar_item_content.setText("介绍：  " + data.getDescription());
		viewHoder.postbar_item_count.setText(data.getTieNum());
		viewHoder.postbar_people_count.setText(data.getNum());
		return convertView;
	}

	private void initImageLoader() {
		String MessageImageCache = "thumbnaildyImg_postbr2";
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(MessageImageCache);
		// The cast binds before the division, so the long max heap becomes an int first; a 64 MB
		// heap gives 67,108,864 / 8 = 8,388,608.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// Images are sized to the postbar_75 dimension on both sides.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources()
				.getDimension(R.dimen.postbar_75), (int) mContext
				.getResources().getDimension(R.dimen.postbar_75));
		// The URL adapter field is already set, since field initializers run before the
		// constructor body.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Fixed prefix plus the row's image value; num must be a valid index into datas.
			return "http://file.app-server.example/uploads/zoneImage/90X90/"
					+ datas.get(num).getImg();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * Holds the row's image and text views, stored in the view tag on first inflate.
	 */
	private static class ViewHolder {
		private ImageView postbar_img;
		public TextView postbar_item_title;
		public TextView postbar_item_content;
		public TextView postbar_item_count;
		public TextView postbar_people_count;
	}
}
