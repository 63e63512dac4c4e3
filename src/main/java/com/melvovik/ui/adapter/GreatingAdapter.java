/*
 * Lists the given strings, one row each, and renders every string into the row's TextView through
 * SetPngText. Rows reuse their views through a ViewHolder tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;

public final class GreatingAdapter extends BaseAdapter {

	String[] menu_list;
	Context mContext;
	protected LayoutInflater mInflater;
	public GreatingAdapter(Context context, String[] menu_list) {
		this.mContext = context;
		this.menu_list = menu_list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String menu_item = menu_list[position];
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.greating_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.mune_text = (TextView) convertView
					.findViewById(R.id.mune_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// A new SetPngText is made on every bind, and the whole text is set again, so a recycled
		// row never keeps its old string.
		SetPngText pngText=new SetPngText(mContext);
		pngText.setSpannableText(viewHoder.mune_text,menu_item);
		return convertView;
	}

	private static class ViewHolder {

		public TextView mune_text;

	}

	@Override
	public int getCount() {
		
		return menu_list.length;
	}

	@Override
	public String getItem(int position) {
		
		// The return type narrows to String, so callers need no cast.
		return menu_list[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
}
