/*
 * Shows a list of dream-interpretation types, one text row per entry, using the title from each
 * record. Rows are recycled through a view holder kept in each view's tag. mContext is stored but
 * getView does not read it.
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
 * 解梦类型adapter
 * 
 * 
 */
public class OneiromancyTypeAdapter extends BaseAdapter {
	/**
	 * 
	 * 前台数据源
	 */
	List<YunMengOneiromancyExtraData> datas;

	protected LayoutInflater mInflater;
	private Context mContext;

	public OneiromancyTypeAdapter(Context context,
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
		// Only a new row is inflated and has its type_name view looked up. A recycled row reuses
		// the holder from its tag, so the tag must be set here on creation.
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

		// Each row shows only the record's getUnbindSomTitle value; no other field of the record
		// is bound.
		viewHoder.type_name.setText(data.getUnbindSomTitle());
		return convertView;
	}

	private static class ViewHolder {
		private TextView type_name;

	}

}
