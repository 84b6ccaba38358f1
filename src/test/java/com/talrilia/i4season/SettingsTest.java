/*
 * Robolectric tests for the screens reached from the home page (settings, language, about and
 * privacy), the progress dialog, and the CameraManager requests that no screen sends. Before each
 * test the device is reset and then a HomepageActivity is built and taken through setup. Each test
 * opens its screen from that home page, using MainFrameHandleInstance or a click. Device.open
 * supplies the started activity. The camera test collects every answer in one list, so the order
 * of the events it sends fixes the index of each answer.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.roimon.i4season.R;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraEventObserver;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.functionview.setting.SettingActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WSLanguageCVActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WsAboutCVActivity;
import com.talrilia.i4season.uirelated.functionview.setting.activity.WsPrivacyActivity;
import com.talrilia.i4season.uirelated.homepage.HomepageActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.dialog.CenterProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings, language, about, privacy, the progress dialog, and the camera calls that no screen
 * makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A home page built fresh for each test. Every screen under test is opened from it, and its
     * labels are read back after a language change.
     */
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // The device is reset before the activity is built, so the home page starts from the reset
        // device.
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
    }

    /**
     * This cast fails with ClassCastException if the id is not a TextView.
     */
    private String homeText(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsListOpensThePrivacyPolicy() {
        home.findViewById(R.id.homepage_setting).performClick();
        SettingActivity settings = Device.open(home, SettingActivity.class);
        ListView list = settings.findViewById(R.id.setting_listview);
        // The adapter must hold exactly one row. getView is given a null convertView, so the
        // adapter builds a fresh row to read.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.item_name);
        assertEquals("Privacy policy", row.getText().toString());
        // The settings row hands PRIVACY_URL to an ACTION_VIEW intent. The about-and-privacy test
        // instead shows WsPrivacyActivity loading the same URL into its own WebView.
        list.performItemClick(row, 0, 0);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(WsPrivacyActivity.PRIVACY_URL, view.getData().toString());
    }

    @Test
    public void languageChoiceRelabelsTheHomePage() {
        MainFrameHandleInstance.getInstance().showLanguageActivity(home);
        WSLanguageCVActivity language = Device.open(home, WSLanguageCVActivity.class);
        language.findViewById(R.id.language_schinese).performClick();
        Device.idle();
        // The choice must close the language screen. It must also relabel views already on the
        // home page, including the Wi-Fi status, without rebuilding that activity.
        assertTrue(language.isFinishing());
        assertEquals("schinese", Strings.getLanguage());
        // Strings.getString resolves by resource id and context, and after the switch it answers
        // in the chosen language.
        assertEquals("已连接", Strings.getString(R.string.App_Connected, home));
        assertEquals("相册", homeText(R.id.homepage_album_title));
        assertEquals("未连接", homeText(R.id.homepage_wifi_status_tv));

        // The switch back checks that the change works both ways, and it ends the test with the
        // language on english.
        MainFrameHandleInstance.getInstance().showLanguageActivity(home);
        Device.open(home, WSLanguageCVActivity.class).findViewById(R.id.language_english).performClick();
        Device.idle();
        assertEquals("english", Strings.getLanguage());
        assertEquals("Album", homeText(R.id.homepage_album_title));
    }

    @Test
    public void aboutAndPrivacyPages() throws Exception {
        MainFrameHandleInstance.getInstance().showWsAboutCVActivity(home);
        WsAboutCVActivity about = Device.open(home, WsAboutCVActivity.class);
        // The version is shown as "Version: " followed by the version name.
        assertEquals("Version: 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        MainFrameHandleInstance.getInstance().showWsPrivacyActivity(home);
        WsPrivacyActivity privacy = Device.open(home, WsPrivacyActivity.class);
        WebView web = privacy.findViewById(R.id.privacy_web);
        // The shadow WebView records the last URL loaded, which must be PRIVACY_URL.
        assertEquals(WsPrivacyActivity.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());

        // No isFirst flag is saved here, so the launcher shows its first-run notice. That notice's
        // link must also start WsPrivacyActivity.
        Activity init = StartTest.startLauncher().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_link).performClick();
        assertEquals(WsPrivacyActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressDialogShowsOnTheCurrentContext() {
        // The dialog appears on the context set here, so setCurrentContext must come first. true
        // shows a CenterProgressDialog, and false hides that same dialog.
        MainFrameHandleInstance.getInstance().setCurrentContext(home);
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CenterProgressDialog);
        assertTrue(dialog.isShowing());
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraCallsThatNoScreenMakesReachTheDeviceAndBack() {
        Device.online("XRH-EAR");
        // Answers are appended in arrival order, so index 0 is the resolution list, 1 the
        // excursion, 2 the zoom key and 3 the offline flag.
        List<Object> answers = new ArrayList<>();
        CameraManager manager = CameraManager.getInstance();
        CameraEventObserver.OnResolutionListListener resolutions = answers::add;
        manager.acceptResolutionList(resolutions);
        manager.acceptCurrentResolution(resolutions);
        // The same listener is passed to three requests. Only one resolution event is sent, and
        // the list must grow by one, so that event reaches the listener once.
        manager.resolutionSet(resolutions, new AOADeviceCameraConfig(1280, 720));
        manager.getDeviceExcursion((x, y) -> answers.add(x + "," + y));
        // The cast picks the OnKeyZoomListener form of setOnOnKeyPhotoOrRecoderListener, so zoom
        // key events come back with their key type.
        manager.setOnOnKeyPhotoOrRecoderListener((CameraEventObserver.OnKeyZoomListener) answers::add);
        // The command module formats caSetResolution as width x height, so 1280 and 720 give
        // "caSetResolution 1280x720".
        assertTrue(Device.commands().containsAll(Arrays.asList(
                "caGetResolutionList", "caGetCurrentResolution", "caSetResolution 1280x720", "caGetExcursion")));

        AOADeviceCameraData resolution = new AOADeviceCameraData(CameraConstant.EVENT_RESOLUTION);
        resolution.resolutions = Arrays.asList(new AOADeviceCameraConfig(640, 480));
        Device.data(resolution);
        assertEquals(1, answers.size());
        // The listener receives the list carried in the event data, whose first entry is 640×480.
        assertEquals(640, ((List<AOADeviceCameraConfig>) answers.get(0)).get(0).width);

        AOADeviceCameraData excursion = new AOADeviceCameraData(CameraConstant.EVENT_DEVICE_EXCURSION);
        excursion.excursionX = 3;
        excursion.excursionY = -2;
        Device.data(excursion);
        // The excursion listener receives x and y, which are joined as "3,-2".
        assertEquals("3,-2", answers.get(1));

        Device.key(CameraConstant.EVENT_KEY_ZOOM, CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);
        assertEquals(CameraConstant.KEY_TYPE_ZOOM_MAGNIFY, answers.get(2));

        manager.setOnOfflineListener(answers::add);
        // While the device is online under that model, mProgrammeType reads 1.
        assertEquals(1, CameraManager.mProgrammeType);
        // The event's flag keeps Java's default of false, so this event reports the device
        // offline. The listener receives false, and mProgrammeType drops to 0.
        Device.data(new AOADeviceCameraData(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE));
        assertEquals(false, answers.get(3));
        assertEquals(0, CameraManager.mProgrammeType);
    }
}
