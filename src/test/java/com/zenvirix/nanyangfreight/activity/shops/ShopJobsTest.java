/*
 * Exercises the points-mall screens under Robolectric against a fresh stub backend per test: goods
 * list, goods detail, order confirmation, points history, orders, refunds and coupons. setUp
 * stores user_id "7" in SessionPrefs, and the login test clears it. Static builders produce the
 * scripted JSON replies and launch intents, and openOrder both scripts and launches an order
 * detail. Each test scripts answers and drives clicks or callbacks. It then waits with
 * TestSupport.waitFor for async work and checks recorded request fields, toasts and started
 * intents. openOrder is called twice in one test and relies on the newer orderdetail answer being
 * served.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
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
 * 积分商城：商品列表（筛选、搜索、翻页）、商品详情、确认订单、积分明细、订单管理和详情、退款、优惠券
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Assigned anew in setUp and stopped in tearDown, so answers and recorded requests stay within
     * one test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        // user_id "7" makes screens see a signed-in user; the points history test expects this
        // value as the user_id field.
        SessionPrefs.putString(context, "user_id", "7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a goodslist body with ids from..to inclusive, each costing 100 points; goods(1, 15)
     * yields 15 items and from > to an empty array.
     */
    static String goods(int from, int to) {
        StringBuilder sb = new StringBuilder("{\"code\":100,\"msg\":\"ok\",\"result\":[");
        for (int i = from; i <= to; i++) {
            sb.append(i > from ? "," : "").append("{\"goods_id\":\"").append(i).append("\",\"goods_name\":\"商品")
                    .append(i).append("\",\"goods_point\":\"100\",\"member_price\":\"0\"}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void goodsListShowsTwoPerRowPagesOnAndOpensTheDetail() {
        server.answer("goodslist", goods(1, 15));
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        ListView list = shownList(activity, R.id.pull_refresh_list);
        // The first load must ask for page "1" with order_mark "0" and first_class_id "0".
        BackendServer.Request first = last(server, "goodslist");
        assertEquals("1", first.fields().get("page"));
        assertEquals("0", first.fields().get("order_mark"));
        assertEquals("0", first.fields().get("first_class_id"));

        // Each adapter row is a ViewGroup of two goods. Child 1 of the first row is goods 2, so 15
        // goods make 8 rows: seven pairs plus one single.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("商品2", ((TextView) row.getChildAt(1).findViewById(R.id.tv_isgl_goods_name)).getText().toString());
        row.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));

        // 第一页满15个：滚到底部后取第二页
        server.answer("goodslist", goods(16, 17));
        // A visible count of headers + 8 + footers reaches the end of the full 15-item first page,
        // so the idle state should request page 2.
        activity.onScroll(list, 0, list.getHeaderViewsCount() + 8 + list.getFooterViewsCount(), 0);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> count(server, "goodslist") == 2);
        // Seventeen goods need ceil(17 / 2) = 9 rows. The expected count has no footer term, so
        // the test expects the footer gone after the short second page.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 9);
        assertEquals("2", last(server, "goodslist").fields().get("page"));
    }

    @Test
    public void goodsFiltersSendOrderAndPriceRange() {
        server.answer("goodslist", goods(1, 2));
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        TestSupport.waitFor(() -> count(server, "goodslist") == 1);

        // The sales tab must issue a new request with order_mark "2".
        activity.findViewById(R.id.tv_sale).performClick();
        TestSupport.waitFor(() -> count(server, "goodslist") == 2);
        assertEquals("2", last(server, "goodslist").fields().get("order_mark"));

        activity.findViewById(R.id.tv_order).performClick();
        PopupWindow orderPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup orders = orderPopup.getContentView().findViewById(R.id.rg_popup_goods_order);
        ((RadioButton) orders.getChildAt(3)).performClick();
        TestSupport.waitFor(() -> count(server, "goodslist") == 3);
        assertEquals("4", last(server, "goodslist").fields().get("order_mark"));

        activity.findViewById(R.id.tv_price).performClick();
        View price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) price.findViewById(R.id.et_popup_goods_price_min)).setText("500");
        ((EditText) price.findViewById(R.id.et_popup_goods_price_max)).setText("100");
        price.findViewById(R.id.tv_popup_goods_price_confirm).performClick();
        assertEquals("最低价不能高于最高价", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_popup_goods_price_max)).setText("800");
        price.findViewById(R.id.tv_popup_goods_price_confirm).performClick();
        TestSupport.waitFor(() -> count(server, "goodslist") == 4);
        assertEquals("500", last(server, "goodslist").fields().get("min_price"));
        assertEquals("800", last(server, "goodslist").fields().get("max_price"));
    }

    @Test
    public void searchSendsTheKeyword() {
        // from=3 opens the list in search mode. The later wait for a second goodslist request
        // shows one request was already made on launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("from", 3);
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = shownList(activity, R.id.pull_refresh_list);
        // 没输关键字时不显示商品
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());

        server.answer("goodslist", goods(3, 3));
        ((EditText) activity.findViewById(R.id.et_search)).setText("茶杯");
        // 搜索按钮先按当前焦点收起键盘，Robolectric的窗口没有焦点，这里直接走它随后的刷新
        activity.onRefresh();
        TestSupport.waitFor(() -> count(server, "goodslist") == 2);
        // The typed text goes out as key_words, and the list then fills past its headers and
        // footers.
        assertEquals("茶杯", last(server, "goodslist").fields().get("key_words"));
        TestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    /**
     * Goods 5 costs 300 points. Its single spec group, 颜色, holds values 21 红 and 22 蓝, and the
     * gallery holds one image with an empty URL.
     */
    static final String GOODS_DETAIL = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"goods_id\":\"5\",\"goods_name\":\"保温杯\","
            + "\"goods_point\":\"300\",\"member_price\":\"0\",\"mark_price\":\"59\",\"sale_num\":\"12\",\"stock_num\":\"9\","
            + "\"goodsgallerylist\":[{\"big_img\":\"\"}],"
            + "\"specification\":[{\"specification_name\":\"颜色\",\"specification_value_list\":["
            + "{\"specification_value_id\":\"21\",\"specification_value_name\":\"红\"},"
            + "{\"specification_value_id\":\"22\",\"specification_value_name\":\"蓝\"}]}]}}";

    @Test
    public void goodsDetailNeedsASpecBeforeOrdering() {
        server.answer("goodsdetail", GOODS_DETAIL);
        // The goodsparamater reply fills the parameter list, whose first row must show 500ml.
        server.answer("goodsparamater", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"goods_class_attribute_name\":\"容量\",\"goods_classattribute_value_name\":\"500ml\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "5");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_goods_detail_name) != null);
        assertEquals("保温杯", ((TextView) activity.findViewById(R.id.tv_goods_detail_name)).getText().toString());
        assertEquals("5", last(server, "goodsdetail").fields().get("goods_id"));
        ListView params = activity.findViewById(R.id.lv_goods_detail_para);
        assertEquals("500ml", ((TextView) params.getAdapter().getView(0, null, params).findViewById(R.id.tv_isgp_valuse)).getText().toString());

        // Exchanging before a spec is chosen is refused, with a toast built from the spec group
        // name.
        activity.findViewById(R.id.tv_goods_detail_exchange).performClick();
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());

        // Child 1 of ll_goods_detail_spec is the radio group of the first spec group; index 1 is
        // 蓝, id 22.
        RadioGroup colors = (RadioGroup) ((ViewGroup) activity.findViewById(R.id.ll_goods_detail_spec)).getChildAt(1);
        ((RadioButton) colors.getChildAt(1)).setChecked(true);
        // One plus tap must take the quantity to 2, which implies a starting quantity of 1.
        activity.findViewById(R.id.tv_goods_detail_plus).performClick();
        activity.findViewById(R.id.tv_goods_detail_exchange).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopSureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5", order.getStringExtra("goods_id"));
        assertEquals("2", order.getStringExtra("buy_num"));
        assertEquals("22", order.getStringExtra("first_specification_value_id"));
        // With only one spec group, the second spec id goes out as "0".
        assertEquals("0", order.getStringExtra("second_specification_value_id"));
    }

    /**
     * Builds the same intent the detail test expects: goods 5, two units, spec 22 and no second
     * spec.
     */
    static Intent sureOrderIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ShopSureOrderActivity.class).putExtra("goods_id", "5")
                .putExtra("buy_num", "2").putExtra("first_specification_value_id", "22").putExtra("second_specification_value_id", "0");
    }

    /**
     * Builds an orderconfirm reply for 2 × 300 = 600 points at price 0. An empty addressId makes
     * the default address id blank.
     */
    static String orderConfirm(String addressId) {
        return "{\"code\":100,\"msg\":\"ok\",\"result\":{\"total_point\":\"600\",\"total_price\":\"0\","
                + "\"default_address_info\":{\"id\":\"" + addressId + "\",\"consignee\":\"张三\",\"telphone\":\"13800000000\",\"address_detail\":\"南阳市卧龙区\"},"
                + "\"goods_info\":{\"goods_id\":\"5\",\"goods_name\":\"保温杯\",\"buy_num\":\"2\",\"goods_point\":\"300\","
                + "\"first_specification_value_id\":\"22\",\"second_specification_value_id\":\"0\"}}}";
    }

    @Test
    public void confirmOrderPlacesItAndOpensTheOrderWhenNothingIsToPay() {
        server.answer("orderconfirm", orderConfirm("3"));
        // need_pay_price "0.00" must lead to UserOrderDetailActivity for order 88 rather than to
        // payment.
        server.answer("addorder", "{\"code\":100,\"msg\":\"下单成功\",\"result\":{\"order_sn\":\"S1\",\"order_id\":\"88\",\"need_pay_price\":\"0.00\"}}");
        ShopSureOrderActivity activity = Robolectric.buildActivity(ShopSureOrderActivity.class, sureOrderIntent()).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_sso_goods_name) != null);
        BackendServer.Request confirm = last(server, "orderconfirm");
        assertEquals("2", confirm.fields().get("buy_num"));
        assertEquals("22", confirm.fields().get("first_specification_value_id"));
        assertEquals("保温杯", ((TextView) activity.findViewById(R.id.tv_sso_goods_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_sso_order_remark)).setText("周末送");
        activity.findViewById(R.id.tv_sso_submit_order).performClick();
        TestSupport.waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request add = last(server, "addorder");
        // address_id must come from the confirm reply's default address, and memo from the remark
        // field.
        assertEquals("3", add.fields().get("address_id"));
        assertEquals("周末送", add.fields().get("memo"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("order_id"));
    }

    @Test
    public void confirmOrderWithoutAddressRefusesAndAmountToPayGoesToTheCashier() {
        server.answer("orderconfirm", orderConfirm(""));
        ShopSureOrderActivity activity = Robolectric.buildActivity(ShopSureOrderActivity.class, sureOrderIntent()).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_sso_submit_order) != null);
        activity.findViewById(R.id.tv_sso_submit_order).performClick();
        // A blank address id refuses submission with a toast, and no addorder request is recorded.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(last(server, "addorder"));

        server.answer("orderconfirm", orderConfirm("3"));
        // With address 3 and need_pay_price "12.50", submitting must start PayActivity with
        // order_sn and money in its "bundle" extra.
        server.answer("addorder", "{\"code\":100,\"msg\":\"请付款\",\"result\":{\"order_sn\":\"S2\",\"order_id\":\"89\",\"need_pay_price\":\"12.50\"}}");
        ShopSureOrderActivity paying = Robolectric.buildActivity(ShopSureOrderActivity.class, sureOrderIntent()).setup().get();
        TestSupport.waitFor(() -> paying.findViewById(R.id.tv_sso_submit_order) != null);
        paying.findViewById(R.id.tv_sso_submit_order).performClick();
        TestSupport.waitFor(() -> "请付款".equals(ShadowToast.getTextOfLatestToast()));
        Intent pay = shadowOf(paying).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith(".PayActivity"));
        assertEquals("S2", pay.getBundleExtra("bundle").getString("order_sn"));
        assertEquals("12.50", pay.getBundleExtra("bundle").getString("money"));
    }

    @Test
    public void pointsHistoryListsTheRecords() {
        // account_change_fees is sent URL-encoded as %2B10, and the row must show +10.
        server.answer("pointchangerecordlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"change_type_name\":\"签到\",\"add_time\":\"2024-05-01\",\"log_desc\":\"每日签到\",\"account_change_fees\":\"%2B10\"}]}");
        IntegralDetailsActivity activity = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("签到", ((TextView) row.findViewById(R.id.tv_iid_name)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.tv_iid_fees)).getText().toString());
        assertEquals("7", last(server, "pointchangerecordlist").fields().get("user_id"));
    }

    @Test
    public void orderManagerHasFiveTabsAndTheFirstListsAllOrders() {
        UserOrderManagerActivity activity = Robolectric.buildActivity(UserOrderManagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_fragment_order_manager_content);
        // The pager must have five tabs, with index 3 titled 待收货.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("待收货", pager.getAdapter().getPageTitle(3).toString());
        TestSupport.waitFor(() -> last(server, "orderlist") != null);
        // Searches every recorded request for an orderlist call with order_state "-1", not only
        // the last one.
        assertTrue(server.requests().stream().anyMatch(r -> r.method().equals("orderlist") && "-1".equals(r.fields().get("order_state"))));
    }

    static String orderDetail(String state) {
        // Builds an orderdetail reply for order 88 with one goods line; only order_state varies
        // between calls.
        return "{\"code\":100,\"msg\":\"ok\",\"result\":{\"order_id\":\"88\",\"order_no\":\"N88\",\"order_state\":\"" + state + "\","
                + "\"order_total_fees\":\"0\",\"user_address_info\":{\"consignee\":\"张三\",\"telphone\":\"138\",\"address_detail\":\"南阳\"},"
                + "\"order_goods_list\":[{\"goods_name\":\"保温杯\",\"buy_num\":\"2\"}]}}";
    }

    /**
     * Scripts the orderdetail reply for the given state, launches the detail with order_id 88, and
     * waits until the left button view exists.
     */
    static UserOrderDetailActivity openOrder(BackendServer server, String state) {
        server.answer("orderdetail", orderDetail(state));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class).putExtra("order_id", "88");
        UserOrderDetailActivity activity = Robolectric.buildActivity(UserOrderDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_fformal_order_detail_left) != null);
        return activity;
    }

    @Test
    public void orderDetailButtonsFollowTheStateAndCancelReportsBack() {
        // State "1" must give 去付款 on the left and 取消订单 on the right.
        UserOrderDetailActivity activity = openOrder(server, "1");
        TextView left = activity.findViewById(R.id.tv_fformal_order_detail_left);
        TextView right = activity.findViewById(R.id.tv_fformal_order_detail_right);
        assertEquals("去付款", left.getText().toString());
        assertEquals("取消订单", right.getText().toString());
        assertEquals("88", last(server, "orderdetail").fields().get("order_id"));

        server.answer("updateorderstate", "{\"code\":100,\"msg\":\"已取消\",\"result\":\"\"}");
        // Cancelling asks for confirmation, which the first dialog button gives. The request must
        // carry order_state "6", and afterwards the left button must read 删除订单.
        right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        TestSupport.waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", last(server, "updateorderstate").fields().get("order_state"));
        assertEquals("删除订单", left.getText().toString());

        // Back must finish with RESULT_OK and the new state "6" under order_state in the result
        // intent.
        activity.findViewById(R.id.hh_tv_top_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6", shadowOf(activity).getResultIntent().getStringExtra("order_state"));
    }

    @Test
    public void orderDetailRefundAndAfterSale() {
        UserOrderDetailActivity waiting = openOrder(server, "2");
        TextView left = waiting.findViewById(R.id.tv_fformal_order_detail_left);
        // State "2" puts 申请退款 on the left; tapping it starts the refund screen and passes that
        // state along.
        assertEquals("申请退款", left.getText().toString());
        left.performClick();
        Intent refund = shadowOf(waiting).getNextStartedActivity();
        assertEquals(UserOrderApplyRefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("2", refund.getStringExtra("order_state"));

        // State "10" makes the left button open an after-sale dialog. Its reason goes out as
        // application_reason, with an empty logistics_number.
        UserOrderDetailActivity service = openOrder(server, "10");
        server.answer("applicationcustomerservice", "{\"code\":100,\"msg\":\"已提交售后\",\"result\":\"\"}");
        service.findViewById(R.id.tv_fformal_order_detail_left).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ads_input_content)).setText("杯盖破损");
        dialog.findViewById(R.id.tv_ds_submit).performClick();
        TestSupport.waitFor(() -> "已提交售后".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request request = last(server, "applicationcustomerservice");
        assertEquals("杯盖破损", request.fields().get("application_reason"));
        assertEquals("", request.fields().get("logistics_number"));
    }

    @Test
    public void refundNeedsAReasonAndReturnsOk() {
        server.answer("applicationcustomerservice", "{\"code\":100,\"msg\":\"申请成功\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrderApplyRefundActivity.class)
                .putExtra("order_id", "88").putExtra("order_state", "2");
        Activity activity = Robolectric.buildActivity(UserOrderApplyRefundActivity.class, intent).setup().get();
        // An empty refund remark is refused with a toast. Once a remark is filled in, the screen
        // finishes with RESULT_OK and sends order id 88 and the reason.
        activity.findViewById(R.id.tv_uoar_submit).performClick();
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_uoar_remark)).setText("不想要了");
        activity.findViewById(R.id.tv_uoar_submit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("不想要了", last(server, "applicationcustomerservice").fields().get("application_reason"));
        assertEquals("88", last(server, "applicationcustomerservice").fields().get("order_id"));
    }

    /**
     * Two coupon entries, ids 61 and 62.
     */
    static final String COUPONS = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"coupon_id\":\"61\",\"coupon_name\":\"加注券\",\"coupon_amount\":\"5\",\"use_limit_fees\":\"100\",\"end_time\":\"2030-01-01\"},"
            + "{\"coupon_id\":\"62\",\"coupon_name\":\"通用券\",\"coupon_amount\":\"10\",\"use_limit_fees\":\"200\",\"end_time\":\"2030-01-01\"}]}";

    @Test
    public void myCouponsCountTheTabAndOpenTheCouponCentre() {
        server.answer("couponlist", COUPONS);
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_coupon_list_content);
        // The first tab title must count both coupons as 未使用(2), and a couponlist request must
        // carry state "1".
        TestSupport.waitFor(() -> pager.getAdapter().getPageTitle(0).toString().equals("未使用(2)"));
        assertTrue(server.requests().stream().anyMatch(r -> r.method().equals("couponlist") && "1".equals(r.fields().get("state"))));

        // The title icon must open CouponCenterListActivity.
        activity.findViewById(R.id.tv_public_menu_title_icon).performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponCenterListActivity.class.getName(), centre.getComponent().getClassName());
    }

    @Test
    public void couponCentreClaimsACouponAndReturnsOk() {
        server.answer("couponlist", COUPONS);
        server.answer("addusercouponinfo", "{\"code\":100,\"msg\":\"领取成功\",\"result\":\"\"}");
        CouponCenterListActivity activity = Robolectric.buildActivity(CouponCenterListActivity.class).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        // The coupon centre must request couponlist with state "0".
        assertEquals("0", last(server, "couponlist").fields().get("state"));
        // The second row is coupon 62. Its claim button must be visible, and claiming sends
        // coupon_id "62" and sets RESULT_OK.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_icl_get).getVisibility());
        row.findViewById(R.id.tv_icl_get).performClick();
        TestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("62", last(server, "addusercouponinfo").fields().get("coupon_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Re-scripted to code 103; a second tap on the same row must show that reply's msg as a
        // toast.
        server.answer("addusercouponinfo", "{\"code\":103,\"msg\":\"已领取过\",\"result\":\"\"}");
        row.findViewById(R.id.tv_icl_get).performClick();
        TestSupport.waitFor(() -> "已领取过".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodsDetailAsksForLogin() {
        // An empty user_id makes the screen treat the user as signed out.
        SessionPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", "");
        // Renames the specification key, so the detail has no spec group to demand before the
        // login check.
        server.answer("goodsdetail", GOODS_DETAIL.replace("\"specification\"", "\"no_spec\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "5");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_goods_detail_exchange) != null);
        activity.findViewById(R.id.tv_goods_detail_exchange).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
