/*
 * Lists MenuItem rows with an icon and a label, and switches each row between two presentations of
 * the same text. Flagged items show the alternate label more_operate1 together with the more_red
 * marker and hide the plain label, while unflagged items show only the plain label. All four child
 * views are found once per inflated row and cached in a ViewHolder tag for reuse.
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

public final class MoreMyAdapter extends BaseAdapter {

	List<MenuItem> menu_list;
	protected LayoutInflater mInflater;

	public MoreMyAdapter(Context c, List<MenuItem> menu_list) {
		this.menu_list = menu_list;
		mInflater = LayoutInflater.from(c);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MenuItem menu_item = menu_list.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.menu_operate = (TextView) convertView.findViewById(R.id.more_operate);
			viewHoder.menu_pic = (ImageView) convertView.findViewById(R.id.more_pic);
			viewHoder.menu_red=(ImageView) convertView.findViewById(R.id.more_red);
			viewHoder.more_operate1=(TextView) convertView.findViewById(R.id.more_operate1);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets all three visibilities because a recycled row may still carry the other
		// state from its previous item, and any visibility left unset would leak into this one.
		if(menu_list.get(position).isFlag()){
			viewHoder.more_operate1.setVisibility(View.VISIBLE);
			viewHoder.menu_red.setVisibility(View.VISIBLE);
			viewHoder.menu_operate.setVisibility(View.GONE);
			// In the flagged state the visible text is more_operate1, so the item's text is
			// written there.
			viewHoder.more_operate1.setText(menu_item.getText() + "");
		}else{
			viewHoder.more_operate1.setVisibility(View.GONE);
			viewHoder.menu_red.setVisibility(View.GONE);
			viewHoder.menu_operate.setVisibility(View.VISIBLE);
		}
		// This runs for flagged items as well, where the label is GONE, so it is already filled if
		// the row is later rebound to an unflagged item.
		viewHoder.menu_operate.setText(menu_item.getText() + "");
		viewHoder.menu_pic.setImageResource(menu_item.getPhoto());

		return convertView;
	}

	public int getCount() {
		return menu_list.size();
	}

	/**
	 * Returns the typed MenuItem rather than Object, so callers can read the flag and text without
	 * casting.
	 */
	public MenuItem getItem(int position) {
		return menu_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public TextView menu_operate;
		public ImageView menu_pic;
		public ImageView menu_red;
		public TextView more_operate1;

	}
}
