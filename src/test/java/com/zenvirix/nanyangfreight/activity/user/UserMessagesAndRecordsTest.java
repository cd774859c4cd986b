/*
 * Covers the system-message list and detail plus the two record screens, each under Robolectric
 * against a stub backend started and signed in before every test. The tests queue canned list
 * answers, wait until the page data is loaded, and read rows by inflating them from the adapter.
 * They then trigger clicks, long presses or title-bar actions, and compare the captured request
 * fields and toasts with the rows in the canned answers.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import stubserver.BackendServer;

/** System messages (list, detail, delete, empty) and the record lists. */
@RunWith(RobolectricTestRunner.class)
public class UserMessagesAndRecordsTest {
    /**
     * Two messages in a fixed order: position 0 has id 31 with state 1, and position 1 has id 32
     * with state 2. The tests below address rows by this order.
     */
    private static final String MESSAGES = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"system_id\":\"31\",\"title\":\"审核通过\",\"content\":\"您的认证已通过\",\"add_time\":\"2024-05-01\",\"state\":\"1\"},"
            + "{\"system_id\":\"32\",\"title\":\"运单完成\",\"content\":\"运单已完成\",\"add_time\":\"2024-05-02\",\"state\":\"2\"}]}";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView list(UserSystemMsgListActivity activity) {
        // Waits for at least one row so the adapter is not read before the asynchronous load
        // lands.
        TestSupport.waitFor(() -> activity.getPageDataList().size() > 0);
        return (ListView) activity.getPageListView();
    }

    private static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row on every call, so the text read
        // never comes from a recycled view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageListShowsTheRowsAndOpensTheDetail() {
        server.answer("systemlist", MESSAGES);
        UserSystemMsgListActivity activity = Robolectric.buildActivity(UserSystemMsgListActivity.class).setup().get();
        ListView list = list(activity);
        // The first load asks for page 1.
        assertEquals("1", sent(server, "systemlist").fields().get("page"));
        assertEquals("审核通过", rowText(list, list.getHeaderViewsCount(), R.id.tv_smch_title));
        assertEquals("您的认证已通过", rowText(list, list.getHeaderViewsCount(), R.id.tv_smch_content));

        // Clicking the first data row opens the detail with system_id 31 and also changes that
        // row's state in the page data from 1 to 2.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSystemMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("system_id"));
        assertEquals("2", activity.getPageDataList().get(0).getState());

        server.answer("systeminfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"title\":\"审核通过\",\"content\":\"您的认证已通过，可以接单了\",\"add_time\":\"2024-05-01\"}}");
        // The detail is built from the captured intent, so its systeminfo request must carry the
        // same id 31.
        UserSystemMsgDetailActivity page = Robolectric.buildActivity(UserSystemMsgDetailActivity.class, detail).setup().get();
        View body = body(page);
        assertEquals("31", sent(server, "systeminfo").fields().get("system_id"));
        assertEquals("您的认证已通过，可以接单了", ((TextView) body.findViewById(R.id.tv_usmd_content)).getText().toString());
    }

    @Test
    public void longPressDeletesOneMessageAndTheTitleButtonEmptiesAll() {
        server.answer("systemlist", MESSAGES);
        server.answer("delsinglesystemuser", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        server.answer("emptysystemuserinfo", "{\"code\":100,\"msg\":\"已清空\",\"result\":\"\"}");
        UserSystemMsgListActivity activity = Robolectric.buildActivity(UserSystemMsgListActivity.class).setup().get();
        ListView list = list(activity);
        // Header count plus one is the second data row; after confirming, its id 32 goes out as
        // info_id and one row is left.
        int row = list.getHeaderViewsCount() + 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        confirmDialog();
        assertEquals("32", sent(server, "delsinglesystemuser").fields().get("info_id"));
        waitForToast("删除成功");
        assertEquals(1, activity.getPageDataList().size());

        ((TitleBarView) activity.getTopManager().getManager()).getMoreLayout().performClick();
        confirmDialog();
        assertEquals("7", sent(server, "emptysystemuserinfo").fields().get("user_id"));
        waitForToast("已清空");
    }

    @Test
    public void failedDeleteShowsTheServerMessageAndKeepsTheRow() {
        server.answer("systemlist", MESSAGES);
        server.answer("delsinglesystemuser", "{\"code\":101,\"msg\":\"删除失败\",\"result\":\"\"}");
        UserSystemMsgListActivity activity = Robolectric.buildActivity(UserSystemMsgListActivity.class).setup().get();
        ListView list = list(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        confirmDialog();
        waitForToast("删除失败");
        // A code-101 answer shows the server message and keeps both rows in the page data.
        assertEquals(2, activity.getPageDataList().size());
    }

    @Test
    public void fillingRecordsShowTheOrdersTheServerSent() {
        server.answer("fillingstationorderlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"order_sn\":\"F1001\",\"add_time\":\"2024-05-03\","
                + "\"pay_type_name\":\"余额\",\"order_desc\":\"200.00\",\"filling_station_name\":\"南阳一站\"}]}");
        UserTradeRecordFillingActivity activity = Robolectric.buildActivity(UserTradeRecordFillingActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        ListView list = (ListView) activity.getPageListView();
        assertEquals("F1001", rowText(list, list.getHeaderViewsCount(), R.id.tv_ltrf_order_sn));
        // The memo cell prefixes the station name with a label rather than showing it bare.
        assertEquals("加注站：南阳一站", rowText(list, list.getHeaderViewsCount(), R.id.tv_ltrf_memo));
        assertEquals("7", sent(server, "fillingstationorderlist").fields().get("user_id"));
    }

    @Test
    public void tradeRecordsOpenOnTheRequestedTab() {
        server.answer("accountchangerecordlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"log_title\":\"转账\",\"add_time\":\"2024-05-04\","
                + "\"account_change_fees\":\"30\",\"is_income\":\"0\",\"log_desc\":\"转给老王\"}]}");
        // mark 3 in the intent selects pager item 2 on open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTradeRecordActivity.class).putExtra("mark", "3");
        UserTradeRecordActivity activity = Robolectric.buildActivity(UserTradeRecordActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_utr_pager);
        assertEquals(2, pager.getCurrentItem());
        // The wait matches a request whose mark field is 3, so an accountchangerecordlist call
        // with a different mark would not satisfy it.
        TestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> "accountchangerecordlist".equals(r.method())
                && "3".equals(r.fields().get("mark"))));
        assertEquals("7", sent(server, "accountchangerecordlist").fields().get("user_id"));
    }
}
