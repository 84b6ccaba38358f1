/*
 * Hosts the settings screen: the whole view is built in code from WsMainCv instead of a layout
 * resource, and the status bar is tinted with the app colour after the content is set.
 */
package com.talrilia.i4season.uirelated.functionview.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.uirelated.functionview.setting.maincv.WsMainCv;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;

/**
 * 设置界面：显示 WsMainCv
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WsMainCv(this, false));
        SystemUtil.setStatusBarColor(this);
    }
}
