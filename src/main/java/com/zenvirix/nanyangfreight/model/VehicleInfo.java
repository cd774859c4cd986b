/*
 * Holds a summary of one vehicle: plate, owner, owner phone, vin and three more string fields,
 * len, wid and ht. Each field is read and written by a plain accessor with no checks.
 */
package com.zenvirix.nanyangfreight.model;

public class VehicleInfo {

    private String license_plate_num;
    private String vehicle_owner;
    private String vehicle_owner_tel;
    private String vin;
	/**
	 * len, wid and ht stay strings, so any numeric use needs parsing first. An unset one is null,
	 * not zero.
	 */
	private String len;
    private String wid;
    private String ht;

	public String getHt() {
		return ht;
	}

	public String getLen() {
		return len;
	}

	public String getLicense_plate_num() {
		return license_plate_num;
	}

	public String getVehicle_owner() {
		return vehicle_owner;
	}

	public String getVehicle_owner_tel() {
		return vehicle_owner_tel;
	}

	public String getVin() {
		return vin;
	}

	public String getWid() {
		return wid;
	}

	public void setHt(String ht) {
		this.ht = ht;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public void setLicense_plate_num(String license_plate_num) {
		this.license_plate_num = license_plate_num;
	}

	public void setVehicle_owner(String vehicle_owner) {
		this.vehicle_owner = vehicle_owner;
	}

	public void setVehicle_owner_tel(String vehicle_owner_tel) {
		this.vehicle_owner_tel = vehicle_owner_tel;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}
}
