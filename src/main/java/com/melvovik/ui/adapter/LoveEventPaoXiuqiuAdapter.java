/*
 * Shows a list of LoveHelpGetPursueData entries as rows with a nickname and a portrait loaded in
 * the background. The constructor keeps the list and builds an ImageFetcher that finds portrait
 * URLs through imageThumbWorkerUrlsAdapter. Row count, row data and image URLs therefore all read
 * the same shared datas list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LoveHelpGetPursueData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoveEventPaoXiuqiuAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	List<LoveHelpGetPursueData> datas;
	private Context mContext;
	private  ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public LoveEventPaoXiuqiuAdapter(Context ctx,
			List<LoveHelpGetPursueData> datas) {
		this.datas = datas;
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
	 * Instance field initializers run before the constructor body, so this is already set when
	 * initImageLoader hands it to the worker. getItem builds a row's URL by appending its portrait
	 * value to a fixed head-image path.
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
		LoveHelpGetPursueData data = datas.get(position);
		// A new row is inflated and looked up once; a recycled convertView already carries its
		// ViewHolder1 in its tag.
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

		// The fetcher gets a row position rather than a URL and resolves it through
		// imageThumbWorkerUrlsAdapter. Image and name are set on every call because a reused row
		// still shows the previous item.
		mImageWorker.loadImage(position, viewHoder.love_event_boy_protrait);
		// Concatenating with an empty string turns a null nickname into the text "null".
		viewHoder.love_event_boy_name.setText("" + data.getNickName());
		return convertView;
	}

	public static class ViewHolder1 {
		public ImageView love_event_boy_protrait;
		public TextView love_event_boy_name;
	}
}
