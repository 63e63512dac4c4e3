/*
 * Binds ImageInfo items to map_select_photos_item cells. The picture is loaded by position:
 * LocalThumImageFetcher asks imageThumbWorkerUrlsAdapter for the item's imageThumb. The check mark
 * follows the item's flag. The ImageCache comes from the caller rather than being built here.
 * getReturn collects the items an upload must handle, and clear empties the list.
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
import com.melvovik.image_library.LocalThumImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the phone's pictures for picking journey photos. Thumbnails are loaded by media id
 * (imageThumb) into the cache the screen hands in; a picked item (flag 1) shows a check mark.
 */
public class TasteSelectPhotosAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<ImageInfo> datas;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public TasteSelectPhotosAdapter(Context context, List<ImageInfo> datas,
			ImageCache imageCache) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.imageCache = imageCache;
		initImageLoader();
	}

	private void initImageLoader() {
		// Thumbnails are requested at size 150.
		mImageWorker = new LocalThumImageFetcher(mContext, 150);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(imageCache);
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
		// position must index datas, because the worker's adapter maps it to that item's
		// imageThumb.
		mImageWorker.loadImage(position, holder.album_pic);
		// The check mark is set on both branches because cells are recycled; flag 1 means picked.
		if (datas.get(position).getFlag() == 1) {
			holder.album_check.setVisibility(View.VISIBLE);
		} else {
			holder.album_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The items the upload has to act on: the picked ones, and the saved ones that were
	 * unpicked (deleteFlag 1), whose copies are to be removed.
	 */
	public List<ImageInfo> getReturn() {
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		for (int i = 0; i < datas.size(); i++) {
			// An item with both flags is added only once. The result keeps the order of datas and
			// is a new list, so changing it leaves the grid alone.
			if (datas.get(i).getFlag() == 1 || datas.get(i).getDeleteFlag() == 1) {
				list.add(datas.get(i));
			}
		}
		return list;
	}

	/**
	 * Empties the list passed to the constructor itself, so the caller's list is emptied too.
	 * notifyDataSetChanged is needed afterwards for the grid to follow.
	 */
	public void clear() {
		datas.clear();
	}

	public static class ViewHolder {
		public ImageView album_pic;
		public ImageView album_check;
	}

	/**
	 * Maps a cell position to the item's imageThumb and reports the list size; both read datas at
	 * load time.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return datas.get(num).getImageThumb();
		}

		public int getSize() {
			return datas.size();
		}
	};
}
