/*
 * Holds one card entry as twelve String fields with plain accessors. These cover the card id,
 * number, type and fees, the discount values, a coupon amount, a real-name flag and name, a
 * relation id, and a station id and type. It stores values only and computes nothing.
 */
package com.zenvirix.nanyangfreight.model;

public class CardModel {

    /**
     * coupon_amount, easy_card_fees, discount and discount_amount are all text. The class never
     * derives discount_amount from the others, so a caller that needs a total or a check has to
     * parse the values and compute it.
     */
    private String coupon_amount;
    private String easy_card_id;
    private String easy_card_num;
    private String easy_card_fees;
    private String discount;
    /**
     * is_real_name is a String flag stored separately from real_name, and nothing keeps the two in
     * step.
     */
    private String is_real_name;
    private String relation_id;
    private String discount_amount;
    private String real_name;
    private String easy_card_type;
    /**
     * station_type and filling_station_id are independent, so setting one leaves the other as it
     * was.
     */
    private String station_type;
    private String filling_station_id;

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getEasy_card_fees() {
        return easy_card_fees;
    }

    public String getEasy_card_id() {
        return easy_card_id;
    }

    public String getEasy_card_num() {
        return easy_card_num;
    }

    public String getEasy_card_type() {
        return easy_card_type;
    }

    public String getFilling_station_id() {
        return filling_station_id;
    }

    public String getIs_real_name() {
        return is_real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getStation_type() {
        return station_type;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setEasy_card_fees(String easy_card_fees) {
        this.easy_card_fees = easy_card_fees;
    }

    public void setEasy_card_id(String easy_card_id) {
        this.easy_card_id = easy_card_id;
    }

    public void setEasy_card_num(String easy_card_num) {
        this.easy_card_num = easy_card_num;
    }

    public void setEasy_card_type(String easy_card_type) {
        this.easy_card_type = easy_card_type;
    }

    public void setFilling_station_id(String filling_station_id) {
        this.filling_station_id = filling_station_id;
    }

    public void setIs_real_name(String is_real_name) {
        this.is_real_name = is_real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }
}
