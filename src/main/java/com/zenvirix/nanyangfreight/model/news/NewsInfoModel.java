/*
 * Carries one news item's details together with two nested lists: gallery images as
 * NewsGalleryListModel and comments as NewsCommentModel, each comment holding replies of its own.
 * Values go in and out through getter and setter pairs that do no checking or conversion.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.util.ArrayList;

public class NewsInfoModel {
	/**
	 * None of the fifteen string fields has an initializer, so each getter returns null until set,
	 * whereas the two lists start empty. A caller reading a string must allow for null; a caller
	 * reading a list gets an empty one by default.
	 */
	private String news_id, news_type, news_title, source_address, publish_time;
	/**
	 * is_top, visit_count and comment_count are text; a value such as "1" or "250" is neither
	 * parsed nor validated here.
	 */
	private String publisher_name, is_top, visit_count, video_img, comment_count, detail_url;
	private String share_url, share_title, share_content, link_url;
	private ArrayList<NewsGalleryListModel> news_gallery_list = new ArrayList<NewsGalleryListModel>();
	/**
	 * getNews_comment_list returns this list itself, so appending to it changes the model.
	 * comment_count is a separate string that nothing here updates when the list grows.
	 */
	private ArrayList<NewsCommentModel> news_comment_list = new ArrayList<NewsCommentModel>();

	public String getComment_count() {
		return comment_count;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getIs_top() {
		return is_top;
	}

	public String getLink_url() {
		return link_url;
	}

	public ArrayList<NewsCommentModel> getNews_comment_list() {
		return news_comment_list;
	}

	public ArrayList<NewsGalleryListModel> getNews_gallery_list() {
		return news_gallery_list;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_type() {
		return news_type;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public String getPublisher_name() {
		return publisher_name;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getSource_address() {
		return source_address;
	}

	public String getVideo_img() {
		return video_img;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	/**
	 * Replaces the reference. Passing null makes the getter return null in place of the empty-list
	 * default.
	 */
	public void setNews_comment_list(ArrayList<NewsCommentModel> news_comment_list) {
		this.news_comment_list = news_comment_list;
	}

	public void setNews_gallery_list(ArrayList<NewsGalleryListModel> news_gallery_list) {
		this.news_gallery_list = news_gallery_list;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setSource_address(String source_address) {
		this.source_address = source_address;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}
}
