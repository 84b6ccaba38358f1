/*
 * Every caller-tagged message goes out at debug priority whatever level says, with the level in
 * brackets; exceptions go out at error priority with their stack trace under a fixed tag.
 */
package com.talrilia.i4season.uirelated.otherabout.logmanage;

import android.util.Log;

/**
 * 日志：写到 android.util.Log，标签是调用者的类名（匿名类用完整类名）
 */
public class LogWD {
    public static void writeMsg(Object caller, int level, String msg) {
        Class<?> callerClass = caller.getClass();
        String tag = callerClass.isAnonymousClass() ? callerClass.getName() : callerClass.getSimpleName();
        Log.d(tag, "[" + level + "] " + msg);
    }

    public static void writeMsg(Exception e) {
        Log.e("LogWD", e.toString(), e);
    }
}
