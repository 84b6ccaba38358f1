/*
 * Drives the camera screen's gyroscope mode. It inflates a portrait or landscape layout, lets the
 * user pick a wide or focus lens (which hides or shows a circular mask and sets
 * CameraConstant.GYROSCOPE_SWITCH), mirrors the preview with a 3D rotation, locks the controls,
 * and shows battery state. CameraManager callbacks that change the screen are turned into Messages
 * for mHandler, so widget updates run on that handler's thread, while hardware key presses go on
 * to the parent Handler. A Timer zeroes static per-second counters. changeLandOrPortrait rebuilds
 * everything through init(), keeping the lens mode and mirror state held in fields and Constant.
 */
package com.talrilia.i4season.uirelated.functionview.camera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.functionview.camera.CameraShowActivity;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.animation.Rotate3dAnimation;
import com.talrilia.i4season.uirelated.otherabout.dialog.LowBatteryDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.roimon.i4season.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Gyroscope
 */

public class GyroscopeView extends BaseCameraView implements View.OnClickListener, CameraEventObserver.OnGyroscopeAngleListener,
        CameraEventObserver.OnThresholdListener, CameraEventObserver.OnBatteryAndChargingListener, CameraEventObserver.OnKeyPhotoOrRecoderListener {
    /**
     * Lens mode codes held in mCurrentModel and passed to ChangeLensModel; any other value passed
     * there changes nothing.
     */
    public static final int FOCUS_LENS = 4;
    public static final int WIDE_ANGLE_LENS = 3;
    /**
     * Private message codes for mHandler: 242 re-applies the mirror after a rebuild, 241 ends the
     * startup hiding window, and 240 repaints mBitmap.
     */
    public static final int IS_ROTING_FLIP_CAMERA = 242;
    public static final int SHOW_CURRENT_AGAIN = 241;
    public static final int SHOW_CURRENT_BITMAP = 240;
    private LinearLayout mBottomBarLl;
    private TextView mWideAngleModel;
    private TextView mFocusModel;
    private TextView mTakephotoTv;
    private TextView mTakeVideoTv;
    private TextView mPhotoAlbumTv;
    private TextView mFlipTv;
    private RelativeLayout mCircleZhezhaoRl;
    private ImageView mleftRight;
    /**
     * Mask diameter as a fraction of screen width in focus mode; landscape adds 0.05 to it.
     */
    private float SCALE_TIMES = 0.9f;
    private int mCurrentModel;
    /**
     * Static counters shared by every instance. ReflashNumTask zeroes all three each second, so
     * each holds a count for the current second only. TLY_NUM counts gyroscope reports that carry
     * a non-zero change.
     */
    public static int GET_NUM = 0;
    public static int TLY_NUM = 0;
    public static int SHOW_NUM = 0;
    private boolean mIsLand = false;
    private LinearLayout mWideFocusRl;
    private ImageView mCircleZhezhao;
    public Bitmap mBitmap;
    /**
     * Set by init and by SHOW_CURRENT_AGAIN, cleared by every gyroscope report, and also writable
     * through setmIsFirst.
     */
    private boolean mIsFirst = true;
    /**
     * True from construction until SHOW_CURRENT_AGAIN arrives; while true, initial-angle messages
     * keep the picture hidden. Nothing here sets it back to true, so later rebuilds skip the
     * hiding window.
     */
    private boolean mIsAgin = true;
    private Timer timer;
    private int THRESOLD1 = 5000;
    private int THRESOLD2 = 11991;
    private int THRESOLD3 = 14004;
    private int THRESOLD4 = 18296;
    /**
     * Derived value: 18296 + 7000 = 25296.
     */
    private int THRESOLD5 = THRESOLD4 + 7000;
    private Handler mParentHandler;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view. The callbacks below post here instead of touching widgets from the
     * caller's thread.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GYROSCOPE_INITIAL_ANGLE:
                    rotateCamera((Matrix) msg.obj);
                    // During the startup window the frame gets its matrix and bitmap but stays
                    // invisible; after that the same message makes it visible.
                    if (mIsAgin) {
                        mCameraShow.setVisibility(View.INVISIBLE);
                    } else {
                        mCameraShow.setVisibility(View.VISIBLE);
                    }
                    break;
                case GYROSCOPE_CHANGE_ANGLE:
                    rotateCamera((Matrix) msg.obj);
                    break;
                case ACCEPT_THRESHOLD:
                    break;
                case ACCEPT_BATTARY_INFO:
                    int level = msg.arg1;
                    // Unboxes the Boolean packed by onBatteryAndCharging; arg1 already carries the
                    // level truncated to int.
                    boolean charging = (boolean) msg.obj;
                    showElectricity(level, charging);
                    break;
                case SHOW_CURRENT_BITMAP:
                    // mBitmap comes from outside through setmBitmap; until it is set the repaint
                    // request is dropped.
                    if (mBitmap != null) {
                        Log.d("liusheng", "显示当前帧");
                        mCameraShow.setImageBitmap(mBitmap);
                    }
                    break;
                case SHOW_CURRENT_AGAIN:
                    // Sent once, 1000 ms after each initData. It also re-arms mIsFirst for the
                    // next gyroscope report.
                    mIsAgin = false;
                    mIsFirst = true;
                    break;
                case IS_ROTING_FLIP_CAMERA:
                    // Sent only when the mirror flag was already set at build time.
                    // cameraHorizontalFz2 re-applies the 180° turn without toggling
                    // Constant.BITMAP_IS_SCALE, so the fresh layout matches the saved state.
                    cameraHorizontalFz2();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The handler must accept KEY_DOWN_TO_PHOTO and KEY_DOWN_TO_VIDEO, which the hardware key
     * callbacks forward to it. The context must be an Activity, because the battery dialog helpers
     * cast it to one.
     */
    public GyroscopeView(Context context,Handler handler) {
        super(context);
        this.mContext = context;
        this.mParentHandler=handler;
        // init() runs after mParentHandler is set, because it registers the key callbacks that
        // forward to that handler.
        init();
    }

    /**
     * Unregisters this view from CameraManager so that callbacks stop reaching a destroyed view,
     * and stops its counter timer.
     */
    public void onDestory() {
        super.onDestory();
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_THRESHOLD, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_GYROCOPE, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_KEY_PHOTO_RECORDER, this);
        // timer is not null here, because the constructor's initData always creates one.
        timer.cancel();
    }

    /**
     * Builds the whole view and is rerun by changeLandOrPortrait. The order matters: initData and
     * initListener use widgets that initView finds, and ChangeLensModel sizes the mask that
     * initView has just inflated.
     */
    private void init() {
        mIsFirst = true;
        initView();
        initData();
        initListener();
        // mCurrentModel is 0 on the first build, so that build falls through to FOCUS_LENS. Later
        // rebuilds restore whichever lens was last chosen.
        if (mCurrentModel == WIDE_ANGLE_LENS) {
            ChangeLensModel(WIDE_ANGLE_LENS);
        } else {
            ChangeLensModel(FOCUS_LENS);
        }
        // The 100 ms delay lets the new layout be measured first. The rotation pivots come from
        // getWidth()/getHeight(), which are 0 before layout.
        if (Constant.BITMAP_IS_SCALE) {
            mHandler.sendEmptyMessageDelayed(IS_ROTING_FLIP_CAMERA, 100);
        }

    }

    private void initView() {
        View view;
        if (mIsLand) {
            view = inflate(mContext, R.layout.view_gyroscope_land, null);
        } else {
            view = inflate(mContext, R.layout.view_gyroscope, null);
        }
        // Removing the old children first makes an orientation rebuild replace the layout instead
        // of stacking a second one on top.
        removeAllViews();
        addView(view);
        //初始化顶部无论何种模式都有的
        this.mTopBar = this.findViewById(R.id.camera_top_bar);
        this.mBackBtn = this.findViewById(R.id.camera_back);
        this.mBatteryIcon = this.findViewById(R.id.camera_battery);
        this.mScreenLock = this.findViewById(R.id.camera_lock);

        //该模式下特有的
        mCameraShow = view.findViewById(R.id.app_camera_show);
        mCircleZhezhao = view.findViewById(R.id.camera_circle);
        mCircleZhezhaoRl = view.findViewById(R.id.camera_zhezhao);
        mTakeVideoTimeRl = view.findViewById(R.id.camera_take_recode_ll);
        mTakeVideoTime = view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mTakePhoto = view.findViewById(R.id.camera_take_photo);
        mTakeRecord = view.findViewById(R.id.camera_take_record);
        mleftRight = view.findViewById(R.id.camera_left_right);
        mPhotoAlbum = view.findViewById(R.id.camera_photo_album);
        mScreeBtn = view.findViewById(R.id.camera_changescreen);
        mFlipTv = view.findViewById(R.id.camera_left_right_tv);
        mTakephotoTv = view.findViewById(R.id.camera_take_photo_tv);
        mTakeVideoTv = view.findViewById(R.id.camera_take_record_tv);
        mPhotoAlbumTv = view.findViewById(R.id.camera_photo_album_tv);
        //多语言适配
        mFlipTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
        mTakephotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mTakeVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        mPhotoAlbumTv.setText(Strings.getString(R.string.App_Lable_Album, mContext));

        //镜头选择模式
        mWideFocusRl = view.findViewById(R.id.camera_lens_ll);
        mWideAngleModel = view.findViewById(R.id.wide_angle_model);
        mFocusModel = view.findViewById(R.id.focus_model);
        // In landscape the labels are blanked because the background images carry the text. A
        // default locale starting with zh_CN gets one image set; every other locale gets the _en
        // set.
        if (mIsLand) {
            mWideAngleModel.setText("");
            mFocusModel.setText("");
            if (Locale.getDefault().toString().startsWith("zh_CN")) {
                mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_wide);
                mFocusModel.setBackgroundResource(R.drawable.ic_lens_bg_land_focus);
            } else {
                mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_wide_en);
                mFocusModel.setBackgroundResource(R.drawable.ic_lens_bg_land_focus_en);
            }
        } else {
            mWideAngleModel.setText(Strings.getString(R.string.App_Wide_Angle_Lens, mContext));
            mFocusModel.setText(Strings.getString(R.string.App_Focus_Lens, mContext));
            // Portrait starts with both labels as plain text; the ChangeLensModel call that
            // follows in init sets the selected label's colours.
            mFocusModel.setTextColor(getResources().getColor(R.color.app_style));
        }
        mBottomBarLl = view.findViewById(R.id.camera_bottom_bar);
    }

    private void initData() {
        //初始化数据
        mBackBtn.setImageResource(R.drawable.back_new_bt);
        mScreenLock.setImageResource(R.drawable.ic_unlock);
        mBackBtn.setVisibility(VISIBLE);
        mScreenLock.setVisibility(VISIBLE);
        mBatteryIcon.setVisibility(VISIBLE);
        // Starts the one-second startup window that mHandler uses to keep the picture hidden.
        mHandler.sendEmptyMessageDelayed(SHOW_CURRENT_AGAIN, 1000);
        // A rebuild replaces the timer of the build before it.
        if (timer != null) {
            timer.cancel();
        }
        // ReflashNumTask first runs after 1000 ms and then every 1000 ms, on the Timer's own
        // thread.
        timer = new Timer();
        timer.schedule(new ReflashNumTask(), 1000, 1000);
    }

    private void initListener() {
        mleftRight.setOnClickListener(this);
        mWideAngleModel.setOnClickListener(this);
        mFocusModel.setOnClickListener(this);
        mScreenLock.setOnClickListener(this);
        // Registers this instance for all four CameraManager events; onDestory removes the same
        // four.
        CameraManager.getInstance().seOnThresholdListener(this);
        CameraManager.getInstance().setOnGyroscopeAngleListener(this);
        CameraManager.getInstance().setOnBatteryAndChargingListener(this);
        CameraManager.getInstance().setOnOnKeyPhotoOrRecoderListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_model:
                ChangeLensModel(FOCUS_LENS);
                break;
            case R.id.wide_angle_model:
                ChangeLensModel(WIDE_ANGLE_LENS);
                break;
            case R.id.camera_left_right:
                cameraHorizontalFz();
                break;
            case R.id.camera_lock:
                screenLock();
                break;
            default:
                break;
        }
    }

    /**
     * Constant.CAMERASHOW_IS_SCREEN is global and true while the screen is locked, so it is tested
     * before it is flipped at the end. The lock button itself is never hidden here, which is what
     * allows unlocking.
     */
    private void screenLock() {
        if (Constant.CAMERASHOW_IS_SCREEN) {
            mScreenLock.setImageResource(R.drawable.ic_unlock);
            mScreeBtn.setVisibility(VISIBLE);
            mBackBtn.setVisibility(VISIBLE);
            mPhotoAlbum.setVisibility(VISIBLE);
            mTakeRecord.setVisibility(VISIBLE);
            mTakePhoto.setVisibility(VISIBLE);
            mleftRight.setVisibility(VISIBLE);
            mWideFocusRl.setVisibility(VISIBLE);
            mBottomBarLl.setVisibility(VISIBLE);
        } else {
            mScreenLock.setImageResource(R.drawable.ic_lock);
            mScreeBtn.setVisibility(GONE);
            mBackBtn.setVisibility(GONE);
            mPhotoAlbum.setVisibility(GONE);
            mTakeRecord.setVisibility(GONE);
            mTakePhoto.setVisibility(GONE);
            mleftRight.setVisibility(GONE);
            mWideFocusRl.setVisibility(GONE);
            mBottomBarLl.setVisibility(GONE);
        }
        Constant.CAMERASHOW_IS_SCREEN = !Constant.CAMERASHOW_IS_SCREEN;
    }

    /**
     * 切换镜头
     *
     * @param model
     */
    private void ChangeLensModel(int model) {
        // Wide lens highlights the wide label, sizes the mask, clears
        // CameraConstant.GYROSCOPE_SWITCH and hides the mask container. The focus branch mirrors
        // this, but sets the switch and shows the mask.
        if (model == WIDE_ANGLE_LENS) {//广角
            mCurrentModel = WIDE_ANGLE_LENS;
            if (mIsLand) {
                if (Locale.getDefault().toString().startsWith("zh_CN")) {
                    mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_wide);
                    mFocusModel.setBackgroundResource(R.drawable.ic_lens_bg_land_focus);
                } else {
                    mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_wide_en);
                    mFocusModel.setBackgroundResource(R.drawable.ic_lens_bg_land_focus_en);
                }
                // The landscape diameter is 80% of the screen width minus the status bar. For
                // example, SCREEN_WIDTH 1080 and a 50 px status bar give (1080 - 50) * 0.8 = 824
                // px. The mask is square because height copies width.
                int statusBarHeight = UtilTools.getStatusBarHeight(mContext);
                ViewGroup.LayoutParams params = mCircleZhezhao.getLayoutParams();
                params.width = (int) ((Constant.SCREEN_WIDTH - statusBarHeight) * 0.8f);
                params.height = params.width;
                mCircleZhezhao.setLayoutParams(params);
            } else {
                mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_select_bg);
                mFocusModel.setBackground(null);
                mWideAngleModel.setTextColor(getResources().getColor(R.color.appwhite));
                mFocusModel.setTextColor(getResources().getColor(R.color.app_style));
                ViewGroup.LayoutParams params = mCircleZhezhao.getLayoutParams();
                // The portrait diameter is 75% of SCREEN_WIDTH, so 1080 gives 810 px. The int cast
                // truncates any fraction.
                params.height = (int) (Constant.SCREEN_WIDTH * 0.75f);
                params.width = (int) (Constant.SCREEN_WIDTH * 0.75f);
                mCircleZhezhao.setLayoutParams(params);
            }
            CameraConstant.GYROSCOPE_SWITCH=false;
            mCircleZhezhaoRl.setVisibility(GONE);
        } else if (model == FOCUS_LENS) {//聚焦
            mCurrentModel = FOCUS_LENS;
            if (mIsLand) {
                if (Locale.getDefault().toString().startsWith("zh_CN")) {
                    mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_bg_land_wide);
                    mFocusModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_focus);
                } else {
                    mWideAngleModel.setBackgroundResource(R.drawable.ic_lens_bg_land_wide_en);
                    mFocusModel.setBackgroundResource(R.drawable.ic_lens_select_bg_land_focus_en);
                }
                int statusBarHeight = UtilTools.getStatusBarHeight(mContext);
                ViewGroup.LayoutParams params = mCircleZhezhao.getLayoutParams();
                // SCALE_TIMES + 0.05 is about 0.95, so the focus mask is larger than the wide one.
                // A width of 1030 after the status bar gives about 978 px.
                params.width = (int) ((Constant.SCREEN_WIDTH - statusBarHeight) * (SCALE_TIMES + 0.05f));
                params.height = params.width;
                mCircleZhezhao.setLayoutParams(params);
            } else {
                mFocusModel.setBackgroundResource(R.drawable.ic_lens_select_bg);
                mWideAngleModel.setBackground(null);
                mWideAngleModel.setTextColor(getResources().getColor(R.color.app_style));
                mFocusModel.setTextColor(getResources().getColor(R.color.appwhite));
                ViewGroup.LayoutParams params = mCircleZhezhao.getLayoutParams();
                // With SCALE_TIMES at 0.9, a 1080 px SCREEN_WIDTH gives a diameter of about 972
                // px, truncated by the int cast.
                params.height = (int) (Constant.SCREEN_WIDTH * SCALE_TIMES);
                params.width = (int) (Constant.SCREEN_WIDTH * SCALE_TIMES);
                mCircleZhezhao.setLayoutParams(params);
            }
            CameraConstant.GYROSCOPE_SWITCH=true;
            mCircleZhezhaoRl.setVisibility(VISIBLE);
        }
    }


    /**
     * Acts only while Constant.BITMAP_IS_SCALE is set: it turns both views back to 0°, clears the
     * flag, and then drops the animations.
     */
    private void clearScale() {
        if (Constant.BITMAP_IS_SCALE) {
            Animation rotateAnimation = new Rotate3dAnimation(mCameraShow.getWidth() / 2, mCameraShow.getHeight() / 2, 0f);
            rotateAnimation.setFillAfter(true);
            mCameraShow.startAnimation(rotateAnimation);
            Animation rotateAnimation2 = new Rotate3dAnimation(mleftRight.getWidth() / 2, mleftRight.getHeight() / 2, 0f);
            rotateAnimation2.setFillAfter(true);
            mleftRight.startAnimation(rotateAnimation2);
            Constant.BITMAP_IS_SCALE = !Constant.BITMAP_IS_SCALE;
            mCameraShow.clearAnimation();
            mleftRight.clearAnimation();
        }
    }

    /**
     * Toggles the mirror. The flag picks 180° or 0° for both the preview and the flip button, the
     * label switches ears, and the flag is inverted last so that it records the state now shown.
     * setFillAfter(true) keeps the end angle after the animation finishes, which is what holds the
     * mirrored look.
     */
    private void cameraHorizontalFz() {
        mCameraShow.clearAnimation();
        mleftRight.clearAnimation();
        if (!Constant.BITMAP_IS_SCALE) {//翻转显示
            mFlipTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
            Animation rotateAnimation = new Rotate3dAnimation(mCameraShow.getWidth() / 2, mCameraShow.getHeight() / 2, 180f);
            rotateAnimation.setFillAfter(true);
            mCameraShow.startAnimation(rotateAnimation);
            Animation rotateAnimation2 = new Rotate3dAnimation(mleftRight.getWidth() / 2, mleftRight.getHeight() / 2, 180f);
            rotateAnimation2.setFillAfter(true);
            mleftRight.startAnimation(rotateAnimation2);
        } else {//恢复正常显示
            mFlipTv.setText(Strings.getString(R.string.App_Right_Ear, mContext));
            Animation rotateAnimation = new Rotate3dAnimation(mCameraShow.getWidth() / 2, mCameraShow.getHeight() / 2, 0f);
            rotateAnimation.setFillAfter(true);
            mCameraShow.startAnimation(rotateAnimation);
            Animation rotateAnimation2 = new Rotate3dAnimation(mleftRight.getWidth() / 2, mleftRight.getHeight() / 2, 0f);
            rotateAnimation2.setFillAfter(true);
            mleftRight.startAnimation(rotateAnimation2);
        }
        Constant.BITMAP_IS_SCALE = !Constant.BITMAP_IS_SCALE;
    }

    /**
     * Always applies the mirrored look and leaves the flag alone; the caller relies on
     * BITMAP_IS_SCALE already being true.
     */
    private void cameraHorizontalFz2() {
        mCameraShow.clearAnimation();
        mleftRight.clearAnimation();
        mFlipTv.setText(Strings.getString(R.string.App_Left_Ear, mContext));
        Animation rotateAnimation = new Rotate3dAnimation(mCameraShow.getWidth() / 2, mCameraShow.getHeight() / 2, 180f);
        rotateAnimation.setFillAfter(true);
        mCameraShow.startAnimation(rotateAnimation);
        Animation rotateAnimation2 = new Rotate3dAnimation(mleftRight.getWidth() / 2, mleftRight.getHeight() / 2, 180f);
        rotateAnimation2.setFillAfter(true);
        mleftRight.startAnimation(rotateAnimation2);
    }


    @Override
    public void startRecoderUI() {
        // While recording, the back, lock and screen-switch buttons are hidden and the photo and
        // album labels are greyed out; stopRecoderUI restores all of them.
        mScreeBtn.setVisibility(GONE);
        mScreenLock.setVisibility(GONE);
        mBackBtn.setVisibility(GONE);
        mTakephotoTv.setTextColor(mContext.getResources().getColor(R.color.apptextblack3));
        mPhotoAlbumTv.setTextColor(mContext.getResources().getColor(R.color.apptextblack3));
    }

    @Override
    public void stopRecoderUI() {
        mScreeBtn.setVisibility(VISIBLE);
        mScreenLock.setVisibility(VISIBLE);
        mBackBtn.setVisibility(VISIBLE);
        mTakephotoTv.setTextColor(mContext.getResources().getColor(R.color.app_white_tv));
        mPhotoAlbumTv.setTextColor(mContext.getResources().getColor(R.color.app_white_tv));
    }

    @Override
    public void changeLandOrPortrait(boolean mIsLand) {
        // The lens mode and mirror flag live in fields and Constant, so the rebuild through init()
        // restores both in the new orientation.
        this.mIsLand = mIsLand;
        init();
    }

    @Override
    public void onThreshold(int threshold) {
        // Only logs the value and forwards it to mHandler as ACCEPT_THRESHOLD.
        LogWD.writeMsg(this, 2, "onThreshold threshold: " + threshold);
        Message message = Message.obtain();
        message.what = ACCEPT_THRESHOLD;
        message.obj = threshold;
        mHandler.sendMessage(message);
    }

    @Override
    public void onGyroscopeAngle(float angle, float changAngle) {
        LogWD.writeMsg(this, 2, "gyroscopeChangeAngle angle: " + angle + " changAngle: " + changAngle);
        // Locks on the CameraManager singleton, serialising this with any other code that
        // synchronises on it. A zero change means the angle did not move, so the current frame is
        // just repainted; a non-zero change only bumps the per-second TLY_NUM.
        synchronized (CameraManager.getInstance()) {
            if (mIsFirst) {
                mIsFirst = false;
            }
            if (changAngle != 0) {
                TLY_NUM++;
            } else {
                mHandler.sendEmptyMessage(SHOW_CURRENT_BITMAP);
            }
        }
    }

    private void rotateCamera(Matrix matrix) {
        // Sets the matrix before the bitmap so the frame is drawn with the new transform; if there
        // is no bitmap yet, only the matrix changes.
        mCameraShow.setImageMatrix(matrix);
        if (mBitmap != null) {
            mCameraShow.setImageBitmap(mBitmap);
        }

    }

    private class ReflashNumTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread; zeroing all three each second is what makes the counters
            // per-second tallies.
            SHOW_NUM = 0;
            TLY_NUM = 0;
            GET_NUM = 0;
        }
    }


    @Override
    public void onBatteryAndCharging(float level, boolean isCharging, int pluggedWiredorWireless) {
        // May arrive off the view's thread. It packs the level (cast to int, so 20.7 becomes 20)
        // and the charging flag into a Message for showElectricity.
        Message message = Message.obtain();
        message.obj = isCharging;
        message.arg1 = (int) level;
        message.what = ACCEPT_BATTARY_INFO;
        mHandler.sendMessage(message);
    }

    private void showElectricity(int level, boolean charging) {
        // Charging takes priority over level. When not charging, 0 hides the icon, 1–20 shows the
        // low icon and the blocking dialog, and 21–100 picks one of four icons and dismisses the
        // dialog; values below 0 or above 100 change nothing. For example, 35 selects ic_battery1.
        if (charging) {
            mBatteryIcon.setImageResource(R.drawable.ic_charing);
            lowerBatteryDialoDismiss();
        } else {
            if (level == 0) {
                mBatteryIcon.setVisibility(GONE);
            } else if (level > 0 && level <= 20) {
                mBatteryIcon.setImageResource(R.drawable.ic_lower_battery);
                showLowerBatteryDialog();
            } else if (21 <= level && level <= 40) {
                mBatteryIcon.setImageResource(R.drawable.ic_battery1);
                lowerBatteryDialoDismiss();
            } else if (41 <= level && level <= 60) {
                mBatteryIcon.setImageResource(R.drawable.ic_battery2);
                lowerBatteryDialoDismiss();
            } else if (61 <= level && level <= 80) {
                mBatteryIcon.setImageResource(R.drawable.ic_battery3);
                lowerBatteryDialoDismiss();
            } else if (81 <= level && level <= 100) {
                mBatteryIcon.setImageResource(R.drawable.ic_battery4);
                lowerBatteryDialoDismiss();
            }
        }
    }

    private void lowerBatteryDialoDismiss() {
        // Both dialog helpers return early for a destroyed or finishing Activity, since dialog
        // calls need a live window. Besides dismissing, this helper re-shows the icon that a level
        // of 0 hid.
        if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBatteryIcon.setVisibility(VISIBLE);
        if (mLowBatteryDialog != null && mLowBatteryDialog.isShowing()) {
            mLowBatteryDialog.dismiss();
        }
    }

    private void showLowerBatteryDialog() {
        if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBatteryIcon.setVisibility(VISIBLE);
        // The dialog is created once and reused. Because it cannot be cancelled, it stays up until
        // a charging report or one in the 21–100 range dismisses it.
        if (mLowBatteryDialog == null) {
            mLowBatteryDialog = new LowBatteryDialog(mContext);
            mLowBatteryDialog.setCanceledOnTouchOutside(false);
            mLowBatteryDialog.setCancelable(false);
        }
        mLowBatteryDialog.show();
    }

    @Override
    public void onKeyTakePhoto() {
        // Hardware key events are not handled here; they are passed to the parent Handler, which
        // accepts messages from any thread.
        mParentHandler.sendEmptyMessage(CameraShowActivity.KEY_DOWN_TO_PHOTO);
    }

    @Override
    public void onKeyRecoderBegin() {
        // Begin and end both send KEY_DOWN_TO_VIDEO, so the parent has to tell start from stop by its
        // own recording state.
        mParentHandler.sendEmptyMessage(CameraShowActivity.KEY_DOWN_TO_VIDEO);
    }

    @Override
    public void onKeyRecoderEnd() {
        mParentHandler.sendEmptyMessage(CameraShowActivity.KEY_DOWN_TO_VIDEO);
    }

    /**
     * Lets the owner re-arm the first-report flag that onGyroscopeAngle clears.
     */
    public void setmIsFirst(boolean mIsFirst) {
              this.mIsFirst = mIsFirst;
    }

    public void setmBitmap(Bitmap mBitmap) {
        // The frame drawn by rotateCamera and SHOW_CURRENT_BITMAP; it is written from outside and
        // read on mHandler's thread.
        this.mBitmap = mBitmap;
    }

    @Override
    public void updateUi(boolean isNormal) {
        // Adds nothing to BaseCameraView's handling.
        super.updateUi(isNormal);
    }

}
