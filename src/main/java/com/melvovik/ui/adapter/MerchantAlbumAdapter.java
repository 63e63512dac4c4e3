/*
 * Shows merchant album pictures as square thumbnails sized to a third of the screen width, fetched
 * by position through an ImageFetcher. The constructor stores the list and screen width, then
 * initImageLoader uses that width for the decode size and connects the cache and
 * imageThumbWorkerUrlsAdapter. That adapter joins CommonUrl.merchantshow with each entry's path.
 * getView reuses item views and requests the image for the row's index.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.api.CommonUrl;
import com.melvovik.data.MerchantAlbumData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class MerchantAlbumAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<MerchantAlbumData> datas;
	private int screenWidth;
	private ImageResizer mImageWorker;
	/**
	 * Created by initImageLoader in the constructor and returned by getImageChache.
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
	public MerchantAlbumAdapter(Context context,
			List<MerchantAlbumData> list, int screeWidth) {
		this.datas = list;
		this.mInflater = LayoutInflater.from(context);
		this.screenWidth = screeWidth;
		this.mContext = context;
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MerchantAlbumData data = datas.get(position);
		// Inflation and the ViewHolder lookup happen only when there is no view to recycle.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_album_item,
					parent, false);
			holder = new ViewHolder();
			holder.album_pic = (ImageView) convertView
					.findViewById(R.id.album_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only position and target are passed here, without the extra argument the other adapters
		// in this package give.
		mImageWorker.loadImage(position, holder.album_pic);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView album_pic;
	}

	private void initImageLoader() {
		// The memory cache takes a third of the memory class in bytes: a class of 48 gives
		// 16,777,216 bytes.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmerchantAlbum");
		// The ImageFetcher takes care of loading images into our ImageView
		// children
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		// screenWidth must already be set, because the constructor assigns it before calling
		// initImageLoader. A width of 1080 gives 360 by 360; integer division turns 1000 into 333.
		mImageWorker = new ImageFetcher(mContext, screenWidth / 3,
				screenWidth / 3);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Being a field initializer, this exists before the constructor body runs. getItem reads datas
	 * at call time, so addresses follow the current list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return CommonUrl.merchantshow + datas.get(num).getPath();
		}

		public int getSize() {
			return datas.size();
		}
	};
}
