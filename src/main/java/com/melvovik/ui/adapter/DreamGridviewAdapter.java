/*
 * Fills a grid of dream images from a list of MenuItem, turning each item's text into a 300X300
 * image path fetched by an ImageFetcher. The constructor stores the list and then calls
 * initImageLoader, which sizes the fetcher from two dimension resources and attaches
 * imageThumbWorkerUrlsAdapter, a loading drawable and a cache named for this grid. getView gives
 * each visible position to the fetcher, and the URL adapter reads the same colour_list index as
 * getItem, so cells and images stay aligned.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class DreamGridviewAdapter extends BaseAdapter {

	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	List<MenuItem> colour_list;
	protected LayoutInflater mInflater;
	private Context mContext;

	public DreamGridviewAdapter(Context context, List<MenuItem> menu_list) {
		this.colour_list = menu_list;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	/**
	 * Being a field initializer, this is set before the constructor calls initImageLoader, which
	 * needs it for setAdapter.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Only the item's getText value is used as the file name; an index outside colour_list
			// throws from get.
			return "http://files.app.example/uploads/somniation/300X300/" + colour_list.get(num).getText();
		}

		@Override
		public int getSize() {
			return colour_list.size();
		}
	};

	private void initImageLoader() {
		// Set up the image cache
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmengDream");
		// The cast binds to maxMemory() before dividing, so a 268435456-byte heap yields 33554432
		// bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);

		// getDimension returns pixels for the current density, and the casts drop any fraction, so
		// 48.5 becomes 48.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources()
				.getDimension(R.dimen.merchant_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.merchant_height));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);
	}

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
		// A row is inflated only when no recycled view is given; its ImageView is kept in the tag
		// for reuse.
		ViewHolder viewHoder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dream_gridview_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.colour_pic = (ImageView) convertView
					.findViewById(R.id.colour_text_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Only the position and target view are passed here, unlike the list adapter, which also
		// passes a width.
		mImageWorker.loadImage(position, viewHoder.colour_pic);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView colour_pic;
	}
}
