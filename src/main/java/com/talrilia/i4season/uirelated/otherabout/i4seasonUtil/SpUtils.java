/*
 * Thin wrapper over one private SharedPreferences file: every instance opens the same file, so a
 * value put through one instance is read by any other.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SpUtils {
    private final SharedPreferences mSharedPreferences;

    public SpUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences("i4season", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
