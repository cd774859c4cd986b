/*
 * Holds one driver: id, full name, phone and time added, all read-only. The class is Serializable
 * so a driver can be passed between screens.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.io.Serializable;

/**
 * 我的司机（driverlist）
 */
public class UserMyDriverListModel implements Serializable {

    private String driver_id;
    private String full_name;
    private String tel;
    private String add_time;

    public String getDriver_id() {
        return driver_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getTel() {
        return tel;
    }

    public String getAdd_time() {
        return add_time;
    }
}
