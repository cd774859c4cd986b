/*
 * Represents one comment: author data (user id, nick name, head image), an add time, the text, an
 * overall score, three part scores and a list of gallery items. Every value is a String except the
 * gallery list, and every member is a plain field, getter or setter.
 */
package com.zenvirix.nanyangfreight.model;

import com.zenvirix.nanyangfreight.model.shops.GoodsGalleryModel;

import java.util.ArrayList;

public class CommentInfo {

    private String add_time;
    private String nick_name;
    /**
     * efficiency_score, operation_score and security_score are kept as text. comment_score is not
     * computed from them here, so any average or total must be worked out by the caller.
     */
    private String efficiency_score;
    private String operation_score;
    private String user_id;
    private String security_score;
    private String comment_id;
    private String head_img;
    private String comment_score;
    private String comment_content;
    /**
     * Typed as ArrayList and null until setComment_gallery_list runs, so callers must expect null
     * as well as an empty list for a comment with no images.
     */
    private ArrayList<GoodsGalleryModel> comment_gallery_list;

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_content() {
        return comment_content;
    }

    /**
     * Returns the stored list itself, so edits to it change this comment.
     */
    public ArrayList<GoodsGalleryModel> getComment_gallery_list() {
        return comment_gallery_list;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_score() {
        return comment_score;
    }

    public String getEfficiency_score() {
        return efficiency_score;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOperation_score() {
        return operation_score;
    }

    public String getSecurity_score() {
        return security_score;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setComment_gallery_list(ArrayList<GoodsGalleryModel> comment_gallery_list) {
        this.comment_gallery_list = comment_gallery_list;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }

    public void setEfficiency_score(String efficiency_score) {
        this.efficiency_score = efficiency_score;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOperation_score(String operation_score) {
        this.operation_score = operation_score;
    }

    public void setSecurity_score(String security_score) {
        this.security_score = security_score;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
