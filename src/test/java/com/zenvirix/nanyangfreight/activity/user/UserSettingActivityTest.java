/*
 * Robolectric tests of the user settings screen, run against a local BackendServer that is started
 * before each test and stopped after it. Each test signs in as user "7" and registers a userinfo
 * answer. It then builds UserSettingActivity through its full lifecycle, drives its views, and
 * checks which activity the screen starts next. One test follows logout through its confirmation
 * dialog to a cleared session; the other checks that each password entry opens its own screen.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Settings: logout and the password screens. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * Created anew in setUp for each test, so every test registers its own answers on a fresh
     * instance.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutClearsTheSessionAndRestartsTheMainScreen() {
        // The screen requests userinfo while it is being set up, so this answer must be registered
        // before buildActivity; user_type "1" is the only field it carries.
        server.answer("userinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_type\":\"1\"}}");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The request carries the user_id "7" from the session that signIn created in setUp.
        assertEquals("7", sent(server, "userinfo").fields().get("user_id"));
        click(body(activity), R.id.tv_us_logout);
        // Logout only takes effect once the confirmation dialog is accepted, so the session check
        // comes after this step.
        confirmDialog();
        assertFalse(SessionPrefs.isLoggedIn(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TASK is set, so other flags the screen adds
        // do not fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void settingsOpenThePasswordScreens() {
        server.answer("userinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_type\":\"1\"}}");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        View body = body(activity);
        click(body, R.id.tv_us_edit_pay_passwrod);
        assertEquals(UserSettingPayPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so each click is checked against
        // the start it caused.
        click(body, R.id.tv_us_edit_login_passwrod);
        assertEquals(UserEditLoginPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
