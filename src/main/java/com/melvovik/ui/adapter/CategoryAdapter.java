/*
 * Lists dish categories by name in category_item rows, with one TextView per row. Row views are
 * reused through a ViewHolder kept as the view tag. The list is held by reference and read on each
 * call.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.data.DishSortDetial;
import com.melvovik.fengxin.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	private Context mContext;
	protected LayoutInflater mInflater;
	List<DishSortDetial> datas;
	public CategoryAdapter(Context context,List<DishSortDetial> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with a category if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DishSortDetial data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.category_text = (TextView) convertView.findViewById(R.id.category_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// trim removes surrounding whitespace, so a name of "  Soups " shows as "Soups". The
		// appended empty string leaves the result unchanged.
		viewHoder.category_text.setText(data.getCategoryName().trim()+"");
		return convertView;
	}
	

	

	private static class ViewHolder {
		public TextView category_text;
	}
}
