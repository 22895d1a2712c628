package com.melvenia.pelmevex.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * One half of the page-number flip on the metro home: the first half turns the view from flat to
 * edge-on around its horizontal centre line, the second half turns the new view from edge-on back
 * to flat.
 */
public class MetroPageCamera extends Animation {

	/**
	 * Milliseconds per half, so a full flip takes 400 ms.
	 */
	private static final long DURATION = 200;

	private final float fromDegrees;
	private final float toDegrees;
	private float centerX;
	private float centerY;
	private Camera camera;

	public MetroPageCamera(boolean isFirstHalf) {
		if (isFirstHalf) {
			fromDegrees = 0;
			toDegrees = 90;
			setInterpolator(new AccelerateInterpolator());
		} else {
			// The second half starts at -90 and turns toward 0, so the new view carries on the
			// same turn as the first half.
			fromDegrees = -90;
			toDegrees = 0;
			setInterpolator(new DecelerateInterpolator());
		}
		setDuration(DURATION);
		// The first half leaves the view edge-on until the listener swaps the views.
		setFillAfter(isFirstHalf);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the view's own centre, which is only known once the sizes arrive here.
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: an interpolatedTime of 0.5 gives 45 degrees in the first half and -45 in the
		// second.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the rotation and back after it turns the view
		// about its centre instead of its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
