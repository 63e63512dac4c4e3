/*
 * Shows one page of at most five MenuItem labels. The constructor copies that page's slice out of
 * the full list. getView then sizes each label from the screen width and picks its background
 * drawable from the page number and the label's position.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpLabelAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	List<MenuItem> list;
	int colors[] = new int[] { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4, R.color.color5, R.color.color6, R.color.color7,
			R.color.color8, R.color.color9, R.color.color10 };
	private int page = 0;
	private Activity mContext;
	/**
	 * Labels per page; it sets both the slice length and the range of positions getView can see.
	 */
	public static final int APP_PAGE_SIZE = 5;
	ImageCache imageCache = null;

	public LoveHelpLabelAdapter(Activity ctx, List<MenuItem> list, int pager) {
		mInflater = LayoutInflater.from(ctx);
		this.mContext = ctx;
		this.page = pager;
		this.list = new ArrayList<MenuItem>();
		// The slice is [page * 5, page * 5 + 5) clipped to the list size. With page 1 and 8 items
		// it copies indices 5, 6 and 7, and a page past the end leaves the adapter empty.
		int startIndex = this.page * APP_PAGE_SIZE;
		int endIndex = startIndex + APP_PAGE_SIZE;

		for (int i = startIndex; (i < list.size()) && (i < endIndex); i++) {
			this.list.add(list.get(i));
		}

	}

	public int getPage() {
		return page;
	}

	/**
	 * Changes only the page used to choose backgrounds in getView; the slice copied in the
	 * constructor stays as it was.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Edits and returns the label's own LayoutParams object. On a 1080-pixel-wide display the
	 * width is 1080 / 6 = 180 and the height 180 * 2 / 5 = 72, using integer division.
	 */
	public ViewGroup.LayoutParams getParams(ViewHolder viewHoder){
		
		WindowManager wm = mContext.getWindowManager();  
		Display display = wm.getDefaultDisplay();
		
		ViewGroup.LayoutParams lp = viewHoder.label_text.getLayoutParams();
		lp.width=display.getWidth()/6;
		lp.height=lp.width*2/5;
		return lp;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		MenuItem data = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_text_item, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.label_text = (TextView) convertView
					.findViewById(R.id.label_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams lp =getParams(viewHoder);
		viewHoder.label_text.setLayoutParams(lp);
		viewHoder.label_text.setText("" + list.get(position).getText());

		// Positions run only from 0 to 4 because the slice holds at most APP_PAGE_SIZE items.
		// Pages other than 0 and 1 set no background, so such a row keeps the one from its layout
		// or its earlier use.
		if (page == 0) {
			if (position == 0) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label1);
			} else if (position == 1) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label2);
			} else if (position == 2) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label3);
			} else if (position == 3) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label4);
			} else if (position == 4) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label5);
			}
		} else if (page == 1) {
			if (position == 0) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label6);
			} else if (position == 1) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label7);
			} else if (position == 2) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label8);
			} else if (position == 3) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label9);
			} else if (position == 4) {
				viewHoder.label_text.setBackgroundResource(R.drawable.label10);
			}
		}

		return convertView;
	}

	private static class ViewHolder {

		public TextView label_text;
	}
}
