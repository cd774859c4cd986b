/*
 * Holds a reply record as twelve string fields, each with a getter and setter that copy the
 * reference in or out without checks. Besides user_id, nick_name and content, it keeps three
 * p_-prefixed fields: p_user_id, p_nick_name and p_content. These are set and read independently
 * of the unprefixed ones.
 */
package com.zenvirix.nanyangfreight.model.news;

@SuppressWarnings("serial")
public class NewsCommentReplyModel {
	private String comment_id = "", news_id = "", user_id = "", nick_name = "", head_img = "";
	/**
	 * praise_count and is_praise are plain strings; a count such as "3" is neither checked nor
	 * parsed here.
	 */
	private String add_time = "", praise_count = "", is_praise = "", p_user_id = "", p_nick_name = "";
	/**
	 * Every field starts as an empty string, so a reply built without calling setP_content returns
	 * "" from getP_content, not null.
	 */
	private String content = "", p_content = "";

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

	public String getNews_id() {
		return news_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getP_content() {
		return p_content;
	}

	public String getP_nick_name() {
		return p_nick_name;
	}

	public String getP_user_id() {
		return p_user_id;
	}

	public String getPraise_count() {
		return praise_count;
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

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setP_content(String p_content) {
		this.p_content = p_content;
	}

	public void setP_nick_name(String p_nick_name) {
		this.p_nick_name = p_nick_name;
	}

	public void setP_user_id(String p_user_id) {
		this.p_user_id = p_user_id;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
