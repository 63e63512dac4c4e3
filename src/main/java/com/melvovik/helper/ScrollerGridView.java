/*
 * Changes only the height pass: the width spec passes through unchanged, while the parent's height
 * spec is ignored, so the grid's height is always the sum of its rows.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView or a list row: it measures to the height of all its rows,
 * so it never scrolls by itself and the outer view scrolls it as a whole.
 */
public class ScrollerGridView extends GridView {

	public ScrollerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size that fits in a measure spec; AT_MOST lets the grid take all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
