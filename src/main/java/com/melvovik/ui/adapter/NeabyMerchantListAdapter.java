/*
 * Shows nearby merchants as list rows, filling the text fields from each record and asking an
 * image fetcher for one thumbnail per row. The constructor builds the fetcher and its cache once.
 * The fetcher turns a row position back into an image URL through imageThumbWorkerUrlsAdapter,
 * which reads the same datas list, so positions passed to loadImage must match that list.
 * getImageChache hands the cache to callers.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.SearchMerchantListData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class NeabyMerchantListAdapter extends BaseAdapter {
	ImageCache imageCache;
	List<SearchMerchantListData> datas;
	protected LayoutInflater mInflater;
	private ImageResizer mImageWorker;
	private Context mContext;
	String mText;

	public NeabyMerchantListAdapter(Context context,
			List<SearchMerchantListData> datas, String text) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mText=text;
		// This must run after mContext and mText are assigned, because the image loader reads both
		// to name and size its cache.
		initImageLoader();
	}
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchMerchantListData data = datas.get(position);
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row gets its
		// holder back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nearby_merchant_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.merchant_name = (TextView) convertView
					.findViewById(R.id.merchant_name);
			viewHolder.style_dish = (TextView) convertView
					.findViewById(R.id.style_dish);
			viewHolder.per_text = (TextView) convertView
					.findViewById(R.id.per_text);
			viewHolder.fens_num = (TextView) convertView
					.findViewById(R.id.fens_num);
			viewHolder.merchant_address = (TextView) convertView
					.findViewById(R.id.merchant_address);
			viewHolder.merchant_distance = (TextView) convertView
					.findViewById(R.id.merchant_distance);
			viewHolder.merchant_img = (ImageView) convertView
					.findViewById(R.id.merchant_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.merchant_name.setText(data.getMerchantName());
		viewHolder.style_dish.setText(data.getMerchantTypeName());
		viewHolder.per_text.setText(data.getPerCapita());
		// A null fan count is shown as "0" instead of being passed to setText.
		if (data.getFans() == null) {
			viewHolder.fens_num.setText("0");
		} else {
			viewHolder.fens_num.setText(data.getFans());
		}
		viewHolder.merchant_address.setText(data.getAddress());
		// A distance of 1.2 is shown as "1.2km".
		viewHolder.merchant_distance.setText(new StringBuilder()
				.append(data.getDistance()).append("km").toString());
		// The fetcher passes this position back to imageThumbWorkerUrlsAdapter to build the URL
		// for the row.
		mImageWorker.loadImage(position, viewHolder.merchant_img,3);
		return convertView;
	}

	/**
	 * 视图集合类
	 * 
	 */
	public static class ViewHolder {
		private TextView merchant_name;
		private TextView style_dish;
		private TextView per_text;
		private TextView fens_num;
		private TextView merchant_address;
		private TextView merchant_distance;
		private ImageView merchant_img;
	}

	/**
	 * Builds the thumbnail URL by adding the record's thumb name to a fixed 300X300 path. getSize
	 * matches getCount. Field initializers run before the constructor body, so this exists when
	 * initImageLoader hands it to setAdapter.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://cdn.example/uploads/merchant/300X300/"
					+ datas.get(num).getThumb();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * The cache name is "thumbnail" plus mText, so adapters given different text keep separate
	 * caches. The memory cache is 1024*1024*memoryClass/3, so a memory class of 48 gives
	 * 16,777,216. The fetcher's width and height both come from merchant_winth, so thumbnails are
	 * requested square.
	 */
	private void initImageLoader() {
		// 初始化磁盘缓存参数
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail"+mText);
		// 设置内存缓存为 内存的 1/3
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;

		// 初始化 ImageFetcher
		mImageWorker = new ImageFetcher(
				mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.merchant_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.merchant_winth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		// The cache is built here and attached to the fetcher as the last step.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
