/*
 * Drives the home icon grid, the payment-code page, the cashier, a clerk charging a scanned payer
 * and the payment record list through Robolectric. Each test first sets canned backend answers
 * with ok or reply, then starts the screen and checks the fields the screen sent along with what
 * it shows, starts or returns. The backend and the signed-in user 7 come from the base class
 * before each test. Helpers build the cashier and scan-result intents, type a pay password on the
 * popup keypad and generate numbered pages of payment records.
 */
package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.fill.FillCanUseCouponListActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderDetailActivity;
import com.zenvirix.nanyangfreight.activity.user.UserReceiptRecordListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.event.StringHolder;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** All home icons, my payment code, the cashier, a clerk charging a scanned payer, payment records. */
public class PaymentTest extends FreightTestBase {
    @Test
    public void homeIconsOpenThePaymentCodeAndTheRoutePlan() {
        // Three icons by icon_id: 15 and 16 map to screens, while 99 is checked below to start
        // nothing, so clicking its row must leave no started activity.
        ok(server, "homeiconlist", "[{'icon_id':'15','icon_name':'付款码','home_icon':''},{'icon_id':'16','icon_name':'路线规划',"
                + "'home_icon':''},{'icon_id':'99','icon_name':'敬请期待','home_icon':''}]");
        MainIconListActivity page = start(MainIconListActivity.class);
        GridView grid = body(page).findViewById(R.id.gv_main_icon);
        // The grid's request carries the signed-in user id 7 set up by the base class.
        assertEquals("7", field(server, "homeiconlist", "user_id"));
        // Row 1 is bound from the second icon, so its name label reads 路线规划.
        assertEquals("路线规划", text(row(grid, 1), R.id.tv_mpi_name));

        clickRow(grid, 0);
        opens(page, PaymentCodeActivity.class);
        clickRow(grid, 1);
        opens(page, RoutePlanActivity.class);
        clickRow(grid, 2);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void homeIconsAskAGuestToLogInAndShowAShareFailure() {
        // Clearing the stored user info leaves a guest session, so the record icon (id 4) leads to
        // the login screen instead of its page.
        SessionPrefs.clearUserInfo(RuntimeEnvironment.getApplication());
        ok(server, "homeiconlist", "[{'icon_id':'4','icon_name':'交易记录','home_icon':''},{'icon_id':'8','icon_name':'分享','home_icon':''}]");
        // The share icon (id 8) asks shareaddress, and a code 101 reply surfaces its message as a
        // toast.
        reply(server, "shareaddress", 101, "暂无分享内容");
        MainIconListActivity page = start(MainIconListActivity.class);
        GridView grid = body(page).findViewById(R.id.gv_main_icon);
        clickRow(grid, 0);
        assertEquals(com.zenvirix.nanyangfreight.activity.user.UserLoginActivity.class.getName(),
                nextStarted(page).getComponent().getClassName());
        clickRow(grid, 1);
        waitForToast("暂无分享内容");
    }

    @Test
    public void routePlanOpensThePlaceSearch() {
        RoutePlanActivity page = start(RoutePlanActivity.class);
        click(body(page), R.id.ll_search);
        opens(page, com.zenvirix.nanyangfreight.base.MapSearchActivity.class);
        click(page.getBaseView(), R.id.tv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentCodeShowsTheUserAndRenewsWithTheChosenCoupon() {
        SessionPrefs.putString(RuntimeEnvironment.getApplication(), "real_name", "王小明");
        ok(server, "userqrpay", "{'qr_url':'https://qr.example/7.png'}");
        PaymentCodeActivity page = start(PaymentCodeActivity.class);
        View body = body(page);
        // The label pairs 13800000000 from the signed-in session with the stored real name, masked
        // so that 王小明 shows as **明.
        assertEquals("13800000000(**明)", text(body, R.id.tv_user_name));
        // Before any coupon is chosen, the code request sends coupon_id 0.
        assertEquals("0", field(server, "userqrpay", "coupon_id"));

        click(body, R.id.fl_coupon);
        Intent coupons = opens(page, FillCanUseCouponListActivity.class);
        // The coupon list is opened in choosing mode, flagged by the is_choose extra.
        assertTrue(coupons.getBooleanExtra("is_choose", false));
        // Forgetting earlier requests means the coupon_id read below can only come from the
        // renewed request that the chosen coupon causes.
        server.clearRequests();
        shadowOf(page).receiveResult(coupons, Activity.RESULT_OK,
                new Intent().putExtra("coupon_id", "5").putExtra("discount_money", "3.00"));
        // The chosen coupon's discount_money 3.00 is shown as a deduction, -3.00.
        assertEquals("-3.00", text(body, R.id.tv_discount));
        assertEquals("5", field(server, "userqrpay", "coupon_id"));

        // The payer's push "paid" message asks whether to leave the page.
        EventBus.getDefault().post(new StringHolder("收款成功"));
        // Confirming the dialog is what finishes the page.
        confirmDialog();
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the cashier intent with every value in a Bundle under the bundle extra; from is
     * parsed to an int, so it must be a numeric string.
     */
    private static Intent cashier(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("order_sn", "SN1001");
        bundle.putString("money", "58.00");
        bundle.putString("mark", "1");
        bundle.putInt("from", Integer.parseInt(from));
        bundle.putString("order_id", "41");
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("bundle", bundle);
    }

    /**
     * Types a pay password on the keypad of the most recent popup window. keys is indexed by digit
     * value, so '0' presses tv_zero and '5' tv_five, and a non-digit character would index outside
     * the array.
     */
    private static void enterPassword(String digits) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View keypad = popup.getContentView();
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (char c : digits.toCharArray()) {
            keypad.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void cashierPaysFromTheBusinessAccountWithThePayPassword() {
        // A balance and a set pay password (is_set_pay_pwd 1) let paying go straight to the
        // password keypad.
        ok(server, "userfeesinfo", "{'business_account_fees':'120.50','is_set_pay_pwd':'1'}");
        reply(server, "hybridpaycashier", 100, "支付成功");
        PayActivity page = start(PayActivity.class, cashier("0"));
        View body = body(page);
        assertEquals("￥58.00", text(body, R.id.tv_pay_amount));
        // The business-account option carries the balance from userfeesinfo, 120.50.
        assertEquals("商户账户（余额：120.50元）", text(body, R.id.rb_business_account));

        click(body, R.id.tv_pay);
        enterPassword("123456");
        // The hybridpaycashier request is looked for only after all six digits are typed.
        BackendServer.Request request = sent(server, "hybridpaycashier");
        assertEquals("SN1001", request.fields().get("order_sn"));
        // The business account goes out as pay_type 0, and the bundle's mark 1 goes out as
        // pay_mark.
        assertEquals("0", request.fields().get("pay_type"));
        assertEquals("1", request.fields().get("pay_mark"));
        waitForToast("支付成功");
        // A code 100 reply ends the cashier with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cashierWithoutPayPasswordSendsToSettingItFirst() {
        // With is_set_pay_pwd 0, paying first asks in a dialog and then opens the pay-password
        // setup.
        ok(server, "userfeesinfo", "{'business_account_fees':'0','is_set_pay_pwd':'0'}");
        PayActivity page = start(PayActivity.class, cashier("0"));
        View body = body(page);
        click(body, R.id.tv_pay);
        confirmDialog();
        Intent setPassword = opens(page, UserSettingPayPwdActivity.class);

        // An OK result with no data is enough: the next pay tap shows the keypad popup instead of
        // the dialog.
        shadowOf(page).receiveResult(setPassword, Activity.RESULT_OK, null);
        click(body, R.id.tv_pay);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cashierByAlipayThroughTheStandInStaysUnpaid() {
        ok(server, "userfeesinfo", "{'business_account_fees':'0','is_set_pay_pwd':'1'}");
        ok(server, "hybridpaycashier", "{'alipay_result':'app_id=1&biz_content=x'}");
        PayActivity page = start(PayActivity.class, cashier("0"));
        View body = body(page);
        click(body, R.id.rb_alipay);
        click(body, R.id.tv_pay);
        // Choosing Alipay sends pay_type 2.
        assertEquals("2", field(server, "hybridpaycashier", "pay_type"));
        // The stand-in answers "not paid" (4000), which leaves the cashier open.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(page.isFinishing());
        // The latest toast may be null or any other text; it just must not be the success message.
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cashierRefusalShowsTheServerMessageAndAnOrderFromTheListOpensItsDetail() {
        ok(server, "userfeesinfo", "{'business_account_fees':'0','is_set_pay_pwd':'1'}");
        reply(server, "hybridpaycashier", 101, "余额不足");
        // from is 1 here, and after a successful payment this leads to the order's detail page.
        PayActivity page = start(PayActivity.class, cashier("1"));
        View body = body(page);
        click(body, R.id.tv_pay);
        enterPassword("123456");
        // A code 101 reply shows its message and leaves the cashier open for another try.
        waitForToast("余额不足");
        assertFalse(page.isFinishing());

        reply(server, "hybridpaycashier", 100, "支付成功");
        // Requests from the refused attempt are dropped, so the pay_type read below comes from the
        // second attempt.
        server.clearRequests();
        click(body, R.id.rb_other);
        click(body, R.id.tv_pay);
        enterPassword("123456");
        // The other option goes out as pay_type 1.
        assertEquals("1", field(server, "hybridpaycashier", "pay_type"));
        Intent detail = opens(page, UserOrderDetailActivity.class);
        // The detail page gets the bundle's order_id 41.
        assertEquals("41", detail.getStringExtra("order_id"));
    }

    @Test
    public void cashierOnlinePaymentOpensTheWebPayPageAndItsReturnFinishes() {
        ok(server, "userfeesinfo", "{'business_account_fees':'0','is_set_pay_pwd':'1'}");
        // A payment_url in the reply is opened in the web page instead of finishing the cashier at
        // once.
        ok(server, "hybridpaycashier", "{'payment_url':'https://pay.example/unified?sn=SN1001'}");
        PayActivity page = start(PayActivity.class, cashier("0"));
        View body = body(page);
        click(body, R.id.rb_fill_yika_card);
        click(body, R.id.tv_pay);
        // The card option goes out as pay_type 7.
        assertEquals("7", field(server, "hybridpaycashier", "pay_type"));
        Intent web = opens(page, WebViewHelperActivity.class);
        assertEquals("https://pay.example/unified?sn=SN1001", web.getStringExtra("url"));
        // The web page coming back with OK is what ends the cashier with OK.
        shadowOf(page).receiveResult(web, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cashierFinishesWhenTheBankAppReturnsToIt() {
        ok(server, "userfeesinfo", "{'business_account_fees':'0','is_set_pay_pwd':'1'}");
        // The controller is kept so the test can pause, deliver a new intent and resume, as when
        // another app brings the cashier back.
        org.robolectric.android.controller.ActivityController<PayActivity> cashier =
                Robolectric.buildActivity(PayActivity.class, cashier("0")).setup();
        // Only the from_bankabc_param extra marks the return; its value paid is all this test
        // sets.
        cashier.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("from_bankabc_param", "paid")).resume();
        assertEquals(Activity.RESULT_OK, shadowOf(cashier.get()).getResultCode());
        assertTrue(cashier.get().isFinishing());
    }

    /**
     * A scanned payer as the scan-result screen receives it: the payer model plus code id QR9,
     * coupon 0 and the payer's uid 21. The charge request later sends these as user_id and
     * code_id.
     */
    private static Intent scannedPayer() {
        UserTransferUserInfoModel payer = new UserTransferUserInfoModel();
        payer.setNick_name("老李");
        payer.setLogin_name("13900000000");
        payer.setHead_img("");
        return new Intent(RuntimeEnvironment.getApplication(), PaymentCodeScanResultActivity.class)
                .putExtra("model", payer).putExtra("codeId", "QR9").putExtra("couponId", "0").putExtra("uid", "21");
    }

    @Test
    public void clerkChargesTheScannedPayerByAmount() {
        // salesclerk names the clerk's station 3, whose price list is then fetched.
        ok(server, "salesclerk", "{'filling_station_id':'3'}");
        ok(server, "fillingstationpricelist", "[{'filling_station_price_id':'31','filling_type_name':'0号柴油','filling_station_price':'7.50',"
                + "'price_discount':'0.9','filling_unit':'升'}]");
        reply(server, "fillingstationorderqrpay", 100, "收款成功");
        PaymentCodeScanResultActivity page = start(PaymentCodeScanResultActivity.class, scannedPayer());
        View body = body(page);
        assertEquals("3", field(server, "fillingstationpricelist", "filling_station_id"));
        assertEquals("老李", text(body, R.id.tv_nickname));
        assertEquals("0号柴油", text(body, R.id.tv_filling_type));

        click(body, R.id.tv_submit);
        // Submitting with no amount is refused with a toast.
        waitForToast("请输入收款金额");
        type(body, R.id.et_pay_amount, "100");
        // Charging by amount applies the price_discount: 100 × 0.9 = 90.00 to pay.
        assertEquals("实付金额：90.00元", text(body, R.id.tv_total_amount));
        click(body, R.id.tv_submit);
        BackendServer.Request request = sent(server, "fillingstationorderqrpay");
        assertEquals("21", request.fields().get("user_id"));
        assertEquals("QR9", request.fields().get("code_id"));
        assertEquals("100", request.fields().get("filling_order_amount"));
        // By amount, filling_weight goes out as 0.00 alongside the typed amount.
        assertEquals("0.00", request.fields().get("filling_weight"));
        assertEquals("31", request.fields().get("filling_station_price_id"));
        // The payee is the signed-in user 7, while user_id is the payer.
        assertEquals("7", request.fields().get("payee_user_id"));
        // A code 100 reply opens the receipt records and sets RESULT_OK.
        opens(page, UserReceiptRecordListActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void clerkChargesByLitresAtTheDiscountedPriceAndARefusalClosesThePage() {
        ok(server, "salesclerk", "{'filling_station_id':'3'}");
        ok(server, "fillingstationpricelist", "[{'filling_station_price_id':'31','filling_type_name':'0号柴油','filling_station_price':'7.50',"
                + "'price_discount':'0.9','filling_unit':'升'}]");
        reply(server, "fillingstationorderqrpay", 101, "付款码已失效");
        PaymentCodeScanResultActivity page = start(PaymentCodeScanResultActivity.class, scannedPayer());
        View body = body(page);
        // The price list must be bound before switching to litres, because the total below depends
        // on its price.
        TestSupport.waitFor(() -> "0号柴油".equals(text(body, R.id.tv_filling_type)));
        click(body, R.id.rb_litre);
        click(body, R.id.tv_submit);
        // Empty litres and then 0 litres are each refused with their own toast.
        waitForToast("请输入加注量");
        type(body, R.id.et_pay_litre, "0");
        click(body, R.id.tv_submit);
        waitForToast("加注量不能为0");
        type(body, R.id.et_pay_litre, "10");
        // By litres, the total is litres × price × discount: 10 × 7.50 × 0.9 = 67.50.
        assertEquals("实付金额：67.50元", text(body, R.id.tv_total_amount));
        click(body, R.id.tv_submit);
        BackendServer.Request request = sent(server, "fillingstationorderqrpay");
        assertEquals("10", request.fields().get("filling_weight"));
        // By litres, the amount field is 0.00 and the weight is the typed 10.
        assertEquals("0.00", request.fields().get("filling_order_amount"));
        // A refused charge shows the server message in a dialog rather than a toast, so the test
        // polls until the dialog is bound.
        TestSupport.waitFor(() -> {
            android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_message);
            return message != null && "付款码已失效".equals(message.getText().toString());
        });
        confirmDialog();
        // Confirming the dialog closes the page without opening the receipt records.
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private BackendServer.Request last(String method) {
        return TestSupport.last(server, method);
    }

    /**
     * Builds a complete code-100 reply of count records numbered from from. Record i has order_sn
     * Pi and freight_order_id 100 + i, so records(16, 3) yields P16 to P18 with ids 116 to 118.
     */
    private static String records(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // Every row but the first is preceded by a comma, which keeps the array valid JSON.
            rows.append(i == from ? "" : ",").append("{\"order_sn\":\"P").append(i).append("\",\"add_time\":\"2024-05-01\",")
                    .append("\"freight_order_id\":\"").append(100 + i).append("\",\"order_price_amount\":\"10.00\",")
                    .append("\"bank_icon\":\"\",\"payment_account\":\"6222***1234\"}");
        }
        return "{\"code\":100,\"msg\":\"\",\"result\":[" + rows + "]}";
    }

    @Test
    public void paymentRecordsPageOnAndOpenTheOrder() {
        // The reply is already a full double-quoted envelope, so it is answered directly rather
        // than through ok.
        server.answer("paymentrecordlist", records(1, 15));
        PaymentRecordListActivity page = start(PaymentRecordListActivity.class);
        TestSupport.waitFor(() -> page.getPageDataList().size() == 15);
        ListView list = page.getPageListView();
        // List positions count header views first, so data row 0 sits at position header.
        int header = list.getHeaderViewsCount();
        assertEquals("P1", text(row(list, header), R.id.tv_apl_order_sn));
        assertEquals("1", field(server, "paymentrecordlist", "page"));

        server.answer("paymentrecordlist", records(16, 3));
        // Reporting the whole adapter as visible from position 0 and then going idle makes the
        // page see the end of the list and ask for page 2.
        page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The three new rows are appended: 15 + 3 = 18.
        TestSupport.waitFor(() -> page.getPageDataList().size() == 18);
        assertEquals("2", field(server, "paymentrecordlist", "page"));

        // Position header + 16 is data index 16, the 17th record P17, whose freight_order_id is
        // 100 + 17 = 117.
        list.performItemClick(null, header + 16, 0);
        Intent order = opens(page, SecondOrderInfoActivity.class);
        // That id reaches the order page in the truck_driver_id extra.
        assertEquals("117", order.getStringExtra("truck_driver_id"));
    }
}
