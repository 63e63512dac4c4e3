/*
 * Draws one dot per page of the attached pager and fills the dot at mCurrentPage. setViewPager
 * installs this view as the pager's page-change listener, which replaces any listener set on the
 * pager directly. Callers set their own listener through setOnPageChangeListener, and every pager
 * callback is forwarded to it. The width depends on the page count, so a change in count needs
 * notifyDataSetChanged to remeasure.
 */
package com.melvovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page filled. It takes the pager's
 * page-change listener slot and hands every callback on to the listener set here.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final int COLOR_PAGE = 0xFFDDDDDD;
	private static final int COLOR_FILL = 0xFF999999;

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mRadius;
	private final int mSpacing;
	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(COLOR_PAGE);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(COLOR_FILL);
		// The radius and the gap come from Util.dpToPx and are computed once per view.
		mRadius = Util.dpToPx(getResources(), 3);
		mSpacing = Util.dpToPx(getResources(), 8);
	}

	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// With 4 pages, a radius of 3 pixels and spacing of 8, step is 14 and total is 48. In a
		// 100-pixel width with no padding the first center is (100 - 48) / 2 + 3 = 29, followed by
		// 43, 57 and 71, which leaves 26 pixels on each side.
		int step = mRadius * 2 + mSpacing;
		int total = count * mRadius * 2 + (count - 1) * mSpacing;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2.0f + mRadius;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius,
					i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Math.max keeps the gap term at zero when there are no pages, so the measured width is
		// just the padding.
		int width = getPaddingLeft() + getPaddingRight() + count * mRadius * 2
				+ Math.max(0, count - 1) * mSpacing;
		int height = getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Attaching the same pager again returns early, so its listener and the page shown stay as
		// they are.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Clearing the old pager's listener slot stops that pager from moving these dots.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// The new pager may have a different page count, so the view is measured again as well as
		// redrawn.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	/**
	 * Needs setViewPager first, because it moves the pager directly; it also sets mCurrentPage
	 * itself, so the filled dot follows even when the pager sends no callback.
	 */
	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The only pager callback that changes what is drawn.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
