/*
 * Supplies list views that each show one image per MenuItem, loaded from CommonUrl.helplove
 * followed by the item's text. The constructor sets the target width and height before building an
 * ImageFetcher with its own cache. getView reuses a holder and asks the fetcher to load by
 * position, and the fetcher's URL adapter turns that position into the image URL.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.api.CommonUrl;
import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class LoveDetailPhotosGalleryAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<MenuItem> colour_list;
	private Context mContext;
	private ImageResizer mImageWorker1;
	ImageCache imageCache = null;
	private int width;
	private int height;

	public LoveDetailPhotosGalleryAdapter(Context context, List<MenuItem> menu_list, int width, int height) {
		colour_list = menu_list;
		this.mContext = context;
		this.width = width;
		this.height = height;
		mInflater = LayoutInflater.from(context);
		// Must run after width and height are assigned, because the fetcher is created with those
		// sizes.
		initImageLoader1();
	}

	private void initImageLoader1() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailloveTeamDetail1");
		// The cast applies before the division: a 64 MiB heap gives 67,108,864 / 8 = 8,388,608
		// bytes for the memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1 = new ImageFetcher(mContext, width, height);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker1.setImageCache(imageCache);
	}
	
	/**
	 * A field initializer runs before the constructor body, so this adapter already exists when
	 * initImageLoader1 attaches it; it reads colour_list only when an item is requested.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return new StringBuilder().append(CommonUrl.helplove).append(colour_list.get(num).getText()).toString();
		}
		@Override
		public int getSize() {
			return colour_list.size();
		}
	};
	
	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {
		return colour_list.size();
	}

	@Override
	public Object getItem(int position) {
		return colour_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_detail_viewpage_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.love_detail_image = (ImageView) convertView
					.findViewById(R.id.love_detail_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// The fetcher maps the position to its URL through imageThumbWorkerUrlsAdapter.
		mImageWorker1.loadImage(position, viewHoder.love_detail_image);
		
		return convertView;
	}
	private static class ViewHolder {
		public ImageView love_detail_image;
	}

}
