/*
 * Drives three goods-source and vehicle pages under Robolectric against a stub backend that setUp
 * starts fresh, logs in against, and primes with one of my goods sources, and that tearDown stops.
 * Each test opens a page through an Intent, polls until the backend answer has filled its list,
 * taps a row or a title or row button, and then checks the request fields the page sent, the
 * toast, the result code, or the Intent it started next. The first test relies on a later
 * server.answer for the same method taking the place of the earlier one, so one page can be walked
 * through a rejected and then an accepted call.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.dialogMessage;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Offering a vehicle to my goods sources, the goods sources of a scanned user, and operating vehicles. */
@RunWith(RobolectricTestRunner.class)
public class VehicleOfferTest {
    /**
     * The single source row every test here receives from myfreightsourcelist; its id 33, car_type
     * 2 and plan_total_len 300 are the values later checked in the invitation request and in the
     * extras handed to the vehicle chooser.
     */
    private static final String SOURCES = "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"freight_source_id\":\"33\","
            + "\"car_type\":\"2\",\"start_city_name\":\"郑州市\",\"end_city_name\":\"南阳市\",\"origin_lat\":\"34.7\","
            + "\"origin_lng\":\"113.6\",\"termini_lat\":\"33.0\",\"termini_lng\":\"112.5\",\"plan_total_time\":\"5\","
            + "\"plan_total_len\":\"300\"}]}";
    /**
     * Created before and stopped after each test, so registered answers and recorded requests
     * never carry over from one test to the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "2");
        // Registered before any activity is built, so the list request each page makes on opening
        // already finds its answer.
        server.answer("myfreightsourcelist", SOURCES);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the page with one string extra and runs it through create, start and resume with
     * setup(), returning the live instance; the caller names the key because the pages read
     * different extras (vehicle_id, userID).
     */
    private static <T extends Activity> T open(Class<T> page, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * ListView positions count header views first, so passing getHeaderViewsCount() as the
     * position clicks the first data row; with one header that is position 1.
     */
    private static void tapFirst(ListView list) {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
    }

    @Test
    public void tappingOneOfMySourcesOffersTheVehicle() {
        // The vehicle_id 21 given here is expected back unchanged in the invitation request.
        GoodsSourceListActivity page = open(GoodsSourceListActivity.class, "vehicle_id", "21");
        // One row in the data list matches the single row in SOURCES, which shows the answer has
        // been parsed.
        TestSupport.waitFor(() -> page.getPageDataList().size() == 1);
        BackendServer.Request list = last(server, "myfreightsourcelist");
        // The list request carries the logged-in user's id, the same 9 passed to login in setUp.
        assertEquals("9", list.fields().get("user_id"));
        assertEquals("4", list.fields().get("status"));

        // A code other than 100 must show the server's message as a toast and leave the page open.
        server.answer("invitationorder", "{\"code\":102,\"msg\":\"该车辆已邀约\"}");
        tapFirst(page.getPageListView());
        TestSupport.waitFor(() -> "该车辆已邀约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // With code 100 the page shows the server's message, sets RESULT_OK and finishes.
        server.answer("invitationorder", "{\"code\":100,\"msg\":\"邀约已发送\"}");
        tapFirst(page.getPageListView());
        TestSupport.waitFor(page::isFinishing);
        assertEquals("邀约已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // last returns the most recent request recorded for the method, so this inspects the
        // second, accepted invitation.
        BackendServer.Request invite = last(server, "invitationorder");
        assertEquals("33", invite.fields().get("freight_source_id"));
        assertEquals("21", invite.fields().get("vehicle_id"));
    }

    @Test
    public void scannedUsersSourcesLeadToChoosingAVehicle() {
        // On this page the scanned user's id 30, not the logged-in user's 9, is sent as user_id.
        GoodsSourceScanListActivity page = open(GoodsSourceScanListActivity.class, "userID", "30");
        TestSupport.waitFor(() -> page.getPageDataList().size() == 1);
        assertEquals("30", last(server, "myfreightsourcelist").fields().get("user_id"));
        tapFirst(page.getPageListView());
        // getNextStartedActivity removes the recorded Intent, so it is read once and kept.
        Intent choose = shadowOf(page).getNextStartedActivity();
        assertEquals(UsableVehicleListActivity.class.getName(), choose.getComponent().getClassName());
        // mark 1 marks this path, while the grab path in SourceInfoActivityTest expects 0.
        assertEquals("1", choose.getStringExtra("mark"));
        assertEquals("33", choose.getStringExtra("sourceID"));
        assertEquals("2", choose.getStringExtra("carType"));
        assertEquals("300", choose.getStringExtra("plan_total_len"));
    }

    @Test
    public void operatingVehiclesOpenFromCarSourcesInTwoTabsWithTheirRowButtons() {
        // Empty filter lists plus one vehicle give the car-source page exactly one row to wait
        // for.
        server.answer("vehiclesourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"truck_len_list\":[],"
                + "\"truck_type_list\":[],\"vehicle_load_list\":[],\"vehicle_list\":[{\"vehicle_id\":\"21\"}]}}");
        CarSourceInfoActivity sources = Robolectric.buildActivity(CarSourceInfoActivity.class).setup().get();
        TestSupport.waitFor(() -> sources.getPageDataList().size() == 1);
        ((TitleBarView) sources.getTopManager().getManager()).getMoreLayout().performClick();
        // The title bar's more area is expected to start CarMaturingCarActivity.
        Intent next = shadowOf(sources).getNextStartedActivity();
        assertEquals(CarMaturingCarActivity.class.getName(), next.getComponent().getClassName());

        server.answer("maturingcarlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"vehicle_id\":\"71\","
                + "\"license_plate_num\":\"豫R7\",\"tel\":\"13500000007\"}]}");
        // Built from the captured Intent, so whatever extras CarSourceInfoActivity set reach the
        // page unchanged.
        CarMaturingCarActivity page = Robolectric.buildActivity(CarMaturingCarActivity.class, next).setup().get();
        // Each tab adds its list when its first page arrives.
        TestSupport.waitFor(() -> rows(tab(page, "0")) == 1 && rows(tab(page, "1")) == 1);
        ListView mine = tab(page, "0");
        ListView intended = tab(page, "1");

        // Tab "1": the first button dials, the second shows the vehicle's intended goods.
        View row = intended.getAdapter().getView(intended.getHeaderViewsCount(), null, intended);
        row.findViewById(R.id.carSource_detail_filter_browse).performClick();
        // The dial Intent's data is tel: followed by the row's tel field.
        assertEquals("tel:13500000007", shadowOf(page).getNextStartedActivity().getDataString());
        row.findViewById(R.id.carSource_detail_sponsor_negotiation).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsSourceListActivity.class.getName(), goods.getComponent().getClassName());
        // The row's vehicle_id 71 is passed under the same vehicle_id extra
        // GoodsSourceListActivity reads in the first test.
        assertEquals("71", goods.getStringExtra("vehicle_id"));

        // Tab "0": the first button removes the vehicle after confirmation.
        row = mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine);
        row.findViewById(R.id.carSource_detail_filter_browse).performClick();
        // The delete prompt appears before any request; the answer is registered only now because
        // the delete request is expected after confirmation.
        assertEquals(page.getString(R.string.delete_car_info), dialogMessage());
        server.answer("delmaturingcarinfo", "{\"code\":100,\"msg\":\"已删除\"}");
        confirmDialog();
        TestSupport.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The row's vehicle id is sent under the name maturing_car_id.
        assertEquals("71", last(server, "delmaturingcarinfo").fields().get("maturing_car_id"));
        // The page stays open with its tab switcher still shown after the delete.
        assertTrue(page.findViewById(R.id.rg_title_radiogroup).isShown());
    }

    /**
     * Finds a tab by the mark argument of its fragment; returns null while that fragment has no
     * view yet, so a polling caller keeps waiting instead of failing, and throws when no fragment
     * carries the mark.
     */
    private static ListView tab(CarMaturingCarActivity page, String mark) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && mark.equals(fragment.getArguments().getString("mark"))) {
                return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.hh_lv_base);
            }
        }
        throw new AssertionError("no tab " + mark);
    }

    /**
     * Counts data rows only by taking header and footer views off the adapter count, e.g. 3 items
     * with one header and one footer gives 1; a missing list or adapter counts as 0 so polling
     * before the first page arrives reads as empty.
     */
    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
