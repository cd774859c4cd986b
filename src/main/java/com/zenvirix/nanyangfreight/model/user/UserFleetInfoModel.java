/*
 * Read-only details of one fleet: id, name, attribute, contact person, phone, province, city and
 * district id/name pairs, and a detailed address. All of these are Strings that stay null unless
 * filled reflectively.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 车队详情（fleetinfo）
 */
public class UserFleetInfoModel {

    private String fleet_id;
    private String fleet_name;
    private String fleet_attribute;
    private String contacts;
    private String tel;
    /**
     * Region data comes as an id/name pair for each of province, city and district. Keep each id
     * together with its name when passing them on, since nothing here checks that they match.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    private String address_detail;

    public String getFleet_id() {
        return fleet_id;
    }

    public String getFleet_name() {
        return fleet_name;
    }

    public String getFleet_attribute() {
        return fleet_attribute;
    }

    public String getContacts() {
        return contacts;
    }

    public String getTel() {
        return tel;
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

    public String getAddress_detail() {
        return address_detail;
    }
}
