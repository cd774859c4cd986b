/*
 * Station information returned by a QR-code scan: type, name and gallery images.
 */
package com.zenvirix.nanyangfreight.model.fill;

import java.util.ArrayList;

/**
 * 扫码加注时的加注站信息
 */
public class FillStationInfoModel {
    /**
     * Compare as the Strings "1" or "2". The value decides whether payment comes from the
     * filling-fee balance or the user balance.
     */
    private String filling_station_type;//	Str	加注站类型：1只收加注费，2只收用户余额
    private String filling_station_name;//	Str	加注站名称
    /**
     * May be null if the response has no images.
     */
    private ArrayList<FillStationDetailsGalleryModel> gallery_list;//	Array	加注站图片

    public String getFilling_station_type() {
        return filling_station_type;
    }

    public String getFilling_station_name() {
        return filling_station_name;
    }

    public ArrayList<FillStationDetailsGalleryModel> getGallery_list() {
        return gallery_list;
    }
}
