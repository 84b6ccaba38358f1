/*
 * Configures the shared permission guide for the two external-storage permissions; when the base
 * class calls goOn, the screen either moves on to the homepage or reports back to its caller with
 * result code 114 and closes.
 */
package com.talrilia.i4season.uirelated.functionview.permission;

import android.Manifest;
import android.os.Bundle;

import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.roimon.i4season.R;

/**
 * 存储权限引导：从启动页打开时之后进入首页；带 "isFirst" false 打开时以结果码 114 返回
 */
public class GuidePermissionForStorageActivity extends GuidePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        mGuideTextRes = R.string.App_Permission_Storage;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goOn() {
        // A missing extra counts as true, so only callers that explicitly pass false get the 114
        // result; the album test relies on this path from the home screen.
        if (getIntent().getBooleanExtra("isFirst", true)) {
            MainFrameHandleInstance.getInstance().showHomepageActivity(this);
        } else {
            setResult(114);
            finish();
        }
    }
}
