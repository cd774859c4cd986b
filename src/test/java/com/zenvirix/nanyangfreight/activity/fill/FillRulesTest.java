/*
 * Robolectric tests drive the fill-station screens against a stub BackendServer: the station tab's
 * search and buttons, the detail screen's map button, the list's category filter, the order
 * screen's three payment routes, and a station that fails to load. Each test gets a fresh server
 * in setUp and sets the "la" and "lo" position preferences there. It scripts replies with answer()
 * before building the screen that requests them. Assertions then read the fields of the recorded
 * requests and the intents, toasts, dialogs and popups the shadows capture. openOrder is the
 * shared way into the order screen, and each payment test picks its radio button and submits from
 * there.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.fill.FillJobsTest.PRICES;
import static com.zenvirix.nanyangfreight.activity.fill.FillJobsTest.SCAN;
import static com.zenvirix.nanyangfreight.activity.fill.FillJobsTest.STATIONS;
import static com.zenvirix.nanyangfreight.activity.fill.FillJobsTest.passDelay;
import static com.zenvirix.nanyangfreight.activity.fill.FillJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTradeRecordFillingActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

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

/**
 * 加注：从主界面“加油站”标签进入搜索、列表和新增站点；站点类别筛选；账户余额付款（密码、设置密码）；加载失败
 */
@RunWith(RobolectricTestRunner.class)
public class FillRulesTest {

    /**
     * Replaced by a new server for every test in setUp, so scripted answers and recorded requests
     * from one test are not reused in the next.
     */
    private BackendServer server;
    /**
     * The same Application instance holds the session preferences, the permission grants and the
     * latest popup window the tests look up.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // These stored "la" and "lo" strings come back as the s_la and s_lo extras in the
        // map-button test, 33.1 and 112.6, compared exactly.
        SessionPrefs.putString(context, "la", "33.1");
        SessionPrefs.putString(context, "lo", "112.6");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in as user "7", scripts the scan and price-list replies, opens the order screen for
     * station "9" and fills it as a quantity order of 2. Callers then choose a payment radio and
     * press submit themselves. The scan argument lets a test alter the scan reply, as the
     * unbound-password test does with is_bind.
     */
    FillAddOrderActivity openOrder(String scan) {
        SessionPrefs.putString(context, "user_id", "7");
        // Both replies are registered before the activity is built because the screen asks for
        // them once it starts; no test triggers the load by hand.
        server.answer("fillingstationrichscan", scan);
        server.answer("fillingstationpricelist", PRICES);
        Intent intent = new Intent(context, FillAddOrderActivity.class).putExtra("station_id", "9");
        FillAddOrderActivity activity = Robolectric.buildActivity(FillAddOrderActivity.class, intent).setup().get();
        // The scan reply arrives asynchronously, so the form is only touched once the filling-type
        // label shows the scanned value; this keeps the radio and quantity settings from being
        // made on an unfilled page.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_fill_order_filling_type) != null
                && "尿素".equals(text(activity, R.id.tv_fill_order_filling_type)));
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_by_quantity)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_fill_order_station_quantity)).setText("2");
        return activity;
    }

    /**
     * Clicks the keypad keys with the given view ids, in order, inside the popup's content view.
     * The user-fee test shows that five digits leave the popup open and the sixth closes it.
     */
    static void typePassword(PopupWindow popup, int... keys) {
        for (int key : keys) {
            popup.getContentView().findViewById(key).performClick();
        }
    }

    /**
     * posi 1 opens the main screen on the station tab. The search field's IME search action starts
     * the list with from=1 and the typed keyword. The station icon also opens the list. The add
     * icon goes to the login screen while no user_id is stored, and goes to FillAddActivity once
     * one is.
     */
    @Test
    public void theMapTabLeadsToTheKeywordSearchTheListAndAddingAStation() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("posi", 1)).setup().get();
        EditText search = main.findViewById(R.id.et_fill_search);
        TestSupport.waitFor(() -> search != null);
        search.setText("卧龙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity removes the intent it returns, so each later
        // peekNextStartedActivity wait only sees the start caused by the following click.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(FillStationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("from", 0));
        assertEquals("卧龙", list.getStringExtra("keyWord"));

        main.findViewById(R.id.iv_fill_station).performClick();
        // The start can happen after performClick returns, so the test waits until an intent is
        // queued before reading it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(FillStationListActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_fill_add).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UserLoginActivity.class.getName(), next(main));
        // Storing a user id is the only change between the two add-button clicks, and it switches
        // the target from login to the add screen.
        SessionPrefs.putString(context, "user_id", "7");
        main.findViewById(R.id.iv_fill_add).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(FillAddActivity.class.getName(), next(main));
    }

    /**
     * The start pair of the navigation intent is the stored position. The end pair, 33.0 and
     * 112.5, is the station that openDetail loads.
     */
    @Test
    public void theStationMapButtonNavigatesFromHereToTheStation() {
        FillDetailActivity activity = FillJobsTest.openDetail(server, context);
        activity.findViewById(R.id.tv_fill_detail_map).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zenvirix.nanyangfreight.base.NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // A delta of 0 means the extras must equal the parsed preference values exactly.
        assertEquals(33.1, navigation.getDoubleExtra("s_la", 0), 0);
        assertEquals(112.6, navigation.getDoubleExtra("s_lo", 0), 0);
        assertEquals(33.0, navigation.getDoubleExtra("e_la", 0), 0);
        assertEquals(112.5, navigation.getDoubleExtra("e_lo", 0), 0);
    }

    /**
     * The first list request carries type "0". Picking tv_pop_status_good in the category popup
     * makes the screen request the list again with type "1". The final wait loops until the most
     * recent request has the new type, because the reload is sent asynchronously.
     */
    @Test
    public void theCategoryFilterSendsTheChosenType() {
        server.answer("fillingstationlist", STATIONS);
        FillStationListActivity activity = Robolectric.buildActivity(FillStationListActivity.class).setup().get();
        shownList(activity, R.id.hh_lv_base);
        assertEquals("0", last(server, "fillingstationlist").fields().get("type"));
        activity.findViewById(R.id.ll_headFill_list_category).performClick();
        // The category chooser is a PopupWindow, not a dialog, so it is found through the
        // application shadow's latest popup.
        View popup = shadowOf(context).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_pop_status_good).performClick();
        TestSupport.waitFor(() -> "1".equals(last(server, "fillingstationlist").fields().get("type")));
    }

    /**
     * With rb_fill_order_use checked, submit opens the password keypad after passDelay. The order
     * is sent only once the sixth digit is typed. It must carry pay_type "3", the quantity 2 set
     * by openOrder, amount "0.00" and station "9". The success message is then toasted, the screen
     * finishes and the trade-record screen is started.
     */
    @Test
    public void userFeePayTakesThePasswordPlacesTheOrderAndOpensTheRecords() throws Exception {
        FillAddOrderActivity activity = openOrder(SCAN);
        server.answer("addfillingstationorderinfo", "{\"code\":100,\"msg\":\"支付成功\",\"result\":\"\"}");
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_use)).setChecked(true);
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        PopupWindow keypad = shadowOf(context).getLatestPopupWindow();
        typePassword(keypad, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five);
        // The popup is still showing after five digits, so the order cannot have been sent before
        // the full password is entered.
        assertTrue(keypad.isShowing());
        typePassword(keypad, R.id.tv_six);
        assertTrue(!keypad.isShowing());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request order = last(server, "addfillingstationorderinfo");
        assertEquals("3", order.fields().get("pay_type"));
        assertEquals("2", order.fields().get("filling_weight"));
        assertEquals("0.00", order.fields().get("filling_order_amount"));
        assertEquals("9", order.fields().get("filling_station_id"));
        assertEquals(UserTradeRecordFillingActivity.class.getName(), next(activity));
    }

    /**
     * With is_bind "0" in the scan reply, submit shows a dialog instead of the keypad, and its
     * first button starts UserSettingPayPwdActivity. The second half of the test uses
     * rb_fill_order_inject, whose order carries pay_type "5".
     */
    @Test
    public void injectionFeePayWithoutAPasswordAsksToSetOneFirst() throws Exception {
        // The replace only takes effect if SCAN contains "is_bind":"1" verbatim; otherwise the
        // reply stays bound and no dialog would appear.
        FillAddOrderActivity activity = openOrder(SCAN.replace("\"is_bind\":\"1\"", "\"is_bind\":\"0\""));
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_inject)).setChecked(true);
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        Intent setPassword = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingPayPwdActivity.class.getName(), setPassword.getComponent().getClassName());

        // 设好密码回来，再提交就弹出密码键盘；失败的下单提示服务器的话，页面不关
        server.answer("addfillingstationorderinfo", "{\"code\":102,\"msg\":\"支付密码错误\",\"result\":\"\"}");
        shadowOf(activity).receiveResult(setPassword, Activity.RESULT_OK, new Intent());
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        PopupWindow keypad = shadowOf(context).getLatestPopupWindow();
        assertTrue(keypad.isShowing());
        typePassword(keypad, R.id.tv_one, R.id.tv_one, R.id.tv_one, R.id.tv_one, R.id.tv_one, R.id.tv_one);
        TestSupport.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", last(server, "addfillingstationorderinfo").fields().get("pay_type"));
        assertTrue(!activity.isFinishing());
    }

    /**
     * With rb_fill_order_pay_mobile checked, submit sends pay_type "7". The screen then starts
     * WebViewHelperActivity with the reply's payment_url as its "url" extra. Returning RESULT_OK
     * from that page starts the trade-record screen.
     */
    @Test
    public void webPayOpensThePaymentPageAndItsResultOrTheBroadcastEndsInTheRecords() throws Exception {
        FillAddOrderActivity activity = openOrder(SCAN);
        server.answer("addfillingstationorderinfo", "{\"code\":100,\"msg\":\"下单成功\",\"result\":{\"payment_url\":\"http://127.0.0.1/pay\"}}");
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_pay_mobile)).setChecked(true);
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zenvirix.nanyangfreight.activity.WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pay", web.getStringExtra("url"));
        assertEquals("7", last(server, "addfillingstationorderinfo").fields().get("pay_type"));
        shadowOf(activity).receiveResult(web, Activity.RESULT_OK, new Intent());
        assertEquals(UserTradeRecordFillingActivity.class.getName(), next(activity));

        // 支付页也可以用广播告知结果：取消只提示，成功去交易记录
        FillAddOrderActivity second = openOrder(SCAN);
        second.sendBroadcast(new Intent("yikauyun_pay_state_cancel").setPackage(context.getPackageName()));
        TestSupport.waitFor(() -> second.getString(R.string.toast_pay_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!second.isFinishing());
        second.sendBroadcast(new Intent("yikauyun_pay_state_success").setPackage(context.getPackageName()));
        TestSupport.waitFor(second::isFinishing);
        assertEquals(UserTradeRecordFillingActivity.class.getName(), next(second));
    }

    /**
     * A scan reply with code 102 leaves the loading text at hh_no_data. The price list is never
     * requested, since last returns null for it. So the price request depends on the scan
     * succeeding.
     */
    @Test
    public void aStationThatFailsToLoadShowsNoData() {
        SessionPrefs.putString(context, "user_id", "7");
        server.answer("fillingstationrichscan", "{\"code\":102,\"msg\":\"站点不存在\",\"result\":\"\"}");
        Intent intent = new Intent(context, FillAddOrderActivity.class).putExtra("station_id", "99");
        FillAddOrderActivity activity = Robolectric.buildActivity(FillAddOrderActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.hh_tv_loadding) != null
                && activity.getString(R.string.hh_no_data).equals(((TextView) activity.findViewById(R.id.hh_tv_loadding)).getText().toString()));
        assertEquals(null, last(server, "fillingstationpricelist"));
    }
}
