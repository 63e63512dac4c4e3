/*
 * Binds each MenuItem to a simple_text_item row whose text1 shows getText(). The view holder is
 * kept in the row tag, so recycled rows skip the lookup. The list is kept by reference, so changes
 * to it show after notifyDataSetChanged.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;

import java.util.List;

/**
 * One line of text per item, taken from MenuItem.getText(). Used for the choices of a menu dialog.
 */
public class SimpleTextAdapter extends BaseAdapter {

	/**
	 * Held as given; getCount and getView read it at call time.
	 */
	List<MenuItem> menu_list;
	protected LayoutInflater mInflater;

	public SimpleTextAdapter(Context context, List<MenuItem> menu_list) {
		this.menu_list = menu_list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public Object getItem(int position) {
		return menu_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_text_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.text1.setText(menu_list.get(position).getText());
		return convertView;
	}

	private static class ViewHolder {
		public TextView text1;
	}
}
