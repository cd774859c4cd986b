/*
 * Wraps a list of NewsCommentModel. The getter returns the stored list itself, and the setter
 * swaps in a new one, null included.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class NewsCommentListModel {
	private ArrayList<NewsCommentModel> news_comment_list = new ArrayList<NewsCommentModel>();

	public ArrayList<NewsCommentModel> getNews_comment_list() {
		return news_comment_list;
	}

	public void setNews_comment_list(ArrayList<NewsCommentModel> news_comment_list) {
		this.news_comment_list = news_comment_list;
	}
}
