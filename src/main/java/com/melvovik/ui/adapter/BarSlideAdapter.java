/*
 * Feeds a list of MenuItem entries into rows of the bar_slide_listview_items layout. Each row has
 * a label, an icon resource and a red marker that appears only when the item's flag is set. Rows
 * are recycled through a ViewHolder stored as the view tag, and the list is read by reference on
 * every call.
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

public final class BarSlideAdapter extends BaseAdapter {

	List<MenuItem> menu_list;
	protected LayoutInflater mInflater;
	
	public BarSlideAdapter(Context context,List<MenuItem> menu_list) {
		this.menu_list = menu_list;
		this.mInflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return menu_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MenuItem menu_item = menu_list.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false gives the row the parent's
			// layout params but leaves attaching it to the list.
			convertView = mInflater.inflate(R.layout.bar_slide_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.menu_operate = (TextView) convertView.findViewById(R.id.menu_operate);
			viewHoder.menu_pic = (ImageView) convertView.findViewById(R.id.menu_pic);
			viewHoder.menu_red = (ImageView) convertView.findViewById(R.id.menu_red);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a reused row keeps whatever marker visibility its
		// previous item left.
		if(menu_list.get(position).isFlag()){
			viewHoder.menu_red.setVisibility(View.VISIBLE);
		}else{
			viewHoder.menu_red.setVisibility(View.GONE);
		}
		// Appending an empty string hands setText a String whatever type getText returns.
		viewHoder.menu_operate.setText(menu_item.getText()+"");
		viewHoder.menu_pic.setImageResource(menu_item.getPhoto());
		return convertView;
	}
   
	private static class ViewHolder {
		public TextView menu_operate;
		public ImageView menu_pic;
		public ImageView menu_red;
	}
}
