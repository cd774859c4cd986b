/*
 * Tests the row buttons of two list fragments, each hosted alone in a plain FragmentActivity:
 * DriverListFragment for the transport orders of a source, and GoodsSourceFragment for my
 * published sources. open sets one argument, adds the fragment and waits for data rows. tap builds
 * a row through the adapter, requires the button to be visible and clicks it, and confirm presses
 * the first dialog button. Each test then checks the request the button sent, the toast, the next
 * started screen, and whether the list was requested again.
 */
package com.zenvirix.nanyangfreight.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.driver.list.DriverListFragment;
import com.zenvirix.nanyangfreight.driver.list.GoodsSourceFragment;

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

/** The status buttons of the transport orders of a source and of my published sources. */
@RunWith(RobolectricTestRunner.class)
public class StatusButtonsTest {
    private BackendServer server;
    /**
     * activity and list are set by open and read by tap and next, so open must run first in every
     * test.
     */
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow attaches the fragment before the wait begins. The condition reassigns list on each
     * run and needs more adapter rows than headers, which means at least one data row.
     */
    private void open(Fragment fragment, String key, String value, int listId) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString(key, value);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.waitFor(() -> {
            list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
        });
    }

    /** Taps a button of a row as the list's adapter builds it. */
    private void tap(int row, int buttonId) {
        // Rows are offset by the header count, and a fresh row view is built so the button's
        // visibility reflects that row's data.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(buttonId);
        // A hidden button fails the test here instead of being clicked unseen.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    /**
     * Presses the first button of the newest dialog, which is the confirming choice throughout
     * these tests.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
    }

    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private BackendServer.Request last(String method) {
        // Keeps the last matching request. get throws when the method was never called.
        return server.requests().stream().filter(r -> r.method().equals(method)).reduce((a, b) -> b).get();
    }

    private long count(String method) {
        return server.requests().stream().filter(r -> r.method().equals(method)).count();
    }

    /**
     * Answers freightorderlist with the given rows and opens the order list with deliver_id "5".
     */
    private void openOrders(String rows) {
        server.answer("freightorderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[" + rows + "]}");
        open(new DriverListFragment(), "deliver_id", "5", R.id.lv_fl_list);
    }

    @Test
    public void orderStatusButtonsAskThenUpdateTheOrderAndReload() {
        // Order 61 is in state 0 and order 62 in state 8.
        openOrders("{\"freight_order_id\":\"61\",\"freight_order_state\":\"0\"},{\"freight_order_id\":\"62\",\"freight_order_state\":\"8\"}");
        server.answer("updatetransportorder", "{\"code\":100,\"msg\":\"操作成功\"}");
        tap(0, R.id.tv_itemgmd_operate2); // 待确认: confirm taking the order
        confirm();
        // Success shows the server's msg and requests the list a second time.
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && count("freightorderlist") == 2);
        // Confirming in state 0 sends mark "1" for order 61.
        assertEquals("1", last("updatetransportorder").fields().get("mark"));
        assertEquals("61", last("updatetransportorder").fields().get("freight_order_id"));
        tap(1, R.id.tv_itemgmd_operate2); // 运单待完成: confirm delivery
        confirm();
        TestSupport.waitFor(() -> count("updatetransportorder") == 2);
        // In state 8 the same button sends mark "9".
        assertEquals("9", last("updatetransportorder").fields().get("mark"));
    }

    @Test
    public void orderButtonsOpenTrackPicturesAndTheEvaluation() {
        // State 10 with is_freight_comment "1" and a plate gives the track, pictures and
        // evaluation buttons.
        openOrders("{\"freight_order_id\":\"63\",\"freight_order_state\":\"10\",\"is_freight_comment\":\"1\",\"license_plate_num\":\"豫R1\"}");
        tap(0, R.id.tv_itemgmd_operate1);
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.CarMoveTrackActivity", track.getComponent().getClassName());
        // order_id and car_no are taken from freight_order_id and license_plate_num.
        assertEquals("63", track.getStringExtra("order_id"));
        assertEquals("豫R1", track.getStringExtra("car_no"));
        tap(0, R.id.tv_itemgmd_operate4);
        assertEquals("com.zenvirix.nanyangfreight.activity.LookListActivity", next());
        tap(0, R.id.tv_itemgmd_operate3); // evaluated: see the evaluation
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.evaluation.CommentActivity", comment.getComponent().getClassName());
        // The order is already evaluated, so the evaluation opens with isDetails true.
        assertTrue(comment.getBooleanExtra("isDetails", false));
    }

    @Test
    public void settlingSendsWeightDamageAndFeeThenPaymentAsksForACode() {
        // State 5 with order_sn SN64 offers the settlement form and the payment button.
        openOrders("{\"freight_order_id\":\"64\",\"freight_order_state\":\"5\",\"order_sn\":\"SN64\",\"total_freight_fees\":\"900\"}");
        tap(0, R.id.tv_itemgmd_operate2); // 运单待评价: the settlement form
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.tv_commit).performClick();
        // An empty submit stops at the unload-weight check.
        assertEquals("请输入卸货重量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_clear_weight)).setText("31.5");
        ((EditText) form.findViewById(R.id.et_freight)).setText("900");
        ((EditText) form.findViewById(R.id.et_wrong_msg)).setText("无");
        server.answer("ordercargodamage", "{\"code\":100,\"msg\":\"提交成功\"}");
        form.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Weight, freight and remark are sent as actual_arrival_num, total_freight_fees and
        // cargo_damage.
        BackendServer.Request settle = last("ordercargodamage");
        assertEquals("31.5", settle.fields().get("actual_arrival_num"));
        assertEquals("无", settle.fields().get("cargo_damage"));
        assertEquals("900", settle.fields().get("total_freight_fees"));

        tap(0, R.id.tv_itemgmd_payment);
        confirm();
        // Confirming payment sends antbankshipperpaycreate once, with order_no taken from
        // order_sn.
        TestSupport.waitFor(() -> count("antbankshipperpaycreate") == 1);
        assertEquals("SN64", last("antbankshipperpaycreate").fields().get("order_no"));
    }

    @Test
    public void aContractStillBeingMadeOrNoAnswerIsToldToTheUser() {
        openOrders("{\"freight_order_id\":\"65\",\"freight_order_state\":\"1\"}");
        // Each new driverisneedcontract answer is expected to apply to the next tap, giving three
        // outcomes in turn.
        server.answer("driverisneedcontract", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"is_need_contract\":\"1\"}}");
        tap(0, R.id.tv_itemgmd_operate3); // 运单查看: check the contract, then ship
        // is_need_contract "1" only shows that the contract is still being generated.
        TestSupport.waitFor(() -> "合同生成中，请稍后查看".equals(ShadowToast.getTextOfLatestToast()));
        server.answer("driverisneedcontract", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"is_need_contract\":\"0\"}}");
        tap(0, R.id.tv_itemgmd_operate3);
        // With "0" the ship screen starts once the check returns, so the test waits for it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity", next());
        // A body that is not JSON ends in the 网络错误 toast.
        server.answer("driverisneedcontract", "not json");
        tap(0, R.id.tv_itemgmd_operate3);
        TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void openSources(String rows) {
        // Location permissions are granted before the answer is set and the fragment is added. The
        // source list then opens with status "1" on hh_lv_base.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        server.answer("myfreightsourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[" + rows + "]}");
        open(new GoodsSourceFragment(), "status", "1", R.id.hh_lv_base);
    }

    @Test
    public void eachButtonOfAShippingSourceDoesItsJob() {
        // Source 33 in status 1 with tran_num "2" shows all four buttons used below.
        openSources("{\"freight_source_id\":\"33\",\"freight_status\":\"1\",\"tran_num\":\"2\"}");
        tap(0, R.id.tv_itemgm_trannum);
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity", orders.getComponent().getClassName());
        // The transport-order count opens the drivers screen with deliver_id set to the source id.
        assertEquals("33", orders.getStringExtra("deliver_id"));
        tap(0, R.id.tv_itemgm_operate4);
        assertEquals("com.zenvirix.nanyangfreight.second.activity.source.SenderGoodsCodeActivity", next());
        tap(0, R.id.btn_itemgm_operate1); // 统一回单: the receiving information
        Intent receive = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity", receive.getComponent().getClassName());
        // The receipt button opens the delivery-info screen with type "3".
        assertEquals("3", receive.getStringExtra("type"));

        server.answer("freightsourcemanage", "{\"code\":100,\"msg\":\"已发货\"}");
        tap(0, R.id.btn_itemgm_operate2); // 司机发货
        confirm();
        // After confirming, the msg is shown and myfreightsourcelist is requested a second time.
        TestSupport.waitFor(() -> "已发货".equals(ShadowToast.getTextOfLatestToast()) && count("myfreightsourcelist") == 2);
        // In status 1 this button sends mark "1" for source 33.
        assertEquals("1", last("freightsourcemanage").fields().get("mark"));
        assertEquals("33", last("freightsourcemanage").fields().get("freight_source_id"));
    }

    @Test
    public void stoppingShipmentCompletesTheSourceAndFailuresAreShown() {
        openSources("{\"freight_source_id\":\"34\",\"freight_status\":\"2\"}");
        // code 101 makes the toast show the server's msg.
        server.answer("freightsourcecomplete", "{\"code\":101,\"msg\":\"货源已关闭\"}");
        tap(0, R.id.btn_itemgm_operate1); // 停止发货
        confirm();
        TestSupport.waitFor(() -> "货源已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("34", last("freightsourcecomplete").fields().get("freight_source_id"));
        server.answer("freightsourcemanage", "not json");
        tap(0, R.id.btn_itemgm_operate2); // 待发车
        confirm();
        TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // In status 2 the same button sends mark "2". After the non-JSON answer the list stays at
        // one request, so a failure does not reload it.
        assertEquals("2", last("freightsourcemanage").fields().get("mark"));
        assertEquals(1, count("myfreightsourcelist"));
    }
}
