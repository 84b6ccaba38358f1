/*
 * Eagerly created singleton holding the screen pixel size; both fields stay 0 until
 * initScreenPixValue runs and reflect the orientation at that call.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕像素尺寸
 */
public class AppSrceenInfo {
    private static final AppSrceenInfo sInstance = new AppSrceenInfo();

    public int mScreenWidth;
    public int mScreenHeight;

    public static AppSrceenInfo getInstance() {
        return sInstance;
    }

    public void initScreenPixValue(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }
}
