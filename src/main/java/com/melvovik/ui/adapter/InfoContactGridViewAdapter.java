/*
 * Shows each business contact as a grid cell with a nickname, a square portrait loaded from a URL
 * built from the contact's portrait field, and, in selection mode, either a mark label or a
 * selection circle. The constructor stores the list and width and then builds the image loader.
 * The loader reads each URL through portraitThumbWorkerUrlsAdapter by row position. setVisibility
 * switches selection mode and redraws every cell, and getView reads isMark and isFlag from the
 * item on every bind.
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

import com.melvovik.data.GetMyBusinessData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class InfoContactGridViewAdapter extends BaseAdapter {
	private ImageResizer mPortraitWorker;
	List<GetMyBusinessData> datas;
	protected LayoutInflater mInflater;
	private Activity mContext;
	/**
	 * Selection mode; while false, every cell hides both the mark label and the selection circle.
	 */
	private boolean flags = false;
	int width;

	public InfoContactGridViewAdapter(Activity context,
			List<GetMyBusinessData> datas, int width) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.width = width;
		initImageLoader();
	}

	/**
	 * Field initializers run before the constructor body, so this null is set first and the cache
	 * built in initImageLoader is kept.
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
	 * notifyDataSetChanged rebinds the visible cells so the new mode shows at once.
	 */
	public void setVisibility(boolean flag) {
		flags = flag;
		this.notifyDataSetChanged();
	}

	/**
	 * Makes the portrait a square a quarter of the display width less 25 pixels; for a 1080-pixel
	 * display, (1080 - 25) / 4 = 263 after integer division. The view's own LayoutParams object is
	 * changed in place and returned.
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
		GetMyBusinessData data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.info_contact_gridview_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);
			viewHoder.select = (ImageView) convertView
					.findViewById(R.id.select);
			viewHoder.mark = (TextView) convertView.findViewById(R.id.mark);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Three cases: with the mode off both views hide; with the mode on and a marked item only
		// the mark shows; otherwise the circle shows, using the selected drawable when isFlag is
		// true.
		if (flags) {
			if (datas.get(position).isMark()) {
				viewHoder.mark.setVisibility(View.VISIBLE);
				viewHoder.select.setVisibility(View.GONE);
			} else {
				viewHoder.mark.setVisibility(View.GONE);
				viewHoder.select.setVisibility(View.VISIBLE);
				if (datas.get(position).isFlag()) {
					viewHoder.select.setImageResource(R.drawable.yuan_selsect);
				} else {
					viewHoder.select.setImageResource(R.drawable.yuan);
				}
			}

		} else {
			viewHoder.mark.setVisibility(View.GONE);
			viewHoder.select.setVisibility(View.GONE);
		}
		// Appending "" makes a null nickname show as the text null.
		viewHoder.user_name.setText(data.getNickName() + "");
		viewHoder.user_portrait.setLayoutParams(getParams(viewHoder));

		// Only the position is passed; the fetcher turns it into a URL through
		// portraitThumbWorkerUrlsAdapter.
		mPortraitWorker.loadImage(position, viewHoder.user_portrait);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView user_portrait;
		public TextView user_name;
		public ImageView select;
		public TextView mark;

	}

	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			// Prefixes the portrait value with a fixed base path, reading the current list so
			// later changes are seen on the next load.
			return "http://file.example/uploads/head/200X200/" + datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailinfo_con_grid");
		// The cast applies to maxMemory() before the division, giving one eighth of the maximum
		// heap value, e.g. 268435456 / 8 = 33554432.
		cacheParams.memCacheSize = (int) Runtime.getRuntime()
				.maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// Images are decoded at a quarter of the constructor width on each side, e.g. width 1080
		// gives 270 by 270.
		mPortraitWorker = new ImageFetcher(mContext, width / 4, width / 4);
		mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
		mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
		mPortraitWorker.setImageCache(imageCache);

	}

}
