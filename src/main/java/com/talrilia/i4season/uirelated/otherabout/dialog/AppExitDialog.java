/*
 * Exit confirmation built on GeneralDialog: OK releases the camera and then finishes the activity
 * that owns the dialog, while Cancel only dismisses.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.app.Activity;
import android.content.Context;

import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

/**
 * 退出应用：确定时释放相机并退出
 */
public class AppExitDialog extends GeneralDialog {

    public AppExitDialog(Context context, int themeRes) {
        // No handler is passed, since onOk is overridden and sends no message.
        super(context, themeRes, null);
        mTitle.setText(Strings.getString(R.string.App_Exit_Title, context));
    }

    @Override
    protected void onOk() {
        CameraManager.getInstance().destoryCamera();
        ((Activity) mContext).finish();
    }
}
