/*
 * Describes one entry of a news list as eleven string fields plus a gallery list, read and written
 * through getter and setter pairs. Unlike NewsInfoModel, every field here starts as an empty
 * string or an empty list, so getters return no null until a setter is handed null.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.util.ArrayList;

public class NewsListModel {
	/**
	 * is_hot and is_index_top are strings, not booleans, so whatever text the caller sets, such as
	 * "1" or "0", is stored as is.
	 */
	private String news_id = "", news_title = "", source_address = "", publish_time = "", is_hot = "",
			is_index_top = "", news_type = "", link_url = "", comment_count = "", gallery_count = "", video_img = "";
	/**
	 * gallery_count and this list are stored separately: setting one never changes the other. So a
	 * count of "3" can sit beside an empty list.
	 */
	private ArrayList<NewsGalleryListModel> gallery_list = new ArrayList<>();

	public String getComment_count() {
		return comment_count;
	}

	public String getGallery_count() {
		return gallery_count;
	}

	public ArrayList<NewsGalleryListModel> getGallery_list() {
		return gallery_list;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getIs_index_top() {
		return is_index_top;
	}

	public String getLink_url() {
		return link_url;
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

	public String getSource_address() {
		return source_address;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setGallery_count(String gallery_count) {
		this.gallery_count = gallery_count;
	}

	public void setGallery_list(ArrayList<NewsGalleryListModel> gallery_list) {
		this.gallery_list = gallery_list;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public void setIs_index_top(String is_index_top) {
		this.is_index_top = is_index_top;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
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

	public void setSource_address(String source_address) {
		this.source_address = source_address;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

}
