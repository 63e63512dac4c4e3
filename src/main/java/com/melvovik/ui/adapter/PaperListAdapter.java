/*
 * Shows paper items as list rows. Each row has a main image and a small portrait, loaded by two
 * fetchers that share one cache. Each fetcher turns a row position into a URL through its own URL
 * adapter, and both adapters read the shared datas list. The sort value chosen at construction
 * decides whether the user block is shown for every row.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.PaperData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class PaperListAdapter extends BaseAdapter {
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	private ImageResizer mPortraitWorker;
	List<PaperData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	int width;
	/**
	 * Fixed for the adapter's lifetime; only the value 3 shows the user block.
	 */
	private int sort;

	public PaperListAdapter(Context context, List<PaperData> datas, int width,
			int sort) {
		this.datas = datas;
		this.sort = sort;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		initImageLoader();
	}

	/**
	 * The memory cache is one eighth of the heap limit. A maxMemory of 67,108,864 gives 8,388,608.
	 * The cast is applied before the division.
	 */
	private void initImageLoader() {
		// 初始化磁盘缓存参数
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoPaper");
		// 设置内存缓存为 内存的 1/8
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

		// The cache is created first so that both fetchers can be given the same instance.
		imageCache = new ImageCache(mContext, cacheParams);
		// 初始化 ImageFetcher
		mImageWorker = new ImageFetcher(mContext, width / 2, width / 2);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);

		// The portrait fetcher uses the same width / 2 size, placeholder and cache as the main
		// fetcher. Only its URL adapter differs.
		mPortraitWorker = new ImageFetcher(mContext, width / 2, width / 2);
		mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
		mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
		mPortraitWorker.setImageCache(imageCache);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		PaperData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.paper_list_item, parent,
					false);
			viewHoder = new ViewHolder();

			viewHoder.letter_photo = (ImageView) convertView
					.findViewById(R.id.letter_photo);
			viewHoder.user_layout = (RelativeLayout) convertView
					.findViewById(R.id.user_layout);
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.user_name.setText(new StringBuilder().append(
				data.getNickName()).toString());

		// Both loads use the same position, so each fetcher asks its own URL adapter for that
		// row's portrait or main image.
		mPortraitWorker.loadImage(position, viewHoder.user_image, 3);
		mImageWorker.loadImage(position, viewHoder.letter_photo);
		// Visibility is set on every bind, so each row, recycled or new, follows sort.
		if (sort == 3) {
			viewHoder.user_layout.setVisibility(View.VISIBLE);
		} else {
			viewHoder.user_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		public RelativeLayout user_layout;
		public ImageView letter_photo;
		public TextView user_name;
		public ImageView user_image;
		public TextView dowm_num;

	}

	/**
	 * Turns a position into the main image URL by adding the record's thumb name to a fixed
	 * 395X490 path.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://cdn.example/uploads/yunmiao/395X490/"
					+ datas.get(num).getThumb();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * Turns a position into the portrait URL by adding the record's portrait name to a fixed 50X50
	 * head path.
	 */
	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://cdn.example/uploads/head/50X50/"
					+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

}
