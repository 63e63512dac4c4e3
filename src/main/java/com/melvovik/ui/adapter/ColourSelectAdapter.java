/*
 * Lists MenuItems as text rows. Each row has a check mark that shows when the item is selected and
 * an add icon that shows when its flag is set.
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
import com.melvovik.helper.MenuItem;

import java.util.List;

public class ColourSelectAdapter extends BaseAdapter {

	/**
	 * Held as given, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	List<MenuItem> colour_list;
	protected LayoutInflater mInflater;

	public ColourSelectAdapter(Context context, List<MenuItem> list) {
		colour_list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return colour_list.size();
	}

	@Override
	public Object getItem(int position) {
		return colour_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final MenuItem colour_item = colour_list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.colour_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.colour_pic = (TextView) convertView
					.findViewById(R.id.colour_text);
			viewHolder.selected = (ImageView) convertView
					.findViewById(R.id.selected);
			viewHolder.add = (ImageView) convertView
					.findViewById(R.id.add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both icons are set on every bind, either VISIBLE or GONE, so a recycled row never keeps
		// the state of the item it showed before.
		if (colour_item.isSelected()) {
			viewHolder.selected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selected.setVisibility(View.GONE);
		}
		if (colour_item.isFlag()) {
			viewHolder.add.setVisibility(View.VISIBLE);
		} else {
			viewHolder.add.setVisibility(View.GONE);
		}
		viewHolder.colour_pic.setText(colour_item.getText());
		return convertView;
	}

	private static class ViewHolder {
		public TextView colour_pic;
		public ImageView selected;
		public ImageView add;

	}

}
