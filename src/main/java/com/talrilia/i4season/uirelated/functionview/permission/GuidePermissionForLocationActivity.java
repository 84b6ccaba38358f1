/*
 * Configures the shared permission guide to ask for fine location only; when the base class calls
 * goOn, the screen simply closes and returns to whichever screen opened it.
 */
package com.talrilia.i4season.uirelated.functionview.permission;

import android.Manifest;
import android.os.Bundle;

import com.roimon.i4season.R;

/**
 * 位置权限引导：读取 WiFi 名称需要位置权限；申请后返回
 */
public class GuidePermissionForLocationActivity extends GuidePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so both fields are already set when the base class's
        // onCreate runs.
        mPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        mGuideTextRes = R.string.App_Permission_Location;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goOn() {
        finish();
    }
}
