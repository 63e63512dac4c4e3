/*
 * Binds a list of TextItem objects to ListView rows, each row showing an item's text and content
 * in two TextViews. getView inflates the row layout only when no recycled view is offered and
 * caches the two TextViews in a ViewHolder stored as the view's tag, so later binds just read the
 * tag and set text. Count and items come straight from the list given to the constructor, and the
 * position serves as the id.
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

public class TextItemAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<TextItem> more_list;

	/**
	 * The list is stored by reference, so later changes to it appear once the adapter is told the
	 * data changed.
	 */
	public TextItemAdapter(Context ctx, List<TextItem> more_list) {
		this.more_list = more_list;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		TextItem moreItem = more_list.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.textitem_listview_items,
					parent, false);
			viewHoder = new ViewHolder();

			viewHoder.textitem_text = (TextView) convertView
					.findViewById(R.id.textitem_text);
			viewHoder.textitem_content = (TextView) convertView
					.findViewById(R.id.textitem_content);
			convertView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// String.valueOf turns a null text or content into the literal "null" instead of throwing,
		// so every row gets some string.
		viewHoder.textitem_text.setText(new StringBuilder(String.valueOf(moreItem.getText()))
				.toString());
		viewHoder.textitem_content.setText(new StringBuilder(String.valueOf(moreItem
				.getContent())).toString());

		return convertView;
	}

	private static class ViewHolder {
		public TextView textitem_text;
		public TextView textitem_content;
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

}
