/*
 * Serves as the shared base view for camera screens: it holds protected references to the preview
 * image, recording-timer widgets, action buttons and bars, which a subclass inflates and assigns,
 * and exposes them through getters. Its lifecycle and state hooks are empty, so a subclass
 * overrides only the ones it needs. The int constants are message codes that subclasses route
 * through their own Handler. Lock state is read from the static flag
 * Constant.CAMERASHOW_IS_SCREEN, which is shared by every instance.
 */
package com.talrilia.i4season.uirelated.functionview.camera.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.i4season.uirelated.otherabout.dialog.LowBatteryDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;

public class BaseCameraView extends RelativeLayout {

    protected ImageView mCameraShow;// 摄像头显示

    /**
     * Container for the recording dot and time text; subclasses show or hide it as one unit while
     * recording.
     */
    protected LinearLayout mTakeVideoTimeRl;
    protected View mTakeVideoTimeDot;
    protected TextView mTakeVideoTime;// 拍录制程时间

    protected ImageView mTakePhoto;// 拍照按钮
    protected ImageView mTakeRecord;// 录制按钮
    protected ImageView mBackBtn;// 返回按钮
    protected ImageView mPhotoAlbum;// 相册
    protected ImageView mScreeBtn;

    public ImageView getmScreeBtn() {
        return mScreeBtn;
    }

    protected ImageView mBatteryIcon;// 电量图片
    protected ImageView mGyroscopeSwitch;// 陀螺仪开关
    protected ImageView mScreenLock;

    protected Context mContext;

    protected RelativeLayout mFindNewLic;
    protected TextView mFindNewLicTv;
    protected RelativeLayout mTopBar;
    protected LinearLayout mBottomBar;

    /**
     * Subclasses create this lazily on the first low-battery warning and reuse it afterwards.
     */
    protected LowBatteryDialog mLowBatteryDialog;

    public BaseCameraView(Context context) {
        super(context);
    }

    public ImageView getmCameraShow() {
        return mCameraShow;
    }

    public LinearLayout getmTakeVideoTimeRl() {
        return mTakeVideoTimeRl;
    }

    public TextView getmTakeVideoTime() {
        return mTakeVideoTime;
    }

    public View getmTakeVideoTimeDot() {
        return mTakeVideoTimeDot;
    }

    public ImageView getmTakePhoto() {
        return mTakePhoto;
    }

    public ImageView getmTakeRecord() {
        return mTakeRecord;
    }

    public ImageView getmBackBtn() {
        return mBackBtn;
    }

    public ImageView getmPhotoAlbum() {
        return mPhotoAlbum;
    }

    public ImageView getmScreenLock() {
        return mScreenLock;
    }

    /**
     * Casts the context to Activity, so any other Context throws ClassCastException. Between
     * Honeycomb and KitKat (both exclusive) only the navigation bar is hidden. From KitKat on,
     * IMMERSIVE_STICKY is added, so after a swipe the bars appear only briefly and then hide
     * again. On Honeycomb and older nothing changes.
     */
    protected void hideBottomUIMenu(Context context) {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Reads the static lock flag rather than per-view state, so it reports whatever any camera
     * view last toggled.
     */
    public boolean ismIsLock() {
        return Constant.CAMERASHOW_IS_SCREEN;
    }

    /**
     * Empty hook; subclass overrides unregister their listeners here and call super first.
     */
    public void onDestory() {

    }

    /**
     * @param isLand 是否横屏
     */
	public void changeLandOrPortrait(boolean isLand) {
		
	}

    /**
     * Empty hook; subclasses switch between the normal control layout and the alternate panel
     * depending on isNormal.
     */
    public void updateUi(boolean isNormal) {

    }

    public void startRecoderUI() {

    }

    public void stopRecoderUI() {

    }

    /**
     * Message what codes handled by the subclass Handler; each value from 140 to 145 is distinct,
     * so the switch cases cannot collide.
     */
    public static final int GYROSCOPE_INITIAL_ANGLE = 140;// 陀螺仪初始角度
    public static final int GYROSCOPE_CHANGE_ANGLE = 141;// 陀螺仪角度
    public static final int ACCEPT_THRESHOLD = 142;// 陀螺仪临界角度
    public static final int ACCEPT_BATTARY_INFO = 143;// 电池信息
    public static final int LONG_TIME_PROMPT = 144;// 无行为长时间提示
    public static final int REFLASH_TIME = 145;// 计时时间

}
