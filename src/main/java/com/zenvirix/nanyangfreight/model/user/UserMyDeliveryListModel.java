/*
 * Holds one delivery row: origin, destination, goods type and time added, read-only. Unlike the
 * delivery record row, it carries no id field.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 我的发货
 */
public class UserMyDeliveryListModel {

    private String origin_address;
    private String termini_address;
    private String goods_type_name;
    private String add_time;

    public String getOrigin_address() {
        return origin_address;
    }

    public String getTermini_address() {
        return termini_address;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
