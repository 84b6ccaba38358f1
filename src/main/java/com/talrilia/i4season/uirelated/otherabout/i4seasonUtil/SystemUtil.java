/*
 * Sets the status bar colour of an activity's window: the app colour, black, or transparent with
 * content drawn beneath it, all through one private helper.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.roimon.i4season.R;

/**
 * 状态栏
 */
public class SystemUtil {
    /** 状态栏为应用主色 */
    public static void setStatusBarColor(Activity activity) {
        setColor(activity, activity.getResources().getColor(R.color.app_style));
    }

    /** 状态栏为黑色（相机界面） */
    public static void setStatusBarColor3(Activity activity) {
        setColor(activity, Color.BLACK);
    }

    /** 透明状态栏，内容铺到状态栏下 */
    public static void setTransparent(Activity activity) {
        setColor(activity, Color.TRANSPARENT);
        // The layout flags extend the content under the status bar; LAYOUT_STABLE keeps the
        // reported insets the same when bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
