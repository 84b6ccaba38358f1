/*
 * Shows the app name and a version line, both fetched through Strings so they follow the language
 * chosen inside the app rather than the system locale. The version line is the localized label, a
 * colon and a space, then the package versionName from VersionDialog.getAppVersion, which is empty
 * when the lookup fails.
 */
package com.talrilia.i4season.uirelated.functionview.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.dialog.VersionDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.roimon.i4season.R;

/**
 * 关于：应用名称与版本
 */
public class WsAboutCVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SystemUtil.setStatusBarColor(this);
        ((TextView) findViewById(R.id.about_name)).setText(Strings.getString(R.string.app_name, this));
        ((TextView) findViewById(R.id.about_version)).setText(
                Strings.getString(R.string.App_Version, this) + ": " + VersionDialog.getAppVersion(this));
    }
}
