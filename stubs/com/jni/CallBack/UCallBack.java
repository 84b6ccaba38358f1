/*
 * Stand-in for the camera SDK's callback hub (com.jni), which ships only with the device.
 * It keeps the one DeviceStatusInterface that the app registers; the device speaks to the app
 * through that interface, so a run or test plays the device by calling getStatus and getData.
 */
package com.jni.CallBack;

import com.jni.AOADeviceHandle.AOADeviceCameraData;

public class UCallBack {
    private static final UCallBack sInstance = new UCallBack();

    private DeviceStatusInterface mDeviceStatusInterface;

    public interface DeviceStatusInterface {
        void getStatus(int dtype, int status);

        void getData(int dtype, AOADeviceCameraData data);
    }

    public static UCallBack getInstance() {
        return sInstance;
    }

    public void setDeviceStatusInterface(DeviceStatusInterface deviceStatusInterface) {
        mDeviceStatusInterface = deviceStatusInterface;
    }

    public void removeDeviceStatusInterface() {
        mDeviceStatusInterface = null;
    }
}
