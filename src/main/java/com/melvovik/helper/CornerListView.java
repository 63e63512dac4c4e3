/*
 * Picks the list's selector on each ACTION_DOWN from the touched row's position, before the
 * ListView handles the press, so the highlight shape matches where the row sits in the box.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvovik.fengxin.R;

/**
 * ListView drawn as one rounded box: the pressed highlight of the first row has rounded top
 * corners, of the last row rounded bottom corners, of a lone row all four, and of the rows in
 * between none.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Example with 3 rows: row 0 gets the top shape, row 1 the center shape, row 2 the
			// bottom shape. With 1 row, row 0 gets the single shape.
			int itemnum = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A touch below the last row or on a divider hits no row and keeps the old selector.
			if (itemnum != AdapterView.INVALID_POSITION) {
				if (itemnum == 0) {
					// Checked first so a single row gets all four corners, not only the top ones.
					if (itemnum == (getAdapter().getCount() - 1)) {
						setSelector(R.drawable.corner_list_single);
					} else {
						setSelector(R.drawable.corner_list_top);
					}
				} else if (itemnum == (getAdapter().getCount() - 1)) {
					setSelector(R.drawable.corner_list_bottom);
				} else {
					setSelector(R.drawable.corner_list_center);
				}
			}
		}
		// The event is always passed on, so scrolling and clicks work as in a plain ListView.
		return super.onInterceptTouchEvent(ev);
	}
}
