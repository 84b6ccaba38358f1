/*
 * A message-only warning: both buttons are hidden, so only code or the back key, which stays
 * enabled, closes it.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.content.Context;
import android.view.View;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

/**
 * 设备电量低的提示，电量回升或充电时由相机界面关闭
 */
public class LowBatteryDialog extends GeneralDialog {

    public LowBatteryDialog(Context context) {
        super(context, R.style.wdDialog, null);
        mTitle.setText(Strings.getString(R.string.App_Low_Battery, context));
        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
    }
}
