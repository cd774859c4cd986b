/*
 * Drives the news screens under Robolectric against a stub backend that each test starts fresh.
 * Each test scripts replies with server.answer before building an activity, then reads back the
 * recorded requests through last and count. The login, idle and typeCommentAndSend helpers and the
 * NEWS_DETAIL and COMMENT_LIST payloads come from NewsJobsTest. Views and replies arrive
 * asynchronously, so tests poll with TestSupport.waitFor before touching them. Several tests
 * re-answer the same method mid-flow and rely on the next call getting the newer reply.
 */
package com.zenvirix.nanyangfreight.activity.news;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.news.NewsJobsTest.COMMENT_LIST;
import static com.zenvirix.nanyangfreight.activity.news.NewsJobsTest.NEWS_DETAIL;
import static com.zenvirix.nanyangfreight.activity.news.NewsJobsTest.idle;
import static com.zenvirix.nanyangfreight.activity.news.NewsJobsTest.login;
import static com.zenvirix.nanyangfreight.activity.news.NewsJobsTest.typeCommentAndSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.util.EmojiUtils;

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
 * 资讯：翻页、网页资讯、详情失败、评论列表里回复、评论详情里回复一条回复、点赞来回切换、表情名与图标
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    /**
     * One backend per test: setUp assigns a new instance and tearDown stops it, so scripted
     * answers and recorded requests do not leak between tests.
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
     * Builds a newslist body with ids from..to inclusive, each news_type "2" with zero comments
     * and an empty gallery; for example newsPage(11, 12) gives two items, "11" and "12", and from
     * > to gives an empty result array.
     */
    static String newsPage(int from, int to) {
        StringBuilder sb = new StringBuilder("{\"code\":100,\"msg\":\"ok\",\"result\":[");
        for (int i = from; i <= to; i++) {
            // The comma is added only before items after the first, which keeps the JSON array
            // valid.
            sb.append(i > from ? "," : "").append("{\"news_id\":\"").append(i).append("\",\"news_type\":\"2\",\"news_title\":\"资讯")
                    .append(i).append("\",\"comment_count\":\"0\",\"is_hot\":\"0\",\"is_index_top\":\"0\",\"gallery_list\":[]}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Builds an intent for any screen class with the id under the "id" extra, the key the news and
     * comment detail tests launch with.
     */
    static Intent withId(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    @Test
    public void aFullNewsPageLoadsTheNextOnScrollAndWebNewsOpensItsLink() {
        // Ten items make a full first page, and the test expects the list to carry one load-more
        // footer at that point.
        server.answer("newslist", newsPage(1, 10));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.srlv_list) != null
                && ((ListView) activity.findViewById(R.id.srlv_list)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.srlv_list);
        assertEquals(1, list.getFooterViewsCount());

        server.answer("newslist", newsPage(11, 12));
        // Calls the scroll callbacks directly. The visible count of 10 plus headers and footers
        // puts the last visible row at the end of the list, and the idle state that follows should
        // trigger the page-2 request.
        activity.onScroll(list, 0, 10 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 0);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page has only two items, so the footer is expected to go away; 10 + 2 = 12
        // data rows remain once headers are subtracted.
        TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals("2", last(server, "newslist").fields().get("page"));
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // news_type "2"：网页资讯
        list.performItemClick(null, list.getHeaderViewsCount() + 11, 0);
        // Position headers + 11 is the twelfth row, id "12"; its news_type "2" should start
        // NewsInfoUrlActivity with that id.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsInfoUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("12", web.getStringExtra("id"));

        // Reuses the shared detail payload with news_type switched from "3" to "2", so the
        // web-news screen gets a web-type item.
        server.answer("newsdetail", NEWS_DETAIL.replace("\"news_type\":\"3\"", "\"news_type\":\"2\""));
        NewsInfoUrlActivity page = Robolectric.buildActivity(NewsInfoUrlActivity.class, web).setup().get();
        // The WebView is added to fl_web_container at runtime, so the wait checks for a child
        // before the cast below.
        TestSupport.waitFor(() -> page.findViewById(R.id.fl_web_container) != null
                && ((android.view.ViewGroup) page.findViewById(R.id.fl_web_container)).getChildCount() > 0);
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.fl_web_container)).getChildAt(0);
        // The shadow WebView records the last URL it loaded, and for this payload the test expects
        // about:blank.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void publishingSendsThePickedPhotoAndBackAsksBeforeDiscarding() throws Exception {
        login();
        // Grants camera and storage permissions up front so tapping the first photo cell can
        // launch the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.answer("addnewsinfo", "{\"code\":100,\"msg\":\"发布成功\",\"result\":\"\"}");
        AddNewsActivity activity = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        // Back on the form opens a confirm dialog; pressing its second button must leave the
        // activity running.
        activity.findViewById(R.id.hh_tv_top_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_second).performClick();
        assertFalse(activity.isFinishing());

        GridView photos = activity.findViewById(R.id.gv_gsc_photo);
        // Cell 0 opens the picker; its result is returned below as a string list under
        // "flag_result".
        photos.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // A real three-byte temp file gives the upload an existing file to read.
        java.io.File photo = java.io.File.createTempFile("news", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", picked));
        // After one picked photo the grid reports two cells.
        assertEquals(2, photos.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.et_gsc_title)).setText("路况");
        ((EditText) activity.findViewById(R.id.et_gsc_content)).setText("畅通");
        activity.findViewById(R.id.tv_gsc_submit).performClick();
        // A successful reply finishes the activity; the request must then hold exactly one
        // uploaded file, under the key image0.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(java.util.Set.of("image0"), last(server, "addnewsinfo").files().keySet());
    }

    @Test
    public void aFailedNewsItemShowsTheServerMessage() {
        // A reply with code 102 and a msg is expected to show that msg in the hh_tv_loadding state
        // text.
        server.answer("newsdetail", "{\"code\":102,\"msg\":\"资讯已删除\",\"result\":\"\"}");
        NewsImgInfoActivity activity = Robolectric.buildActivity(NewsImgInfoActivity.class, withId(NewsImgInfoActivity.class, "12")).setup().get();
        TextView state = activity.findViewById(R.id.hh_tv_loadding);
        TestSupport.waitFor(() -> "资讯已删除".equals(state.getText().toString()));
    }

    @Test
    public void replyingFromTheCommentListSendsATopLevelReplyAndAChangedThreadReloads() {
        login();
        server.answer("newscommentlist", COMMENT_LIST);
        server.answer("addnewscommentinfo", "{\"code\":100,\"msg\":\"回复成功\",\"result\":{\"comment_id\":\"42\"}}");
        NewsCommentListActivity activity = Robolectric.buildActivity(NewsCommentListActivity.class, withId(NewsCommentListActivity.class, "12")).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.srl_base_refresh) != null
                && ((ListView) activity.findViewById(R.id.srl_base_refresh)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.srl_base_refresh);

        // Builds the first comment row straight from the adapter and taps its comment button to
        // open the input.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_inc_comment).performClick();
        typeCommentAndSend(activity, "赞同");
        TestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request reply = last(server, "addnewscommentinfo");
        // The reply is checked for post_id "31", p_comment_id "0" and news_id "12", the id from
        // the launch intent.
        assertEquals("31", reply.fields().get("post_id"));
        assertEquals("0", reply.fields().get("p_comment_id"));
        assertEquals("12", reply.fields().get("news_id"));

        // 评论详情里删了主评论（结果155）：列表从第一页重新加载
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Returns result code 155 from the comment detail screen. A reload is detected by a second
        // newscommentlist request, which must ask for page "1".
        shadowOf(activity).receiveResult(detail, 155, null);
        TestSupport.waitFor(() -> count(server, "newscommentlist") == 2);
        assertEquals("1", last(server, "newscommentlist").fields().get("page"));
    }

    @Test
    public void aReplyInTheThreadIsAnsweredAndReportedByItsOwnButtons() {
        login();
        // The thread is main comment 32 with one nested reply, 35 by user 9; the reply row's
        // buttons must use 35 and 9, not the main comment's values.
        server.answer("newscommentdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"comment_id\":\"32\",\"news_id\":\"12\","
                + "\"user_id\":\"8\",\"nick_name\":\"老李\",\"content\":\"好消息\",\"praise_count\":\"0\",\"is_praise\":\"0\","
                + "\"news_comment_list\":[{\"comment_id\":\"35\",\"user_id\":\"9\",\"nick_name\":\"老张\",\"content\":\"同意\","
                + "\"praise_count\":\"0\",\"is_praise\":\"0\"}]}}");
        server.answer("addnewscommentinfo", "{\"code\":100,\"msg\":\"回复成功\",\"result\":{\"comment_id\":\"43\"}}");
        NewsCommentDetailActivity activity = Robolectric.buildActivity(NewsCommentDetailActivity.class, withId(NewsCommentDetailActivity.class, "32")).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_item_news_comment_content) != null);
        ListView list = activity.getRefreshListView();
        // The row at the header offset is the first nested reply, 35.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.tv_imcr_messagecount).performClick();
        typeCommentAndSend(activity, "我也同意");
        TestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request reply = last(server, "addnewscommentinfo");
        // p_user_id and p_comment_id come from the tapped reply row, and comment_content is the
        // typed text.
        assertEquals("9", reply.fields().get("p_user_id"));
        assertEquals("35", reply.fields().get("p_comment_id"));
        assertEquals("我也同意", reply.fields().get("comment_content"));

        row.findViewById(R.id.tv_imcr_report).performClick();
        // The report button must start TouSuActivity with the reply's id, 35, under key_id.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouSuActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("35", report.getStringExtra("key_id"));
    }

    @Test
    public void aSecondPraiseTapUnderAVideoCancelsIt() {
        login();
        // news_type "1" makes the same detail payload fit the video screen.
        server.answer("newsdetail", NEWS_DETAIL.replace("\"news_type\":\"3\"", "\"news_type\":\"1\""));
        server.answer("addorcancelnewspraiseinfo", "{\"code\":100,\"msg\":\"点赞成功\",\"result\":\"\"}");
        NewsInfoVedioActivity activity = Robolectric.buildActivity(NewsInfoVedioActivity.class, withId(NewsInfoVedioActivity.class, "12")).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.pull_refresh_prlv) != null
                && ((ListView) activity.findViewById(R.id.pull_refresh_prlv)).getAdapter() != null);
        ListView comments = activity.findViewById(R.id.pull_refresh_prlv);
        // First praise tap on the first comment; its reply has code 100 and shows 点赞成功.
        comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments).findViewById(R.id.tv_inc_prise).performClick();
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        // Re-scripted before the second tap: code 103 with msg 已取消, which the toast must show.
        server.answer("addorcancelnewspraiseinfo", "{\"code\":103,\"msg\":\"已取消\",\"result\":\"\"}");
        // A freshly built row after the first tap must show a praise count of 3.
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_inc_prise)).getText().toString());
        row.findViewById(R.id.tv_inc_prise).performClick();
        TestSupport.waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The request from the second tap must carry mark "2".
        assertEquals("2", last(server, "addorcancelnewspraiseinfo").fields().get("mark"));
    }

    /** 评论下的回复以可点文字显示：点回复内容 */
    static void tapReply(View row, int line) {
        // Takes child number line of nr_comments_view and fires the last ClickableSpan in its
        // text. A line out of range gives a null child, and a text with no spans makes the
        // spans[-1] index fail. idle then runs queued main-looper work, so any dialog or input is
        // in place when the helper returns.
        TextView text = (TextView) ((android.view.ViewGroup) row.findViewById(R.id.nr_comments_view)).getChildAt(line);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        spans[spans.length - 1].onClick(text);
        idle();
    }

    @Test
    public void nestedRepliesUnderAVideoAreAnsweredOrDeletedFromTheirMenu() {
        login();
        // Adds two replies under the first comment: 33 by user 9, and 34 by user 7, which the test
        // treats as the user's own.
        server.answer("newsdetail", NEWS_DETAIL.replace("\"news_type\":\"3\"", "\"news_type\":\"1\"").replace("\"reply_list\":[]",
                "\"reply_count\":\"2\",\"reply_list\":[{\"comment_id\":\"33\",\"user_id\":\"9\",\"nick_name\":\"老张\",\"content\":\"同意\"},"
                        + "{\"comment_id\":\"34\",\"user_id\":\"7\",\"nick_name\":\"小王\",\"content\":\"我的回复\"}]"));
        server.answer("addnewscommentinfo", "{\"code\":100,\"msg\":\"回复成功\",\"result\":{\"comment_id\":\"44\"}}");
        NewsInfoVedioActivity activity = Robolectric.buildActivity(NewsInfoVedioActivity.class, withId(NewsInfoVedioActivity.class, "12")).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.pull_refresh_prlv) != null
                && ((ListView) activity.findViewById(R.id.pull_refresh_prlv)).getAdapter() != null);
        ListView comments = activity.findViewById(R.id.pull_refresh_prlv);
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);

        // Tapping reply 33 goes straight to the input. The sent reply must target post 31, parent
        // comment 33 and user 9.
        tapReply(row, 0);
        typeCommentAndSend(activity, "好的");
        TestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request reply = last(server, "addnewscommentinfo");
        assertEquals("31", reply.fields().get("post_id"));
        assertEquals("9", reply.fields().get("p_user_id"));
        assertEquals("33", reply.fields().get("p_comment_id"));

        // 自己的回复弹出菜单：回复评论、删除评论
        server.answer("delnewscommentinfo", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        // Tapping the user's own reply 34 instead opens a menu dialog. Item 1 must read
        // delete_comment, and choosing it sends delnewscommentinfo for 34.
        tapReply(row, 1);
        ListView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(activity.getString(R.string.delete_comment), menu.getAdapter().getItem(1).toString());
        menu.performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> last(server, "delnewscommentinfo") != null);
        assertEquals("34", last(server, "delnewscommentinfo").fields().get("comment_id"));
    }

    @Test
    public void eachEmojiPageInsertsItsOwnNamesAndTheNamesMapToTheirIcons() {
        login();
        server.answer("newsdetail", NEWS_DETAIL);
        NewsInfoUrlActivity activity = Robolectric.buildActivity(NewsInfoUrlActivity.class, withId(NewsInfoUrlActivity.class, "12")).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_runi_write_comment) != null);
        activity.findViewById(R.id.tv_runi_write_comment).performClick();
        idle();
        // The comment input is a DialogFragment found under the tag "tag"; checking rb_emoji_input
        // brings up the emoji pager.
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        ((CheckBox) input.findViewById(R.id.rb_emoji_input)).setChecked(true);
        ViewPager emojis = input.findViewById(R.id.vp_emojis_input);
        // Jumps to page 1 without animation. idle lets the pager attach the page before
        // getChildAt(1) reads it as the second page.
        emojis.setCurrentItem(1, false);
        idle();
        GridView secondPage = (GridView) emojis.getChildAt(1);
        // The first cell of the second page must insert [表情21], so that page's names start at 21.
        secondPage.performItemClick(secondPage.getAdapter().getView(0, null, secondPage), 0, 0);
        assertEquals("[表情21]", ((EditText) input.findViewById(R.id.edt_input)).getText().toString());

        // 客服消息按同一套名字显示表情：第二组第一个名字对应第21个图标
        EmojiUtils.setEmojiText(new TextView(activity), "[表情21]");
        // emojiMap maps each bracketed name to its drawable id; 21 and 80 are both checked.
        assertEquals(R.drawable.icon_emotion_21, (int) EmojiUtils.emojiMap.get("[表情21]"));
        assertEquals(R.drawable.icon_emotion_80, (int) EmojiUtils.emojiMap.get("[表情80]"));
    }
}
