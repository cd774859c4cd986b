/*
 * Holds one comment as ten text fields plus a list of NewsCommentReplyModel entries, each read and
 * written through a plain getter and setter pair with no checks. Every field starts as an empty
 * string or an empty list. So a new instance returns no null from any getter until a setter is
 * handed null.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class NewsCommentDetailModel {
	private String comment_id = "", news_id = "", user_id = "", nick_name = "", head_img = "";
	private String add_time = "", content = "", praise_count = "", reply_count = "", is_praise = "";
	/**
	 * The getter hands out this list itself, so adding to it changes the model. reply_count is a
	 * separate string that nothing here keeps equal to the list size.
	 */
	private ArrayList<NewsCommentReplyModel> news_comment_list = new ArrayList<>();

	public String getAdd_time() {
		return add_time;
	}

	public String getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public ArrayList<NewsCommentReplyModel> getNews_comment_list() {
		return news_comment_list;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	/**
	 * Replaces the list reference outright; a null argument makes getNews_comment_list return
	 * null.
	 */
	public void setNews_comment_list(ArrayList<NewsCommentReplyModel> news_comment_list) {
		this.news_comment_list = news_comment_list;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
