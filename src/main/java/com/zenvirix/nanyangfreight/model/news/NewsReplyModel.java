/*
 * Holds one reply and presents it both through the CommentImp interface and through its own
 * snake_case getters. The interface methods read the same fields, so both views always return the
 * same values.
 */
package com.zenvirix.nanyangfreight.model.news;

import com.zenvirix.nanyangfreight.imp.CommentImp;

@SuppressWarnings("serial")
public class NewsReplyModel implements CommentImp {
	private String user_id = "", nick_name = "", content = "";
	private String comment_id = "", news_id = "", post_id = "";
	/**
	 * Each CommentImp getter maps onto a field: getCommentId to comment_id, getContent to content,
	 * getUserId to user_id, getUserName to nick_name, getPUserId to p_user_id and getPUserName to
	 * p_nick_name. p_comment_id, p_content, news_id and post_id are reached only through their own
	 * getters.
	 */
	private String p_user_id = "", p_nick_name = "", p_comment_id = "", p_content = "";

	@Override
	public String getCommentId() {
		return comment_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	@Override
	public String getContent() {
		return content;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	@Override
	public String getPUserId() {
		return p_user_id;
	}

	@Override
	public String getPUserName() {
		return p_nick_name;
	}

	public String getP_comment_id() {
		return p_comment_id;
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

	public String getPost_id() {
		return post_id;
	}

	@Override
	public String getUserId() {
		return user_id;
	}

	@Override
	public String getUserName() {
		return nick_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	/**
	 * Also changes what getUserName returns, since both read nick_name.
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setP_comment_id(String p_comment_id) {
		this.p_comment_id = p_comment_id;
	}

	public void setP_content(String p_content) {
		this.p_content = p_content;
	}

	/**
	 * Also changes getPUserName, which reads the same field.
	 */
	public void setP_nick_name(String p_nick_name) {
		this.p_nick_name = p_nick_name;
	}

	public void setP_user_id(String p_user_id) {
		this.p_user_id = p_user_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
