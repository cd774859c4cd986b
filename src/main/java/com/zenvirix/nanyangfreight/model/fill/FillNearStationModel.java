/*
 * One nearby filling station: id, name, address and distance, all Strings.
 */
package com.zenvirix.nanyangfreight.model.fill;

/**
 * 附近加注站的一项
 */
public class FillNearStationModel {
    private String filling_station_id;//	Str	加注站编号
    private String filling_station_name;//	Str	加注站名称
    private String address;//	Str	地址
    private String distance;//	Str	距离

    public String getFilling_station_id() {
        return filling_station_id;
    }

    public String getFilling_station_name() {
        return filling_station_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }
}
