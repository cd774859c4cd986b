/*
 * Holds one vehicle's full record: the plate, owner and owner phone, vin and engine number, truck
 * type and length as paired id and name fields, load, vehicle type, transport status, and an audit
 * state with no_pass_reason. It also holds the add time, driving license front, back and trailer
 * license fields, a transport certificate image field and a gallery list. Every accessor just
 * reads or writes one field with no checks, so the class enforces nothing about which fields go
 * together. It implements Serializable, so an instance can be written out whole.
 */
package com.zenvirix.nanyangfreight.model;

import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleDetailInfo implements Serializable{
	private String add_time;
	private String audit_state;
	private String driving_license_front;
	private String driving_license_back;
	private String engine_num;
	/**
	 * Elements are ShopsCommentImgListModel objects. Serializing a VehicleDetailInfo with a
	 * non-empty gallery succeeds only if that element type is also Serializable; otherwise writing
	 * the object throws NotSerializableException.
	 */
	private ArrayList<ShopsCommentImgListModel> gallery_list;
	private String license_plate_num;
	/**
	 * no_pass_reason sits beside audit_state, but nothing here links them, so the class will hold
	 * a reason whatever audit_state says.
	 */
	private String no_pass_reason;
	private String trailer_driving_license;
	private String transport_certificate_img;
	private String transport_status;
	/**
	 * The truck length id and name, and the truck type id and name, are set independently. An id
	 * and its name can disagree unless callers set both from the same source.
	 */
	private String truck_len_id;
	private String truck_len_name;
	private String truck_type_id;
	private String truck_type_name;
	/**
	 * vehicle_load is a string, with no unit or format enforced here.
	 */
	private String vehicle_load;
	private String vehicle_owner;
	private String vehicle_owner_tel;
	private String vehicle_type;
	private String vin;
	public String getAdd_time() {
		return add_time;
	}
	public String getAudit_state() {
		return audit_state;
	}
	public String getDriving_license_back() {
		return driving_license_back;
	}
	public String getDriving_license_front() {
		return driving_license_front;
	}
	public String getEngine_num() {
		return engine_num;
	}
	/**
	 * Returns the stored list reference itself, so adding to the returned list changes this
	 * object's gallery. The setter likewise keeps the caller's list rather than a copy of it.
	 */
	public ArrayList<ShopsCommentImgListModel> getGallery_list() {
		return gallery_list;
	}
	public String getLicense_plate_num() {
		return license_plate_num;
	}
	public String getNo_pass_reason() {
		return no_pass_reason;
	}
	public String getTrailer_driving_license() {
		return trailer_driving_license;
	}
	public String getTransport_certificate_img() {
		return transport_certificate_img;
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
	public String getVehicle_load() {
		return vehicle_load;
	}
	public String getVehicle_owner() {
		return vehicle_owner;
	}
	public String getVehicle_owner_tel() {
		return vehicle_owner_tel;
	}
	public String getVehicle_type() {
		return vehicle_type;
	}
	public String getVin() {
		return vin;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
	public void setDriving_license_back(String driving_license_back) {
		this.driving_license_back = driving_license_back;
	}
	public void setDriving_license_front(String driving_license_front) {
		this.driving_license_front = driving_license_front;
	}
	public void setEngine_num(String engine_num) {
		this.engine_num = engine_num;
	}
	public void setGallery_list(
			ArrayList<ShopsCommentImgListModel> gallery_list) {
		this.gallery_list = gallery_list;
	}
	public void setLicense_plate_num(String license_plate_num) {
		this.license_plate_num = license_plate_num;
	}
	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}
	public void setTrailer_driving_license(String trailer_driving_license) {
		this.trailer_driving_license = trailer_driving_license;
	}
	public void setTransport_certificate_img(String transport_certificate_img) {
		this.transport_certificate_img = transport_certificate_img;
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
	public void setVehicle_load(String vehicle_load) {
		this.vehicle_load = vehicle_load;
	}
	public void setVehicle_owner(String vehicle_owner) {
		this.vehicle_owner = vehicle_owner;
	}
	public void setVehicle_owner_tel(String vehicle_owner_tel) {
		this.vehicle_owner_tel = vehicle_owner_tel;
	}
	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
}
