package com.zenvirix.nanyangfreight.imp;

/**
 * Publishable image described only by its id and a path.
 */
public interface CommonPublishGalleryImp {
    /**
     * @return 图片id
     */
    String getImgId();

    /**
     * @return 图片路径
     */
    String getImgPath();
}
