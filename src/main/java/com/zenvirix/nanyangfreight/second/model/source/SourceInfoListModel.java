/*
 * One row of a freight source listing: who posted it (nickname, avatar, fleet flag), the route
 * between start and end cities with its distance, the freight type, count and fee, the bill type
 * and vehicle requirements, and when it was added. Every field is a String with a plain getter and
 * setter and no default, so unset values read as null. SourceInfoMainModel keeps a list of these
 * as freight_source_list, and SourceInfoModel has a freight_source_id field of the same name.
 */
package com.zenvirix.nanyangfreight.second.model.source;

public class SourceInfoListModel {
    /**
     * 添加时间
     */
    private String add_time;
    /**
     * 账单类型
     */
    private String bill_type;
    /**
     * 车辆种类
     */
    private String car_type;
    /**
     * 距离
     */
    private String distance;
    /**
     * 目的地
     */
    private String end_city_name;
    /**
     * 货费
     */
    private String freight_fees;
    /**
     * 货物数量
     */
    private String freight_num;
    /**
     * 货源ID
     */
    private String freight_source_id;
    /**
     * 货物类型名称
     */
    private String freight_type_name;
    /**
     * 头像
     */
    private String head_img;
    /**
     * 是否车队
     */
    private String is_fleet;
    /**
     * 昵称
     */
    private String nick_name;
    /**
     * 出发地
     */
    private String start_city_name;
    /**
     * 车辆长度
     */
    private String truck_len_name;
    /**
     * 车辆种类
     */
    private String truck_type_name;

    /**
     * add_time is returned exactly as stored, with no parsing into a date; its format is whatever
     * the setter received.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getBill_type() {
        return bill_type;
    }

    /**
     * car_type and truck_type_name are separate fields and neither is derived from the other here,
     * so each must be set on its own.
     */
    public String getCar_type() {
        return car_type;
    }

    /**
     * Distance is text with no unit fixed here; parse it before comparing or sorting rows
     * numerically.
     */
    public String getDistance() {
        return distance;
    }

    public String getEnd_city_name() {
        return end_city_name;
    }

    /**
     * Fee and quantity are strings too, so sums or comparisons need parsing and a guard for null
     * or non-numeric text.
     */
    public String getFreight_fees() {
        return freight_fees;
    }

    public String getFreight_num() {
        return freight_num;
    }

    public String getFreight_source_id() {
        return freight_source_id;
    }

    public String getFreight_type_name() {
        return freight_type_name;
    }

    public String getHead_img() {
        return head_img;
    }

    /**
     * The fleet flag is a string, not a boolean; test it against the exact text the data carries.
     */
    public String getIs_fleet() {
        return is_fleet;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnd_city_name(String end_city_name) {
        this.end_city_name = end_city_name;
    }

    public void setFreight_fees(String freight_fees) {
        this.freight_fees = freight_fees;
    }

    public void setFreight_num(String freight_num) {
        this.freight_num = freight_num;
    }

    public void setFreight_source_id(String freight_source_id) {
        this.freight_source_id = freight_source_id;
    }

    public void setFreight_type_name(String freight_type_name) {
        this.freight_type_name = freight_type_name;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIs_fleet(String is_fleet) {
        this.is_fleet = is_fleet;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }
}
