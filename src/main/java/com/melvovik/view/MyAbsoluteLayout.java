/*
 * Measures every child first, then sizes itself to the furthest right and bottom edges any visible
 * child reaches, plus padding. It lays each child out at the same padded x and y with its measured
 * size. Children that are GONE take no space and are not laid out. Layout params of any other type
 * are converted, and their x and y start at 0.
 */
package com.melvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child at the x and y of its LayoutParams, offset by this layout's padding. A
 * wrap_content size grows to hold the lowest and rightmost child, which is how a waterfall column
 * gets its height.
 */
public class MyAbsoluteLayout extends ViewGroup {

	public MyAbsoluteLayout(Context context) {
		super(context);
	}

	public MyAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		int maxWidth = 0;
		// Children are measured against this layout's own specs before their edges are read below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				maxWidth = Math.max(maxWidth, lp.x + child.getMeasuredWidth());
				// A child at y 300 with height 200 and another at y 0 with height 450 give
				// maxHeight 500. With 10 pixels of padding at top and bottom the wanted height is
				// 520, which resolveSize then caps or replaces according to the spec.
				maxHeight = Math.max(maxHeight, lp.y + child.getMeasuredHeight());
			}
		}
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
				resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int left = getPaddingLeft() + lp.x;
				int top = getPaddingTop() + lp.y;
				child.layout(left, top, left + child.getMeasuredWidth(),
						top + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Only width and height are copied from the other params, so x and y stay 0.
		return new LayoutParams(p);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;
		/** The image url of the waterfall item placed with these parameters. */
		public String img;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);
			this.x = x;
			this.y = y;
		}

		public LayoutParams(int width, int height, int x, int y, String img) {
			this(width, height, x, y);
			this.img = img;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
