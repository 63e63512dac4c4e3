/*
 * Lists LoveHelpGetPursueData entries as rows with a nickname and a portrait. The constructor
 * builds an ImageFetcher sized to the friend photo dimensions and backed by the ImageCache that
 * getImageChache returns. The fetcher looks up each portrait URL through
 * imageThumbWorkerUrlsAdapter over the same datas list.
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

public class LoveHelpPursueAdapter extends BaseAdapter {
	private Context mContext;
	private ImageCache imageCache;
	private ImageResizer mImageWorker;
	protected LayoutInflater mInflater;
	List<LoveHelpGetPursueData> datas;

	public LoveHelpPursueAdapter(Context ctx, List<LoveHelpGetPursueData> datas) {
		this.mContext = ctx;
		this.datas = datas;
		mInflater = LayoutInflater.from(ctx);
		// Runs after mContext is assigned, because it reads resources and the memory class from
		// that context.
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
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		LoveHelpGetPursueData data = datas.get(position);

		// Only fresh rows are inflated and looked up; recycled rows bring their ViewHolder back
		// through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pursue_item, parent, false);

			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);

			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);

			convertView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.user_name.setText(data.getNickName());
		// A position is passed instead of a URL, and the fetcher maps it through
		// imageThumbWorkerUrlsAdapter.
		this.mImageWorker.loadImage(position, viewHoder.user_portrait,5);
		return convertView;
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams bigCacheParams = new ImageCache.ImageCacheParams(
				"thumbnaillh_getPusrsue_sd");
		// 内存缓存占应用可用内存的1/8
		bigCacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(mContext) / 8;
		// getDimension returns pixels as a float and the cast truncates, so a value of 80.75
		// becomes 80.
		this.mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth));
		this.mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		this.mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, bigCacheParams);
		// The cache given to the fetcher is the same instance stored in imageCache, so
		// getImageChache exposes the fetcher's own cache.
		this.mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Initialized before the constructor body runs, so it is ready when initImageLoader attaches
	 * it. getItem puts a fixed head-image path in front of the entry's portrait value.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/"
					+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	private static class ViewHolder {
		public TextView user_name;
		public ImageView user_portrait;
	}

}
