/*
 * Builds HomepageActivity after resetting the device state and joining the camera's network, then
 * drives it through Device status, firmware and battery events and through Wi-Fi changes. It
 * checks the texts, the model icon, the dialogs the page opens, the activities it starts and the
 * commands logged for the device. Events take the same CameraManager path the camera screen uses,
 * and each returns after the main looper has idled. Work that finishes off the main looper, such
 * as icon loading and reconnection, is waited for with short polling loops.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.roimon.i4season.R;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.uirelated.functionview.camera.CameraShowActivity;
import com.talrilia.i4season.uirelated.homepage.HomepageActivity;
import com.talrilia.i4season.uirelated.otherabout.dialog.CameraDeviceInitializationErrorDialog;
import com.talrilia.i4season.uirelated.otherabout.dialog.ConnectWiFiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The home page follows the camera device through its SDK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.wifi("I4SEASON-0042", null);
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The colour in the middle of the model icon, which Glide loads on its own threads. */
    private int modelIcon(int previous) throws InterruptedException {
        // Polls up to 200 times, 5 ms apart, idling each time, until the middle pixel differs from
        // previous. If nothing changes in time it returns previous, so callers pass the last
        // colour seen in order to wait for the next one.
        ImageView icon = home.findViewById(R.id.homepage_wifi_mode);
        int color = previous;
        for (int i = 0; i < 200 && color == previous; i++) {
            Device.idle();
            if (icon.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
            Thread.sleep(5);
        }
        return color;
    }

    @Test
    public void statusFollowsTheDevice() throws Exception {
        Device.status(1);
        assertEquals("Connecting", text(R.id.homepage_wifi_status_tv));

        Device.status(2);
        assertEquals("Connected", text(R.id.homepage_wifi_status_tv));
        assertEquals("I4SEASON-0042", text(R.id.homepage_wifi_ssid));
        // Before any firmware info the icon has one colour, and each model's firmware event then
        // changes it; each wait passes the colour from before.
        int none = modelIcon(0);
        assertEquals(0xFFBDBDBD, none);
        Device.firmware("XRH-BLACK");
        assertEquals(0xFF212121, modelIcon(none));
        Device.firmware("XRH-EAR");
        assertEquals(0xFF26A69A, modelIcon(0xFF212121));

        Device.battery(87, 0);
        assertEquals("Battery: 87%", text(R.id.homepage_electricity_tv));

        // The phone leaves the camera's network before the device goes offline, which makes the
        // page offer the Wi-Fi dialog.
        Device.wifi("HomeNet", null);
        Device.status(3);
        assertEquals("Not connected", text(R.id.homepage_wifi_status_tv));
        assertEquals("Battery: --%", text(R.id.homepage_electricity_tv));
        // The dialog appears only after a delay, so the looper is run 600 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectWiFiDialog);
        assertTrue(dialog.isShowing());
        // OK on the dialog must open the system Wi-Fi settings.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceOnlineRunsTheLicenceCheckWhichRefuses() {
        // Going online alone runs the licence check: caLicenseCheck is logged, and the refusal
        // shows as an initialization error dialog whose title ends with errCode: 0.
        Device.status(2);
        assertTrue(CameraConstant.LICENSE_CHECK);
        assertTrue(Device.commands().contains("caLicenseCheck"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CameraDeviceInitializationErrorDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().endsWith("errCode: 0"));
    }

    @Test
    public void cameraButtonOpensTheCameraOnlyOnTheCameraWifiWithADevice() throws Exception {
        // Online with a model and on the camera's network, the button starts CameraShowActivity.
        Device.online("XRH-EAR");
        home.findViewById(R.id.homepage_camera_show).performClick();
        assertEquals(CameraShowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With status 4 and a different network, the button starts nothing and shows the Wi-Fi
        // dialog instead.
        Device.status(4);
        Device.wifi("HomeNet", null);
        home.findViewById(R.id.homepage_camera_show).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectWiFiDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void versionDialogAndExit() {
        Device.online("XRH-EAR");
        home.findViewById(R.id.homepage_version_ll).performClick();
        // The dialog joins the app version with the firmware version from the firmware event.
        String version = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
        assertEquals("Version: 1.0.0\nFirmware version: V2.0.5", version);

        // Back is consumed without finishing and opens a confirm dialog; its OK sends caRelease
        // and then finishes the page.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Device.commands().contains("caRelease"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void wifiAddressChangeReconnectsAndEmptyAddressDisconnects() throws Exception {
        // A new address on the same network, announced by a connectivity broadcast, makes the page
        // log caChangeWifi at once. caReconnect comes later and off the main looper, hence the
        // poll of up to 100 x 10 ms.
        Device.wifi("I4SEASON-0042", "127.0.0.2");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertTrue(Device.commands().contains("caChangeWifi"));
        for (int i = 0; i < 100 && !Device.commands().contains("caReconnect"); i++) {
            Thread.sleep(10);
        }
        assertTrue(Device.commands().contains("caReconnect"));

        // Losing the address on the same network must log both caDisconnect and caZeroIp.
        Device.wifi("I4SEASON-0042", null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertTrue(Device.commands().contains("caDisconnect"));
        assertTrue(Device.commands().contains("caZeroIp"));
        assertNotEquals(-1, Device.commands().indexOf("caDisconnect"));
    }
}
