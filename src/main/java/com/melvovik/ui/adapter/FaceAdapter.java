/*
 * Supplies one page of a face grid as ImageViews inflated from face_gridview_gif_items. getItem
 * maps a position to a drawable id, and getView sets that id on the image. The face ids come from
 * the application's shared array, read once per adapter.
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
 * One page of the face picker: the faces page * NUM to page * NUM + NUM - 1, then the delete key
 * at position NUM.
 */
public final class FaceAdapter extends BaseAdapter {

	private static final int DELETE_ICON = android.R.drawable.ic_input_delete;

	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private Context mContext;
	protected LayoutInflater mInflater;
	private int page;

	public FaceAdapter(Context context, int page) {
		this.mContext = context;
		this.page = page;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// NUM faces plus the delete key; for example, with NUM 20 each page has 21 cells.
		return MelvoVikApplication.NUM + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == MelvoVikApplication.NUM) {
			return DELETE_ICON;
		}
		// With NUM 20, page 2 and position 5 read faceIds[45]. The array must hold at least (page
		// + 1) * NUM entries for this page's indexes to exist.
		return faceIds[page * MelvoVikApplication.NUM + position];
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
			viewHoder.image_face = (ImageView) convertView
					.findViewById(R.id.image_gif);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// The cast holds because both branches of getItem return Integer drawable ids.
		viewHoder.image_face.setImageResource((Integer) getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		public ImageView image_face;
	}
}
