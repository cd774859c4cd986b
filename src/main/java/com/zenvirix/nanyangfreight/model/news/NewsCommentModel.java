/*
 * Describes one comment together with its replies, kept as a list of NewsReplyModel, through
 * getter and setter pairs that store and return values unchanged. It implements Serializable, so
 * an instance can be written out whole, reply list included, provided each reply object in the
 * list can be serialized too.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCommentModel implements Serializable{
	private String comment_id = "", news_id = "", user_id = "", nick_name = "", head_img = "", add_time = "";
	private String praise_count = "", reply_count = "", is_praise = "", content = "";
	/**
	 * Starts empty rather than null. getReply_list returns this same list, so callers adding
	 * replies change the model, while reply_count stays whatever string was last set.
	 */
	private ArrayList<NewsReplyModel> reply_list = new ArrayList<NewsReplyModel>();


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

	public String getPraise_count() {
		return praise_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public ArrayList<NewsReplyModel> getReply_list() {
		return reply_list;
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

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	/**
	 * Stores the given list reference as is, so later changes to the caller's list show through
	 * here.
	 */
	public void setReply_list(ArrayList<NewsReplyModel> reply_list) {
		this.reply_list = reply_list;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
