/*
 * Covers the goods-source manager, whose tabs each request myfreightsourcelist with their own
 * status, plus its two exits: the publish form and the waybill list. setUp starts a fresh backend
 * and logs in before each test. The statuses helper collects the status field of every recorded
 * list request, so the test can wait until every tab has loaded. The last test opens the waybill
 * screen directly and checks the fields of its first request.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Goods-source management tabs and the waybills of one goods source. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSourceManagementTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collecting into a Set makes repeated loads of one tab count once. The wait for four distinct
     * values therefore means each of the four tabs has sent at least one request.
     */
    private Set<String> statuses() {
        return server.requests().stream().filter(r -> r.method().equals("myfreightsourcelist"))
                .map(r -> r.fields().get("status")).collect(Collectors.toSet());
    }

    @Test
    public void tabsListMySourcesByStatusAndAddOpensThePublishForm() {
        // The same single-source answer is returned to every tab.
        server.answer("myfreightsourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"freight_source_id\":\"88\","
                + "\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\",\"freight_status\":\"1\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSourceManagerActivity.class);
        intent.putExtra("title", "货源管理");
        GoodsSourceManagerActivity activity = Robolectric.buildActivity(GoodsSourceManagerActivity.class, intent).setup().get();
        // The four tabs list status 1, 2, 3 and 0.
        TestSupport.waitFor(() -> statuses().size() == 4);
        assertEquals(Set.of("1", "2", "3", "0"), statuses());
        assertEquals("9", last(server, "myfreightsourcelist").fields().get("user_id"));

        // Both location permissions are granted before the bottom action is clicked. The start is
        // awaited with peekNextStartedActivity, which does not pop the queue, so the following
        // getNextStartedActivity still returns the intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.getBaseBottomLayout().getChildAt(0).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondUserDeliveryInfoAddActivity.class.getName(), publish.getComponent().getClassName());
        // The publish form is opened with type "1".
        assertEquals("1", publish.getStringExtra("type"));
    }

    @Test
    public void myDriversInTheTitleBarOpensTheWaybillsOfEverySource() {
        // No answer is registered, because this test only follows the title-bar navigation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSourceManagerActivity.class);
        GoodsSourceManagerActivity activity = Robolectric.buildActivity(GoodsSourceManagerActivity.class, intent).setup().get();
        ((TitleBarView) activity.getTopManager().getManager()).getMoreLayout().performClick();
        Intent drivers = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTruckDriverActivity.class.getName(), drivers.getComponent().getClassName());
        // From the manager screen, the waybill list is opened with deliver_id "0". The next test
        // passes a real source id instead.
        assertEquals("0", drivers.getStringExtra("deliver_id"));
    }

    @Test
    public void waybillsOfOneSourceAreListedByTab() {
        server.answer("freightorderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTruckDriverActivity.class);
        intent.putExtra("deliver_id", "88");
        Robolectric.buildActivity(MyTruckDriverActivity.class, intent).setup();
        // The deliver_id extra is sent as freight_source_id, together with mark "0" and an empty
        // key_words field.
        TestSupport.waitFor(() -> last(server, "freightorderlist") != null);
        BackendServer.Request request = last(server, "freightorderlist");
        assertEquals("88", request.fields().get("freight_source_id"));
        assertEquals("0", request.fields().get("mark"));
        assertEquals("", request.fields().get("key_words"));
    }
}
