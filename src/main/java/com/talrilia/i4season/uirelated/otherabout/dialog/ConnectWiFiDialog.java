/*
 * Asks the user to join the camera's WiFi; OK opens the system WiFi settings screen and Cancel
 * only dismisses.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

/**
 * 提示连接相机的 WiFi，按钮打开系统 WiFi 设置
 */
public class ConnectWiFiDialog extends GeneralDialog {

    public ConnectWiFiDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog, handler);
        initData();
    }

    /**
     * Runs after the base constructor, so these labels replace the default OK and Cancel texts.
     */
    public void initData() {
        mTitle.setText(Strings.getString(R.string.App_Connect_Wifi_Title, mContext));
        setButtonText(R.string.App_Go_Wifi_Setting, R.string.App_Button_Cancel);
    }

    @Override
    protected void onOk() {
        mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
