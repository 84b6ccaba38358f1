/*
 * Robolectric tests for the rules that the app's flows rest on: how battery listeners are kept and
 * removed, how a refused licence is reported, how a recording that got no frames ends, how Wi-Fi
 * names are read, and how sizes, ratios and times are formatted. setUp calls Device.reset before
 * every test. Each test then drives the device through Device's helpers and checks the results
 * through CameraManager, FunctionSwitch, UtilTools and VideoUtils, or through the broadcasts the
 * application sent.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.logicrelated.camera.ICameraProgramme;
import com.talrilia.i4season.uirelated.otherabout.FunctionSwitch;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.VideoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules that the jobs rest on: listeners, the licence result, recording, WiFi names and the
 * figures that the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void aListenerRegisteredAgainIsCalledOnceAndNotAfterRemoval() {
        List<Float> levels = new ArrayList<>();
        // The lambda keeps only the level, so the size of the list counts how many times the
        // listener ran.
        CameraEventObserver.OnBatteryAndChargingListener listener = (level, charging, state) -> levels.add(level);
        CameraManager.getInstance().setOnBatteryAndChargingListener(listener);
        // The same instance is registered twice. The size of 1 checked below requires
        // CameraManager to keep it once, so one battery event gives one call.
        CameraManager.getInstance().setOnBatteryAndChargingListener(listener);
        Device.battery(64, 0);
        assertEquals(1, levels.size());
        // Removal names the event type together with the same listener instance. The second
        // battery event must then add nothing, so the size stays 1.
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, listener);
        Device.battery(65, 0);
        assertEquals(1, levels.size());
    }

    @Test
    public void theRefusedLicenceMarksTheCheckAsFailedWithCodeZero() {
        // FunctionSwitch.isCheckError is static, so it is cleared first. The check that follows
        // then proves that Device.status set it, not an earlier test.
        FunctionSwitch.isCheckError = false;
        Device.status(2);
        assertTrue(FunctionSwitch.isCheckError);
        Intent error = null;
        // Every broadcast the application sent is scanned, and the last one with the error action
        // is kept. A default of -1 below tells a missing extra apart from the expected 0.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("DEVICE_REGIST_ERROR_NOTIFY".equals(intent.getAction())) {
                error = intent;
            }
        }
        assertEquals(0, error.getIntExtra("DEVICE_REGIST_ERROR_INFO", -1));
    }

    @Test
    public void aRecordingWithoutFramesFailsAndLeavesNoFile() {
        Device.online("XRH-EAR");
        List<Object> results = new ArrayList<>();
        CameraManager.getInstance().startVideoRecoder();
        // The callback's arguments arrive as (ok, path, type) and are stored in that order, so
        // index 0 is the result, 1 the path and 2 the type.
        CameraManager.getInstance().stopVideoRecoder((ok, path, type) -> {
            results.add(ok);
            results.add(path);
            results.add(type);
        });
        assertEquals(false, results.get(0));
        assertNull(results.get(1));
        assertEquals(ICameraProgramme.TAKE_RECORD, results.get(2));
        // listFiles gives null when the path is not a directory, so this line also needs the thumb
        // cache directory to exist. It must be empty.
        assertEquals(0, new File(AppPathInfo.getThumbCachePath()).listFiles().length);
    }

    @Test
    public void wifiNamesLoseTheirQuotesAndAHiddenNameIsTold() throws Exception {
        Device.wifi("I4SEASON-0042", null);
        assertEquals("I4SEASON-0042", UtilTools.acceptCurrentWifiId(RuntimeEnvironment.getApplication()));
        // With no name, the two readers differ: acceptCurrentWifiId gives an empty string, and
        // acceptCurrentWifiId2 gives the marker "CANNOT_GET_SSID".
        Device.wifi(null, null);
        assertEquals("", UtilTools.acceptCurrentWifiId(RuntimeEnvironment.getApplication()));
        assertEquals("CANNOT_GET_SSID", UtilTools.acceptCurrentWifiId2(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void figuresAreFormatted() {
        // The quotient is rounded to the given number of places. For example, 2340/1080 = 2.1666…
        // becomes 2.1667, and 1920/1080 = 1.7777… becomes 1.7778. A delta of 0 demands exact
        // double equality.
        assertEquals(2.1667, UtilTools.getRoundDecimal(2340, 1080, 4), 0);
        assertEquals(1.7778, UtilTools.getRoundDecimal(1920, 1080, 4), 0);
        // The size comes in as a string of bytes, and the output always has one decimal. So 0
        // gives "0.0B", 1536/1024 = 1.5 gives "1.5KB", and 2·1024·1024 gives "2.0MB".
        assertEquals("0.0B", UtilTools.FormetFileSize("0"));
        assertEquals("1.5KB", UtilTools.FormetFileSize("1536"));
        assertEquals("2.0MB", UtilTools.FormetFileSize(String.valueOf(2L * 1024 * 1024)));
        // The input is milliseconds. 75000 ms is 75 s, or 0 h 1 min 15 s. 3605000 ms is 3605 s, or
        // 1 h 0 min 5 s.
        assertEquals("00:01:15", VideoUtils.timeToStr(75000));
        assertEquals("01:00:05", VideoUtils.timeToStr(3605000));
        // An empty vendor string is rejected.
        assertFalse(CameraManager.getInstance().checkVendor(""));
    }
}
