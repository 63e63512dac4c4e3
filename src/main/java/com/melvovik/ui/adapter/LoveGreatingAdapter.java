/*
 * Fills a list or grid with MenuItem entries, each row showing the item's text and an image whose
 * background comes from the item's photo value. Rows are inflated once and then reused through the
 * ViewHolder1 kept in each view's tag.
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

public class LoveGreatingAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	List<MenuItem> datas;
	private Context mContext;
	private int itemWidth;
	

	public LoveGreatingAdapter(Context ctx,
			List<MenuItem> list,int itemWidth) {
		this.datas = list;
		mInflater = LayoutInflater.from(ctx);
		this.itemWidth=itemWidth;
		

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
		ViewHolder1 viewHoder = null;
		MenuItem data = datas.get(position);
		// Only a brand-new row is inflated; a recycled convertView already has its holder in its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_greating_item,
					parent, false);
			viewHoder = new ViewHolder1();
			viewHoder.love_greating_name = (TextView) convertView
					.findViewById(R.id.love_greating_name);
			viewHoder.love_greating_image = (ImageView) convertView
					.findViewById(R.id.love_greating_image);
			
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}
		
		// The empty-string prefix makes a null text show as "null".
		viewHoder.love_greating_name.setText("" + data.getText());
		// getPhoto must return a drawable resource id; it is applied as the view background, not
		// as the image content.
		viewHoder.love_greating_image.setBackgroundResource(data.getPhoto());
		return convertView;
	}

	public static class ViewHolder1 {
		public ImageView love_greating_image;
		public TextView love_greating_name;
	}
}
