/*
 * Carries one vehicle entry from a car-source result: location, driver contact and licence
 * details, and truck length, type and load. Each field is a String held exactly as given, null
 * until set, with no parsing or validation.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

public class CarSourceVehicleModel {
	private String address_detail;
	/**
	 * Distance is kept as text, so any sorting or arithmetic needs parsing by the caller, and a
	 * non-numeric value is not rejected here.
	 */
	private String distance;
	private String drivers_license_num;
	private String full_name;
	/**
	 * head_img is stored as an opaque string, and this class neither loads nor checks what it
	 * refers to.
	 */
	private String head_img;
	private String tel;
	private String transport_status;
	/**
	 * truck_len_name and truck_type_name hold names only, not the ids carried by
	 * CarSourceTruckLenModel and CarSourceTruckTypeModel.
	 */
	private String truck_len_name;
	private String truck_type_name;
	private String vehicle_id;
	/**
	 * vehicle_load is a single string, unlike the separate id and name held by
	 * CarSourceVehicleLoadModel.
	 */
	private String vehicle_load;

	public String getAddress_detail() {
		return address_detail;
	}

	public String getDistance() {
		return distance;
	}

	public String getDrivers_license_num() {
		return drivers_license_num;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getTel() {
		return tel;
	}

	public String getTransport_status() {
		return transport_status;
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

	public String getVehicle_load() {
		return vehicle_load;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDrivers_license_num(String drivers_license_num) {
		this.drivers_license_num = drivers_license_num;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTransport_status(String transport_status) {
		this.transport_status = transport_status;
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
