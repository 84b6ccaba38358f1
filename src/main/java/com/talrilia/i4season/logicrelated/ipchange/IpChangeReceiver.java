/*
 * Remembers the WiFi IP it saw last and reads it again on each broadcast. Only a change is
 * reported to CameraManager: as an empty-IP event when WiFi has no address, otherwise as the old
 * and new pair.
 */
package com.talrilia.i4season.logicrelated.ipchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.talrilia.i4season.logicrelated.camera.CameraManager;

/**
 * Reads the WiFi IP on each network change and tells CameraManager when it changes or empties.
 */
public class IpChangeReceiver extends BroadcastReceiver {
    private String mIp;

    public IpChangeReceiver(Context context) {
        // The IP read at construction is the baseline, so the first broadcast reports nothing
        // unless the address has moved.
        mIp = acceptWifiIp(context);
    }

    private static String acceptWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // Missing connection info and address 0 both become the empty string, which onReceive
        // treats as lost.
        return ip == 0 ? "" : Formatter.formatIpAddress(ip);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String newIp = acceptWifiIp(context);
        String oldIp = mIp;
        // A broadcast with an unchanged address is dropped, and so is empty after empty.
        if (newIp.equals(oldIp)) {
            return;
        }
        mIp = newIp;
        if (TextUtils.isEmpty(newIp)) {
            CameraManager.getInstance().onEmptyIpListener();
        } else {
            CameraManager.getInstance().onIpChangeListener(oldIp, newIp);
        }
    }
}
