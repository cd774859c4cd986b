/*
 * One station photo exposed through two image interfaces that read the same fields. For
 * CommonGalleryImp the fields are photo_id, big_img, source_img and thumb_img. For
 * HHSmallBigImageImp, getBigImage returns big_img and getDefaultImage returns thumb_img.
 */
package com.zenvirix.nanyangfreight.model.fill;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.imp.CommonGalleryImp;

/**
 * 加注站的一张图片
 */
public class FillStationDetailsGalleryModel implements CommonGalleryImp, HHSmallBigImageImp {
    private String photo_id;//	Str	图片编号
    private String big_img;//	Str	大图
    private String source_img;//	Str	原图
    private String thumb_img;//	Str	缩略图

    @Override
    public String getImgId() {
        return photo_id;
    }

    @Override
    public String getBigImg() {
        return big_img;
    }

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
