/*
 * One vehicle found when searching trucks for a freight source: location split into province,
 * city, district and detail address, plus contact mobile, truck length and type names, vehicle id
 * and load. All nine fields are plain Strings with getters and setters, and nothing is validated
 * or combined here.
 */
package com.zenvirix.nanyangfreight.model.gc;

/**
 * 货源——搜车源——对应货源车ID成交
 * 
 */
public class GcGoodsSearchCarListModel {
	/** 车辆所在地的省名称 */
	private String province_name;
	/** 车辆所在地的市 */
	private String city_name;
	/** 车辆所在地的区或县 */
	private String district_name;
	/** 联系电话 */
	private String mobile;
	/** 车长名称 */
	private String truck_len_name;
	/** 车型 */
	private String truck_type_name;
	/** 详细地址 */
	private String address_detail;
	/** 车辆ID */
	private String vehicle_id;
	/** 车辆载重 */
	private String vehicle_load;
	/**
	 * The location is kept in four separate pieces; a full address must be assembled by the
	 * caller, and any piece may be null.
	 */
	public String getProvince_name() {
		return province_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public String getDistrict_name() {
		return district_name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getTruck_len_name() {
		return truck_len_name;
	}
	public String getTruck_type_name() {
		return truck_type_name;
	}
	public String getAddress_detail() {
		return address_detail;
	}
	public String getVehicle_id() {
		return vehicle_id;
	}
	/**
	 * vehicle_load is text with no unit attached, so it must be parsed before any numeric use.
	 */
	public String getVehicle_load() {
		return vehicle_load;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setTruck_len_name(String truck_len_name) {
		this.truck_len_name = truck_len_name;
	}
	public void setTruck_type_name(String truck_type_name) {
		this.truck_type_name = truck_type_name;
	}
	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}
	public void setVehicle_id(String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}
	public void setVehicle_load(String vehicle_load) {
		this.vehicle_load = vehicle_load;
	}
	
		
}
