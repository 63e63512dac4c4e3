/*
 * Shows a grid of square images, one per MenuItem, each loaded from CommonUrl.visualizephoto
 * followed by the item's text. It reuses the friend-grid cell layout but hides the name label, so
 * only the picture is seen. The constructor stores the list and width and builds the image loader.
 * getView sizes each image and hands its position to the loader, which maps the position to a URL
 * through portraitThumbWorkerUrlsAdapter.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.api.CommonUrl;
import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class InfoImageGridViewAdapter extends BaseAdapter {
	private ImageResizer mPortraitWorker;
	List<MenuItem> datas;
	protected LayoutInflater mInflater;
	private Activity mContext;
	int width;

	public InfoImageGridViewAdapter(Activity context, List<MenuItem> datas,
			int width) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		initImageLoader();
	}

	/**
	 * Runs before the constructor body, so the assignment made in initImageLoader stays.
	 */
	ImageCache imageCache = null;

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

	/**
	 * Makes a square of (display width - 25) / 4, e.g. a 720-pixel display gives 173 after integer
	 * division; the view's existing LayoutParams is changed in place.
	 */
	public ViewGroup.LayoutParams getParams(ViewHolder viewHoder) {
		WindowManager wm = mContext.getWindowManager();
		Display d = wm.getDefaultDisplay();
		ViewGroup.LayoutParams lp = viewHoder.user_portrait.getLayoutParams();
		lp.width = (d.getWidth() - 25) / 4;
		lp.height = lp.width;
		return lp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_friend_gridview_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, recycled cells included, since this grid shows only images.
		viewHoder.user_name.setVisibility(View.GONE);
		viewHoder.user_portrait.setLayoutParams(getParams(viewHoder));

		mPortraitWorker.loadImage(position, viewHoder.user_portrait);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView user_portrait;
		public TextView user_name;

	}

	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			// The item's text serves as the image path appended to the base URL.
			return CommonUrl.visualizephoto + datas.get(num).getText();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailtab_friend_grid");
		// The cast applies before the division, so this is one eighth of the maximum heap value.
		cacheParams.memCacheSize = (int) Runtime.getRuntime()
				.maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// Decoded images are requested at a quarter of the constructor width in both directions.
		mPortraitWorker = new ImageFetcher(mContext, width / 4, width / 4);
		mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
		mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
		mPortraitWorker.setImageCache(imageCache);

	}

}
