/*
 * Robolectric tests drive the news screens against a stub BackendServer. They cover the list and
 * its open-by-type routing, publishing, the picture, link and video readers, writing comments, the
 * comment list and comment detail with praise, delete and reply, and the report form. Each test
 * scripts replies with answer() before building the activity, then waits for the asynchronous
 * reply to be shown before reading views or recorded request fields. The static helpers work
 * together: login() stores the session values the screens check, idle() drains the main looper so
 * posted dialogs and fragments exist, and typeCommentAndSend() relies on the input dialog fragment
 * being present under the tag "tag". The JSON constants give each screen a small known data set
 * whose ids and counts the assertions trace.
 */
package com.zenvirix.nanyangfreight.activity.news;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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
 * 资讯：列表、发布、详情、评论、评论列表和评论详情、投诉
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Two items: news 11 with news_type "1" and no gallery, and news 12 with news_type "3" and one
     * gallery entry. The list test expects the first row to show "来源：" followed by its
     * source_address. It expects type "1" to open the video reader and type "3" the picture
     * reader.
     */
    static final String NEWS_LIST = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"news_id\":\"11\",\"news_type\":\"1\",\"news_title\":\"视频资讯\",\"source_address\":\"南阳\","
            + "\"comment_count\":\"3\",\"publish_time\":\"2024-05-01\",\"is_hot\":\"1\",\"is_index_top\":\"0\",\"gallery_list\":[]},"
            + "{\"news_id\":\"12\",\"news_type\":\"3\",\"news_title\":\"图片资讯\",\"source_address\":\"郑州\","
            + "\"comment_count\":\"0\",\"publish_time\":\"2024-05-02\",\"is_hot\":\"0\",\"is_index_top\":\"1\","
            + "\"gallery_list\":[{\"thumb_img\":\"\",\"big_img\":\"\"}]}]}";

    /**
     * Detail of news 12 with comment_count "4", two gallery images and a single unpraised comment
     * 31 by user 8. The two images make the picture reader's title start with "1/2" and show the
     * first img_desc. The count is what the comment test raises to 5. The video test reuses this
     * reply with news_type switched to "1".
     */
    static final String NEWS_DETAIL = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"news_id\":\"12\",\"news_type\":\"3\","
            + "\"news_title\":\"图片资讯\",\"comment_count\":\"4\",\"share_url\":\"http://127.0.0.1/s\",\"link_url\":\"about:blank\","
            + "\"news_gallery_list\":[{\"source_img\":\"\",\"img_desc\":\"第一张\"},{\"source_img\":\"\",\"img_desc\":\"第二张\"}],"
            + "\"news_comment_list\":[{\"comment_id\":\"31\",\"user_id\":\"8\",\"nick_name\":\"老李\",\"content\":\"好消息\","
            + "\"praise_count\":\"2\",\"is_praise\":\"0\",\"reply_list\":[]}]}}";

    /**
     * Comment 31 belongs to user 8 and comment 32 to user 7, the id that login() stores. So the
     * first row is someone else's comment, with report shown and delete hidden, and the second row
     * is the user's own and can be deleted. Both start with is_praise "0", with praise counts "2"
     * and "0".
     */
    static final String COMMENT_LIST = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"news_comment_list\":["
            + "{\"comment_id\":\"31\",\"user_id\":\"8\",\"nick_name\":\"老李\",\"content\":\"好消息\",\"praise_count\":\"2\",\"is_praise\":\"0\",\"reply_list\":[]},"
            + "{\"comment_id\":\"32\",\"user_id\":\"7\",\"nick_name\":\"小王\",\"content\":\"我的评论\",\"praise_count\":\"0\",\"is_praise\":\"0\",\"reply_list\":[]}]}}";

    /**
     * Started anew for every test, so each test registers its own answers.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores user_id "7" and a nick name. Before it is called, publish and write-comment go to
     * UserLoginActivity; after it, they open their own screens. The id matches comment 32's
     * user_id, which makes that comment the user's own in the list and detail tests.
     */
    static void login() {
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.putString(context, "user_id", "7");
        SessionPrefs.putString(context, "nick_name", "小王");
    }

    /**
     * Runs the tasks queued on the main looper, so dialogs, fragment transactions and view-pager
     * pages posted by a click exist before the test looks them up.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogFirstButton() {
        // The looper is drained after confirmDialog, so work posted by the dialog's button runs
        // before the test waits on the result.
        confirmDialog();
        idle();
    }

    /** 写评论：弹出输入框，输入后发送 */
    static void typeCommentAndSend(FragmentActivity activity, String text) {
        // Fragment transactions are committed on the looper, so without this idle
        // findFragmentByTag can return null and the cast chain below throws.
        idle();
        // Precondition: the screen must show its input dialog fragment under the tag "tag";
        // otherwise input is null and getDialog fails.
        DialogFragment input = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        Dialog dialog = input.getDialog();
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(text);
        dialog.findViewById(R.id.btn_send_input).performClick();
    }

    /**
     * The first list request asks for page "1". Item 0 is news 11, type "1", and opens
     * NewsInfoVedioActivity. Item 1 is news 12, type "3", and opens NewsImgInfoActivity. Each
     * intent carries the news_id as "id".
     */
    @Test
    public void newsListShowsTheServerItemsAndOpensTheReaderByType() {
        server.answer("newslist", NEWS_LIST);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.srlv_list) != null
                && ((ListView) activity.findViewById(R.id.srlv_list)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.srlv_list);

        BackendServer.Request request = last(server, "newslist");
        assertEquals("1", request.fields().get("page"));
        // Adapter positions are offset by getHeaderViewsCount(), so index 0 of the data is read
        // past any header rows of the list.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("视频资讯", ((TextView) row.findViewById(R.id.tv_nilv_title)).getText().toString());
        assertEquals("来源：南阳", ((TextView) row.findViewById(R.id.tv_nilv_name)).getText().toString());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsInfoVedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("11", video.getStringExtra("id"));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsImgInfoActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("12", pictures.getStringExtra("id"));
    }

    /**
     * The top-bar more button is checked twice: once logged out and once after login(), with the
     * same view.
     */
    @Test
    public void publishButtonAsksForLoginFirst() {
        server.answer("newslist", NEWS_LIST);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(AddNewsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No newslist reply is scripted, and the state text must still end as "暂无数据".
     */
    @Test
    public void emptyNewsListShowsNoData() {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TextView stateText = activity.findViewById(R.id.hh_tv_loadding);
        TestSupport.waitFor(() -> "暂无数据".equals(stateText.getText().toString()));
    }

    /**
     * The systemtips reply fills tv_gsc_tips, and the wait on it makes sure the screen has loaded
     * before submit. Submitting with an empty title only toasts "请输入标题". With a title and content
     * filled in, submit posts user_id "7", news_title and news_content, toasts the reply's message
     * and finishes.
     */
    @Test
    public void publishNewsChecksTheFieldsAndSendsThem() {
        login();
        server.answer("systemtips", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"tips\":\"请文明发布\"}}");
        server.answer("addnewsinfo", "{\"code\":100,\"msg\":\"发布成功\",\"result\":\"\"}");
        AddNewsActivity activity = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.tv_gsc_tips);
        TestSupport.waitFor(() -> "请文明发布".equals(tips.getText().toString()));

        activity.findViewById(R.id.tv_gsc_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_gsc_title)).setText("路况通报");
        ((EditText) activity.findViewById(R.id.et_gsc_content)).setText("京港澳高速畅通");
        activity.findViewById(R.id.tv_gsc_submit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request request = last(server, "addnewsinfo");
        assertEquals("7", request.fields().get("user_id"));
        assertEquals("路况通报", request.fields().get("news_title"));
        assertEquals("京港澳高速畅通", request.fields().get("news_content"));
    }

    /**
     * The picture reader loads news 12. The comment count view shows comment_count and opens
     * NewsCommentListActivity for the same id.
     */
    @Test
    public void pictureNewsShowsTheGalleryAndOpensTheComments() {
        server.answer("newsdetail", NEWS_DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsImgInfoActivity.class).putExtra("id", "12");
        NewsImgInfoActivity activity = Robolectric.buildActivity(NewsImgInfoActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_runi_comment_count) != null);

        assertEquals("12", last(server, "newsdetail").fields().get("news_id"));
        // No login() here, so the detail request carries user_id "0".
        assertEquals("0", last(server, "newsdetail").fields().get("user_id"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_girl_info_title)).getText().toString().startsWith("1/2"));
        assertEquals("第一张", ((TextView) activity.findViewById(R.id.tv_girl_info_desc)).getText().toString());
        TextView count = activity.findViewById(R.id.tv_runi_comment_count);
        assertEquals("4", count.getText().toString());

        count.performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("12", comments.getStringExtra("id"));

        // 分享：QQ空间、微信、朋友圈
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The write-comment view goes to login first. After login(), it opens the input dialog
     * instead. Sending posts news_id "12", user_id "7", the typed text and p_comment_id "0". The
     * shown count then goes from the detail's 4 to 5.
     */
    @Test
    public void writingACommentNeedsLoginThenSendsIt() {
        server.answer("newsdetail", NEWS_DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoUrlActivity.class).putExtra("id", "12");
        NewsInfoUrlActivity activity = Robolectric.buildActivity(NewsInfoUrlActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_runi_write_comment) != null);

        activity.findViewById(R.id.tv_runi_write_comment).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        server.answer("addnewscommentinfo", "{\"code\":100,\"msg\":\"评论成功\",\"result\":{\"comment_id\":\"40\"}}");
        activity.findViewById(R.id.tv_runi_write_comment).performClick();
        idle();
        // 表情面板：第一页第一个表情以文字插入
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        ((android.widget.CheckBox) input.findViewById(R.id.rb_emoji_input)).setChecked(true);
        androidx.viewpager.widget.ViewPager emojis = input.findViewById(R.id.vp_emojis_input);
        // The looper is drained after checking the emoji box so the pager has built its first page
        // before getChildAt(0) reads it.
        idle();
        android.widget.GridView firstPage = (android.widget.GridView) emojis.getChildAt(0);
        firstPage.performItemClick(firstPage.getAdapter().getView(0, null, firstPage), 0, 0);
        assertEquals("[表情01]", ((EditText) input.findViewById(R.id.edt_input)).getText().toString());
        // setText in typeCommentAndSend replaces the inserted emoji text, so the sent
        // comment_content is only the typed words.
        typeCommentAndSend(activity, "说得对");
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request request = last(server, "addnewscommentinfo");
        assertEquals("12", request.fields().get("news_id"));
        assertEquals("7", request.fields().get("user_id"));
        assertEquals("说得对", request.fields().get("comment_content"));
        assertEquals("0", request.fields().get("p_comment_id"));
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_runi_comment_count)).getText().toString());
    }

    /**
     * The comment list is requested with page_size "15". Praising row 0 sends mark "1" and its
     * count goes from 2 to 3. Its report button starts TouSuActivity with key_id "31". Row 1 is
     * deleted after confirmation with comment_id "32". Clicking row 0 afterwards opens
     * NewsCommentDetailActivity with id "31".
     */
    @Test
    public void commentListPraisesDeletesAndReports() {
        login();
        server.answer("newscommentlist", COMMENT_LIST);
        server.answer("addorcancelnewspraiseinfo", "{\"code\":100,\"msg\":\"点赞成功\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("id", "12");
        NewsCommentListActivity activity = Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.srl_base_refresh) != null
                && ((ListView) activity.findViewById(R.id.srl_base_refresh)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.srl_base_refresh);
        assertEquals("15", last(server, "newscommentlist").fields().get("page_size"));

        View other = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_inc_report).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.tv_inc_delete).getVisibility());
        other.findViewById(R.id.tv_inc_prise).performClick();
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", last(server, "addorcancelnewspraiseinfo").fields().get("mark"));
        // A new row is built from the adapter after the praise, so the count is read from the
        // adapter's updated data rather than from the old view.
        View praised = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("3", ((TextView) praised.findViewById(R.id.tv_inc_prise)).getText().toString());

        other.findViewById(R.id.tv_inc_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouSuActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("31", report.getStringExtra("key_id"));

        // The second row is built before the delete reply is scripted; its click listener is what
        // sends comment 32.
        View mine = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        server.answer("delnewscommentinfo", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        mine.findViewById(R.id.tv_inc_delete).performClick();
        clickDialogFirstButton();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("32", last(server, "delnewscommentinfo").fields().get("comment_id"));

        // After comment 32 is deleted, position 0 past the headers is still comment 31.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("id"));
    }

    /**
     * A reply with code 102 must put its own msg into the list's state text.
     */
    @Test
    public void failedCommentListShowsTheServerMessage() {
        server.answer("newscommentlist", "{\"code\":102,\"msg\":\"资讯已下线\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("id", "12");
        NewsCommentListActivity activity = Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup().get();
        TextView stateText = activity.findViewById(R.id.hh_tv_loadding);
        TestSupport.waitFor(() -> "资讯已下线".equals(stateText.getText().toString()));
    }

    /**
     * The detail shows comment 32, which belongs to user 7. Praising it sends the request, raises
     * the count from 1 to 2 and sets result code 156 with "state" "1". A reply typed through
     * tv_base_empty is posted with post_id "32". Deleting after confirmation finishes the screen
     * with result code 155.
     */
    @Test
    public void commentDetailPraisesTheMainCommentAndDeletingItCloses() {
        login();
        server.answer("newscommentdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"comment_id\":\"32\",\"news_id\":\"12\","
                + "\"user_id\":\"7\",\"nick_name\":\"小王\",\"content\":\"我的评论\",\"praise_count\":\"1\",\"is_praise\":\"0\","
                + "\"news_comment_list\":[{\"comment_id\":\"35\",\"user_id\":\"8\",\"nick_name\":\"老李\",\"content\":\"同意\","
                + "\"praise_count\":\"0\",\"is_praise\":\"0\"}]}}");
        server.answer("addorcancelnewspraiseinfo", "{\"code\":100,\"msg\":\"点赞成功\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentDetailActivity.class).putExtra("id", "32");
        NewsCommentDetailActivity activity = Robolectric.buildActivity(NewsCommentDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_item_news_comment_content) != null);
        assertEquals("我的评论", ((TextView) activity.findViewById(R.id.tv_item_news_comment_content)).getText().toString());
        assertEquals("32", last(server, "newscommentdetail").fields().get("comment_id"));

        activity.findViewById(R.id.tv_item_news_comment_praise_count).performClick();
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_item_news_comment_praise_count)).getText().toString());
        assertEquals(156, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("state"));

        // 回复主评论：底部输入条
        server.answer("addnewscommentinfo", "{\"code\":100,\"msg\":\"回复成功\",\"result\":{\"comment_id\":\"41\"}}");
        // tv_base_empty opens the same tagged input dialog that typeCommentAndSend expects.
        activity.findViewById(R.id.tv_base_empty).performClick();
        typeCommentAndSend(activity, "谢谢");
        TestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("32", last(server, "addnewscommentinfo").fields().get("post_id"));

        server.answer("delnewscommentinfo", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_item_news_comment_delete).performClick();
        clickDialogFirstButton();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(155, shadowOf(activity).getResultCode());
    }

    /**
     * Submitting with no text toasts "请输入投诉内容" and sends no request, since last returns null. With
     * text filled in, it posts comment_id taken from the key_id extra "31", user_id "7" and
     * report_reason.
     */
    @Test
    public void reportNeedsTextAndSendsIt() {
        login();
        server.answer("addnewsreportinfo", "{\"code\":100,\"msg\":\"投诉成功\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouSuActivity.class).putExtra("key_id", "31");
        Activity activity = Robolectric.buildActivity(TouSuActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_submit_complain).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        assertNull(last(server, "addnewsreportinfo"));

        ((EditText) activity.findViewById(R.id.et_content_complain)).setText("广告");
        activity.findViewById(R.id.tv_submit_complain).performClick();
        // The wait requires the recorded request as well as the toast, so the field checks below
        // never read a null request.
        TestSupport.waitFor(() -> last(server, "addnewsreportinfo") != null && "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request request = last(server, "addnewsreportinfo");
        assertEquals("31", request.fields().get("comment_id"));
        assertEquals("7", request.fields().get("user_id"));
        assertEquals("广告", request.fields().get("report_reason"));
    }

    /**
     * The video reader shows the detail's news_title and lists its comments below. Row 0 is
     * comment 31. As in the comment-list test, a comment with is_praise "0" is praised with mark
     * "1", here together with comment_id "31".
     */
    @Test
    public void videoNewsShowsTheArticleAndItsCommentsBelowThePlayer() {
        login();
        // The replace only changes the reply if NEWS_DETAIL contains "news_type":"3" verbatim.
        server.answer("newsdetail", NEWS_DETAIL.replace("\"news_type\":\"3\"", "\"news_type\":\"1\""));
        server.answer("addorcancelnewspraiseinfo", "{\"code\":100,\"msg\":\"点赞成功\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoVedioActivity.class).putExtra("id", "12");
        NewsInfoVedioActivity activity = Robolectric.buildActivity(NewsInfoVedioActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_news_detail_title) != null
                && ((ListView) activity.findViewById(R.id.pull_refresh_prlv)).getAdapter() != null);
        assertEquals("图片资讯", ((TextView) activity.findViewById(R.id.tv_news_detail_title)).getText().toString());
        ListView comments = activity.findViewById(R.id.pull_refresh_prlv);
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertEquals("好消息", ((TextView) row.findViewById(R.id.tv_inc_text)).getText().toString());

        row.findViewById(R.id.tv_inc_prise).performClick();
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", last(server, "addorcancelnewspraiseinfo").fields().get("comment_id"));
        assertEquals("1", last(server, "addorcancelnewspraiseinfo").fields().get("mark"));
    }
}
