/*
 * Lists MenuItem entries, each row inflated from string_items and showing the item's top text
 * above its main text. Rows are recycled: a new row stores a ViewHolder in its tag, and later
 * calls read it back, so getView only has to bind the two texts.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;

import java.util.List;

public class StringAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getCount and getView follow the caller's current contents.
	 */
	List<MenuItem> app_list;

	protected LayoutInflater mInflater;

	public StringAdapter(Context context, List<MenuItem> app_list) {
		this.app_list = app_list;
		mInflater = LayoutInflater.from(context);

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
	public View getView(int position, View mView, ViewGroup mParent) {

		MenuItem menu_item = app_list.get(position);
		ViewHolder viewHoder = null;
		if (mView == null) {
			mView = mInflater.inflate(R.layout.string_items, mParent, false);
			viewHoder = new ViewHolder();
			viewHoder.title_text = (TextView) mView.findViewById(R.id.title_text);
			viewHoder.content_text = (TextView) mView.findViewById(R.id.content_text);
			mView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) mView.getTag();
		}

		// Both texts are set on every call, which overwrites whatever a recycled row showed
		// before.
		viewHoder.title_text.setText(menu_item.getToptext());

		viewHoder.content_text.setText(menu_item.getText());

		return mView;
	}

	// 具体组件的初始化
	private static class ViewHolder {
		public TextView title_text;
		public TextView content_text; 

	}
}
