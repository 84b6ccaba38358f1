/*
 * Stand-in for the camera SDK's firmware info (com.jni): the model and firmware version that the
 * device reports.
 */
package com.jni.AOADeviceHandle;

public class AOADeviceFirmInfo {
    private final String mModelName;
    private final String mFwVersion;

    public AOADeviceFirmInfo(String modelName, String fwVersion) {
        mModelName = modelName;
        mFwVersion = fwVersion;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getFwVersion() {
        return mFwVersion;
    }
}
