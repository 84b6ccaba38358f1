/*
 * Static values shared across screens: mutable flags for camera display state and the screen size,
 * plus fixed keys for hotspot names and an intent extra name.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

/**
 * 全局常量与共享状态
 */
public class Constant {
    /** 相机画面是否左右翻转 */
    public static boolean BITMAP_IS_SCALE = false;
    /** 相机界面是否锁屏 */
    public static boolean CAMERASHOW_IS_SCREEN = false;
    /**
     * Both stay 0 until some code assigns them.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /** 相机热点名称中的关键字 */
    public static final String CONNECT_WIFI_KEY1 = "I4SEASON";
    public static final String CONNECT_WIFI_KEY2 = "i4season";
    public static final String CONNECT_WIFI_KEY3 = "XRH";
    /** 权限引导是否来自设置 */
    public static final String PERMISSION_IS_SETTING = "PERMISSION_IS_SETTING";
}
