/*
 * Turns a view about the vertical axis through (centerX, centerY) from 0 to degrees over 300 ms,
 * building each frame's matrix with a Camera.
 */
package com.talrilia.i4season.uirelated.otherabout.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕过中心的竖直轴把 view 转到 degrees
 */
public class Rotate3dAnimation extends Animation {
    private final float mCenterX;
    private final float mCenterY;
    private final float mDegrees;
    private final Camera mCamera = new Camera();

    public Rotate3dAnimation(float centerX, float centerY, float degrees) {
        mCenterX = centerX;
        mCenterY = centerY;
        mDegrees = degrees;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unrotated between frames, so angles never pile up:
        // with degrees 90, the halfway frame is exactly 45 degrees.
        mCamera.save();
        mCamera.rotateY(mDegrees * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moving the centre to the origin first and back afterwards makes the pivot the given
        // centre instead of the view's top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
