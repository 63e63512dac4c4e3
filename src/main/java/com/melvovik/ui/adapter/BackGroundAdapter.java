/*
 * Binds a list of YunMengItem entries to grid cells of the back_gridview_items layout. Each cell
 * shows the item's text, its image resource and a selection mark driven by isFlag. The list is
 * held by reference, so a caller that edits it and then notifies the adapter sees the change.
 * getView reuses recycled cells through a ViewHolder kept as the view tag.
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

public final class BackGroundAdapter extends BaseAdapter {

	List<YunMengItem> menu_list;
	protected LayoutInflater mInflater;

	public BackGroundAdapter(Context context,List<YunMengItem> menu_list) {
		this.menu_list = menu_list;
		this.mInflater = LayoutInflater.from(context);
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
		// Ids equal positions, so they follow a cell's place in the list rather than the item it
		// shows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final YunMengItem menu_item = menu_list.get(position);
		ViewHolder viewHoder;
		// A recycled cell already carries its ViewHolder as its tag, so only new cells pay for
		// inflation and the three view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.back_gridview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.back_operate = (TextView) convertView.findViewById(R.id.back_operate);
			viewHoder.back_pic = (ImageView) convertView.findViewById(R.id.back_pic);
			viewHoder.selected_im = (ImageView) convertView.findViewById(R.id.selected_im);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled cell may still show the mark of
		// the item it held before.
		if(menu_item.isFlag()){
			viewHoder.selected_im.setVisibility(View.VISIBLE);
		}else{
			viewHoder.selected_im.setVisibility(View.GONE);
		}
	
		viewHoder.back_operate.setText(menu_item.getText()+"");
		viewHoder.back_pic.setImageResource(menu_item.getPhoto());
		return convertView;
	}
	

	

	private static class ViewHolder {
		public TextView back_operate;
		public ImageView back_pic;
		public ImageView selected_im;
	}
}
