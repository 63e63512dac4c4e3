/*
 * Uses the same cell layout as the photo picker. LocalImageFetcher decodes images at 150 by 150
 * from each item's filePath, which it gets through imageThumbWorkerUrlsAdapter by position.
 * Results go into a cache this adapter builds and exposes through getImageChache. The check mark
 * follows cover_flag, and getReturn hands back a copy of the list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.ImageInfo;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.LocalImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a journey's saved photos, decoded from their copies on the sd card (filePath). A
 * photo set as cover (cover_flag 1) shows a check mark.
 */
public class TasteSelectResultPhotosAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<ImageInfo> datas;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public TasteSelectResultPhotosAdapter(Context context, List<ImageInfo> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailTasteResultPhotos");
		// An eighth of the heap limit; for example, a maxMemory of 64 MiB gives 8 MiB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);

		mImageWorker = new LocalImageFetcher(mContext, 150, 150);
		// Set before any load, because loadImage(position, ...) resolves the path through this
		// adapter.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(imageCache);
	}

	public ImageCache getImageChache() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.map_select_photos_item,
					parent, false);
			holder = new ViewHolder();
			holder.album_pic = (ImageView) convertView
					.findViewById(R.id.album_pic);
			holder.album_check = (ImageView) convertView
					.findViewById(R.id.album_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mImageWorker.loadImage(position, holder.album_pic);
		// Set on both branches because cells are recycled; only cover_flag 1 shows the mark.
		if (datas.get(position).getCover_flag() == 1) {
			holder.album_check.setVisibility(View.VISIBLE);
		} else {
			holder.album_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The photos as the grid now holds them, in a list of their own for the journey.
	 */
	public List<ImageInfo> getReturn() {
		// A shallow copy: the list is new but holds the same ImageInfo objects, so changes made to
		// those objects show in the grid too.
		return new ArrayList<ImageInfo>(datas);
	}

	public static class ViewHolder {
		public ImageView album_pic;
		public ImageView album_check;
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		// filePath is the local copy's path, which LocalImageFetcher decodes.
		public Object getItem(int num) {
			return datas.get(num).getFilePath();
		}

		public int getSize() {
			return datas.size();
		}
	};
}
