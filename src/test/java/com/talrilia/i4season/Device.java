/*
 * Plays the camera device by calling CameraManager.getStatus and getData on the test thread and
 * then idling the main looper, so everything the app posts in response has run by the time each
 * call returns. It also resets the shared static state between tests, sets the Wi-Fi connection
 * info, builds the activity that another activity asked for, and collects the commands logged
 * under the UStorageDeviceModule tag. reset must run before any activity is built.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the camera device as the SDK's thread would: through CameraManager.getStatus and getData.
 */
final class Device {
    private Device() {
    }

    /** A fresh CameraManager and the shared flags at their defaults, as at a new start. */
    static void reset() {
        // Replaces the singleton held in the holder, so listeners and state from an earlier test
        // do not carry over.
        CameraManager.CameraManagerWDHolder.instance = new CameraManager();
        CameraManager.mProgrammeType = 0;
        CameraConstant.GYROSCOPE_SWITCH = true;
        Constant.CAMERASHOW_IS_SCREEN = false;
        Constant.BITMAP_IS_SCALE = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void status(int status) {
        CameraManager.getInstance().getStatus(1, status);
        idle();
    }

    /**
     * Every event helper ends up here, so each one returns only after the main looper has run what
     * the event queued.
     */
    static void data(AOADeviceCameraData data) {
        CameraManager.getInstance().getData(1, data);
        idle();
    }

    static void event(int eventType) {
        data(new AOADeviceCameraData(eventType));
    }

    static void firmware(String model) {
        AOADeviceCameraData data = new AOADeviceCameraData(CameraConstant.EVENT_FW_INFO);
        // The firmware version V2.0.5 is what HomeTest expects to see in the version dialog.
        data.firmInfo = new AOADeviceFirmInfo(model, "V2.0.5");
        data(data);
    }

    static void battery(int level, int chargingState) {
        AOADeviceCameraData data = new AOADeviceCameraData(CameraConstant.EVENT_BATTERY_CHARGING);
        data.rsoc = level;
        data.chargingState = chargingState;
        data(data);
    }

    static void key(int eventType, int keyCode) {
        AOADeviceCameraData data = new AOADeviceCameraData(eventType);
        data.keyCode = keyCode;
        data(data);
    }

    /** Online, with the firmware info of the given model known. */
    static void online(String model) {
        // Status before firmware, in that order, as the device would report them.
        status(2);
        firmware(model);
    }

    /**
     * A null ssid or ip leaves that field as the fresh WifiInfo has it; HomeTest uses a null ip to
     * model a lost address.
     */
    static void wifi(String ssid, String ip) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        if (ip != null) {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        }
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** The activity that `from` started last, built from the intent that it sent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // opened only once. An activity must have been started, because with none the intent is
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The commands that the SDK stand-in logged. */
    static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UStorageDeviceModule")) {
            // Strips the log prefix, so the list holds bare names such as caRelease.
            commands.add(item.msg.replace("command sent: ", ""));
        }
        return commands;
    }
}
