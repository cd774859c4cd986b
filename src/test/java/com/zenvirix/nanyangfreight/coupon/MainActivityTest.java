/*
 * Exercises MainActivity's tab switching, its start-up work and its version check against the
 * backend that TestSupport starts. Each test builds the activity with Robolectric, sometimes after
 * logIn has written a session into SessionPrefs. It then inspects the fragments the activity
 * holds, the views they fill and the requests the backend recorded. The posi extra picks the tab
 * both at creation and through onNewIntent. On start the activity stores a location fix and
 * reports a push client id when logged in. It also checks the version, repeating that check on
 * resume only when the update is mandatory.
 */
package com.zenvirix.nanyangfreight.coupon;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes user id "8" with the given user_type and audit_state into SessionPrefs. It is static
     * and package-private, so MainPageFragmentTest and UserCenterAndSourcesTest reuse it.
     */
    static void logIn(Context context, String userType, String auditState) {
        SessionPrefs.putString(context, "user_id", "8");
        SessionPrefs.putString(context, "user_type", userType);
        SessionPrefs.putString(context, "audit_state", auditState);
    }

    /**
     * Counts the recorded requests for one backend method. The update tests compare this count
     * before and after a pause and resume.
     */
    private long count(String method) {
        return server.requests().stream().filter(r -> r.method().equals(method)).count();
    }

    @Test
    public void posiThreeShowsTheUserCentreOnly() {
        // Type "1" with audit state "2" matches the userinfo answer below.
        logIn(context, "1", "2");
        server.answer("userinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nick_name\":\"张师傅\",\"user_type\":\"1\","
                + "\"audit_state\":\"2\",\"real_name\":\"张三\",\"user_fees\":\"12.50\",\"injection_fees\":\"0.00\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("posi", 3)).setup().get();
        // The nick name appears only once the userinfo answer is shown, so the fee field is read
        // after this wait.
        TestSupport.waitFor(() -> {
            TextView nickName = main.findViewById(R.id.tv_main_user_center_nick_name);
            return nickName != null && "张师傅".equals(nickName.getText().toString());
        });
        assertEquals("12.50", ((TextView) main.findViewById(R.id.tv_main_user_center_user_fees)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_user_center)).isChecked());
        // With posi 3 the home fragment is never created, so find returns null rather than a
        // hidden fragment.
        assertNull(find(main, MainPageFragment.class));
        // The user_id field carries the "8" that logIn wrote.
        assertEquals("8", server.requests().stream().filter(r -> r.method().equals("userinfo")).findFirst().get().fields().get("user_id"));
    }

    @Test
    public void tabsAreShownAndHiddenAndPosiArrivesThroughOnNewIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Selecting the freight-source tab must hide the home fragment and show the source list.
        // Waiting for a freightsourcelist request means the source list fragment exists before the
        // checks run.
        main.findViewById(R.id.rb_main_freight_source).performClick();
        TestSupport.waitFor(() -> count("freightsourcelist") > 0);
        assertTrue(find(main, MainPageFragment.class).isHidden());
        assertFalse(find(main, FreightSourceListFragment.class).isHidden());

        // "more sources" on the home tab and the order screens come back with CLEAR_TOP|SINGLE_TOP
        controller.newIntent(new Intent(context, MainActivity.class).putExtra("posi", 0));
        // The main looper is idled so that any work posted from onNewIntent has run before the
        // visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(find(main, MainPageFragment.class).isHidden());
        assertTrue(find(main, FreightSourceListFragment.class).isHidden());
        // no posi keeps the current tab
        controller.newIntent(new Intent(context, MainActivity.class));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_page)).isChecked());
        assertNull(find(main, FillStationMapFragment.class));
        assertNull(find(main, UserCenterFragment.class));
    }

    @Test
    public void startStoresOneLocationFix() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A non-empty city is taken as the sign that the fix has been stored, and only then are
        // latitude and longitude read.
        TestSupport.waitFor(() -> !SessionPrefs.getCity(context).isEmpty());
        assertEquals("32.9907", SessionPrefs.getLatitude(context));
        assertEquals("112.5283", SessionPrefs.getLongitude(context));
        assertEquals("南阳市", SessionPrefs.getCity(context));
    }

    @Test
    public void aMandatoryUpdateIsCheckedAgainOnReturn() {
        // version_num "999" together with is_must_update "1" makes this the mandatory case.
        server.answer("checksoftversion", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"version_num\":\"999\",\"version_name\":\"9.9.9\","
                + "\"is_must_update\":\"1\",\"itunes_url\":\"http://127.0.0.1:1/app.apk\",\"update_content\":\"修复问题\"}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The version check is sent with category "1".
        assertEquals("1", server.requests().stream().filter(r -> r.method().equals("checksoftversion")).findFirst().get().fields().get("category"));
        long before = count("checksoftversion");
        // A single pause and resume must add exactly one more check to the count taken just
        // before.
        controller.pause().resume();
        TestSupport.waitFor(() -> count("checksoftversion") == before + 1);
    }

    @Test
    public void anOptionalUpdateIsNotCheckedAgain() throws Exception {
        // is_must_update "0" is the optional case.
        server.answer("checksoftversion", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"version_num\":\"0\",\"is_must_update\":\"0\"}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> count("checksoftversion") == 1);
        // No request is expected, so there is nothing to wait for. Fixed 300 ms sleeps give a
        // repeated check time to arrive before the count is read.
        Thread.sleep(300);
        controller.pause().resume();
        Thread.sleep(300);
        assertEquals(1, count("checksoftversion"));
    }

    @Test
    public void startGetsAPushClientIdAndReportsItWhenLoggedIn() {
        logIn(context, "1", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Because logIn ran first, exactly one device report is expected.
        TestSupport.waitFor(() -> count("updatedevicestate") == 1);
        String clientId = SessionPrefs.getClientId(context);
        assertFalse(clientId.isEmpty());
        BackendServer.Request report = server.requests().stream().filter(r -> r.method().equals("updatedevicestate")).findFirst().get();
        // device_token must equal the non-empty client id stored in SessionPrefs, and user_id must
        // be the "8" from logIn.
        assertEquals(clientId, report.fields().get("device_token"));
        assertEquals("8", report.fields().get("user_id"));
    }
}
