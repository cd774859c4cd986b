/*
 * One shop order with id, serial number, state code, state label, total and its goods list.
 */
package com.zenvirix.nanyangfreight.model.shops;

import java.util.ArrayList;

/**
 * 商城订单（orderlist）
 */
public class ShopsGoodsOrderListModel {

    private String order_id;
    private String order_sn;
    private String order_state;
    private String order_state_name;
    private String order_total_fees;
    private ArrayList<ShopsOrderGoodsListModel> order_goods_list;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    /**
     * Only the code can be changed in place, so after this call order_state_name still holds the
     * old label until the order is loaded again.
     */
    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    /**
     * No default is set, so this can be null when the response has no goods.
     */
    public ArrayList<ShopsOrderGoodsListModel> getOrder_goods_list() {
        return order_goods_list;
    }
}
