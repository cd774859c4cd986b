/*
 * Read-only details of one delivery: origin and destination addresses with latitude and longitude,
 * goods type, required total, three fee amounts, pay type and a memo. Coordinates and money values
 * are Strings, so map or arithmetic code must parse them and handle null or non-numeric text.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 发货信息（deliverinfo）
 */
public class UserDeliveryInfoModel {

    private String origin_address;
    /**
     * Latitude and longitude are separate strings; parse both before building a map point, since
     * either one may be null.
     */
    private String origin_lat;
    private String origin_lng;
    private String termini_address;
    private String termini_lat;
    private String termini_lng;
    private String goods_type_name;
    private String total_need;
    /**
     * The freight, loading and unloading fees are independent, and no total is computed here, so
     * add them after parsing if a sum is needed.
     */
    private String freight_fees;
    private String loading_fees;
    private String unload_fees;
    private String pay_type;
    private String memo;

    public String getOrigin_address() {
        return origin_address;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
        return origin_lng;
    }

    public String getTermini_address() {
        return termini_address;
    }

    public String getTermini_lat() {
        return termini_lat;
    }

    public String getTermini_lng() {
        return termini_lng;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public String getTotal_need() {
        return total_need;
    }

    public String getFreight_fees() {
        return freight_fees;
    }

    public String getLoading_fees() {
        return loading_fees;
    }

    public String getUnload_fees() {
        return unload_fees;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getMemo() {
        return memo;
    }
}
