/*
 * Stand-in for the camera SDK's resolution config (com.jni): one resolution of the camera.
 */
package com.jni.AOADeviceHandle;

public class AOADeviceCameraConfig {
    public final int width;
    public final int height;

    public AOADeviceCameraConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
