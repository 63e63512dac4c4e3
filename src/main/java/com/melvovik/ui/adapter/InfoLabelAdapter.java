/*
 * Lists MenuItem texts as labels sized from the display width. Each bind inflates or reuses a
 * cell, resizes its label through getParams and sets the item's text; no images are loaded here.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;

import java.util.List;

public class InfoLabelAdapter extends BaseAdapter {
	List<MenuItem> datas;
	protected LayoutInflater mInflater;
	private Activity mContext;

	/**
	 * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
	 */
	public InfoLabelAdapter(Activity context, List<MenuItem> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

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
	 * Width is a sixth of the display width and height half of that, e.g. a 1080-pixel display
	 * gives 180 by 90. The label's own LayoutParams is changed in place.
	 */
	public ViewGroup.LayoutParams getParams(ViewHolder viewHoder) {
		WindowManager wm = mContext.getWindowManager();
		Display d = wm.getDefaultDisplay();
		ViewGroup.LayoutParams lp = viewHoder.label_text.getLayoutParams();
		lp.width = d.getWidth() / 6;
		lp.height = lp.width / 2;
		return lp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.info_label_text_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.label_text = (TextView) convertView
					.findViewById(R.id.label_text);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Sizing runs on every bind, so recycled cells are resized too.
		viewHoder.label_text.setLayoutParams(getParams(viewHoder));
		// Appending "" turns a null text into the word null.
		viewHoder.label_text.setText(datas.get(position).getText() + "");

		return convertView;
	}

	private static class ViewHolder {
		public TextView label_text;

	}
}
