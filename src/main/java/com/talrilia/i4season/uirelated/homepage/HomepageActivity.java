/*
 * Drives the home screen of a camera-device app: it shows connection state, device SSID, battery
 * level and device-model icon, and routes taps to the camera view, the album (behind a
 * storage-permission check), settings and version info. Device state arrives two ways: once from
 * CameraManager's status in checkDeviceStatus during onCreate, then from local broadcasts handled
 * by mWifiChangeReceiver. Both paths end in connectLoading, connectSuss or offline, which update
 * the views and manage the Wi-Fi prompt. mHandler and the isShowWifiDialog flag share the work of
 * deferring that prompt until the activity is in the foreground, where onResume reposts it.
 */
package com.talrilia.i4season.uirelated.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.logicrelated.permissionmanage.PermissionInstans;
import com.talrilia.i4season.uirelated.WDApplication;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForStorageActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.dialog.AppExitDialog;
import com.talrilia.i4season.uirelated.otherabout.dialog.CameraDeviceInitializationErrorDialog;
import com.talrilia.i4season.uirelated.otherabout.dialog.ConnectWiFiDialog;
import com.talrilia.i4season.uirelated.otherabout.dialog.GeneralDialog;
import com.talrilia.i4season.uirelated.otherabout.dialog.VersionDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppSrceenInfo;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.Constant;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.roimon.i4season.R;

/**
 * Registers itself with CameraManager for battery updates while connected and for firmware-info
 * replies when the model is not yet cached; both callbacks hop to the UI thread before touching
 * views.
 */
public class HomepageActivity extends AppCompatActivity implements View.OnClickListener, CameraEventObserver.OnBatteryAndChargingListener, CameraEventObserver.OnAcceptFwInfoListener {

    private ImageView mCameraShow;
    private ImageView mSetting;
    private LinearLayout mPhotoAlbum;
    private RelativeLayout mWifiDetailsRl;
    private ImageView mWifiStatusImg;
    private TextView mWifiStatusTv;
    private TextView mElectricityTv;
    private TextView mWifiSsidTv;
    private LinearLayout mVersion;

    private TextView mLogoTitle;
    private TextView mAlbumTitle;
    private TextView mVersionTitle;

    private ImageView mDeviceModeIcon;
    private CameraDeviceInitializationErrorDialog mCameraDeviceInitializationErrorDialog;

    /**
     * Posted 5 seconds after a connecting event and cancelled on success, offline or registration
     * error; the handler takes no action when it fires.
     */
    public static final int WIFI_CONNECT_ERROR = 122;
    private static final int SHOW_CONNECT_WIFI_DIALOG = 123;

    private ConnectWiFiDialog mConnectWiFiDialog;

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * True while a Wi-Fi prompt is owed but the app was in the background; onResume consumes it,
     * and connectLoading and connectSuss clear it so a device coming online drops the pending
     * prompt.
     */
    private boolean isShowWifiDialog = false;
    /**
     * Created on the main thread as an activity field, so its messages run on the UI thread; it is
     * also passed to several dialogs, so messages can come from them as well as from this class.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // This class never posts 200 itself, so the request to open the app's system
                // settings page reaches it only through a holder of mHandler.
                case 200:
                    goSettingPermission();
                    break;
                case WIFI_CONNECT_ERROR:
                    break;
                // Checks the foreground again when the delayed message fires, since the app may
                // have gone to the background during the 500 or 2000 ms delay.
                case SHOW_CONNECT_WIFI_DIALOG:
                    if (UtilTools.isAppForeground(HomepageActivity.this)) {
                        showWifiDialogForWifiSsid();
                    } else {
                        LogWD.writeMsg(this, 2, "在后台  等待onresume");
                        isShowWifiDialog = true;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UtilTools.setClickEffect(HomepageActivity.this);
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        // The ratio comes from height and width and is compared with 1.85; below it the compact
        // layout is used, at 1.85 or above the regular one.
        double ratio = UtilTools.getRoundDecimal(screenH, screenW, 4);
        if (ratio < 1.85) {
            setContentView(R.layout.activity_hompage_small);
        } else {
            setContentView(R.layout.activity_hompage);
        }
        // Order matters: initData writes text into the views initView looks up, and
        // checkDeviceStatus inside it may call offline, which also needs those views.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("liusheng", "homepage onresume");
        LogWD.writeMsg(this,2,"modelName: "+WDApplication.getInstance().modelName);
        // Reposts the deferred prompt instead of showing it at once; removeMessages first keeps at
        // most one prompt message queued.
        if (isShowWifiDialog) {
            isShowWifiDialog = false;
            LogWD.writeMsg(this, 2, "onResume  弹窗");
            // Model names "OnePlus" and "vivo" get a 2000 ms delay and every other model 500 ms,
            // the same split offline uses.
            if ("OnePlus".equals(WDApplication.getInstance().modelName)||"vivo".equals(WDApplication.getInstance().modelName)) {
                mHandler.removeMessages(SHOW_CONNECT_WIFI_DIALOG);
                mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_WIFI_DIALOG, 2000);
            } else {
                mHandler.removeMessages(SHOW_CONNECT_WIFI_DIALOG);
                mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_WIFI_DIALOG, 500);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerReceiver and the two CameraManager subscriptions so no callback reaches
        // this activity after it is destroyed.
        unregisterReceiver(mWifiChangeReceiver);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_FW_INFO, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back shows the exit dialog, and returning true consumes the key, so the activity is
            // not finished by the default handling; other keys fall through to the superclass.
            case KeyEvent.KEYCODE_BACK:
                AppExitDialog appExitDialog = new AppExitDialog(this, R.style.wdDialog);
                appExitDialog.setCanceledOnTouchOutside(false);
                appExitDialog.show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mCameraShow = findViewById(R.id.homepage_camera_show);
        mCameraShow.bringToFront();
        mSetting = findViewById(R.id.homepage_setting);
        mPhotoAlbum = findViewById(R.id.homepage_photo_album_ll);
        mWifiDetailsRl = findViewById(R.id.homepage_wifi_rl);
        mWifiStatusImg = findViewById(R.id.homepage_wifi_status_img);
        mWifiStatusTv = findViewById(R.id.homepage_wifi_status_tv);
        mElectricityTv = findViewById(R.id.homepage_electricity_tv);
        mWifiSsidTv = findViewById(R.id.homepage_wifi_ssid);
        mVersion = findViewById(R.id.homepage_version_ll);
        mLogoTitle = findViewById(R.id.homepage_logo_title);
        mAlbumTitle = findViewById(R.id.homepage_album_title);
        mVersionTitle = findViewById(R.id.homepage_version_title);
        mDeviceModeIcon = findViewById(R.id.homepage_wifi_mode);
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Writes the screen size into shared static fields of Constant, so other screens can read
        // them after this activity has started.
        Constant.SCREEN_WIDTH = dm.widthPixels;
        Constant.SCREEN_HEIGHT = dm.heightPixels;
        AppSrceenInfo.getInstance().initScreenPixValue(this);
        mLogoTitle.setText(Strings.getString(R.string.App_Logo_Title, this));
        mWifiStatusTv.setText(Strings.getString(R.string.App_Not_Connect, this));
        mElectricityTv.setText(Strings.getString(R.string.App_Electricity, this) + "--" + "%");
        mAlbumTitle.setText(Strings.getString(R.string.App_Lable_Album, this));
        mVersionTitle.setText(Strings.getString(R.string.App_Version, this));
        Glide.with(this).load(R.drawable.ic_device_mode_none).into(mDeviceModeIcon);
        checkDeviceStatus();
    }

    /**
     * Maps the SDK online status: 1 means connecting, 2 connected, and 0, 3 or 4 offline; any
     * other value leaves the views at the defaults set in initData.
     */
    private void checkDeviceStatus() {
        int deviceStatus = CameraManager.getInstance().getSDKCallbackOnlineStatus();
        switch (deviceStatus) {
            case 1:
                connectLoading();
                break;
            case 2:
                connectSuss();
                break;
            case 3:
            case 4:
                offline();
                break;
            case 0:
                Log.d("liusheng", "设备离线");
                offline();
                break;
        }
    }

    /**
     * Never shows the prompt while CameraManager reports the device online and closes it if open;
     * this catches delayed show requests that arrive after the device has connected.
     */
    private void showWifiSettingDialog() {
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            if (mConnectWiFiDialog != null) {
                if (mConnectWiFiDialog.isShowing()) {
                    mConnectWiFiDialog.dismiss();
                }
            }
            return;
        }
        // The dialog is created once and reused, with initData refreshing it; the language-change
        // branch sets the field to null so the next prompt is rebuilt.
        if (mConnectWiFiDialog == null) {
            mConnectWiFiDialog = new ConnectWiFiDialog(HomepageActivity.this, mHandler);
            mConnectWiFiDialog.setCanceledOnTouchOutside(false);
            mConnectWiFiDialog.show();
        } else {
            mConnectWiFiDialog.initData();
            mConnectWiFiDialog.show();
        }
    }

    /**
     * 功能： 初始化监听
     */
    private void initListener() {
        mSetting.setOnClickListener(this);
        mCameraShow.setOnClickListener(this);
        mPhotoAlbum.setOnClickListener(this);
        mWifiDetailsRl.setOnClickListener(this);
        mVersion.setOnClickListener(this);
    }

    /**
     * 控件点击方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The camera image and the Wi-Fi row share one action, opening the camera view or the
        // Wi-Fi prompt depending on the current network.
        switch (v.getId()) {
            case R.id.homepage_camera_show:
            case R.id.homepage_wifi_rl:
                homeBtnClick();
                break;
            case R.id.homepage_photo_album_ll:
                checkPermission();
                break;
            case R.id.homepage_setting:
                MainFrameHandleInstance.getInstance().showSettingActivity(this);
                break;
            case R.id.homepage_version_ll:
                VersionDialog versionDialog = new VersionDialog(this);
                versionDialog.setCanceledOnTouchOutside(false);
                versionDialog.show();
                break;
        }
    }

    /**
     * With storage permission the album opens directly; without it, the stored
     * STORAGE_PERMISSION_TAG flag picks between the go-to-settings dialog (true) and the guide
     * screen (false, also the default when the flag was never written).
     */
    private void checkPermission() {
        if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
            MainFrameHandleInstance.getInstance().showAlbumListActivity(this);
        } else {
            SpUtils spUtils = new SpUtils(this);
            boolean isRefused = spUtils.getBoolean("STORAGE_PERMISSION_TAG", false);
            if (isRefused) {
                showGoSettingPermissionDialog();
            } else {
                showGuidePermission();
            }
        }
    }

    private void goSettingPermission() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 12345);
    }


    private void showGuidePermission() {
        Intent intent = new Intent();
        intent.setClass(HomepageActivity.this, GuidePermissionForStorageActivity.class);
        // Request code 0 here is not tested in onActivityResult, so the guide's outcome is handled
        // by the resultCode 114 branch there.
        intent.putExtra("isFirst", false);
        startActivityForResult(intent, 0);
    }

    private void showGoSettingPermissionDialog() {
        GeneralDialog generalDialog = new GeneralDialog(this, mHandler, R.string.App_Permission_Title);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 114 is checked for any request code; the album opens only if storage
        // permission is present when the result arrives.
        if (resultCode == 114) {
            boolean isHavePermission = PermissionInstans.getInstance().isHavaStoragePermission(this);
            if (isHavePermission) {
                MainFrameHandleInstance.getInstance().showAlbumListActivity(this);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // 12345 is the request code from goSettingPermission; on return, a granted permission
            // clears the refused flag and opens the album, otherwise the go-to-settings dialog is
            // shown again.
            if (requestCode == 12345) {
                boolean isHavePermission = PermissionInstans.getInstance().isHavaStoragePermission(this);
                if (isHavePermission) {
                    SpUtils spUtils = new SpUtils(this);
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);
                    MainFrameHandleInstance.getInstance().showAlbumListActivity(this);
                } else {
                    showGoSettingPermissionDialog();
                }
            }
        }
    }

    /*----------------------------------------------
     * 广播接收者-- 设备状态变更
     *---------------------------------------------*/
    //注册广播,接收设备状态的广播
    public void registerReceiver() {
        // Every action added here must also appear in the receiver's first switch, otherwise it
        // maps to -1 and is ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_FIND_NOTIFY");
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        intentFilter.addAction("DEVICE_REGIST_ERROR_NOTIFY");
        intentFilter.addAction("DEVICE_LOWER_BATTERY_NOTIFY");
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mWifiChangeReceiver, intentFilter); //注册广播
    }

    /**
     * Works in two steps: the action string is turned into an index, then the index picks the
     * handler. Indexes 4 (low battery) and 5 (USB detached) are received but take no action.
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        //当设备状态发生改变时,接收广播
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            int index;
            switch (action) {
                case "DEVICE_FIND_NOTIFY":
                    index = 0;
                    break;
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    index = 1;
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    index = 2;
                    break;
                case "DEVICE_REGIST_ERROR_NOTIFY":
                    index = 3;
                    break;
                case "DEVICE_LOWER_BATTERY_NOTIFY":
                    index = 4;
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    index = 5;
                    break;
                case "LANGUAGE_CHANGE_NOTIFY":
                    index = 6;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0://连接中
                    connectLoading();
                    break;
                case 1://连接成功
                    connectSuss();
                    break;
                case 2: //设备离线
                    offline();
                    break;
                case 3://登录错误
                    // A registration error cancels the pending connect timeout; when the intent
                    // lacks DEVICE_REGIST_ERROR_INFO the code is -1, which showErrorDialog turns
                    // into an empty message.
                    mHandler.removeMessages(WIFI_CONNECT_ERROR);
                    int errCode = intent.getIntExtra("DEVICE_REGIST_ERROR_INFO", -1);
                    showErrorDialog(errCode);
                    break;
                case 4:
                    break;
                case 5://拔出usb
                    break;
                case 6://语言变更
                    // Dropping the cached Wi-Fi dialog makes showWifiSettingDialog build a new
                    // one, presumably with text in the new language, instead of reusing the old
                    // instance.
                    mConnectWiFiDialog = null;
                    mLogoTitle.setText(Strings.getString(R.string.App_Logo_Title, HomepageActivity.this));
                    mAlbumTitle.setText(Strings.getString(R.string.App_Lable_Album, HomepageActivity.this));
                    mVersionTitle.setText(Strings.getString(R.string.App_Version, HomepageActivity.this));
                    // When online, only the status label is refreshed; the battery text keeps its
                    // number until the next onBatteryAndCharging call rewrites it in the new
                    // language.
                    boolean isOnline = CameraManager.getInstance().getDeviceOnlineStatus();
                    if (isOnline) {
                        mWifiStatusTv.setText(Strings.getString(R.string.App_Connected, HomepageActivity.this));
                    } else {
                        mWifiStatusTv.setText(Strings.getString(R.string.App_Not_Connect, HomepageActivity.this));
                        mElectricityTv.setText(Strings.getString(R.string.App_Electricity, HomepageActivity.this) + "--" + "%");
                    }
                    break;
            }
        }
    };

    /**
     * Only codes 0 to 3 get text; for example errCode 2 yields the illegal-device string, two CRLF
     * line breaks, then "errCode: 2", while any other code gives an empty message. The dialog is
     * created once and later refreshed with reflashCode.
     */
    private void showErrorDialog(int errCode) {
        String errorInfo = "";
        if (errCode == 0 || errCode == 1 || errCode == 2 || errCode == 3) {
            errorInfo = Strings.getString(R.string.License_Device_Illegal, this) + "\r\n" + "\r\n" + "errCode: " + errCode;
        }
        if (mCameraDeviceInitializationErrorDialog == null) {
            mCameraDeviceInitializationErrorDialog = new CameraDeviceInitializationErrorDialog(this, R.style.wdDialog, errorInfo, mHandler);
        } else {
            mCameraDeviceInitializationErrorDialog.reflashCode(errorInfo);
        }
        mCameraDeviceInitializationErrorDialog.setCanceledOnTouchOutside(false);
        mCameraDeviceInitializationErrorDialog.show();
    }


    /**
     * Compares the current Wi-Fi ID with the three CONNECT_WIFI_KEY constants by substring; on a
     * match the camera view opens only if a programme type is set, otherwise the tap does nothing.
     */
    private void homeBtnClick() {
        String currentWifiId = UtilTools.acceptCurrentWifiId(HomepageActivity.this);
        if (!TextUtils.isEmpty(currentWifiId) && (currentWifiId.contains(Constant.CONNECT_WIFI_KEY1) || currentWifiId.contains(
                Constant.CONNECT_WIFI_KEY2)) || currentWifiId.contains(Constant.CONNECT_WIFI_KEY3)) {
            if (CameraManager.mProgrammeType != CameraConstant.NONE_PROGRAMME) {
                MainFrameHandleInstance.getInstance().showCameraShowActivity(this);
            }
        } else {
            showWifiSettingDialog();
        }
    }


    /**
     * Dismisses the Wi-Fi prompt unconditionally and clears the deferred flag, since a found
     * device makes the prompt pointless.
     */
    private void connectLoading() {
        Log.d("liusheng", "发现设备 连接中");
        isShowWifiDialog = false;
        if (null != mConnectWiFiDialog) {
            mConnectWiFiDialog.dismiss();
        }
        Log.d("liusheng", "连接中");
        mWifiStatusTv.setText(Strings.getString(R.string.App_Connecting, this));
        // Re-arms the 5-second timeout, so repeated connecting events push it back instead of
        // stacking several messages.
        mHandler.removeMessages(WIFI_CONNECT_ERROR);
        mHandler.sendEmptyMessageDelayed(WIFI_CONNECT_ERROR, 5000);
    }

    private void connectSuss() {
        Log.d("liusheng", "连接成功 上线");
        isShowWifiDialog = false;
        if (mConnectWiFiDialog != null) {
            if (mConnectWiFiDialog.isShowing()) {
                mConnectWiFiDialog.dismiss();
            }
        }
        if (mCameraDeviceInitializationErrorDialog != null) {
            if (mCameraDeviceInitializationErrorDialog.isShowing()) {
                mCameraDeviceInitializationErrorDialog.dismiss();
            }
        }
        mHandler.removeMessages(WIFI_CONNECT_ERROR);
        mWifiStatusTv.setText(Strings.getString(R.string.App_Connected, this));
        // The SSID shown is the device's, taken from CameraManager, not the SSID read from the
        // phone in showWifiDialogForWifiSsid.
        String currentDeviceWifi = CameraManager.getInstance().getCurrentDeviceWifiSsid();
        mWifiSsidTv.setText(currentDeviceWifi);
        // The icon comes from cached firmware info when available; otherwise an async request is
        // sent and onOnAcceptFwInfoListener sets it later.
        setDeviceIconMode();
        // Battery updates are subscribed here and unsubscribed in offline and onDestroy, so they
        // flow only between a connect event and the next offline or destroy.
        CameraManager.getInstance().setOnBatteryAndChargingListener(this);
    }

    /**
     * Resets every device field to its not-connected value, then schedules the Wi-Fi prompt:
     * delayed if in the foreground, deferred to onResume if not.
     */
    private void offline() {
        Log.d("liusheng", "设备离线处理");
        mHandler.removeMessages(WIFI_CONNECT_ERROR);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, this);
        mWifiSsidTv.setText(Strings.getString(R.string.App_Not_Connect, this));
        mWifiStatusTv.setText(Strings.getString(R.string.App_Not_Connect, this));
        mElectricityTv.setText(Strings.getString(R.string.App_Electricity, this) + "--" + "%");
        Glide.with(this).load(R.drawable.ic_device_mode_none).into(mDeviceModeIcon);
        // If a prompt is already deferred, repeated offline events reset the views but queue
        // nothing more.
        if (isShowWifiDialog) {
            return;
        }
        if (UtilTools.isAppForeground(this)) {
            LogWD.writeMsg(this, 2, "在前台  直接显示弹窗");
            if ("OnePlus".equals(WDApplication.getInstance().modelName)||"vivo".equals(WDApplication.getInstance().modelName)) {
                mHandler.removeMessages(SHOW_CONNECT_WIFI_DIALOG);
                mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_WIFI_DIALOG, 2000);
            } else {
                mHandler.removeMessages(SHOW_CONNECT_WIFI_DIALOG);
                mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_WIFI_DIALOG, 500);
            }
        } else {
            LogWD.writeMsg(this, 2, "在后台  等待onresume");
            isShowWifiDialog = true;
        }
    }


    /**
     * The model name "XRH-BLACK" picks the blackhead icon; any other model name picks the ear
     * icon.
     */
    private void setDeviceIconMode() {
        AOADeviceFirmInfo aoaDeviceFirmInfo = CameraManager.getInstance().getmAoaDeviceFirmInfo();
        if (aoaDeviceFirmInfo != null) {
            Log.d("liusheng", "aoaDeviceFirmInfo.getFwVersion(): " + aoaDeviceFirmInfo.getFwVersion());
            LogWD.writeMsg(this, 8, "aoaDeviceFirmInfo.getFwVersion(): " + aoaDeviceFirmInfo.getFwVersion());
            if ("XRH-BLACK".equals(aoaDeviceFirmInfo.getModelName())) {
                //黑头机
                Glide.with(this).load(R.drawable.ic_device_mode_blackhead).into(mDeviceModeIcon);
            } else {
                Glide.with(this).load(R.drawable.ic_device_mode_ear).into(mDeviceModeIcon);
            }
        } else {
            Log.d("liusheng", "开始发命令获取");
            CameraManager.getInstance().acceptFwInfo(this);
        }
    }

    @Override
    public void onOnAcceptFwInfoListener(final boolean isSuss, AOADeviceFirmInfo aoaDeviceFirmInfo) {
        Log.d("liusheng", "获取型号结束 : " + aoaDeviceFirmInfo.getModelName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("XRH-BLACK".equals(aoaDeviceFirmInfo.getModelName())) {
                    Glide.with(HomepageActivity.this).load(R.drawable.ic_device_mode_blackhead).into(mDeviceModeIcon);
                } else {
                    Glide.with(HomepageActivity.this).load(R.drawable.ic_device_mode_ear).into(mDeviceModeIcon);
                }
            }
        });
    }

    /**
     * Reached only from the SHOW_CONNECT_WIFI_DIALOG message; it prompts only when the phone seems
     * not to be on the device's network.
     */
    private void showWifiDialogForWifiSsid() {
        String ssid = UtilTools.acceptCurrentWifiId2(HomepageActivity.this);
        LogWD.writeMsg(this, 2, "获取到ssid为：" + ssid);
        // A readable SSID is one not equal to "CANNOT_GET_SSID" and not empty; if it contains any
        // of the three keys, no prompt is shown.
        if (!"CANNOT_GET_SSID".equals(ssid) && !TextUtils.isEmpty(ssid)) {
            if (!(ssid.contains(Constant.CONNECT_WIFI_KEY1) || ssid.contains(Constant.CONNECT_WIFI_KEY2) || ssid.contains(Constant.CONNECT_WIFI_KEY3))) {
                showWifiSettingDialog();
            }
        } else {
            // SSID not readable: fall back to the gateway address
            String currentIp = UtilTools.getWifiRouteIPAddress(this);
            // If the gateway address matches the fixed value here, the prompt stays hidden; any
            // other address, including one that could not be read, shows it.
            if (!"192.168.1.101".equals(currentIp)) {
                showWifiSettingDialog();
            }
        }
    }

    @Override
    public void onBatteryAndCharging(final float battery, final boolean charge, int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast drops the fraction instead of rounding, so a battery of 87.9 shows as
                // "87%".
                mElectricityTv.setText(Strings.getString(R.string.App_Electricity, HomepageActivity.this) + ((int) battery) + "%");
            }
        });
    }
}
