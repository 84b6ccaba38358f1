/*
 * Keeps listener lists per event key and passes each camera event to the listeners of its key, and
 * also posts camera state messages to a Handler given at construction. Listeners register and
 * unregister under the object's lock. Each notify method takes a snapshot through getListeners,
 * then calls every listener outside the lock, casting it to the interface that matches its key.
 * The send methods do not touch the listener map: four of them post numbered messages on the
 * handler, and the two license ones set FunctionSwitch.isCheckError and broadcast through
 * MainFrameHandleInstance.
 */
package com.talrilia.i4season.logicrelated.camera;

import android.graphics.Bitmap;
import android.os.Handler;

import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.FunctionSwitch;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相机事件观察者
 * Keeps the listeners of each event key (the CameraConstant.EVENT_* values) and posts the
 * camera state messages to CameraManager's handler.
 */
public class CameraEventObserver {

    /**
     * Every message built by the send methods goes here, so it is handled on the handler's looper
     * thread, not on the thread that called the send method.
     */
    private final Handler mHandler;
    /**
     * Values are typed Object, so each listener must implement the interface that its key's notify
     * method casts to, or that notify throws ClassCastException.
     */
    private final Map<Integer, List<Object>> mListeners = new HashMap<>();

    public CameraEventObserver(Handler handler) {
        mHandler = handler;
    }

    /**
     * A listener already under the key is not added again, so views may register on each rebuild.
     */
    public synchronized void addEventListener(int key, Object listener) {
        // A null listener is ignored without error, so callers need not check for null.
        if (listener == null) {
            return;
        }
        List<Object> listeners = mListeners.get(key);
        // The list for a key is created on its first registration and is kept even after it
        // becomes empty.
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(key, listeners);
        }
        // contains uses equals, so two listener objects that compare equal count as one
        // registration.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * An unknown key or a listener that was never registered makes this a no-op.
     */
    public synchronized void removerEventListener(int key, Object listener) {
        List<Object> listeners = mListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * A copy, so a listener may remove itself while it is notified.
     */
    private synchronized List<Object> getListeners(int key) {
        List<Object> listeners = mListeners.get(key);
        // An unknown key gives an empty list, so the notify loops run zero times without a null
        // check.
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    /////////////////////////////////////CameraManager 消息/////////////////////////////////////

    public void sendOnlineOrOfflineMessage(boolean isOnline, int programmeType) {
        // arg1 carries the programme type and obj the boxed online flag; arg2 is always 0.
        mHandler.sendMessage(mHandler.obtainMessage(101, programmeType, 0, isOnline));
    }

    public void sendLicenseCheckMessage(boolean isSuccessful, int programmeType) {
        // Same layout as the online message: arg1 is the programme type and obj is the boxed check
        // result.
        mHandler.sendMessage(mHandler.obtainMessage(102, programmeType, 0, isSuccessful));
    }

    public void sendFwInfoMessage(AOADeviceFirmInfo aoaDeviceFirmInfo) {
        // obj carries the firmware info as given, which may be null; arg1 and arg2 stay 0.
        mHandler.sendMessage(mHandler.obtainMessage(103, aoaDeviceFirmInfo));
    }

    public void sendOfflineMessage() {
        // The message carries only its what value, with no arguments or object.
        mHandler.sendEmptyMessage(104);
    }

    public void sendLicenseCheckErrorObserver() {
        // The flag is set before the broadcast, so anything the broadcast triggers already reads
        // the failed state.
        FunctionSwitch.isCheckError = true;
        MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(CameraConstant.LICENSE_CHECK_ERROR);
    }

    public void sendLicenseCheckSuccessfulObserver() {
        // Clears the flag that the error path sets, then broadcasts success.
        FunctionSwitch.isCheckError = false;
        MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
    }

    /////////////////////////////////////////监听通知/////////////////////////////////////////

    public void notifyFwInfo(boolean isSuccessful, AOADeviceFirmInfo aoaDeviceFirmInfo) {
        // Every notify method works the same way. It iterates a snapshot, so a listener may remove
        // itself during the callback, and a listener added meanwhile is first called on the next
        // event. All calls run on the caller's thread.
        for (Object listener : getListeners(CameraConstant.EVENT_FW_INFO)) {
            ((OnAcceptFwInfoListener) listener).onOnAcceptFwInfoListener(isSuccessful, aoaDeviceFirmInfo);
        }
    }

    public void notifyBitmap(Bitmap bitmap) {
        // The camera programme calls this once per preview frame, and every listener gets the same
        // Bitmap object.
        for (Object listener : getListeners(CameraConstant.EVENT_BITMAP)) {
            ((OnAcceptBitmapListener) listener).onAcceptBitmap(bitmap);
        }
    }

    public void notifyTakePhotoOrRecoder(boolean isSuccessful, String savePath, int takeType) {
        // Photo and recording results share this event; takeType tells the listener which of the
        // two finished.
        for (Object listener : getListeners(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO)) {
            ((OnTakePhotoOrRecoderListener) listener).onTakePhotoOrRecoderListener(isSuccessful, savePath, takeType);
        }
    }

    public void notifyGyroscopeAngle(float angle, float changeAngle) {
        for (Object listener : getListeners(CameraConstant.EVENT_GYROCOPE)) {
            ((OnGyroscopeAngleListener) listener).onGyroscopeAngle(angle, changeAngle);
        }
    }

    public void notifyKeyPhotoOrRecoder(int keyType) {
        for (Object listener : getListeners(CameraConstant.EVENT_KEY_PHOTO_RECORDER)) {
            OnKeyPhotoOrRecoderListener keyListener = (OnKeyPhotoOrRecoderListener) listener;
            // A key type other than these three is dropped: the listener is fetched and cast, but
            // none of its methods is called.
            if (keyType == CameraConstant.KEY_TYPE_TAKEPHOTO) {
                keyListener.onKeyTakePhoto();
            } else if (keyType == CameraConstant.KEY_TYPE_RECODE_BEGIN) {
                keyListener.onKeyRecoderBegin();
            } else if (keyType == CameraConstant.KEY_TYPE_RECODER_END) {
                keyListener.onKeyRecoderEnd();
            }
        }
    }

    public void notifyKeyZoom(int keyType) {
        // keyType is passed on unchanged; I4seasonCamera routes only the two zoom key types here.
        for (Object listener : getListeners(CameraConstant.EVENT_KEY_ZOOM)) {
            ((OnKeyZoomListener) listener).onKeyZoom(keyType);
        }
    }

    public void notifyResolutionList(List<AOADeviceCameraConfig> resolutions) {
        // Every listener gets the same list reference, so a change one listener makes to it is
        // seen by the listeners after it.
        for (Object listener : getListeners(CameraConstant.EVENT_RESOLUTION)) {
            ((OnResolutionListListener) listener).onResolutionList(resolutions);
        }
    }

    public void notifyThreshold(int threshold) {
        for (Object listener : getListeners(CameraConstant.EVENT_THRESHOLD)) {
            ((OnThresholdListener) listener).onThreshold(threshold);
        }
    }

    public void notifyBatteryAndCharging(float level, boolean charging, int state) {
        // I4seasonCamera passes an int RSOC as level, and it widens to float.
        for (Object listener : getListeners(CameraConstant.EVENT_BATTERY_CHARGING)) {
            ((OnBatteryAndChargingListener) listener).onBatteryAndCharging(level, charging, state);
        }
    }

    public void notifyLongTimePrompt(boolean isShow) {
        for (Object listener : getListeners(CameraConstant.EVENT_LONG_TIMEPROMPT)) {
            ((LongTimePromptListener) listener).onShowLongTimePrompt(isShow);
        }
    }

    public void notifyOnlineOfflineChange(boolean isOnline) {
        // Listeners hear both going online and going offline here, while the handler gets a
        // message only for offline.
        for (Object listener : getListeners(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE)) {
            ((OfflineListener) listener).onOnlineOfflineChange(isOnline);
        }
    }

    public void notifyDeviceExcursion(int excursionX, int excursionY) {
        for (Object listener : getListeners(CameraConstant.EVENT_DEVICE_EXCURSION)) {
            ((DeviceExcursionListener) listener).onDeviceExcursion(excursionX, excursionY);
        }
    }

    /////////////////////////////////////////监听接口/////////////////////////////////////////

    public interface OnAcceptFwInfoListener {
        void onOnAcceptFwInfoListener(boolean isSuccessful, AOADeviceFirmInfo aoaDeviceFirmInfo);
    }

    public interface OnAcceptBitmapListener {
        void onAcceptBitmap(Bitmap bitmap);
    }

    public interface OnTakePhotoOrRecoderListener {
        /**
         * @param takeType ICameraProgramme.TAKE_PHOTO or ICameraProgramme.TAKE_RECORD
         */
        void onTakePhotoOrRecoderListener(boolean isSuccessful, String savePath, int takeType);
    }

    public interface OnGyroscopeAngleListener {
        void onGyroscopeAngle(float angle, float changAngle);
    }

    public interface OnKeyPhotoOrRecoderListener {
        void onKeyTakePhoto();

        void onKeyRecoderBegin();

        void onKeyRecoderEnd();
    }

    public interface OnKeyZoomListener {
        /**
         * @param keyType CameraConstant.KEY_TYPE_ZOOM_MAGNIFY or KEY_TYPE_ZOOM_SMALL
         */
        void onKeyZoom(int keyType);
    }

    public interface OnResolutionListListener {
        void onResolutionList(List<AOADeviceCameraConfig> resolutions);
    }

    public interface OnThresholdListener {
        void onThreshold(int threshold);
    }

    public interface OnBatteryAndChargingListener {
        void onBatteryAndCharging(float level, boolean charging, int state);
    }

    public interface LongTimePromptListener {
        void onShowLongTimePrompt(boolean show);
    }

    public interface OfflineListener {
        void onOnlineOfflineChange(boolean isOnline);
    }

    public interface DeviceExcursionListener {
        void onDeviceExcursion(int excursionX, int excursionY);
    }
}
