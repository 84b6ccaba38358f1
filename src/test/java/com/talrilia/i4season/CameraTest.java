/*
 * Drives CameraShowActivity under Robolectric while the Device helper feeds status, firmware,
 * frame, key, gyroscope and battery events into the CameraManager singleton, then checks the
 * screen's views, toasts and dialogs, and the files written under the thumb cache path. Each test
 * starts from Device.reset and a Wi-Fi connection in setUp, and usually opens the screen through
 * open, so the device is online with a known model before the activity is built. After each event
 * the main looper is idled, so posted UI work has run before any assertion. Recording and prompt
 * checks also poll with real sleeps, because their clocks run in real time. tearDown destroys any
 * screen a test left open.
 */
package com.talrilia.i4season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.roimon.i4season.R;
import com.talrilia.i4season.logicrelated.camera.CameraConstant;
import com.talrilia.i4season.logicrelated.camera.CameraManager;
import com.talrilia.i4season.uirelated.functionview.camera.CameraShowActivity;
import com.talrilia.i4season.uirelated.functionview.camera.view.BlackInstrumentView;
import com.talrilia.i4season.uirelated.functionview.camera.view.GyroscopeView;
import com.talrilia.i4season.uirelated.otherabout.animation.Rotate3dAnimation;
import com.talrilia.i4season.uirelated.otherabout.dialog.LowBatteryDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The camera screen: preview, photo, video and its controls, with the device played by the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * Set by open, or by a test that builds the screen itself; it stays null when no screen was
     * built, which tearDown checks before touching camera.
     */
    private ActivityController<CameraShowActivity> controller;
    private CameraShowActivity camera;

    @Before
    public void setUp() throws Exception {
        // Must come first: it replaces the CameraManager singleton and resets the static flags
        // that an earlier test in the same JVM may have changed.
        Device.reset();
        // The connection info is set before any screen is built; the null leaves the IP address
        // unset.
        Device.wifi("I4SEASON-0042", null);
        // The screen writes photos and videos to files, so the storage write permission is granted
        // before any screen exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the screen through its controller, and isDestroyed
        // keeps the controller from being destroyed a second time.
        if (controller != null && !camera.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Order matters: the device is reported online with this model's firmware before the activity
     * is set up, so the screen is built for that model from the start. The final idle runs
     * whatever the screen posted while it was being created. screenOpenedBeforeTheFirmwareInfo
     * covers the other order.
     */
    private void open(String model) {
        Device.online(model);
        controller = Robolectric.buildActivity(CameraShowActivity.class).setup();
        camera = controller.get();
        Device.idle();
    }

    private View view(int id) {
        return camera.findViewById(id);
    }

    /**
     * One solid colour over 32x24 pixels, so frames sent with different colours can be told apart.
     */
    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Wraps the bitmap in a bitmap event, the same path a device frame takes through
     * CameraManager.getData; Device.data idles the looper, so the frame is on screen when this
     * returns.
     */
    private static void send(Bitmap bitmap) {
        AOADeviceCameraData data = new AOADeviceCameraData(CameraConstant.EVENT_BITMAP);
        data.bitmap = bitmap;
        Device.data(data);
    }

    /**
     * Lists the album files with the given ending. The thumb cache directory must already exist:
     * listFiles gives null otherwise, and the loop would throw.
     */
    private static List<File> album(String suffix) {
        List<File> files = new ArrayList<>();
        for (File file : new File(AppPathInfo.getThumbCachePath()).listFiles()) {
            if (file.getName().endsWith(suffix)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The cast needs the view to show a BitmapDrawable, so the icon must have been set from a
     * bitmap.
     */
    private static int centerColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void modelPicksTheViewAndFramesShow() {
        // XRH-BLACK must put a BlackInstrumentView first in the content view; XRH-EAR, below, puts
        // a GyroscopeView there.
        open("XRH-BLACK");
        ViewGroup content = (ViewGroup) view(R.id.app_content_view);
        assertTrue(content.getChildAt(0) instanceof BlackInstrumentView);
        Bitmap bitmap = frame(0xFF336699);
        send(bitmap);
        // assertSame requires the preview to show the very bitmap object that was sent, not an
        // equal one.
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) view(R.id.app_camera_show)).getDrawable()).getBitmap());
        // Destroyed here so that the second open builds a fresh screen for the other model; open
        // then replaces both controller and camera.
        controller.destroy();

        open("XRH-EAR");
        assertTrue(((ViewGroup) view(R.id.app_content_view)).getChildAt(0) instanceof GyroscopeView);
        send(bitmap);
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) view(R.id.app_camera_show)).getDrawable()).getBitmap());
    }

    @Test
    public void screenOpenedBeforeTheFirmwareInfoBuildsItsControlsWhenItArrives() {
        // Only the online status goes out, with no firmware info, so the screen is built while the
        // model is still unknown.
        Device.status(2);
        controller = Robolectric.buildActivity(CameraShowActivity.class).setup();
        camera = controller.get();
        // The firmware event arriving after the screen exists must still make the screen add the
        // model's view.
        Device.firmware("XRH-EAR");
        assertTrue(((ViewGroup) view(R.id.app_content_view)).getChildAt(0) instanceof GyroscopeView);
        view(R.id.camera_take_photo).performClick();
        Device.idle();
        // No frame has been sent yet, so the photo fails, which shows that the controls were wired
        // up when the firmware info arrived.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoByButtonAndByKey() throws Exception {
        open("XRH-EAR");
        // With no frame received there is nothing to save: the toast says Failed and the album
        // stays empty.
        view(R.id.camera_take_photo).performClick();
        Device.idle();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, album(".jpg").size());

        send(frame(0xFF00FF00));
        view(R.id.camera_take_photo).performClick();
        Device.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album(".jpg").size());
        byte[] jpeg = Files.readAllBytes(album(".jpg").get(0).toPath());
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the saved file really is a
        // JPEG.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);

        // A take-photo key from the device saves a second photo with no button press; Device.key
        // returns after idling, so the file is already there.
        Device.key(CameraConstant.EVENT_KEY_PHOTO_RECORDER, CameraConstant.KEY_TYPE_TAKEPHOTO);
        assertEquals(2, album(".jpg").size());
    }

    /**
     * Shared by both recording paths. start and stop are the two triggers. Whichever is used, the
     * recording bar must show, the clock must reach one second, Back must not close the screen,
     * and stopping must save the video and hide the bar.
     */
    private void recordThreeFrames(Runnable start, Runnable stop) throws Exception {
        start.run();
        Device.idle();
        assertEquals(View.VISIBLE, view(R.id.camera_take_recode_ll).getVisibility());
        for (int i = 0; i < 3; i++) {
            // i = 0, 1 and 2 give 0xFF000000, 0xFF404040 and 0xFF808080, so the three frames are
            // distinct.
            send(frame(0xFF000000 | (i * 0x404040)));
        }
        TextView time = (TextView) view(R.id.camera_take_recode_time);
        // The recording clock ticks in real time, so the loop waits up to 100 x 50 ms = 5 s. It
        // idles the looper each round so the posted update reaches the text, and it stops at the
        // first change away from 00:00:00.
        for (int i = 0; i < 100 && "00:00:00".contentEquals(time.getText()); i++) {
            Thread.sleep(50);
            Device.idle();
        }
        // The first change must be to 00:00:01, one second into the recording.
        assertEquals("00:00:01", time.getText().toString());
        // While recording, onKeyDown must consume Back by returning true, and the screen must keep
        // running with the rotate button hidden.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(camera.isFinishing());
        assertEquals(View.GONE, view(R.id.camera_changescreen).getVisibility());
        stop.run();
        Device.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.camera_take_recode_ll).getVisibility());
    }

    /**
     * Counts the images in a motion-JPEG file by scanning for FF D8 FF, the start-of-image marker
     * followed by the first byte of the next marker. The bound i + 2 < length keeps the three-byte
     * read inside the array. Two images stored back to back give a count of 2.
     */
    private static int jpegFrames(File file) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        int frames = 0;
        for (int i = 0; i + 2 < data.length; i++) {
            if ((data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD8 && (data[i + 2] & 0xFF) == 0xFF) {
                frames++;
            }
        }
        return frames;
    }

    @Test
    public void videoByButtonAndByKeysRecordsTheFramesIntoOneFile() throws Exception {
        open("XRH-EAR");
        recordThreeFrames(() -> view(R.id.camera_take_record).performClick(),
                () -> view(R.id.camera_take_record).performClick());
        // The button path must write all three frames into one .mjpeg file.
        assertEquals(1, album(".mjpeg").size());
        assertEquals(3, jpegFrames(album(".mjpeg").get(0)));

        // The first video is deleted so that the key-driven recording's file is the only .mjpeg
        // left and get(0) picks it.
        album(".mjpeg").get(0).delete();
        recordThreeFrames(() -> Device.key(CameraConstant.EVENT_KEY_PHOTO_RECORDER, CameraConstant.KEY_TYPE_RECODE_BEGIN),
                () -> Device.key(CameraConstant.EVENT_KEY_PHOTO_RECORDER, CameraConstant.KEY_TYPE_RECODER_END));
        assertEquals(3, jpegFrames(album(".mjpeg").get(0)));
    }

    /**
     * java.util.Timer names its threads Timer- followed by a number, so this snapshot finds the
     * timers running at the moment it is taken.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void closingTheScreenMidRecordingSavesTheVideoAndEndsItsTimers() throws Exception {
        // Taken before the screen opens, so timers left by the runner or by earlier tests are not
        // blamed on this screen.
        Set<Thread> before = timerThreads();
        open("XRH-EAR");
        // The screen is turned to landscape and back before recording, so the timer check at the
        // end also covers whatever the rotations started.
        view(R.id.camera_changescreen).performClick();
        turn("land");
        view(R.id.camera_changescreen).performClick();
        turn("port");
        // The system closes the screen while it records: the video is saved and gets no later frame.
        view(R.id.camera_take_record).performClick();
        send(frame(0xFF00FF00));
        // pause, stop and destroy in the order the system uses; the toast must still report the
        // video as saved.
        controller.pause().stop().destroy();
        Device.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // The device drops while the screen records and comes back: the screen closes, and the
        // video keeps only what was recorded.
        open("XRH-EAR");
        view(R.id.camera_take_record).performClick();
        send(frame(0xFF00FF00));
        // The status that closes the screen, the same 3 as in deviceOfflineClosesTheScreen,
        // arrives in the middle of a recording.
        Device.status(3);
        assertTrue(camera.isFinishing());
        controller.pause().stop().destroy();
        // The device comes back and sends a different frame after the screen is gone; no video may
        // gain it.
        Device.online("XRH-EAR");
        send(frame(0xFF0000FF));
        // Every video in the album, the first part's included, must hold exactly the one frame
        // sent while recording.
        for (File video : album(".mjpeg")) {
            assertEquals(1, jpegFrames(video));
        }

        // Only timers that appeared since the snapshot are checked. join returns after 2 s even if
        // a thread is still running, so isAlive is what fails the test.
        Set<Thread> left = timerThreads();
        left.removeAll(before);
        for (Thread thread : left) {
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    /**
     * Sends an accelerometer reading of (x, y, 0) to every registered listener, as the listener
     * made by the rotate button would receive it. The accelerometer must already have been added
     * to the shadow sensor manager.
     */
    private void tilt(float x, float y) {
        SensorManager sensorManager = (SensorManager) camera.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, 0}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    /** Plays the system's part: applies the orientation asked for; the screen handles it itself and goes on. */
    private void turn(String orientation) {
        // The leading + adds the qualifier to the current ones instead of replacing them all.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The screen handles configuration changes itself, so the controller must still hold the
        // same live activity.
        assertSame(camera, controller.get());
        assertFalse(camera.isDestroyed());
    }

    /**
     * Counts the photos, presses rotate, checks the requested orientation and the lens label,
     * applies the orientation, then checks that a photo still saves in the new layout. Each call
     * adds exactly one photo.
     */
    private void rotateButtonAsks(int orientation, String lensText, String applied) {
        int photos = album(".jpg").size();
        view(R.id.camera_changescreen).performClick();
        assertEquals(orientation, camera.getRequestedOrientation());
        assertEquals(lensText, ((TextView) view(R.id.wide_angle_model)).getText().toString());
        turn(applied);
        send(frame(0xFF112233));
        view(R.id.camera_take_photo).performClick();
        Device.idle();
        assertEquals(photos + 1, album(".jpg").size());
    }

    @Test
    public void rotationSwitchesLayoutsAndTheLockHidesTheControls() {
        // Auto-rotate is switched on in the system settings before the screen opens.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        open("XRH-EAR");
        assertEquals("Wide", ((TextView) view(R.id.wide_angle_model)).getText().toString());
        // The orientation listener that the button's switch makes then finds the accelerometer.
        SensorManager sensorManager = (SensorManager) camera.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        // Three presses check that the button toggles both ways: landscape leaves the lens label
        // empty, and portrait shows Wide.
        rotateButtonAsks(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "", "land");
        rotateButtonAsks(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "Wide", "port");
        rotateButtonAsks(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "", "land");

        // The screen is in landscape here; this reading makes it ask for portrait, and the next,
        // (-9.8, 0), makes it ask for reverse landscape with the label cleared.
        tilt(0, -9.8f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, camera.getRequestedOrientation());
        assertEquals("Wide", ((TextView) view(R.id.wide_angle_model)).getText().toString());
        turn("port");
        tilt(-9.8f, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, camera.getRequestedOrientation());
        assertEquals("", ((TextView) view(R.id.wide_angle_model)).getText().toString());
        turn("land");

        // The lock hides the photo and back buttons and freezes the orientation: the opposite tilt
        // (9.8, 0) leaves reverse landscape requested.
        view(R.id.camera_lock).performClick();
        assertEquals(View.GONE, view(R.id.camera_take_photo).getVisibility());
        assertEquals(View.GONE, view(R.id.camera_back).getVisibility());
        tilt(9.8f, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, camera.getRequestedOrientation());
        // A second press on the lock brings the controls back.
        view(R.id.camera_lock).performClick();
        assertEquals(View.VISIBLE, view(R.id.camera_take_photo).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.camera_back).getVisibility());
    }

    @Test
    public void gyroscopeViewLensesAndEar() {
        open("XRH-EAR");
        List<Float> angles = new ArrayList<>();
        // Records every angle that CameraManager passes on, so the test can see whether gyroscope
        // events get through.
        CameraManager.getInstance().setOnGyroscopeAngleListener((angle, change) -> angles.add(angle));
        AOADeviceCameraData gyro = new AOADeviceCameraData(CameraConstant.EVENT_GYROCOPE);
        // Any angleB works; the test only checks whether the event is delivered.
        gyro.angleB = 30;

        // Choosing the wide lens turns GYROSCOPE_SWITCH off and hides camera_zhezhao, and after
        // that gyroscope events are dropped.
        view(R.id.wide_angle_model).performClick();
        assertFalse(CameraConstant.GYROSCOPE_SWITCH);
        assertEquals(View.GONE, view(R.id.camera_zhezhao).getVisibility());
        Device.data(gyro);
        assertTrue(angles.isEmpty());
        // The focus lens turns the switch back on, and the same event then reaches the listener
        // exactly once.
        view(R.id.focus_model).performClick();
        assertTrue(CameraConstant.GYROSCOPE_SWITCH);
        Device.data(gyro);
        assertEquals(1, angles.size());

        TextView ear = (TextView) view(R.id.camera_left_right_tv);
        assertEquals("Right ear", ear.getText().toString());
        // Switching ears flips the label and starts a Rotate3dAnimation on the preview; a second
        // press goes back to Right ear.
        view(R.id.camera_left_right).performClick();
        assertEquals("Left ear", ear.getText().toString());
        assertTrue(view(R.id.app_camera_show).getAnimation() instanceof Rotate3dAnimation);
        view(R.id.camera_left_right).performClick();
        assertEquals("Right ear", ear.getText().toString());
    }

    /**
     * Returns the x scale at the end of the animation. initialize gives it sizes, the call at time
     * 0 starts it, and the call at 10000 ms is taken as its end. values[0] is the matrix's
     * MSCALE_X entry.
     */
    private static float endScaleOf(Animation animation) {
        animation.initialize(10, 10, 10, 10);
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        animation.getTransformation(10000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[0];
    }

    @Test
    public void blackInstrumentViewZoomRotateAndLongTimePrompt() throws Exception {
        open("XRH-BLACK");
        View show = view(R.id.app_camera_show);
        // Each bigger press adds 0.2, so one press gives 1.2. Six more would reach 2.4, but the
        // scale must stop at 2. Six smaller presses from 2 would reach 0.8, but the scale must
        // stop at 1.
        view(R.id.camera_bigger).performClick();
        assertEquals(1.2f, show.getScaleX(), 0.001f);
        for (int i = 0; i < 6; i++) {
            view(R.id.camera_bigger).performClick();
        }
        assertEquals(2f, show.getScaleY(), 0.001f);
        for (int i = 0; i < 6; i++) {
            view(R.id.camera_smaller).performClick();
        }
        assertEquals(1f, show.getScaleX(), 0.001f);

        view(R.id.camera_rotate).performClick();
        // The first rotate must end mirrored, with an x scale of -1; the second must end back at
        // 1.
        assertEquals(-1f, endScaleOf(show.getAnimation()), 0.001f);
        view(R.id.camera_rotate).performClick();
        assertEquals(1f, endScaleOf(show.getAnimation()), 0.001f);

        AOADeviceCameraData prompt = new AOADeviceCameraData(CameraConstant.EVENT_LONG_TIMEPROMPT);
        // flag true asks the screen to show the prompt.
        prompt.flag = true;
        Device.data(prompt);
        assertEquals(View.VISIBLE, view(R.id.long_time_prompt).getVisibility());
        // The prompt must hide itself. The loop polls real time for up to 5 s, idling every 50 ms,
        // and the prompt must have stayed visible for at least 1.9 s.
        long shown = System.currentTimeMillis();
        while (view(R.id.long_time_prompt).getVisibility() == View.VISIBLE && System.currentTimeMillis() - shown < 5000) {
            Thread.sleep(50);
            Device.idle();
        }
        assertEquals(View.GONE, view(R.id.long_time_prompt).getVisibility());
        assertTrue(System.currentTimeMillis() - shown >= 1900);
    }

    @Test
    public void batteryIconAndLowBatteryDialog() {
        open("XRH-EAR");
        ImageView icon = (ImageView) view(R.id.camera_battery);
        // At level 15 with chargingState 0, the icon takes one colour, a LowBatteryDialog shows,
        // and the DEVICE_LOWER_BATTERY_NOTIFY broadcast is sent.
        Device.battery(15, 0);
        assertEquals(0xFFE53935, centerColor(icon));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LowBatteryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        boolean lowBroadcast = false;
        // Any sent broadcast with that action counts, wherever it falls in the list.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            lowBroadcast |= "DEVICE_LOWER_BATTERY_NOTIFY".equals(intent.getAction());
        }
        assertTrue(lowBroadcast);

        // The same level with chargingState 1 changes the icon colour and closes the dialog.
        Device.battery(15, 1);
        assertEquals(0xFF1E88E5, centerColor(icon));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Level 20 with chargingState 0 still reopens the dialog; at 50 the dialog closes and the
        // icon takes a third colour.
        Device.battery(20, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Device.battery(50, 0);
        assertEquals(0xFFFDD835, centerColor(icon));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceOfflineClosesTheScreen() {
        open("XRH-EAR");
        assertFalse(camera.isFinishing());
        // The offline status alone must make the screen finish, with no user action.
        Device.status(3);
        assertTrue(camera.isFinishing());
    }
}
