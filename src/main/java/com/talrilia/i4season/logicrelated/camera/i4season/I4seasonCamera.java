/*
 * Runs the camera programme on a native storage SDK. Requests such as init, reconnect, firmware,
 * excursion and resolution go out as calls on the module's command handle. Answers come back
 * through setStatus and setData. setStatus tracks the connection state and broadcasts find, online
 * and offline. setData routes each data event, by its eventType, to the matching observer call.
 * Captures are written to the thumb cache path. A photo is one JPEG file. A recording is a stream
 * of JPEG frames that showBitmap appends between startVideoRecoder and stopVideoRecoder, which
 * share the instance lock.
 */
package com.talrilia.i4season.logicrelated.camera.i4season;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.ICameraProgramme;
import com.talrilia.i4season.uirelated.WDApplication;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.UStorageDeviceModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * WiFi 相机方案：把 SDK 的状态和数据转给 CameraEventObserver，把请求作为命令发给 SDK
 */
public class I4seasonCamera implements ICameraProgramme {

    private final CameraEventObserver mCameraEventObserver;
    /** SDK 回调的状态：0 无，1 连接中，2 在线，3 和 4 离线 */
    private int mSDKCallbackOnlineStatus = 0;
    /**
     * Set only through cameraOnlineOrOffline, so it holds the last reported state.
     * mSDKCallbackOnlineStatus instead holds every raw status, including ones the switch ignores.
     */
    private boolean mOnlineStatus = false;
    /**
     * Captured when status 2 arrives. It is empty until the first online callback and is not
     * cleared on offline.
     */
    private String mCurrentDeviceSsid = "";

    /** 录制中的文件：Motion-JPEG，JPEG 帧依次写入 */
    private OutputStream mRecoderStream;
    /**
     * Kept after stop, so the result notification can still report where the file was written.
     */
    private String mRecoderPath;
    /**
     * Frames written since the last start; a stop at zero frames counts as a failed recording.
     */
    private int mRecoderFrames;

    public I4seasonCamera(CameraEventObserver cameraEventObserver) {
        mCameraEventObserver = cameraEventObserver;
    }

    private UStorageDeviceModule.StorageCommandHandle command() {
        // The handle is looked up again on every call, so each request uses whatever handle the
        // module holds at that moment.
        return UStorageDeviceModule.getInstance().gStorageCommandHandle;
    }

    public int getSDKCallbackOnlineStatus() {
        return mSDKCallbackOnlineStatus;
    }

    public String getCurrentDeviceSsid() {
        return mCurrentDeviceSsid;
    }

    @Override
    public void initProgrammeSdk(Context ctx) {
        command().caInit();
    }

    @Override
    public void resetConnect2DevChange() {
        command().caReconnect();
    }

    @Override
    public void disconnectDev() {
        command().caDisconnect();
    }

    @Override
    public void releaseCamera() {
        command().caRelease();
    }

    @Override
    public void cameraOnlineOrOffline(boolean onlineStatus) {
        mOnlineStatus = onlineStatus;
        // The local flag is updated first, then the handler message goes out with
        // I4SEASON_PROGRAMME as arg1.
        mCameraEventObserver.sendOnlineOrOfflineMessage(onlineStatus, CameraConstant.I4SEASON_PROGRAMME);
    }

    @Override
    public boolean ismOnlineStatus() {
        return mOnlineStatus;
    }

    @Override
    public void setStatus(int dtype, int status) {
        LogWD.writeMsg(this, 8, "setStatus status: " + status);
        // Stored before the switch, so getSDKCallbackOnlineStatus also reports values the switch
        // does not handle.
        mSDKCallbackOnlineStatus = status;
        switch (status) {
            case 1: // 发现设备 连接中
                MainFrameHandleInstance.getInstance().sendFindDeivceBoradcastNotify();
                break;
            case 2: // 上线
                // The SSID is read from the WiFi the phone is on at the moment the device comes
                // online.
                mCurrentDeviceSsid = UtilTools.acceptCurrentWifiId(WDApplication.getInstance());
                cameraOnlineOrOffline(true);
                MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
                // caGetFwInfo returns nothing here; firmware info reaches listeners only through
                // the EVENT_FW_INFO case in setData.
                acceptFwInfo();
                break;
            case 0:
            case 3:
            case 4: // 下线：录制中的视频随之结束并保存
                // Stops only when a recording is open, because stopVideoRecoder with no stream
                // would still send a failed TAKE_RECORD result.
                if (mRecoderStream != null) {
                    stopVideoRecoder();
                }
                cameraOnlineOrOffline(false);
                MainFrameHandleInstance.getInstance().sendDeviceOfflineBoradcastNotify();
                break;
        }
    }

    @Override
    public void setData(int dtype, AOADeviceCameraData data) {
        // An eventType not listed below is ignored.
        switch (data.eventType) {
            case CameraConstant.EVENT_FW_INFO:
                // The info goes both to the handler and to the listeners; success only means that
                // firmInfo is non-null.
                mCameraEventObserver.sendFwInfoMessage(data.firmInfo);
                mCameraEventObserver.notifyFwInfo(data.firmInfo != null, data.firmInfo);
                break;
            case CameraConstant.EVENT_BITMAP:
                showBitmap(data.bitmap);
                break;
            case CameraConstant.EVENT_GYROCOPE:
                gyroscopeChangeAngle(data.angleB, data.angleC);
                break;
            case CameraConstant.EVENT_KEY_PHOTO_RECORDER:
            // Both key events take one path, and acceptKeyPressStatus tells zoom from photo or
            // record by keyCode, not by eventType.
            case CameraConstant.EVENT_KEY_ZOOM:
                acceptKeyPressStatus(data.keyCode);
                break;
            case CameraConstant.EVENT_THRESHOLD:
                acceptThreshold(data.threshold);
                break;
            case CameraConstant.EVENT_BATTERY_CHARGING:
                // The SDK's temperature is passed along, but sendBatteryAndChargingStatus does not
                // use it.
                sendBatteryAndChargingStatus(dtype, data.temperature, data.rsoc, data.chargingState);
                break;
            case CameraConstant.EVENT_LONG_TIMEPROMPT:
                sendLongTimePrompt(data.flag);
                break;
            case CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE:
                // Only going offline posts a handler message; coming online reaches only the
                // listeners.
                if (!data.flag) {
                    mCameraEventObserver.sendOfflineMessage();
                }
                mCameraEventObserver.notifyOnlineOfflineChange(data.flag);
                break;
            case CameraConstant.EVENT_RESOLUTION:
                mCameraEventObserver.notifyResolutionList(data.resolutions);
                break;
            case CameraConstant.EVENT_DEVICE_EXCURSION:
                mCameraEventObserver.notifyDeviceExcursion(data.excursionX, data.excursionY);
                break;
        }
    }

    @Override
    public void licenseCheck() {
        // caLicenseCheck returns its result directly, so this call blocks until the check is done
        // and then posts the result.
        boolean isSuccessful = command().caLicenseCheck();
        mCameraEventObserver.sendLicenseCheckMessage(isSuccessful, CameraConstant.I4SEASON_PROGRAMME);
    }

    @Override
    public void acceptFwInfo() {
        command().caGetFwInfo();
    }

    @Override
    public void takePhoto(Bitmap bmpSrc) {
        String savePath = null;
        if (bmpSrc != null) {
            // The name ends in .jpg, not .mjpeg, so FileNode lists this file as a photo in the
            // album.
            savePath = AppPathInfo.getThumbCachePath() + "IMG_" + System.currentTimeMillis() + ".jpg";
            try (OutputStream out = new FileOutputStream(savePath)) {
                // Quality 90 on the 0 to 100 scale; the try-with-resources closes the file before
                // the result is reported.
                bmpSrc.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                LogWD.writeMsg(e);
                // A failed write reports failure with a null path; a null bmpSrc takes the same
                // route without touching the disk.
                savePath = null;
            }
        }
        mCameraEventObserver.notifyTakePhotoOrRecoder(savePath != null, savePath, TAKE_PHOTO);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // The lock stops a frame from being written while stop closes the stream. Listeners are
        // notified outside it, so a slow listener does not hold up start or stop.
        synchronized (this) {
            if (mRecoderStream != null && bitmap != null) {
                // Frames are appended back to back as JPEG at quality 80; VideoPlayerActivity
                // later splits them by the JPEG start and end markers.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, mRecoderStream);
                mRecoderFrames++;
            }
        }
        mCameraEventObserver.notifyBitmap(bitmap);
    }

    @Override
    public synchronized void startVideoRecoder() {
        // The .mjpeg extension is what FileNode uses to mark a file as video.
        mRecoderPath = AppPathInfo.getThumbCachePath() + "VID_" + System.currentTimeMillis() + ".mjpeg";
        // Reset before the file is opened, so frames counted for an earlier recording cannot make
        // this one look successful.
        mRecoderFrames = 0;
        try {
            mRecoderStream = new FileOutputStream(mRecoderPath);
        } catch (IOException e) {
            // Nothing is reported on failure here; with no stream open, showBitmap skips
            // recording.
            LogWD.writeMsg(e);
        }
    }

    @Override
    public void stopVideoRecoder() {
        boolean isSuccessful;
        synchronized (this) {
            // A recording succeeds only with an open stream and at least one frame. For example, a
            // start followed by a stop with no preview frame in between gives false, and the empty
            // file is deleted below.
            isSuccessful = mRecoderStream != null && mRecoderFrames > 0;
            try {
                if (mRecoderStream != null) {
                    mRecoderStream.close();
                }
            } catch (IOException e) {
                LogWD.writeMsg(e);
                isSuccessful = false;
            }
            // Cleared inside the lock, so no later frame is written to the closed stream.
            mRecoderStream = null;
            if (!isSuccessful && mRecoderPath != null) {
                new File(mRecoderPath).delete();
            }
        }
        // A failure reports a null path, the same as a failed takePhoto.
        mCameraEventObserver.notifyTakePhotoOrRecoder(isSuccessful, isSuccessful ? mRecoderPath : null, TAKE_RECORD);
    }

    @Override
    public void getDeviceExcursion() {
        command().caGetExcursion();
    }

    @Override
    public void acceptResolutionList() {
        command().caGetResolutionList();
    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig aoaDeviceCameraConfig) {
        command().caSetResolution(aoaDeviceCameraConfig);
    }

    @Override
    public void acceptCurrentResolution() {
        command().caGetCurrentResolution();
    }

    @Override
    public void gyroscopeChangeAngle(float angleB, float angleC) {
        // When CameraConstant.GYROSCOPE_SWITCH is false, gyroscope data stops here.
        if (CameraConstant.GYROSCOPE_SWITCH) {
            mCameraEventObserver.notifyGyroscopeAngle(angleB, angleC);
        }
    }

    @Override
    public void acceptKeyPressStatus(int action) {
        // Only the two zoom codes go to the zoom listeners. Every other code, including unknown
        // ones, goes to the photo and record path, which drops the codes it does not know.
        if (action == CameraConstant.KEY_TYPE_ZOOM_MAGNIFY || action == CameraConstant.KEY_TYPE_ZOOM_SMALL) {
            mCameraEventObserver.notifyKeyZoom(action);
        } else {
            mCameraEventObserver.notifyKeyPhotoOrRecoder(action);
        }
    }

    @Override
    public void acceptThreshold(int thresholdValue) {
        mCameraEventObserver.notifyThreshold(thresholdValue);
    }

    @Override
    public void sendBatteryAndChargingStatus(int dtype, float temperature, int RSOC, int chargingState) {
        // Any nonzero chargingState counts as charging; the raw state is still passed on for
        // listeners that need it.
        boolean isCharging = chargingState != 0;
        mCameraEventObserver.notifyBatteryAndCharging(RSOC, isCharging, chargingState);
        // Fires only while not charging with RSOC from 1 to 20, so 20 fires while 21 and 0 do not.
        // It fires again on every report in that range.
        if (!isCharging && RSOC > 0 && RSOC <= 20) {
            sendLowerBattery(RSOC);
        }
    }

    @Override
    public void sendLowerBattery(int rsoc) {
        MainFrameHandleInstance.getInstance().sendLowerBatteryBoradcastNotify();
    }

    @Override
    public void sendLongTimePrompt(boolean isShow) {
        mCameraEventObserver.notifyLongTimePrompt(isShow);
    }
}
