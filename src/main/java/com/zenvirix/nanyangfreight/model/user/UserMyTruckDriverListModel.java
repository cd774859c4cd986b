/*
 * Holds one truck driver search result: user id, real name, phone, avatar, car number and a
 * delivery state, all read-only Strings.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 可邀请的货车司机（searchtruckdriverlist）
 */
public class UserMyTruckDriverListModel {

    private String user_id;
    private String real_name;
    private String mobile_tel;
    private String head_img;
    private String car_num;
    /**
     * Returns the state raw; this class does not interpret its values.
     */
    private String deliver_state;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getCar_num() {
        return car_num;
    }

    public String getDeliver_state() {
        return deliver_state;
    }
}
