/*
 * Gives the album directory under the app's external files area, creating it on every call.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import com.talrilia.i4season.uirelated.WDApplication;

import java.io.File;

/**
 * 文件路径
 */
public class AppPathInfo {
    /** 缩略图缓存目录，也是相册目录（照片与录像），以 / 结尾 */
    public static String getThumbCachePath() {
        File dir = new File(WDApplication.getInstance().getExternalFilesDir(null), "album");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
