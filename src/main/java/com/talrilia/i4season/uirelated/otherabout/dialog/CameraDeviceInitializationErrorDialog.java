/*
 * Shows a device-initialization error text as the title with only an OK button; reflashCode
 * replaces the text while the dialog stays open, and OK only dismisses because onOk is empty.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 设备初始化（license 校验）错误提示
 */
public class CameraDeviceInitializationErrorDialog extends GeneralDialog {

    public CameraDeviceInitializationErrorDialog(Context context, int themeRes, String errorInfo, Handler handler) {
        super(context, themeRes, handler);
        mCancelBtn.setVisibility(View.GONE);
        reflashCode(errorInfo);
    }

    public void reflashCode(String errorInfo) {
        mTitle.setText(errorInfo);
    }

    @Override
    protected void onOk() {
    }
}
