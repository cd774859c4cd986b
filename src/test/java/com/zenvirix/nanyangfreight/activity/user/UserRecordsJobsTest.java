/*
 * Exercises delivery records, consignees, the receipt code and its records, the shared
 * pick-from-list screen, shop orders, the forced-sign-out push dialog, the delivery detail and
 * driver search, all in Robolectric against a stub backend started and signed in (user "7") before
 * each test and stopped after it. Each test registers canned replies by backend method name,
 * drives the screen through its views, and checks request fields, row texts, toasts and the
 * intents or results the screen produces. Replies are built with ok(msg, resultJson) from
 * UserPaymentJobsTest, tabbed screens expose their lists through fragmentList from
 * UserAccountFormsTest, and the local row and waitRows helpers build and await list rows. Screens
 * opened by another are built here from the captured intent, since Robolectric records a started
 * activity rather than running it.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserAccountFormsTest.fragmentList;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.ok;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.constants.StoragePaths;
import com.google.gson.Gson;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.activity.common.DiaLogActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderManagerActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.utils.getui.PushModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.BackendServer;

/** Delivery records, consignees, receipt code and records, the pick-from-list screen, shop orders and the push dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordsJobsTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Signs in as user "7" before every test.
        signIn("7", "6");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Passes no recycled view, so the adapter builds the row for that position; positions count
     * header views too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The adapter count includes header views, so with one header the wait ends only once the
     * count reaches 2, i.e. at least one data row has arrived.
     */
    private static void waitRows(ListView list) {
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void deliveryRecordTabsConfirmOrCancelAsTheirButtonsSay() {
        // ok() wraps an empty message and the raw record array into the success envelope; both
        // tabs get this same record.
        server.answer("deliverrecordlist", ok("", "[{\"deliver_id\":\"55\",\"origin_address\":\"南阳\",\"termini_address\":\"郑州\","
                + "\"goods_type_name\":\"小麦\",\"add_time\":\"2024-05-01\"}]"));
        server.answer("finishdriverinfo", ok("已送达", "\"\""));
        server.answer("deletetruckdriverinfo", ok("已取消", "\"\""));
        UserDeliveryRecordActivity activity = Robolectric.buildActivity(UserDeliveryRecordActivity.class).setup().get();
        // First tab of the records screen.
        ListView list = fragmentList(activity, 0);
        waitRows(list);
        View first = row(list, list.getHeaderViewsCount());
        assertEquals("南阳", text(first, R.id.seller_balance_profile_detail_name));
        // In this tab the row's action button reads "完成" and finishes the delivery when pressed.
        assertEquals("完成", text(first, R.id.item_user_delivery_record_finish_or_del));
        first.findViewById(R.id.item_user_delivery_record_finish_or_del).performClick();
        assertEquals("55", sent(server, "finishdriverinfo").fields().get("deliver_id"));
        // Some deliverrecordlist request carried mark "2"; all recorded requests are scanned
        // because the list loads more than once.
        assertTrue(server.requests().stream().anyMatch(r -> "deliverrecordlist".equals(r.method()) && "2".equals(r.fields().get("mark"))));

        // Second tab shows the same record with its action labelled "删除", which cancels it
        // instead.
        ListView waiting = fragmentList(activity, 1);
        waitRows(waiting);
        View second = row(waiting, waiting.getHeaderViewsCount());
        assertEquals("删除", text(second, R.id.item_user_delivery_record_finish_or_del));
        second.findViewById(R.id.item_user_delivery_record_finish_or_del).performClick();
        assertEquals("55", sent(server, "deletetruckdriverinfo").fields().get("deliver_id"));
    }

    @Test
    public void consigneePickerReturnsTheTappedOneAndDeletes() {
        server.answer("userconsigneelist", ok("", "[{\"record_id\":\"8\",\"consignee_name\":\"孙七\",\"consignee_tel\":\"13500000000\"}]"));
        server.answer("deluserconsigneeinfo", ok("删除成功", "\"\""));
        // consignType "1" is forwarded to the backend as consign_type.
        Intent intent = new Intent(context, UserConsigneeListActivity.class).putExtra("consignType", "1");
        UserConsigneeListActivity activity = Robolectric.buildActivity(UserConsigneeListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        assertEquals("1", sent(server, "userconsigneelist").fields().get("consign_type"));
        ListView list = activity.getPageListView();
        int position = list.getHeaderViewsCount();
        // The delete icon on the row asks for confirmation before sending the record id.
        row(list, position).findViewById(R.id.iv_item_user_consignee_delete).performClick();
        confirmDialog();
        assertEquals("8", sent(server, "deluserconsigneeinfo").fields().get("record_id"));
        // Tapping the row returns the consignee's name and phone as result extras and closes the
        // picker.
        list.performItemClick(row(list, position), position, 0);
        waitFinished(activity);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("孙七", result.getStringExtra("consignee_name"));
        assertEquals("13500000000", result.getStringExtra("consignee_tel"));
    }

    @Test
    public void receiptCodeShowsTheOwnerAndLeadsToTheRecords() {
        // The header shows the nick name followed by the real name with all but its last character
        // masked, as the expected text below has it.
        SessionPrefs.putString(context, "nick_name", "老王");
        SessionPrefs.putString(context, "real_name", "王五");
        server.answer("qrcodeurl", ok("", "{\"qr_url\":\"https://img.example.com/qr.png\"}"));
        Intent intent = new Intent(context, UserReceiptQrCodeActivity.class).putExtra("mark", "1");
        UserReceiptQrCodeActivity activity = Robolectric.buildActivity(UserReceiptQrCodeActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("1", sent(server, "qrcodeurl").fields().get("mark"));
        assertEquals("老王(**五)", text(body, R.id.tv_receipt_qr_code_name));
        // With mark "1" the entry to the receipt records is visible and opens that list.
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_receipt_qr_code_record).getVisibility());
        click(body, R.id.ll_receipt_qr_code_record);
        assertEquals(UserReceiptRecordListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiptCodeIsSavedAsAPicture() {
        // Storage write permission is granted so the save goes ahead instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.answer("qrcodeurl", ok("", "{\"qr_url\":\"https://img.example.com/qr.png\"}"));
        Intent intent = new Intent(context, UserReceiptQrCodeActivity.class).putExtra("mark", "1");
        UserReceiptQrCodeActivity activity = Robolectric.buildActivity(UserReceiptQrCodeActivity.class, intent).setup().get();
        click(body(activity), R.id.tv_receipt_qr_code_save_to_photo);
        // Finds pictures whose names start with the receipt-code prefix in the app's pictures
        // directory.
        File[] saved = new File(StoragePaths.picturesPath).listFiles((dir, name) -> name.startsWith("收款码_"));
        // The finally block deletes every match so a later run again finds exactly one.
        try {
            assertEquals(1, saved.length);
            // Decoding proves a real image was written, not an empty file.
            assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
            waitForToast(context.getString(R.string.save_image_success_format, saved[0].getPath()));
        } finally {
            for (File file : saved) {
                file.delete();
            }
        }
    }

    @Test
    public void receiptRecordsShowTheTotalAndFilterByDate() {
        // The result object carries the overall total and the order list; the total appears both
        // in the list header and on the filter screen.
        server.answer("salesclerkorderlist", ok("", "{\"total_amount\":\"88.00\",\"filling_station_order_list\":[{\"order_sn\":\"S1\","
                + "\"login_name\":\"13900000000\",\"order_amount\":\"88.00\",\"station_unit_price\":\"7.5\",\"add_time\":\"2024-05-01\"}]}"));
        UserReceiptRecordListActivity records = Robolectric.buildActivity(UserReceiptRecordListActivity.class).setup().get();
        TestSupport.waitFor(() -> records.getPageDataList().size() == 1);
        assertTrue(text(records.getBaseParentLayout(), R.id.tv_head_receipt_record_total_amount).contains("88.00"));
        // The top bar's "more" area opens the date filter; its captured intent is used to build
        // the filter screen below.
        records.getBaseTopLayout().findViewById(R.id.hh_ll_top_more).performClick();
        Intent filterIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(UserReceiptRecordListFilterActivity.class.getName(), filterIntent.getComponent().getClassName());

        UserReceiptRecordListFilterActivity filter = Robolectric.buildActivity(UserReceiptRecordListFilterActivity.class, filterIntent).setup().get();
        View body = filter.getBaseView();
        // Today's date in the same pattern the start-date field displays.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        click(body, R.id.tv_receipt_record_start_date);
        // The date picker opens as the latest popup window; clicking the view at index 2 of its
        // content's first inner group accepts the shown date, which sets the start date to today.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker instanceof com.zenvirix.wheelview.TimePickerView);
        ((ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(today, text(body, R.id.tv_receipt_record_start_date));
        click(body, R.id.tv_receipt_record_search);
        // The list's own first load went out before the search: wait for the search's request.
        TestSupport.waitFor(() -> today.equals(last(server, "salesclerkorderlist").fields().get("start_time")));
        // Only a start date was picked, so end_time goes out empty.
        BackendServer.Request request = last(server, "salesclerkorderlist");
        assertEquals("", request.fields().get("end_time"));
        // The filtered results appear in the filter screen's own list.
        ListView list = body.findViewById(R.id.lv_receipt_record_list);
        waitRows(list);
        assertEquals("S1", text(row(list, list.getHeaderViewsCount()), R.id.tv_rrl_sn));
        assertTrue(text(body, R.id.tv_receipt_record_total).contains("88.00"));
    }

    @Test
    public void pickListReturnsOneLevelOrSeveralJoined() {
        server.answer("freighttypelist", ok("", "[{\"freight_type_id\":\"3\",\"freight_type_name\":\"粮食\"},{\"freight_type_id\":\"4\",\"freight_type_name\":\"化肥\"}]"));
        // The test answers type 4 from freighttypelist here and type 2 from trucktypelist below;
        // the empty model is what a single pick fills in.
        Intent single = new Intent(context, CommonChooseListActivity.class).putExtra("title", "货物类型").putExtra("type", 4)
                .putExtra("model", new CommonChooseLevelModel());
        CommonChooseListActivity one = Robolectric.buildActivity(CommonChooseListActivity.class, single).setup().get();
        ListView list = body(one).findViewById(R.id.lv_common_choose);
        waitRows(list);
        // This list has no header, so position 1 is the second type, id "4".
        list.performItemClick(row(list, 1), 1, 1);
        waitFinished(one);
        CommonChooseLevelModel picked = (CommonChooseLevelModel) shadowOf(one).getResultIntent().getSerializableExtra("model");
        assertEquals("4", picked.getFirst_level_id());
        assertEquals("化肥", picked.getFirst_level_name());

        server.answer("trucktypelist", ok("", "[{\"truck_type_id\":\"1\",\"truck_type_name\":\"厢式\"},{\"truck_type_id\":\"2\",\"truck_type_name\":\"平板\"}]"));
        // is_double_choose lets several rows be ticked; the top bar's "more" button then confirms
        // the choice.
        Intent multi = new Intent(context, CommonChooseListActivity.class).putExtra("type", 2).putExtra("is_double_choose", true);
        CommonChooseListActivity many = Robolectric.buildActivity(CommonChooseListActivity.class, multi).setup().get();
        ListView types = body(many).findViewById(R.id.lv_common_choose);
        waitRows(types);
        View done = many.getBaseTopLayout().findViewById(R.id.hh_ll_top_more);
        // Confirming with nothing ticked only shows a warning toast and keeps the screen open.
        done.performClick();
        waitForToast(context.getString(2131820808));
        // Both rows are ticked in order, so ids and names come back comma-joined in that order.
        types.performItemClick(row(types, 0), 0, 0);
        types.performItemClick(row(types, 1), 1, 1);
        done.performClick();
        waitFinished(many);
        assertEquals("1,2", shadowOf(many).getResultIntent().getStringExtra("id"));
        assertEquals("厢式,平板", shadowOf(many).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void shopOrdersTabCancelsAndConfirmsReceipt() {
        // First order is in state "1" and shows a cancel button; the second, in state "3", shows
        // confirm-received.
        server.answer("orderlist", ok("", "[{\"order_id\":\"61\",\"order_sn\":\"N61\",\"order_state\":\"1\",\"order_goods_list\":[{\"goods_name\":\"保温杯\",\"buy_num\":\"1\"}]},"
                + "{\"order_id\":\"62\",\"order_sn\":\"N62\",\"order_state\":\"3\",\"order_goods_list\":[{\"goods_name\":\"雨伞\",\"buy_num\":\"1\"}]}]"));
        server.answer("updateorderstate", ok("操作成功", "\"\""));
        UserOrderManagerActivity activity = Robolectric.buildActivity(UserOrderManagerActivity.class).setup().get();
        ListView list = fragmentList(activity, 0);
        // Waits until both data rows are present, not just the first.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2);
        int first = list.getHeaderViewsCount();
        View unpaid = row(list, first);
        assertEquals(context.getString(R.string.cancelOrder), text(unpaid, R.id.tv_exchange_operate_one));
        unpaid.findViewById(R.id.tv_exchange_operate_one).performClick();
        confirmDialog();
        BackendServer.Request cancel = sent(server, "updateorderstate");
        assertEquals("61", cancel.fields().get("order_id"));
        // Cancelling sends order_state "6"; confirming receipt below sends "5".
        assertEquals("6", cancel.fields().get("order_state"));
        waitForToast("操作成功");

        // Clears recorded requests so sent() below can only match the confirm-receipt request, not
        // the earlier cancel.
        server.clearRequests();
        View shipped = row(list, first + 1);
        assertEquals(context.getString(R.string.confirmReceived), text(shipped, R.id.tv_exchange_operate_one));
        // Confirming receipt goes out without a confirmation dialog.
        shipped.findViewById(R.id.tv_exchange_operate_one).performClick();
        BackendServer.Request received = sent(server, "updateorderstate");
        assertEquals("62", received.fields().get("order_id"));
        assertEquals("5", received.fields().get("order_state"));
    }

    @Test
    public void signedOutPushClearsTheSessionAndConfirmRestartsTheApp() {
        // A push of type "-1" is built from JSON the same way the push payload is parsed.
        PushModel push = new Gson().fromJson("{\"type\":\"-1\",\"title\":\"下线通知\",\"content\":\"账号在其他设备登录\"}", PushModel.class);
        Intent intent = new Intent(context, DiaLogActivity.class).putExtra("model", push);
        DiaLogActivity activity = Robolectric.buildActivity(DiaLogActivity.class, intent).setup().get();
        assertEquals("账号在其他设备登录", ((android.widget.TextView) activity.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The cancel button is hidden, leaving confirm as the only way out.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_dialog_cancel).getVisibility());
        // The session is already cleared while the dialog is showing: the stored user id reads
        // "0".
        assertEquals("0", SessionPrefs.getUserId(context));
        activity.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The restart carries FLAG_ACTIVITY_CLEAR_TASK, so the old task is dropped.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void deliveryDetailShowsTheRecordAndTheEditFormLoadsIt() {
        server.answer("deliverinfo", ok("", "{\"deliver_id\":\"55\",\"origin_address\":\"南阳\",\"termini_address\":\"郑州\","
                + "\"goods_type_name\":\"小麦\",\"total_need\":\"30\",\"freight_fees\":\"120\",\"pay_type\":\"2\",\"memo\":\"\"}"));
        Intent intent = new Intent(context, UserGoodsDetailActivity.class).putExtra("deliver_id", "55").putExtra("type", "0");
        UserGoodsDetailActivity detail = Robolectric.buildActivity(UserGoodsDetailActivity.class, intent).setup().get();
        View body = body(detail);
        assertEquals("55", sent(server, "deliverinfo").fields().get("deliver_id"));
        assertEquals("郑州", text(body, R.id.tv_user_termini_address));
        // The add area opens the delivery form in edit mode, and that intent is fed straight into
        // the form below.
        click(body, R.id.rl_user_goods_detail_add);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));

        UserDeliveryInfoAddActivity form = Robolectric.buildActivity(UserDeliveryInfoAddActivity.class, edit).setup().get();
        View fields = body(form);
        assertEquals("小麦", text(fields, R.id.tv_udia_goods_type_text));
        assertEquals("120", text(fields, R.id.et_udia_freight));
        // Pay type "2" from the record is shown as the fleet_after_delivery string.
        assertEquals(context.getString(R.string.fleet_after_delivery), text(fields, R.id.tv_udia_pay_type_text));
    }

    @Test
    public void truckDriverSearchInvitesTheTappedDriver() {
        server.answer("searchtruckdriverlist", ok("", "[{\"user_id\":\"21\",\"real_name\":\"周八\",\"mobile_tel\":\"13300000000\",\"car_num\":\"豫R12345\"}]"));
        server.answer("addtruckdriverinfo", ok("邀请成功", "\"\""));
        Intent intent = new Intent(context, UserMyTruckDriverSearchListActivity.class).putExtra("deliver_id", "55");
        UserMyTruckDriverSearchListActivity activity = Robolectric.buildActivity(UserMyTruckDriverSearchListActivity.class, intent).setup().get();
        // Waits until the search box is present in the top bar before typing into it.
        TestSupport.waitFor(() -> activity.getBaseTopLayout().findViewById(R.id.et_user_add_search) != null);
        View top = activity.getBaseTopLayout();
        ((android.widget.EditText) top.findViewById(R.id.et_user_add_search)).setText("周八");
        top.findViewById(R.id.tv_user_add_search_search).performClick();
        // The first list load also hits searchtruckdriverlist, so the wait holds out for the
        // request with the typed key words and for the single result row.
        TestSupport.waitFor(() -> "周八".equals(sent(server, "searchtruckdriverlist").fields().get("key_words"))
                && activity.getPageDataList().size() == 1);
        ListView list = activity.getPageListView();
        int position = list.getHeaderViewsCount();
        // Tapping a driver opens a note dialog; submitting it empty shows the input_content toast
        // and sends nothing.
        list.performItemClick(row(list, position), position, 0);
        android.app.Dialog note = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        note.findViewById(R.id.submit).performClick();
        waitForToast(context.getString(R.string.input_content));
        ((android.widget.EditText) note.findViewById(R.id.del_area)).setText("明早装货");
        note.findViewById(R.id.submit).performClick();
        // With a note typed, the invitation sends the tapped driver's user id with the delivery id
        // from the intent.
        BackendServer.Request invite = sent(server, "addtruckdriverinfo");
        assertEquals("21", invite.fields().get("user_id"));
        assertEquals("55", invite.fields().get("deliver_id"));
        waitFinished(activity);
    }
}
