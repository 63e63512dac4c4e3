/*
 * Shows each MenuItem's text next to a rounded colour swatch, chosen from ten drawables by row
 * position. On every bind, getView decodes the drawable into a new bitmap and rounds its corners
 * with Util.toRoundCorner at radius 10.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;

import java.util.List;

public class ColourAdapter extends BaseAdapter {

	List<MenuItem> colour_list;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Ten swatches; row positions cycle through them in this order.
	 */
	private int[] colour = new int[] { R.drawable.pink, R.drawable.orange,
			R.drawable.green, R.drawable.red, R.drawable.yellow,
			R.drawable.purple, R.drawable.gray, R.drawable.dark_blue,
			R.drawable.cyan, R.drawable.blue };

	public ColourAdapter(Context context, List<MenuItem> list) {
		mContext = context;
		colour_list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return colour_list.size();
	}

	@Override
	public Object getItem(int position) {
		return colour_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final MenuItem colour_item = colour_list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.colour_item_2, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.colour_pic = (TextView) convertView
					.findViewById(R.id.colour_text);
			viewHolder.back_colour = (ImageView) convertView
					.findViewById(R.id.back_colour);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For positions 0 to 69, every branch comes down to position modulo 10: 23 gives 23 % 20 =
		// 3, the red swatch. Positions above 69 match no branch and keep index 0, the pink swatch.
		int colourIndex=0;
		if (position>=0&&position<=9) {
			colourIndex=position;
		}else if (position>9&&position<=19) {
			colourIndex=position%10;
		}else if (position>19&&position<=29) {
			colourIndex=position%20;
		}else if (position>29&&position<=39) {
			colourIndex=position%30;
		}else if (position>39&&position<=49) {
			colourIndex=position%40;
		}else if (position>49&&position<=59) {
			colourIndex=position%50;
		}else if (position>59&&position<=69) {
			colourIndex=position%60;
		}
		viewHolder.back_colour.setImageBitmap(Util.toRoundCorner(changeToBitmap(colour[colourIndex]), 10));
		viewHolder.colour_pic.setText(colour_item.getText());
		return convertView;
	}

	/**
	 * Decodes the resource at full size on every call; nothing is cached here.
	 */
	private Bitmap changeToBitmap(int resId) {
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
		return bmp;
	}

	private static class ViewHolder {
		public TextView colour_pic;
		public ImageView back_colour;

	}

}
