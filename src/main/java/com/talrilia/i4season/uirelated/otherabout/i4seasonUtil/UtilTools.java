/*
 * Static helpers with no shared state: a pressed-state dimming effect for every clickable view of
 * an activity, result toasts, WiFi name and gateway lookups, a foreground check, decimal rounding,
 * status bar height, and byte-size formatting.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class UtilTools {

    /**
     * Called before super.onCreate: once the activity has set up its views, each clickable view
     * dims while pressed.
     */
    public static void setClickEffect(final Activity activity) {
        // Posting to the main looper defers the walk until the current message, such as an ongoing
        // onCreate, has finished, so the views set up there exist.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setClickEffect(activity.getWindow().getDecorView());
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void setClickEffect(View view) {
        // Only views clickable at the time of the walk get the listener; views added later are not
        // covered.
        if (view.isClickable()) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.5f);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1f);
                    }
                    // Returning false leaves the event to the view, so clicks still work; CANCEL
                    // restores full alpha when a press slides away or is taken over by a parent.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickEffect(group.getChildAt(i));
            }
        }
    }

    /** 操作成功或失败的提示 */
    public static void showResultToast(Context context, boolean isSuccessful) {
        int resId = isSuccessful ? R.string.App_Operation_Success : R.string.App_Operation_Failed;
        Toast.makeText(context, Strings.getString(resId, context), Toast.LENGTH_SHORT).show();
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 当前 WiFi 名称，没有时为 "" */
    public static String acceptCurrentWifiId(Context context) {
        String ssid = acceptCurrentWifiId2(context);
        // Maps the sentinel from acceptCurrentWifiId2 to an empty string.
        return "CANNOT_GET_SSID".equals(ssid) ? "" : ssid;
    }

    /** 当前 WiFi 名称；Android 不给出时为 "CANNOT_GET_SSID" */
    public static String acceptCurrentWifiId2(Context context) {
        android.net.wifi.WifiInfo info = getWifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports UNKNOWN_SSID when it withholds the name, for example without location
        // permission or when not connected.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "CANNOT_GET_SSID";
        }
        // getSSID wraps names in double quotes, so "\"CAM-1\"" becomes CAM-1; the length check
        // stops a lone quote character from reaching substring(1, 0), which would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** WiFi 网关地址 */
    public static String getWifiRouteIPAddress(Context context) {
        android.net.DhcpInfo dhcpInfo = getWifiManager(context).getDhcpInfo();
        // formatIpAddress reads the int in the byte order DhcpInfo uses; with no DHCP info the
        // result is an empty string.
        return dhcpInfo == null ? "" : Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches the process named after the package, i.e. the main process; a missing
                // list or no match counts as not foreground.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** a / b，保留 places 位小数 */
    public static double getRoundDecimal(int a, int b, int places) {
        // HALF_UP on the exact quotient: 2/3 with 1 place gives 0.7, 1/3 with 2 places gives 0.33;
        // b of 0 throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), places, RoundingMode.HALF_UP).doubleValue();
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** 字节数转为 "0.0B"、"1.5KB"、"2.0MB"、"1.0GB" */
    public static String FormetFileSize(String bytes) {
        double size = Double.parseDouble(bytes);
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides while the size is at least 1024 and below GB: 1536 gives 1.5KB, and 2^40 bytes
        // stop at 1024.0GB; a non-numeric string throws NumberFormatException.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return format.format(size) + units[unit];
    }
}
