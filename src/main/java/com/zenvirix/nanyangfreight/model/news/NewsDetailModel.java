/*
 * Holds the record for one news item as fifteen string fields plus a list of NewsGalleryListModel
 * entries, all behind getter and setter pairs that do no checking. It is Serializable, and since
 * NewsGalleryListModel and ArrayList are both Serializable, an instance can be serialized together
 * with its gallery.
 */
package com.zenvirix.nanyangfreight.model.news;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class NewsDetailModel implements Serializable {

	private String news_id = "", news_title = "", thumb_img = "", big_img = "", source_img = "";
	/**
	 * IsCollect is the one field here named with a leading capital. Its accessors are getIsCollect
	 * and setIsCollect, and the JavaBeans property name derived from them is isCollect, which
	 * differs in case from the field. Tools that match properties to fields by name will see the
	 * two as different.
	 */
	private String publish_time = "", source_address = "", link_url = "", comment_count = "", IsCollect = "";
	private String detail_url = "", share_url = "", share_title = "", share_content = "", visit_count = "";
	/**
	 * Starts as an empty list. getNews_gallery_list returns it directly, so edits made through the
	 * getter change this model.
	 */
	private ArrayList<NewsGalleryListModel> news_gallery_list = new ArrayList<NewsGalleryListModel>();

	public String getBig_img() {
		return big_img;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public String getLink_url() {
		return link_url;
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

	public String getPublish_time() {
		return publish_time;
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

	public String getSource_img() {
		return source_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	/**
	 * The parameter isCollect differs from the field IsCollect only in case, so the bare
	 * assignment writes the field without needing this.
	 */
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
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

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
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

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

}
