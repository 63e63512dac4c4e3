/*
 * Shows each fan of a merchant as a portrait thumbnail, fetched by position through an
 * ImageFetcher. Construction stores the list and calls initImageLoader. That method sizes the
 * memory cache and sets the decode size from dimension resources. It uses the default avatar as
 * the placeholder and registers imageThumbWorkerUrlsAdapter, which builds a head-image address
 * from a fixed prefix and each fan's portrait. getView reuses rows and asks the fetcher for each
 * one.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.MerchantFansData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * Merchant 用户列表头像适配器.
 * 
 */
public class MerchantFansAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<MerchantFansData> list;
	private ImageResizer mImageWorker;
	/**
	 * Set during construction by initImageLoader, shared with the fetcher and returned by
	 * getImageChache.
	 */
	ImageCache imageCache = null;

	/**
	 * 构造方法. 构造Adapter对象.
	 * 
	 * @param list
	 *            需要适配的数据.
	 * @param context
	 *            应用环境/上下文.
	 */
	public MerchantFansAdapter(Context context, List<MerchantFansData> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	// 此方法是获取用户列表的数量
	@Override
	public int getCount() {
		// Reads the list given to the constructor; a null list makes this throw
		// NullPointerException.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MerchantFansData data = list.get(position);
		// A new row is inflated and its ImageView cached in a ViewHolder; a recycled row takes the
		// holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_fans_item,
					parent, false);
			holder = new ViewHolder();
			holder.mer_fans_portrait = (ImageView) convertView
					.findViewById(R.id.mer_fans_portrait);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The fetcher gets the index; imageThumbWorkerUrlsAdapter resolves it against list to get
		// the portrait address.
		mImageWorker.loadImage(position, holder.mer_fans_portrait, 8);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView mer_fans_portrait;
	}

	private void initImageLoader() {
		// Memory cache size is a third of the memory class in bytes; with 48 that is 16,777,216.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailm_Fans");
		// The ImageFetcher takes care of loading images into our ImageView
		// children
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		// getDimension returns pixels as a float and the cast drops the fraction, so 60.75 becomes
		// 60. Width and height come from separate resources.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources()
				.getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		// Until the fetch finishes, the row shows avatar_default.
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Initialized before the constructor body, so it is ready when registered; getSize and getItem
	 * read list on every call.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return "http://file.imagestore.example/uploads/head/100X100/"
					+ list.get(num).getPortrait();
		}

		public int getSize() {
			return list.size();
		}
	};
}
