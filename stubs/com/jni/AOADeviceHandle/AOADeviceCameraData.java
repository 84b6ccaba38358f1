/*
 * Stand-in for the camera SDK's event data (com.jni): what one getData call carries, the event
 * type (a CameraConstant.EVENT_* value) and the payload of that event.
 */
package com.jni.AOADeviceHandle;

import android.graphics.Bitmap;

import java.util.List;

public class AOADeviceCameraData {
    public int eventType;
    /** EVENT_FW_INFO */
    public AOADeviceFirmInfo firmInfo;
    /** EVENT_BITMAP */
    public Bitmap bitmap;
    /** EVENT_GYROCOPE */
    public float angleB;
    public float angleC;
    /** EVENT_KEY_PHOTO_RECORDER and EVENT_KEY_ZOOM: a CameraConstant.KEY_TYPE_* value */
    public int keyCode;
    /** EVENT_THRESHOLD */
    public int threshold;
    /** EVENT_BATTERY_CHARGING: level in percent, charging state (0 when not charging) */
    public float temperature;
    public int rsoc;
    public int chargingState;
    /** EVENT_LONG_TIMEPROMPT: show or hide; EVENT_ONLINE_OFFLINE_CHANGE: online or offline */
    public boolean flag;
    /** EVENT_RESOLUTION */
    public List<AOADeviceCameraConfig> resolutions;
    /** EVENT_DEVICE_EXCURSION */
    public int excursionX;
    public int excursionY;

    public AOADeviceCameraData(int eventType) {
        this.eventType = eventType;
    }
}
