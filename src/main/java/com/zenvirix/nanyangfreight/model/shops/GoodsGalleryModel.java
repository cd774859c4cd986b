/*
 * Describes one gallery image in big, source and thumbnail forms and serves them to two image
 * interfaces. big_img backs getBigImage, getBigImg and getBig_img. thumb_img backs
 * getDefaultImage, getThumbImg and getThumb_img. photo_id backs getImgId and source_img backs
 * getSourceImg, each alongside its own getter. Only plain getters and setters exist, so each value
 * is exactly what was last set.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;

/**
 * 货主端
 商品图集
 */
public class GoodsGalleryModel implements CommonGalleryImp, HHSmallBigImageImp {

	private String big_img;//大图
	private String photo_id;//商品图集编号
	private String source_img;//原图
	private String thumb_img;//商品图集缩略图

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getBigImg() {
		return big_img;
	}

	public String getBig_img() {
		return big_img;
	}

	/**
	 * The default image handed to callers is the thumbnail, not the big or the source image.
	 */
	@Override
	public String getDefaultImage() {
		return thumb_img;
	}

	@Override
	public String getImgId() {
		return photo_id;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	@Override
	public String getSourceImg() {
		return source_img;
	}

	public String getSource_img() {
		return source_img;
	}

	@Override
	public String getThumbImg() {
		return thumb_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
}
