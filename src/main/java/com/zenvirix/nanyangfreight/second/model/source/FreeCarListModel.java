/*
 * Carries one vehicle row (plate number, size, length and type names, load, vehicle id and owner
 * id) plus a selection flag, all as strings with plain getters and setters. Unlike the type models
 * beside it, it does not implement Selectable, so its flag is read through getIsChoose.
 */
package com.zenvirix.nanyangfreight.second.model.source;

public class FreeCarListModel {
    /**
     * Starts at "0" rather than null, so a new row reports a non-null flag until setIsChoose
     * replaces it, possibly with null.
     */
    private String isChoose = "0";
    private String car_size;
    private String license_plate_num;
    private String truck_len_name;
    private String truck_type_name;
    private String vehicle_id;
    private String vehicle_load;
    private String owner_user_id;

    public String getCar_size() {
        return car_size;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getOwner_user_id() {
        return owner_user_id;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    /**
     * Load is kept as text; any arithmetic on it needs parsing and a null check first.
     */
    public String getVehicle_load() {
        return vehicle_load;
    }

    public void setCar_size(String car_size) {
        this.car_size = car_size;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setOwner_user_id(String owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_load(String vehicle_load) {
        this.vehicle_load = vehicle_load;
    }
}
