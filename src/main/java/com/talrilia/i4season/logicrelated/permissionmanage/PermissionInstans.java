/*
 * A single shared instance that tells whether the app currently holds write access to external
 * storage.
 */
package com.talrilia.i4season.logicrelated.permissionmanage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限判断
 */
public class PermissionInstans {
    private static final PermissionInstans sInstance = new PermissionInstans();

    public static PermissionInstans getInstance() {
        return sInstance;
    }

    public boolean isHavaStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked; read and location permissions are not
        // considered.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
