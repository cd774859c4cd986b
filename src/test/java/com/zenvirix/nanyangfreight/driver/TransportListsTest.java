/*
 * Drives three list fragments of driver.list against a stub backend, each hosted in a bare
 * FragmentActivity with its own arguments bundle. Each test queues a canned JSON answer for one
 * endpoint, attaches the fragment, and waits until its ListView shows a data row beyond any
 * headers. It then clicks the first data row and checks which activity the fragment starts and the
 * extras it passes. setUp starts a fresh backend before each test and tearDown stops it
 * afterwards.
 */
package com.zenvirix.nanyangfreight.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.driver.list.CarSourceFragment;
import com.zenvirix.nanyangfreight.driver.list.DriverListFragment;
import com.zenvirix.nanyangfreight.driver.list.GoodsSourceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The list fragments of driver.list, each in a host as its screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class TransportListsTest {
    /**
     * Stub backend for one test: answers queued with answer() are served to the fragments, and
     * requests() records what they sent.
     */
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
     * Arguments go in before the add so they are in place when the fragment starts; commitNow runs
     * the transaction at once, so the fragment's views exist when this returns.
     */
    private FragmentActivity host(Fragment fragment, Bundle arguments) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Waits until the adapter count exceeds the header count, which means at least one server row
     * is bound. With one header and one result row, the count is 2, which is greater than 1. A
     * missing list, a missing adapter or headers alone keep it waiting.
     */
    private static ListView loadedList(FragmentActivity activity, int listId) {
        TestSupport.waitFor(() -> {
            ListView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
        });
        // The list is looked up again here because the lambda's local variable is out of scope.
        return activity.findViewById(listId);
    }

    @Test
    public void transportOrdersOfASourceListAndOpenTheOrder() {
        server.answer("freightorderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"freight_order_id\":\"61\","
                + "\"license_plate_num\":\"豫R12345\",\"freight_order_state\":\"2\"}]}");
        Bundle arguments = new Bundle();
        arguments.putString("deliver_id", "5");
        arguments.putString("mark", "1");
        FragmentActivity activity = host(new DriverListFragment(), arguments);
        ListView list = loadedList(activity, R.id.lv_fl_list);
        // The first recorded request is the list load: the deliver_id argument is sent as
        // freight_source_id, and mark is passed through unchanged.
        BackendServer.Request request = server.requests().get(0);
        assertEquals("5", request.fields().get("freight_source_id"));
        assertEquals("1", request.fields().get("mark"));
        // Position getHeaderViewsCount() is the first data row after any header. The clicked view
        // is null, so the fragment's listener must work from the position alone.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity", order.getComponent().getClassName());
        // The row's freight_order_id "61" travels in the extra named truck_driver_id.
        assertEquals("61", order.getStringExtra("truck_driver_id"));
    }

    @Test
    public void myPublishedSourcesListAndOpenTheDeliveryInfo() {
        // Both location permissions are already held by the time the fragment is hosted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        server.answer("myfreightsourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"freight_source_id\":\"33\","
                + "\"freight_status\":\"1\",\"start_city_name\":\"南阳\",\"end_city_name\":\"郑州\"}]}");
        Bundle arguments = new Bundle();
        arguments.putString("status", "1");
        FragmentActivity activity = host(new GoodsSourceFragment(), arguments);
        ListView list = loadedList(activity, R.id.hh_lv_base);
        // The status argument becomes the status field of the load request.
        assertEquals("1", server.requests().get(0).fields().get("status"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent delivery = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity", delivery.getComponent().getClassName());
        // The delivery page gets type "2", the row's freight_source_id as deliver_id, and a fixed
        // title.
        assertEquals("2", delivery.getStringExtra("type"));
        assertEquals("33", delivery.getStringExtra("deliver_id"));
        assertEquals("添加发货信息", delivery.getStringExtra("title"));
    }

    @Test
    public void maturingCarsListAndOpenTheDriver() {
        server.answer("maturingcarlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"vehicle_id\":\"71\",\"license_plate_num\":\"豫R7\"}]}");
        Bundle arguments = new Bundle();
        arguments.putString("mark", "0");
        FragmentActivity activity = host(new CarSourceFragment(), arguments);
        // CarSourceFragment uses the same hh_lv_base list id as GoodsSourceFragment.
        ListView list = loadedList(activity, R.id.hh_lv_base);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent driver = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondDriverInfoActivity", driver.getComponent().getClassName());
        // The row's vehicle_id is passed on unchanged.
        assertEquals("71", driver.getStringExtra("vehicle_id"));
    }
}
