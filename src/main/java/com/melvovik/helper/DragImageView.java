/*
 * Takes over touch handling. A first finger starts DRAG, which translates the matrix from its
 * state at the touch. A second finger more than 10 pixels away starts ZOOM, which scales about the
 * midpoint of the two fingers. Every move rebuilds the matrix from savedMatrix, so the offset or
 * factor is always measured from the start of the gesture, and the scale field tracks the total
 * zoom for clamping. Lifting any finger sets NONE, and later moves do nothing until the next down.
 */
package com.melvovik.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView whose picture can be moved with one finger and zoomed with two. Zoom stays between
 * the size the picture had when touched first and MAX_SCALE times that.
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 4.0f;

	private int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	private float oldDist;
	// Total zoom since the first touch, and at the start of the current pinch.
	private float scale = 1.0f;
	private float savedScale = 1.0f;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a picture, the view behaves like a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// From the first touch on, the picture keeps the place it had under the layout's
			// scale type and is moved by the matrix.
			if (getScaleType() != ScaleType.MATRIX) {
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
			}
			// Drag offsets are measured from this matrix and this start point.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A spacing of 10 pixels or less does not start a zoom, which keeps oldDist away from
			// zero as a divisor.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				savedScale = scale;
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					float factor = newDist / oldDist;
					// Example: with savedScale 2, fingers spreading to three times their start
					// give factor 3, clamped to 4/2 = 2 for a total of 4. Pinching to a quarter
					// gives 0.25, clamped to 1/2 for a total of 1.
					factor = Math.max(1.0f / savedScale, Math.min(factor, MAX_SCALE / savedScale));
					matrix.set(savedMatrix);
					matrix.postScale(factor, factor, mid.x, mid.y);
					scale = savedScale * factor;
				}
			}
			// Also runs when mode is NONE, which just sets the unchanged matrix again.
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
