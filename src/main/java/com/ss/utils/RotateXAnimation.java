/*
 * A 3D turn about the X axis through (centerX, centerY): the angle runs from fromDegrees to
 * toDegrees, seen by a Camera; see CameraRotateAnimation.
 */
package com.ss.utils;

import android.graphics.Camera;

public class RotateXAnimation extends CameraRotateAnimation {

	public RotateXAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		super(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse);
	}

	@Override
	void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
