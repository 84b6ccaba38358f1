/*
 * Robolectric tests that drive the home screen, camera screen, album, photo preview, video player
 * and permission guides through their buttons, checking which activity starts next, what the album
 * lists, and what the guides request and return. Each test begins after Device.reset and
 * Device.wifi with a freshly set-up home screen, and files are written into the real album
 * directory from AppPathInfo so the screens read them as if the camera had saved them.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.roimon.i4season.R;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.uirelated.filenodeopen.photopreview.PhotoPreviewActivity;
import com.talrilia.i4season.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.talrilia.i4season.uirelated.functionview.album.AlbumListActivity;
import com.talrilia.i4season.uirelated.functionview.camera.CameraShowActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForLocationActivity;
import com.talrilia.i4season.uirelated.functionview.permission.GuidePermissionForStorageActivity;
import com.talrilia.i4season.uirelated.homepage.HomepageActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.dialog.GeneralDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The album shows what the camera screen saved; the permission guides ask and return.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before the home screen is built, so the screen starts from the state set here.
        Device.reset();
        Device.wifi("I4SEASON-0042", null);
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
    }

    /**
     * Grants only the write permission; tests that skip this go through the storage guide instead.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a real 16x16 JPEG of one colour and sets its modification time, which the album uses
     * to order entries, as the first test shows.
     */
    private static File photo(String name, long modified) throws Exception {
        File file = new File(AppPathInfo.getThumbCachePath(), name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00AA00);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** JPEG keeps each channel within a few steps of the colour that was saved. */
    private static void assertColor(int expected, int actual) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16), each within 8 steps; alpha is
        // not compared. E.g. an expected byte of 0xAA accepts 0xA2 through 0xB2.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 8);
        }
    }

    private static String item(ListView list, int position) {
        // Builds the row view straight from the adapter, so the text is read without laying the
        // list out.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void albumButtonsListTheAlbumNewestFirst() throws Exception {
        grantStorage();
        photo("IMG_1.jpg", 1_000_000L);
        new File(AppPathInfo.getThumbCachePath(), "VID_2.mjpeg").createNewFile();
        photo("IMG_3.jpg", 3_000_000L);
        // Set only after IMG_3 is written, moving the empty video from its creation time, far
        // newer than the fixed times, to between the two photos.
        new File(AppPathInfo.getThumbCachePath(), "VID_2.mjpeg").setLastModified(2_000_000L);

        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        AlbumListActivity album = Device.open(home, AlbumListActivity.class);
        ListView list = album.findViewById(R.id.album_list);
        // The order follows modification time, newest first: 3,000,000, then 2,000,000, then
        // 1,000,000; labels carry two spaces after the type word.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Photo  IMG_3.jpg", item(list, 0));
        assertEquals("Video  VID_2.mjpeg", item(list, 1));
        assertEquals("Photo  IMG_1.jpg", item(list, 2));

        // The camera screen's album button must reach the same list.
        Device.online("XRH-EAR");
        CameraShowActivity camera = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        camera.findViewById(R.id.camera_photo_album).performClick();
        Device.open(camera, AlbumListActivity.class);
    }

    @Test
    public void withoutPermissionTheStorageGuideLeadsToTheAlbum() {
        // Storage is not granted here, so the album button starts the storage guide for a result
        // instead of the album.
        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GuidePermissionForStorageActivity.class.getName(), forResult.intent.getComponent().getClassName());
        GuidePermissionForStorageActivity guide = Robolectric.buildActivity(GuidePermissionForStorageActivity.class, forResult.intent).setup().get();
        guide.findViewById(R.id.guide_btn).performClick();
        assertTrue(Arrays.asList(shadowOf(guide).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        grantStorage();
        // Replays the system's answer with request code 124; a grant must yield result 114 and
        // finish, which happens only when the home screen passed isFirst false.
        guide.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(114, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());

        // Feeding 114 back to the home screen, now that storage is granted, must open the album.
        shadowOf(home).receiveResult(forResult.intent, 114, null);
        assertEquals(AlbumListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARefusalWithDontAskAgainTheSettingsDialogShows() {
        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        Intent guideIntent = shadowOf(home).getNextStartedActivity();
        GuidePermissionForStorageActivity guide = Robolectric.buildActivity(GuidePermissionForStorageActivity.class, guideIntent).setup().get();
        guide.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial the permission is still missing, so result 114 must start nothing.
        shadowOf(home).receiveResult(guideIntent, 114, null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The second attempt, after the refusal, shows a GeneralDialog instead of the guide.
        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // GeneralDialog's OK sends message 200 to its handler, so the looper must run before the
        // settings intent appears.
        Device.idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's details page through a package URI.
        assertEquals("package:com.roimon.i4season", settings.getData().toString());
    }

    @Test
    public void aPhotoOpensThePreviewWhichDeletesIt() throws Exception {
        grantStorage();
        File file = photo("IMG_1.jpg", 1_000_000L);
        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        AlbumListActivity album = Device.open(home, AlbumListActivity.class);
        ListView list = album.findViewById(R.id.album_list);
        // Tapping the single entry opens the preview.
        list.performItemClick(null, 0, 0);

        PhotoPreviewActivity preview = Device.open(album, PhotoPreviewActivity.class);
        ImageView image = preview.findViewById(R.id.preview_image);
        // The drawable isn't set at once; polls up to 200 times with 5 ms sleeps, about a second,
        // running the looper each round.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Device.idle();
            Thread.sleep(5);
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Samples the centre pixel of the shown bitmap against the colour that was saved.
        assertColor(0xFF00AA00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        preview.findViewById(R.id.preview_delete).performClick();
        Device.idle();
        assertFalse(file.exists());
        assertTrue(preview.isFinishing());
        // Deleting removes the file, finishes the preview, and empties the album list that is
        // still open.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aRecordingPlaysFrameByFrame() throws Exception {
        grantStorage();
        Device.online("XRH-EAR");
        CameraShowActivity camera = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        // The first tap starts recording, the three frames are fed as bitmap events, and the
        // second tap stops it.
        camera.findViewById(R.id.camera_take_record).performClick();
        for (int color : colors) {
            AOADeviceCameraData data = new AOADeviceCameraData(CameraConstant.EVENT_BITMAP);
            data.bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            data.bitmap.eraseColor(color);
            Device.data(data);
        }
        camera.findViewById(R.id.camera_take_record).performClick();
        // Lets pending main-thread work from stopping the recording finish before the album is
        // read.
        Device.idle();

        home.findViewById(R.id.homepage_photo_album_ll).performClick();
        AlbumListActivity album = Device.open(home, AlbumListActivity.class);
        ((ListView) album.findViewById(R.id.album_list)).performItemClick(null, 0, 0);
        VideoPlayerActivity player = Device.open(album, VideoPlayerActivity.class);
        ImageView frame = player.findViewById(R.id.video_frame);
        // The newest entry is the recording; each frame must match its colour in order, with 100
        // ms of looper time between frames.
        for (int color : colors) {
            assertColor(color, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(8, 8));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void locationAndGeneralGuidesAskAndReturn() {
        // The location guide asks for exactly fine location, and a grant makes goOn finish it.
        MainFrameHandleInstance.getInstance().showGuidePermissionForLocationActivity(home, false);
        GuidePermissionForLocationActivity location = Device.open(home, GuidePermissionForLocationActivity.class);
        location.findViewById(R.id.guide_btn).performClick();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(location).getLastRequestedPermission().requestedPermissions));
        location.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(location.isFinishing());

        // The general guide asks for storage and location together.
        MainFrameHandleInstance.getInstance().showGuidePermissionActivity(home, true);
        GuidePermissionActivity general = Device.open(home, GuidePermissionActivity.class);
        general.findViewById(R.id.guide_btn).performClick();
        String[] asked = shadowOf(general).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // Answers with a result array as long as the request; afterwards the guide must be
        // finishing.
        general.onRequestPermissionsResult(124, asked, new int[asked.length]);
        assertTrue(general.isFinishing());
        // Any intents started by the guide must be implicit, with no component, so no screen of
        // the app is opened.
        for (Intent next; (next = shadowOf(general).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }
    }
}
