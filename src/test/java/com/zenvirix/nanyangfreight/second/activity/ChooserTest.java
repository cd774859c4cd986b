/*
 * Tests two pick-and-return screens: the driver chooser and the logistics-company chooser. setUp
 * starts a fresh backend and logs in before each test. Each test answers the list method, builds
 * the activity, waits for its load, clicks a row and checks the result Intent the activity sets
 * before finishing. The second test also builds a separate activity against an error answer to
 * reach the failed load state.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.loadStateText;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.user.UserDriverAddActivity;
import com.zenvirix.nanyangfreight.model.user.UserMyDriverListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** Choosing a driver, and choosing a logistics company for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenDriverIsReturnedAndAddOpensTheDriverForm() {
        server.answer("driverlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"driver_id\":\"21\",\"full_name\":\"赵六\","
                + "\"tel\":\"13600000000\",\"add_time\":\"2024-05-05\"}]}");
        ChooseDriverActivity page = Robolectric.buildActivity(ChooseDriverActivity.class).setup().get();
        TestSupport.waitFor(() -> page.getPageDataList().size() == 1);
        // The first login argument is sent as user_id, and the first page is requested as "1".
        assertEquals("9", last(server, "driverlist").fields().get("user_id"));
        assertEquals("1", last(server, "driverlist").fields().get("page"));

        ((TitleBarView) page.getTopManager().getManager()).getMoreLayout().performClick();
        // The title bar's more layout opens UserDriverAddActivity. Popping that intent here keeps
        // it out of the later checks.
        assertEquals(UserDriverAddActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ListView list = page.getPageListView();
        // Clicking the first data row, shifted by the header count, finishes the page with
        // RESULT_OK. The whole chosen UserMyDriverListModel is passed as the serializable extra
        // "model".
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        UserMyDriverListModel chosen = (UserMyDriverListModel) shadowOf(page).getResultIntent().getSerializableExtra("model");
        assertEquals("赵六", chosen.getFull_name());
    }

    @Test
    public void chosenLogisticsCompanyIsReturnedAndAFailedListShowsTheFailedState() {
        server.answer("logisticscompanylist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"logistics_company_id\":\"3\","
                + "\"logistics_company\":\"顺丰速运\",\"logistics_price\":\"12.00\"}]}");
        ChooseLogisticsListActivity page = Robolectric.buildActivity(ChooseLogisticsListActivity.class).setup().get();
        // This screen's list is found by id, not through getPageListView, and is clicked at
        // position 0 with no header offset.
        TestSupport.waitFor(() -> page.getBaseView() != null);
        ListView list = page.findViewById(R.id.lv_logistics_list_logistics);
        list.performItemClick(null, 0, 0);
        // The chosen company comes back as three string extras: logisticName, logisticId and
        // logisticPrice. The price keeps its two decimals, "12.00".
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("顺丰速运", result.getStringExtra("logisticName"));
        assertEquals("3", result.getStringExtra("logisticId"));
        assertEquals("12.00", result.getStringExtra("logisticPrice"));

        // An answer with a non-success code and no result. A second activity is built so that its
        // first load meets this answer and shows hh_load_failed.
        server.answer("logisticscompanylist", "{\"code\":100001,\"msg\":\"系统繁忙\"}");
        ChooseLogisticsListActivity failed = Robolectric.buildActivity(ChooseLogisticsListActivity.class).setup().get();
        TestSupport.waitFor(() -> failed.getString(R.string.hh_load_failed).equals(loadStateText(failed)));
    }
}
