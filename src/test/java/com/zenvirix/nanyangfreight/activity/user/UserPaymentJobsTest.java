/*
 * Drives the money screens (withdraw, transfer step two, online recharge, and the bank type and
 * branch pickers) under Robolectric against a stub backend. setUp signs in before every test.
 * Several screens post their submits, toasts and keypad popups with a delay. The static helpers
 * therefore poll while advancing the main looper 100 ms at a time, and keypad waits for the
 * pay-password popup before tapping. Tests check captured request fields, toasts, started intents
 * and returned results.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.albetia.hhbaseutils.EncryptUtils;
import com.zenvirix.nanyangfreight.model.UserBankTypeInfo;
import com.zenvirix.nanyangfreight.model.user.UserBankListModel;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** Withdraw with the pay-password keypad, transfer step two, online recharge and the bank pickers. */
@RunWith(RobolectricTestRunner.class)
public class UserPaymentJobsTest {
    /**
     * Fee reply template whose one %s fills is_set_pay_pwd: 1 lets the withdraw form be used
     * directly, 0 makes the screen offer to set a pay password. Its account id 3 is what the
     * withdraw request must send back.
     */
    private static final String FEES = "{\"code\":100,\"msg\":\"\",\"result\":{\"user_fees\":\"101\",\"rate\":\"1\",\"warn\":\"T1到账\","
            + "\"is_set_pay_pwd\":\"%s\",\"account_info\":{\"user_account_id\":\"3\",\"account_type\":\"3\",\"bank_name\":\"农业银行\",\"user_account\":\"6228\"}}}";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String ok(String msg, String result) {
        // Wraps msg and a raw JSON result in a code-100 envelope. result is inserted verbatim, so
        // a string result must arrive already quoted, as "\"\"" does.
        return "{\"code\":100,\"msg\":\"" + msg + "\",\"result\":" + result + "}";
    }

    /** Runs the screen's delayed "keyboard hidden" message and waits for the popup holding {@code viewId} to show. */
    static android.widget.PopupWindow waitForPopup(int viewId) {
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper 100 ms so delayed messages run; the loop ends
            // only when the latest popup is showing and contains viewId, so some other popup does
            // not count.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(viewId) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps digits (and 'x' = delete) on the pay-password keypad of PutInPswActivity. */
    static void keypad(String keys) {
        View pad = waitForPopup(R.id.tv_one).getContentView();
        // Indexed by digit value, so digits[c - '0'] is the key for c; 'x' maps to delete. Any
        // other character indexes outside 0..9 and throws.
        int[] digits = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (char c : keys.toCharArray()) {
            pad.findViewById(c == 'x' ? R.id.iv_delete : digits[c - '0']).performClick();
        }
    }

    /** Waits for a request while moving the clock on, for submits the screens post with a delay. */
    static BackendServer.Request sentLate(BackendServer server, String method) {
        TestSupport.waitFor(() -> {
            // Advancing the clock on each poll is what lets a submit posted with a delay reach the
            // server at all; plain waiting would never see it.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return last(server, method) != null;
        });
        return last(server, method);
    }

    /** Waits for a toast while moving the clock on, for messages the screens post with a delay. */
    static void waitForLateToast(String text) {
        TestSupport.waitFor(() -> {
            // Only the text of the latest toast is compared, so an earlier toast with the same
            // text does not end the wait early.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void withdrawCapsTheAmountAndSendsItWithThePayPassword() {
        server.answer("userfeesanddefault", String.format(FEES, "1"));
        server.answer("addwithdrawalsinfo", ok("提现申请已提交", "\"\""));
        Intent intent = new Intent(context, UserWithdrawActivity.class).putExtra("account_type", "1");
        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("101", text(body, R.id.tv_user_withdraw_fees));
        assertEquals("农业银行(6228)", text(body, R.id.tv_user_withdraw_account));
        assertEquals("T1到账", text(body, R.id.tv_user_withdraw_warn));

        // The amount field rewrites 150 to 100.00 while the fees reply shows 101; the test pins
        // that cap. A zero amount is then refused with the amount_iszero toast, which arrives
        // after a delay.
        type(body, R.id.et_user_withdraw_amount, "150");
        assertEquals("100.00", text(body, R.id.et_user_withdraw_amount));
        type(body, R.id.et_user_withdraw_amount, "0");
        click(body, R.id.tv_user_withdraw_submit);
        waitForLateToast(context.getString(R.string.amount_iszero));

        type(body, R.id.et_user_withdraw_amount, "50");
        click(body, R.id.tv_user_withdraw_submit);
        // Taps 1, 2 and 9, deletes the 9, then taps 3, 4, 5 and 6, giving 123456, the password
        // whose double encryption is expected in pay_pwd.
        keypad("129x3456");
        BackendServer.Request request = sent(server, "addwithdrawalsinfo");
        assertEquals("50", request.fields().get("withdrawals_amount"));
        assertEquals("3", request.fields().get("user_account_id"));
        // account_type echoes the intent extra 1, while user_account_id 3 comes from the
        // account_info in the fees reply.
        assertEquals("1", request.fields().get("account_type"));
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("123456")), request.fields().get("pay_pwd"));
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withdrawWithoutPayPasswordOffersToSetOne() {
        server.answer("userfeesanddefault", String.format(FEES, "0"));
        Intent intent = new Intent(context, UserWithdrawActivity.class).putExtra("account_type", "1");
        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class, intent).setup().get();
        // With is_set_pay_pwd 0 a dialog appears on load; confirming it starts
        // UserSettingPayPwdActivity. Feeding RESULT_OK back returns the screen to the normal form,
        // where the fees show 101.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirmDialog();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingPayPwdActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        View body = body(activity);
        assertEquals("101", text(body, R.id.tv_user_withdraw_fees));
    }

    /**
     * Payee fixture: the first character of the real name is what answerRealName must supply to
     * pass, and injection_fees 50 is the value the amount field is held to in the transfer test.
     */
    private UserTransferUserInfoModel payee() {
        UserTransferUserInfoModel model = new UserTransferUserInfoModel();
        model.setUser_id("12");
        model.setReal_name("张三");
        model.setNick_name("老张");
        model.setLogin_name("13900000000");
        model.setAudit_state("2");
        model.setInjection_fees("50");
        model.setUser_fees("80");
        return model;
    }

    private static void answerRealName(String firstChar) {
        // Types into the latest dialog's input and submits it, so the name-check dialog must
        // already be showing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_de_input_content)).setText(firstChar);
        dialog.findViewById(R.id.tv_sde_submit).performClick();
    }

    @Test
    public void transferStepTwoChecksTheRealNameThenSendsAmountAndPassword() {
        server.answer("addtransferinfo", ok("转账成功", "\"\""));
        Intent intent = new Intent(context, UserTransferStepTwoActivity.class).putExtra("model", payee());
        UserTransferStepTwoActivity activity = Robolectric.buildActivity(UserTransferStepTwoActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("老张", text(body, R.id.tv_recharge_step_two_nickname));
        // A wrong first character gives verify_failed; the later submit then shows please_verify
        // and no transfer request is sent.
        answerRealName("李");
        waitForLateToast(context.getString(R.string.verify_failed));
        type(body, R.id.etv_recharge_step_two_fee, "20");
        click(body, R.id.tv_recharge_step_two_sure);
        waitForLateToast(context.getString(R.string.please_verify));
        assertNull(last(server, "addtransferinfo"));

        click(body, R.id.tv_recharge_step_two_verify);
        answerRealName("张");
        waitForLateToast(context.getString(R.string.verify_success));
        type(body, R.id.etv_recharge_step_two_fee, "60");
        // Typing 60 leaves 50 in the field, equal to the injection_fees set in payee().
        assertEquals("50", text(body, R.id.etv_recharge_step_two_fee));
        click(body, R.id.tv_recharge_step_two_sure);
        keypad("123456");
        BackendServer.Request request = sent(server, "addtransferinfo");
        assertEquals("7", request.fields().get("a_user_id"));
        assertEquals("12", request.fields().get("p_user_id"));
        // account_type is 3 in this flow; refusedTransferKeepsTheAmountStepOpen, with audit_state
        // 1 and the service-fee box tapped, expects 1.
        assertEquals("3", request.fields().get("account_type"));
        assertEquals("50", request.fields().get("transfer_amount"));
        waitFinished(activity);
        Intent records = shadowOf(activity).getNextStartedActivity();
        // After success the screen opens the trade records with mark 3 as a string extra, then
        // finishes.
        assertEquals(UserTradeRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("3", records.getStringExtra("mark"));
    }

    @Test
    public void onlineRechargeSendsThePickedAmountAndOpensThePayPage() {
        server.answer("rechargeoptionslist", ok("", "{\"tip\":\"充值即时到账\",\"options_list\":[{\"options_id\":\"1\",\"recharge_amount\":\"100\"},"
                + "{\"options_id\":\"2\",\"recharge_amount\":\"200\"}]}"));
        server.answer("addrecharge", ok("", "{\"payment_url\":\"https://pay.example.com/r1\"}"));
        UserRechargeOnlineActivity activity = Robolectric.buildActivity(UserRechargeOnlineActivity.class).setup().get();
        View body = body(activity);
        assertEquals("充值即时到账", text(body, R.id.tv_urol_tip));
        GridView grid = body.findViewById(R.id.agv_urol_count);
        // The adapter reports three cells for two options; tapping position 1 leads to 200 being
        // sent.
        assertEquals(3, grid.getAdapter().getCount());
        click(body, R.id.tv_urol_recharge);
        waitForToast(context.getString(R.string.please_choose_amount));
        // The amount must be picked before the pay type; each missing choice gives its own toast
        // and no addrecharge request.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        click(body, R.id.tv_urol_recharge);
        waitForToast(context.getString(R.string.please_choose) + context.getString(R.string.pay_type));
        assertNull(last(server, "addrecharge"));

        click(body, R.id.rb_kf_type_mall_alipay);
        click(body, R.id.tv_urol_recharge);
        BackendServer.Request request = sent(server, "addrecharge");
        assertEquals("200", request.fields().get("recharge_amount"));
        // With the Alipay radio chosen the request carries pay_type 4 and account_type 2 beside
        // the picked amount.
        assertEquals("4", request.fields().get("pay_type"));
        assertEquals("2", request.fields().get("account_type"));
        // The pay page is started for result with the payment_url from the reply; RESULT_OK back
        // makes the screen set RESULT_OK and finish.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewHelperActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://pay.example.com/r1", pay.getStringExtra("url"));
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFinished(activity);
    }

    @Test
    public void rechargePayStateBroadcastsCloseOrWarn() {
        server.answer("rechargeoptionslist", ok("", "{\"tip\":\"\",\"options_list\":[]}"));
        UserRechargeOnlineActivity activity = Robolectric.buildActivity(UserRechargeOnlineActivity.class).setup().get();
        body(activity);
        // The failed broadcast comes first because it only toasts and leaves the screen open; the
        // success broadcast then sets RESULT_OK and finishes it.
        context.sendBroadcast(new Intent("yikauyun_pay_state_failed"));
        waitForToast(context.getString(R.string.fail_pay));
        context.sendBroadcast(new Intent("yikauyun_pay_state_success"));
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bankTypeGridReturnsTheTappedType() {
        server.answer("banktypelist", ok("", "[{\"bank_type_id\":\"4\",\"bank_type_name\":\"建设银行\"},{\"bank_type_id\":\"5\",\"bank_type_name\":\"农业银行\"}]"));
        UserBankTypeListActivity activity = Robolectric.buildActivity(UserBankTypeListActivity.class).setup().get();
        View body = body(activity);
        GridView grid = body.findViewById(R.id.gv_user_bank_type_list);
        // Position 1 is the second type, so the returned model carries id 5.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("农业银行", text(cell, R.id.tv_item_card_bank_type_name));
        grid.performItemClick(cell, 1, 1);
        waitFinished(activity);
        assertEquals("5", ((UserBankTypeInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model")).getBank_type_id());
    }

    @Test
    public void bankBranchListSearchesByKeywordAndRegionAndReturnsTheBranch() {
        server.answer("antbanklist", ok("", "[{\"bank_name\":\"农业银行南阳分行\",\"contact_line\":\"103513\",\"city_name\":\"南阳\"}]"));
        server.answer("regionlist", ok("", "[{\"region_id\":\"16\",\"region_name\":\"河南省\"}]"));
        Intent intent = new Intent(context, UserBankListActivity.class).putExtra("bankTypeID", "5");
        UserBankListActivity activity = Robolectric.buildActivity(UserBankListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        // The bankTypeID extra goes out as bank_type_id on the first list load.
        assertEquals("5", sent(server, "antbanklist").fields().get("bank_type_id"));
        View top = activity.getBaseTopLayout();
        // At this point the city picker only shows a toast, checked by its raw resource id.
        top.findViewById(R.id.ll_bank_list_city).performClick();
        waitForToast(context.getString(2131820852));

        ((EditText) top.findViewById(R.id.et_bank_list_keyword)).setText("南阳");
        top.findViewById(R.id.tv_bank_list_search).performClick();
        // Polls the latest antbanklist request, since earlier loads without key_words are also
        // captured.
        TestSupport.waitFor(() -> "南阳".equals(last(server, "antbanklist").fields().get("key_words")));
        top.findViewById(R.id.ll_bank_list_province).performClick();
        // The province picker requests regions with layer_id 1.
        assertEquals("1", sent(server, "regionlist").fields().get("layer_id"));
        // Clicking the first data row returns that branch's model, so contact_line 103513 comes
        // back in the result.
        activity.getPageListView().performItemClick(null, ((android.widget.ListView) activity.getPageListView()).getHeaderViewsCount(), 0);
        waitFinished(activity);
        assertEquals("103513", ((UserBankListModel) shadowOf(activity).getResultIntent().getSerializableExtra("model")).getContact_line());
    }

    @Test
    public void refusedTransferKeepsTheAmountStepOpen() {
        server.answer("addtransferinfo", "{\"code\":101,\"msg\":\"余额不足\",\"result\":\"\"}");
        UserTransferUserInfoModel model = payee();
        // audit_state 1 instead of 2; together with the service-fee box below, the request is
        // expected to carry account_type 1.
        model.setAudit_state("1");
        Intent intent = new Intent(context, UserTransferStepTwoActivity.class).putExtra("model", model);
        UserTransferStepTwoActivity activity = Robolectric.buildActivity(UserTransferStepTwoActivity.class, intent).setup().get();
        View body = body(activity);
        click(body, R.id.tv_recharge_step_two_verify);
        answerRealName("张");
        waitForLateToast(context.getString(R.string.verify_success));
        click(body, R.id.cb_recharge_step_two_service_fee);
        type(body, R.id.etv_recharge_step_two_fee, "30");
        click(body, R.id.tv_recharge_step_two_sure);
        keypad("123456");
        assertEquals("1", sent(server, "addtransferinfo").fields().get("account_type"));
        waitForToast("余额不足");
        // A code-101 answer toasts the server message and leaves the screen open for another try.
        assertEquals(false, activity.isFinishing());
    }
}
