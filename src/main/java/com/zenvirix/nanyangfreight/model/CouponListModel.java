/*
 * One coupon entry with plain accessors: an id, a name, an amount, two limit fees, and a start and
 * end time, all kept as Strings.
 */
package com.zenvirix.nanyangfreight.model;

public class CouponListModel {

    private String coupon_id;
    private String coupon_name;
    private String coupon_amount;
    /**
     * use_limit_fees and give_limit_fees are text, like coupon_amount. Any threshold test must
     * parse them, and nothing here checks that the amount fits the limits.
     */
    private String use_limit_fees;
    private String give_limit_fees;
    /**
     * start_time and end_time carry no format and no ordering check, so an end before the start is
     * stored as given.
     */
    private String start_time;
    private String end_time;

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGive_limit_fees() {
        return give_limit_fees;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUse_limit_fees() {
        return use_limit_fees;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGive_limit_fees(String give_limit_fees) {
        this.give_limit_fees = give_limit_fees;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setUse_limit_fees(String use_limit_fees) {
        this.use_limit_fees = use_limit_fees;
    }

}
