/*
 * Shows dream-type search results, one text row per entry. It uses the same oneiromancy_type_item
 * layout and the same title field as OneiromancyTypeAdapter, so search results and the type list
 * look the same. Rows are recycled through a view holder kept in the tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.data.YunMengOneiromancyExtraData;
import com.melvovik.fengxin.R;

import java.util.List;

/**
 * 解梦类型搜索adapter
 * 
 * 
 */
public class OneiromancyTypeSearchAdapter extends BaseAdapter {
	/**
	 * 
	 * 前台数据源
	 */
	List<YunMengOneiromancyExtraData> datas;

	protected LayoutInflater mInflater;
	private Context mContext;

	public OneiromancyTypeSearchAdapter(Context context,
			List<YunMengOneiromancyExtraData> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YunMengOneiromancyExtraData data = datas.get(position);
		ViewHolder viewHoder;
		// A new row is inflated and its type_name view is looked up once. After that the holder is
		// fetched from the tag, which avoids a findViewById call on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oneiromancy_type_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.type_name = (TextView) convertView
					.findViewById(R.id.type_name);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// Only getUnbindSomTitle is shown. A null title here would reach setText unchanged.
		viewHoder.type_name.setText(data.getUnbindSomTitle());
		return convertView;
	}

	private static class ViewHolder {
		private TextView type_name;

	}

}
