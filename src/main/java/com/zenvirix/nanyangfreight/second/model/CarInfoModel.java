/*
 * Holds one driver-and-vehicle record as plain mutable fields, each with a getter and a setter,
 * and does no validation or conversion. Every scalar value is kept as a String, including
 * numeric-looking ones such as the score and the load. The two collections are ArrayLists of
 * comment and gallery items. Every field stays null until its setter runs.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.zenvirix.nanyangfreight.model.CommentInfo;

import java.util.ArrayList;

public class CarInfoModel {
    private String driver_user_id;
    private String address_detail;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so edits
     * made through either side change this model. The field is null until set, so check it before
     * iterating.
     */
    private ArrayList<CommentInfo> comment_list;
    /**
     * The license number and the three license image fields are independent strings; nothing here
     * ties an image to a number.
     */
    private String drivers_license_num;
    private String driving_license_back_img;
    private String driving_license_front;
    private String driving_license_img;
    private String full_name;
    /**
     * Follows the same sharing rule as comment_list: no copy is made on set or get.
     */
    private ArrayList<OrderGalleryListModel> gallery_list;
    private String head_img;
    /**
     * Flag-like values are Strings, so compare them with equals rather than ==, which tests
     * identity.
     */
    private String is_join_maturing;
    private String is_show;
    private String license_plate_num;
    private String tel;
    private String transport_status;
    /**
     * Truck type and truck length are each kept as an id and a name that are set separately;
     * changing one never updates its partner.
     */
    private String truck_len_id;
    private String truck_len_name;
    private String truck_type_id;
    private String truck_type_name;
    /**
     * Held as text. Double.parseDouble on it throws NullPointerException when it is null and
     * NumberFormatException on non-numeric text, so parse it defensively.
     */
    private String user_score;
    private String vehicle_id;
    private String vehicle_load;


    /**
     * Each getter returns its field as stored, or null if it was never set.
     */
    public String getAddress_detail() {
        return address_detail;
    }

    public ArrayList<CommentInfo> getComment_list() {
        return comment_list;
    }

    public String getDriver_user_id() {
        return driver_user_id;
    }

    public String getDrivers_license_num() {
        return drivers_license_num;
    }

    public String getDriving_license_back_img() {
        return driving_license_back_img;
    }

    public String getDriving_license_front() {
        return driving_license_front;
    }

    public String getDriving_license_img() {
        return driving_license_img;
    }

    public String getFull_name() {
        return full_name;
    }

    public ArrayList<OrderGalleryListModel> getGallery_list() {
        return gallery_list;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIs_join_maturing() {
        return is_join_maturing;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getTel() {
        return tel;
    }

    public String getTransport_status() {
        return transport_status;
    }

    public String getTruck_len_id() {
        return truck_len_id;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public String getUser_score() {
        return user_score;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getVehicle_load() {
        return vehicle_load;
    }

    /**
     * Each setter overwrites its field without checks and accepts null.
     */
    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setComment_list(ArrayList<CommentInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public void setDriver_user_id(String driver_user_id) {
        this.driver_user_id = driver_user_id;
    }

    public void setDrivers_license_num(String drivers_license_num) {
        this.drivers_license_num = drivers_license_num;
    }

    public void setDriving_license_back_img(String driving_license_back_img) {
        this.driving_license_back_img = driving_license_back_img;
    }

    public void setDriving_license_front(String driving_license_front) {
        this.driving_license_front = driving_license_front;
    }

    public void setDriving_license_img(String driving_license_img) {
        this.driving_license_img = driving_license_img;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGallery_list(ArrayList<OrderGalleryListModel> gallery_list) {
        this.gallery_list = gallery_list;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIs_join_maturing(String is_join_maturing) {
        this.is_join_maturing = is_join_maturing;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTransport_status(String transport_status) {
        this.transport_status = transport_status;
    }

    public void setTruck_len_id(String truck_len_id) {
        this.truck_len_id = truck_len_id;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setTruck_type_id(String truck_type_id) {
        this.truck_type_id = truck_type_id;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_load(String vehicle_load) {
        this.vehicle_load = vehicle_load;
    }
}
