/*
 * Holds one filling-station order record: order number, time added, payment type name, description
 * and station name. The class has getters only, so nothing in it sets a field; they stay null
 * unless the instance is built from parsed data.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 加注站订单记录（fillingstationorderlist）
 */
public class UserTradeRecordFillModel {

    private String order_sn;
    private String add_time;
    private String pay_type_name;
    private String order_desc;
    private String filling_station_name;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getFilling_station_name() {
        return filling_station_name;
    }
}
