/*
 * Stand-in for the camera SDK's command module (com.jni), which ships only with the device.
 * Each command only logs that it was sent; the device's answers come back through
 * UCallBack.DeviceStatusInterface.getData. The licence check is the one command that answers,
 * and it always refuses: no licence key exists here.
 */
package com.jni;

import android.util.Log;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;

public class UStorageDeviceModule {
    private static final String TAG = "UStorageDeviceModule";
    private static final UStorageDeviceModule sInstance = new UStorageDeviceModule();

    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    public static UStorageDeviceModule getInstance() {
        return sInstance;
    }

    public static class StorageCommandHandle {
        private void send(String command) {
            Log.d(TAG, "command sent: " + command);
        }

        public void caInit() {
            send("caInit");
        }

        public void caReconnect() {
            send("caReconnect");
        }

        public void caDisconnect() {
            send("caDisconnect");
        }

        public void caRelease() {
            send("caRelease");
        }

        public void caChangeWifi() {
            send("caChangeWifi");
        }

        public void caZeroIp() {
            send("caZeroIp");
        }

        public void caGetFwInfo() {
            send("caGetFwInfo");
        }

        public void caGetResolutionList() {
            send("caGetResolutionList");
        }

        public void caGetCurrentResolution() {
            send("caGetCurrentResolution");
        }

        public void caSetResolution(AOADeviceCameraConfig config) {
            send("caSetResolution " + config.width + "x" + config.height);
        }

        public void caGetExcursion() {
            send("caGetExcursion");
        }

        public void cameraConfigJudgingMoved(int a, int b, int c, int d) {
            send("cameraConfigJudgingMoved " + a + " " + b + " " + c + " " + d);
        }

        /** Always refuses: the device's licence cannot be verified without the maker's key. */
        public boolean caLicenseCheck() {
            send("caLicenseCheck");
            return false;
        }
    }
}
