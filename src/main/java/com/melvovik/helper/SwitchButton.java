/*
 * Keeps no state of its own beyond CompoundButton's checked flag. setChecked stores the flag and
 * forces a redraw, onMeasure asks for a default size, and onDraw paints track and knob from
 * isChecked on every pass.
 */
package com.melvovik.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch. A tap toggles it and calls the OnCheckedChangeListener. On is drawn as a green
 * track with the knob at the right, off as a gray track with the knob at the left.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_ON = Color.rgb(76, 175, 80);
	private static final int COLOR_OFF = Color.rgb(189, 189, 189);

	/**
	 * Shared between frames and recoloured before each shape, so onDraw allocates nothing.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without clickable, CompoundButton would never receive the click that toggles it.
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// CompoundButton only refreshes drawable states, and this view draws none.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Natural size 50 x 28 dp; a fixed or matching size from the layout wins.
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example with 100 x 56 px and no padding: h = 56, w = min(100, 100) = 100, corner radius
		// 28, knob radius 28 - 5.6 = 22.4, knob centre at x = 28 when off and x = 72 when on.
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The switch keeps a 50:28 shape at the right edge, however wide the view is.
		float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 50 / 28);
		float left = getWidth() - getPaddingRight() - w;
		float top = getPaddingTop();
		track.set(left, top, left + w, top + h);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);

		// The knob is one tenth of h smaller than the track's half height, leaving a ring of track
		// around it.
		float radius = h / 2 - h / 10;
		float cx = isChecked() ? left + w - h / 2 : left + h / 2;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + h / 2, radius, paint);
	}
}
