/*
 * Holds one gallery image and exposes it through three interfaces: publish gallery, gallery and
 * the small/big image viewer. getImgPath, getThumbImg and getDefaultImage all return thumb_img,
 * and getBigImg and getBigImage both return big_img. Setting either field therefore changes what
 * every interface sees. The class is Serializable, so image lists can be passed between screens.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;
import com.zenvirix.nanyangfreight.imp.CommonPublishGalleryImp;
import java.io.Serializable;

/**
 * 图集图片：缩略图与大图地址（发布时 thumb_img 为本地路径，"add" 为添加按钮占位）
 */
public class UserGalleryListModel implements Serializable, CommonPublishGalleryImp, CommonGalleryImp, HHSmallBigImageImp {

    private String gallery_id;
    private String thumb_img;
    private String big_img;
    private String source_img;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    @Override
    public String getImgId() {
        return gallery_id;
    }

    @Override
    public String getImgPath() {
        return thumb_img;
    }

    @Override
    public String getBigImg() {
        return big_img;
    }

    /**
     * source_img has no setter, so it stays null on instances built in code rather than loaded.
     */
    @Override
    public String getSourceImg() {
        return source_img;
    }

    @Override
    public String getThumbImg() {
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }

    @Override
    public String getDefaultImage() {
        return thumb_img;
    }
}
