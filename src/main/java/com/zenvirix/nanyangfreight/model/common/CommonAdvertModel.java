/*
 * Advertisement data made of type, title, link, related id and image, all Strings. Each field
 * starts as an empty string, so the getters return "" rather than null unless a value was written
 * over the default.
 */
package com.zenvirix.nanyangfreight.model.common;

/**
 * 广告信息
 */
public class CommonAdvertModel {
    /** 广告类型 */
    private String advert_type = "";
    /** 广告标题 */
    private String advert_title = "";
    /** 链接地址 */
    private String link_url = "";
    /** 关联ID */
    private String key_id = "";
    /** 广告图片 */
    private String big_img = "";

    public String getAdvert_type() {
        return advert_type;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getBig_img() {
        return big_img;
    }
}
