/*
 * Read-only details of one goods source: id, contact mobile, still-needed and total-needed
 * amounts, origin and destination, goods type, three fees, pay type and a memo. Every value is a
 * String, so numeric fields must be parsed before any use.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 货源详情（deliverinfo）
 */
public class UserGoodsDetailModel {

    private String deliver_id;
    private String mobile;
    /**
     * Both still_need and total_need are raw strings, and this class enforces no relation between
     * them.
     */
    private String still_need;
    private String origin_address;
    private String termini_address;
    private String goods_type_name;
    private String total_need;
    /**
     * The freight, loading and unloading fees are kept apart with no computed sum.
     */
    private String freight_fees;
    private String loading_fees;
    private String unload_fees;
    private String pay_type;
    private String memo;

    public String getDeliver_id() {
        return deliver_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStill_need() {
        return still_need;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public String getTermini_address() {
        return termini_address;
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
