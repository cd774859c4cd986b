/*
 * Tests the order detail page for each user type and order state against a stub backend. Each test
 * logs in with a user id and type, then sets the `driverfreightorderdetail` answer built by
 * `order`. It opens the page through `open`, which waits for either a loaded view or a final
 * load-state text. Tapping an action button usually shows a confirmation dialog first, so server
 * answers for the step are set before `confirmDialog`, and the test then checks the toast and the
 * fields of the last recorded request.
 */
package com.zenvirix.nanyangfreight.second.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.dialogMessage;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.loadStateText;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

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

@RunWith(RobolectricTestRunner.class)
public class SecondOrderInfoActivityTest {
    /**
     * A fresh server per test; answers set in one test never reach another.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No login here: each test logs in itself, because the user type changes which buttons
        // appear.
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * `extra` is appended raw after the last field, so it must start with a comma; a key given
     * there is written a second time after its default, and the tests expect the later value to
     * count (for example `show_new_btn_type` "1" against "3").
     */
    private static String order(String state, String extra) {
        return "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_order_id\":\"55\",\"order_sn\":\"SN55\","
                + "\"license_plate_num\":\"豫A12345\",\"deliver_state_name\":\"运输中\",\"freight_order_state\":\"" + state + "\","
                + "\"consignee_name\":\"王五\",\"consignee_tel\":\"13800000000\",\"consignor_name\":\"李四\","
                + "\"consignor_tel\":\"13900000000\",\"tran_fees\":\"200\",\"cargo_weight\":\"30\",\"freight_unit_name\":\"吨\","
                + "\"is_can_edit\":\"0\",\"is_driver\":\"1\",\"show_new_btn_type\":\"0\",\"is_need_manifest\":\"0\"" + extra + "}}";
    }

    private SecondOrderInfoActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SecondOrderInfoActivity.class);
        intent.putExtra("truck_driver_id", "55");
        SecondOrderInfoActivity activity = Robolectric.buildActivity(SecondOrderInfoActivity.class, intent).setup().get();
        // `&&` binds tighter than `||`: the wait ends when the base view exists, or when the
        // load-state text is non-empty and no longer the loading text, as after a failed answer.
        TestSupport.waitFor(() -> activity.getBaseView() != null || !loadStateText(activity).isEmpty()
                && !loadStateText(activity).equals(activity.getString(R.string.hh_loading)));
        return activity;
    }

    private TextView text(SecondOrderInfoActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void driverSeesTheOrderAndAdvancesItWithAStateButton() {
        login("7", "1");
        server.answer("driverfreightorderdetail", order("3", ",\"mobile\":\"13700000000\""));
        SecondOrderInfoActivity activity = open(new Intent());

        // The detail request names order 55, matching the extra set in `open`.
        assertEquals("55", last(server, "driverfreightorderdetail").fields().get("freight_order_id"));
        assertEquals("豫A12345", text(activity, R.id.tv_fragment_second_driver_plate).getText().toString());
        // The driver taps the consignor number shown on screen and the dialer gets that number, not the order mobile.
        text(activity, R.id.tv_fragment_second_driver_contact_tel).performClick();
        assertEquals("tel:13900000000", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("王五", text(activity, R.id.tv_fragment_second_driver_consignee_name).getText().toString());
        TextView second = text(activity, R.id.tv_fragment_second_driver_action_second);
        // For the driver at state 3, the second button offers waiting for goods.
        assertEquals(activity.getString(R.string.driver_waiting_for_goods), second.getText().toString());

        second.performClick();
        // The tap shows only a confirmation dialog; no request is sent until it is confirmed.
        assertEquals(activity.getString(R.string.truck_tip), dialogMessage());
        server.answer("updatetransportorder", "{\"code\":100,\"msg\":\"状态已更新\"}");
        confirmDialog();
        TestSupport.waitFor(() -> "状态已更新".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request update = last(server, "updatetransportorder");
        // The step goes out with mark 4, and `user_id` comes from the login ("7").
        assertEquals("4", update.fields().get("mark"));
        assertEquals("55", update.fields().get("freight_order_id"));
        assertEquals("7", update.fields().get("user_id"));
    }

    @Test
    public void actionButtonsFollowUserTypeAndState() {
        login("8", "2");
        server.answer("driverfreightorderdetail", order("0", ""));
        SecondOrderInfoActivity shipper = open(new Intent());
        assertEquals(shipper.getString(R.string.second_screen_wait_cargo),
                text(shipper, R.id.tv_fragment_second_driver_action_first).getText().toString());
        // At state 0 the shipper sees a second button but not a third.
        assertTrue(visible(text(shipper, R.id.tv_fragment_second_driver_action_second)));
        assertFalse(visible(text(shipper, R.id.tv_fragment_second_driver_action_third)));

        // State 9 offers unloading, which moves the order on, instead of loading again.
        server.answer("driverfreightorderdetail", order("9", ""));
        // The detail answer is replaced before this page is opened, so this page loads state 9.
        SecondOrderInfoActivity unloading = open(new Intent());
        TextView first = text(unloading, R.id.tv_fragment_second_driver_action_first);
        assertEquals(unloading.getString(R.string.unloading_in_progress), first.getText().toString());
        first.performClick();
        assertEquals(unloading.getString(R.string.unloading_tip), dialogMessage());

        // User type "7" reuses the state 9 answer, yet the whole action bar is hidden.
        login("8", "7");
        SecondOrderInfoActivity viewer = open(new Intent());
        assertFalse(visible(viewer.findViewById(R.id.ll_fragment_second_driver_action)));
    }

    @Test
    public void aFailedAnswerShowsTheEmptyStateAndAFailedStepShowsTheServerMessage() {
        login("7", "1");
        server.answer("driverfreightorderdetail", "{\"code\":101,\"msg\":\"订单不存在\"}");
        SecondOrderInfoActivity missing = open(new Intent());
        // A code other than 100 leaves the empty-state text, not a loaded view.
        assertEquals(missing.getString(R.string.hh_no_data), loadStateText(missing));

        server.answer("driverfreightorderdetail", order("5", ""));
        SecondOrderInfoActivity activity = open(new Intent());
        text(activity, R.id.tv_fragment_second_driver_action_first).performClick();
        // Set after the tap but before confirming, because the confirmation is what sends the
        // request.
        server.answer("updatetransportorder", "{\"code\":102,\"msg\":\"请先装货\"}");
        confirmDialog();
        TestSupport.waitFor(() -> "请先装货".equals(ShadowToast.getTextOfLatestToast()));
        // The state 5 step is sent with mark 8; on failure the server's message is toasted and the
        // page stays open.
        assertEquals("8", last(server, "updatetransportorder").fields().get("mark"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendQuantityAndShortageFeesAreSent() {
        login("8", "2");
        // `is_can_edit` is overridden to "1" through `extra`, which the quantity steps below need.
        server.answer("driverfreightorderdetail", order("7", ",\"is_can_edit\":\"1\""));
        SecondOrderInfoActivity activity = open(new Intent());

        // The send dialog opens only after this answer arrives, so it is set before the tap and
        // the dialog is awaited.
        server.answer("freightnumdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"un_total_cargo\":\"12\",\"freight_unit_name\":\"吨\"}}");
        text(activity, R.id.tv_fragment_second_driver_send_cargo).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_send_num) != null);
        Dialog send = ShadowDialog.getLatestDialog();
        // The label joins a fixed prefix, `un_total_cargo` ("12") and `freight_unit_name`.
        assertEquals("未发货量12吨", ((TextView) send.findViewById(R.id.tv_freight_num)).getText().toString());
        ((EditText) send.findViewById(R.id.et_send_num)).setText("10");
        server.answer("updateCargoWeight", "{\"code\":100,\"msg\":\"已修改\"}");
        send.findViewById(R.id.tv_send_now).performClick();
        TestSupport.waitFor(() -> "已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", last(server, "updateCargoWeight").fields().get("cargo_weight"));

        // 货量不足: total freight, arrival and damage must all be filled in.
        text(activity, R.id.tv_fragment_second_driver_action_second).performClick();
        Dialog fees = ShadowDialog.getLatestDialog();
        fees.findViewById(R.id.tv_dialog_second_quantity_done).performClick();
        // Confirming with the fields empty raises the `second_fees_empty` toast and sends nothing.
        assertEquals(activity.getString(R.string.second_fees_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) fees.findViewById(R.id.et_second_quantity_fees)).setText("1000");
        ((EditText) fees.findViewById(R.id.et_second_quantity_type)).setText("28");
        ((EditText) fees.findViewById(R.id.et_second_quantity_count)).setText("50");
        server.answer("ordercargodamage", "{\"code\":100,\"msg\":\"已提交\"}");
        fees.findViewById(R.id.tv_dialog_second_quantity_done).performClick();
        TestSupport.waitFor(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request damage = last(server, "ordercargodamage");
        // The three typed values are sent unchanged, each under its own field name.
        assertEquals("1000", damage.fields().get("total_freight_fees"));
        assertEquals("28", damage.fields().get("actual_arrival_num"));
        assertEquals("50", damage.fields().get("cargo_damage"));
    }

    @Test
    public void netBusinessOrderPaysTheDriverServiceFee() {
        login("8", "2");
        server.answer("driverfreightorderdetail", order("10", ""));
        Intent intent = new Intent();
        // The net-business flag and `is_pay_driver` "0" make the fee button offer payment and hide
        // the first action.
        intent.putExtra("is_net_business_order", true);
        intent.putExtra("is_pay_driver", "0");
        SecondOrderInfoActivity activity = open(intent);
        TextView fee = text(activity, R.id.tv_fragment_second_driver_fee);
        assertEquals(activity.getString(R.string.pay_driver_server_fee), fee.getText().toString());
        assertFalse(visible(text(activity, R.id.tv_fragment_second_driver_action_first)));

        fee.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_pay).performClick();
        // Paying with no amount raises a toast instead of creating a payment.
        assertEquals(activity.getString(R.string.second_pay_money_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_pay_count)).setText("150");
        // The create answer supplies the payment number and phone number that the later steps use.
        server.answer("fleettransferpaycreate", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"pay_order_no\":\"P9\",\"mobile_tel\":\"13700000000\"}}");
        pay.findViewById(R.id.tv_pay).performClick();
        // Waits for a new dialog, not the pay dialog itself, whose message reports where the code
        // was sent.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != pay && dialogMessage() != null);
        assertEquals("验证码已发送至13700000000", dialogMessage());
        confirmDialog();

        pay.findViewById(R.id.tv_pay_fees_done).performClick();
        // Confirming without the code raises a toast first.
        assertEquals(activity.getString(R.string.second_pay_pw_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_pay_pw)).setText("6688");
        server.answer("fleettransferpayconfirm", "{\"code\":100,\"msg\":\"支付成功\"}");
        pay.findViewById(R.id.tv_pay_fees_done).performClick();
        // A successful confirmation relabels the fee button as paid.
        TestSupport.waitFor(() -> activity.getString(R.string.second_paid_cost).equals(fee.getText().toString()));
        BackendServer.Request confirm = last(server, "fleettransferpayconfirm");
        // The confirm request carries `pay_order_no` from the create answer, the typed code as
        // `mobile_code`, and the same amount of 150 that create sent.
        assertEquals("P9", confirm.fields().get("pay_order_no"));
        assertEquals("6688", confirm.fields().get("mobile_code"));
        assertEquals("150", confirm.fields().get("tran_fees"));
        assertEquals("150", last(server, "fleettransferpaycreate").fields().get("tran_fees"));
    }

    @Test
    public void contractIsCheckedBeforeSigning() {
        login("8", "2");
        server.answer("driverfreightorderdetail", order("4", ""));
        SecondOrderInfoActivity activity = open(new Intent());
        TextView contract = text(activity, R.id.tv_fragment_second_driver_action_first);
        // At state 4 the first button offers the contract step.
        assertEquals(activity.getString(R.string.driver_contract), contract.getText().toString());

        server.answer("driverisneedcontract", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"is_need_contract\":\"1\"}}");
        contract.performClick();
        // When the server says a contract is needed, the page only toasts and starts nothing.
        TestSupport.waitFor(() -> activity.getString(R.string.second_driver_contract_empty).equals(ShadowToast.getTextOfLatestToast()));

        server.answer("driverisneedcontract", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"is_need_contract\":\"0\"}}");
        contract.performClick();
        // `peek` waits without consuming the intent, so `getNextStartedActivity` below still
        // returns it.
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent sign = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity", sign.getComponent().getClassName());
        assertEquals("55", sign.getStringExtra("freightOrderID"));
    }

    @Test
    public void provincialPlatformStartAndCancelReportTheLocationSdkFailure() {
        login("7", "1");
        // One order with start coordinates, used when the page reports to the provincial platform.
        String platform = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"license_plate_num\":\"豫A12345\",\"driver_name\":\"张三\","
                + "\"freight_order_list\":[{\"order_sn\":\"SN55\",\"start_lat\":\"34.7\",\"start_lng\":\"113.6\"}]}}";
        server.answer("provincialplatformorder", platform);
        server.answer("driverfreightorderdetail", order("6", ",\"show_new_btn_type\":\"1\""));
        SecondOrderInfoActivity activity = open(new Intent());
        TextView fourth = text(activity, R.id.tv_fragment_second_driver_action_fourth);
        // `show_new_btn_type` "1" gives the fourth button the start label.
        assertEquals(activity.getString(R.string.second_start_provincial_platform), fourth.getText().toString());

        server.answer("pausefreightordersend", "{\"code\":100,\"msg\":\"已开始录入\"}");
        fourth.performClick();
        confirmDialog();
        TestSupport.waitFor(() -> "已开始录入".equals(ShadowToast.getTextOfLatestToast()));
        // Starting reports to the provincial platform with mark 5.
        assertEquals("5", last(server, "provincialplatformorder").fields().get("mark"));
        // The provincial SDK (stand-in) answers onFailure; the app logs that failure to the server.
        TestSupport.waitFor(() -> last(server, "addprovincesyncerr") != null);
        BackendServer.Request error = last(server, "addprovincesyncerr");
        // The failure is sent with `error_code` "-1" and a message containing the platform's
        // not-connected text.
        assertEquals("-1", error.fields().get("error_code"));
        assertTrue(error.fields().get("error_msg").contains("未连接省平台"));

        server.answer("driverfreightorderdetail", order("6", ",\"show_new_btn_type\":\"3\""));
        SecondOrderInfoActivity cancel = open(new Intent());
        TextView cancelButton = text(cancel, R.id.tv_fragment_second_driver_action_fourth);
        // `show_new_btn_type` "3" turns the fourth button into cancel.
        assertEquals(cancel.getString(R.string.shi_active_cancel), cancelButton.getText().toString());
        server.answer("halfwaycancelfreightorder", "{\"code\":100,\"msg\":\"订单已取消\"}");
        cancelButton.performClick();
        confirmDialog();
        TestSupport.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(last(server, "halfwaycancelfreightorder"));
        // After cancelling, the platform is told with mark 4.
        TestSupport.waitFor(() -> "4".equals(last(server, "provincialplatformorder").fields().get("mark")));
        // The count reaches 2 because the platform failure is logged once for the start and once
        // again for the cancel.
        TestSupport.waitFor(() -> server.requests().stream().filter(r -> r.method().equals("addprovincesyncerr")).count() == 2);
    }
}
