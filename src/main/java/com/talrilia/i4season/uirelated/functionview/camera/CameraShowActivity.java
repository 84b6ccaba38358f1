/*
 * Shows a live preview from an attached camera device and lets the user take photos, record video,
 * switch orientation and open the album. onCreate builds the layout, then initData picks a camera
 * view by the device's model name, at once if CameraManager already holds firmware info, otherwise
 * when acceptFwInfo reports back on the UI thread. Frames, timer ticks and capture results from
 * other threads are posted to mHandler, which updates the preview, elapsed time and result toast
 * on the main thread. The field timer doubles as the recording flag: non-null while recording,
 * which blocks back, auto-rotation and the photo button. Capture and album actions pass through
 * checkPermission, which may detour through a guide screen or system settings and resume in
 * onActivityResult.
 */
package com.talrilia.i4season.uirelated.functionview.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.logicrelated.permissionmanage.PermissionInstans;
import com.talrilia.i4season.uirelated.functionview.camera.view.BaseCameraView;
import com.talrilia.i4season.uirelated.functionview.camera.view.BlackInstrumentView;
import com.talrilia.i4season.uirelated.functionview.camera.view.GyroscopeView;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForStorageActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.dialog.GeneralDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.VideoUtils;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.talrilia.i4season.uirelated.otherabout.view.TransformativeImageView2;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.roimon.i4season.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 相机展示预览界面
 */
public class CameraShowActivity extends AppCompatActivity
        implements CameraEventObserver.OnAcceptBitmapListener,
        View.OnClickListener,
        CameraEventObserver.OnTakePhotoOrRecoderListener{

    /* 刷新相机显示界面 */
    public static final int REFLASH_IMAGE_SHOW             = 100;
    /* 获取录视频的时间间隔 */
    public static final int TAKE_VIDEO_REFLASH_TIME        = 1;
    /* 录视频结束 */
    public static final int TAKE_PHOTO_VIDEO_END           = 2;
    /***********************************键盘上下发者类型*****************************************/
    public static final int KEY_DOWN_TO_PHOTO           = 250;  //拍照
    public static final int KEY_DOWN_TO_VIDEO           = 251;  //录像
    public static final int KEY_DOWN_TO_ZOOM            = 252;  //调整焦距
    /**********************************分享类型*************************************************/
    public static final int TAKE_PHOTO_MODEL                = 112; // 拍照类型
    public static final int TAKE_VIDEO_MODEL                = 113; // 拍录像类型
    /**
     * The three model codes (112 to 114) serve both as checkPermission's action type and as the
     * request code for the guide screen, so onActivityResult can resume the same action from
     * requestCode.
     */
    public static final int SHOW_ALBUM_MODEL                = 114; // 展示专辑模式
    /* 背景容器 */
    private RelativeLayout mContainerView;
    /*相机的显示图片*/
    private ImageView mCameraShow;
    /*拍摄录视频显示的控件有：时间 圆点*/
    private View mTakeVideoTimeDot;
    private TextView mTakeVideoTime;
    private LinearLayout mTakeVideoTimeRl;
    /*控制相机的控件*/
    protected ImageView mBackBtn;
    protected ImageView mScreeBtn;   // 切换横竖屏
    protected ImageView mScreenLock; // 锁屏
    private ImageView mTakePhotoBtn; // 拍照
    private ImageView mTakeRecoderBtn;// 录视频
    private ImageView mPhotoAlbum;   // 相册
    private BaseCameraView mBaseCameraView;

    /**
     * Latest frame received; takePhoto saves this bitmap, and setViewParameter re-applies it after
     * the camera view's controls are fetched again.
     */
    private Bitmap mBitmap;          //每次刷新回来的图片之
    /**
     * Captured once in initData; the receiver compares it with the current Wi-Fi ID and closes the
     * screen when they differ.
     */
    private String mWIFISSID;        //当前绑定的wifi， 用于wifi切换后判断
    private OrientationEventListener mOrientationListener; // 方向影响中心， 用于手机旋转时调用的方法
    /**
     * Holds one of -1, 0, 90, 180 or 270 as bucketed by phoneAutoRotate; sensor angles between
     * buckets leave it unchanged.
     */
    private int mOrientation; // 根据当前传坐标来对界面进行横竖处理
    /**
     * Non-null exactly while recording: created in startRecoderUI and cancelled and cleared in
     * stopRecoderUI, so takeVideo, backHandler and phoneAutoRotate test it as the recording state.
     */
    private Timer timer;

    private SpUtils spUtils;

    /* 闪烁的动画 */
    private Animation alphaAnimation;
    /*是否离开界面过，（true => 离开过）*/
    private boolean ISSTOP = false;

    /**
     * Created on the thread that constructs the activity, the main thread, so every case below
     * runs there and may touch views. It overrides dispatchMessage, so messages go straight to
     * this switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFLASH_IMAGE_SHOW:
                    mBitmap = (Bitmap) msg.obj;
                    if(mBaseCameraView instanceof GyroscopeView){
                        // Counts frames handed to a GyroscopeView before the same bitmap is shown
                        // in the preview.
                        ++ GyroscopeView.SHOW_NUM;
                        ((GyroscopeView) mBaseCameraView).setmBitmap(mBitmap);
                        mCameraShow.setImageBitmap(mBitmap);
                    }else{
                        mCameraShow.setImageBitmap(mBitmap);
                    }
                    break;
                case TAKE_VIDEO_REFLASH_TIME:
                    // msg.obj is elapsed whole seconds, converted to milliseconds for timeToStr; a
                    // tick of 65 passes 65000, and stopRecoderUI posts 0 to reset the display.
                    mTakeVideoTime.setText(VideoUtils.timeToStr((int) msg.obj * 1000));
                    break;
                case TAKE_PHOTO_VIDEO_END:
                    // msg.obj is the boxed success flag posted by onTakePhotoOrRecoderListener.
                    UtilTools.showResultToast(CameraShowActivity.this, (boolean) msg.obj);
                    break;
                case KEY_DOWN_TO_PHOTO:
                    // While recording, the photo key is routed to the video action, so it stops
                    // the recording instead of taking a photo.
                    if(timer == null){
                        checkPermission(TAKE_PHOTO_MODEL);
                    }else{
                        checkPermission(TAKE_VIDEO_MODEL);
                    }
                    break;
                case KEY_DOWN_TO_VIDEO:
                    checkPermission(TAKE_VIDEO_MODEL);
                    break;
                // GeneralDialog is built with this handler in showGoSettingPermissionDialog; what
                // 200 means here is opening this app's details page in system settings.
                case 200:
                    goSettingPermission();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UtilTools.setClickEffect(this);
        // Keeps the display awake while the preview runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_showpage);
        SystemUtil.setStatusBarColor3(this);
        /* 初始化闪动的动画 */
        alphaAnimation = AnimationUtils.loadAnimation
                (this, R.anim.recode_dot);
        // Order matters. initView supplies mContainerView, which initChildView adds the camera
        // view to. initChildView then wires the buttons, now or when the firmware info arrives.
        initView();
        initData();
        // Paired with unregisterReceiver in onDestroy.
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // False on the first start after onCreate, so the method returns at once.
        if(ISSTOP == false){
            return ;
        }
        if(CameraManager.mProgrammeType != CameraConstant.OTG_PROGRAMME
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ISSTOP = true;
        if(CameraManager.mProgrammeType != CameraConstant.OTG_PROGRAMME  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets static flags shared through Constant and TransformativeImageView2 so the next
        // instance of this screen starts from portrait and unit scale.
        Constant.BITMAP_IS_SCALE = false;
        unregisterReceiver(mRegisterBoadcastReceiver);

        if(mOrientationListener != null){
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        /* 用于下次进入时重新初始化相机参数 */
        TransformativeImageView2.INIT_SCALE_FACTOR = 1;
        TransformativeImageView2.IS_LAND_SCREEN = false;
        /* 关闭时仍在录制：结束录制并保存 */
        if (timer != null) {
            // With timer non-null takeVideo takes its stop branch, restoring the UI and calling
            // stopVideoRecoder.
            takeVideo();
        }
        /*释放回调接口*/
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BITMAP, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_FW_INFO, this);
        // Null when the firmware info never arrived, since mBaseCameraView is only assigned in
        // initChildView.
        if (mBaseCameraView != null) {
            mBaseCameraView.onDestory();
        }
        /*相机展示界面是否是横屏*/
        Constant.CAMERASHOW_IS_SCREEN  = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back does nothing while the camera view reports it is locked; backHandler
                // further ignores it while recording. Returning true consumes the key in every
                // case, so the default back handling never runs.
                if(mBaseCameraView ==null || !mBaseCameraView.ismIsLock()) {
                    backHandler();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置帧的亮度
     */
    private void setScreenBrightness() {
        LogWD.writeMsg(this, 32768, "setScreenBrightness()");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets this window's brightness to 0.8 on the 0 to 1 scale.
        lp.screenBrightness = 0.8f;
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mContainerView = findViewById(R.id.app_content_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mWIFISSID = UtilTools.acceptCurrentWifiId(this);
        LogWD.writeMsg(this, 32768, "mWIFISSID : " + mWIFISSID);
        // 初始化数据
        AOADeviceFirmInfo mAoaDeviceFirmInfo = CameraManager.getInstance().getmAoaDeviceFirmInfo();
        // With firmware info already cached the camera view is built now; otherwise it is built
        // once acceptFwInfo delivers the info.
        if(mAoaDeviceFirmInfo != null){
            initChildView(mAoaDeviceFirmInfo);
        }else{
            /** 获取当前设备的型号 */
            CameraManager.getInstance().acceptFwInfo(new CameraEventObserver.OnAcceptFwInfoListener() {
                @Override
                public void onOnAcceptFwInfoListener(boolean isSuccessful, final AOADeviceFirmInfo aoaDeviceFirmInfo) {
                     // The callback may arrive off the main thread, and initChildView adds views,
                     // so it is posted to the UI thread.
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                            initChildView(aoaDeviceFirmInfo);
                         }
                     });
                }
            });
        }
    }

    private void initChildView(AOADeviceFirmInfo mAoaDeviceFirmInfo){
        /* 获取机器型号 */
        String modeName = mAoaDeviceFirmInfo.getModelName();
        // Only the exact model name "XRH-BLACK" selects BlackInstrumentView; any other name,
        // including null, gives GyroscopeView.
        if("XRH-BLACK".equals(modeName)){
            mBaseCameraView = new BlackInstrumentView(this, mHandler);
        } else {
            mBaseCameraView = new GyroscopeView(this, mHandler);
        }
        // The camera view supplies every control used later; setViewParameter and initListener
        // depend on it being in place.
        mContainerView.addView(mBaseCameraView);
        setViewParameter();
        initListener();
    }

    /**
     * 设置view参数
     */
    private void setViewParameter() {
        // Caches the camera view's controls in fields; changeLandOrPortrait reruns this after each
        // switch so the fields point to whatever controls the view returns then.
        mBackBtn = mBaseCameraView.getmBackBtn();
        mScreeBtn = mBaseCameraView.getmScreeBtn();
        mScreenLock = mBaseCameraView.getmScreenLock();
        mCameraShow = mBaseCameraView.getmCameraShow();
        mTakeVideoTimeRl = mBaseCameraView.getmTakeVideoTimeRl();
        mTakeVideoTime = mBaseCameraView.getmTakeVideoTime();
        mTakeVideoTimeDot = mBaseCameraView.getmTakeVideoTimeDot();
        mTakePhotoBtn = mBaseCameraView.getmTakePhoto();
        mTakeRecoderBtn = mBaseCameraView.getmTakeRecord();
        mPhotoAlbum = mBaseCameraView.getmPhotoAlbum();
        // Shows the last frame at once rather than an empty preview until the next frame arrives.
        if (mBitmap != null) {
            mCameraShow.setImageBitmap(mBitmap);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Registers this activity for frames; reached again after every orientation change through
        // changeLandOrPortrait.
        CameraManager.getInstance().setOnAcceptBitmapListener(this);
        /*点击*/
        mBackBtn.setOnClickListener(this);
        // The screen button and album button may be null for a camera view type, so they go
        // through the null-checking helper; back, photo and record are used directly.
        setOnclickListener(mScreeBtn);
        mTakePhotoBtn.setOnClickListener(this);
        mTakeRecoderBtn.setOnClickListener(this);
        setOnclickListener(mPhotoAlbum);

        /*设置切换横竖屏显示的问题*/
        if(mScreeBtn == null || mScreeBtn.getVisibility()!=View.VISIBLE){
            return ;
        }

        // initListener runs again after each orientation change, so the previous listener is
        // disabled first; otherwise several listeners would keep calling phoneAutoRotate.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                phoneAutoRotate(orientation);
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Attaches this activity as click listener, skipping views the camera view does not provide.
     */
    public void setOnclickListener(View view){
        if(view!=null){
            view.setOnClickListener(this);
        }
    }

    /**
     * 手机自动旋转
     *
     * @param rotation
     */
    private void phoneAutoRotate(int rotation) {
        // Rotation is ignored while finishing, while recording, or while
        // Constant.CAMERASHOW_IS_SCREEN is set.
        if (isFinishing() || timer != null || Constant.CAMERASHOW_IS_SCREEN) {
            return;
        }
        int lastOrientation = mOrientation;
        // -1 is OrientationEventListener's unknown value, reported when the device lies flat; it
        // is stored but triggers no change.
        if (rotation == -1) {
            mOrientation = -1;
            return;
        } else if (rotation > 350 || rotation < 10) {
            mOrientation = 0;
        } else if (rotation > 80 && rotation < 100) {
            mOrientation = 90;
        } else if (rotation > 170 && rotation < 190) {
            mOrientation = 180;
        } else if (rotation > 260 && rotation < 280) {
            mOrientation = 270;
        }
        // With system auto-rotate off, the bucket is still updated but nothing is applied; if the
        // setting cannot be read, the change goes ahead.
        try {
            // 判断自动旋转是否打开
            int isOpen = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            if (0 == isOpen) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Acts only when the bucket changes; moving from 0 to 90, for example, requests reverse
        // landscape in changeLandOrPortrait.
        if (lastOrientation != mOrientation) {
            // changeLandOrPortrait then pins a concrete orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            changeLandOrPortrait(true);
        }

    }

    @Override
    public void onClick(View view) {
        // Each capture and album button goes through checkPermission; back and screen switch act
        // directly.
        switch (view.getId()) {
            case R.id.camera_back:
                backHandler();
                break;
            case R.id.camera_changescreen:
                changeLandOrPortrait(false);
                break;
            case R.id.camera_take_photo:
                checkPermission(TAKE_PHOTO_MODEL);
                break;
            case R.id.camera_take_record:
                checkPermission(TAKE_VIDEO_MODEL);
                break;
            case R.id.camera_photo_album:
                checkPermission(SHOW_ALBUM_MODEL);
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Saves the frame currently on screen; the outcome returns through
        // onTakePhotoOrRecoderListener.
        CameraManager.getInstance().takePhoto(mBitmap, this);
    }

    /**
     * 录视频
     */
    private void takeVideo() {
        // Toggles recording: with no timer it starts, otherwise it stops and passes this activity
        // as the result listener.
        if (timer == null) {
            /** 开始录视频 */
            startRecoderUI();
            CameraManager.getInstance().startVideoRecoder();
        } else {
            /** 结束录视频 */
            stopRecoderUI();
            CameraManager.getInstance().stopVideoRecoder(this);
        }
    }

    /**
     * 处理返回
     */
    private void backHandler() {
        // Closing is refused while recording so a recording is not left running.
        if (timer == null) {
            finish();
        }
    }

    /**
     * 横竖屏切换 切换横屏时，屏蔽掉顶部和底部功能按钮
     *
     * @param autoOrien
     */
    private void changeLandOrPortrait(boolean autoOrien) {
        // The sensor path follows mOrientation: 90 maps to reverse landscape, 270 to landscape,
        // and both 0 and 180 to plain portrait. The button path toggles from the current
        // configuration.
        if (autoOrien) {
            switch (mOrientation) {
                case -1:
                    break;
                case 0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                    mBaseCameraView.changeLandOrPortrait(false);
                    break;
                case 90://横屏反向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    mBaseCameraView.changeLandOrPortrait(true);
                    break;
                case 180://竖屏反向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mBaseCameraView.changeLandOrPortrait(false);
                    break;
                case 270://横屏正向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mBaseCameraView.changeLandOrPortrait(true);
                    break;
                default:
                    break;
            }
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
                mBaseCameraView.changeLandOrPortrait(true);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                mBaseCameraView.changeLandOrPortrait(false);
            }
        }
        // The camera view may rebuild its controls for the new orientation, so fields and
        // listeners are fetched and attached again.
        setViewParameter();
        initListener();
    }

    /**
     * 开始录视频
     */
    private void startRecoderUI() {
        // Creating the timer marks recording as started; the first tick comes after one second and
        // then every second.
        timer = new Timer();
        timer.schedule(new ReflashTimerTask(), 1000, 1000);
        mTakeVideoTimeDot.startAnimation(alphaAnimation);
        mTakeVideoTimeRl.setVisibility(View.VISIBLE);
        if(mPhotoAlbum!=null){
            mPhotoAlbum.setImageResource(R.drawable.ic_photo_album_unselect);
            // The album and photo buttons are dimmed and disabled for the length of the recording.
            mPhotoAlbum.setEnabled(false);
        }
        mTakePhotoBtn.setImageResource(R.drawable.ic_take_photo_unselect);
        mTakePhotoBtn.setEnabled(false);
        mBaseCameraView.startRecoderUI();
    }

    /**
     * 结束录视频
     */
    private void stopRecoderUI() {
        mTakeVideoTimeRl.setVisibility(View.GONE);
        if(mPhotoAlbum!=null){
            mPhotoAlbum.setImageResource(R.drawable.ic_photo_album);
            mPhotoAlbum.setEnabled(true);
        }
        mTakePhotoBtn.setImageResource(R.drawable.ic_take_photo);
        mTakePhotoBtn.setEnabled(true);

        mBaseCameraView.stopRecoderUI();
        // Cancelling and clearing the timer ends the recording state that backHandler,
        // phoneAutoRotate and takeVideo test.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Posts 0 seconds so the time label is reset for the next recording.
        Message msg = Message.obtain();
        msg.obj = 0;
        msg.what = CameraShowActivity.TAKE_VIDEO_REFLASH_TIME;
        mHandler.sendMessage(msg);
        mTakeVideoTimeDot.clearAnimation();
    }

    @Override
    public void onAcceptBitmap(Bitmap bitmap) {
        // Posts the frame to mHandler so the ImageView is updated only on the main thread.
        Message msg = Message.obtain();
        msg.obj = bitmap;
        msg.what = REFLASH_IMAGE_SHOW;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onTakePhotoOrRecoderListener(boolean isSuccessful,
                                             String savePath,
                                             int takeType) {
        /*操作的结果*/
        LogWD.writeMsg(this, 2,
                "isSuccessful：" + " = " + isSuccessful +
                        "   savePath：" + " = " + savePath +
                        "   takeType：" + " = " + takeType);
        // isSuccessful is boxed into msg.obj and cast back to boolean in the TAKE_PHOTO_VIDEO_END
        // case.
        mHandler.sendMessage(mHandler.obtainMessage(TAKE_PHOTO_VIDEO_END, isSuccessful));
    }

    /**==============================================实现广播接收者=============================================*/
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    /**
     * 广播监听名字
     */
    public void registerBoadcastReceiverHandle() {
        // Only the two actions added here are delivered to OfflineRegisterReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY"); // 设备掉线
        intentFilter.addAction("ONLINE_BURNING_SUSS");   // 设备升级
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        this.registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stays -1 for any action not named below, which the second switch ignores.
            int type = -1;
            LogWD.writeMsg(this, 8,
                    "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {
                case "ONLINE_BURNING_SUSS":
                    type = 2;
                    break;
                case "DEVICE_LOWER_BATTERY_NOTIFY":
                    type = 1;
                    break;
                case "DEVICE_OFFLINE_NOTIFY": // 设备掉线
                    type = 0;
                    break;
                // wifi状态改变 wifi热点打开，正在打开，正在关闭和关闭
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    type = 4;
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    type = 5;
                    break;
                // 监听上层网络控制
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    type = 3;
                    break;
            }

            // Type 0 (device offline) closes the screen; types 1 and 2 are ignored; types 3 to 5
            // close it only when the Wi-Fi ID differs from the one recorded at startup.
            switch (type) {
                case 1:
                case 2:
                    break;
                case 0:
                    finish();
                    break;
                case 3:
                case 4:
                case 5:
                    String currentWifiId = UtilTools.acceptCurrentWifiId(CameraShowActivity.this);
                    LogWD.writeMsg(this, 8,
                            "mWIFISSID ：" + mWIFISSID + "  currentWifiId: " + currentWifiId);
                    if (!mWIFISSID.equals(currentWifiId)) {
                        LogWD.writeMsg(this, 8, "wifi切换 掉线");
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class ReflashTimerTask extends TimerTask {

        /**
         * A fresh task is scheduled per recording, so the count starts from zero each time.
         */
        private int mRecoderTime = 0;

        @Override
        public void run() {
            // Incremented before posting, so the first message, sent one second in, carries 1.
            mRecoderTime++;
            Message msg = Message.obtain();
            msg.obj = mRecoderTime;
            msg.what = CameraShowActivity.TAKE_VIDEO_REFLASH_TIME;
            // run executes on the Timer's own thread, so the label update is handed to mHandler.
            mHandler.sendMessage(msg);
        }

    }

    /****==================================permission related===============================================**/

    /**
     * 检查权限逻辑
     * @param permissionType: 分享类型
     */
    private void checkPermission(int permissionType){
        // With storage permission the requested action runs at once.
        if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
            if(permissionType == TAKE_PHOTO_MODEL){
                takePhoto();
            }else if(permissionType == TAKE_VIDEO_MODEL){
                 takeVideo();
            }else if(permissionType == SHOW_ALBUM_MODEL){ // 展示专辑
                MainFrameHandleInstance.getInstance().showAlbumListActivity(this);
            }
        }else{
            // A stored true flag sends the user to the settings dialog; otherwise the guide screen
            // opens with the model code as request code.
            if(new SpUtils(this).getBoolean("STORAGE_PERMISSION_TAG",false)){ // 说明之前请求过，但是没有通过， 并且选择了不再提示
                showGoSettingPermissionDialog();
            }else { // 之前没请求， 直接进入引导页进行权限的申请
                showGuidePermission(permissionType);
            }
        }
    }
    /**
     * 跳转到点击设置
     */
    private void goSettingPermission(){
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 12345 is recognised in onActivityResult when the user returns from
        // settings.
        startActivityForResult(intent, 12345);
    }

    /**
     * 显示引导界面
     */
    private void showGuidePermission(int permissionType) {
        Intent intent = new Intent();
        intent.setClass(this, GuidePermissionForStorageActivity.class);
        // Opens the storage-permission guide with isFirst false; its result comes back to
        // onActivityResult under the model code passed as request code.
        intent.putExtra("isFirst",false);
        startActivityForResult(intent,permissionType);
    }

    /**
     * 显示去setting打开权限界面提示框
     */
    private void showGoSettingPermissionDialog(){
        // Passes mHandler to the dialog; that handler's case 200 opens this app's settings page.
        GeneralDialog generalDialog =
                new GeneralDialog(this,mHandler, R.string.App_Permission_Title);
        generalDialog.show();
        generalDialog.setButtonText(
                R.string.App_Go_Setting,R.string.App_Button_Cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 114 from the guide screen, permission is checked again and the original
        // action resumes by request code; request 113, for example, starts or stops recording.
        if(resultCode == 114){
            if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
                if(requestCode == TAKE_PHOTO_MODEL){
                    takePhoto();
                }else if(requestCode == TAKE_VIDEO_MODEL){
                    takeVideo();
                } else if(requestCode == SHOW_ALBUM_MODEL){ // 展示专辑
                    MainFrameHandleInstance.getInstance().showAlbumListActivity(this);
                }
            }
        }else if(resultCode == RESULT_CANCELED && requestCode == 12345){
            // Back from settings: if permission is now granted the flag is cleared so later
            // requests use the guide screen; otherwise the settings prompt is shown again.
            if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
                /*标记已经允许过权限了*/
                new SpUtils(this).putBoolean("STORAGE_PERMISSION_TAG",false);
            }else{
                showGoSettingPermissionDialog();
            }
        }
    }
}
