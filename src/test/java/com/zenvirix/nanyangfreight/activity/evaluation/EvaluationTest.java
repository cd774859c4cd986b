/*
 * Robolectric tests that drive the order-rating, rating-detail, service-rating, comment-list and
 * report screens against a stub backend, then check what each screen sent and what it shows. Each
 * test registers canned JSON for the endpoints it expects before building the activity, because
 * the screens send their first requests during setup. After that the test works the views, then
 * reads the recorded request by endpoint name to check its fields and files, and checks the toast,
 * finishing state or result code. The server and the shared helpers come from the base class and
 * TestSupport.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.FreightTestBase;
import com.zenvirix.nanyangfreight.view.ratingbar.BaseRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import stubserver.BackendServer;

/** Rating an order and viewing the rating, all comments of a source or vehicle, reporting a source or driver. */
public class EvaluationTest extends FreightTestBase {
    /**
     * Label list holding two entries; the test clicks index 1, so the expected label text is the
     * second one.
     */
    private static final String LABELS = "{\"code\":100,\"msg\":\"\",\"result\":[{\"shortcuts_content\":\"装卸及时\"},{\"shortcuts_content\":\"态度好\"}]}";
    /**
     * Writes a few bytes to a fixed file in the app cache dir and returns its path, so the picker
     * result points at a real file that can be uploaded.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void ratingAnOrderSendsTheScoreTheTextWithALabelAndThePhotos() throws Exception {
        // Labels are answered before the activity is built, because the label request is sent
        // during setup.
        server.answer("commentshortcutslist", LABELS);
        reply(server, "commentfreight", 100, "评价成功");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                intent(CommentActivity.class).putExtra("sourceId", "301").putExtra("type", "1")).setup().get();
        View body = body(page);
        // The label request carries the type extra ("1") as shortcuts_type.
        assertEquals("1", field(server, "commentshortcutslist", "shortcuts_type"));
        FlexboxLayout labels = body.findViewById(R.id.fbl_comment_label);
        // One child view per label in LABELS.
        assertEquals(2, labels.getChildCount());

        click(body, R.id.tv_comment_submit);
        // Submitting with no text is refused with a toast and nothing is sent yet.
        waitForToast("请输入评价内容");

        ((BaseRatingBar) body.findViewById(R.id.srb_single_score)).setRating(4);
        // A score of 4 maps to the word shown next to the stars.
        assertEquals("好", text(body, R.id.tv_comment_single_score));
        // Clicking a label copies its text into the content box, which is then what gets sent as
        // comment_content.
        click(labels.getChildAt(1), R.id.tv_reason_reason);
        assertEquals("态度好", text(body, R.id.et_comment_content));

        // Permissions are granted first so that the tap on the first grid cell opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = body.findViewById(R.id.gv_comment_pic);
        photos.performItemClick(row(photos, 0), 0, 0);
        Intent picker = opens(page, HHSelectPhotoActivity.class);
        // The picker is asked to allow up to nine photos.
        assertEquals(9, picker.getIntExtra("flag_select_count", 0));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo());
        // Hands the picker result back under "flag_result" with the one file from photo().
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", chosen));
        // The grid is looked up again and holds two entries once one photo has been chosen.
        assertEquals(2, ((GridView) body.findViewById(R.id.gv_comment_pic)).getAdapter().getCount());

        click(body, R.id.tv_comment_submit);
        BackendServer.Request request = sent(server, "commentfreight");
        assertEquals("4", request.fields().get("comment_score"));
        assertEquals("态度好", request.fields().get("comment_content"));
        // freight_order_id is the sourceId extra.
        assertEquals("301", request.fields().get("freight_order_id"));
        // The picked photo goes up as the single file part of the request.
        assertEquals(1, request.files().size());
        waitForToast("评价成功");
        // On code 100 the screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void ratingADriverSendsTheFourScoresAndTheFormStaysWithoutLabels() {
        // Code 101 answers the submit with a refusal; commentshortcutslist gets no answer here.
        reply(server, "commentdriver", 101, "该订单已评价");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                intent(CommentActivity.class).putExtra("sourceId", "302").putExtra("type", "2")).setup().get();
        // No labels on the server (code 101): the form is still shown, without the label row.
        View body = body(page);
        // Without labels the label row is hidden but the form stays usable.
        assertEquals(View.GONE, body.findViewById(R.id.fbl_comment_label).getVisibility());
        // Type "2" shows the block holding the three extra score bars.
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_comment_type_two).getVisibility());
        ((BaseRatingBar) body.findViewById(R.id.srb_comment_score)).setRating(5);
        ((BaseRatingBar) body.findViewById(R.id.srb_operation_score)).setRating(4);
        ((BaseRatingBar) body.findViewById(R.id.srb_efficiency_score)).setRating(3);
        ((BaseRatingBar) body.findViewById(R.id.srb_security_score)).setRating(2);
        type(body, R.id.et_comment_content, "准时送达");
        click(body, R.id.tv_comment_submit);
        // Each of the four bars maps to its own field, in the order set above.
        Map<String, String> fields = sent(server, "commentdriver").fields();
        assertEquals("5", fields.get("comment_score"));
        assertEquals("4", fields.get("operation_score"));
        assertEquals("3", fields.get("efficiency_score"));
        assertEquals("2", fields.get("security_score"));
        waitForToast("该订单已评价");
        // A refusal keeps the screen open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aGivenRatingIsShownReadOnly() {
        // isDetails makes the screen load an existing rating from this endpoint instead of
        // building an empty form.
        ok(server, "drivercommentdetail", "{'comment_score':'5','operation_score':'4','efficiency_score':'3','security_score':'1',"
                + "'comment_content':'很满意','comment_gallery_list':[]}");
        CommentActivity page = start(CommentActivity.class, intent(CommentActivity.class)
                .putExtra("sourceId", "302").putExtra("type", "2").putExtra("isDetails", true));
        View body = body(page);
        assertEquals("302", field(server, "drivercommentdetail", "freight_order_id"));
        assertEquals("很满意", text(body, R.id.et_comment_content));
        // In detail mode the text box is disabled.
        assertFalse(body.findViewById(R.id.et_comment_content).isEnabled());
        // Score 5 shows 很好 and score 1 shows 很差.
        assertEquals("很好", text(body, R.id.tv_comment_score));
        assertEquals("很差", text(body, R.id.tv_security_score));
        // No submit button in read-only mode.
        assertEquals(View.GONE, body.findViewById(R.id.tv_comment_submit).getVisibility());
    }

    @Test
    public void serviceRatingFormShowsTheRatingsAndPicksPhotos() {
        // Started with no extras; the check is only that both rating bars show and the photo cell
        // opens the picker.
        AnnotationRecordEvaluation page = start(AnnotationRecordEvaluation.class);
        View body = body(page);
        assertEquals(View.VISIBLE, body.findViewById(R.id.rb_rating).getVisibility());
        assertEquals(View.VISIBLE, body.findViewById(R.id.rb_rating2).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = body.findViewById(R.id.gv_image);
        photos.performItemClick(row(photos, 0), 0, 0);
        opens(page, HHSelectPhotoActivity.class);
    }

    /**
     * Builds a code-100 list of count rows with ids from..from+count-1 and a comma before every
     * row but the first; comments(1, 15) gives ids 1 to 15 and nick names 货主1 to 货主15.
     */
    private static String comments(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"comment_id\":\"").append(i).append("\",\"nick_name\":\"货主").append(i)
                    .append("\",\"comment_score\":\"4\",\"comment_content\":\"不错\",\"add_time\":\"2024-05-01\",\"head_img\":\"\"}");
        }
        return "{\"code\":100,\"msg\":\"\",\"result\":[" + rows + "]}";
    }

    @Test
    public void allCommentsOfAVehiclePageOn() {
        // The first page holds fifteen rows.
        server.answer("drivercommentlist", comments(1, 15));
        AllCommentListActivity page = Robolectric.buildActivity(AllCommentListActivity.class,
                intent(AllCommentListActivity.class).putExtra("type", "1").putExtra("source_id", "9")).setup().get();
        TestSupport.waitFor(() -> page.getPageDataList().size() == 15);
        // Type "1" sends source_id as vehicle_id.
        assertEquals("9", field(server, "drivercommentlist", "vehicle_id"));
        ListView list = page.getPageListView();
        // The first data row sits after any header views, so the header count is its position.
        assertEquals("货主1", text(row(list, list.getHeaderViewsCount()), R.id.tv_comment_list_name));

        // The next page is answered with code 101, which ends paging.
        reply(server, "drivercommentlist", 101, "没有更多");
        // Reports the last row as visible (first 0, visible and total both the adapter count) and
        // then an idle scroll state, which makes the screen ask for page 2.
        page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> "2".equals(last(server, "drivercommentlist").fields().get("page")));
        // After the 101 reply the load-more footer is removed and the fifteen rows stay as they
        // were.
        TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(15, page.getPageDataList().size());
    }

    @Test
    public void reportingADriverSendsTheTextWithAReason() {
        // One reason, so the label row ends up with one child once the async load is done.
        ok(server, "reportshortcutslist", "[{'shortcuts_content':'虚假信息'}]");
        reply(server, "reportdriver", 100, "举报成功");
        ReportActivity page = start(ReportActivity.class, intent(ReportActivity.class)
                .putExtra("type", "1").putExtra("driverUserID", "55").putExtra("vehicleID", "9"));
        View body = body(page);
        TestSupport.waitFor(() -> ((FlexboxLayout) body.findViewById(R.id.fbl_report_label)).getChildCount() == 1);
        click(body, R.id.tv_report_submit);
        // Submitting with neither a picked reason nor text is refused.
        waitForToast("请选择或输入举报内容");
        // Picking the reason fills report_content.
        click(((FlexboxLayout) body.findViewById(R.id.fbl_report_label)).getChildAt(0), R.id.tv_reason_reason);
        click(body, R.id.tv_report_submit);
        Map<String, String> fields = sent(server, "reportdriver").fields();
        assertEquals("虚假信息", fields.get("report_content"));
        // Type "1" sends driverUserID as driver_id and vehicleID as vehicle_id.
        assertEquals("55", fields.get("driver_id"));
        assertEquals("9", fields.get("vehicle_id"));
        waitForToast("举报成功");
        // A code-100 reply closes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void reportingASourceWorksWithoutReasonsAndShowsARefusal() {
        // No reasons are answered, so the typed text alone must carry the report.
        reply(server, "reportfreight", 101, "请勿重复举报");
        ReportActivity page = start(ReportActivity.class, intent(ReportActivity.class)
                .putExtra("type", "2").putExtra("sourceID", "33"));
        View body = body(page);
        type(body, R.id.et_report_content, "货源不存在");
        click(body, R.id.tv_report_submit);
        // Type "2" sends sourceID as freight_source_id.
        assertEquals("33", field(server, "reportfreight", "freight_source_id"));
        waitForToast("请勿重复举报");
        // The 101 refusal is shown and the screen stays open.
        assertFalse(page.isFinishing());
    }
}
