package com.zenvirix.nanyangfreight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenvirix.nanyangfreight.base.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.BackendServer;

/**
 * The README's start command (mvn -B test -Dtest=AppStartTest): the host's part of starting the app.
 * Starts the backend stand-in, launches SplashActivity as the launcher intent would, agrees to the
 * privacy dialog if shown, lets the 2 s timer hand over, prints which activity shows and saves a
 * screenshot of it as target/screenshots/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startTheApp() throws Exception {
        BackendServer server = TestSupport.startBackend();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.zenvirix.nanyangfreight", SplashActivity.class.getName());
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            splash.windowFocusChanged(true);
            // The dialog comes only on a first launch, once the protocol list has arrived.
            long end = System.currentTimeMillis() + 5000;
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
                settle(20);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.tv_privacy_protect_agree).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertNotNull("SplashActivity opened nothing", next);
            Class<? extends Activity> shownClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(shownClass, next).setup().get();
            // Lets the first screen's requests to the stand-in come back before the screenshot.
            settle(1500);
            System.out.println("Showing: " + shown.getClass().getName());

            View decor = shown.getWindow().getDecorView();
            assertTrue(decor.getWidth() > 0 && decor.getHeight() > 0);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/app-start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
