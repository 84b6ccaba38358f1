package com.talrilia.i4season.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;

/**
 * 相机规划 接口
 * 主要定义实现的 各种方法接口
 */
public interface ICameraProgramme {
    /**拍照*/
    final int TAKE_PHOTO = 1;
    /**录制*/
    final int TAKE_RECORD = 2;

    /**
     * ------------------------------------------------------
     *
     *                   初始化和上下线操作
     *
     * ------------------------------------------------------
     */
    /**
     * 获取到方案对应设备的 SDK
     */
    void initProgrammeSdk(Context ctx);

    /**
     * 重置 USB 或 WIFI 相机连接
     */
    public void resetConnect2DevChange();

    /**
     * 断开连接
     */
    public void disconnectDev();

    /**
     * 释放相机
     */
    void releaseCamera();

    /**
     * 设备上下线状态 获取接口
     * @param onlineStatus 上下线状态
     */
    void cameraOnlineOrOffline(boolean onlineStatus);

    /**
     * 获取连接状态
     * @return true 在线
     */
    boolean ismOnlineStatus();

    /**
     * 设备信息发生改变
     * @param dtype
     * @param aoaDeviceCameraData
     */
    void setData(int dtype, AOADeviceCameraData aoaDeviceCameraData);
    /**
     * 设备状态改变
     * @param dtype
     *  @param status
     */
    void setStatus(int dtype, int status);


    /**
     * ------------------------------------------------------
     *
     *                   license 校验
     *
     * ------------------------------------------------------
     */

    /**
     * 进行license校验
     */
    void licenseCheck();
    /**
     * 获取当前固件版本 信息
     */
    public void acceptFwInfo();

    /**
     * ------------------------------------------------------
     *
     *                   拍照 录制
     *
     * ------------------------------------------------------
     */
    /**
     * 拍照  保存并显示
     *
     * @param bmpSrc 待显示 的图片
     */
    void takePhoto(Bitmap bmpSrc);

    /**
     * 显示已经 获取的 图片
     * @param bitmap
     */
    void showBitmap(Bitmap bitmap);
    /**
     *开始录制
     */
    void startVideoRecoder();
    /**
     * 结束 录制
     */
    void stopVideoRecoder();


    /**
     * ------------------------------------------------------
     *
     *                原有设备 校正 分辨率 SDK
     *
     * ------------------------------------------------------
     */

    /**
     * 设备偏移校正
     */
    public void getDeviceExcursion();
    /**
     * 当前摄像头支持的分辨率列表
     */
    public void acceptResolutionList();
    /**
     * 分辨率设置
     * @param aoaDeviceCameraConfig
     */
    public void resolutionSet(AOADeviceCameraConfig aoaDeviceCameraConfig);

    /**
     * 获取当前分辨率设置
     */
    public void acceptCurrentResolution();

    /**
     * 陀螺仪回调
     *
     * @param angleB
     * @param angleC
     */
    public void gyroscopeChangeAngle(float angleB, float angleC);

    /**
     * 按键回调
     *
     * @param action
     */
    public void acceptKeyPressStatus(int action);

    /**
     * 阈值回调
     *
     * @param thresholdValue
     */
    public void acceptThreshold(int thresholdValue);

    /**
     * 电量与充电状态回调
     *
     * @param dtype
     * @param temperature
     * @param RSOC
     * @param chargingState
     */
    public void sendBatteryAndChargingStatus(int dtype, float temperature, int RSOC, int chargingState);

    /**
     * 发送低电量广播
     *
     * @param rsoc
     */
    public void sendLowerBattery(int rsoc);

    /**
     * 发送长时间操作提示弹框
     *
     * @param isShow true时打开弹框， false时关闭
     */
    public void sendLongTimePrompt(boolean isShow);

}
