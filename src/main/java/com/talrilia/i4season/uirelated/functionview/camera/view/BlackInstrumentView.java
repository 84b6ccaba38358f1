/*
 * Implements a camera preview screen that inflates a portrait or landscape layout, wires its
 * buttons, and reacts to battery and inactivity events from CameraManager. Construction makes the
 * host Activity fullscreen and runs init, which goes view lookup, then initial state, then
 * listener registration. changeLandOrPortrait repeats that whole sequence to rebuild for the new
 * orientation. Observer callbacks and a countdown Timer do no UI work themselves; they post
 * messages to mHandler, whose switch updates the battery icon, low-battery dialog, inactivity
 * prompt and preview rotation. Lock state lives in the static Constant.CAMERASHOW_IS_SCREEN, so it
 * survives rebuilds, and onDestory unregisters both observers.
 */
package com.talrilia.i4season.uirelated.functionview.camera.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.dialog.LowBatteryDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.view.TransformativeImageView2;
import com.jni.UStorageDeviceModule;
import com.roimon.i4season.R;

import java.util.Timer;
import java.util.TimerTask;

public class BlackInstrumentView extends BaseCameraView implements
		View.OnClickListener, CameraEventObserver.LongTimePromptListener,
		CameraEventObserver.OnBatteryAndChargingListener {

	/**
	 * Lock toggle; while locked, the back, photo, record, rotate and album buttons are hidden.
	 */
	protected ImageView mLockBtn;

	/**
	 * Chooses which layout initView inflates; changeLandOrPortrait sets it before rebuilding.
	 */
	private boolean mIsLand = false;// 是否横屏
	/**
	 * Set and cleared by the recorder UI hooks so that updateUi(true) knows whether to show the
	 * timer again.
	 */
	private boolean mIsRecoding = false;// 是否在录制
	private float SCALE_TIMES = 1;// 缩放
	/**
	 * Target angle for the next rotate press; it alternates between 180 and 0.
	 */
	private float ROTATE_ANGLE = 180;// 旋转角度
	/**
	 * Current preview zoom, held between 1 and 2 in steps of 0.2.
	 */
	private float ZOOM_MULTIPLES = 1; // 放大缩小倍数

	private Handler mParentHandler;

	private TextView mLongTimePrompt;

	private TextView mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6;

	private LinearLayout mPhotoAlbumLl;
	private LinearLayout mTakePhotoLl;
	private LinearLayout mTakeRecordLl;
	private LinearLayout mRotateLl;

	private ImageView mRotate;

	private ImageView mCameraBigger, mCameraSmaller;

	/**
	 * The context must be an Activity, because it is cast for the window flag and later for dialog
	 * and lifecycle checks.
	 */
	public BlackInstrumentView(Context context, Handler parentHander) {
		super(context);
		mContext = context;
		mParentHandler = parentHander;
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init();
	}

	@Override
	public void onDestory() {
		super.onDestory();
		CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, this);
		CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_LONG_TIMEPROMPT, this);
	}

	/**
	 * The order matters: initData and initListener use the widgets that initView looks up.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}

	/**
	 * removeAllViews lets a rebuild replace the previous layout instead of stacking a second one.
	 * The lookups through this and through view find the same widgets because the inflated view is
	 * the only child.
	 */
	private void initView() {
		View view = null;
		if (mIsLand) {
			view = View.inflate(mContext, R.layout.view_black_land, null);
		} else {
			view = View.inflate(mContext, R.layout.view_black, null);
		}
		removeAllViews();
		addView(view);

		mTopBar = findViewById(R.id.camera_top_bar);
		mBackBtn = findViewById(R.id.camera_back);
		mLockBtn = findViewById(R.id.camera_lock);
		mBatteryIcon = findViewById(R.id.camera_battery);
		mCameraShow = view.findViewById(R.id.app_camera_show);

		mTakeVideoTimeRl = view
				.findViewById(R.id.camera_take_recode_ll);
		mTakeVideoTime = view
				.findViewById(R.id.camera_take_recode_time);
		mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);

		mPhotoAlbum = view.findViewById(R.id.camera_photo_album);
		mTakePhoto = view.findViewById(R.id.camera_take_photo);
		mTakeRecord = view.findViewById(R.id.camera_take_record);
		mRotate = view.findViewById(R.id.camera_rotate);

		// 下部
		mPhotoAlbumLl = view
				.findViewById(R.id.camera_photo_album_ll);
		mTakePhotoLl = view
				.findViewById(R.id.camera_take_photo_ll);
		mTakeRecordLl = view
				.findViewById(R.id.camera_take_record_ll);
		mRotateLl = view.findViewById(R.id.camera_rotate_ll);

		mFindNewLic = view.findViewById(R.id.lic_find_burn);
		mFindNewLicTv = view.findViewById(R.id.lic_find_burn_tv);

		mLongTimePrompt = view.findViewById(R.id.long_time_prompt);

		mBtn1 = view.findViewById(R.id.btn_1);
		mBtn2 = view.findViewById(R.id.btn_2);
		mBtn3 = view.findViewById(R.id.btn_3);
		mBtn4 = view.findViewById(R.id.btn_4);
		mBtn5 = view.findViewById(R.id.btn_5);
		mBtn6 = view.findViewById(R.id.btn_6);

		mCameraBigger = view.findViewById(R.id.camera_bigger);
		mCameraSmaller = view.findViewById(R.id.camera_smaller);

	}

	private void initData() {
		// Must run after initView; it reapplies the static lock flag, so a rebuilt layout keeps
		// the lock state.
		screenLockInit();
		((TransformativeImageView2) mCameraShow).setmIsTuoluoyi(false);
		((TransformativeImageView2) mCameraShow).setmTouchAble(false);
		// Both orientations end up with a transparent top bar.
		if (mIsLand) {
			mTopBar.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else {
			mTopBar.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}

		UStorageDeviceModule.getInstance().gStorageCommandHandle
				.cameraConfigJudgingMoved(2, 90, 0, 1);
		mLongTimePrompt.setText(Strings.getString(
				R.string.App_Long_Time_Prompt, mContext));
		mBackBtn.setVisibility(View.VISIBLE);
		mLockBtn.setVisibility(View.VISIBLE);
		// The timer is hidden here regardless of mIsRecoding; updateUi(true) or startRecoderUI
		// shows it again.
		mTakeVideoTimeRl.setVisibility(View.GONE);
	}

	private void initListener() {
		mRotate.setOnClickListener(this);
		mLockBtn.setOnClickListener(this);
		mFindNewLicTv.setOnClickListener(this);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mBtn3.setOnClickListener(this);
		mBtn4.setOnClickListener(this);
		mBtn5.setOnClickListener(this);
		mBtn6.setOnClickListener(this);

		mCameraBigger.setOnClickListener(this);
		mCameraSmaller.setOnClickListener(this);

		CameraManager.getInstance().setOnLongTimePromptListener(this);

		CameraManager.getInstance().setOnBatteryAndChargingListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the zoom, lock and rotate ids act; clicks from any other registered view fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.camera_smaller:
			zoomScales(false);
			break;
		case R.id.camera_bigger:
			zoomScales(true);
			break;
		case R.id.camera_lock:
			screenLock();
			break;
		case R.id.camera_rotate:
			rotateCameraView();
			break;
		default:
			break;
		}

	}

	/**
	 * 缩放
	 * 
	 * @param bigger
	 */
	private void zoomScales(boolean bigger) {
		// Each press moves the zoom 0.2 and clamps it to [1, 2]. For example, from 1 the values go
		// 1.2, 1.4, 1.6, 1.8 and stop at 2, and a smaller press at 1.2 gives 1.
		if (bigger) {
			ZOOM_MULTIPLES += 0.2f;
			if (ZOOM_MULTIPLES >= 2.0f) {
				ZOOM_MULTIPLES = 2;
			}
		} else {
			ZOOM_MULTIPLES -= 0.2f;
			if (ZOOM_MULTIPLES <= 1.0f) {
				ZOOM_MULTIPLES = 1;
			}
		}
		AnimatorSet animatorSet = new AnimatorSet();
		// Pivoting on the centre keeps the preview centred while it scales.
		mCameraShow.setPivotX(mCameraShow.getWidth() / 2);
		mCameraShow.setPivotY(mCameraShow.getHeight() / 2);
		// A zero duration makes the scale jump straight to the target; the start value of 1 is
		// never visibly drawn.
		ObjectAnimator mtAnimatorX = ObjectAnimator.ofFloat(mCameraShow,
				"scaleX", 1, ZOOM_MULTIPLES).setDuration(0);
		ObjectAnimator mtAnimatorY = ObjectAnimator.ofFloat(mCameraShow,
				"scaleY", 1, ZOOM_MULTIPLES).setDuration(0);
		animatorSet.playTogether(mtAnimatorX, mtAnimatorY);
		animatorSet.start();

	}

	/**
	 * 旋转
	 */
	private void rotateCameraView() {
		// This is a view animation about the centre, so it changes only how the preview is drawn,
		// and fillAfter keeps the final angle. The first press turns it 0 to 180 (upside down);
		// the next runs 0 to 0, which replaces the held animation and shows it upright again.
		Animation animation = new RotateAnimation(0, ROTATE_ANGLE,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		mCameraShow.startAnimation(animation);

		// 下次旋转的角度在 180 与 0 之间切换
		if (ROTATE_ANGLE == 180) {
			ROTATE_ANGLE = 0;
		} else {
			ROTATE_ANGLE = 180;
		}

	}

	/**
	 * 锁屏控制
	 */
	private void screenLockInit() {
		// Shows the current lock state without changing it, unlike screenLock.
		if (Constant.CAMERASHOW_IS_SCREEN) {
			mLockBtn.setImageResource(R.drawable.ic_lock);
			mBackBtn.setVisibility(View.GONE);
			mTakePhoto.setVisibility(View.GONE);
			mTakeRecord.setVisibility(View.GONE);
			mRotate.setVisibility(View.GONE);
			mPhotoAlbum.setVisibility(View.GONE);
		} else {
			mLockBtn.setImageResource(R.drawable.ic_unlock);
			mBackBtn.setVisibility(View.VISIBLE);
			mTakePhoto.setVisibility(View.VISIBLE);
			mTakeRecord.setVisibility(View.VISIBLE);
			mRotate.setVisibility(View.VISIBLE);
			mPhotoAlbum.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 锁屏控制
	 */
	private void screenLock() {
		// Applies the state opposite to the flag and then flips it. For example, with the flag
		// false a press switches to the lock icon, hides the controls and leaves the flag true.
		if (!Constant.CAMERASHOW_IS_SCREEN) {
			mLockBtn.setImageResource(R.drawable.ic_lock);
			mBackBtn.setVisibility(View.GONE);
			mTakePhoto.setVisibility(View.GONE);
			mTakeRecord.setVisibility(View.GONE);
			mRotate.setVisibility(View.GONE);
			mPhotoAlbum.setVisibility(View.GONE);
		} else {
			mLockBtn.setImageResource(R.drawable.ic_unlock);
			mBackBtn.setVisibility(View.VISIBLE);
			mTakePhoto.setVisibility(View.VISIBLE);
			mTakeRecord.setVisibility(View.VISIBLE);
			mRotate.setVisibility(View.VISIBLE);
			mPhotoAlbum.setVisibility(View.VISIBLE);
		}
		Constant.CAMERASHOW_IS_SCREEN = !Constant.CAMERASHOW_IS_SCREEN;
	}

	@Override
	public void startRecoderUI() {
		// 显示录制时间布局
		mRotate.setVisibility(View.GONE);
		mLockBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);
		mTakeVideoTimeRl.setVisibility(View.VISIBLE);
		mIsRecoding = true;

	}

	@Override
	public void stopRecoderUI() {
		// 隐藏录制时间布局
		mRotate.setVisibility(View.VISIBLE);
		mLockBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);
		mTakeVideoTimeRl.setVisibility(View.GONE);
		mIsRecoding = false;
	}

	/**
	 * 横竖屏切换
	 */
	@Override
	public void changeLandOrPortrait(boolean isLand) {
		// Stores the orientation before init so initView inflates the matching layout; every
		// widget reference is replaced by the rebuild.
		mIsLand = isLand;
		init();
	}


	private void rotateCamera(float rotate) {
		// Casts the preview to TransformativeImageView2 and appends the angle to its matrix,
		// pivoting on the image rectangle's centre.
		Matrix matrix = ((TransformativeImageView2) mCameraShow).getmMatrix();
		RectF rect = ((TransformativeImageView2) mCameraShow).getmImageRect();
		matrix.postRotate(rotate, rect.centerX(), rect.centerY()); // 旋转
		((TransformativeImageView2) mCameraShow).setImageMatrix(matrix);

	}

	@Override
	public void updateUi(boolean isNormal) {
		super.updateUi(isNormal);
		// With isNormal false, the preview controls and timer give way to the mFindNewLic panel.
		// With isNormal true the controls return, and the timer follows mIsRecoding.
		if (isNormal) {
			mFindNewLic.setVisibility(View.GONE);
			mTakePhotoLl.setVisibility(View.VISIBLE);
			mTakeRecordLl.setVisibility(View.VISIBLE);
			mRotateLl.setVisibility(View.VISIBLE);
			mPhotoAlbumLl.setVisibility(View.VISIBLE);

			mTakeVideoTimeRl.setVisibility(mIsRecoding ? View.VISIBLE : View.GONE);

			mLockBtn.setVisibility(View.VISIBLE);
		} else {
			mFindNewLic.setVisibility(View.VISIBLE);
			mTakePhotoLl.setVisibility(View.GONE);
			mTakeRecordLl.setVisibility(View.GONE);
			mRotateLl.setVisibility(View.GONE);
			mPhotoAlbumLl.setVisibility(View.GONE);
			mTakeVideoTimeRl.setVisibility(View.GONE);
			mLockBtn.setVisibility(View.GONE);
		}
	}

	private void lowerBatteryDialoDismiss() {
		// Checking that the Activity is neither destroyed nor finishing keeps dialog calls off a
		// window that is going away. The battery icon is made visible again because a 0% report
		// hides it.
		if (!((Activity) mContext).isDestroyed()
				&& !((Activity) mContext).isFinishing()) {
			mBatteryIcon.setVisibility(View.VISIBLE);
			if (null != mLowBatteryDialog && mLowBatteryDialog.isShowing()) {
				mLowBatteryDialog.dismiss();
			}
		}

	}

	private void showLowerBatteryDialog() {
		if (!((Activity) mContext).isDestroyed()
				&& !((Activity) mContext).isFinishing()) {
			mBatteryIcon.setVisibility(View.VISIBLE);
			// The dialog is created once, cannot be dismissed by touching outside it, and is
			// reused on later warnings.
			if (null == mLowBatteryDialog) {
				mLowBatteryDialog = new LowBatteryDialog(mContext);
				mLowBatteryDialog.setCanceledOnTouchOutside(false);
			}
			mLowBatteryDialog.show();
		}

	}

	@Override
	public void onShowLongTimePrompt(boolean show) {
		// Boxes the flag into msg.obj; the handler reads it back as a Boolean.
		mHandler.sendMessage(mHandler.obtainMessage(LONG_TIME_PROMPT, show));
	}

	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		// Cancels any earlier timer so that only one countdown runs at a time.
		if (null != timer2) {
			timer2.cancel();
			timer2 = null;
		}
		timer2 = new Timer();
		// The first tick comes after one second, then one tick each second.
		timer2.schedule(new ReflashTimerTask2(), 1000, 1000);// 1秒后执行
	}

	private Timer timer2;

	private class ReflashTimerTask2 extends TimerTask {
		/**
		 * Ticks send 1 and then 0, so the handler hides the prompt about two seconds after it
		 * appeared.
		 */
		private int TIME = 2;

		@Override
		public void run() {
			// Runs on the Timer thread, so the count is posted to mHandler instead of touching
			// views.
			TIME--;
			Message msg = Message.obtain();
			msg.obj = TIME;
			msg.what = REFLASH_TIME;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBatteryAndCharging(float level, boolean charging, int state) {
		Message msg = Message.obtain();
		msg.obj = charging;
		// The level is truncated, so 20.9 becomes 20 and falls in the low-battery band; state is
		// not forwarded.
		msg.arg1 = (int) level;
		msg.what = ACCEPT_BATTARY_INFO;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this view. Each case expects a particular obj type: Float for the angle cases, Boolean for
	 * battery and prompt, Integer for the countdown.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case GYROSCOPE_INITIAL_ANGLE:// 陀螺仪初始角度
				rotateCamera((Float) msg.obj);
				// The first angle message also reveals the preview, so it appears already rotated.
				mCameraShow.setVisibility(View.VISIBLE);
				break;
			case GYROSCOPE_CHANGE_ANGLE:// 陀螺仪变化角度
				rotateCamera((Float) msg.obj);
				break;
			case ACCEPT_BATTARY_INFO: // 接受电量信息
				int percent = msg.arg1;
				boolean charing = (Boolean) msg.obj;
				showElectricity(percent, charing);
				break;
			case LONG_TIME_PROMPT: // 长时间提示
				boolean flag = (Boolean) msg.obj;
				if (null != mLongTimePrompt) {
					if (flag) {
						mLongTimePrompt.setVisibility(View.VISIBLE);
						startCountDown();
					} else {
						if (null != timer2) {
							timer2.cancel();
							timer2 = null;
						}
						mLongTimePrompt.setVisibility(View.GONE);
					}
				}
				break;
			case REFLASH_TIME:// 计时
				int mTime = (Integer) msg.obj;
				// Counts above zero do nothing; at zero or below the timer is stopped and the
				// prompt hidden.
				if (mTime <= 0) {
					if (null != timer2) {
						timer2.cancel();
						timer2 = null;
					}
					if (View.VISIBLE == mLongTimePrompt.getVisibility()) {
						mLongTimePrompt.setVisibility(View.GONE);
					}

				}
				break;
			}
		}
	};

	/**
	 * Charging overrides the level: it shows the charging icon and dismisses the warning.
	 * Otherwise, 0 hides the icon, 1 to 20 shows the low icon and the dialog, and 21 to 100 maps
	 * to four icons in steps of 20 with the dialog dismissed; for example, 35 shows ic_battery1.
	 * Values below 0 or above 100 change nothing.
	 */
	private void showElectricity(int percent, boolean charing) {
		if (charing) {
			mBatteryIcon.setImageResource(R.drawable.ic_charing);
			lowerBatteryDialoDismiss();
		} else {
			if (0 == percent) {
				mBatteryIcon.setVisibility(View.GONE);
			} else if (0 < percent && percent <= 20) {
				mBatteryIcon.setImageResource(R.drawable.ic_lower_battery);
				showLowerBatteryDialog();
			} else if (21 <= percent && percent <= 40) {
				mBatteryIcon.setImageResource(R.drawable.ic_battery1);
				lowerBatteryDialoDismiss();
			} else if (41 <= percent && percent <= 60) {
				mBatteryIcon.setImageResource(R.drawable.ic_battery2);
				lowerBatteryDialoDismiss();
			} else if (61 <= percent && percent <= 80) {
				mBatteryIcon.setImageResource(R.drawable.ic_battery3);
				lowerBatteryDialoDismiss();
			} else if (81 <= percent && percent <= 100) {
				mBatteryIcon.setImageResource(R.drawable.ic_battery4);
				lowerBatteryDialoDismiss();
			}
		}
	}

}
