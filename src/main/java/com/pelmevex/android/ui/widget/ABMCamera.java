/*
 * Animation that turns a view about its vertical axis over 150 ms. Camera builds each frame's
 * rotation, and the matrix is shifted so the view pivots on its centre.
 */
package com.pelmevex.android.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕纵轴翻半圈：out 时 0→90 度，否则 -90→0 度
 */
public class ABMCamera extends Animation {

	private boolean out;
	private float centerX;
	private float centerY;
	private Camera camera = new Camera();

	public ABMCamera(boolean out) {
		this.out = out;
		setDuration(150);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// At interpolated time 0.5, this gives 45 degrees when out and -45 degrees otherwise.
		float degrees = out ? 90 * interpolatedTime : 90 * interpolatedTime - 90;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the origin to the centre before the rotation and back after it makes the view
		// turn in place rather than around its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
