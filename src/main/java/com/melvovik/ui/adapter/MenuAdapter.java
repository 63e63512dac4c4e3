/*
 * Renders a menu list in which each MenuItem is either a header row or a normal entry with icon,
 * label, count badge and selection background. A new view is inflated once, and its child views
 * and a styled BadgeView go into a ViewHolder stored in the tag. On every call, getView then sets
 * the badge, the header or entry visibility, the background, the label and the icon. This means a
 * recycled view keeps nothing from the item it showed before.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.MenuItem;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {
	List<MenuItem> menu_list;
	protected LayoutInflater mInflater;
	Context mContext;

	public MenuAdapter(Context context, List<MenuItem> menu) {
		this.mContext = context;
		this.menu_list = menu;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return menu_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHoder;
		MenuItem menu_item = menu_list.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_listview_items,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.menu_operate = (TextView) convertView
					.findViewById(R.id.menu_operate);
			viewHoder.mune_text = (TextView) convertView
					.findViewById(R.id.mune_text);
			viewHoder.menu_pic = (ImageView) convertView
					.findViewById(R.id.menu_pic);
			viewHoder.menu_text = (TextView) convertView
					.findViewById(R.id.menu_text);
			viewHoder.mue_layout = (RelativeLayout) convertView.findViewById(R.id.mue_layout);
			
			// The badge is built and styled once per inflated view and anchored to menu_text; it
			// stays with the holder across recycling, so only its text and visibility change
			// later.
			viewHoder.badgeView = new BadgeView(mContext,viewHoder.menu_text);
			viewHoder.badgeView.setBadgePosition(2);
			viewHoder.badgeView.setTextColor(Color.WHITE);
			viewHoder.badgeView.setBackgroundResource(R.drawable.num);
			viewHoder.badgeView.setTextSize(12);
			viewHoder.badgeView.setMinHeight(30);
			viewHoder.badgeView.setMinWidth(30);
			viewHoder.badgeView.setGravity(Gravity.CENTER);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches matter: without hide, a recycled view would keep the badge of an earlier
		// flagged item. A flagged item with newcount 3 shows "3".
		if (menu_list.get(position).isFlag()) {
			viewHoder.badgeView.setText(menu_list.get(position).getNewcount() + "");
			viewHoder.badgeView.show();
		} else {
			viewHoder.badgeView.hide();
		}

		// Header rows show only mune_text and hide the entry layout; other rows do the reverse, so
		// both visibilities are set each time.
		if(menu_list.get(position).isTopflag()){
			viewHoder.mune_text.setVisibility(View.VISIBLE);
			viewHoder.mue_layout.setVisibility(View.GONE);
			viewHoder.mune_text.setText(menu_item.getToptext());
			viewHoder.mune_text.setBackgroundColor(mContext.getResources().getColor(R.color.color_1));
			
		}else{
			viewHoder.mue_layout.setVisibility(View.VISIBLE);
			viewHoder.mune_text.setVisibility(View.GONE);
		}
		// The background is set on every call, selected or not, so a reused view never keeps
		// another item's highlight.
		if (menu_list.get(position).isSelected()) {
			viewHoder.mue_layout.setBackgroundResource(R.color.selete_bg);
		}else{
			viewHoder.mue_layout.setBackgroundResource(R.drawable.transparent_bg);
		}
		viewHoder.menu_operate.setText(menu_item.getText() + "");
		// getPhoto is passed as a drawable resource id.
		viewHoder.menu_pic.setImageResource(menu_item.getPhoto());
		return convertView;
	}

	private static class ViewHolder {
		public TextView menu_operate,mune_text;
		public ImageView menu_pic;
		public TextView menu_text;
		public RelativeLayout mue_layout;
		private BadgeView badgeView;
	}
}
