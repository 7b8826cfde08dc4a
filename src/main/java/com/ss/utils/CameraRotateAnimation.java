/*
 * A 3D turn through (centerX, centerY), about the axis a subclass names in rotate: the angle runs
 * from fromDegrees to toDegrees, seen by a Camera. depthZ pushes the view away along Z (reverse:
 * growing with time, else shrinking to 0). setCameraLocation sets the camera's Z distance in the
 * Camera's units, scaled by the screen density so the perspective looks alike on every screen.
 */
package com.ss.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

abstract class CameraRotateAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private float cameraZ;
	private Camera camera;

	CameraRotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	public void setCameraLocation(Context context, float z) {
		cameraZ = z * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		if (cameraZ != 0) {
			camera.setLocation(0, 0, cameraZ);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();

		camera.save();
		if (depthZ != 0) {
			camera.translate(0, 0, reverse ? depthZ * interpolatedTime : depthZ * (1 - interpolatedTime));
		}
		rotate(camera, degrees);
		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/** Turns the camera by degrees about the subclass's axis. */
	abstract void rotate(Camera camera, float degrees);
}
