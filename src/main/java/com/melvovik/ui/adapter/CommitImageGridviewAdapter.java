/*
 * Shows a grid of images named by a string list, each loaded asynchronously by an ImageFetcher
 * from the 150X150 review-upload path. The fetcher gets its URLs through
 * imageThumbWorkerUrlsAdapter, which indexes the same list as getCount, so grid size and URL
 * lookup stay in step. initImageLoader runs in the constructor, before any getView call.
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

public class CommitImageGridviewAdapter extends BaseAdapter {

	private List<String> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public CommitImageGridviewAdapter(Context context, List<String> datas) {
		super();
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();

	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	/**
	 * Position n maps to the base path plus datas.get(n), so the list holds file names, not full
	 * URLs.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://file.app.example/uploads/helpLoveReview/150X150/" + datas.get(num);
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_commit_images_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.album_pic = (ImageView) convertView
					.findViewById(R.id.album_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The fetcher asks imageThumbWorkerUrlsAdapter for this position's URL and shows leter_bg3
		// until the image loads.
		mImageWorker.loadImage(position, viewHolder.album_pic);
		return convertView;
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailcommitiamge_a");
		// Set memory cache to 1/3 of app memory class
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageWorker = new ImageFetcher(mContext,(int)mContext.getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		// Built from the params set above, so the memory size must be filled in before this line;
		// the fetcher is then bound to it.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);

	}

	public static class ViewHolder {
		public ImageView album_pic;

	}

}
