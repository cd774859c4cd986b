/*
 * Opens the tabbed freight-order screen on a chosen tab and checks the request, the rendered rows
 * and the row navigation for that tab. setUp starts a fresh backend and logs in before each test.
 * Because the ViewPager hosts one FreightOrderFragment per tab, shownList waits until the visible
 * fragment has a list with an adapter, and only then hands that list to the assertions.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.driver.list.FreightOrderFragment;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FreightOrderManagementTest {
    /**
     * Two orders. The first is pending loading. The second has state 10 with actual_arrival_num 28
     * and unit 吨, which its row renders as "实际到货量：28吨".
     */
    private static final String ORDERS = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"freight_order_id\":\"31\",\"order_sn\":\"SN31\",\"license_plate_num\":\"豫A11111\",\"deliver_state_name\":\"待装货\","
            + "\"freight_order_state\":\"5\",\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\",\"add_time\":\"2024-05-01\"},"
            + "{\"freight_order_id\":\"32\",\"order_sn\":\"SN32\",\"license_plate_num\":\"豫A22222\",\"deliver_state_name\":\"已完成\","
            + "\"freight_order_state\":\"10\",\"actual_arrival_num\":\"28\",\"freight_unit_name\":\"吨\",\"is_driver_comment\":\"1\"}]}";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the shown FreightOrderFragment once its page has arrived. */
    private static ListView shownList(FragmentActivity activity) {
        // A ViewPager keeps neighbouring pages created, so only the fragment whose user-visible
        // hint is set counts. Its list must also have an adapter, which means the page response
        // has been bound.
        TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof FreightOrderFragment && f.getView() != null && f.getUserVisibleHint()) {
                    ListView list = f.getView().findViewById(R.id.lv_fl_list);
                    if (list != null && list.getAdapter() != null) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The search is repeated after the wait to return the list itself. It yields null only if
        // the visible fragment disappeared in between.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FreightOrderFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_fl_list);
            }
        }
        return null;
    }

    @Test
    public void tabsListMyFreightOrdersAndARowOpensTheOrder() {
        server.answer("myfreightorderlist", ORDERS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondGoodsFreightOrderActivity.class);
        // posi 2 opens on the third of the five tabs. The same index appears as the ViewPager's
        // current item and as the mark field of the list request.
        intent.putExtra("posi", 2);
        SecondGoodsFreightOrderActivity activity = Robolectric.buildActivity(SecondGoodsFreightOrderActivity.class, intent).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tl_tab_pager_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_tab_pager)).getCurrentItem());
        ListView list = shownList(activity);
        BackendServer.Request request = last(server, "myfreightorderlist");
        assertEquals("2", request.fields().get("mark"));
        assertEquals("7", request.fields().get("user_id"));
        assertEquals("1", request.fields().get("page"));

        ListAdapter adapter = list.getAdapter();
        int header = list.getHeaderViewsCount();
        // Data rows are the adapter count minus headers and footers, which matches the two orders
        // answered.
        assertEquals(2, adapter.getCount() - header - list.getFooterViewsCount());
        TextView plate = adapter.getView(header, null, list).findViewById(R.id.tv_itemfo_plate);
        assertEquals("豫A11111", plate.getText().toString());
        TextView arrival = adapter.getView(header + 1, null, list).findViewById(R.id.tv_itemfo_arrivalnum);
        assertEquals("实际到货量：28吨", arrival.getText().toString());

        // Clicking the second data row opens SecondOrderInfoActivity. That order's
        // freight_order_id "32" is passed under the extra key truck_driver_id.
        list.performItemClick(null, header + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("32", detail.getStringExtra("truck_driver_id"));
    }
}
