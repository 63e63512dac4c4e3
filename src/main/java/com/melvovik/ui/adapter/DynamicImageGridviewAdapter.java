/*
 * Shows up to nine images in a grid, building each image URL from a file name and a folder picked
 * by a category code given at construction. The constructor stores the names and category before
 * initImageLoader, which creates an ImageFetcher sized from one dimension resource, attaches
 * imageThumbWorkerUrlsAdapter and a loading drawable, then builds and sets the cache. getCount
 * caps the grid, getView passes each position to the fetcher, and the URL adapter maps that
 * position back into datas.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class DynamicImageGridviewAdapter extends BaseAdapter {
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	private List<String> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The empty default is replaced in the constructor before any URL is built.
	 */
	private String category ="";

	public DynamicImageGridviewAdapter(Context context, List<String> datas,String category) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.category = category;
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	// At most nine images are shown
	@Override
	public int getCount() {
		// With 12 names the grid has 9 cells; with 4 names it has 4.
		return datas.size()>9? 9 :datas.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_commit_images_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.album_pic = (ImageView) convertView.findViewById(R.id.album_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This bound matches the cap in getCount, so no load starts past the ninth cell.
		if(position < 9)
			mImageWorker.loadImage(position, viewHolder.album_pic);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView album_pic;
	}
	
	// Image URL depends on the category of the item
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// category must be non-null because equals is called on it; any code other than the
			// five tested makes getItem return null.
			if (category.equals("6")) {
				return "http://files.app.example/uploads/helpLoveReview/300X300/" + datas.get(num);
				
			}else if(category.equals("1")){
				return "http://files.app.example/uploads/yunmiao/395X490/" + datas.get(num);
			}else if(category.equals("2")){
				return "http://files.app.example/uploads/helpLove/300X300/" + datas.get(num);
			}else if(category.equals("5")){
				return "http://files.app.example/uploads/merchant/300X300/" + datas.get(num);
			}else if(category.equals("8")){
				return "http://files.app.example/uploads/zoneArticle/300X300/" + datas.get(num);
			}
			return null;
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	private void initImageLoader() {
		// Set up the image cache
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnaildynamicImagegGridview");
		// The int arithmetic runs left to right: a memory class of 64 gives 67108864, divided by
		// 16 is 4194304.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 16;

		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources()
				.getDimension(R.dimen.dimen_60));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		// The cache is built after the fetcher but set before the constructor returns, so
		// getImageChache sees it once construction ends.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
