/*
 * Tests the home tab that MainActivity shows first: its dashboard, its shortcut icons, the share
 * flow and the action buttons on recent order rows. homeindex answers shape each case, while
 * MainActivityTest.logIn sets the account type and audit state. Helpers tap grid icons or row
 * buttons and read the next started activity from the Robolectric shadow. Order rows come from the
 * ORDER template, so each test varies only the id, the state and the extra fields. It then checks
 * which screen or request each button leads to.
 */
package com.zenvirix.nanyangfreight.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The home tab, shown first by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds MainActivity without a posi and returns once the icon grid has an adapter, which is
     * when icons can be tapped by position.
     */
    private MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            GridView icons = main.findViewById(R.id.gv_fmp_icon);
            return icons != null && icons.getAdapter() != null;
        });
        return main;
    }

    private static void tapIcon(MainActivity main, int position) {
        GridView icons = main.findViewById(R.id.gv_fmp_icon);
        // The icon's view is built through the adapter and clicked with the position reused as its
        // id, so no laid-out child is needed.
        icons.performItemClick(icons.getAdapter().getView(position, null, icons), position, position);
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only starts
        // newer than the last call. It returns null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsBannerIconsAndNotices() {
        MainActivity main = openHome();
        GridView icons = main.findViewById(R.id.gv_fmp_icon);
        // seven icons from homeindex and the appended "全部"
        assertEquals(8, icons.getAdapter().getCount());
        HHBannerView banner = main.findViewById(R.id.hb_fmp_banner);
        // The banner's first child is a ViewPager, and two pages are expected.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fmp_notice).getVisibility());
        // In this case the notice block shows and the order block stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.ll_fmp_order_info).getVisibility());
        // Opening the tab also asks for the unread system-message count.
        assertTrue(server.requests().stream().anyMatch(r -> r.method().equals("unreadsystemcount")));
    }

    @Test
    public void aLoggedOutTapOnASignedInShortcutOpensLogin() {
        // No logIn runs here, so the session is empty and a login-only shortcut redirects to
        // login.
        MainActivity main = openHome();
        tapIcon(main, 3); // 系统消息
        assertEquals("com.zenvirix.nanyangfreight.activity.user.UserLoginActivity", next(main));
        tapIcon(main, 0); // 新闻资讯 needs no login
        assertEquals("com.zenvirix.nanyangfreight.activity.news.NewsListActivity", next(main));
        tapIcon(main, 7); // 全部
        assertEquals("com.zenvirix.nanyangfreight.activity.MainIconListActivity", next(main));
    }

    @Test
    public void carSourcesNeedAnAuditedAccount() {
        MainActivityTest.logIn(context, "1", "1");
        MainActivity main = openHome();
        tapIcon(main, 1); // 车源信息
        // With audit state "1" the tap starts nothing and only shows the toast asking for
        // real-name verification.
        assertNull(next(main));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        // The session is rewritten on the same activity, and the next tap succeeds. The audit
        // state is therefore read at tap time, not when the tab opened.
        MainActivityTest.logIn(context, "1", "2");
        tapIcon(main, 1);
        assertEquals("com.zenvirix.nanyangfreight.second.activity.CarSourceInfoActivity", next(main));
    }

    @Test
    public void shareAsksTheServerOnceThenSharesTheAddress() {
        // A single icon with icon_id "8" makes position 0 the share shortcut.
        server.answer("homeindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"icon_list\":[{\"icon_id\":\"8\",\"icon_name\":\"分享\"}]}}");
        server.answer("shareaddress", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"share_title\":\"南洋货运\","
                + "\"share_content\":\"找货找车上南洋货运\",\"share_url\":\"https://example.com/share\"}}");
        MainActivity main = openHome();
        tapIcon(main, 0);
        // The chooser appears only after the shareaddress answer, so the test waits for it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in EXTRA_TEXT of the intent wrapped by the chooser, and it must
        // contain share_url.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://example.com/share"));
        // The second tap starts the chooser at once, and shareaddress stays at one request, so the
        // first answer is reused.
        tapIcon(main, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(1, server.requests().stream().filter(r -> r.method().equals("shareaddress")).count());
    }

    @Test
    public void orderRowsAndMoreSourcesOpenTheirScreens() {
        // One order and one source: this makes the order block visible and gives the order list
        // its row 0.
        server.answer("homeindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"icon_list\":[],"
                + "\"freight_order_list\":[{\"freight_order_id\":\"77\",\"add_time\":\"2024/06/01 10:00:00\",\"start_city_name\":\"南阳\","
                + "\"end_city_name\":\"郑州\",\"deliver_state_name\":\"运输中\"}],"
                + "\"freight_source_list\":[{\"freight_source_id\":\"5\",\"start_city_name\":\"南阳\",\"end_city_name\":\"武汉\"}]}}");
        MainActivity main = openHome();
        ListView orders = main.findViewById(R.id.lv_fmp_order);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fmp_order_info).getVisibility());
        orders.performItemClick(null, 0, 0);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity", order.getComponent().getClassName());
        // The order id 77 is passed under the extra name truck_driver_id.
        assertEquals("77", order.getStringExtra("truck_driver_id"));

        main.findViewById(R.id.ll_fmp_order_source).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("posi", -1));
        // "More sources" returns to MainActivity with posi 2 and FLAG_ACTIVITY_CLEAR_TOP.
        // MainActivityTest replays this same intent through onNewIntent.
        assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Template for one order: id, freight_order_state, then extra fields that must begin with a
     * comma or be empty. For example ("51", "0", "") gives only the id, the time and the state.
     */
    private static final String ORDER = "{\"freight_order_id\":\"%s\",\"add_time\":\"2024/06/01 10:00:00\",\"freight_order_state\":\"%s\"%s}";

    /**
     * Answers homeindex with an empty icon list and the given rows joined by commas, so row
     * positions follow the order of the arguments.
     */
    private void answerOrders(String... orders) {
        server.answer("homeindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"icon_list\":[],\"freight_order_list\":["
                + String.join(",", orders) + "]}}");
    }

    /** Taps the status button of an order row as the order adapter builds it. */
    private static void tapOrderAction(MainActivity main, int position) {
        ListView orders = main.findViewById(R.id.lv_fmp_order);
        // A fresh row view is built for the position, so its button is clicked even if the list
        // has not laid that row out.
        TextView action = orders.getAdapter().getView(position, null, orders).findViewById(R.id.tv_moa_order_status);
        action.performClick();
    }

    @Test
    public void aDriversOrderActionsOpenShippingAndCompletion() {
        MainActivityTest.logIn(context, "1", "2");
        // Order 41 is in state 1 and needs no contract, so its button ships. Order 42 is in state
        // 6, needs no manifest and shows completion, so its button completes. Order 43 is also in
        // state 6 but still needs its manifest.
        answerOrders(String.format(ORDER, "41", "1", ",\"transport_agreement_sn\":\"T41\",\"is_need_contract\":\"0\""),
                String.format(ORDER, "42", "6", ",\"is_need_manifest\":\"0\",\"is_show_complete\":\"1\",\"freight_pay_type\":\"2\",\"is_show_choose\":\"1\""),
                String.format(ORDER, "43", "6", ",\"is_need_manifest\":\"1\",\"is_show_complete\":\"1\""));
        MainActivity main = openHome();
        tapOrderAction(main, 0); // 去发货
        Intent ship = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity", ship.getComponent().getClassName());
        // The ship screen receives the order id under freightOrderID.
        assertEquals("41", ship.getStringExtra("freightOrderID"));
        tapOrderAction(main, 1);
        Intent complete = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondOrderCompleteActivity", complete.getComponent().getClassName());
        assertEquals("42", complete.getStringExtra("truck_driver_id"));
        // freight_pay_type and is_show_choose are passed on from the row unchanged.
        assertEquals("2", complete.getStringExtra("freight_pay_type"));
        assertEquals("1", complete.getStringExtra("is_show_choose"));
        // an order that still needs its manifest offers no action
        ListView orders = main.findViewById(R.id.lv_fmp_order);
        assertEquals(View.GONE, orders.getAdapter().getView(2, null, orders).findViewById(R.id.tv_moa_order_status).getVisibility());
    }

    @Test
    public void aLogisticsCompanyQuotesAndFillsInTheReceipt() {
        // User type "5" with audit state "2" gives the logistics-company actions.
        MainActivityTest.logIn(context, "5", "2");
        // Order 51 in state 0 offers a quote, and order 52 in state 7 with a unit name offers the
        // receipt form.
        answerOrders(String.format(ORDER, "51", "0", ""), String.format(ORDER, "52", "7", ",\"freight_unit_name\":\"吨\""));
        MainActivity main = openHome();
        // Answered after opening, because only the tap below sends this request.
        server.answer("updatetransportorder", "{\"code\":100,\"msg\":\"操作成功\"}");
        tapOrderAction(main, 0); // 去报价
        // Confirming the dialog sends updatetransportorder with mark "1", and the server's msg is
        // shown as the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request update = server.requests().stream().filter(r -> r.method().equals("updatetransportorder")).findFirst().get();
        assertEquals("1", update.fields().get("mark"));
        assertEquals("51", update.fields().get("freight_order_id"));

        tapOrderAction(main, 1); // 填写回单
        Dialog form = ShadowDialog.getLatestDialog();
        // An empty form stops at the first check, the piece count.
        form.findViewById(R.id.tv_mo_submit).performClick();
        assertEquals("请输入件数", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_mo_count)).setText("30");
        ((EditText) form.findViewById(R.id.et_mo_merchants_money)).setText("50");
        ((EditText) form.findViewById(R.id.et_mo_freight_money)).setText("1200");
        server.answer("ordercargodamage", "{\"code\":101,\"msg\":\"运单已结算\"}");
        // A code 101 answer is shown through its msg, so this toast proves the request was sent
        // and refused.
        form.findViewById(R.id.tv_mo_submit).performClick();
        TestSupport.waitFor(() -> "运单已结算".equals(ShadowToast.getTextOfLatestToast()));
        // The three inputs go out as actual_arrival_num, cargo_damage and total_freight_fees, in
        // that order.
        BackendServer.Request receipt = server.requests().stream().filter(r -> r.method().equals("ordercargodamage")).findFirst().get();
        assertEquals("30", receipt.fields().get("actual_arrival_num"));
        assertEquals("50", receipt.fields().get("cargo_damage"));
        assertEquals("1200", receipt.fields().get("total_freight_fees"));
    }
}
