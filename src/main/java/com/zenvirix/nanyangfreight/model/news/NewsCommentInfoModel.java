/*
 * Carries one comment without nested replies: ten string fields, each exposed by a getter and
 * setter that read or overwrite it unchecked. All fields start as empty strings, so unset values
 * read as "" rather than null.
 */
package com.zenvirix.nanyangfreight.model.news;

@SuppressWarnings("serial")
public class NewsCommentInfoModel {
	private String comment_id = "", news_id = "", user_id = "", nick_name = "", head_img = "";
	/**
	 * praise_count, comment_count and is_praise are kept as text, not numbers or booleans. A value
	 * such as "12" or "1" must be parsed by whoever reads it.
	 */
	private String add_time = "", content = "", praise_count = "", comment_count = "", is_praise = "";

	public String getAdd_time() {
		return add_time;
	}

	public String getComment_count() {
		return comment_count;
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

	public String getPraise_count() {
		return praise_count;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
