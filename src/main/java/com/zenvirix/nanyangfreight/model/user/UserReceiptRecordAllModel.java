/*
 * Pairs a total amount with its list of receipt records. The total is stored as loaded and is not
 * computed from the list.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.util.ArrayList;

/**
 * 收款记录合计与列表
 */
public class UserReceiptRecordAllModel {

    private String total_amount;
    private ArrayList<UserReceiptRecordModel> filling_station_order_list;

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * Returns the stored list itself, which is null if none was filled.
     */
    public ArrayList<UserReceiptRecordModel> getFilling_station_order_list() {
        return filling_station_order_list;
    }
}
