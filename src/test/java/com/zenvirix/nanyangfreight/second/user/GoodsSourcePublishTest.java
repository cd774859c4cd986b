/*
 * Tests the publish and edit form for a goods source against a stub backend that setUp primes with
 * the user's tax-rate defaults and the truck type and length lists. open(type) passes type and
 * deliver_id 88: with type 1 the form starts from the defaults, with type 2 it also loads
 * freightsourcedetail for 88 and submits editfreightsource rather than addfreightsource. The tests
 * check a validation stop before any request, that an edit sends the loaded fields together with
 * the changes, and that deleting fleet chips changes the fleet ids sent.
 */
package com.zenvirix.nanyangfreight.second.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.fleeter.SourceFleeterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.BackendServer;

/** Publishing and editing a goods source (SecondUserDeliveryInfoAddActivity). */
@RunWith(RobolectricTestRunner.class)
public class GoodsSourcePublishTest {
    /**
     * Stub backend for the current test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "2");
        // freight_estimate_pay_days 7 is expected to prefill the pay-days field of a new source.
        server.answer("usertaxrate", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_estimate_pay_days\":\"7\","
                + "\"freight_unit_list\":[{\"freight_unit_id\":\"1\",\"freight_unit_name\":\"吨\"}]}}");
        // Ids 2 and 5 here match the truck_type_id and truck_len_id in the detail answers.
        server.answer("trucktypeandlenlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{"
                + "\"truck_type_list\":[{\"truck_type_id\":\"2\",\"truck_type_name\":\"高栏\"}],"
                + "\"truck_len_list\":[{\"truck_len_id\":\"5\",\"truck_len_name\":\"9.6米\"}]}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for getBaseView so the form is filled before any view is read.
     */
    private SecondUserDeliveryInfoAddActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondUserDeliveryInfoAddActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("deliver_id", "88");
        SecondUserDeliveryInfoAddActivity activity = Robolectric.buildActivity(SecondUserDeliveryInfoAddActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.getBaseView() != null);
        return activity;
    }

    @Test
    public void newSourceStartsWithTheUserDefaultsAndChecksThePlaces() {
        SecondUserDeliveryInfoAddActivity activity = open("1");
        // The defaults request carries the logged-in user's id 9.
        assertEquals("9", last(server, "usertaxrate").fields().get("user_id"));
        assertEquals("7", ((EditText) activity.findViewById(R.id.et_source_estimate_pay_days)).getText().toString());

        // With no load place chosen, confirming stops at this toast and no addfreightsource
        // request is sent.
        activity.findViewById(R.id.tv_source_confirm).performClick();
        assertEquals(activity.getString(R.string.toast_load_place_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, last(server, "addfreightsource"));
    }

    @Test
    public void editingASourceSendsTheLoadedFormWithTheChanges() {
        server.answer("freightsourcedetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_source_id\":\"88\","
                + "\"freight_status\":\"0\",\"bill_type\":\"2\",\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\","
                + "\"freight_type_id\":\"3\",\"freight_type_name\":\"钢材\",\"freight_fees\":\"120\",\"truck_type_id\":\"2\","
                + "\"truck_len_id\":\"5\",\"truck_type_name\":\"高栏\",\"truck_len_name\":\"9.6米\",\"car_type\":\"1\","
                + "\"start_time\":\"2024-05-01 08:00\",\"end_time\":\"2024-05-02 08:00\",\"estimate_pay_days\":\"7\","
                + "\"memo\":\"易碎\",\"freight_unit_id\":\"1\",\"freight_unit_name\":\"吨\",\"freight_pay_type\":\"0\"}}");
        SecondUserDeliveryInfoAddActivity activity = open("2");
        // The deliver_id extra is sent as freight_source_id when loading the source to edit.
        assertEquals("88", last(server, "freightsourcedetail").fields().get("freight_source_id"));
        assertEquals("郑州", ((TextView) activity.findViewById(R.id.tv_source_start_place)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_source_memo)).setText("轻放");
        server.answer("editfreightsource", "{\"code\":100,\"msg\":\"货源已修改\"}");
        activity.findViewById(R.id.tv_source_confirm).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("货源已修改", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BackendServer.Request edit = last(server, "editfreightsource");
        assertEquals("88", edit.fields().get("freight_source_id"));
        assertEquals("轻放", edit.fields().get("memo"));
        assertEquals("南阳", edit.fields().get("end_city_name"));
        assertEquals("2", edit.fields().get("bill_type"));
        assertEquals("5", edit.fields().get("truck_len_id"));
        // An edit never sends addfreightsource as well.
        assertTrue(server.requests().stream().noneMatch(r -> r.method().equals("addfreightsource")));
    }

    @Test
    public void removingTwoOfThreeChosenFleetsSendsTheOneLeft() {
        server.answer("freightsourcedetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_source_id\":\"88\","
                + "\"freight_status\":\"0\",\"bill_type\":\"1\",\"is_fleet\":\"1\",\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\","
                + "\"origin_address\":\"建设路1号\",\"termini_address\":\"工业路2号\",\"origin_lat\":\"34.7\",\"origin_lng\":\"113.6\","
                + "\"termini_lat\":\"33.0\",\"termini_lng\":\"112.5\",\"consignor_name\":\"李四\",\"consignor_tel\":\"13900000000\","
                + "\"consignee_name\":\"王五\",\"consignee_tel\":\"13800000000\",\"freight_type_id\":\"3\",\"freight_fees\":\"120\","
                + "\"truck_type_id\":\"2\",\"truck_len_id\":\"5\",\"start_time\":\"2024-05-01 08:00\",\"end_time\":\"2024-05-02 08:00\","
                + "\"estimate_pay_days\":\"7\",\"freight_unit_id\":\"1\",\"freight_unit_name\":\"吨\",\"freight_pay_type\":\"0\"}}");
        SecondUserDeliveryInfoAddActivity activity = open("2");
        // The add-fleet button starts a chooser; its captured Intent is answered below with three
        // fleets.
        activity.findViewById(R.id.tv_source_add_fleet).performClick();
        ArrayList<SourceFleeterInfo> chosen = new ArrayList<>();
        for (String id : new String[] {"31", "32", "33"}) {
            SourceFleeterInfo fleet = new SourceFleeterInfo();
            fleet.setFleet_user_id(id);
            fleet.setReal_name("车队" + id);
            chosen.add(fleet);
        }
        // receiveResult hands the list back under the list extra with RESULT_OK, as the chooser
        // would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("list", chosen));
        // The user deletes the first chip twice (fleets 31 and 32); only fleet 33 is left on screen and is sent.
        ViewGroup chips = activity.findViewById(R.id.fl_source_fleet_flexbox);
        // Child 0 is read again after each click because the remaining chips shift left, so fleet
        // 31 and then fleet 32 are removed.
        chips.getChildAt(0).findViewById(R.id.iv_fleet_tag_delete).performClick();
        chips.getChildAt(0).findViewById(R.id.iv_fleet_tag_delete).performClick();
        server.answer("editfreightsource", "{\"code\":100,\"msg\":\"货源已修改\"}");
        activity.findViewById(R.id.tv_source_confirm).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // fleet_userids carries only the fleet still shown, 33.
        assertEquals("33", last(server, "editfreightsource").fields().get("fleet_userids"));
    }
}
