/*
 * Groups a driver name, a license plate, a remark and a list of ProvincialPlatformOrderInfo route
 * entries. The accessors read and write these fields without checks.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvincialPlatformInfo implements Serializable{
	private String driver_name;
	private ArrayList<ProvincialPlatformOrderInfo> freight_order_list;
	private String license_plate_num;
	private String remark;
	private String appSecurity;
	private String enterpriseSenderCode;
	public String getDriver_name() {
		return driver_name;
	}
	/**
	 * The getter widens the stored ArrayList to List, while the setter still requires an
	 * ArrayList, so the field stays a concrete ArrayList. ArrayList is Serializable, and so are
	 * its ProvincialPlatformOrderInfo elements.
	 */
	public List<ProvincialPlatformOrderInfo> getFreight_order_list() {
		return freight_order_list;
	}
	public String getLicense_plate_num() {
		return license_plate_num;
	}
	public String getRemark() {
		return remark;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}
	public void setFreight_order_list(
			ArrayList<ProvincialPlatformOrderInfo> freight_order_list) {
		this.freight_order_list = freight_order_list;
	}
	public void setLicense_plate_num(String license_plate_num) {
		this.license_plate_num = license_plate_num;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
