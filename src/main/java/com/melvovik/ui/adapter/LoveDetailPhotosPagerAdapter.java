/*
 * Pages through a list of photos, creating one zoomable PagerPhotoView per page and loading its
 * URL, CommonUrl.helplove followed by the item's text, through a cached ImageFetcher. Each page
 * view is both added to the container and returned as the page's key, so isViewFromObject and
 * destroyItem work on the view directly.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvovik.api.CommonUrl;
import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.imagezoom.PagerPhotoView;

import java.util.List;

public class LoveDetailPhotosPagerAdapter extends PagerAdapter {
	private Context mContext;
	List<MenuItem> menu_list;
	protected LayoutInflater mInflater;
	private ImageResizer mImageWorker1;
	ImageCache imageCache = null;
	private int width;
	private int height;
	public LoveDetailPhotosPagerAdapter(Context context, List<MenuItem> list, int width, int height) {
		this.menu_list = list;
		this.mContext = context;
		this.width = width;
		this.height = height;
		mInflater = LayoutInflater.from(context);
		initImageLoader1();
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity comparison is enough.
		return view == object;
	}

	PagerPhotoView photoView;

	private void initImageLoader1() {
		// Uses the same cache name as the gallery adapter, with an eighth of the heap for the
		// memory cache.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailloveTeamDetail1");
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1 = new ImageFetcher(mContext, width, height);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setImageCache(imageCache);
	}
	public ImageCache getImageChache() {
		return imageCache;
	}

	

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PagerPhotoView photoView = new PagerPhotoView(container.getContext());
		// Loads by full URL string instead of by position, so this fetcher needs no URL adapter.
		mImageWorker1.loadImage(new StringBuilder().append(CommonUrl.helplove).append(menu_list.get(position).getText()).toString(), photoView);
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object passed in is the view that instantiateItem returned, so it can be removed
		// directly.
		container.removeView((View) object);
	}

}
