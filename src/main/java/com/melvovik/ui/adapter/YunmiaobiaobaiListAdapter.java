/*
 * Binds CloudLetterData entries to yunmiao_zf_item rows with a title, content text and a
 * thumbnail. The caller passes the item width, which sizes a square ImageFetcher request. The
 * fetcher uses its own ImageCache and a URL adapter that builds a 395X490 thumbnail path from
 * getThumb() for a row position, and getView asks for each image by position.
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

public class YunmiaobiaobaiListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<CloudLetterData> datas;
	private Context mContext;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	private int itemWidth;

	/**
	 * itemWidth is stored before initImageLoader runs because the fetcher reads it for both
	 * dimensions; a width of 0 reaches ImageFetcher unchanged.
	 */
	public YunmiaobiaobaiListAdapter(Context context, List<CloudLetterData> key, int width) {
		datas = key;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		itemWidth=width;
		initImageLoader();
	}

	public ImageCache getImageChache() {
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
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	/**
	 * Created by the field initializer ahead of the constructor body; datas is read on each call,
	 * so addresses follow the current list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return "http://file.example/uploads/yunmiao/395X490/" + datas.get(num)
					.getThumb();
		}

		public int getSize() {
			return datas.size();
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		CloudLetterData data = datas.get(position);
		// Only new rows inflate and look up views; recycled rows take the holder from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yunmiao_zf_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.to_what = (TextView) convertView
					.findViewById(R.id.to_what);
			viewHolder.to_what1 = (TextView) convertView
					.findViewById(R.id.to_what1);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.im_zf);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.to_what.setText(data.getTitle());
		viewHolder.to_what1.setText(data.getContent());
		mImageWorker.loadImage(position, viewHolder.image,5);
		return convertView;
	}

	public static class ViewHolder {
		private ImageView image;
		private TextView to_what;
		private TextView to_what1;
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailyun_zf_list");

		// One eighth of the memory class times 1024*1024, smaller than the review adapters' third:
		// a class of 64 gives 64*1048576/8 = 8,388,608.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
		mImageWorker = new ImageFetcher(mContext,itemWidth,
				itemWidth);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	
}
