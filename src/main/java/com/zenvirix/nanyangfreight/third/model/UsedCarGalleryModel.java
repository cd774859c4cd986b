/*
 * Holds one gallery image's big, thumbnail and source image strings plus its id and type. It
 * builds lists of these from a JSON array that the caller passes in, not from the inherited
 * result. Through HHSmallBigImageImp it maps the big image to bigImg and the default image to
 * sourceImg. The two list builders differ only in the key read for the type: gallery_type versus
 * GalleryType.
 */
package com.zenvirix.nanyangfreight.third.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarGalleryModel extends BaseModel implements HHSmallBigImageImp {

    private String bigImg;
    private String thumbImg;
    private String galleryId;
    private String galleryType;
    private String sourceImg;

    /**
     * getBigImage and getBigImg return the same field, and getDefaultImage and getSourceImg do
     * likewise.
     */
    public String getBigImage() {
        return bigImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getDefaultImage() {
        return sourceImg;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    /**
     * Only the three image strings have setters; galleryId and galleryType are filled only by the
     * list builders below.
     */
    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * Uses nothing from the receiver except decodeField, so any instance can call it. A null or
     * empty array gives an empty list, never null. Each element's fields are decoded and written
     * straight into a new item.
     */
    public List<UsedCarGalleryModel> obtainUsedCarGalleryModel(JSONArray array) {
        List<UsedCarGalleryModel> list = new ArrayList<>();
        JSONObject jsonObject;
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.optJSONObject(i);
                UsedCarGalleryModel model = new UsedCarGalleryModel();
                model.bigImg = decodeField(jsonObject.optString("big_img"));
                model.thumbImg = decodeField(jsonObject.optString("thumb_img"));
                model.sourceImg = decodeField(jsonObject.optString("source_img"));
                model.galleryId = decodeField(jsonObject.optString("gallery_id"));
                model.galleryType = decodeField(jsonObject.optString("gallery_type"));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Same as the builder above except that the type comes from the GalleryType key. Passing one
     * array to both builders can therefore give different galleryType values.
     */
    public List<UsedCarGalleryModel> obtainUserUsedCarGalleryModel(JSONArray array) {
        List<UsedCarGalleryModel> list = new ArrayList<>();
        JSONObject jsonObject;
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.optJSONObject(i);
                UsedCarGalleryModel model = new UsedCarGalleryModel();
                model.bigImg = decodeField(jsonObject.optString("big_img"));
                model.thumbImg = decodeField(jsonObject.optString("thumb_img"));
                model.sourceImg = decodeField(jsonObject.optString("source_img"));
                model.galleryId = decodeField(jsonObject.optString("gallery_id"));
                model.galleryType = decodeField(jsonObject.optString("GalleryType"));
                list.add(model);
            }
        }
        return list;
    }
}
