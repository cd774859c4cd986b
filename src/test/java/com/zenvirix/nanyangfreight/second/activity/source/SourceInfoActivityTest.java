/*
 * Tests the goods-source detail page and the vehicle chooser it leads to, against a stub backend
 * with location permissions granted before each test. source() builds the detail answer with
 * bill_type and is_have_default varied, and these pick the grab branch: bill_type 1 with a default
 * account opens the vehicle chooser, without one it sends the user to account setup, and bill_type
 * 2 dials the source's mobile. Each test logs in itself because the login decides whether the grab
 * button is shown. The last test covers a failed detail answer and sharing.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.dialogMessage;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.second.activity.UsableVehicleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Goods-source detail (grab, share) and choosing the vehicles that grab it. */
@RunWith(RobolectricTestRunner.class)
public class SourceInfoActivityTest {
    /**
     * Stub backend for the current test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String source(String billType, String hasDefault) {
        return "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_source_id\":\"66\",\"start_city_name\":\"郑州\","
                + "\"end_city_name\":\"南阳\",\"price\":\"150\",\"filling_per_fees\":\"0.00\",\"mobile\":\"13600000000\","
                + "\"bill_type\":\"" + billType + "\",\"is_have_default\":\"" + hasDefault + "\",\"car_type\":\"1\","
                + "\"plan_total_time\":\"300\",\"plan_total_len\":\"280\",\"share_title\":\"郑州到南阳\","
                + "\"share_url\":\"http://share/66\",\"memo\":\"易碎\"}}";
    }

    /**
     * Waits for getBaseView, which in these tests only becomes non-null after a successful detail
     * answer, so a failed answer cannot use this helper.
     */
    private SourceInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceInfoActivity.class);
        intent.putExtra("source_id", "66");
        SourceInfoActivity activity = Robolectric.buildActivity(SourceInfoActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.getBaseView() != null);
        return activity;
    }

    @Test
    public void driverGrabsTheSourceWithChosenVehicles() {
        login("7", "1");
        server.answer("freightsourceinfo", source("1", "1"));
        SourceInfoActivity activity = open();
        // The source_id extra is sent as freight_source_id.
        assertEquals("66", last(server, "freightsourceinfo").fields().get("freight_source_id"));
        assertEquals("郑州", ((TextView) activity.findViewById(R.id.tv_start_city)).getText().toString());
        // The price is shown with a fixed label and unit around the price value 150.
        assertEquals("运价：150元", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.tv_grab).performClick();
        // peekNextStartedActivity waits without consuming the Intent; getNextStartedActivity then
        // takes it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsableVehicleListActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("66", choose.getStringExtra("sourceID"));
        // mark 0 identifies the grab path to the chooser.
        assertEquals("0", choose.getStringExtra("mark"));

        server.answer("usablevehiclelist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"vehicle_id\":\"3\",\"license_plate_num\":\"豫A33333\",\"truck_len_name\":\"9.6米\",\"truck_type_name\":\"高栏\"},"
                + "{\"vehicle_id\":\"4\",\"license_plate_num\":\"豫A44444\",\"truck_len_name\":\"13米\",\"truck_type_name\":\"平板\"}]}");
        // Built from the captured Intent, so sourceID and the car type from the detail reach the
        // chooser.
        UsableVehicleListActivity vehicles = Robolectric.buildActivity(UsableVehicleListActivity.class, choose).setup().get();
        TestSupport.waitFor(() -> vehicles.getBaseView() != null);
        // car_type 1 from the detail answer is passed through to the usable-vehicle request.
        assertEquals("1", last(server, "usablevehiclelist").fields().get("car_type"));
        vehicles.findViewById(R.id.tv_usable_vehicle_grab).performClick();
        // Grabbing with no vehicle chosen only shows this toast and sends nothing.
        assertEquals(vehicles.getString(R.string.d_usable_vehicle_choose), ShadowToast.getTextOfLatestToast());

        ListView list = vehicles.getPageListView();
        // Position header plus one selects the second vehicle, id 4.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // Both answers are set before the click: warn answers 101, so the chooser shows the
        // warning dialog and stops before immediatelyrobbing is sent.
        server.answer("grabbingordervehiclewarn", "{\"code\":101,\"msg\":\"该车辆有未完成运单\"}");
        server.answer("immediatelyrobbing", "{\"code\":100,\"msg\":\"抢单成功\"}");
        vehicles.findViewById(R.id.tv_usable_vehicle_grab).performClick();
        // Waits for the warn request, the page still being open, and the dialog showing the
        // server's message.
        TestSupport.waitFor(() -> last(server, "grabbingordervehiclewarn") != null && !vehicles.isFinishing()
                && "该车辆有未完成运单".equals(dialogMessage()));
        // No grab request has been sent before the warning is confirmed.
        assertNull(last(server, "immediatelyrobbing"));
        confirmDialog();
        TestSupport.waitFor(vehicles::isFinishing);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request grab = last(server, "immediatelyrobbing");
        // Only the selected vehicle's id goes in vehicle_id_str, and plan_total_time 300 comes
        // from the detail answer.
        assertEquals("4", grab.fields().get("vehicle_id_str"));
        assertEquals("66", grab.fields().get("freight_source_id"));
        assertEquals("300", grab.fields().get("plan_total_time"));
        assertEquals(Activity.RESULT_OK, shadowOf(vehicles).getResultCode());
    }

    @Test
    public void grabNeedsADefaultAccountAndOtherBillTypesDial() {
        login("7", "1");
        // is_have_default 0 sends the user to account setup instead of the chooser.
        server.answer("freightsourceinfo", source("1", "0"));
        SourceInfoActivity noAccount = open();
        noAccount.findViewById(R.id.tv_grab).performClick();
        TestSupport.waitFor(() -> shadowOf(noAccount).peekNextStartedActivity() != null);
        assertEquals(noAccount.getString(R.string.set_pay_password), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(noAccount).getNextStartedActivity().getComponent().getClassName().endsWith("UserAccountManagerActivity"));

        // bill_type 2 turns the grab button into a dial of the source's mobile.
        server.answer("freightsourceinfo", source("2", "1"));
        SourceInfoActivity phone = open();
        phone.findViewById(R.id.tv_grab).performClick();
        TestSupport.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000000", dial.getDataString());

        // Shippers see no grab button.
        login("8", "2");
        // The detail answer for bill_type 2 set earlier is still registered, so this open uses it;
        // for this login the grab button is not visible.
        assertFalse(visible(open().findViewById(R.id.tv_grab)));
    }

    @Test
    public void aMissingSourceShowsTheEmptyStateAndShareSendsTheLink() {
        login("7", "1");
        server.answer("freightsourceinfo", "{\"code\":101,\"msg\":\"货源已下架\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceInfoActivity.class);
        intent.putExtra("source_id", "66");
        // Built by hand because open() would wait for a getBaseView that stays null after a failed
        // answer.
        SourceInfoActivity missing = Robolectric.buildActivity(SourceInfoActivity.class, intent).setup().get();
        // Waits first for the request to be recorded, then for the loading text to switch to the
        // no-data string.
        TestSupport.waitFor(() -> last(server, "freightsourceinfo") != null);
        TestSupport.waitFor(() -> missing.getString(R.string.hh_no_data).equals(
                ((TextView) missing.findViewById(R.id.hh_tv_loadding)).getText().toString()));
        assertNull(missing.getBaseView());

        server.answer("freightsourceinfo", source("1", "1"));
        SourceInfoActivity activity = open();
        // share() is called directly; the chooser wraps the send Intent under EXTRA_INTENT, whose
        // text must contain share_url.
        activity.share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share/66"));
    }
}
