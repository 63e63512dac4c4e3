/*
 * Shows a list of MenuItem entries as rows with text and an icon, highlighting each entry whose
 * isSelected is true. The caller's list is held directly, so its current contents decide what each
 * row shows.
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

public class AppListAdapter extends BaseAdapter {
	
	protected LayoutInflater mInflater;
	List<MenuItem> app_list;

	public AppListAdapter(Context context, List<MenuItem> menu_list) {
		app_list = menu_list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return app_list.size();
	}

	@Override
	public Object getItem(int position) {
		return app_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHoder;
		final MenuItem menu_item = app_list.get(position);
		// Rows are inflated only when none is recycled, with the two child views cached in the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.menu_operate = (TextView) convertView.findViewById(R.id.menu_operate);
			viewHoder.menu_pic = (ImageView) convertView.findViewById(R.id.menu_pic);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns the text into a String, showing null as "null".
		viewHoder.menu_operate.setText(""+menu_item.getText());
		viewHoder.menu_pic.setImageResource(menu_item.getPhoto());
		
		// Both branches set a background so a recycled row never keeps a highlight from a
		// previously selected item.
		if(app_list.get(position).isSelected()){
			convertView.setBackgroundResource(R.drawable.menu_select_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.transparent_bg);
		}

		return convertView;
	}

	private static class ViewHolder {
		public ImageView menu_pic;
		public TextView menu_operate;
	}
}
