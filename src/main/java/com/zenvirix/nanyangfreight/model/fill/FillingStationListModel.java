/*
 * One row of the station search list. It carries name, address, distance and score for display,
 * plus coordinates and the authentication flag, all as Strings.
 */
package com.zenvirix.nanyangfreight.model.fill;

/**
 * 加注站搜索列表的一项
 */
public class FillingStationListModel {
    private String filling_station_id;//	Str	加注站编号
    private String filling_station_name;//	Str	加注站名称
    private String address;//	Str	地址
    private String distance;//	Str	距离
    private String avg_score;//	Str	评分
    /**
     * Latitude and longitude are Strings and must be parsed before use with a map.
     */
    private String lat;//	Str	纬度
    private String lng;//	Str	经度
    private String is_authentication;//	Str	是否认证，1已认证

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

    public String getAvg_score() {
        return avg_score;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getIs_authentication() {
        return is_authentication;
    }
}
