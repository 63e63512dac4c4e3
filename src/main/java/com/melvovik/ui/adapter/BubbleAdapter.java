/*
 * Binds YunMengItem entries to bubble_gridview_items cells. Each cell shows the item's text and
 * image, a selection mark for isFlag, and a sample greeting whose text colour follows
 * isTextColour. Cells are recycled through a ViewHolder kept as the view tag. Each bind resets the
 * mark's visibility and the greeting's colour, so a reused cell shows nothing from its last item.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.YunMengItem;

import java.util.List;

public final class BubbleAdapter extends BaseAdapter {

	List<YunMengItem> menu_list;
	protected LayoutInflater mInflater;

	public BubbleAdapter(Context context,List<YunMengItem> menu_list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final YunMengItem menu_item = menu_list.get(position);
		ViewHolder viewHoder;
		// Only new cells are inflated and searched for their four views; reused cells get the
		// views back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bubble_gridview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.back_operate = (TextView) convertView.findViewById(R.id.back_operate);
			viewHoder.bubble_hello = (TextView) convertView.findViewById(R.id.bubble_hello);
			viewHoder.back_pic = (ImageView) convertView.findViewById(R.id.back_pic);
			viewHoder.selected_im = (ImageView) convertView.findViewById(R.id.selected_im);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		// The mark is shown or hidden on every bind, since a recycled cell may still carry the
		// previous item's selection.
		if(menu_item.isFlag()){
			viewHoder.selected_im.setVisibility(View.VISIBLE);
		}else{
			viewHoder.selected_im.setVisibility(View.GONE);
		}
		
		// True gives black sample text and false gives white. Both are set so a recycled cell
		// never keeps the previous item's colour.
		if(menu_item.isTextColour()){
			viewHoder.bubble_hello.setTextColor(Color.BLACK);
		}else{
			viewHoder.bubble_hello.setTextColor(Color.WHITE);
		}
	
		// Concatenating an empty string makes the label a String whatever type getText returns.
		viewHoder.back_operate.setText(menu_item.getText()+"");
		viewHoder.back_pic.setImageResource(menu_item.getPhoto());
		return convertView;
	}
	

	

	private static class ViewHolder {
		public TextView back_operate;
		public ImageView back_pic;
		public ImageView selected_im;
		public TextView bubble_hello;
	}
}
