/*
 * Explains why permissions are needed and asks for those in mPermissions when the button is
 * tapped. After the system answers, it moves on through goOn, whichever permissions were granted.
 * mPermissions and mGuideTextRes are protected and goOn can be overridden, so a subclass can
 * change what is asked and where the flow ends.
 */
package com.talrilia.i4season.uirelated.functionview.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.roimon.i4season.R;

/**
 * 权限引导：说明后申请存储与位置权限。来自设置（Constant.PERMISSION_IS_SETTING）时返回，否则进入首页。
 * 存储与位置的引导沿用这里的流程，只换权限与说明。
 */
public class GuidePermissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lets onRequestPermissionsResult ignore results of requests made under other codes.
     */
    private static final int REQUEST_CODE_PERMISSION = 124;

    protected String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    protected int mGuideTextRes = R.string.App_Permission_All;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_permission);
        SystemUtil.setStatusBarColor(this);
        TextView guideText = findViewById(R.id.guide_text);
        // mGuideTextRes is read here, so a subclass must give it its value in a field initializer
        // or before calling super.onCreate.
        guideText.setText(Strings.getString(mGuideTextRes, this));
        Button guideBtn = findViewById(R.id.guide_btn);
        guideBtn.setText(Strings.getString(R.string.App_Permission_Allow, this));
        guideBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The answer arrives later in onRequestPermissionsResult; permissions that are already
        // granted come back granted without a prompt.
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Only a write-storage refusal can set the flag; refusing read storage or location leaves
        // it as it was.
        for (int i = 0; i < permissions.length; i++) {
            // Refused with "don't ask again": from now on only the settings page can grant it.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                // This code only ever sets the flag to true.
                new SpUtils(this).putBoolean("STORAGE_PERMISSION_TAG", true);
            }
        }
        // Runs whether or not anything was granted, so refusing still moves past this screen.
        goOn();
    }

    /**
     * 申请结束后的去向
     */
    protected void goOn() {
        // Opened from settings, the screen just closes. Otherwise it goes on to the home page
        // without finishing itself here.
        if (getIntent().getBooleanExtra(Constant.PERMISSION_IS_SETTING, false)) {
            finish();
        } else {
            MainFrameHandleInstance.getInstance().showHomepageActivity(this);
        }
    }
}
