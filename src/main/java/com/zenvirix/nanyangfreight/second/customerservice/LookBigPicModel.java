package com.zenvirix.nanyangfreight.second.customerservice;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * One picture for the image browser: the same url serves as small and big image.
 */
public class LookBigPicModel implements HHSmallBigImageImp {
    private final String url;

    public LookBigPicModel(String url) {
        this.url = url;
    }

    @Override
    public String getBigImage() {
        return url;
    }

    @Override
    public String getDefaultImage() {
        return url;
    }
}
