/*
 * Splits its height into equal slots, one per entry of letters, and draws each letter centred in
 * its slot. onTouchEvent maps the finger's y to a slot and stores it in choose; it notifies the
 * listener and redraws only when the slot changes. Lifting or cancelling clears choose and the
 * background. Drawing and touch mapping read the length of letters each time, so a subclass can
 * replace the array in its constructor.
 */
package com.melvovik.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Column of index letters beside a list: "热门" for the hot entries, then A to Z. Touching or
 * sliding over it reports the letter under the finger each time it changes; while touched the
 * column gets a dim background and the current letter is highlighted.
 */
public class MyLetterListView extends View {
	private static final int COLOR_TEXT = Color.rgb(102, 102, 102);
	private static final int COLOR_CHOOSE = Color.rgb(51, 153, 255);
	private static final int COLOR_TOUCH_BG = Color.argb(64, 0, 0, 0);

	/**
	 * Protected so subclasses can set their own list; slot i shows letters[i].
	 */
	protected String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 while nothing is touched; otherwise the index of the highlighted slot.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Example: height 540 with 27 letters gives slots 20 pixels high.
		float singleHeight = (float) height / letters.length;
		// Letters fill most of a slot but never get wider than the column.
		paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.45f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? COLOR_CHOOSE : COLOR_TEXT);
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// ascent is negative, so subtracting half of ascent plus descent puts the baseline
			// below the slot's middle and the glyphs end up centred.
			float yPos = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Above the first letter counts as the first, below the last as the last.
		int c = (int) (event.getY() / getHeight() * letters.length);
		c = Math.max(0, Math.min(c, letters.length - 1));
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(COLOR_TOUCH_BG);
			// Moves within the same slot neither call the listener nor redraw.
			if (choose != c) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event so the moves and the up after a down reach this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Receives the letter text, such as "热门" or "A", not its index.
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
