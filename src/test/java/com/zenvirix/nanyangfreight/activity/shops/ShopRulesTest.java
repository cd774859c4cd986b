/*
 * Drives the points-mall screens under Robolectric against a stub backend. Each test starts the
 * backend fresh and primes it with canned JSON answers keyed by endpoint name before it builds the
 * activity or clicks the view that sends the request. The tests then tap views and read the Intent
 * an activity started from its shadow, or feed a result back with receiveResult. Each check covers
 * the form fields the backend recorded, the toasts, or the button texts and visibility. Some tests
 * answer the same endpoint again mid-test so the next request gets a different reply. Payload
 * builders and openOrder are shared from ShopJobsTest.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.shops.ShopJobsTest.goods;
import static com.zenvirix.nanyangfreight.activity.shops.ShopJobsTest.openOrder;
import static com.zenvirix.nanyangfreight.activity.shops.ShopJobsTest.orderConfirm;
import static com.zenvirix.nanyangfreight.activity.shops.ShopJobsTest.sureOrderIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.second.activity.ShopsActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import com.google.gson.Gson;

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
 * 积分商城：商城首页（首页图标“商城”进入）、会员商品、分类筛选、换收货地址、确认收货和删除订单、失败的操作
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /**
     * Started anew in setUp and stopped in tearDown, so answers registered by one test never reach
     * another.
     */
    private BackendServer server;
    /**
     * Storing user_id through this context is what moves the screens in these tests from the
     * logged-out path to the logged-in one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 商城首页的积分、商品、订单和搜索见 second/activity/AccountShopServiceTest；这里是入口、会员商品和积分规则 */
    @Test
    public void theHomeShopIconOpensTheShopWhoseMembersGoodsNeedALogin() {
        // An empty user_points string is answered, and the header must then show 0, as checked
        // below.
        server.answer("goodsindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"user_point\":{\"user_points\":\"\"},"
                + "\"advert_list\":[],\"goods_list\":[]}}");
        // 首页图标“商城”（icon_id 13）进入
        server.answer("homeindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"icon_list\":[{\"icon_id\":\"13\",\"icon_name\":\"商城\"}]}}");
        // setup() runs the activity up to resumed, but the icon grid fills only after the
        // homeindex answer arrives, so the test waits for an adapter before clicking.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.gv_fmp_icon) != null && ((GridView) main.findViewById(R.id.gv_fmp_icon)).getAdapter() != null);
        GridView icons = main.findViewById(R.id.gv_fmp_icon);
        // getView builds the cell for position 0, the single icon answered above, and
        // performItemClick sends it through the grid's item listener as a tap would.
        icons.performItemClick(icons.getAdapter().getView(0, null, icons), 0, 0);
        // getNextStartedActivity consumes one queued launch; that same Intent then builds
        // ShopsActivity so its extras reach the shop.
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopsActivity.class.getName(), entry.getComponent().getClassName());
        ShopsActivity shop = Robolectric.buildActivity(ShopsActivity.class, entry).setup().get();
        TestSupport.waitFor(() -> shop.findViewById(R.id.tv_shops_mall_my_points) != null);
        assertEquals("0", ((TextView) shop.findViewById(R.id.tv_shops_mall_my_points)).getText().toString());

        // No user_id is stored yet, so the members-goods entry leads to the login screen.
        shop.findViewById(R.id.tv_shops_mall_members_goods_list).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(shop));
        shop.findViewById(R.id.tv_shops_mall_integral_help).performClick();
        Intent help = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebViewHelperActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("4", help.getStringExtra("helper_id"));
        // Storing user_id changes the outcome of the same click without rebuilding the activity,
        // because the login state is read on each click.
        SessionPrefs.putString(context, "user_id", "7");
        shop.findViewById(R.id.tv_shops_mall_members_goods_list).performClick();
        // Logged in, the members entry starts a screen with the int extra from set to 2, the value
        // the next test passes to GoodsListActivity.
        assertEquals(2, shadowOf(shop).getNextStartedActivity().getIntExtra("from", -1));
    }

    @Test
    public void membersGoodsListLoadsTheBuyableGoods() {
        SessionPrefs.putString(context, "user_id", "7");
        // Only the buyable-list endpoint is answered; with from set to 2 the list must call it and
        // never goodslist, as the zero count below proves.
        server.answer("goodslistbuyablelist", goods(1, 3));
        Intent intent = new Intent(context, GoodsListActivity.class).putExtra("from", 2);
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = shownList(activity, R.id.pull_refresh_list);
        assertEquals("7", last(server, "goodslistbuyablelist").fields().get("user_id"));
        assertEquals(0, count(server, "goodslist"));
        // Header and footer views are subtracted so only goods rows are counted; this answer gives
        // two.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void classFilterLoadsTopAndSubClassesAndSendsBoth() {
        server.answer("goodslist", goods(1, 2));
        server.answer("goodsclasslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"class_id\":\"4\",\"class_name\":\"杯具\"}]}");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        // The first, unfiltered goodslist load is awaited here, so the later count of 2 can only
        // come from the filter.
        TestSupport.waitFor(() -> count(server, "goodslist") == 1);

        activity.findViewById(R.id.tv_class).performClick();
        // The class filter is a PopupWindow, so it is found through the application shadow's
        // latest popup rather than the activity's views.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView top = popup.findViewById(R.id.lv_popup_goods_class_first);
        // One class is answered but the list shows two rows, so the returned class sits at
        // position 1.
        assertEquals(2, top.getAdapter().getCount());
        assertEquals("1", last(server, "goodsclasslist").fields().get("layer_id"));

        // The endpoint is answered again before the tap so the sub-class request receives the
        // second-level list.
        server.answer("goodsclasslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"class_id\":\"41\",\"class_name\":\"保温杯\"}]}");
        // A null view is enough for performItemClick; position 1 picks class 4 and sends the
        // sub-class request with pid 4.
        top.performItemClick(null, 1, 0);
        ListView sub = popup.findViewById(R.id.lv_popup_goods_class_second);
        // Again there are two rows for one returned class, so position 1 is subclass 41.
        TestSupport.waitFor(() -> sub.getAdapter().getCount() == 2);
        assertEquals("4", last(server, "goodsclasslist").fields().get("pid"));
        sub.performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> count(server, "goodslist") == 2);
        // The reload after picking a subclass carries both ids, with the first-level one kept from
        // the earlier tap.
        assertEquals("4", last(server, "goodslist").fields().get("first_class_id"));
        assertEquals("41", last(server, "goodslist").fields().get("second_class_id"));
    }

    @Test
    public void aChosenAddressReplacesTheMissingOneAndIsSent() {
        SessionPrefs.putString(context, "user_id", "7");
        server.answer("orderconfirm", orderConfirm(""));
        server.answer("addorder", "{\"code\":100,\"msg\":\"下单成功\",\"result\":{\"order_sn\":\"S3\",\"order_id\":\"90\",\"need_pay_price\":\"0\"}}");
        ShopSureOrderActivity activity = Robolectric.buildActivity(ShopSureOrderActivity.class, sureOrderIntent()).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_sso_add_address) != null);
        activity.findViewById(R.id.tv_sso_add_address).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAddressListActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isChooseAddress", false));
        // The picker opens in choose mode and receives key_id 5 as a string extra.
        assertEquals("5", picker.getStringExtra("key_id"));

        UserAddressListModel address = new Gson().fromJson("{\"id\":\"9\",\"consignee\":\"李四\",\"province_name\":\"河南省\","
                + "\"city_name\":\"南阳市\",\"district_name\":\"宛城区\",\"address\":\"解放路3号\"}", UserAddressListModel.class);
        // receiveResult hands the chosen address back as if the picker had finished with
        // RESULT_OK, which runs the activity's result handling.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("model", address));
        assertTrue(((TextView) activity.findViewById(R.id.tv_sso_consignee)).getText().toString().endsWith("李四"));
        // The address line is the province, city, district and street joined with no separators;
        // endsWith allows any label before them.
        assertTrue(((TextView) activity.findViewById(R.id.tv_sso_address)).getText().toString().endsWith("河南省南阳市宛城区解放路3号"));
        activity.findViewById(R.id.tv_sso_submit_order).performClick();
        TestSupport.waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The submitted address_id is the chosen model's id 9.
        assertEquals("9", last(server, "addorder").fields().get("address_id"));
    }

    @Test
    public void anAnswerWithoutDefaultAddressAsksForOneThenSendsTheChosenOne() {
        SessionPrefs.putString(context, "user_id", "7");
        // The regex removes the default_address_info object and its trailing comma; [^}]* stops at
        // the first closing brace, so this relies on that object holding no nested object.
        server.answer("orderconfirm", orderConfirm("").replaceFirst("\"default_address_info\":\\{[^}]*\\},", ""));
        server.answer("addorder", "{\"code\":100,\"msg\":\"下单成功\",\"result\":{\"order_sn\":\"S4\",\"order_id\":\"91\",\"need_pay_price\":\"0\"}}");
        ShopSureOrderActivity activity = Robolectric.buildActivity(ShopSureOrderActivity.class, sureOrderIntent()).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_sso_submit_order) != null);
        // No address at all: submitting asks the user to choose one instead of crashing.
        activity.findViewById(R.id.tv_sso_submit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_sso_add_address).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Only id and consignee are set; the other address fields stay null, and the submit must
        // still go through.
        UserAddressListModel address = new Gson().fromJson("{\"id\":\"9\",\"consignee\":\"李四\"}", UserAddressListModel.class);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("model", address));
        activity.findViewById(R.id.tv_sso_submit_order).performClick();
        TestSupport.waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", last(server, "addorder").fields().get("address_id"));
    }

    @Test
    public void anOrderRowOpensItsDetail() {
        SessionPrefs.putString(context, "user_id", "7");
        server.answer("orderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"order_id\":\"88\",\"order_sn\":\"S88\",\"order_state\":\"1\","
                + "\"order_state_name\":\"待付款\",\"order_goods_list\":[{\"goods_name\":\"保温杯\",\"buy_num\":\"1\"}]}]}");
        UserOrderManagerActivity activity = Robolectric.buildActivity(UserOrderManagerActivity.class).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        // ListView positions count header views, so getHeaderViewsCount() is the first order row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("88", detail.getStringExtra("order_id"));
    }

    @Test
    public void payingAnUnpaidOrderGoesToTheCashierAndAwaitsShipmentAfterwards() {
        SessionPrefs.putString(context, "user_id", "7");
        UserOrderDetailActivity activity = openOrder(server, "1");
        TextView left = activity.findViewById(R.id.tv_fformal_order_detail_left);
        left.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith(".PayActivity"));
        // The cashier receives the order number and mark "1" inside a Bundle extra named bundle,
        // not as top-level extras.
        assertEquals("N88", pay.getBundleExtra("bundle").getString("order_sn"));
        assertEquals("1", pay.getBundleExtra("bundle").getString("mark"));
        // Returning RESULT_OK from the cashier switches the buttons: the left one becomes the
        // refund action and the right one is hidden.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.refund), left.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_fformal_order_detail_right).getVisibility());
    }

    @Test
    public void confirmingReceiptFinishesTheOrderWhichCanThenBeDeleted() {
        SessionPrefs.putString(context, "user_id", "7");
        // With state "3", the left button starts as the confirm-receipt action.
        UserOrderDetailActivity activity = openOrder(server, "3");
        TextView left = activity.findViewById(R.id.tv_fformal_order_detail_left);
        TextView right = activity.findViewById(R.id.tv_fformal_order_detail_right);
        assertEquals(activity.getString(R.string.str_sure), left.getText().toString());

        // 失败：提示服务器的话，按钮不变
        server.answer("updateorderstate", "{\"code\":102,\"msg\":\"订单状态已变化\",\"result\":\"\"}");
        left.performClick();
        TestSupport.waitFor(() -> "订单状态已变化".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reply (code 102) leaves the button as it was, so the same button can be
        // tapped again.
        assertEquals(activity.getString(R.string.str_sure), left.getText().toString());

        server.answer("updateorderstate", "{\"code\":100,\"msg\":\"已确认收货\",\"result\":\"\"}");
        left.performClick();
        TestSupport.waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        // A successful confirm sends order_state 5; the left button is then hidden and the right
        // one turns into the delete action.
        assertEquals("5", last(server, "updateorderstate").fields().get("order_state"));
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(activity.getString(R.string.market_brand_out), right.getText().toString());

        server.answer("updateorderstate", "{\"code\":100,\"msg\":\"已删除\",\"result\":\"\"}");
        right.performClick();
        // Delete asks first; the dialog's first button confirms and sends order_state 7.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("7", last(server, "updateorderstate").fields().get("order_state"));
        // The finishing activity sets delete to true on its result Intent for the screen that
        // started it.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("delete", false));
    }
}
