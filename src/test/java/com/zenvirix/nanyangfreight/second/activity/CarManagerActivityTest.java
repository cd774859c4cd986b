package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Managing own vehicles (CarManagerActivity). */
@RunWith(RobolectricTestRunner.class)
public class CarManagerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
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
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        BackendServer.Request request = last(server, "uservehiclelist");
        assertEquals("12", request.fields().get("user_id"));
        assertEquals("", request.fields().get("key_words"));
        ListView list = activity.getPageListView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("豫A21212", ((TextView) row.findViewById(R.id.car_manager_item_licnese_tv)).getText().toString());
    }
}
