/*
 * Each row shows the title, nickname and period, two pictures side by side whose layout weights
 * switch with the item's flag, and the author's avatar. Three image workers share one ImageCache.
 * Two LocalImageFetchers decode local files at two thirds and one third of the given width, and an
 * ImageFetcher loads the 50 by 50 avatar over the network. The flag decides which picture gets
 * which weight and which local worker.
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

import com.melvovik.data.TastePublishTableData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.LocalImageFetcher;

import java.util.List;

/**
 * 未发布的本地游记
 */
public class TasteSceneryLocalAdapter extends BaseAdapter {
	/**
	 * Rows like TasteSceneryAdapter's, for journeys kept in the local publish table: the two
	 * show pictures are the first two local paths of flowPicture, the avatar is the author's.
	 */
	private List<TastePublishTableData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Row width in pixels handed in by the owner; it sets the decode sizes of the two local
	 * workers.
	 */
	private int width;
	/**
	 * mImageWorker decodes at two thirds of width, mImageWorker1 at one third, and mImageWorker2
	 * fetches avatars.
	 */
	private ImageResizer mImageWorker2, mImageWorker, mImageWorker1;
	/**
	 * Row height from the taste_item_height dimension, used for both pictures.
	 */
	private int height;
	ImageCache imageCache = null;

	public TasteSceneryLocalAdapter(Context context,
			List<TastePublishTableData> datas, int width) {
		height = (int) context.getResources().getDimension(
				R.dimen.taste_item_height);
		this.datas = datas;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.width = width;
		initImageLoader();
	}

	/**
	 * 初始化图片缓存
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailTasteLocal");
		// A sixteenth of the heap limit; for example, a maxMemory of 64 MiB gives 4 MiB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);

		// Integer division: with width 720, 720 / 3 * 2 is 480 and 720 / 3 is 240.
		mImageWorker = new LocalImageFetcher(mContext, width / 3 * 2, width / 3 * 2);
		mImageWorker.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new LocalImageFetcher(mContext, width / 3, width / 3);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker1.setImageCache(imageCache);

		// The avatar worker fetches over the network at a fixed 50 by 50.
		mImageWorker2 = new ImageFetcher(mContext, 50, 50);
		mImageWorker2.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker2.setImageCache(imageCache);
	}

	/**
	 * 得到图片缓存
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
		final TastePublishTableData data = datas.get(position);
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tastescenery_item, parent, false);
			viewHoder.place_text = (TextView) convertView
					.findViewById(R.id.place_text);
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.pub_time = (TextView) convertView
					.findViewById(R.id.pub_time);
			viewHoder.scenery_pic = (ImageView) convertView
					.findViewById(R.id.scenery_pic);
			viewHoder.taste_pic = (ImageView) convertView
					.findViewById(R.id.taste_pic);
			viewHoder.protrait_pic = (ImageView) convertView.findViewById(R.id.protrait_pic);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.place_text.setText(data.getTitle());
		viewHoder.user_name.setText(data.getNickName());
		viewHoder.pub_time.setText(data.getPeriod());
		// 奇偶项交替使用大小图布局 (flag set by the list's owner)
		ImageResizer firstWorker, secondWorker;
		// With flag 0, the first picture gets weight 1 and the one-third worker, and the second
		// gets weight 2 and the two-thirds worker; any other flag swaps both. New LayoutParams are
		// set on every bind so recycled rows take this item's weights.
		if (data.getFlag() == 0) {
			viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f);
			// The 3-pixel left margin separates the second picture from the first in both layouts.
			params.leftMargin = 3;
			viewHoder.taste_pic.setLayoutParams(params);
			firstWorker = mImageWorker1;
			secondWorker = mImageWorker;
		} else {
			viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f);
			params.leftMargin = 3;
			viewHoder.taste_pic.setLayoutParams(params);
			firstWorker = mImageWorker;
			secondWorker = mImageWorker1;
		}
		viewHoder.scenery_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHoder.taste_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// flowPicture holds the local paths of the show pictures, comma separated
		String[] photos = null;
		if (data.getFlowPicture() != null && !data.getFlowPicture().equals("")) {
			// split drops trailing empty strings, so "a.jpg," yields one path and the second
			// picture falls back to the placeholder.
			photos = data.getFlowPicture().split(",");
		}
		// Each picture is set on every bind, either to an image or to the placeholder, so recycled
		// rows never keep another item's pictures.
		if (photos != null) {
			firstWorker.loadImage(photos[0], viewHoder.scenery_pic);
		} else {
			viewHoder.scenery_pic.setImageResource(R.drawable.leter_bg1);
		}
		if (photos != null && photos.length > 1) {
			secondWorker.loadImage(photos[1], viewHoder.taste_pic);
		} else {
			viewHoder.taste_pic.setImageResource(R.drawable.leter_bg1);
		}
		// The avatar URL is built from the author's number.
		mImageWorker2.loadImage("http://file.travelapp.example/uploads/head/50X50/" + data.getNumber(), viewHoder.protrait_pic);
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and reused through the row's tag.
	 */
	public static class ViewHolder {

		public TextView place_text;
		public TextView user_name;
		public TextView pub_time;
		public ImageView scenery_pic;
		public ImageView taste_pic;
		public ImageView protrait_pic;
	}
}
