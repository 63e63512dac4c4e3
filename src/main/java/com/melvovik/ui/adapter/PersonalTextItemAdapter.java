/*
 * Shows a list of TextItem entries as rows of two texts, a label and its content, reusing inflated
 * rows through a ViewHolder kept in each view's tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.TextItem;

import java.util.List;

public class PersonalTextItemAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;// 解析器
	List<TextItem> more_list;

	/**
	 * Keeps the caller's list by reference; any change to it shows after the list view is next
	 * redrawn.
	 */
	public PersonalTextItemAdapter(Context context, List<TextItem> more_list) {
		this.more_list = more_list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return more_list.size();
	}

	@Override
	public TextItem getItem(int position) {
		return more_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHoder = null;
		TextItem textItem = more_list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.personal_textitem_listview_items, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.textitem_text = (TextView) convertView
					.findViewById(R.id.per_textitem_text);
			viewHoder.textitem_content = (TextView) convertView
					.findViewById(R.id.per_textitem_content);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Joining an empty string turns each value into text before it reaches setText.
		viewHoder.textitem_text.setText(textItem.getText() + "");
		viewHoder.textitem_content.setText(textItem.getContent() + "");
		return convertView;
	}

	/**
	 * Holds the two looked-up TextViews so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView textitem_text;
		public TextView textitem_content;
	}
}
