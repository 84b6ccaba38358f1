/*
 * Robolectric tests of the app's start. WDApplication must be the manifest's Application.
 * startLauncher finds the single MAIN/LAUNCHER activity in the manifest and runs it through setup,
 * and SettingsTest reuses it. On a first run the launcher shows a notice whose link opens the
 * privacy page. OK leads to the storage permission guide and then the home page, and cancel just
 * finishes. When isFirst is saved as false, the home page opens after a two-second delay, once,
 * and not at all if the screen is left first.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.roimon.i4season.R;
import com.talrilia.i4season.uirelated.WDApplication;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForStorageActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WsPrivacyActivity;
import com.talrilia.i4season.uirelated.homepage.HomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The app's start: the launcher activity from the manifest, under the manifest's Application.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @SuppressWarnings({"unchecked", "rawtypes"})
    static ActivityController<Activity> startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        // buildActivity is typed to the loaded class, so the controller is cast through a raw type
        // to return ActivityController<Activity>.
        return (ActivityController) Robolectric.buildActivity(launcher, main).setup();
    }

    @Test
    public void firstRunShowsNoticeThenStorageGuideThenHomePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WDApplication);
        ActivityController<Activity> controller = startLauncher();
        Activity init = controller.get();
        // No isFirst flag is saved, so setup takes the first-run path and the notice is the last
        // dialog shown.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The privacy page is read and left: the screen starts again with the same one notice.
        notice.findViewById(R.id.dialog_link).performClick();
        assertEquals(WsPrivacyActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        // Stop, restart and resume stand for coming back from the privacy page. assertSame then
        // proves that no second notice was created.
        controller.pause().stop().restart().resume();
        assertSame(notice, ShadowDialog.getLatestDialog());
        notice.findViewById(R.id.dialog_ok).performClick();
        // The main looper is idled so work posted by the OK click runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent guideIntent = shadowOf(init).getNextStartedActivity();
        assertEquals(GuidePermissionForStorageActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(init.isFinishing());

        // The guide is built from the very intent the launcher sent.
        Activity guide = Robolectric.buildActivity(GuidePermissionForStorageActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.guide_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow application before the result is delivered by
        // hand, so a check made inside the handler sees it granted.
        guide.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(HomepageActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheNoticeLeavesTheApp() throws Exception {
        Activity init = startLauncher().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(init.isFinishing());
        // Cancel must finish the launcher and start nothing.
        assertEquals(null, shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void laterRunOpensHomePageAfterTwoSeconds() throws Exception {
        // Saving isFirst as false in the "i4season" preferences makes the launcher take the
        // later-run path. commit writes synchronously, so the value is in place before the
        // launcher is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("i4season", 0).edit().putBoolean("isFirst", false).commit();
        ActivityController<Activity> controller = startLauncher();
        Activity init = controller.get();
        // Away and back within the delay: the home page still opens once.
        controller.pause().stop().restart().resume();
        // After 1900 ms nothing has started. Another 200 ms brings the clock to 2100 ms, past the
        // delay, so the home page has started. The null peek after it shows that the resume did
        // not add a second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(init).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(init).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
        assertNull(shadowOf(init).peekNextStartedActivity());
        Activity homepage = Robolectric.buildActivity(HomepageActivity.class, home).setup().get();
        TextView status = homepage.findViewById(R.id.homepage_wifi_status_tv);
        assertNotNull(status);
        // With no device connected, the home page's Wi-Fi status reads "Not connected".
        assertEquals("Not connected", status.getText().toString());

        // Back within the delay: the home page does not open.
        ActivityController<Activity> left = startLauncher();
        left.get().finish();
        // The second launcher is finished and destroyed before the delay ends. After 2100 ms it
        // still must have started nothing.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }
}
