/*
 * Robolectric tests for the filling-station screens: the station list and keyword search, the
 * station detail, station comments and rating, adding a station, ordering with price, coupon and
 * pay-way choices, and picking a nearby station. Each test starts its own stub backend and writes
 * the session user id and position into SessionPrefs, and the screens read both when they build
 * requests. Canned replies are registered before an activity is built, and the tests then check
 * the recorded request fields and what the screen shows or starts. openDetail and openOrder bring
 * those two screens to a loaded state for several tests, and passDelay lets the submit button's
 * delayed work run first.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.shops.CouponCenterListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.model.fill.FillStationScanInfoUserModel;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.BackendServer;

/**
 * 加注：加注站搜索和筛选、详情、评论、评分、添加加注站、下单付款、选优惠券、选附近站点、选支付方式
 */
@RunWith(RobolectricTestRunner.class)
public class FillJobsTest {

    /**
     * Two stations; tests click the row after the header count plus one, so id 10 and 宛城加注站 are
     * the expected results.
     */
    static final String STATIONS = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"filling_station_id\":\"9\",\"filling_station_name\":\"卧龙加注站\",\"address\":\"南阳卧龙区\",\"distance\":\"1.2km\",\"avg_score\":\"4.5\"},"
            + "{\"filling_station_id\":\"10\",\"filling_station_name\":\"宛城加注站\",\"address\":\"南阳宛城区\",\"distance\":\"3.4km\",\"avg_score\":\"4.0\"}]}";

    /**
     * comment_count 6 gives 评论(6), address plus address_detail give 地址：南阳卧龙路1号, and contact_tel
     * holds two numbers split on the full-width comma, giving two grid cells.
     */
    static final String DETAIL = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"filling_station_id\":\"9\",\"filling_station_name\":\"卧龙加注站\","
            + "\"is_authentication\":\"1\",\"lat\":\"33.0\",\"lng\":\"112.5\",\"avg_score\":\"4.5\",\"distance\":\"1.2km\",\"address\":\"南阳\","
            + "\"address_detail\":\"卧龙路1号\",\"contact_tel\":\"0377-1，0377-2\",\"comment_count\":\"6\",\"very_good_count\":\"4\","
            + "\"good_count\":\"1\",\"general_count\":\"1\",\"price_list\":[{\"filling_type_name\":\"尿素\",\"filling_station_price\":\"10.00\",\"filling_unit\":\"元/吨\"}]}}";

    /**
     * coupon_count 1 is what the coupon field falls back to (1张可用) once a chosen coupon is
     * dropped; is_bind and the fee values feed the pay-way choices.
     */
    static final String SCAN = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"user_info\":{\"coupon_count\":\"1\",\"injection_fees\":\"50\","
            + "\"user_fees\":\"80\",\"is_bind\":\"1\"},\"fillingstation_info\":{\"filling_station_type\":\"0\",\"filling_station_name\":\"卧龙加注站\"}}}";

    /**
     * One price of 10.00 with station_discount 0.9 and price_discount 1: 2 at the station rate is
     * 2 × 10.00 × 0.9 = 18.00, and 3 gives 27.00.
     */
    static final String PRICES = "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"filling_station_price_id\":\"3\",\"filling_station_price\":\"10.00\","
            + "\"filling_type_name\":\"尿素\",\"filling_unit\":\"元/吨\",\"price_discount\":\"1\",\"station_discount\":\"0.9\"}]}";

    /**
     * A fresh server per test, so requests from one test never show up in another.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before the session values are written, so every test begins with user 7 at
        // 33.1/112.6.
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // The screens send la and lo as user_lat and user_lng; the tests check for these exact
        // strings.
        SessionPrefs.putString(context, "user_id", "7");
        SessionPrefs.putString(context, "la", "33.1");
        SessionPrefs.putString(context, "lo", "112.6");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp can start a new one.
        server.stop();
    }

    /** 提交按钮要等隐藏键盘的线程和300毫秒的延时 */
    static void passDelay() throws InterruptedException {
        // Real sleep for the keyboard-hiding thread, which runs off the main looper.
        Thread.sleep(200);
        // Then advances the main looper by 400 ms, past the 300 ms delay, so the posted submit
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Reads a TextView's text as a String, for assertions on whole activities.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stationListSendsPositionAndSortAndOpensTheDetail() {
        server.answer("fillingstationlist", STATIONS);
        FillStationListActivity activity = Robolectric.buildActivity(FillStationListActivity.class).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        BackendServer.Request request = last(server, "fillingstationlist");
        assertEquals("33.1", request.fields().get("user_lat"));
        assertEquals("112.6", request.fields().get("user_lng"));
        // The first load uses mark "1"; tapping the score sort header sends mark "2".
        assertEquals("1", request.fields().get("mark"));
        // Builds the first data row straight from the adapter, after any header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("卧龙加注站", ((TextView) row.findViewById(R.id.tv_ifsl_name)).getText().toString());

        activity.findViewById(R.id.ll_headFill_list_score_sort).performClick();
        TestSupport.waitFor(() -> "2".equals(last(server, "fillingstationlist").fields().get("mark")));

        // Clicks the second station, which must start the detail with its id and name.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getStringExtra("filling_station_id"));
        assertEquals("宛城加注站", detail.getStringExtra("title"));
    }

    @Test
    public void keywordSearchHidesTheFiltersAndSendsTheKeyword() {
        server.answer("fillingstationlist", STATIONS);
        // from 1 with a keyword hides the filter bar and sends the keyword as key_words.
        Intent intent = new Intent(context, FillStationListActivity.class).putExtra("from", 1).putExtra("keyWord", "卧龙");
        FillStationListActivity activity = Robolectric.buildActivity(FillStationListActivity.class, intent).setup().get();
        shownList(activity, R.id.hh_lv_base);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_headFill_list_filter).getVisibility());
        assertEquals("卧龙", last(server, "fillingstationlist").fields().get("key_words"));
    }

    /**
     * Answers the detail endpoint, starts the detail for station 9 and waits for the name view.
     */
    static FillDetailActivity openDetail(BackendServer server, Context context) {
        server.answer("fillingstationdetail", DETAIL);
        Intent intent = new Intent(context, FillDetailActivity.class).putExtra("filling_station_id", "9").putExtra("title", "卧龙加注站");
        FillDetailActivity activity = Robolectric.buildActivity(FillDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_fill_detail_name) != null);
        return activity;
    }

    @Test
    public void stationDetailShowsTheStationAndLeadsToCommentsAndOrder() {
        // User type "1" shows the order button; orderButtonOnlyForCarrierUsers uses "2" and sees
        // it hidden.
        SessionPrefs.putString(context, "user_type", "1");
        FillDetailActivity activity = openDetail(server, context);
        BackendServer.Request request = last(server, "fillingstationdetail");
        assertEquals("112.6", request.fields().get("user_lng"));
        assertEquals("33.1", request.fields().get("user_lat"));
        assertEquals("卧龙加注站", text(activity, R.id.tv_fill_detail_name));
        // is_authentication "1" shows as 已认证.
        assertEquals("已认证", text(activity, R.id.tv_fill_detail_auth));
        assertEquals("地址：南阳卧龙路1号", text(activity, R.id.tv_fill_detail_address));
        assertEquals("评论(6)", text(activity, R.id.tv_fill_detail_comments));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_fill_detail_contact)).getAdapter().getCount());

        activity.findViewById(R.id.tv_fill_detail_go_comment_list).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("9", comments.getStringExtra("filling_station_id"));

        activity.findViewById(R.id.tv_fill_detail_comment).performClick();
        // With no audit_state of "2" in the session, the comment button only shows a toast.
        assertEquals("请先授予所需权限", ShadowToast.getTextOfLatestToast());
        SessionPrefs.putString(context, "audit_state", "2");
        activity.findViewById(R.id.tv_fill_detail_comment).performClick();
        // Once audit_state is "2", the comment screen starts with the station id as commentId.
        assertEquals("9", shadowOf(activity).getNextStartedActivity().getStringExtra("commentId"));

        assertEquals("立即下单", text(activity, R.id.tv_fill_detail_order));
        activity.findViewById(R.id.tv_fill_detail_order).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillAddOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the station id as station_id.
        assertEquals("9", order.getStringExtra("station_id"));
        // An empty user id sends the order button to the login screen.
        SessionPrefs.putString(context, "user_id", "");
        activity.findViewById(R.id.tv_fill_detail_order).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStationWithoutAScoreShowsNoStars() {
        // A new station has no score yet (avg_score empty): the detail shows with no stars lit instead of crashing.
        server.answer("fillingstationdetail", DETAIL.replace("\"avg_score\":\"4.5\"", "\"avg_score\":\"\""));
        Intent intent = new Intent(context, FillDetailActivity.class).putExtra("filling_station_id", "9").putExtra("title", "卧龙加注站");
        FillDetailActivity activity = Robolectric.buildActivity(FillDetailActivity.class, intent).setup().get();
        // Waits for the name text itself, since an empty score must not stop the rest of the page
        // from filling.
        TestSupport.waitFor(() -> "卧龙加注站".equals(text(activity, R.id.tv_fill_detail_name)));
        // An empty score leaves the rating bar at 0.
        assertEquals(0f, ((RatingBar) activity.findViewById(R.id.rb_fill_detail_rating)).getRating(), 0f);
    }

    @Test
    public void orderButtonOnlyForCarrierUsers() {
        SessionPrefs.putString(context, "user_type", "2");
        FillDetailActivity activity = openDetail(server, context);
        // The order button is hidden for user type "2".
        assertEquals(View.GONE, activity.findViewById(R.id.tv_fill_detail_order).getVisibility());
    }

    @Test
    public void stationCommentsAreListed() {
        server.answer("fillingstationcommentlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"nick_name\":\"老李\",\"score\":\"5\",\"comment_content\":\"服务好\",\"add_time\":\"2024-05-01\"}]}");
        Intent intent = new Intent(context, FillCommentListActivity.class).putExtra("filling_station_id", "9");
        FillCommentListActivity activity = Robolectric.buildActivity(FillCommentListActivity.class, intent).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("服务好", ((TextView) row.findViewById(R.id.tv_ifcl_content)).getText().toString());
        // The station id extra goes to the server as filling_station_id.
        assertEquals("9", last(server, "fillingstationcommentlist").fields().get("filling_station_id"));
    }

    @Test
    public void ratingAStationNeedsTextAndSendsTheScores() {
        server.answer("addfillingstationcommentgalleryinfo", "{\"code\":100,\"msg\":\"评价成功\",\"result\":\"\"}");
        Intent intent = new Intent(context, FillAddCommentActivity.class).putExtra("commentId", "9");
        Activity activity = Robolectric.buildActivity(FillAddCommentActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_add_fill_comment_submit).performClick();
        // Empty text is refused before any request is sent.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        ((android.widget.RatingBar) activity.findViewById(R.id.rc_add_fill_comment_first)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_add_fill_comment_content)).setText("干净");
        activity.findViewById(R.id.tv_add_fill_comment_submit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        BackendServer.Request request = last(server, "addfillingstationcommentgalleryinfo");
        assertEquals("9", request.fields().get("filling_station_id"));
        // The rating bar's float is sent as text, so 4 stars arrive as "4.0".
        assertEquals("4.0", request.fields().get("score"));
        assertEquals("干净", request.fields().get("comment_content"));
        // On success the screen sets RESULT_OK and closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addingAStationChecksTheFormAndSendsIt() throws Exception {
        ((Application) context).getPackageManager();
        // Permissions are granted up front so the image cell later opens the picker.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.answer("addfillingstationinfo", "{\"code\":100,\"msg\":\"提交成功\",\"result\":\"\"}");
        FillAddActivity activity = Robolectric.buildActivity(FillAddActivity.class).setup().get();
        activity.findViewById(R.id.tv_add_fill_submit).performClick();
        // The location is checked first, before name, contact or images.
        assertEquals("请选择加注站位置", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_add_fill_address).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The address field opens the map screen, and its result carries la, lo and addr.
        assertTrue(map.getComponent().getClassName().endsWith("SecondBaseMapActivity"));
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra("la", "33.2").putExtra("lo", "112.4").putExtra("addr", "南阳市宛城区"));
        ((EditText) activity.findViewById(R.id.et_add_fill_name)).setText("宛城加注站");
        ((EditText) activity.findViewById(R.id.et_add_fill_remark)).setText("24小时营业");
        ((EditText) activity.findViewById(R.id.et_add_fill_contact)).setText("0377-3");
        activity.findViewById(R.id.tv_add_fill_submit).performClick();
        // With the form filled but no image, the next check asks for at least one picture.
        assertEquals("请至少上传一张加注站图片", ShadowToast.getTextOfLatestToast());

        GridView images = activity.findViewById(R.id.ag_add_fill_image);
        // Position 0 of the image grid opens the photo picker.
        images.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = File.createTempFile("station", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker result under "flag_result" supplies the one temp file that is uploaded.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", picked));

        activity.findViewById(R.id.tv_add_fill_submit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        BackendServer.Request request = last(server, "addfillingstationinfo");
        // The map result's la and lo arrive as lat and lng.
        assertEquals("33.2", request.fields().get("lat"));
        assertEquals("112.4", request.fields().get("lng"));
        assertEquals("宛城加注站", request.fields().get("filling_station_name"));
        // The remark box is sent as filling_station_detail.
        assertEquals("24小时营业", request.fields().get("filling_station_detail"));
        assertEquals("0377-3", request.fields().get("contact_tel"));
        assertEquals(1, request.files().size());
    }

    /**
     * Answers the scan and price endpoints, starts the order screen for station 9 and waits until
     * the name view exists and the price list has filled the filling type, then switches to
     * ordering by quantity.
     */
    static FillAddOrderActivity openOrder(BackendServer server, Context context) {
        server.answer("fillingstationrichscan", SCAN);
        server.answer("fillingstationpricelist", PRICES);
        Intent intent = new Intent(context, FillAddOrderActivity.class).putExtra("station_id", "9");
        FillAddOrderActivity activity = Robolectric.buildActivity(FillAddOrderActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_fill_order_station_name) != null
                && "尿素".equals(text(activity, R.id.tv_fill_order_filling_type)));
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_by_quantity)).setChecked(true);
        return activity;
    }

    @Test
    public void orderComputesThePriceNeedsAPayWayAndPaysByAlipay() throws Exception {
        FillAddOrderActivity activity = openOrder(server, context);
        assertEquals("卧龙加注站", text(activity, R.id.tv_fill_order_station_name));
        // The station_id extra is sent as filling_station_id.
        assertEquals("9", last(server, "fillingstationrichscan").fields().get("filling_station_id"));
        ((EditText) activity.findViewById(R.id.et_fill_order_station_quantity)).setText("2");
        // Quantity 2 at 10.00 with station_discount 0.9 gives ¥18.00.
        assertEquals("¥18.00", text(activity, R.id.tv_fill_order_station_pay));

        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        // The submit runs only after the delay, so the toast is read after passDelay.
        passDelay();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // No pay way chosen, so no order request was recorded.
        assertNull(last(server, "addfillingstationorderinfo"));

        // The reply carries only a placeholder alipay_result, and the test expects the payment
        // step that follows to end with the failure toast.
        server.answer("addfillingstationorderinfo", "{\"code\":100,\"msg\":\"下单成功\",\"result\":{\"alipay_result\":\"sign\"}}");
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_pay_alipay)).setChecked(true);
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        TestSupport.waitFor(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request request = last(server, "addfillingstationorderinfo");
        // Alipay goes out as pay_type "1", with the quantity as filling_weight and the price id
        // from PRICES.
        assertEquals("1", request.fields().get("pay_type"));
        assertEquals("2", request.fields().get("filling_weight"));
        assertEquals("3", request.fields().get("filling_station_price_id"));
        // With no coupon chosen, coupon_id is sent as "0".
        assertEquals("0", request.fields().get("coupon_id"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void balancePayAsksForThePayPassword() throws Exception {
        FillAddOrderActivity activity = openOrder(server, context);
        ((EditText) activity.findViewById(R.id.et_fill_order_station_quantity)).setText("2");
        ((RadioButton) activity.findViewById(R.id.rb_fill_order_use)).setChecked(true);
        // 用户费账户按企业折扣计价：2 × 10.00 × 1
        assertEquals("¥20.00", text(activity, R.id.tv_fill_order_station_pay));
        activity.findViewById(R.id.tv_fill_order_submit).performClick();
        passDelay();
        // Balance pay opens a popup window for the pay password instead of sending the order.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void chosenCouponIsDroppedWhenTheQuantityChanges() throws Exception {
        FillAddOrderActivity activity = openOrder(server, context);
        EditText quantity = activity.findViewById(R.id.et_fill_order_station_quantity);
        quantity.setText("2");
        activity.findViewById(R.id.tv_fill_order_coupon_value).performClick();
        Intent coupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillCanUseCouponListActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon list gets the current price, 18.00, as money.
        assertEquals("18.00", coupons.getStringExtra("money"));

        shadowOf(activity).receiveResult(coupons, Activity.RESULT_OK,
                new Intent().putExtra("coupon_id", "61").putExtra("discount_money", "5.00"));
        // The chosen coupon's discount_money shows as a negative value.
        assertEquals("-5.00", text(activity, R.id.tv_fill_order_coupon_value));
        assertEquals("¥18.50", text(activity, R.id.tv_fill_order_station_pay));

        quantity.setText("3");
        // Changing the quantity drops the chosen coupon: the field goes back to the usable count
        // from SCAN and the price returns to the plain rate, 3 × 10.00 × 0.9 = 27.00.
        assertEquals("1张可用", text(activity, R.id.tv_fill_order_coupon_value));
        assertEquals("¥27.00", text(activity, R.id.tv_fill_order_station_pay));
    }

    @Test
    public void usableCouponsAreFilteredByTheAmountAndOneIsReturned() {
        server.answer("stationcouponlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"coupon_id\":\"61\",\"coupon_name\":\"加注券\",\"coupon_amount\":\"5.00\",\"use_limit_fees\":\"10\",\"end_time\":\"2030-01-01\"}]}");
        Intent intent = new Intent(context, FillCanUseCouponListActivity.class).putExtra("money", "18.00").putExtra("type", "0");
        FillCanUseCouponListActivity activity = Robolectric.buildActivity(FillCanUseCouponListActivity.class, intent).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        // money is passed on to the server as order_amount.
        assertEquals("18.00", last(server, "stationcouponlist").fields().get("order_amount"));

        ((LinearLayout) activity.getBaseTopLayout()).getChildAt(1).performClick();
        assertEquals(CouponCenterListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clicking the first coupon returns its id and closes the list.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(activity.isFinishing());
        assertEquals("61", shadowOf(activity).getResultIntent().getStringExtra("coupon_id"));
    }

    @Test
    public void nearbyStationIsPickedFromTheStationName() {
        FillAddOrderActivity order = openOrder(server, context);
        order.findViewById(R.id.tv_fill_order_station_name).performClick();
        Intent near = shadowOf(order).getNextStartedActivity();
        assertEquals(FillNearStationListActivity.class.getName(), near.getComponent().getClassName());

        server.answer("fillingstationlist", STATIONS);
        FillNearStationListActivity activity = Robolectric.buildActivity(FillNearStationListActivity.class, near).setup().get();
        ListView list = shownList(activity, R.id.hh_lv_base);
        // The nearby list sends the session position like the main list.
        assertEquals("33.1", last(server, "fillingstationlist").fields().get("user_lat"));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // The second row returns station 10 as station_id.
        assertEquals("10", shadowOf(activity).getResultIntent().getStringExtra("station_id"));
    }

    @Test
    public void payWayIsReturnedAndBalanceNeedsAPassword() {
        FillStationScanInfoUserModel model = new FillStationScanInfoUserModel();
        // is_bind "0" makes balance pay ask whether to go set a pay password.
        model.setIs_bind("0");
        Intent intent = new Intent(context, FillAddOrderChoosePayWayActivity.class).putExtra("model", model);
        Activity activity = Robolectric.buildActivity(FillAddOrderChoosePayWayActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_fill_add_order_choose_pay_way_balance_pay).performClick();
        assertEquals("您还未设置支付密码，是否前往设置？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.hh_tv_dialog_message)).getText().toString());

        activity.findViewById(R.id.tv_fill_add_order_choose_pay_way_wechat_pay).performClick();
        // Choosing WeChat pay closes the screen and returns pay_type "1".
        assertTrue(activity.isFinishing());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("pay_type"));
    }
}
