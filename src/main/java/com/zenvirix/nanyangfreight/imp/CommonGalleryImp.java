/*
 * Image accessors returning an id and big, source and thumbnail image strings.
 */
package com.zenvirix.nanyangfreight.imp;

public interface CommonGalleryImp {
    String getImgId();

    String getBigImg();

    String getSourceImg();

    String getThumbImg();
}
