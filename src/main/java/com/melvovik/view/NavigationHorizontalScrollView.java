/*
 * Keeps all items in one horizontal LinearLayout, the scroll view's single child, which setAdapter
 * fills from the adapter. Each item's click handler first calls select, which marks exactly that
 * child as selected and scrolls to center it, and then calls the listener.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip of navigation items built from an adapter. Tapping an item marks it selected,
 * scrolls it into view and reports its position.
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {

	public interface OnNavigationItemClickListener {
		void click(int position);
	}

	private LinearLayout mItems;
	private OnNavigationItemClickListener mListener;

	public NavigationHorizontalScrollView(Context context) {
		this(context, null);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener) {
		mListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		// Old items are removed and each adapter view is made fresh with no view to reuse; the
		// first item starts out selected.
		mItems.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, mItems);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					if (mListener != null) {
						mListener.click(position);
					}
				}
			});
			mItems.addView(item);
		}
		if (adapter.getCount() > 0) {
			select(0);
		}
	}

	private void select(int position) {
		for (int i = 0; i < mItems.getChildCount(); i++) {
			mItems.getChildAt(i).setSelected(i == position);
		}
		View item = mItems.getChildAt(position);
		// Centers the item: left 400 and width 100 in a 300-wide strip give a scroll x of 400 -
		// 100 = 300. HorizontalScrollView clamps targets that go past either end.
		smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
	}
}
