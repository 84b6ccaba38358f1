/*
 * The application entry point: it stores itself for global access, starts the camera SDK and
 * registers for connectivity broadcasts.
 */
package com.talrilia.i4season.uirelated;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.logicrelated.ipchange.IpChangeReceiver;

public class WDApplication extends Application {
    private static WDApplication instance;

    /** 手机厂商 */
    public String modelName = Build.MANUFACTURER;

    public static WDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK starts, because I4seasonCamera reads WDApplication.getInstance when a
        // device comes online.
        instance = this;
        CameraManager.getInstance().initProgrammeSdk(this);
        registerReceiver(new IpChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
