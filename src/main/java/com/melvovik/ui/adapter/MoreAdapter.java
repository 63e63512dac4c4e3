/*
 * Shows each MoreItem's text as one list row. The row layout is inflated only when no recycled
 * view is offered, and its TextView is cached in a ViewHolder tag so later bindings skip the
 * lookup. Count, items and ids all come from the list given to the constructor, which is kept by
 * reference, so changes the caller makes to it show on the next binding.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MoreItem;

import java.util.List;

public class MoreAdapter extends BaseAdapter {
	
	List<MoreItem> more_list;
	protected LayoutInflater mInflater;
	public MoreAdapter(Context c,List<MoreItem> conn){
		this.more_list=conn;
		mInflater = LayoutInflater.from(c);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreItem more_item=more_list.get(position);
		ViewHolder viewHoder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.more_listview_items, parent,false);
			viewHoder=new ViewHolder();
			viewHoder.more_operate=(TextView)convertView.findViewById(R.id.more_operate);
			convertView.setTag(viewHoder);
		}else{
			viewHoder=(ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns whatever getText returns into a String, so a
		// null text shows as the word "null".
		viewHoder.more_operate.setText(more_item.getText()+"");
		
		
		return convertView;
	}

	public int getCount() {
		return more_list.size();
	}

	public MoreItem getItem(int position) {
		return more_list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the row index, so it changes whenever items are inserted or removed
		// before a row.
		return position;
	}
	private static class ViewHolder{
		public TextView more_operate;
		
	}

}
