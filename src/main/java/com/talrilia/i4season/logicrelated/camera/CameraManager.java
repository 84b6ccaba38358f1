/*
 * Keeps one shared camera manager that sends the app's camera requests to a single backend, the
 * I4seasonCamera built in the constructor, and passes SDK callbacks back to it. Device status and
 * data arrive from UCallBack through getStatus and getData, and Wi-Fi IP changes arrive through
 * the IP listener methods, which reconnect or disconnect. Online, license and firmware messages
 * are handled on a main-thread Handler that is given to CameraEventObserver. In this class only
 * that online path sets the static programme type, and most request methods register a listener
 * with the observer and then call the backend only when the type equals I4SEASON_PROGRAMME.
 */
package com.talrilia.i4season.logicrelated.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talrilia.i4season.logicrelated.camera.i4season.I4seasonCamera;
import com.talrilia.i4season.logicrelated.ipchange.IpListenerDelagate;
import com.talrilia.i4season.uirelated.otherabout.FunctionSwitch;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.CallBack.UCallBack;
import com.jni.UStorageDeviceModule;

import java.util.Locale;

public class CameraManager implements UCallBack.DeviceStatusInterface, IpListenerDelagate {

    /**
     * Programme type of the camera that came online: NONE_PROGRAMME after going offline;
     * I4SEASON_PROGRAMME is the only value that routes requests to mI4seasonCamera; OTG_PROGRAMME
     * makes getStatus and getData ignore SDK callbacks. It is static, so it is shared by every
     * CameraManager.
     */
    public static int mProgrammeType = CameraConstant.NONE_PROGRAMME;
    /**
     * Holds the listener registrations for each event key. The backend shares it, so events the
     * backend raises reach listeners registered through this class.
     */
    private CameraEventObserver mCameraEventObserver;
    /**
     * Declared as the interface, but getSDKCallbackOnlineStatus and getCurrentDeviceWifiSsid cast
     * it to I4seasonCamera, so assigning another implementation would throw ClassCastException
     * there.
     */
    private ICameraProgramme mI4seasonCamera;

    private UsbManager mUsbManager;

    long lastTime;
    long maxTime = 300;

    /**
     * Null until message 103 delivers firmware info, and set back to null by the offline paths
     * (message 101 with false, and message 104).
     */
    public AOADeviceFirmInfo mAoaDeviceFirmInfo;


    /**
     * The holder idiom creates the instance when CameraManagerWDHolder is first initialised, and
     * the JVM's class initialisation makes that creation happen once.
     */
    public static CameraManager getInstance() {
        return CameraManagerWDHolder.instance;
    }

    /**
     * ------------------------------------------------------
     * <p>
     * 针对当前设备 初始化当前对应设备方案的 SDK
     * <p>
     * ------------------------------------------------------
     */
    public void initProgrammeSdk(Context context) {
        LogWD.writeMsg(this, 8, "initProgrammeSdk ");
        // Registers for SDK callbacks before the init thread starts, so status reported during SDK
        // initialisation already reaches getStatus.
        UCallBack.getInstance().setDeviceStatusInterface(this);
        // SDK init runs on a new thread, so this returns before initialisation finishes and a
        // caller on the UI thread is not blocked.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mI4seasonCamera != null) {
                        mI4seasonCamera.initProgrammeSdk(context);
                    }
                }
            }).start();
    }

    /**
     * ------------------------------------------------------
     * <p>
     * 重置 USB 或 WIFI 相机连接
     * <p>
     * ------------------------------------------------------
     */
    public void resetConnect2DevChange() {
        LogWD.writeMsg(this, 8, "resetConnect2DevChange ");
        // Each call starts its own thread, so calls made in quick succession can run the backend
        // reset concurrently.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mI4seasonCamera != null) {
                        mI4seasonCamera.resetConnect2DevChange();
                    }
                }
            }).start();

    }

    /**
     * ------------------------------------------------------
     * <p>
     * 断开 USB 或 WIFI 相机连接
     * <p>
     * ------------------------------------------------------
     */
    public void disconnectDev() {
        LogWD.writeMsg(this, 8, "resetConnect2DevChange ");
        // Runs on the caller's thread, unlike the reset. The constructor always assigns
        // mI4seasonCamera.
        mI4seasonCamera.disconnectDev();
    }

    /**
     * ------------------------------------------------------
     * <p>
     * 释放相机
     * <p>
     * ------------------------------------------------------
     */
    public void destoryCamera() {
        // Unregisters first, so no SDK callback reaches the backend while it is released; the
        // release itself happens only for the I4SEASON programme.
        UCallBack.getInstance().removeDeviceStatusInterface();
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            if (mI4seasonCamera != null) {
                mI4seasonCamera.releaseCamera();
            }
        }

    }

    @Override
    public void getStatus(int dtype, int status) {
        // While an OTG device is online, Wi-Fi SDK status is logged nowhere else and is dropped
        // here.
        if (CameraManager.mProgrammeType == CameraConstant.OTG_PROGRAMME) {
            LogWD.writeMsg(this, 8, "getStatus  otg已在线  不处理wifi");
            return;
        }
        LogWD.writeMsg(this, 8, "底层回调状态   dtype： " + dtype + "   status:  " + status);
        Log.d("liusheng", "底层回调状态   dtype： " + dtype + "   status:  " + status);
        // Only dtype 1 is forwarded to the backend; any other type is logged and then ignored.
        if (dtype == 1) {
            if (mI4seasonCamera != null) {
                mI4seasonCamera.setStatus(dtype, status);
            }
        }
    }

    @Override
    public void getData(int dtype, AOADeviceCameraData aoaDeviceCameraData) {
        if (CameraManager.mProgrammeType == CameraConstant.OTG_PROGRAMME) {
            LogWD.writeMsg(this, 8, "getData  otg已在线  不处理wifi");
            return;
        }
        LogWD.writeMsg(this, 8, "getData  dtype： " + dtype);
        // As in getStatus, only dtype 1 data is passed on.
        if (dtype == 1) {
            if (mI4seasonCamera != null) {
                mI4seasonCamera.setData(dtype, aoaDeviceCameraData);
            }
        }
    }

    /**
     * 获取wifi ip的监听
     *
     * @param oldIP
     * @param newIp
     */
    @Override
    public void onIpChangeListener(String oldIP, String newIp) {
        LogWD.writeMsg(this, 8, "ip发生变化  重连设备 ");
        LogWD.writeMsg(this, 8, "调用SDK接口通知ip更改 ");
        // The SDK is told about the Wi-Fi change before the reconnect starts. The reconnect then
        // runs on its own thread, so this callback returns promptly.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caChangeWifi();
        LogWD.writeMsg(this, 8, "ip更改 重连");

        CameraManager.getInstance().resetConnect2DevChange();
    }

    @Override
    public void onEmptyIpListener() {
        LogWD.writeMsg(this, 8, "调用SDK接口通知ip为空 ");
        Log.d("liusheng", "调用SDK接口通知ip为空 ");
        // Disconnects the backend first and then tells the SDK the IP is empty. Both steps run on
        // the calling thread.
        CameraManager.getInstance().disconnectDev();
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caZeroIp();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:  //上下线

                        // msg.obj must hold a Boolean: null fails while unboxing and any other
                        // type fails the cast. arg1 carries the programme type used by the online
                        // path.
                        boolean  ismIsOnline = (boolean) msg.obj; //上下线状态
                        int  programmeType = msg.arg1;
                        Log.d("liusheng","上下线  ismIsOnline   "+ismIsOnline+"  programmeType = "+programmeType+"    mProgrammeType: "+ mProgrammeType);
                        LogWD.writeMsg(this, 2, "上下线 programmeType = "+programmeType+"    mProgrammeType: "+ mProgrammeType);
                        online2LicenseChenck(ismIsOnline, programmeType);
                        break;
                    case 102:
                        // The check result is in obj and the check path type is in arg1, both
                        // passed on to licenseCheckHandler.
                        boolean isSuccessful = (boolean) msg.obj;//成功或失败回调结果
                        int type = msg.arg1; //返回的方式
                        LogWD.writeMsg(this, 8, "license校验结果返回 isSuccessful： " + isSuccessful);
                        licenseCheckHandler(isSuccessful, type);
                        break;

                    case 103:
                        LogWD.writeMsg(this, 8, "获取固件信息 ");
                        // Replaces any earlier firmware info, which getmAoaDeviceFirmInfo then
                        // returns.
                        mAoaDeviceFirmInfo = (AOADeviceFirmInfo) msg.obj;
                        break;

                    case 104:
                        LogWD.writeMsg(this, 2, "下线");
                        // A second offline path that clears the same two fields as an offline
                        // message 101.
                        mProgrammeType = CameraConstant.NONE_PROGRAMME;
                        mAoaDeviceFirmInfo = null;
                        break;
                }
            }
        };

    public AOADeviceFirmInfo getmAoaDeviceFirmInfo() {
        return mAoaDeviceFirmInfo;
    }


    /**
     * 获取设备是否连接
     *
     * @return
     */
    public boolean getDeviceOnlineStatus() {
        LogWD.writeMsg(this, 8, "getDeviceOnlineStatus mProgrammeType： " + mProgrammeType);
        // Returns false unless an I4SEASON device has gone online through message 101 and the
        // backend itself reports online. A connected camera therefore reads as offline until that
        // message is handled.
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            if (mI4seasonCamera != null) {
                return mI4seasonCamera.ismOnlineStatus();
            }
        }
        return false;

    }

    /**
     * 获取wifi相机连接状态
     *
     * @return
     */
    public int getSDKCallbackOnlineStatus() {
        // Gives 0 when no I4SEASON device is active, without asking the SDK.
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            if (mI4seasonCamera != null) {
                return ((I4seasonCamera) mI4seasonCamera).getSDKCallbackOnlineStatus();
            }
        }
        return 0;
    }

    /**
     * 获取wifi相机当前网络ssid
     *
     * @return
     */
    public String getCurrentDeviceWifiSsid() {
        // Gives an empty string instead of null when no I4SEASON device is active.
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            if (mI4seasonCamera != null) {
                return ((I4seasonCamera) mI4seasonCamera).getCurrentDeviceSsid();
            }
        }
        return "";
    }

    public CameraManager() {
        mCameraEventObserver = new CameraEventObserver(mHandler); //主要是观察者设置

        // Built with the same observer, so backend events reach listeners added through this
        // manager's methods.
        mI4seasonCamera = new I4seasonCamera(mCameraEventObserver);
    }

    public static class CameraManagerWDHolder {
        public static CameraManager instance = new CameraManager();
    }

    /**
     * 设备上下线方案处理
     *
     * @param ismIsOnline
     */
    private void online2LicenseChenck(boolean ismIsOnline, int programmeType) {
        LogWD.writeMsg(this, 2, "首次使用或与当前使用的一致才处理");
        // Going online starts the license check, which also records the programme type; going
        // offline clears that state.
        if (ismIsOnline == true) {
            LogWD.writeMsg(this, 2, "上线");
            licenseCheckCommand(programmeType);

        } else { //下线 mProgrammeType 恢复默认
            LogWD.writeMsg(this, 2, "下线");
            // Clears the type and the cached firmware info from message 103.
            mProgrammeType = 0;
            mAoaDeviceFirmInfo = null;
        }


    }

    private void licenseCheckHandler(boolean isSuccessful, int programmeType) {
        // On success the online-burning flag is cleared; on failure the observer tells
        // license-error listeners.
        if (isSuccessful == true) {
            FunctionSwitch.Lic_Need_Online_Burning = false;
        } else {
            mCameraEventObserver.sendLicenseCheckErrorObserver();
        }
    }

    /**
     * 执行校验方案判断
     *
     * @param programmeType
     */
    private void licenseCheckCommand(int programmeType) {
        // Compile-time switch. In both branches the programme type is stored, which enables
        // request routing.
        if (CameraConstant.LICENSE_CHECK) { // licence校验开关：true 打开； false 关闭
            LogWD.writeMsg(this, 2, "校验开关 打开");
            mProgrammeType = programmeType;
            FunctionSwitch.Lic_Need_Online_Burning = false;
            FunctionSwitch.isCheckError = false;
            // Only type 1 starts a backend license check. Other types are recorded, but no check
            // runs and no result is sent.
            if (programmeType == 1) {
                mI4seasonCamera.licenseCheck();
                LogWD.writeMsg(this, 2, "licenseCheck： ");
            }
        } else {
            LogWD.writeMsg(this, 2, "校验开关 关闭");
            mProgrammeType = programmeType;
            // With checking off, success is reported to the observer at once and the backend is
            // never asked.
            mCameraEventObserver.sendLicenseCheckSuccessfulObserver();
        }

    }

    //////////////////////////////////////固件信息//////////////////////////////////////
    public void acceptFwInfo(CameraEventObserver.OnAcceptFwInfoListener observer) {
        // The listener is registered even when no I4SEASON device is active. In that case the
        // request is skipped and the listener stays registered without a reply.
        addEventObserverListenser(CameraConstant.EVENT_FW_INFO, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.acceptFwInfo();
        }
    }

    ///////////////////////////////////////拍照 录制///////////////////////////////////////

    /**
     * 拍照  保存并显示
     * <p>
     * @param bmpsrc 待显示 的图片
     */
    public void takePhoto(Bitmap bmpsrc, CameraEventObserver.OnTakePhotoOrRecoderListener observer) {
        // Photo and recording results share one event key, so this listener may also receive
        // recording results.
        addEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.takePhoto(bmpsrc);
        }
    }

    /**
     * 开始录制
     */
    public void startVideoRecoder() {
        // Registers no listener. The recording result reaches whatever is registered under
        // EVENT_TAKE_PHOTO_RECORDERO, for example through stopVideoRecoder.
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.startVideoRecoder();
        }
    }

    /**
     * 结束录制
     */
    public void stopVideoRecoder(CameraEventObserver.OnTakePhotoOrRecoderListener observer) {
        addEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.stopVideoRecoder();
        }
    }

    //////////////////////////////////////设备偏移校正处理//////////////////////////////////////
    public void getDeviceExcursion(CameraEventObserver.DeviceExcursionListener observer) {
        addEventObserverListenser(CameraConstant.EVENT_DEVICE_EXCURSION, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.getDeviceExcursion();
        }
    }

    /////////////////////////////////////////分辨率设置处理//////////////////////////////////////

    public void acceptResolutionList(CameraEventObserver.OnResolutionListListener observer) {
        // The list, current-value and set requests all register under EVENT_RESOLUTION, so one
        // listener may receive all three kinds of reply.
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.acceptResolutionList();
        }
    }

    public void acceptCurrentResolution(CameraEventObserver.OnResolutionListListener observer) {
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.acceptCurrentResolution();
        }
    }

    public void resolutionSet(CameraEventObserver.OnResolutionListListener observer, AOADeviceCameraConfig aoaDeviceCameraConfig) {
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, observer);
        if (mProgrammeType == CameraConstant.I4SEASON_PROGRAMME) {
            mI4seasonCamera.resolutionSet(aoaDeviceCameraConfig);
        }
    }

    /**
     * Registration only, with no backend call, so it works before any device is online. The same
     * holds for the setters below.
     */
    public void setOnAcceptBitmapListener(CameraEventObserver.OnAcceptBitmapListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_BITMAP, listener);
    }

    /**
     * 陀螺仪回调通知
     */
    public void setOnGyroscopeAngleListener(CameraEventObserver.OnGyroscopeAngleListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_GYROCOPE, listener);
    }

    /**
     * 按键回调通知
     */
    public void setOnOnKeyPhotoOrRecoderListener(CameraEventObserver.OnKeyPhotoOrRecoderListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_KEY_PHOTO_RECORDER, listener);
    }

    /**
     * 按键zoom回调通知
     */
    public void setOnOnKeyPhotoOrRecoderListener(CameraEventObserver.OnKeyZoomListener listener) {
        // Overloads the key-press setter by parameter type. Passing an OnKeyZoomListener picks
        // this one and registers under EVENT_KEY_ZOOM.
        addEventObserverListenser(CameraConstant.EVENT_KEY_ZOOM, listener);
    }

    /**
     * 录制时的阈值回调通知
     */
    public void seOnThresholdListener(CameraEventObserver.OnThresholdListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_THRESHOLD, listener);
    }

    public void setOnBatteryAndChargingListener(CameraEventObserver.OnBatteryAndChargingListener listener){
        addEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, listener);

    }

    /**
     * 长时间没有息屏等操作的，提示息屏弹框回调通知
     * @param listener
     */
    public void setOnLongTimePromptListener(CameraEventObserver.LongTimePromptListener listener){
        addEventObserverListenser(CameraConstant.EVENT_LONG_TIMEPROMPT, listener);
    }

    /**
     * WiFi断开的回调
     *
     * @param listener
     */
    public void setOnOfflineListener(CameraEventObserver.OfflineListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, listener);
    }

    //////////////////////////////////////////////////////////////////
    private void addEventObserverListenser(int keyType, Object listener) {
        mCameraEventObserver.addEventListener(keyType, listener);

    }

    /**
     * 移除指定监听
     *
     * @param keyType
     * @param listener
     */
    public void removeEventObserverListenser(int keyType, Object listener) {
        // Pass the same key and listener that were used to register, or nothing is removed.
        mCameraEventObserver.removerEventListener(keyType, listener);
    }

    /**
     * 判断相机是否支持
     * @param vendor 厂商名称
     * @return
     */
    public boolean checkVendor(String vendor) {
        boolean ret = false;
        // Null or empty input gives false.
        if (TextUtils.isEmpty(vendor)) {
            return ret;
        }

        // Locale.ROOT keeps the upper-casing independent of the device language. For example,
        // "i4season" becomes "I4SEASON" and matches, "xrh" becomes "XRH" and matches, and any
        // other vendor gives false.
        vendor = vendor.toUpperCase(Locale.ROOT);
        if ("I4SEASON".equals(vendor)) {
            ret = true;
        } else if ("XRH".equals(vendor)) {
            ret = true;
        }
        return ret;
    }
}
