/*
 * Builds request parameters for the news feature: listing, detail, comments with their likes,
 * deletion and reports, and publishing a post with images. Every method fills a fresh HashMap and
 * returns the String that ApiClient gives back. Plain calls use sendSignedRequestNoPrefix; addNews
 * uses sendSignedRequestWithFilesNoPrefix, whose second map holds image keys mapped to compressed
 * file paths. The paging calls take the page number from the caller but fix page_size here.
 */
package com.zenvirix.nanyangfreight.api;

import com.zenvirix.nanyangfreight.model.news.NewsGalleryListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsApi {
    /**
     * 获取新闻列表
     */
    public static String getNewsList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // News lists are fetched ten per page, while the comment list and comment detail calls
        // below use fifteen.
        params.put("page_size", "10");
        return ApiClient.sendSignedRequestNoPrefix("newslist", params);
    }

    /**
     * 获取新闻详情
     */
    public static String getNewsDetail(String news_id,String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("news_id", news_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("newsdetail", params);
    }

    /**
     * 获取新闻评论列表
     */
    public static String getNewsCommentList(String news_id,String user_id,String page) {
        Map<String, String> params = new HashMap<>();
        params.put("news_id", news_id);
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("page_size", "15");
        return ApiClient.sendSignedRequestNoPrefix("newscommentlist", params);
    }

    /**
     * 获取新闻评论详情
     */
    public static String getNewsCommentDetail(String page,String user_id,String comment_id) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // Same page size of fifteen as getNewsCommentList, so both comment views page alike.
        params.put("page_size", "15");
        params.put("comment_id", comment_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("newscommentdetail", params);
    }

    /**
     * 删除评论
     */
    public static String deleteNewsComment(String user_id,String comment_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        return ApiClient.sendSignedRequestNoPrefix("delnewscommentinfo", params);
    }

    /**
     * 添加或取消点赞
     */
    public static String addOrCancelNewsPraise(String user_id,String comment_id,String mark) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        // mark is forwarded unchanged. This method does not itself choose between adding and
        // cancelling; the value the caller passes does.
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("addorcancelnewspraiseinfo", params);
    }

    /**
     * 添加举报
     */
    public static String addNewsReport(String comment_id,String user_id,String report_reason) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", comment_id);
        params.put("user_id", user_id);
        params.put("report_reason", report_reason);
        return ApiClient.sendSignedRequestNoPrefix("addnewsreportinfo", params);
    }

    /**
     * 添加评论
     */
    public static String addNewsComment(String p_user_id,String post_id,String user_id,String news_id,String comment_content,String p_comment_id) {
        Map<String, String> params = new HashMap<>();
        // p_user_id, post_id and p_comment_id are forwarded as given alongside news_id. None of
        // them is dropped when null or empty.
        params.put("p_user_id", p_user_id);
        params.put("post_id", post_id);
        params.put("user_id", user_id);
        params.put("news_id", news_id);
        params.put("comment_content", comment_content);
        params.put("p_comment_id", p_comment_id);
        return ApiClient.sendSignedRequestNoPrefix("addnewscommentinfo", params);
    }

    /**
     * 发布新闻，图片压缩后上传，跳过"add"占位项
     *
     * @param user_id     用户Id
     */
    public static String addNews(String user_id, String news_title, String news_content, List<NewsGalleryListModel> mList) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("news_title", news_title);
        params.put("news_content", news_content);

        // Created even when no images are attached, so addNews always goes through the files
        // variant, possibly with an empty map.
        Map<String, String> files = new HashMap<>();
        // A null list yields no image entries, and the post is sent with text only.
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                // Entries whose thumbnail path is the literal "add" are skipped. Every other path
                // is compressed by UiUtils.compressImage before upload.
                if (!mList.get(i).getThumb_img().equals("add")) {
                    // Keys use the list index, so skipped entries leave gaps: for [a, "add", b]
                    // the keys are image0 and image2.
                    files.put("image" + i, UiUtils.compressImage(mList.get(i).getThumb_img()));
                }
            }
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("addnewsinfo", params, files);
    }
}
