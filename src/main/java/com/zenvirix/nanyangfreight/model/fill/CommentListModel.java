/*
 * One filling-station comment. The overall and service scores are Strings like every other field,
 * so they must be parsed before any numeric use such as drawing a rating.
 */
package com.zenvirix.nanyangfreight.model.fill;

/**
 * 加注站的一条评论
 */
public class CommentListModel {
    private String nick_name;//	Str	评论人昵称
    private String head_img;//	Str	头像
    private String add_time;//	Str	评论时间
    private String score;//	Str	评分
    private String service_score;//	Str	服务评分
    private String comment_content;//	Str	评论内容

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getScore() {
        return score;
    }

    public String getService_score() {
        return service_score;
    }

    public String getComment_content() {
        return comment_content;
    }
}
