/*
 * Holds one receipt: order number, login name, order amount, unit price and time added, all
 * read-only strings.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 收款记录
 */
public class UserReceiptRecordModel {

    private String order_sn;
    private String login_name;
    private String order_amount;
    /**
     * Unit price and order amount are separate strings, and nothing here checks that they agree.
     */
    private String station_unit_price;
    private String add_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getStation_unit_price() {
        return station_unit_price;
    }

    public String getAdd_time() {
        return add_time;
    }
}
