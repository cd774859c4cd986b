/*
 * Drives the car-source list screen and the driver detail screen under Robolectric against a local
 * BackendServer that each test primes with a JSON answer per method name. setUp starts a fresh
 * server before every test and tearDown stops it, so recorded requests never leak between tests.
 * Each test logs in, answers the methods the screen will call, builds the activity and then polls
 * with TestSupport.waitFor until the asynchronous load shows in the activity's data or views.
 * Assertions then check both the rendered rows and the request fields the server recorded, and
 * read navigation from the shadow's queue of started activities.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.second.user.SecondDriverInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Browsing car sources and the vehicle/driver detail. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceTest {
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
     * setup() takes the activity through its start-up lifecycle. The page load it triggers answers
     * asynchronously, so callers still have to poll before reading data.
     */
    private static CarSourceInfoActivity open() {
        return Robolectric.buildActivity(CarSourceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarSourceInfoActivity.class)).setup().get();
    }

    /**
     * The failure state is recognised only by the loading TextView showing the hh_load_failed
     * resource text. Comparing against the resource rather than a literal keeps the check
     * independent of the locale.
     */
    private static void waitForFailureState(CarSourceInfoActivity activity) {
        TestSupport.waitFor(() -> activity.getString(R.string.hh_load_failed).equals(
                ((TextView) activity.findViewById(R.id.hh_tv_loadding)).getText().toString()));
    }

    @Test
    public void carSourcesAreListedAndTheRowButtonsDialOrMatch() {
        login("9", "2");
        // One vehicle row and empty filter lists. The row text asserted below is built from
        // truck_len_name, truck_type_name and vehicle_load plus a ton suffix, space-separated:
        // 9.6米 + 高栏 + 30 gives "9.6米 高栏 30吨".
        server.answer("vehiclesourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"truck_len_list\":[],"
                + "\"truck_type_list\":[],\"vehicle_load_list\":[],\"vehicle_list\":[{\"vehicle_id\":\"21\","
                + "\"full_name\":\"张三\",\"tel\":\"13500000000\",\"truck_len_name\":\"9.6米\",\"truck_type_name\":\"高栏\","
                + "\"vehicle_load\":\"30\"}]}}");
        CarSourceInfoActivity activity = open();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        // The first load asks for page "1".
        assertEquals("1", last(server, "vehiclesourcelist").fields().get("page"));
        ListView list = activity.getPageListView();
        int header = list.getHeaderViewsCount();
        // Adapter positions include the ListView's header views, so the first data row sits at
        // index header. Passing a null convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(header, null, list);
        assertEquals("9.6米 高栏 30吨", ((TextView) row.findViewById(R.id.carSource_detail_car_info)).getText().toString());

        // The browse button does two things: it starts a tel: dial intent and it reports the
        // contact as updatecommunicationinfo with the row's vehicle_id and mark "1". The report
        // arrives later than the intent, so it is polled for.
        row.findViewById(R.id.carSource_detail_filter_browse).performClick();
        // getNextStartedActivity pops the queue. The three clicks in this test are therefore read
        // back one at a time, in the order they were made.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:13500000000", dial.getDataString());
        TestSupport.waitFor(() -> last(server, "updatecommunicationinfo") != null);
        assertEquals("21", last(server, "updatecommunicationinfo").fields().get("vehicle_id"));
        assertEquals("1", last(server, "updatecommunicationinfo").fields().get("mark"));

        row.findViewById(R.id.carSource_detail_sponsor_negotiation).performClick();
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSourceListActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("21", match.getStringExtra("vehicle_id"));

        // The item click uses the same header-shifted position as the row above and opens the
        // driver detail for vehicle 21.
        list.performItemClick(null, header, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondDriverInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21", detail.getStringExtra("vehicle_id"));
    }

    @Test
    public void anEmptyListStillOffersPublishingACar() {
        login("9", "2");
        // An empty vehicle_list means the size never changes, so the wait only checks that the
        // data list exists.
        server.answer("vehiclesourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"truck_len_list\":[],"
                + "\"truck_type_list\":[],\"vehicle_load_list\":[],\"vehicle_list\":[]}}");
        CarSourceInfoActivity activity = open();
        TestSupport.waitFor(() -> activity.getPageDataList() != null);
        // Even with no rows, the title bar offers the fabu action, and clicking it opens
        // CarMaturingCarActivity.
        assertEquals(activity.getString(R.string.fabu), text(activity.getBaseTopLayout(), R.id.hh_tv_top_more));
        click(activity.getBaseTopLayout(), R.id.hh_ll_top_more);
        assertEquals(CarMaturingCarActivity.class.getName(), next(activity));
    }

    @Test
    public void aFailedFirstLoadShowsTheFailureState() {
        login("9", "2");
        // Code 101 with an empty-string result counts as a failed first load.
        server.answer("vehiclesourcelist", "{\"code\":101,\"msg\":\"失败\",\"result\":\"\"}");
        CarSourceInfoActivity activity = open();
        waitForFailureState(activity);
    }

    @Test
    public void aFailedRefreshShowsTheFailureStateAndARetryReloads() {
        login("9", "2");
        String twoRows = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"truck_len_list\":[],\"truck_type_list\":[],"
                + "\"vehicle_load_list\":[],\"vehicle_list\":[{\"vehicle_id\":\"21\"},{\"vehicle_id\":\"22\"}]}}";
        // Both rows carry only vehicle_id, which is enough to count rows.
        server.answer("vehiclesourcelist", twoRows);
        CarSourceInfoActivity activity = open();
        TestSupport.waitFor(() -> activity.getPageDataList() != null && activity.getPageDataList().size() == 2);

        // The answer is switched before onRefresh so that the refresh, called directly here,
        // receives the failure.
        server.answer("vehiclesourcelist", "{\"code\":101,\"msg\":\"失败\",\"result\":\"\"}");
        activity.onRefresh();
        waitForFailureState(activity);

        server.answer("vehiclesourcelist", twoRows);
        // Clicking the loading image retries. The wait ends once hh_tv_loadding is no longer in
        // the view tree, meaning the failure view has been replaced by the list.
        activity.findViewById(R.id.hh_img_loadding).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.hh_tv_loadding) == null);
        ListView list = activity.getPageListView();
        // Data rows are the adapter count minus headers and footers: 2 here.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The retry requests page "1" again, so it reloads from the start instead of asking for
        // the next page.
        assertEquals("1", last(server, "vehiclesourcelist").fields().get("page"));
    }

    @Test
    public void logisticsUserAppliesToOperateTheVehicle() {
        login("5", "5");
        // The detail answer includes is_join_maturing "1" and empty gallery and comment lists.
        server.answer("vehiclesourcedetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"vehicle_id\":\"21\","
                + "\"license_plate_num\":\"豫A21212\",\"full_name\":\"张三\",\"tel\":\"13500000000\",\"is_join_maturing\":\"1\","
                + "\"vehicle_load\":\"30\",\"gallery_list\":[],\"comment_list\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondDriverInfoActivity.class);
        intent.putExtra("vehicle_id", "21");
        SecondDriverInfoActivity activity = Robolectric.buildActivity(SecondDriverInfoActivity.class, intent).setup().get();
        // A non-null base view is the signal that the detail has loaded and been bound.
        TestSupport.waitFor(() -> activity.getBaseView() != null);
        assertEquals("车牌号：豫A21212",
                ((TextView) activity.findViewById(R.id.tv_activity_driver_info_plate_number)).getText().toString());
        TextView apply = activity.findViewById(R.id.tv_item_main_collect);
        assertEquals(activity.getString(R.string.apply_for_maturing), apply.getText().toString());

        // The answer is registered before the click. On success, the server's msg is shown as a
        // toast and the button text changes to tv_is_applied, while the request carries the
        // vehicle_id from the intent extra.
        server.answer("addmaturingcarinfo", "{\"code\":100,\"msg\":\"申请已提交\"}");
        apply.performClick();
        TestSupport.waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.tv_is_applied), apply.getText().toString());
        assertEquals("21", last(server, "addmaturingcarinfo").fields().get("vehicle_id"));
    }
}
