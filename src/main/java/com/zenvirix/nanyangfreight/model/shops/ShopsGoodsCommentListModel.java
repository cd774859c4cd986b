/*
 * Holds one goods comment: its text, time, author nickname and avatar, score and attached images.
 * It is Serializable together with its image list, since ArrayList and ShopsCommentImgListModel
 * are both Serializable.
 */
package com.zenvirix.nanyangfreight.model.shops;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 货主端
 * 商品评论列表
 */
public class ShopsGoodsCommentListModel implements Serializable{
    private String add_time;    //	Str	添加时间
    private String comment; //	Str	评价内容
    private String comment_id;  //	Str	评价编号
    /**
     * Stays null unless setComment_img_list is called, so callers must check before looping over
     * it.
     */
    private ArrayList<ShopsCommentImgListModel> comment_img_list;   //	Array	评价图片
    private String head_img;    //	Str	头像
    private String nick_name;   //	Str	昵称
    /**
     * The setter accepts any string; nothing here checks that the value is a whole number in the
     * listed range, or converts it from text.
     */
    private String score;   //	Str	评价分数，取值：0、1、2、3、4、5

    public String getAdd_time() {
        return add_time;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_id() {
        return comment_id;
    }

    public ArrayList<ShopsCommentImgListModel> getComment_img_list() {
        return comment_img_list;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getScore() {
        return score;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_img_list(ArrayList<ShopsCommentImgListModel> comment_img_list) {
        this.comment_img_list = comment_img_list;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
