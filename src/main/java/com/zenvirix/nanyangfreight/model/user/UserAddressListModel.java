/*
 * Holds one delivery address: consignee, phone, combined and detailed address text, province, city
 * and district id/name pairs, and a default flag. Only the id, consignee, phone and the two
 * address strings have setters. A caller can therefore overwrite what is shown while the region
 * ids and the default flag keep their loaded values. Because the class is Serializable, the object
 * can be passed between screens.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.io.Serializable;

/**
 * 收货地址（useraddresslist / adressdetail）
 */
public class UserAddressListModel implements Serializable {

    private String id;
    private String consignee;
    private String telphone;
    private String address;
    private String address_detail;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    private String is_default;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    /**
     * The default flag is a String and returns null when it was never filled; compare it with
     * equals.
     */
    public String getIs_default() {
        return is_default;
    }

    // 确认订单页换收货地址时写入（ShopSureOrderActivity）
    public void setId(String id) {
        this.id = id;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * Setting address does not touch address_detail or any region id or name, so each field that a
     * new address changes must be set on its own.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
