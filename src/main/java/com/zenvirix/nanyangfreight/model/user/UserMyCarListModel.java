/*
 * Holds one vehicle row: plate number, truck length name, fleet name and time added, all read-only
 * strings.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 我的车辆
 */
public class UserMyCarListModel {

    private String license_plate_num;
    private String truck_len_name;
    private String fleet_name;
    private String add_time;

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getFleet_name() {
        return fleet_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
