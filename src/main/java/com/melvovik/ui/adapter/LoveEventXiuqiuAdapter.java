/*
 * Shows LoveActivityXiuqiuData entries as rows of nickname plus portrait, using the same row
 * layout and loading scheme as the pursue list. The list passed in is kept by reference. It feeds
 * getCount, getView and the URL lookup that the ImageFetcher calls while loading each portrait.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LoveActivityXiuqiuData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoveEventXiuqiuAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	List<LoveActivityXiuqiuData> datas;
	private Context mContext;
	private  ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public LoveEventXiuqiuAdapter(Context ctx,
			List<LoveActivityXiuqiuData> list) {
		this.datas = list;
		mInflater = LayoutInflater.from(ctx);
		this.mContext = ctx;
		initImageLoader();

	}

	private void initImageLoader() {

		ImageCache.ImageCacheParams bigCacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveEventBoyItem");
		// 内存缓存占应用可用内存的1/8
		bigCacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(mContext) / 8;
		mImageWorker = new ImageFetcher(mContext, 150);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, bigCacheParams);
		mImageWorker.setImageCache(new ImageCache(mContext, bigCacheParams));

	}
	public ImageCache getImageChache() {
		return imageCache;
	}
	/**
	 * Set during field initialization, before the constructor body calls initImageLoader. The
	 * fetcher therefore never receives a null adapter. The URL for an index is a fixed head-image
	 * path followed by that entry's portrait value.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHoder = null;
		LoveActivityXiuqiuData data = datas.get(position);
		// Inflation and view lookup happen only for fresh rows; reused rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_event_boy_xiuqiu_item,
					parent, false);
			viewHoder = new ViewHolder1();
			viewHoder.love_event_boy_name = (TextView) convertView
					.findViewById(R.id.love_event_boy_name);
			viewHoder.love_event_boy_protrait = (ImageView) convertView
					.findViewById(R.id.love_event_boy_protrait);
			
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}

		// The position, not a URL, goes to the fetcher, which asks imageThumbWorkerUrlsAdapter for
		// the matching URL. Both views are reset on every call so recycled rows drop stale
		// content.
		mImageWorker.loadImage(position, viewHoder.love_event_boy_protrait);
		// A null nickname shows as the text "null" because of the string concatenation.
		viewHoder.love_event_boy_name.setText("" + data.getNickName());
		return convertView;
	}

	public static class ViewHolder1 {
		public ImageView love_event_boy_protrait;
		public TextView love_event_boy_name;
	}
}
