/*
 * Fills a grid of fixed menu entries, each cell showing an item's text and a picture. The picture
 * comes from a drawable resource id stored on the item, so no network loading is involved. Cells
 * are recycled through a small view holder.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.YunMengItem;

import java.util.List;

public final class OneiromancyAdapter extends BaseAdapter {
	/**
	 * 前台数据源
	 */
	List<YunMengItem> menu_list;
	protected LayoutInflater mInflater;

	public OneiromancyAdapter(Context context, List<YunMengItem> datas) {
		this.menu_list = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		YunMengItem menu_item = menu_list.get(position);
		// Only a new cell is inflated and has its views looked up. A recycled cell reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oneiromancr_gridview_items,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.type_operate = (TextView) convertView
					.findViewById(R.id.type_operate);
			viewHoder.type_pic = (ImageView) convertView
					.findViewById(R.id.type_pic);
			convertView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Passing the text through StringBuilder.append turns a null text into the string "null"
		// rather than passing null to setText.
		viewHoder.type_operate.setText(new StringBuilder().append(
				menu_item.getText()).toString());
		// getPhoto must return a drawable resource id, because setImageResource takes an id.
		viewHoder.type_pic.setImageResource(menu_item.getPhoto());
		return convertView;
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public YunMengItem getItem(int position) {
		return menu_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	private static class ViewHolder {
		public ImageView type_pic;
		public TextView type_operate;
	}
}
