/*
 * Holds one freight order record as mutable String fields, each with a getter and a setter. The
 * fields cover route cities, cargo weight and unit, several fee and amount values, order
 * identifiers, a state and its display name, and a set of is_ and show_ flags. No value is parsed,
 * validated or derived here, so amounts, flags and the add time all stay as the text that was set.
 * Every field is null until its setter runs.
 */
package com.zenvirix.nanyangfreight.second.model;

public class GoodsFreightOrderModel {
    /**
     * The amount-like fields (actual_freight, cargo_damage_amount, freight_fees, tran_fees) are
     * plain text with no link between them. Any total must be computed by the caller after
     * parsing, and Double.parseDouble throws on null or non-numeric text.
     */
    private String actual_arrival_num;
    private String actual_freight;
    /**
     * add_time is kept as text; no date parsing or formatting happens in this class.
     */
    private String add_time;
    private String cargo_damage_amount;
    private String cargo_weight;
    private String change_apply_desc;
    private String deliver_state_name;
    private String end_city_name;
    private String freight_fees;
    /**
     * freight_order_id, order_sn and transport_agreement_sn are three separate strings; setting
     * one leaves the others unchanged.
     */
    private String freight_order_id;
    /**
     * The raw state and deliver_state_name are stored independently, so the name is never derived
     * from the state.
     */
    private String freight_order_state;
    private String freight_pay_type;
    private String freight_unit_name;
    /**
     * The is_ and show_ values are Strings. Compare them by content with equals, and expect null
     * when a value was never set.
     */
    private String is_append_order;
    private String is_driver;
    private String is_driver_comment;
    private String is_need_contract;
    private String is_need_manifest;
    private String is_show_choose;
    private String is_show_complete;
    /**
     * Shares its name with the field in CarInfoModel but is a separate copy; nothing keeps the two
     * in step.
     */
    private String license_plate_num;
    private String order_sn;
    /**
     * Kept as free text; this class does not restrict it to any set of values.
     */
    private String show_new_btn_type;
    private String start_city_name;
    private String tran_fees;
    private String transport_agreement_sn;

    /**
     * Each getter returns its field unchanged, with no default for unset values.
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

    public String getCargo_damage_amount() {
        return cargo_damage_amount;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public String getChange_apply_desc() {
        return change_apply_desc;
    }

    public String getDeliver_state_name() {
        return deliver_state_name;
    }

    public String getEnd_city_name() {
        return end_city_name;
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

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    public String getIs_append_order() {
        return is_append_order;
    }

    public String getIs_driver() {
        return is_driver;
    }

    public String getIs_driver_comment() {
        return is_driver_comment;
    }

    public String getIs_need_contract() {
        return is_need_contract;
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

    public String getOrder_sn() {
        return order_sn;
    }

    public String getShow_new_btn_type() {
        return show_new_btn_type;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public String getTran_fees() {
        return tran_fees;
    }

    public String getTransport_agreement_sn() {
        return transport_agreement_sn;
    }

    /**
     * Each setter overwrites its field without checks and accepts null.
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

    public void setCargo_damage_amount(String cargo_damage_amount) {
        this.cargo_damage_amount = cargo_damage_amount;
    }

    public void setCargo_weight(String cargo_weight) {
        this.cargo_weight = cargo_weight;
    }

    public void setChange_apply_desc(String change_apply_desc) {
        this.change_apply_desc = change_apply_desc;
    }

    public void setDeliver_state_name(String deliver_state_name) {
        this.deliver_state_name = deliver_state_name;
    }

    public void setEnd_city_name(String end_city_name) {
        this.end_city_name = end_city_name;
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

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    public void setIs_append_order(String is_append_order) {
        this.is_append_order = is_append_order;
    }

    public void setIs_driver(String is_driver) {
        this.is_driver = is_driver;
    }

    public void setIs_driver_comment(String is_driver_comment) {
        this.is_driver_comment = is_driver_comment;
    }

    public void setIs_need_contract(String is_need_contract) {
        this.is_need_contract = is_need_contract;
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

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setShow_new_btn_type(String show_new_btn_type) {
        this.show_new_btn_type = show_new_btn_type;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public void setTran_fees(String tran_fees) {
        this.tran_fees = tran_fees;
    }

    public void setTransport_agreement_sn(String transport_agreement_sn) {
        this.transport_agreement_sn = transport_agreement_sn;
    }
}
