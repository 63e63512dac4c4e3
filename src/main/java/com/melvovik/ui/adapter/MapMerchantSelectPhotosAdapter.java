/*
 * Backs a thumbnail list for SearchMerchantListData entries, one image per row, loaded through an
 * ImageFetcher with its own ImageCache. The constructor stores the list and calls initImageLoader.
 * That method builds the cache parameters, creates the fetcher and attaches
 * imageThumbWorkerUrlsAdapter. That adapter maps a position to a fixed address prefix plus the
 * entry's thumb. getView only reuses or inflates the item view and asks the fetcher to load by
 * position.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.SearchMerchantListData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class MapMerchantSelectPhotosAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<SearchMerchantListData> datas;
	private ImageResizer mImageWorker;
	/**
	 * Created during construction by initImageLoader and exposed through getImageChache; the same
	 * instance is handed to the fetcher.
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
	public MapMerchantSelectPhotosAdapter(Context context,
			List<SearchMerchantListData> list, int screenWidth) {
		this.datas = list;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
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

		// Only a new view is inflated and given a ViewHolder; a recycled one returns its holder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.map_select_photos_item,
					parent, false);
			holder = new ViewHolder();
			holder.album_pic = (ImageView) convertView
					.findViewById(R.id.album_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the index goes to the fetcher, which relies on imageThumbWorkerUrlsAdapter to turn
		// it into the image address for this entry.
		mImageWorker.loadImage(position, holder.album_pic,8);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView album_pic;
	}
	public ImageCache getImageChache(){
		return imageCache;
	}
	private void initImageLoader() {
		// Memory cache size is one third of the memory class in bytes, for example 64 gives
		// 1024*1024*64/3 = 22,369,621 bytes after integer division.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailmap_2");
		// The ImageFetcher takes care of loading images into our ImageView children
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, 90, 90);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Initialized before the constructor body runs, so it is ready when initImageLoader passes it
	 * to the fetcher. getItem and getSize read datas at call time.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return "http://file.imagestore.example/uploads/merchant/300X300/"+datas.get(num).getThumb();
		}
		public int getSize() {
			return datas.size();
		}
	};
}
