/*
 * Holds the values for one driving license: owner, vehicle type, engine number, vin, plate number,
 * car load and truck length name, plus the front and back sides as JSON text. Every field is a
 * String with a plain getter and setter.
 */
package com.zenvirix.nanyangfreight.model;

public class DrivingLicenseInfo {

    private String owner;
    private String vehicle_type;
    private String engine_num;
    private String vin;
    /**
     * plate_num is stored without any format check.
     */
    private String plate_num;
    /**
     * car_load is text, so any weight check must parse it first.
     */
    private String car_load;
    private String truck_len_name;
    /**
     * The front and back JSON are kept as raw Strings. This class never parses them, so the
     * separate fields above are not filled from them and can differ from what the JSON holds.
     */
    private String driving_license_front_json;
    private String driving_license_back_json;

    public String getCar_load() {
        return car_load;
    }

    public String getDriving_license_back_json() {
        return driving_license_back_json;
    }

    public String getDriving_license_front_json() {
        return driving_license_front_json;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getVin() {
        return vin;
    }

    public void setCar_load(String car_load) {
        this.car_load = car_load;
    }

    public void setDriving_license_back_json(String driving_license_back_json) {
        this.driving_license_back_json = driving_license_back_json;
    }

    public void setDriving_license_front_json(String driving_license_front_json) {
        this.driving_license_front_json = driving_license_front_json;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
