/*
 * Holds one saved consignee or shipper contact: a record id plus a name and phone string. All
 * three are read-only and null until filled.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 发货人/收货人（userconsigneelist）
 */
public class UserConsigneeInfo {

    private String record_id;
    private String consignee_name;
    private String consignee_tel;

    public String getRecord_id() {
        return record_id;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_tel() {
        return consignee_tel;
    }
}
