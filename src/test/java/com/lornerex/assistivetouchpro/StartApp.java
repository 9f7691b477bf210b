/*
 * Boots the app in a 360 × 640 dp xxhdpi configuration, which is 1080 × 1920 px at 3 px per dp, so
 * the decor is measured, laid out and drawn at exactly that size. Service intents queued during
 * start-up are fed to MainAppService one by one. The visible text and whether the touch dot is
 * attached are printed before the screenshot is written.
 */
package com.lornerex.assistivetouchpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.lornerex.assistivetouchpro.activity.AssistiveTouchActivity;
import com.lornerex.assistivetouchpro.service.MainAppService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * Starts the app the way Android does (Application, then the launcher activity, with the overlay
 * permission granted), runs the services it starts, prints the main screen and writes it to
 * target/main-screen.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Registers the lifecycle-process initializer under its authority, so
        // ProcessLifecycleOwner is set up before the activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.lornerex.assistivetouchpro.lifecycle-process");
        // Overlay permission is granted, so the launch does not stop at the permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        AssistiveTouchActivity activity = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the queue is empty, so services started by an earlier startCommand run too;
        // each gets startId 1.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(MainAppService.class, service).create().startCommand(0, 1);
        }
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        print(activity.findViewById(android.R.id.content));
        System.out.println("Touch dot up: " + (AppTestBase.touchDot() != null));

        View decor = activity.getWindow().getDecorView();
        // EXACTLY fixes the decor at the bitmap's size instead of its preferred size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory has to exist; try-with-resources closes the stream even when
        // compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are both skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
