/*
 * Tests the invoice goods picker, which lists goods sources with a checkbox per row, keeps a
 * running total of the ticked pay amounts and returns the chosen ids with that total. setUp starts
 * a fresh backend and logs in before the test. The test ticks one of two rows and reads both the
 * total view and the result Intent.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.second.activity.invoice.InvoiceGoodsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Choosing the goods sources of an invoice. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceGoodsListActivityTest {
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

    @Test
    public void tickedSourcesAreSummedAndReturned() {
        // Two sources with pay amounts 100.50 and 20.
        server.answer("myfreightsourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"freight_source_id\":\"88\",\"pay_amount\":\"100.50\"},{\"freight_source_id\":\"89\",\"pay_amount\":\"20\"}]}");
        InvoiceGoodsListActivity activity = Robolectric.buildActivity(InvoiceGoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceGoodsListActivity.class)).setup().get();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 2);
        // The picker requests sources with status "5".
        assertEquals("5", last(server, "myfreightsourcelist").fields().get("status"));

        ListView list = activity.getPageListView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Only source 88 is ticked, so the total is 100.50. The 20 of the unticked source 89 is
        // left out, and the two decimals of the answer are kept.
        row.findViewById(R.id.cb_book_car_choose_car_select).performClick();
        assertEquals("100.50", ((TextView) activity.findViewById(R.id.tv_recive_total)).getText().toString());

        // Confirming sets RESULT_OK and returns the ticked id in chooseIds, with the total exactly
        // as displayed.
        activity.findViewById(R.id.tv_recive_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("88", result.getStringExtra("chooseIds"));
        assertEquals("100.50", result.getStringExtra("total"));
    }
}
