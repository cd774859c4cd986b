/*
 * Carries the full detail of one freight order as a mutable bean: fifty-five String fields and one
 * list of ShopsCommentImgListModel, each with a plain getter and setter. No method computes,
 * validates or cross-checks a value, so fees, states, flags, coordinates and contact data come
 * back exactly as they were set. It shares field names such as order_sn, freight_source_id and
 * bill_type with GoodsSourceManagerModel, but neither class refers to or converts into the other.
 * It is not Serializable, and setters may be called in any order.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists; a new instance has every field null, the list
 * included, until its setter is called.
 */
public class SecondOrderInfoModel {
    /**
     * Both freight_order_id and freight_source_id are kept; the class ties neither to the other,
     * so setting one leaves the other unchanged.
     */
    private String freight_order_id;
    private String order_sn;
    private String freight_source_id;
    /**
     * The is_ fields hold flags as text and the class never reads them. Whatever value marks true
     * or false is for callers to compare against, and an unset flag is null, not false.
     */
    private String is_freight_comment;
    /**
     * freight_order_state and deliver_state_name are independent; no method maps a state to its
     * name or keeps the two in step.
     */
    private String freight_order_state;
    /**
     * Times such as add_time, apply_time, complete_time, transfer_time and confirmcomplete_time
     * are plain strings with no format enforced, so ordering or parsing them is up to the caller.
     */
    private String add_time;
    private String bill_type;
    private String complete_time;
    private String driver_user_id;
    private String is_driver_comment;
    private String apply_time;
    private String is_can_edit;
    private String is_show_choose;
    private String is_show_complete;
    private String is_need_manifest;
    private String user_id;
    /**
     * Origin and termini coordinates are each split into separate lat and lng strings. Because
     * each half has its own setter, a pair can be half set between calls and reads back null for
     * the missing half.
     */
    private String origin_lng;
    private String truck_type_name;
    private String truck_len_name;
    /**
     * Fields named for prices, amounts, fees and damages (price, receivables_amount,
     * actual_freight, filling_price, tran_fees, freight_fees, cargo_damage_amount,
     * extra_damage_amount) are text. No total is computed here, so any sum or difference must be
     * parsed and calculated by the caller.
     */
    private String price;
    /**
     * origin is a separate string from origin_lat and origin_lng; nothing here derives it from
     * them or checks that they agree.
     */
    private String origin;
    private String origin_lat;
    private String receivables_amount;
    private String actual_arrival_num;
    private String vehicle_load;
    /**
     * Consignor and consignee names and telephone numbers are stored as given, with no format or
     * length check.
     */
    private String consignee_tel;
    private String vehicle_id;
    private String actual_freight;
    private String filling_price;
    private String consignee_name;
    private String fleet_user_name;
    /**
     * cargo_weight, vehicle_load and actual_arrival_num are also strings; nothing compares the
     * weight to the load or checks the arrival count.
     */
    private String cargo_weight;
    private String freight_pay_type;
    private String termini_lat;
    private String termini_lng;
    private String plan_total_time;
    private String deliver_state_name;
    private String cargo_damage_amount;
    private String consignor_name;
    private String payment_type_name;
    private String tran_fees;
    private String is_driver;
    private String freight_fees;
    private String extra_damage_amount;
    private String consignor_tel;
    private String freight_type_name;
    private String freight_unit_name;
    private String payment_account;
    private String transfer_time;
    private String confirmcomplete_time;
    private String license_plate_num;
    /**
     * show_new_btn_type is kept as text; the class has no list of allowed values, so any string
     * set here is returned unchanged.
     */
    private String show_new_btn_type;
    /**
     * head_img, mobile and nick_name sit alongside the order fields with no link to user_id or
     * driver_user_id in this class.
     */
    private String head_img;
    private String mobile;
    private String nick_name;
    /**
     * The only non-String field. It is typed as the concrete ArrayList and starts null, not empty,
     * so callers must null-check it before iterating.
     */
    private ArrayList<ShopsCommentImgListModel> manifest_list;

    /**
     * Getters return the stored references directly, so an unset field reads as null.
     */
    public String getActual_arrival_num() {
        return actual_arrival_num;
    }

    public String getActual_freight() {
        return actual_freight;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getBill_type() {
        return bill_type;
    }

    public String getCargo_damage_amount() {
        return cargo_damage_amount;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public String getConfirmcomplete_time() {
        return confirmcomplete_time;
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

    public String getDeliver_state_name() {
        return deliver_state_name;
    }

    public String getDriver_user_id() {
        return driver_user_id;
    }

    public String getExtra_damage_amount() {
        return extra_damage_amount;
    }

    public String getFilling_price() {
        return filling_price;
    }

    public String getFleet_user_name() {
        return fleet_user_name;
    }

    public String getFreight_fees() {
        return freight_fees;
    }

    public String getFreight_order_id() {
        return freight_order_id;
    }

    public String getFreight_order_state() {
        return freight_order_state;
    }

    public String getFreight_pay_type() {
        return freight_pay_type;
    }

    public String getFreight_source_id() {
        return freight_source_id;
    }

    public String getFreight_type_name() {
        return freight_type_name;
    }

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIs_can_edit() {
        return is_can_edit;
    }

    public String getIs_driver() {
        return is_driver;
    }

    public String getIs_driver_comment() {
        return is_driver_comment;
    }

    public String getIs_freight_comment() {
        return is_freight_comment;
    }

    public String getIs_need_manifest() {
        return is_need_manifest;
    }

    public String getIs_show_choose() {
        return is_show_choose;
    }

    public String getIs_show_complete() {
        return is_show_complete;
    }

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    /**
     * Hands out the same list object the model holds, so adding or removing items through the
     * result changes this model's list as well.
     */
    public ArrayList<ShopsCommentImgListModel> getManifest_list() {
        return manifest_list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
        return origin_lng;
    }

    public String getPayment_account() {
        return payment_account;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public String getPlan_total_time() {
        return plan_total_time;
    }

    public String getPrice() {
        return price;
    }

    public String getReceivables_amount() {
        return receivables_amount;
    }

    public String getShow_new_btn_type() {
        return show_new_btn_type;
    }

    public String getTermini_lat() {
        return termini_lat;
    }

    public String getTermini_lng() {
        return termini_lng;
    }

    public String getTran_fees() {
        return tran_fees;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getVehicle_load() {
        return vehicle_load;
    }

    /**
     * Setters assign without checks; null, empty or non-numeric text replaces the prior value as
     * is.
     */
    public void setActual_arrival_num(String actual_arrival_num) {
        this.actual_arrival_num = actual_arrival_num;
    }

    public void setActual_freight(String actual_freight) {
        this.actual_freight = actual_freight;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCargo_damage_amount(String cargo_damage_amount) {
        this.cargo_damage_amount = cargo_damage_amount;
    }

    public void setCargo_weight(String cargo_weight) {
        this.cargo_weight = cargo_weight;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public void setConfirmcomplete_time(String confirmcomplete_time) {
        this.confirmcomplete_time = confirmcomplete_time;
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

    public void setDeliver_state_name(String deliver_state_name) {
        this.deliver_state_name = deliver_state_name;
    }

    public void setDriver_user_id(String driver_user_id) {
        this.driver_user_id = driver_user_id;
    }

    public void setExtra_damage_amount(String extra_damage_amount) {
        this.extra_damage_amount = extra_damage_amount;
    }

    public void setFilling_price(String filling_price) {
        this.filling_price = filling_price;
    }

    public void setFleet_user_name(String fleet_user_name) {
        this.fleet_user_name = fleet_user_name;
    }

    public void setFreight_fees(String freight_fees) {
        this.freight_fees = freight_fees;
    }

    public void setFreight_order_id(String freight_order_id) {
        this.freight_order_id = freight_order_id;
    }

    public void setFreight_order_state(String freight_order_state) {
        this.freight_order_state = freight_order_state;
    }

    public void setFreight_pay_type(String freight_pay_type) {
        this.freight_pay_type = freight_pay_type;
    }

    public void setFreight_source_id(String freight_source_id) {
        this.freight_source_id = freight_source_id;
    }

    public void setFreight_type_name(String freight_type_name) {
        this.freight_type_name = freight_type_name;
    }

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIs_can_edit(String is_can_edit) {
        this.is_can_edit = is_can_edit;
    }

    public void setIs_driver(String is_driver) {
        this.is_driver = is_driver;
    }

    public void setIs_driver_comment(String is_driver_comment) {
        this.is_driver_comment = is_driver_comment;
    }

    public void setIs_freight_comment(String is_freight_comment) {
        this.is_freight_comment = is_freight_comment;
    }

    public void setIs_need_manifest(String is_need_manifest) {
        this.is_need_manifest = is_need_manifest;
    }

    public void setIs_show_choose(String is_show_choose) {
        this.is_show_choose = is_show_choose;
    }

    public void setIs_show_complete(String is_show_complete) {
        this.is_show_complete = is_show_complete;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    /**
     * Keeps the passed list itself, not a copy, so the caller and this model share it afterwards;
     * passing null returns the field to its unset state.
     */
    public void setManifest_list(ArrayList<ShopsCommentImgListModel> manifest_list) {
        this.manifest_list = manifest_list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public void setOrigin_lng(String origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setPayment_account(String payment_account) {
        this.payment_account = payment_account;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public void setPlan_total_time(String plan_total_time) {
        this.plan_total_time = plan_total_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceivables_amount(String receivables_amount) {
        this.receivables_amount = receivables_amount;
    }

    public void setShow_new_btn_type(String show_new_btn_type) {
        this.show_new_btn_type = show_new_btn_type;
    }

    public void setTermini_lat(String termini_lat) {
        this.termini_lat = termini_lat;
    }

    public void setTermini_lng(String termini_lng) {
        this.termini_lng = termini_lng;
    }

    public void setTran_fees(String tran_fees) {
        this.tran_fees = tran_fees;
    }

    public void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_load(String vehicle_load) {
        this.vehicle_load = vehicle_load;
    }
}
