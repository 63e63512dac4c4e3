/*
 * Lists MenuItem entries as rows with a label and an icon, using the same more_listview_items
 * layout as the other menu adapters. Both child views are looked up once per inflated row and
 * cached in a ViewHolder tag. Count and items come from the list passed in, which is held by
 * reference rather than copied.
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

public class MoreAppAdapter extends BaseAdapter {

	List<MenuItem> app_list;
	protected LayoutInflater mInflater;

	public MoreAppAdapter(Context c, List<MenuItem> menu_list) {
		this.app_list = menu_list;
		mInflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return app_list.size();
	}

	public Object getItem(int position) {
		return app_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MenuItem menu_item = app_list.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.menu_operate = (TextView) convertView.findViewById(R.id.more_operate);
			// The shared layout must contain more_pic here; if it did not, findViewById would
			// return null and the setImageResource call during binding would throw.
			viewHoder.menu_pic = (ImageView) convertView.findViewById(R.id.more_pic);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Appending an empty string converts the text to a String, turning null into "null"
		// instead of passing null on.
		viewHoder.menu_operate.setText(menu_item.getText() + "");
		// getPhoto is used as a drawable resource id, so it has to hold a valid one for every
		// item.
		viewHoder.menu_pic.setImageResource(menu_item.getPhoto());

		return convertView;
	}

	private static class ViewHolder {
		public TextView menu_operate;
		public ImageView menu_pic;

	}
}
