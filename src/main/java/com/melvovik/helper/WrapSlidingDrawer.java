/*
 * Extends SlidingDrawer so that it measures itself to handle plus top offset plus content along
 * its orientation, rather than to the whole size its parent offers. The constructor reads
 * orientation and topOffset from the XML attributes because onMeasure needs both. On each down
 * event, onInterceptTouchEvent checks the touchable ids first and then the handle id, and only
 * then passes the event to the base drag handling. isHit maps a child's bounds into this drawer's
 * coordinates for those checks.
 */
package com.melvovik.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer that is only as big as its handle plus its content, instead of filling its
 * parent. Within the handle, only the view set by setHandleId opens and closes the drawer, and
 * the views set by setTouchableIds keep their own touches (clicks).
 */
public class WrapSlidingDrawer extends SlidingDrawer {
	/**
	 * True for a vertical drawer; the default, when the attribute is absent, is vertical.
	 */
	private boolean mVertical;
	/**
	 * In pixels. It is added to the measured length along the sliding axis.
	 */
	private int mTopOffset;
	private int mHandleId;
	/**
	 * Null means no handle child keeps its own touches.
	 */
	private int[] mTouchableIds;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read apart, since obtainStyledAttributes needs its attrs in id order.
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.orientation });
		mVertical = a.getInt(0, ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		// getDimension gives float pixels, which are truncated here; an absent attribute gives 0.
		mTopOffset = (int) a.getDimension(0, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		final View handle = getHandle();
		final View content = getContent();
		// The handle is measured first, with the drawer's own specs, because its size is
		// subtracted from the room given to the content.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		// The content is measured by its own layout params within the room the handle leaves,
		// and the drawer then wraps handle and content.
		if (mVertical) {
			// Example: spec size 800, handle 60 and offset 20 leave at most 720 for the content,
			// with the spec mode kept; the clamp gives 0 when handle plus offset exceed the spec.
			int height = Math.max(0, heightSpecSize - handle.getMeasuredHeight() - mTopOffset);
			measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightSpecMode));
			// Even under an EXACTLY spec, the height is the wrapped sum; for example 60 + 20 + 300
			// gives 380.
			heightSpecSize = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
			widthSpecSize = Math.max(content.getMeasuredWidth(), handle.getMeasuredWidth());
			// The cross axis takes the larger child unless the parent fixes it exactly.
			if (widthSpecMode == MeasureSpec.EXACTLY) {
				widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			}
		} else {
			int width = Math.max(0, widthSpecSize - handle.getMeasuredWidth() - mTopOffset);
			measureChild(content, MeasureSpec.makeMeasureSpec(width, widthSpecMode), heightMeasureSpec);
			widthSpecSize = handle.getMeasuredWidth() + mTopOffset + content.getMeasuredWidth();
			heightSpecSize = Math.max(content.getMeasuredHeight(), handle.getMeasuredHeight());
			if (heightSpecMode == MeasureSpec.EXACTLY) {
				heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			}
		}
		// The values are set as computed, without resolveSize against the specs.
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	 * id of the view inside the handle that drags and toggles the drawer; 0 means the whole
	 * handle.
	 */
	public void setHandleId(int id) {
		mHandleId = id;
	}

	/**
	 * ids of views inside the handle whose touches go to them and not to the drawer.
	 */
	public void setTouchableIds(int[] ids) {
		mTouchableIds = ids;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only the down event is screened; every later event of the gesture goes to the base
		// class.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// These are in this drawer's coordinates, which is what isHit compares against.
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (mTouchableIds != null) {
				// Touchable ids are checked before the handle id, so a touchable view lying inside
				// the handle view still keeps its touch.
				for (int id : mTouchableIds) {
					View view = getHandle().findViewById(id);
					// isShown skips views that are hidden directly or through an ancestor, so they
					// never take a touch away from the drawer.
					if (view != null && view.isShown() && isHit(view, x, y)) {
						return false;
					}
				}
			}
			if (mHandleId != 0) {
				View view = getHandle().findViewById(mHandleId);
				// When the handle view is not found, the check is skipped and the whole handle
				// acts.
				if (view != null && !isHit(view, x, y)) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	// Whether the point, in this drawer's coordinates, lies on the view.
	private boolean isHit(View view, int x, int y) {
		// getHitRect is in the parent's coordinates, and each ancestor below this drawer adds its
		// left and top minus its scroll. Example: a hit rect of (10,5)-(50,25) inside a layout at
		// left 100 and top 0 becomes (110,5)-(150,25).
		Rect rect = new Rect();
		view.getHitRect(rect);
		View parent = (View) view.getParent();
		// The null check ends the walk when the view is not under this drawer.
		while (parent != this && parent != null) {
			rect.offset(parent.getLeft() - parent.getScrollX(), parent.getTop() - parent.getScrollY());
			parent = (View) parent.getParent();
		}
		return rect.contains(x, y);
	}
}
