/*
 * An ImageView that stores the mTouchAble and mIsTuoluoyi switches and exposes a copy of its image
 * matrix and the drawable's rectangle in view coordinates.
 */
package com.talrilia.i4season.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相机画面：按图片矩阵显示，可关掉触摸与陀螺仪处理
 */
public class TransformativeImageView2 extends ImageView {
    /**
     * Static, so shared by every instance and by any code that assigns them.
     */
    public static float INIT_SCALE_FACTOR = 1;
    public static boolean IS_LAND_SCREEN = false;

    private boolean mIsTuoluoyi = true;
    private boolean mTouchAble = true;

    public TransformativeImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsTuoluoyi(boolean mIsTuoluoyi) {
        this.mIsTuoluoyi = mIsTuoluoyi;
    }

    public void setmTouchAble(boolean mTouchAble) {
        this.mTouchAble = mTouchAble;
    }

    public Matrix getmMatrix() {
        // Returns a copy, so changes made by the caller don't alter what the view draws.
        return new Matrix(getImageMatrix());
    }

    public RectF getmImageRect() {
        RectF rect = new RectF();
        if (getDrawable() != null) {
            rect.set(getDrawable().getBounds());
            // Maps the drawable bounds through the image matrix: 100x50 bounds under a scale of 2
            // give a 200x100 rectangle; with no drawable the rectangle stays empty.
            getImageMatrix().mapRect(rect);
        }
        return rect;
    }
}
