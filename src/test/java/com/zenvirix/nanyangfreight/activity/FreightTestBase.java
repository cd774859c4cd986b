package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Base of the freight, payment, card and fleet tests: the backend stand-in, a signed-in driver and shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class FreightTestBase {
    protected BackendServer server;

    @Before
    public void startBackendSignedIn() throws Exception {
        server = TestSupport.startBackend();
        signIn("7", "1");
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        // Leave no FileProvider roots of this test's files directory to the tests that follow.
        forgetFileProviderRoots();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The text of the load-state view (no data / failed). */
    public static String stateText(HHActivity activity) {
        TextView text = activity.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_loadding);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the next activity the page starts. */
    public static Intent nextStarted(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The view of a list row, bound by the list's adapter. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, while each test gets its own
     * files directory: forget them so the camera pages of this test resolve their own.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The server answers {@code method} with code 100 and this result (JSON written with ' for "). */
    public static void ok(BackendServer server, String method, String result) {
        server.answer(method, "{\"code\":100,\"msg\":\"\",\"result\":" + result.replace('\'', '"') + "}");
    }

    /** The server answers {@code method} with this code and message and an empty result. */
    public static void reply(BackendServer server, String method, int code, String msg) {
        server.answer(method, "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"result\":\"\"}");
    }

    /** Starts the screen as the app does, with this intent (or none). */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return org.robolectric.Robolectric.buildActivity(screen).setup().get();
    }

    /** The page's next started activity, which must be {@code screen}. */
    public static Intent opens(Activity page, Class<?> screen) {
        Intent intent = nextStarted(page);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A field of the latest {@code method} request. */
    public static String field(BackendServer server, String method, String key) {
        return sent(server, method).fields().get(key);
    }
}
