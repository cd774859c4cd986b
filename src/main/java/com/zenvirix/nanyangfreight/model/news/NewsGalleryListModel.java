/*
 * Represents one gallery image with five string fields. It exposes them both through its own
 * getters and through the interface methods it overrides. Those overrides read the same fields
 * rather than keeping values of their own.
 */
package com.zenvirix.nanyangfreight.model.news;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.imp.CommonPublishGalleryImp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NewsGalleryListModel implements Serializable, CommonPublishGalleryImp, HHSmallBigImageImp {

	/**
	 * All five start as empty strings, so the interface getters return "" rather than null before
	 * any setter runs.
	 */
	private String news_gallery_id = "", big_img = "", source_img = "", thumb_img = "", img_desc = "";

	public String getBig_img() {
		return big_img;
	}

	public String getImg_desc() {
		return img_desc;
	}

	public String getNews_gallery_id() {
		return news_gallery_id;
	}

	public String getSource_img() {
		return source_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}

	public void setNews_gallery_id(String news_gallery_id) {
		this.news_gallery_id = news_gallery_id;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	@Override
	public String getImgId() {
		return null;
	}

	@Override
	public String getBigImage() {
		// Gives big_img. The other interface image getters read thumb_img, so source_img is
		// reached only through getSource_img.
		return big_img;
	}

	@Override
	public String getDefaultImage() {
		return thumb_img;
	}

	/**
	 * Goes through getThumb_img rather than the field, so it returns the same value as
	 * getDefaultImage. Changing getThumb_img would change this result too.
	 */
	@Override
	public String getImgPath() {
		return getThumb_img();
	}
}
