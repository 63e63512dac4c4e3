/*
 * Both public methods pick a width measure spec and pass it to setHeight. setHeight builds every
 * adapter row with getView, measures each with unlimited height, and sums the heights, padding and
 * dividers into the list's layout height. The fixed height stays as set until one of the methods
 * is called again after the data changes.
 */
package com.melvovik.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives a list that sits inside a scroll view or another list row a fixed height equal to all of
 * its rows and dividers, so it shows every row without scrolling itself.
 */
public class ListviewUtility {

	/**
	 * Rows are measured without width limit, so each row takes its natural one-line height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Rows are measured at the list's own width, so long texts that wrap count with all their
	 * lines. A list that has not been laid out yet has width 0 and is measured like
	 * setListViewHeightBasedOnChildren.
	 */
	public static void setHistoryListViewHeightBasedOnChildren(ListView listView) {
		// Example: width 720 with padding 16 on each side measures rows at most 688 wide.
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec;
		if (width > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		} else {
			widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		setHeight(listView, widthSpec);
	}

	// Headers and footers are counted too, since getAdapter returns the wrapping adapter.
	private static void setHeight(ListView listView, int widthSpec) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Rows built without params get full width and wrap-content height, so every row is
			// measured the same way.
			if (listItem.getLayoutParams() == null) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(widthSpec,
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		// The list must already have layout params, which holds once it sits in a layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 50, padding 10 top and bottom and divider 2 give 150 + 20 + 4 =
		// 174. An empty adapter gives only the padding.
		params.height = totalHeight + listView.getPaddingTop() + listView.getPaddingBottom()
				+ listView.getDividerHeight() * (count > 0 ? count - 1 : 0);
		listView.setLayoutParams(params);
	}
}
