/*
 * Exercises screenshots under Robolectric: the MediaProjection path through ScreenCaptureActivity,
 * the path where the user refuses consent, and the root path through ShortcutItem on SDK 19.
 * Several things the platform would normally supply are rebuilt here: the OneFrameImageReader and
 * CallingBackScanner shadows, projectionGrant, which fakes the consent result, and composeFrame,
 * which draws one frame into the activity's reader. The capture test polls for the activity's
 * capture-thread handler and idles that thread's looper so the frame is processed. It then checks
 * the saved PNG, the notification and its delete action, and finally quits that looper so the
 * thread can end.
 */
package com.lornerex.assistivetouchpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.HardwareRenderer;
import android.graphics.RenderNode;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IInterface;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Screenshots (MediaProjection capture, notification, delete; the root path below Lollipop).
 * The accessibility path from P on is MyAccessibilityServiceTest's: dot dismissed, global action, dot back.
 */
public class ScreenshotTest extends AppTestBase {

    /**
     * Robolectric's native ImageReader never answers "no buffer" (it hands out buffers forever), so
     * acquireLatestImage, which drains the queue, would never return; here it takes the one queued frame.
     */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class OneFrameImageReader extends ShadowNativeImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            // realImageReader is the ImageReader this shadow is attached to, and acquireNextImage
            // hands back the single frame that composeFrame queued.
            return ReflectionHelpers.<ImageReader>getField(this, "realImageReader").acquireNextImage();
        }
    }

    /**
     * The timeout guards against a hang in native rendering or in the polling loop that waits for
     * the capture thread.
     */
    @Test(timeout = 120000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = OneFrameImageReader.class)
    public void screenCaptureSavesPngAndDeleteActionRemovesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        while (activity.handler == null) Thread.sleep(5); // its capture thread's looper is up

        // The fake grant lets the activity create its projection and its ImageReader, and
        // activity.imageReader can only be drawn into after this.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, projectionGrant());
        composeFrame(activity.imageReader);
        // Idling the capture thread's looper delivers the image-available event that composeFrame
        // posted, and the activity then saves the frame.
        shadowOf(activity.handler.getLooper()).idle();

        // Exactly one file with a Screenshot_*.png name is expected in this folder.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("Screenshot_.*\\.png"));
        Bitmap png = BitmapFactory.decodeFile(shots[0].getPath());
        // A green centre pixel shows that the composed frame, and not an empty buffer, reached the
        // PNG.
        assertEquals(Color.GREEN, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertTrue(activity.isFinishing());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(2, notification.actions.length);
        assertEquals(app.getString(R.string.share), notification.actions[0].title.toString());
        assertEquals(app.getString(R.string.delete), notification.actions[1].title.toString());
        // The tap intent and the share intent both carry the file as a content URI under the
        // fileprovider authority's screenshots path, not as a file path.
        Uri shot = Uri.parse("content://com.lornerex.assistivetouchpro.fileprovider/screenshots/" + shots[0].getName());
        assertEquals(shot, shadowOf(notification.contentIntent).getSavedIntent().getData());
        Intent share = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shot, share.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent delete = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        // Launching this activity with the delete action's intent has to remove the file and
        // cancel notification 1.
        Robolectric.buildActivity(NotifyScreenshotCompletedActivity.class, delete).setup();
        assertFalse(shots[0].exists());
        assertNull(shadowOf(notifications).getNotification(1));
        // Quitting the looper lets the capture thread end so it does not outlive the test.
        activity.handler.getLooper().quitSafely();
    }

    @Test
    public void refusedCaptureRestartsTheDotService() throws Exception {
        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled consent result must finish the activity and queue MainAppService again with
        // the start action.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.lornerex.assistivetouchpro.assistive_start_action", service.getAction());
        while (activity.handler == null) Thread.sleep(5);
        activity.handler.getLooper().quitSafely();
    }

    /** The media scanner calls back once the file is scanned (Robolectric's scanner only records the path). */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is reported, with a null URI, and that is enough for the code
            // waiting on the scan to post the notification.
            callback.onScanCompleted(paths[0], null);
        }
    }

    @Test
    @Config(shadows = CallingBackScanner.class)
    public void rootScreenshotBelowLollipop() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        SharedPreferences prefs = app.getSharedPreferences("assistive_touch_settings", Context.MODE_PRIVATE);
        ShortcutItem screenshot = ShortcutItem.createWithState(app, 2, "21");
        // the static folder was set in the first test's sandbox; this test's storage is elsewhere
        ReflectionHelpers.setStaticField(ShortcutItem.class, "SCREENSHOT_DIR",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/");
        // The real SDK level is saved so that the finally block can restore the static field for
        // the tests that follow.
        int sdk = Build.VERSION.SDK_INT;
        // 19 is below Lollipop (API 21), which selects the root screencap path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            // no su on this machine: not rooted, said so, and stored
            ShortcutItem.execute(app, 0, screenshot);
            assertEquals(app.getString(R.string.message_root_error), ShadowToast.getTextOfLatestToast());
            // getBoolean defaults to true here, so reading false shows that the failed root check
            // wrote the setting.
            assertFalse(prefs.getBoolean("enable_root", true));
            // A failed root attempt must post no screenshot notification.
            assertNull(shadowOf(notifications).getNotification(1));

            // root granted earlier: screencap runs through su, then the fresh file's scan posts the screenshot notification
            AssistiveSettings.getInstance(app).setRootEnabled(true);
            ShortcutItem.execute(app, 0, screenshot);
            // The notification posted after the scan has the same two actions, share and delete,
            // as the one from the MediaProjection path.
            assertEquals(2, shadowOf(notifications).getNotification(1).actions.length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Robolectric's virtual display composes nothing, so one green screen frame is rendered into the
     * reader's surface here, as the system compositor would (green: Robolectric's buffer swaps red and blue).
     */
    private static void composeFrame(ImageReader reader) {
        // The node covers the whole reader so the drawn colour fills every pixel of the frame.
        RenderNode screen = new RenderNode("screen");
        screen.setPosition(0, 0, reader.getWidth(), reader.getHeight());
        screen.beginRecording().drawColor(Color.GREEN);
        screen.endRecording();
        HardwareRenderer renderer = new HardwareRenderer();
        renderer.setSurface(reader.getSurface());
        renderer.setContentRoot(screen);
        // With setWaitForPresent(true), syncAndDraw returns only after the frame is queued into
        // the reader's surface, so the event posted below finds a frame.
        renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw();
        renderer.destroy();
        // what the native buffer queue calls when a frame arrives; Robolectric only calls it for lockCanvas frames
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
    }

    /** What the system's consent screen returns: an intent holding the projection token. */
    private static Intent projectionGrant() {
        // AIDL's asInterface uses the object from queryLocalInterface when it is not null, so the
        // projection code gets this proxy without any IPC. The proxy answers asBinder with this
        // token, returns true from boolean methods and 0 from int methods, and returns null from
        // all other methods.
        Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                        (proxy, method, args) -> method.getName().equals("asBinder") ? this
                                : method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null);
            }
        };
        Bundle extras = new Bundle();
        // EXTRA_MEDIA_PROJECTION is the extra from which MediaProjectionManager reads the
        // projection binder.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }
}
