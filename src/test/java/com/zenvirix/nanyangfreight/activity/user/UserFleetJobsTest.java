/*
 * Exercises the driver list and the expected-payment-days editor under Robolectric against a stub
 * backend. setUp starts the backend and signs in before any screen is built, and tearDown stops
 * it. Each test queues canned JSON answers for the backend methods the screen will call, then
 * builds the activity and acts on its views. It then checks the request fields the server captured
 * and the dial intent, toast or result intent the screen produced.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** My drivers (list, call, delete) and the shipper's expected payment days. */
@RunWith(RobolectricTestRunner.class)
public class UserFleetJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        signIn("7", "5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void driverListCallsAndDeletesADriver() {
        server.answer("driverlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"driver_id\":\"21\",\"full_name\":\"赵六\",\"tel\":\"13600000000\",\"add_time\":\"2024-05-05\"}]}");
        server.answer("deletedriverinfo", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        UserMyDriverListActivity activity = Robolectric.buildActivity(UserMyDriverListActivity.class).setup().get();
        // The list fills asynchronously, so the test polls until the one driver from the canned
        // answer is in the page data before it asks the adapter for a row.
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        ListView list = (ListView) activity.getPageListView();
        // ListView positions count header views first, so the first data row sits at
        // getHeaderViewsCount() rather than at zero; using 0 would hit a header.
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.tv_my_driver_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000000", dial.getDataString());

        // A long press only opens a confirmation dialog; the delete request goes out after
        // confirmDialog and must carry id 21 from the canned row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        confirmDialog();
        assertEquals("21", sent(server, "deletedriverinfo").fields().get("driver_id"));
        waitForToast("删除成功");
    }

    @Test
    public void expectedPaymentDaysAreSentAndReturned() {
        server.answer("edituserinfo", "{\"code\":100,\"msg\":\"保存成功\",\"result\":\"\"}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserEditEstimatePayDaysActivity.class)
                .putExtra("estimate_pay_days", "");
        UserEditEstimatePayDaysActivity activity = Robolectric.buildActivity(UserEditEstimatePayDaysActivity.class, intent).setup().get();
        View body = body(activity);
        // An empty entry must be refused with a toast before anything is sent; only the second
        // submit, with 30, should reach the server.
        type(body, R.id.et_edit_estimate_pay_days, "");
        click(body, R.id.tv_finish);
        waitForToast("请输入预计付款天数");
        type(body, R.id.et_edit_estimate_pay_days, "30");
        click(body, R.id.tv_finish);
        BackendServer.Request request = sent(server, "edituserinfo");
        // mark is expected to carry 7, the same first value passed to signIn in setUp, beside the
        // typed day count in userinfo_str.
        assertEquals("7", request.fields().get("mark"));
        assertEquals("30", request.fields().get("userinfo_str"));
        waitFinished(activity);
        assertEquals("30", shadowOf(activity).getResultIntent().getStringExtra("estimate_pay_days"));
    }
}
