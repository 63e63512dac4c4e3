/*
 * Binds TasteSceneryTravelDetailPicData items to tastes_detail_list_item rows. Each row gets a
 * place heading when the place changes, and a picture fetched over the network by ImageFetcher
 * into a cache built here. The heading rule compares each row with the one above, so pictures of
 * one place must sit next to each other for a single heading per place.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelDetailPicData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;

import java.util.List;

/**
 * 游记详情图片列表
 */
public class TastesDetailListAdapter extends BaseAdapter {
	/**
	 * One picture per row, as wide as the screen. The first picture of each place carries a
	 * heading with the place's number (indexflag) and name.
	 */
	private List<TasteSceneryTravelDetailPicData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Width in pixels from the owner; pictures are requested as width-by-width squares.
	 */
	private int width;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	public TastesDetailListAdapter(Context context,
			List<TasteSceneryTravelDetailPicData> datas, int width) {
		this.datas = datas;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.width = width;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailtaste_detail_list");
		// A sixteenth of the heap limit; for example, a maxMemory of 64 MiB gives 4 MiB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);

		// Square target size: with width 1080, each picture is decoded for 1080 by 1080.
		mImageWorker = new ImageFetcher(mContext, width, width);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Exposes the adapter's own cache to the owner.
	 */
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
		TasteSceneryTravelDetailPicData data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tastes_detail_list_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.place_layout = (LinearLayout) convertView
					.findViewById(R.id.place_layout);
			viewHoder.place_index = (TextView) convertView
					.findViewById(R.id.place_index);
			viewHoder.place_name = (TextView) convertView
					.findViewById(R.id.place_name);
			viewHoder.place_pic = (ImageView) convertView
					.findViewById(R.id.place_pic);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// 同一地点连续的图片只在第一张上显示地点
		if (position == 0
				|| !data.getPlace().equals(datas.get(position - 1).getPlace())) {
			viewHoder.place_layout.setVisibility(View.VISIBLE);
			// indexflag is shown as stored, not derived from position.
			viewHoder.place_index.setText(String.valueOf(data.getIndexflag()));
			viewHoder.place_name.setText(data.getPlace());
		} else {
			viewHoder.place_layout.setVisibility(View.GONE);
		}
		// The picture URL is built from the row's images value, and the worker shows leter_bg1
		// until the picture arrives.
		mImageWorker.loadImage(
				"http://file.sample.example/uploads/tasteScenery/350X350/"
						+ data.getImages(), viewHoder.place_pic);
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout place_layout;
		private TextView place_index;
		private TextView place_name;
		private ImageView place_pic;
	}
}
