/*
 * Lists coupons. Each row shows the merchant name, start and end dates formatted by
 * Util.strToYear_day, and a coupon image fetched asynchronously from the 600X600 coupon path.
 * initImageLoader runs in the constructor, so the fetcher and its cache exist before the first
 * getView. The fetcher finds image URLs through imageThumbWorkerUrlsAdapter by row position.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.MyCouponData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	List<MyCouponData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;

	public CouponListAdapter(Context context, List<MyCouponData> datas) {
		super();
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	/**
	 * The cache takes a third of the memory class in megabytes, times 1024 * 1024: a class of 48
	 * gives 1024 * 1024 * 48 / 3 = 16777216. The fetcher uses the friend_photo width and height
	 * dimensions and shows user_def_bg while loading.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailcoupon_list");
		// Set memory cache to 1/3 of app memory class
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);

	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			// The name from getImage is appended to the base path, and num must be a valid index
			// into datas.
			return "http://file.app.example/uploads/coupon/600X600/"+datas.get(num).getImage();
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
		ViewHolder viewHolder;
		MyCouponData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.coupon_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.coupon_end = (TextView) convertView.findViewById(R.id.coupon_end);
			viewHolder.coupon_begin = (TextView) convertView.findViewById(R.id.coupon_begin);
			viewHolder.coupon_merchant = (TextView) convertView.findViewById(R.id.coupon_merchant);
			viewHolder.coupon_img = (ImageView) convertView.findViewById(R.id.coupon_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Start and end strings go through the same formatter, so both must be in the form
		// strToYear_day accepts.
		viewHolder.coupon_end.setText(Util.strToYear_day(data.getEndTime()));
		viewHolder.coupon_begin.setText(Util.strToYear_day(data.getStartTime()));
		viewHolder.coupon_merchant.setText(data.getMerchantName());
		// The URL comes from imageThumbWorkerUrlsAdapter for this position, and the placeholder
		// stays until the image arrives.
		mImageWorker.loadImage(position, viewHolder.coupon_img);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView coupon_img;
		public TextView coupon_end;
		public TextView coupon_begin;
		public TextView coupon_merchant;

	}

}
