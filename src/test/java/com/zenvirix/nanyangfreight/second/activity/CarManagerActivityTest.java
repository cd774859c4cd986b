/*
 * Checks CarManagerActivity's vehicle list for a session user 12 of type "3" against a stub
 * backend. withOneVehicle queues a one-vehicle answer and builds the page, and firstRow waits for
 * the load before inflating the first row through the adapter, past any headers. One test checks
 * the load request and the plate shown. The others click row buttons and then check either the
 * started activity and its extras, or the request sent after a confirmed dialog, following each
 * list reload.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.user.UserAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** Managing own vehicles (CarManagerActivity). */
@RunWith(RobolectricTestRunner.class)
public class CarManagerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Every test runs with this session, so list requests send user_id 12.
        login("12", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownVehiclesAreListedForTheSessionUser() {
        server.answer("uservehiclelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"vehicle_id\":\"21\","
                + "\"license_plate_num\":\"豫A21212\",\"real_name\":\"张三\"}]}");
        CarManagerActivity activity = Robolectric.buildActivity(CarManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarManagerActivity.class)).setup().get();
        // getPageDataList holds the parsed vehicles; a size of 1 means the single result has
        // loaded.
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        BackendServer.Request request = last(server, "uservehiclelist");
        assertEquals("12", request.fields().get("user_id"));
        // With no search text, key_words is sent as an empty string rather than omitted.
        assertEquals("", request.fields().get("key_words"));
        ListView list = activity.getPageListView();
        // Calling getView at the header count builds the first data row without laying out the
        // list.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("豫A21212", ((TextView) row.findViewById(R.id.car_manager_item_licnese_tv)).getText().toString());
    }

    /** The first row of the list, with one vehicle: audited, bound to a driver, a tractor without a trailer. */
    private View firstRow(CarManagerActivity activity) {
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        ListView list = activity.getPageListView();
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private CarManagerActivity withOneVehicle() {
        // The row's driver_user_id "5" and driver_tel feed the account and dial buttons checked
        // later.
        server.answer("uservehiclelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"vehicle_id\":\"21\",\"license_plate_num\":\"豫A21212\","
                + "\"driver_user_id\":\"5\",\"driver_tel\":\"13800000001\",\"audit_state\":\"3\",\"transport_status\":\"1\","
                + "\"vehicle_type\":\"1\",\"record_id\":\"0\"}]}");
        return Robolectric.buildActivity(CarManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarManagerActivity.class)).setup().get();
    }

    @Test
    public void rowButtonsOpenTheVehicleTrailerDialAndAccountScreens() {
        CarManagerActivity activity = withOneVehicle();
        View row = firstRow(activity);
        click(row, R.id.car_manager_item_enter_detail);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCarUploadDrivingInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("21", edit.getStringExtra("vehicleID"));
        // The detail button opens the driving-info page in edit mode for vehicle 21.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        click(row, R.id.car_manager_item_update_trailer);
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCarSelectRegionActivity.class.getName(), trailer.getComponent().getClassName());
        assertTrue(trailer.getBooleanExtra("is_bind_trailer_vehicle", false));
        click(row, R.id.car_manager_item_driver_tel_tv);
        assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());
        click(row, R.id.car_manager_item_contact_driver);
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), account.getComponent().getClassName());
        // The contact button passes driver_user_id, not the vehicle id.
        assertEquals("5", account.getStringExtra("driverUserID"));
    }

    @Test
    public void rowButtonsSetTheStatusUnbindTheDriverJoinAFleetAndDelete() {
        // Both answers are queued before the page loads. Nothing is queued for deletevehicleinfo,
        // so for the delete the test only checks what was sent.
        server.answer("editvehicletransportstatus", "{\"code\":100,\"msg\":\"已修改\"}");
        server.answer("relievvehicleedriver", "{\"code\":100,\"msg\":\"已解除\"}");
        CarManagerActivity activity = withOneVehicle();
        View row = firstRow(activity);
        click(row, R.id.car_manager_item_sign_iv);
        // The sign icon only has to open a dialog containing the agreement view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_affiliation_agreement) != null);
        click(row, R.id.car_manager_item_update_status);
        confirmDialog();
        assertEquals("21", sent(server, "editvehicletransportstatus").fields().get("vehicle_id"));
        // Each answer reloads the list.
        TestSupport.waitFor(() -> count(server, "uservehiclelist") == 2 && activity.getPageDataList().size() == 1);
        click(row, R.id.car_manager_item_add_driver);
        confirmDialog();
        assertEquals("21", sent(server, "relievvehicleedriver").fields().get("vehicle_id"));
        TestSupport.waitFor(() -> count(server, "uservehiclelist") == 3 && activity.getPageDataList().size() == 1);
        // The button with the contact_customer_service id asks to delete the vehicle; confirming
        // sends deletevehicleinfo for vehicle 21.
        click(row, R.id.car_manager_item_contact_customer_service);
        confirmDialog();
        assertEquals("21", sent(server, "deletevehicleinfo").fields().get("vehicle_id"));
    }
}
