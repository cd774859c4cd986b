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
}
