/*
 * The framework calls initialize once with the view size, then applyTransformation for each frame.
 * Each frame builds a fresh matrix from a Camera that is saved and restored, so no rotation builds
 * up between frames. The listener hears the time before the matrix is built.
 */
package com.melvovik.helper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view once around its vertical centre line, like a card seen in perspective: it sinks
 * back while edge-on and comes forward again at the end. Each frame reports its interpolated
 * time to the InterpolatedTimeListener.
 */
public class RotateAnimation extends Animation {
	private static final int DURATION = 800;
	// Depth at the half-way point, in pixels.
	private static final float DEPTH_Z = 300.0f;

	private Camera camera;
	private float centerX;
	private float centerY;
	private InterpolatedTimeListener listener;

	public RotateAnimation() {
		setDuration(DURATION);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Rotation pivot in the view's own pixels. The Camera exists only after initialize, so
		// applyTransformation relies on it being called first.
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		camera = new Camera();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		float degrees = 360.0f * interpolatedTime;
		// 0 at both ends, DEPTH_Z in the middle.
		float depth = DEPTH_Z * (1.0f - Math.abs(2.0f * interpolatedTime - 1.0f));
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0.0f, 0.0f, depth);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the centre to the origin before the camera matrix and back after it, so the turn
		// is about the centre and not the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		public void interpolatedTime(float interpolatedTime);
	}
}
