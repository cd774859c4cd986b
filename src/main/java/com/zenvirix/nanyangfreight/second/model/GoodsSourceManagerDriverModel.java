/*
 * Holds one freight order record as String fields, each with a getter and a setter: route, cargo,
 * fee and price values, two name fields, a screenshot image URL and several is_ flags. Nothing is
 * parsed or cross-checked here. Totals, limits and charges are stored exactly as set and are never
 * recomputed from each other. Every field is null until its setter runs.
 */
package com.zenvirix.nanyangfreight.second.model;

public class GoodsSourceManagerDriverModel {

    /**
     * Numeric-looking values such as actual_arrival_num and cargo_weight are text. Parsing them
     * throws on null or non-numeric content, so check them first.
     */
    private String actual_arrival_num;
    private String add_time;
    private String cargo_damage_amount;
    private String cargo_weight;
    private String end_city_name;
    private String freight_fees;
    private String freight_order_id;
    private String freight_order_state;
    private String freight_unit_name;
    private String is_append_order;
    /**
     * is_can_edit, is_freight_comment, is_need_contract and is_show_payment are String flags;
     * compare them with equals and treat null as never set.
     */
    private String is_can_edit;
    private String is_freight_comment;
    private String is_need_contract;
    private String is_show_payment;
    private String license_plate_num;
    /**
     * login_name and real_name are stored separately, so either may be null while the other is
     * set.
     */
    private String login_name;
    /**
     * max_cargo_damage_amount and cargo_damage_amount are separate strings; nothing here keeps the
     * amount at or below the max.
     */
    private String max_cargo_damage_amount;
    private String order_sn;
    /**
     * order_state_name is not derived from freight_order_state, so set both when the state
     * changes.
     */
    private String order_state_name;
    private String origin;
    /**
     * price, service_charge, freight_fees and total_freight_fees are independent; setting one part
     * does not update total_freight_fees.
     */
    private String price;
    private String real_name;
    /**
     * Stored as given, with no check on the URL's format.
     */
    private String screenshot_img_url;
    private String service_charge;
    private String start_city_name;
    private String total_freight_fees;

    /**
     * Each getter returns its field as stored, with no default for unset values.
     */
    public String getActual_arrival_num() {
        return actual_arrival_num;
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

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    public String getIs_append_order() {
        return is_append_order;
    }

    public String getIs_can_edit() {
        return is_can_edit;
    }

    public String getIs_freight_comment() {
        return is_freight_comment;
    }

    public String getIs_need_contract() {
        return is_need_contract;
    }

    public String getIs_show_payment() {
        return is_show_payment;
    }

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getMax_cargo_damage_amount() {
        return max_cargo_damage_amount;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPrice() {
        return price;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getScreenshot_img_url() {
        return screenshot_img_url;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public String getTotal_freight_fees() {
        return total_freight_fees;
    }

    /**
     * Each setter overwrites its field without validation and accepts null.
     */
    public void setActual_arrival_num(String actual_arrival_num) {
        this.actual_arrival_num = actual_arrival_num;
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

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    public void setIs_append_order(String is_append_order) {
        this.is_append_order = is_append_order;
    }

    public void setIs_can_edit(String is_can_edit) {
        this.is_can_edit = is_can_edit;
    }

    public void setIs_freight_comment(String is_freight_comment) {
        this.is_freight_comment = is_freight_comment;
    }

    public void setIs_need_contract(String is_need_contract) {
        this.is_need_contract = is_need_contract;
    }

    public void setIs_show_payment(String is_show_payment) {
        this.is_show_payment = is_show_payment;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setMax_cargo_damage_amount(String max_cargo_damage_amount) {
        this.max_cargo_damage_amount = max_cargo_damage_amount;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setScreenshot_img_url(String screenshot_img_url) {
        this.screenshot_img_url = screenshot_img_url;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public void setTotal_freight_fees(String total_freight_fees) {
        this.total_freight_fees = total_freight_fees;
    }
}
