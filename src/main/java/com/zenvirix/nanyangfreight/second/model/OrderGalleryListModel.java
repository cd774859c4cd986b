/*
 * Holds one gallery image record and exposes its fields through @Override getters required by
 * HHSmallBigImageImp and CommonGalleryImp, so the same object serves code written against either
 * interface.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;

import java.io.Serializable;

public class OrderGalleryListModel implements HHSmallBigImageImp, Serializable, CommonGalleryImp{
    private String big_img;
    private String constructiongallery_id;
    private String freight_mark;
    private String thumb_img;

    /**
     * getBigImage, getBigImg, getDefaultImage and getSourceImg all return big_img, so setting
     * big_img changes all four results at once.
     */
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

    public String getConstructiongallery_id() {
        return constructiongallery_id;
    }

    @Override
    public String getDefaultImage() {
        return big_img;
    }

    public String getFreight_mark() {
        return freight_mark;
    }

    @Override
    public String getImgId() {
        return constructiongallery_id;
    }

    @Override
    public String getSourceImg() {
        return big_img;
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

    public void setConstructiongallery_id(String constructiongallery_id) {
        this.constructiongallery_id = constructiongallery_id;
    }

    public void setFreight_mark(String freight_mark) {
        this.freight_mark = freight_mark;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
