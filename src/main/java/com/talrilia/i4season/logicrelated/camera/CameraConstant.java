/*
 * Holds integer codes for camera programmes, events, device errors and key types, plus two
 * process-wide boolean switches, all as static members.
 */
package com.talrilia.i4season.logicrelated.camera;

public class CameraConstant {
	/**
	 * Programme codes run 0 to 4 and overlap the other groups' values (0x0001 is also
	 * EVENT_FW_INFO), so a code is only meaningful within its own group.
	 */
	public static final int NONE_PROGRAMME = 0x0000;//没有启用的方案
	public static final int I4SEASON_PROGRAMME = 0x0001;//启用的方案：线上方案
	public static final int LEXIN_PROGRAMME = 0x0002;//启用的方案
	public static final int BAISHIWEI_PROGRAMME = 0x0003;//启用的方案
	public static final int OTG_PROGRAMME = 0x0004;
	//其它
	public static final int EVENT_FW_INFO = 0x0001;
	public static final int EVENT_BITMAP = 0x0002;
	public static final int EVENT_TAKE_PHOTO_RECORDERO = 0x0003;
	public static final int EVENT_GYROCOPE = 0x0004;//陀螺仪
	public static final int EVENT_KEY_PHOTO_RECORDER = 0x0005;//按下拍照/录像

	public static final int EVENT_KEY_ZOOM = 0x0006;//放大/缩小
	public static final int EVENT_RESOLUTION = 0x0007;
	public static final int EVENT_THRESHOLD = 0x0008;
	public static final int EVENT_BATTERY_CHARGING = 0x0009;
	public static final int EVENT_LONG_TIMEPROMPT = 0x000B;//设备时效提示

	public static final int EVENT_ONLINE_OFFLINE_CHANGE = 0x000C;//设备在线状态改变

	public static final int EVENT_DEVICE_EXCURSION = 0x000D;//设备偏移

	/**
	 * Device error codes cover 1 to 4.
	 */
	public static final int DEVICE_MATCH_ERROR = 0x02;//设备匹配错误
	public static final int DEVICE_ILLEGAL = 0x01;//设备非法

	public static final int DEVICE_ONLINE_ERROR = 0x03;//设备在线状态错误
	public static final int DEVICE_NOT_CONNECT = 0x04;//设备未连接

	/**
	 * Key codes are consecutive, 0x14 to 0x18.
	 */
	public static final int KEY_TYPE_TAKEPHOTO = 0x14;//拍照按键
	public static final int KEY_TYPE_RECODE_BEGIN = 0x15;//开始录像
	public static final int KEY_TYPE_RECODER_END = 0x16;//停止录像
	public static final int KEY_TYPE_ZOOM_MAGNIFY = 0x17;//放大
	public static final int KEY_TYPE_ZOOM_SMALL = 0x18;//缩小


	/**
	 * Shares the value 0 with NONE_PROGRAMME.
	 */
	public static final int LICENSE_CHECK_ERROR = 0;
	// 是否打开陀螺仪开关
	public static boolean GYROSCOPE_SWITCH = true;
	/**
	 * Both this and GYROSCOPE_SWITCH are non-final statics starting at true, so any caller can
	 * change them for the whole process.
	 */
	public static boolean LICENSE_CHECK = true;
}
