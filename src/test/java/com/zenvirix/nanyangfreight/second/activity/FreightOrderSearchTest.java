/*
 * Runs a keyword search on the freight-order search screen and checks the request it sends. The
 * search result is only shown after a delayed main-looper message, so the test advances the paused
 * looper's clock inside its wait loop until the list request has been recorded. setUp starts a
 * fresh backend and logs in before the test.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FreightOrderSearchTest {
    private static final String ORDERS = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"freight_order_id\":\"31\",\"order_sn\":\"SN31\",\"license_plate_num\":\"豫A11111\",\"deliver_state_name\":\"待装货\","
            + "\"freight_order_state\":\"5\",\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\",\"add_time\":\"2024-05-01\"},"
            + "{\"freight_order_id\":\"32\",\"order_sn\":\"SN32\",\"license_plate_num\":\"豫A22222\",\"deliver_state_name\":\"已完成\","
            + "\"freight_order_state\":\"10\",\"actual_arrival_num\":\"28\",\"freight_unit_name\":\"吨\",\"is_driver_comment\":\"1\"}]}";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchListsTheOrdersOfTheKeyword() {
        server.answer("myfreightorderlist", ORDERS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsFreightOrderSearchActivity.class);
        GoodsFreightOrderSearchActivity activity = Robolectric.buildActivity(GoodsFreightOrderSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(" 豫A1 ");
        // The typed keyword " 豫A1 " has surrounding spaces. It is sent trimmed as "豫A1".
        activity.findViewById(R.id.tv_search_search).performClick();
        // The list is shown 300 ms after the keyboard is hidden (a delayed message): let the clock run.
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 100 ms. After a few polls the 300 ms delay has
            // elapsed and the message runs; without advancing the clock, a paused looper never
            // delivers it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return last(server, "myfreightorderlist") != null;
        });
        BackendServer.Request request = last(server, "myfreightorderlist");
        assertEquals("豫A1", request.fields().get("key_words"));
        // Searches are sent with mark "0".
        assertEquals("0", request.fields().get("mark"));
        // The list view only exists after the delayed message has shown it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.lv_fl_list) != null);
    }
}
