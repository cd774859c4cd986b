/*
 * Exercises the ant-bank wallet screens under Robolectric against a freshly started stub backend,
 * with the session set by signIn before each screen is built. The flows that need a one-time code
 * use two requests. An apply or create call returns an order number, and a confirm call must send
 * that number back with the code. smsCode supplies the code by calling the popup's listener
 * directly instead of pressing keys. Each test checks the recorded request fields, the toasts, and
 * the result code or the Intent the screen started. The popup, keypad and wait helpers come from
 * UserPaymentJobsTest and UserTestSupport.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.ok;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.sentLate;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.waitForLateToast;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.waitForPopup;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;
import com.zenvirix.nanyangfreight.window.PasswordPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The ant-bank wallet: home, withdraw, transfer, income/expense records and the fleet's driver payments. */
@RunWith(RobolectricTestRunner.class)
public class AntBankJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own answers and request log.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands a completed six-digit SMS code to the listener of the PasswordPopup the ant-bank screens open (its key digits are hidden). */
    private static void smsCode(String digits) throws Exception {
        // The wait ends once a popup holding the first digit view is showing; the later cast and
        // field read need it to be a PasswordPopup.
        android.widget.PopupWindow popup = waitForPopup(R.id.tv_inputpsw_1);
        // Reflection reads the listener field by name, so renaming that field makes
        // getDeclaredField throw and every SMS-code test fail.
        java.lang.reflect.Field listener = PasswordPopup.class.getDeclaredField("listener");
        // Without setAccessible, get throws if the field is not public.
        listener.setAccessible(true);
        ((PutInPswPopupWindowListener) listener.get(popup)).onPwdInputComplete(digits, popup);
    }

    @Test
    public void walletHomeShowsTheBalanceAndOpensItsScreens() {
        signIn("7", "7");
        // The answer has a card number but no bank_cert_name, and the screen then hides the cert
        // block and shows the order-list entry, the reverse of the last test.
        server.answer("antbankdriverfees", ok("", "{\"withdrawal_amount\":\"500.00\",\"bank_card_no\":\"8888\"}"));
        AntBankActivity activity = Robolectric.buildActivity(AntBankActivity.class).setup().get();
        View body = body(activity);
        // form_rmb is a format string, and the balance is inserted as the server sent it.
        assertEquals(String.format(context.getString(R.string.form_rmb), "500.00"), text(body, R.id.tv_abd_amount));
        assertEquals(View.GONE, body.findViewById(R.id.ll_abd_cert).getVisibility());
        assertEquals(View.VISIBLE, body.findViewById(R.id.tv_abd_order_list).getVisibility());

        click(body, R.id.fl_abd_withdraw);
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(AntBankWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The balance is passed on as a string extra, and the withdraw screen later caps the typed
        // amount at it.
        assertEquals("500.00", withdraw.getStringExtra("withdrawal_amount"));
        click(body, R.id.tv_abd_transfer);
        assertEquals(AntBankTransferActivity.class.getName(), next(activity));
        click(body, R.id.tv_abd_expense_record);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(AntBankChangeRecordListActivity.class.getName(), records.getComponent().getClassName());
        // Records open with mark "1", the same value the records test below expects the server to
        // receive.
        assertEquals("1", records.getStringExtra("mark"));
        click(body, R.id.tv_abd_order_list);
        assertEquals(AntBankOrderListActivity.class.getName(), next(activity));
    }

    @Test
    public void driverWithdrawAppliesThenConfirmsWithTheSmsCode() throws Exception {
        signIn("7", "1");
        server.answer("userfeesanddefault", ok("", "{\"account_info\":{\"card_master\":\"李四\",\"bank_name\":\"网商银行\",\"user_account\":\"9999\"}}"));
        server.answer("antbankdriverwithdrawapply", ok("验证码已发送#13900000000", "{\"platform_fee\":\"1.00\",\"total_amount\":\"501.00\","
                + "\"order_no\":\"W1\",\"merchant_id\":\"M1\"}"));
        server.answer("antbankdriverwithdrawconfirm", ok("提现成功", "\"\""));
        Intent intent = new Intent(context, AntBankWithdrawActivity.class).putExtra("withdrawal_amount", "500.00");
        AntBankWithdrawActivity activity = Robolectric.buildActivity(AntBankWithdrawActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("李四", text(body, R.id.tv_ant_bank_withdraw_card_holder));
        assertEquals("网商银行", text(body, R.id.tv_ant_bank_withdraw_bank_name));
        click(body, R.id.tv_ant_bank_withdraw_confirm);
        // Confirming with no amount shows the two joined strings as one toast.
        waitForToast(context.getString(R.string.please_input_6) + context.getString(R.string.withdraw_large_amount_3));
        // Typing more than the balance is clamped back to the 500.00 from the Intent.
        type(body, R.id.et_add_bank_acount_input, "600");
        assertEquals("500.00", text(body, R.id.et_add_bank_acount_input));

        click(body, R.id.tv_ant_bank_withdraw_confirm);
        // sentLate waits for the apply request; its answer carries order_no W1 and opens the code
        // popup.
        assertEquals("500.00", sentLate(server, "antbankdriverwithdrawapply").fields().get("withdraw_amount"));
        // The confirm request must then send back W1, this code and the same amount.
        smsCode("654321");
        BackendServer.Request confirm = sent(server, "antbankdriverwithdrawconfirm");
        assertEquals("W1", confirm.fields().get("order_no"));
        assertEquals("654321", confirm.fields().get("mobile_code"));
        assertEquals("500.00", confirm.fields().get("withdraw_amount"));
        waitFinished(activity);
        // The screen finishes with RESULT_OK only after the confirm succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shipperWithdrawSendsThePayPassword() {
        signIn("7", "5");
        server.answer("userfeesanddefault", ok("", "{\"account_info\":{\"card_master\":\"某公司\"}}"));
        server.answer("antbankshipperwithdrawapply", ok("提现成功", "\"\""));
        Intent intent = new Intent(context, AntBankWithdrawActivity.class).putExtra("withdrawal_amount", "80");
        AntBankWithdrawActivity activity = Robolectric.buildActivity(AntBankWithdrawActivity.class, intent).setup().get();
        View body = body(activity);
        // Full amount fills in the whole 80 from the Intent, so nothing is typed.
        click(body, R.id.tv_ant_bank_withdraw_full_amount);
        click(body, R.id.tv_ant_bank_withdraw_confirm);
        // This path uses the pay-password keypad instead of an SMS code, and the single apply
        // request carries the password.
        UserPaymentJobsTest.keypad("112233");
        BackendServer.Request request = sent(server, "antbankshipperwithdrawapply");
        assertEquals("80", request.fields().get("withdraw_amount"));
        // The password is expected as EncryptUtils.encrypt applied twice to the digits, never as
        // plain text.
        assertEquals(com.albetia.hhbaseutils.EncryptUtils.encrypt(com.albetia.hhbaseutils.EncryptUtils.encrypt("112233")),
                request.fields().get("pay_pwd"));
        waitFinished(activity);
    }

    @Test
    public void transferChecksThePayeeThenSendsAmountAndSmsCode() throws Exception {
        signIn("7", "1");
        AntBankTransferActivity first = Robolectric.buildActivity(AntBankTransferActivity.class).setup().get();
        View form = first.getBaseView();
        click(form, R.id.tv_abt_next);
        // An empty account gives the login-name-empty toast and starts nothing.
        waitForToast(context.getString(R.string.user_login_name) + context.getString(R.string.user_edit_empty));
        type(form, R.id.edt_abt_account, "13800000000");
        click(form, R.id.tv_abt_next);
        // The number 13800000000 is refused with the cannot-send-to-self toast; a different number
        // passes the check.
        waitForToast(context.getString(R.string.user_transfer_user_info_can_not_send_self));
        type(form, R.id.edt_abt_account, "13900000000");
        click(form, R.id.tv_abt_next);
        Intent next = shadowOf(first).getNextStartedActivity();
        // The extra key is spelled logigName; the next screen later sends this number as
        // payee_user_tel.
        assertEquals("13900000000", next.getStringExtra("logigName"));

        server.answer("antbanktransferpaycreate", ok("验证码已发送", "{\"pay_order_no\":\"P9\"}"));
        server.answer("antbanktransferpayconfirm", ok("转账成功", "\"\""));
        // Building the second screen from the captured Intent is what carries the payee over.
        AntBankTransferNextActivity second = Robolectric.buildActivity(AntBankTransferNextActivity.class, next).setup().get();
        View body = second.getBaseView();
        click(body, R.id.tv_expect_withdrawal_amount_next);
        // Without an amount, the next step only shows the please-enter-amount toast.
        waitForLateToast(context.getString(R.string.albetia_please_payment_amount));
        type(body, R.id.et_expect_withdrawal_amount_money, "20");
        click(body, R.id.tv_expect_withdrawal_amount_next);
        assertEquals("13900000000", sentLate(server, "antbanktransferpaycreate").fields().get("payee_user_tel"));
        smsCode("246810");
        BackendServer.Request confirm = sent(server, "antbanktransferpayconfirm");
        assertEquals("P9", confirm.fields().get("pay_order_no"));
        assertEquals("246810", confirm.fields().get("mobile_code"));
        // The confirm request carries P9 from the create answer, the code and the amount typed on
        // this screen.
        assertEquals("20", confirm.fields().get("transfer_amount"));
        waitFinished(second);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void expenseRecordsListTheChangesOfTheMark() {
        signIn("7", "1");
        server.answer("userantbankfeeschangerecordlist", ok("", "[{\"change_type_name\":\"提现\",\"add_time\":\"2024-05-01\","
                + "\"memo\":\"提现到银行卡\",\"change_fees\":\"12.50\",\"is_income\":\"0\"}]"));
        Intent intent = new Intent(context, AntBankChangeRecordListActivity.class).putExtra("mark", "1");
        AntBankChangeRecordListActivity activity = Robolectric.buildActivity(AntBankChangeRecordListActivity.class, intent).setup().get();
        // The list fills only after the asynchronous answer, so the test waits on the page data
        // size.
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        assertEquals("1", sent(server, "userantbankfeeschangerecordlist").fields().get("mark"));
        ListView list = activity.getPageListView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("提现", text(row, R.id.tv_item_ant_bank_change_record_type));
        // With is_income 0 the row shows the amount with a minus sign, so 12.50 becomes -12.50.
        assertEquals("-12.50", text(row, R.id.tv_item_ant_bank_change_record_money));
    }

    @Test
    public void fleetPaysADriverInTwoSteps() {
        signIn("7", "7");
        server.answer("fleetfreightorderlist", ok("", "[{\"freight_order_id\":\"31\",\"real_name\":\"王五\",\"order_sn\":\"FO31\","
                + "\"tran_fees\":\"300.00\",\"is_pay_driver\":\"0\"}]"));
        server.answer("fleettransferpaycreate", ok("", "{\"pay_order_no\":\"PO1\",\"mobile_tel\":\"139****0000\"}"));
        server.answer("fleettransferpayconfirm", ok("支付成功", "\"\""));
        AntBankOrderListActivity activity = Robolectric.buildActivity(AntBankOrderListActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        ListView list = activity.getPageListView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王五", text(row, R.id.tv_item_ant_bank_order_list_name));
        row.findViewById(R.id.tv_item_ant_bank_order_list_do).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edt_dadtp_amount)).setText("500");
        // Typing 500 is clamped to the row's tran_fees, 300.00.
        assertEquals("300.00", ((EditText) pay.findViewById(R.id.edt_dadtp_amount)).getText().toString());
        pay.findViewById(R.id.tv_dadtp_submit).performClick();
        waitForToast(context.getString(R.string.pay_order_no_is_null));
        // Submitting before the first step has no pay order number, so it shows a toast and no
        // create request is sent; last therefore returns null.
        assertNull(last(server, "fleettransferpaycreate"));

        // The first step creates the pay order from the row's freight_order_id and fee; its answer
        // supplies PO1 for the submit step.
        pay.findViewById(R.id.tv_dadtp_confirm).performClick();
        BackendServer.Request create = sent(server, "fleettransferpaycreate");
        assertEquals("31", create.fields().get("freight_order_id"));
        assertEquals("300.00", create.fields().get("tran_fees"));
        ((EditText) pay.findViewById(R.id.dlaog_account_edit)).setText("135790");
        // Submit now has a pay order number and sends PO1 with the code typed into the same
        // dialog.
        pay.findViewById(R.id.tv_dadtp_submit).performClick();
        BackendServer.Request confirm = sent(server, "fleettransferpayconfirm");
        assertEquals("PO1", confirm.fields().get("pay_order_no"));
        assertEquals("135790", confirm.fields().get("mobile_code"));
        waitForToast("支付成功");

        // The item listener is called directly; the detail Intent carries the row's
        // freight_order_id 31 under the key truck_driver_id.
        list.getOnItemClickListener().onItemClick(list, row, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("31", detail.getStringExtra("truck_driver_id"));
    }

    @Test
    public void shipperSeesTheCardToCopyAndAnEmptyWalletShowsNoData() {
        signIn("7", "5");
        // With bank_cert_name present, the cert block with the card number is shown and the
        // order-list entry is hidden.
        server.answer("antbankdriverfees", ok("", "{\"withdrawal_amount\":\"0.00\",\"bank_cert_name\":\"某物流公司\",\"bank_card_no\":\"8888\"}"));
        AntBankActivity activity = Robolectric.buildActivity(AntBankActivity.class).setup().get();
        View body = body(activity);
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_abd_cert).getVisibility());
        assertEquals(View.GONE, body.findViewById(R.id.tv_abd_order_list).getVisibility());
        click(body, R.id.tv_abd_card_no_copy);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts bank_card_no on the system clipboard as the first item of the primary clip.
        assertEquals("8888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Code 101 with an empty result makes a newly built screen show 暂无数据 in its loading view,
        // and its base view is never created.
        server.answer("antbankdriverfees", "{\"code\":101,\"msg\":\"未开通\",\"result\":\"\"}");
        AntBankActivity empty = Robolectric.buildActivity(AntBankActivity.class).setup().get();
        TestSupport.waitFor(() -> "暂无数据".equals(text(empty.findViewById(android.R.id.content), com.albetia.hhbaseutils.R.id.hh_tv_loadding)));
        assertNull(empty.getBaseView());
    }
}
