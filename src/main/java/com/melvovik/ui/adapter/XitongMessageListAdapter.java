/*
 * Shows History records as system-message rows, each with a fixed title, the message body, a
 * formatted date and a badge marking new entries. getView inflates a row and builds its BadgeView
 * only when no recycled view is given, keeping both in a ViewHolder tag. On every bind it then
 * sets the texts and shows or hides the badge from the record's news flag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.data.History;
import com.melvovik.fengxin.R;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.Util;

import java.util.List;

public final class XitongMessageListAdapter extends BaseAdapter {
	List<History> messageDatas;
	protected LayoutInflater mInflater;
	private Context mContext;

	public XitongMessageListAdapter(Context ctx, List<History> messageDatas) {
		this.messageDatas = messageDatas;
		mInflater = LayoutInflater.from(ctx);
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return messageDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return messageDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		History data = messageDatas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xitong_message_list_item,
					parent, false);
			viewHoder = new ViewHolder();

			viewHoder.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHoder.message = (TextView) convertView
					.findViewById(R.id.message);
			viewHoder.message_date = (TextView) convertView
					.findViewById(R.id.message_date);
			// The badge is attached to the title TextView and styled once per inflated row, so a
			// rebind only changes its text and visibility.
			viewHoder.badgeView = new BadgeView(mContext,
					viewHoder.message_name);
			viewHoder.badgeView.setBadgePosition(2);
			viewHoder.badgeView.setTextColor(Color.WHITE);
			viewHoder.badgeView.setBackgroundResource(R.drawable.num);
			viewHoder.badgeView.setTextSize(12);
			viewHoder.badgeView.setGravity(Gravity.CENTER);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// A news value of 1 shows the "新" badge and any other value hides it. The hide step
		// matters because a recycled row may still carry the badge from the record it showed
		// before.
		if (messageDatas.get(position).getNews() == 1) {
			viewHoder.badgeView.setText("新");
			viewHoder.badgeView.show();
		} else {
			viewHoder.badgeView.hide();
		}

		// Every row gets the same constant title; only the body and the date come from the record.
		viewHoder.message_name.setText("系统消息");
		viewHoder.message.setText(data.getBody());
		// The stored date string is passed through Util.strToDateLong1 for display rather than
		// shown raw.
		viewHoder.message_date.setText(Util.strToDateLong1(data.getDate())); // 显示时间
		return convertView;
	}

	private static class ViewHolder {
		private BadgeView badgeView;
		private TextView message_name;
		private TextView message;
		private TextView message_date;
	}

}
