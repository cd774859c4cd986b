/*
 * Holds one area entry as five text fields (a record id, a region type, and province, city and
 * district names), each with a plain getter and setter.
 */
package com.zenvirix.nanyangfreight.model;

public class AlwaysRunAreaInfo {

    /**
     * Nothing checks the three name fields or ties them together. Each stays null until its setter
     * runs, so a caller showing a partly filled area must handle nulls.
     */
    private String record_id;
    private String region_type;
    private String province_name;
    private String city_name;
    private String district_name;

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }
}
