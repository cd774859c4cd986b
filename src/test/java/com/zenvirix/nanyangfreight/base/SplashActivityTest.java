/*
 * Robolectric tests of the splash screen's first-run privacy consent and its timed hand-off to
 * MainActivity. Each test launches SplashActivity as the launcher would, then advances the main
 * looper's clock to check when MainActivity starts, or that it does not. Consent is stored in
 * PreferenceUtils under is_agree_privacy_protect. The tests cover agreeing, refusing, a user who
 * already agreed with map consent stored, and a protocol list answer of 101. In the last case, the
 * AMap location client's static privacy flag is read to confirm that no map consent was given.
 */
package com.zenvirix.nanyangfreight.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.lang.reflect.Field;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches with the launcher action and category, then gives the window focus, as on a real
     * app start.
     */
    private ActivityController<SplashActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    @Test
    public void firstLaunchShowsPrivacyDialogAndAgreeingOpensMain() {
        SplashActivity splash = launch().get();
        // The dialog appears after launch rather than during setup, so the test waits for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.tv_privacy_title)).getText().toString());
        String content = ((TextView) dialog.findViewById(R.id.tv_privacy_protect_content)).getText().toString();
        assertTrue(content, content.contains("《隐私政策》"));

        dialog.findViewById(R.id.tv_privacy_protect_agree).performClick();
        // Agreeing stores "1"; "0" is the default read back when nothing is stored.
        assertEquals("1", PreferenceUtils.getStringOrDefault(splash, "is_agree_privacy_protect", "0"));
        // MainActivity follows after the 2 s timer, not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 1500 plus 1000 makes 2500 ms, past the 2 s timer, so MainActivity has now started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingClosesTheAppAndTheNextLaunchAsksAgain() {
        SplashActivity splash = launch().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_protect_not_agree).performClick();
        assertTrue(splash.isFinishing());
        // Three seconds is well past the 2 s timer, yet nothing starts after a refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A refusal leaves the flag at "0", so the next launch shows the dialog again.
        assertEquals("0", PreferenceUtils.getStringOrDefault(splash, "is_agree_privacy_protect", "0"));
    }

    @Test
    public void afterAgreeingTheSplashGoesStraightOnWithoutDialog() {
        // Storing both flags as "1" skips the consent dialog and the protocol list request.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "is_agree_privacy_protect", "1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "is_map_agree", "1");
        SplashActivity splash = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().stream().noneMatch(r -> r.method().equals("platformprotocollist")));
    }

    @Test
    public void withoutTheProtocolListItGoesOnButGivesTheMapNoConsent() throws Exception {
        server.answer("platformprotocollist", "{\"code\":101,\"msg\":\"无数据\"}");
        SplashActivity splash = launch().get();
        // Each poll advances the looper clock by 100 ms, so the splash timer and the asynchronous
        // protocol answer both get to run.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // privacyAgreed is a static field read by reflection; false means the map library was
        // given no consent.
        Field agreed = com.amap.api.location.AMapLocationClient.class.getDeclaredField("privacyAgreed");
        agreed.setAccessible(true);
        assertFalse(agreed.getBoolean(null));
    }
}
