/*
 * Holds one freight-source record as a mutable bean. It has twenty-seven String fields plus an int
 * selection marker, each reached through a plain getter and setter. No method derives, validates
 * or links any value, so whatever a caller sets is returned unchanged. Instances start empty and
 * are filled field by field in any order. The class is not Serializable, unlike the gallery and
 * select models in this package.
 */
package com.zenvirix.nanyangfreight.second.model;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every String field null
 * and isSelect at 0 until setters run.
 */
public class GoodsSourceManagerModel {
    /**
     * Every field is a String taken as is, even those whose names suggest numbers, coordinates or
     * times, such as freight_fees, origin_lat or add_time. A caller that needs arithmetic or
     * comparison must parse them and handle null or non-numeric text itself.
     */
    private String surplus_freight_num;
    private String freight_source_id;
    private String tran_num;
    /**
     * freight_num and surplus_freight_num are separate values; no method computes one from the
     * other, so each must be set on its own.
     */
    private String freight_num;
    private String plan_total_time;
    private String bill_type;
    private String freight_type_name;
    private String freight_unit_name;
    private String freight_fees;
    private String pay_amount;
    private String truck_type_name;
    private String truck_len_name;
    private String car_type;
    private String is_fleet;
    private String origin_address;
    private String termini_address;
    private String origin_lat;
    private String origin_lng;
    private String termini_lat;
    private String termini_lng;
    private String add_time;
    private String plan_total_len;
    private String status_name;
    private String order_sn;
    /**
     * freight_status and status_name are stored independently; nothing here derives one from the
     * other or keeps them in step when either is set.
     */
    private String freight_status;
    private String start_city_name;
    private String end_city_name;
    /**
     * The only non-String field. Its initializer gives 0 for every new instance and only
     * setIsSelect changes it, so unlike the other fields it never reads as null.
     */
    private int isSelect = 0;

    /**
     * Each getter returns the field reference directly, so an unset field reads as null rather
     * than an empty string.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getBill_type() {
        return bill_type;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getEnd_city_name() {
        return end_city_name;
    }

    public String getFreight_fees() {
        return freight_fees;
    }

    public String getFreight_num() {
        return freight_num;
    }

    public String getFreight_source_id() {
        return freight_source_id;
    }

    public String getFreight_status() {
        return freight_status;
    }

    public String getFreight_type_name() {
        return freight_type_name;
    }

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    /**
     * Returns 0 until setIsSelect changes it, because of the field initializer.
     */
    public int getIsSelect() {
        return isSelect;
    }

    public String getIs_fleet() {
        return is_fleet;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
        return origin_lng;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPlan_total_len() {
        return plan_total_len;
    }

    public String getPlan_total_time() {
        return plan_total_time;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getSurplus_freight_num() {
        return surplus_freight_num;
    }

    public String getTermini_address() {
        return termini_address;
    }

    public String getTermini_lat() {
        return termini_lat;
    }

    public String getTermini_lng() {
        return termini_lng;
    }

    public String getTran_num() {
        return tran_num;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    /**
     * Each setter overwrites its field without checks; null, empty or malformed text is stored the
     * same as any other value.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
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

    public void setFreight_status(String freight_status) {
        this.freight_status = freight_status;
    }

    public void setFreight_type_name(String freight_type_name) {
        this.freight_type_name = freight_type_name;
    }

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    /**
     * Accepts any int, negatives included; nothing here limits it to 0 and 1 or resets it when
     * other fields change.
     */
    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setIs_fleet(String is_fleet) {
        this.is_fleet = is_fleet;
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

    public void setOrigin_lng(String origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPlan_total_len(String plan_total_len) {
        this.plan_total_len = plan_total_len;
    }

    public void setPlan_total_time(String plan_total_time) {
        this.plan_total_time = plan_total_time;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setSurplus_freight_num(String surplus_freight_num) {
        this.surplus_freight_num = surplus_freight_num;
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

    public void setTran_num(String tran_num) {
        this.tran_num = tran_num;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }
}
