/*
 * Keeps a current index into a WheelViewAdapter and rebuilds all its children from scratch on
 * every change: one adapter view per slot around the current item, with only the middle one fully
 * opaque. Touches go from onTouchEvent into the GestureDetector for flings and into the drag
 * arithmetic for moves. Both paths end in moveBy, which clamps or passes the index to
 * setCurrentItem, and that triggers rebuild. isScrollingPerformed pairs each start notification
 * with exactly one end notification, which is sent on ACTION_UP or ACTION_CANCEL.
 */
package com.melvovik.ui.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melvovik.ui.wheel.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker showing VISIBLE_ITEMS items of its adapter with the current item in the middle.
 * Dragging moves the current item one step per item height and a fling moves it further; the
 * scrolling listeners hear when a drag starts and ends. In cyclic mode the items wrap around;
 * otherwise the slots past either end show empty items.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	private static final float DIM_ALPHA = 0.4f;

	private int currentItem = 0;
	private boolean isCyclic = false;
	private WheelViewAdapter viewAdapter;

	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private GestureDetector gestureDetector;
	private boolean isScrollingPerformed;
	private float lastY;
	private float scrollDelta;

	/**
	 * When the adapter's data changes, the visible slots are rebuilt against the current index.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// a quarter second of travel at the fling speed
				int steps = (int) (-velocityY / 4 / getItemHeight());
				// An upward fling has negative velocityY and so moves to higher indexes. With
				// itemHeight 50, a velocityY of -2000 gives 2000 / 4 / 50 = 10 steps. A fling
				// slower than one item per quarter second gives 0 steps and does nothing.
				if (steps != 0) {
					startScrolling();
					moveBy(steps);
				}
				return true;
			}
		});
	}

	/**
	 * Moves the data observer from the old adapter to the new one, so only the adapter on display
	 * can trigger rebuilds; a null adapter leaves the wheel with no children.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item. Out of range, a cyclic wheel wraps the index and any other
	 * wheel ignores the call.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// With count 10, index -3 becomes (-3 % 10 + 10) % 10 = 7 and index 12 becomes 2;
				// Java's % keeps the sign of the dividend, which is why count is added.
				index = (index % count + count) % count;
			} else {
				return;
			}
		}
		// Rebuilding only on a real change avoids recreating every item view for a move that
		// changes nothing.
		if (index != currentItem) {
			currentItem = index;
			rebuild();
		}
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		rebuild();
	}

	/**
	 * Slots run from currentItem - 2 to currentItem + 2. A non-cyclic wheel with currentItem 0
	 * gets slots -2 and -1, which become empty items so the current item stays in the middle. A
	 * cyclic wheel of 3 items with currentItem 0 maps its slots to 1, 2, 0, 1, 2. Every view is
	 * requested with no view to reuse.
	 */
	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = VISIBLE_ITEMS / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = i;
			// The count check keeps the modulo from dividing by zero when the adapter is empty.
			if (isCyclic && count > 0) {
				index = (i % count + count) % count;
			}
			View view;
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, null, this);
			} else {
				view = viewAdapter.getEmptyItem(null, this);
			}
			if (view != null) {
				view.setAlpha(i == currentItem ? 1f : DIM_ALPHA);
				addView(view);
			}
		}
	}

	/**
	 * Gives the size of one step of drag or fling: the first child's height, else a fifth of the
	 * wheel's height, else 40 density-scaled pixels, so onTouchEvent and onFling don't divide by
	 * zero before layout.
	 */
	private int getItemHeight() {
		int height = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		if (height <= 0) {
			height = getHeight() / VISIBLE_ITEMS;
		}
		if (height <= 0) {
			height = (int) (40 * getResources().getDisplayMetrics().density);
		}
		return height;
	}

	/**
	 * The start notification goes out only once per gesture, however many steps a drag makes.
	 */
	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	/**
	 * A non-cyclic wheel clamps the target to 0..count-1, so a fling past the end stops on the
	 * last item; a cyclic wheel passes the raw index to setCurrentItem, which wraps it.
	 */
	private void moveBy(int steps) {
		int index = currentItem + steps;
		if (!isCyclic) {
			index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		}
		setCurrentItem(index);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// the item views only display; the wheel handles every touch itself
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Even when disabled or empty, the wheel consumes the touch, so it never reaches views
		// beneath.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		// The detector sees the event first, so a fling detected on ACTION_UP starts scrolling
		// before the end check below closes it in the same call.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollDelta = 0;
			// Stops a scrolling parent from taking over the vertical drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// scrollDelta grows while the finger moves up.
			scrollDelta += lastY - event.getY();
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// With itemHeight 50, a delta of 130 gives 2 steps and leaves 30 for later moves. The
			// cast truncates toward zero, so -130 gives -2 and keeps -30.
			int steps = (int) (scrollDelta / itemHeight);
			if (steps != 0) {
				startScrolling();
				scrollDelta -= steps * itemHeight;
				moveBy(steps);
			}
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			}
		}
		return true;
	}
}
