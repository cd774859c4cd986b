/*
 * Serializable image entry that gives a default (small) image address and a big image address.
 */
package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 大图浏览的图片条目：小图（默认图）与大图地址
 */
public interface HHSmallBigImageImp extends Serializable {
    String getBigImage();

    String getDefaultImage();
}
