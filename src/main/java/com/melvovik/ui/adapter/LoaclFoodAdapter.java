/*
 * Lists food categories by name, with a letter header above the first row of each group. Grouping
 * compares each row's converted spelling with the previous row's, so it depends on the order of
 * datas.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.data.LocalFoodData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;

import java.util.List;

public class LoaclFoodAdapter extends BaseAdapter {

	private List<LocalFoodData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	public LoaclFoodAdapter(Context context, List<LocalFoodData> datas) 
	{
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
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
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{
		final LocalFoodData data = datas.get(position);
		ViewHolder viewHoder; 
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.city_text_item,parent, false);
			viewHoder = new ViewHolder(); 
			viewHoder.city_text = (TextView)convertView.findViewById(R.id.city_text);
			viewHoder.alpha = (TextView)convertView.findViewById(R.id.alpha);
			convertView.setTag(viewHoder); 
		} 
		else 
		{ 
			viewHoder = (ViewHolder) convertView.getTag(); 
		}
		viewHoder.city_text.setText(data.getCaiCategoryName());
		
		String currentStr = Util.converterToFirstSpell(datas.get(position).getSpell());
		// Row 0 compares against a single space, so the first row gets a header unless its
		// converted spelling is exactly " ".
		String previewStr = position - 1 >= 0 ? Util.converterToFirstSpell(datas.get(position - 1).getSpell()) : " ";
		// The whole converted strings are compared, while the header shows only their first
		// character upper-cased.
		if (!currentStr.equals(previewStr))
		{
			viewHoder.alpha.setVisibility(View.VISIBLE);
			// substring(0, 1) needs a non-empty string, so a row whose converted spelling is empty
			// cannot open a group.
			currentStr = currentStr.substring(0, 1).toUpperCase();
			viewHoder.alpha.setText(currentStr);
		}else
		{
			// GONE rather than INVISIBLE, so rows inside a group take no header space, and a
			// recycled view drops its old header.
			viewHoder.alpha.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private static class ViewHolder
	{
		public TextView city_text;
		public TextView alpha;
	}

}
