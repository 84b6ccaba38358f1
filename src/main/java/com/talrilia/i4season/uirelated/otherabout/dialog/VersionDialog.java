/*
 * Shows the app version and, when the camera manager has firmware info, the firmware version, with
 * only an OK button that just dismisses. getAppVersion is also used by the About screen.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.roimon.i4season.R;

/**
 * 版本信息：应用版本，已知时加上设备固件版本
 */
public class VersionDialog extends GeneralDialog {

    public VersionDialog(Context context) {
        super(context, R.style.wdDialog, null);
        mTitle.setText(Strings.getString(R.string.App_Version, context));
        // E.g. "<label>: 2.1", with a second line "<firmware label>: <fwVersion>" appended when
        // firmware info exists, so one or two lines appear.
        String info = Strings.getString(R.string.App_Version, context) + ": " + getAppVersion(context);
        AOADeviceFirmInfo firmInfo = CameraManager.getInstance().getmAoaDeviceFirmInfo();
        if (firmInfo != null) {
            info += "\n" + Strings.getString(R.string.App_Firmware_Version, context) + ": " + firmInfo.getFwVersion();
        }
        mContent.setText(info);
        mContent.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.GONE);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogWD.writeMsg(e);
            return "";
        }
    }

    @Override
    protected void onOk() {
    }
}
