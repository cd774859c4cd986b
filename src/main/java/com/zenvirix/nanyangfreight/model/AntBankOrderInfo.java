/*
 * Describes one freight order with twelve String fields and matching accessors: ids, state, a
 * payment flag, plate, origin, fees, names and add time. The class only holds values; it keeps no
 * link between fields and runs no logic.
 */
package com.zenvirix.nanyangfreight.model;

public class AntBankOrderInfo {

    /**
     * freight_order_state and order_state_name are stored independently, so changing one through
     * its setter leaves the other as it was.
     */
    private String freight_order_state;
    /**
     * is_pay_driver is text, so a flag check compares strings, and null means it was never set.
     */
    private String is_pay_driver;
    private String license_plate_num;
    private String origin;
    /**
     * fleet_transfer_fees and tran_fees are Strings. Any total needs both parsed, and neither is
     * derived from the other.
     */
    private String fleet_transfer_fees;
    private String real_name;
    private String login_name;
    private String add_time;
    /**
     * order_sn and freight_order_id are two separate identifiers, each with its own setter.
     */
    private String order_sn;
    private String order_state_name;
    private String tran_fees;
    private String freight_order_id;

    public String getAdd_time() {
        return add_time;
    }

    public String getFleet_transfer_fees() {
        return fleet_transfer_fees;
    }

    public String getFreight_order_id() {
        return freight_order_id;
    }

    public String getFreight_order_state() {
        return freight_order_state;
    }

    public String getIs_pay_driver() {
        return is_pay_driver;
    }

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getLogin_name() {
        return login_name;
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

    public String getReal_name() {
        return real_name;
    }

    public String getTran_fees() {
        return tran_fees;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setFleet_transfer_fees(String fleet_transfer_fees) {
        this.fleet_transfer_fees = fleet_transfer_fees;
    }

    public void setFreight_order_id(String freight_order_id) {
        this.freight_order_id = freight_order_id;
    }

    public void setFreight_order_state(String freight_order_state) {
        this.freight_order_state = freight_order_state;
    }

    public void setIs_pay_driver(String is_pay_driver) {
        this.is_pay_driver = is_pay_driver;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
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

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setTran_fees(String tran_fees) {
        this.tran_fees = tran_fees;
    }

}
