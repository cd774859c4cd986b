/*
 * Holds the full details of one freight source (shipper and receiver, route, cargo, vehicle,
 * fleet, status and payment) as a plain mutable holder whose accessors only read or replace
 * fields.
 */
package com.zenvirix.nanyangfreight.second.model.user;

import com.zenvirix.nanyangfreight.model.fleeter.SourceFleeterInfo;

import java.util.ArrayList;

/**
 * <p>
 * 文件名称：SecondUserDeliveryInfoModel
 * <p>
 * 内容摘要：货源详情信息
 */
public class SecondUserDeliveryInfoModel {
    //发货人
    private String consignor_name;
    //发货人手机号
    private String consignor_tel;
    //起运地省份id
    private String start_province_id;
    //起运地城市id
    private String start_city_id;
    //起运地区县id
    private String start_district_id;
    //起运地省份名称
    private String start_city_region_name;
    //起运地城市名称
    private String start_city_name;
    //起运地区县名称
    private String start_district_region_name;
    //起运地经度
    private String origin_lng;
    //起运地纬度
    private String origin_lat;
    //起运地详细地址
    private String origin_address;
    //收货人
    private String consignee_name;
    //收货人手机号
    private String consignee_tel;
    //收货地省份id
    private String end_province_id;
    //收货地城市id
    private String end_city_id;
    //收货地区县id
    private String end_district_id;
    //收货地省份名称
    private String end_city_region_name;
    //收货地城市名称
    private String end_city_name;
    //收货地区县名称
    private String end_district_region_name;
    //收货地经度
    private String termini_lng;
    //收货地纬度
    private String termini_lat;
    //收货地详细地址
    private String termini_address;
    //货物类型id
    private String freight_type_id;
    //货物类型名称
    private String freight_type_name;
    //货物数量
    private String freight_num;
    //货物单位id
    private String freight_unit_id;
    //货物单位名称
    private String freight_unit_name;
    //车长id
    private String truck_len_id;
    //车长名称
    private String truck_len_name;
    //整车类型id
    private String truck_type_id;
    //整车类型名称
    private String truck_type_name;
    //货源id
    private String freight_source_id;
    //单据类型
    private String bill_type;
    //用户id
    private String user_id;
    //货源状态：1、待接单；2、待确认；3、待发货；4、货源完成；5、已取消
    private String freight_status;
    //是否整车
    private String is_fleet;
    //关联车队
    private ArrayList<SourceFleeterInfo> fleet_list;
    //车辆类型id
    private String car_type;
    //货源费用
    private String freight_fees;
    //车辆起运时间
    private String start_time;
    //车辆结束时间
    private String end_time;
    //支付类型
    private String freight_pay_type;
    //预支费比
    private String freight_filling_per;
    //预计回单时间
    private String estimate_pay_days;
    //运费
    private String pay_amount;
    //运输要求
    private String memo;
    //货源订单编号
    private String order_sn;
    //货源税率
    private String freight_tax;

    /**
     * Like every field here, the bill type is an uninterpreted String; no getter converts or
     * defaults it, so an unset field reads as null.
     */
    public String getBill_type() {
        return bill_type;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_tel() {
        return consignee_tel;
    }

    public String getConsignor_name() {
        return consignor_name;
    }

    public String getConsignor_tel() {
        return consignor_tel;
    }

    /**
     * Each place is stored twice, as ids and as display names in separate fields, and no setter
     * keeps an id and its name in step, so updating one without the other leaves them disagreeing.
     */
    public String getEnd_city_id() {
        return end_city_id;
    }

    public String getEnd_city_name() {
        return end_city_name;
    }

    public String getEnd_city_region_name() {
        return end_city_region_name;
    }

    public String getEnd_district_id() {
        return end_district_id;
    }

    public String getEnd_district_region_name() {
        return end_district_region_name;
    }

    public String getEnd_province_id() {
        return end_province_id;
    }

    /**
     * Start and end times are separate strings with no ordering check, so an end earlier than the
     * start is stored as given.
     */
    public String getEnd_time() {
        return end_time;
    }

    public String getEstimate_pay_days() {
        return estimate_pay_days;
    }

    /**
     * Returns the very list held by this object, not a copy, so adding to or removing from the
     * result changes the model's fleet list; it is null until setFleet_list has been called.
     */
    public ArrayList<SourceFleeterInfo> getFleet_list() {
        return fleet_list;
    }

    public String getFreight_fees() {
        return freight_fees;
    }

    /**
     * The advance fee ratio is only stored; nothing here applies it to freight_fees or pay_amount,
     * so any such calculation happens in the caller.
     */
    public String getFreight_filling_per() {
        return freight_filling_per;
    }

    public String getFreight_num() {
        return freight_num;
    }

    public String getFreight_pay_type() {
        return freight_pay_type;
    }

    public String getFreight_source_id() {
        return freight_source_id;
    }

    /**
     * The status stays text, so it is compared as a string, for example
     * "5".equals(getFreight_status()) for a cancelled source; the setter accepts values outside 1
     * to 5 without complaint.
     */
    public String getFreight_status() {
        return freight_status;
    }

    public String getFreight_tax() {
        return freight_tax;
    }

    public String getFreight_type_id() {
        return freight_type_id;
    }

    public String getFreight_type_name() {
        return freight_type_name;
    }

    public String getFreight_unit_id() {
        return freight_unit_id;
    }

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    /**
     * Nothing here links is_fleet to fleet_list, so either may be set or left empty independently
     * of the other.
     */
    public String getIs_fleet() {
        return is_fleet;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The order number and freight_source_id are two separate identifiers, each set on its own,
     * and neither is derived from the other.
     */
    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    /**
     * Coordinates are strings; converting them with Double.parseDouble turns "30.5" into 30.5 but
     * throws on empty or null text, so callers check them first.
     */
    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
        return origin_lng;
    }

    /**
     * The freight amount is a separately stored string; nothing in this class computes it from
     * freight_fees, freight_tax or freight_filling_per.
     */
    public String getPay_amount() {
        return pay_amount;
    }

    public String getStart_city_id() {
        return start_city_id;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public String getStart_city_region_name() {
        return start_city_region_name;
    }

    public String getStart_district_id() {
        return start_district_id;
    }

    public String getStart_district_region_name() {
        return start_district_region_name;
    }

    public String getStart_province_id() {
        return start_province_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTermini_address() {
        return termini_address;
    }

    public String getTermini_lat() {
        return termini_lat;
    }

    /**
     * Destination longitude and latitude are separate fields, so passing them in swapped order to
     * a map or distance call would not be caught here.
     */
    public String getTermini_lng() {
        return termini_lng;
    }

    public String getTruck_len_id() {
        return truck_len_id;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setters carry no logic, so the order of calls does not matter, and a later call overwrites
     * the earlier value.
     */
    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public void setConsignee_tel(String consignee_tel) {
        this.consignee_tel = consignee_tel;
    }

    public void setConsignor_name(String consignor_name) {
        this.consignor_name = consignor_name;
    }

    public void setConsignor_tel(String consignor_tel) {
        this.consignor_tel = consignor_tel;
    }

    public void setEnd_city_id(String end_city_id) {
        this.end_city_id = end_city_id;
    }

    public void setEnd_city_name(String end_city_name) {
        this.end_city_name = end_city_name;
    }

    public void setEnd_city_region_name(String end_city_region_name) {
        this.end_city_region_name = end_city_region_name;
    }

    public void setEnd_district_id(String end_district_id) {
        this.end_district_id = end_district_id;
    }

    public void setEnd_district_region_name(String end_district_region_name) {
        this.end_district_region_name = end_district_region_name;
    }

    public void setEnd_province_id(String end_province_id) {
        this.end_province_id = end_province_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEstimate_pay_days(String estimate_pay_days) {
        this.estimate_pay_days = estimate_pay_days;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getFleet_list; passing null clears it.
     */
    public void setFleet_list(ArrayList<SourceFleeterInfo> fleet_list) {
        this.fleet_list = fleet_list;
    }

    public void setFreight_fees(String freight_fees) {
        this.freight_fees = freight_fees;
    }

    public void setFreight_filling_per(String freight_filling_per) {
        this.freight_filling_per = freight_filling_per;
    }

    /**
     * The quantity is text, and its meaning depends on freight_unit_id and freight_unit_name,
     * which are set separately and not checked against it.
     */
    public void setFreight_num(String freight_num) {
        this.freight_num = freight_num;
    }

    public void setFreight_pay_type(String freight_pay_type) {
        this.freight_pay_type = freight_pay_type;
    }

    public void setFreight_source_id(String freight_source_id) {
        this.freight_source_id = freight_source_id;
    }

    /**
     * Status changes are not guarded: any value can replace any other, for example moving from 5
     * back to 1, since the setter only assigns.
     */
    public void setFreight_status(String freight_status) {
        this.freight_status = freight_status;
    }

    /**
     * The tax rate is kept as text with no unit or range check, so this class does not fix whether
     * it is a fraction or a percentage.
     */
    public void setFreight_tax(String freight_tax) {
        this.freight_tax = freight_tax;
    }

    public void setFreight_type_id(String freight_type_id) {
        this.freight_type_id = freight_type_id;
    }

    public void setFreight_type_name(String freight_type_name) {
        this.freight_type_name = freight_type_name;
    }

    public void setFreight_unit_id(String freight_unit_id) {
        this.freight_unit_id = freight_unit_id;
    }

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    public void setIs_fleet(String is_fleet) {
        this.is_fleet = is_fleet;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrigin_address(String origin_address) {
        this.origin_address = origin_address;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    /**
     * Setting one coordinate does not touch its partner, so origin_lng and origin_lat must both be
     * set for a usable point.
     */
    public void setOrigin_lng(String origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setStart_city_id(String start_city_id) {
        this.start_city_id = start_city_id;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public void setStart_city_region_name(String start_city_region_name) {
        this.start_city_region_name = start_city_region_name;
    }

    public void setStart_district_id(String start_district_id) {
        this.start_district_id = start_district_id;
    }

    public void setStart_district_region_name(String start_district_region_name) {
        this.start_district_region_name = start_district_region_name;
    }

    /**
     * Setting a province id leaves the city and district ids as they were, so changing the
     * province without resetting them can leave a mismatched chain.
     */
    public void setStart_province_id(String start_province_id) {
        this.start_province_id = start_province_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTermini_address(String termini_address) {
        this.termini_address = termini_address;
    }

    public void setTermini_lat(String termini_lat) {
        this.termini_lat = termini_lat;
    }

    public void setTermini_lng(String termini_lng) {
        this.termini_lng = termini_lng;
    }

    public void setTruck_len_id(String truck_len_id) {
        this.truck_len_id = truck_len_id;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    /**
     * Truck type, truck length and car_type are each set on their own, so any combination is only
     * as consistent as the caller makes it.
     */
    public void setTruck_type_id(String truck_type_id) {
        this.truck_type_id = truck_type_id;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
