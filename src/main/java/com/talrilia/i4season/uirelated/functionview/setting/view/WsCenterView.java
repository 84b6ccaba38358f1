/*
 * Inflates the settings list layout directly into this LinearLayout and keeps its ListView in a
 * protected field so subclasses can fill it.
 */
package com.talrilia.i4season.uirelated.functionview.setting.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.roimon.i4season.R;

/**
 * 设置页的内容视图：一个列表
 */
public class WsCenterView extends LinearLayout {
    protected ListView mSettingListview;

    public WsCenterView(Context context) {
        super(context);
        inflate(context, R.layout.ws_center_view, this);
        mSettingListview = findViewById(R.id.setting_listview);
    }
}
