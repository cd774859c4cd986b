/*
 * Holds one comment image in big, source and thumbnail forms, with an id. It serves
 * HHSmallBigImageImp through getBigImage, which returns big_img, and getDefaultImage, which
 * returns thumb_img.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * 货主端
 * 商品评论图片列表
 */
public class ShopsCommentImgListModel implements HHSmallBigImageImp, Serializable {
    /**
     * The class is Serializable without a declared serialVersionUID, so the runtime derives one
     * from the class shape, and adding or renaming fields can stop older serialized copies from
     * being read.
     */
    private String big_img;//	Str	大图
    private String gallery_id;//	Str	图片编号
    private String source_img;//	Str	原图
    private String thumb_img;//	Str	缩略图

    @Override
    public String getBigImage() {
        return big_img;
    }

    public String getBig_img() {
        return big_img;
    }

    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    public String getGallery_id() {
        return gallery_id;
    }

    /**
     * Only gallery_id and source_img lack an interface getter here; they are read through their
     * own getters.
     */
    public String getSource_img() {
        return source_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
