/*
 * A single shared object that other screens use to open activities, send app-wide broadcasts and
 * manage one center progress dialog. getInstance creates it lazily. setCurrentContext records the
 * context that showCenterProgressDialog(true) falls back to when no dialog has been built yet. The
 * dialog methods rebuild or toggle the one mCenterProgressWin field, so later calls act on
 * whichever context built it last. Each navigation method builds an explicit Intent for one target
 * activity. Some also finish the caller, which must then be an Activity.
 */
package com.talrilia.i4season.uirelated.maininitframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrilia.i4season.logicrelated.fileacceptandoperation.bean.FileNode;
import com.talrilia.i4season.uirelated.WDApplication;
import com.talrilia.i4season.uirelated.filenodeopen.photopreview.PhotoPreviewActivity;
import com.talrilia.i4season.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.talrilia.i4season.uirelated.functionview.album.AlbumListActivity;
import com.talrilia.i4season.uirelated.functionview.camera.CameraShowActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForLocationActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForStorageActivity;
import com.talrilia.i4season.uirelated.functionview.setting.SettingActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WSLanguageCVActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WsAboutCVActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WsPrivacyActivity;
import com.talrilia.i4season.uirelated.homepage.HomepageActivity;
import com.talrilia.i4season.uirelated.otherabout.dialog.CenterProgressDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MainFrameHandleInstance {
	private static MainFrameHandleInstance instance;
	private static Lock reentantLock = new ReentrantLock();
	/**
	 * The one dialog behind every show and close call. This code replaces it but never sets it
	 * back to null.
	 */
	private CenterProgressDialog mCenterProgressWin;

	/**
	 * Fallback context used only when a dialog must be built on first show; it stays held until
	 * setCurrentContext replaces it.
	 */
	private Context mCurrentContext;
	/**
	 * Set only when showGuidePermissionActivity is called from InitFrameActivity.
	 */
	private Context mInitFrameContext;


    /**
     * Double-checked creation. The outer null test skips the lock on every later call. The inner
     * test stops two threads that both saw null from each building an instance. The finally block
     * releases the lock even if the constructor throws.
     */
    public static MainFrameHandleInstance getInstance() {
        if(instance == null)
        {
        	try 
            {
        		reentantLock.lock();
            	if (instance == null) 
            		instance = new MainFrameHandleInstance();
			} finally
            {
				reentantLock.unlock();
			}
        }

        return instance;
    }

	public void setCurrentContext(Context currentContext) {
		LogWD.writeMsg(this, 8, "setCurrentContext()");
		this.mCurrentContext = currentContext;
	}

	public Context getmCurrentContext() {
		return mCurrentContext;
	}

	/**
	 * Rebuilds the dialog on a new context and keeps its visible state. If the old dialog was
	 * showing, it is dismissed and the new one is shown, so the dialog moves from one activity to
	 * the next. If there was no dialog before, the new one is created hidden.
	 */
	public void initCenterProgressDialog(Context _activity){
		LogWD.writeMsg(this, 8, "initCenterProgressDialog()");
		if (mCenterProgressWin != null){
			boolean isShowing = mCenterProgressWin.isShowing();
			if(isShowing){
				mCenterProgressWin.dismiss();
			}
			mCenterProgressWin = new CenterProgressDialog(_activity);
			if (isShowing){
				mCenterProgressWin.show();
			}
		}else{
			mCenterProgressWin = new CenterProgressDialog(_activity);
		}
	}

	/**
	 * Same carry-over as the method above, with message text. showCenterProgressDialog passes null
	 * here when it builds a first dialog.
	 */
	public void initCenterProgressDialog(Context _activity, String content){
		if (mCenterProgressWin != null){
			boolean isShowing = mCenterProgressWin.isShowing();
			if(isShowing){
				mCenterProgressWin.dismiss();
			}
			mCenterProgressWin = new CenterProgressDialog(_activity, content);
			if(isShowing){
				mCenterProgressWin.show();
			}
		}else{
			mCenterProgressWin = new CenterProgressDialog(_activity, content);
		}
	}

	/**
	 * Any exception from showing or dismissing is logged and swallowed, so callers never see a
	 * failure from this method.
	 */
	public void showCenterProgressDialog(boolean _isShow){
		LogWD.writeMsg(this, 8, "showCenterProgressDialog() isShow = "+_isShow);
		try {
			if(_isShow){
				showCenterProgressDialog();
			}else{
				closeCenterProgressDialog();
			}
		}catch (Exception e){
			LogWD.writeMsg(e);
		}
	}

	/**
	 * The isShowing check keeps repeated calls from showing the dialog twice. With no dialog and
	 * no current context, nothing happens.
	 */
	private void showCenterProgressDialog(){
		if(mCenterProgressWin != null){
			if(!mCenterProgressWin.isShowing()){
				mCenterProgressWin.show();
			}
		}else {
			if (mCurrentContext != null){
				initCenterProgressDialog(mCurrentContext,null);
				mCenterProgressWin.show();
			}
		}
	}

	/**
	 * Does nothing when there is no dialog or it is already hidden.
	 */
	private void closeCenterProgressDialog(){
		if (mCenterProgressWin != null){
			if(mCenterProgressWin.isShowing()){
				mCenterProgressWin.dismiss();
			}
		}
	}
	/**
	 * Each notify method sends an implicit broadcast with a fixed action string through the
	 * application context. Receivers must match that exact string, so renaming an action here
	 * breaks them.
	 */
	public void sendFindDeivceBoradcastNotify(){
		LogWD.writeMsg(this, 64, "扫描到设备通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_FIND_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}
	public void sendDeviceOfflineBoradcastNotify(){
		LogWD.writeMsg(this, 64, "掉线通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_OFFLINE_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendRegistSuccfulBoradcastNotify(){
		LogWD.writeMsg(this, 64, "登录成功通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * The session error code travels in the DEVICE_REGIST_ERROR_INFO extra of the broadcast.
	 */
	public void sendRegistErrorBoradcastNotify(int sessionErrorCode){
		LogWD.writeMsg(this, 64, "登录失败通知");
		Intent intent = new Intent();
		intent.putExtra("DEVICE_REGIST_ERROR_INFO", sessionErrorCode);
		intent.setAction("DEVICE_REGIST_ERROR_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}
	/**
	 * FileNode can only go in as an extra because it is Serializable or Parcelable. Receivers read
	 * it back under PHOTO_PREVIEW_DELETE_INFO.
	 */
	public void sendPhotoDeleteBoradcastNotify(FileNode _handleFileNode){
		LogWD.writeMsg(this, 64, "图片删除通知");
		Intent intent = new Intent();
		intent.putExtra("PHOTO_PREVIEW_DELETE_INFO",_handleFileNode);
		intent.setAction("PHOTO_PREVIEW_DELETE_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendLowerBatteryBoradcastNotify(){
		LogWD.writeMsg(this, 64, "发送低电量通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_LOWER_BATTERY_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendOnlineBurnSussBoradcastNotify(){
		LogWD.writeMsg(this, 64, "在线烧入lic成功通知");
		Intent intent = new Intent();
		intent.setAction("ONLINE_BURNING_SUSS");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendLicenseCheckErrorAndOnlineBoradcastNotify(){
		LogWD.writeMsg(this, 64, "lic校验失败通知");
		Log.d("devtag","lic校验失败通知");
		Intent intent = new Intent();
		intent.setAction("LICENSE_CHECK_ERROR");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Finishes the caller after starting the activity, so context must be an Activity or the cast
	 * throws ClassCastException.
	 */
	public void showInitActivity(Context context){
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		Intent intent = new Intent(context, InitFrameActivity.class);
		context.startActivity(intent);
		((Activity)context).finish();
	}
	/**
	 * isSetting reaches the activity under Constant.PERMISSION_IS_SETTING. The caller is left
	 * running rather than finished.
	 */
	public void showGuidePermissionActivity(Context context, boolean isSetting){
		LogWD.writeMsg(this, 8, "showGuidePermissionActivity()");
		Intent intent = new Intent(context, GuidePermissionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(Constant.PERMISSION_IS_SETTING, isSetting);
		intent.putExtras(bundle);
		context.startActivity(intent);
		if (context instanceof InitFrameActivity){
			mInitFrameContext = context;
		}
	}
	/**
	 * InitFrameActivity calls this from its delayed message. Finishing the caller takes it off the
	 * back stack, so pressing Back on the home page does not return there. The caller must be an
	 * Activity.
	 */
	public void showHomepageActivity(Context context){
		LogWD.writeMsg(this, 8, "showHomepageActivity()");
		Intent intent = new Intent(context, HomepageActivity.class);
		context.startActivity(intent);
		((Activity)context).finish();
	}

	/**
	 * This method and the plain launches below it leave the caller on the back stack, so any
	 * Context that can start activities works.
	 */
	public void showCameraShowActivity(Context context){
		LogWD.writeMsg(this, 8, "showCameraShowActivity()");
		Intent intent = new Intent(context, CameraShowActivity.class);
		context.startActivity(intent);
	}

	public void showAlbumListActivity(Context context){
		LogWD.writeMsg(this, 8, "showAlbumListActivity()");
		Intent intent = new Intent(context, AlbumListActivity.class);
		context.startActivity(intent);
	}

	public void showSettingActivity(Context context){
		LogWD.writeMsg(this, 8, "showSettingActivity()");
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	public void showLanguageActivity(Context context){
		LogWD.writeMsg(this, 8, "showLanguageActivity()");
		Intent intent = new Intent(context, WSLanguageCVActivity.class);
		context.startActivity(intent);
	}

	public void showWsAboutCVActivity(Context context){
		LogWD.writeMsg(this, 8, "WsAboutCVActivity()");
		Intent intent = new Intent(context, WsAboutCVActivity.class);
		context.startActivity(intent);
	}

	public void showVideoPlayerActivity(Context context){
		LogWD.writeMsg(this, 8, "showVideoPlayerActivity()");
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The caller's bundle is copied into the intent extras, which is how the preview screen
	 * receives its arguments.
	 */
	public void showPhotoPreviewActivity(Context context, Bundle bundle){
		LogWD.writeMsg(this, 8, "WsAboutCVActivity()");
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void showWsPrivacyActivity(Context context){
		LogWD.writeMsg(this, 8, "WsPrivacyActivity()");
		Intent intent = new Intent(context, WsPrivacyActivity.class);
		context.startActivity(intent);
	}

	/**
	 * InitFrameActivity passes true on API 23 and above, so the permission screen replaces it.
	 * With false, the caller stays on the back stack.
	 */
	public void showGuidePermissionForStorageActivity(Context context, boolean isFinish){
		LogWD.writeMsg(this, 8, "showGuidePermissionForStorageActivity()");
		Intent intent = new Intent(context, GuidePermissionForStorageActivity.class);
		context.startActivity(intent);
		if(isFinish){
			((Activity)context).finish();
		}
	}

	/**
	 * Same finish rule as the storage guide above: with true, context must be an Activity.
	 */
	public void showGuidePermissionForLocationActivity(Context context, boolean isFinish){
		LogWD.writeMsg(this, 8, "showGuidePermissionForLocationActivity()");
		Intent intent = new Intent(context, GuidePermissionForLocationActivity.class);
		context.startActivity(intent);
		if(isFinish){
			((Activity)context).finish();
		}
	}
}
