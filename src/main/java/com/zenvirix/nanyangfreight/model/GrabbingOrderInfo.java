/*
 * Pairs a freight_order_id with an order_no as two Strings with plain accessors; neither is
 * checked or derived from the other.
 */
package com.zenvirix.nanyangfreight.model;

public class GrabbingOrderInfo {

    private String freight_order_id;
    private String order_no;

    public String getFreight_order_id() {
        return freight_order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setFreight_order_id(String freight_order_id) {
        this.freight_order_id = freight_order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
