/*
 * Serializable share content with a title, description, link, image address and thumbnail bitmap.
 * ShareManager reads the title, description and link to build the text it shares.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、缩略图、链接、图片地址
 */
public class HHShareModel implements Serializable {
    private String title;
    private String description;
    /**
     * Transient means serialization skips this field, so a deserialized copy has a null thumbnail.
     */
    private transient Bitmap thumpBitmap;
    private String linkUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
