/*
 * Fills a grid of face images, one cell for each resource id in the application's face id array,
 * and reuses each cell's ImageView through a ViewHolder tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;

/**
 * FaceIds is fetched from the application singleton as each adapter is constructed, and the count
 * and the items both come from that array.
 */
public final class FaceGifAdapter extends BaseAdapter {

	/**
	 * 表情图片
	 */
	private Integer[] FaceIds =MelvoVikApplication.getInstance().getFaceIds();
	private Context mCotenxt;
	protected LayoutInflater mInflater;

	public FaceGifAdapter(Context mCotenxt) {
		this.mCotenxt = mCotenxt;
		mInflater = LayoutInflater.from(mCotenxt);
	}

	@Override
	public int getCount() {
		return FaceIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id itself, boxed as an Integer.
		return FaceIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.face_gridview_gif_items,
					parent, false);
			viewHoder = new ViewHolder();
		
			viewHoder.image_gif = (ImageView) convertView
					.findViewById(R.id.image_gif);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled cell shows the face for its new position.
		viewHoder.image_gif.setImageResource(FaceIds[position]);

		return convertView;
	}

	private static class ViewHolder {

		public ImageView image_gif;
	}

	
}
