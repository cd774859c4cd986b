/*
 * Holds one row of vehicle-and-driver management data as plain strings, plus two boolean flags.
 * Every String field is stored and returned unchanged by its getter and setter, with no parsing,
 * validation or defaulting, so each stays null until it is set. The two flags use JavaBean boolean
 * naming, which makes their bean properties showAll and check rather than the field names.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

public class CarManagerModel {
	/**
	 * add_time is kept as text, and no date format is parsed or checked here.
	 */
	private String add_time;

	/**
	 * audit_state and audit_state_name are set separately, so nothing keeps the state value and
	 * its display name in step.
	 */
	private String audit_state;

	private String audit_state_name;

	private String driver_id;

	private String driver_tel;
	private String driver_user_id;

	/**
	 * fleet_audit_state is independent of audit_state, and neither is derived from the other.
	 */
	private String fleet_audit_state;

	private String fleet_login_name;

	/**
	 * is_show_sign is a String rather than a boolean, so callers must compare its text value
	 * themselves.
	 */
	private String is_show_sign;

	private String license_plate_num;

	private String no_pass_reason;

	private String real_name;

	private String record_id;

	/**
	 * trailer_vehicle_plate_num stays null when no value is set, separate from license_plate_num.
	 */
	private String trailer_vehicle_plate_num;

	private String transport_status;

	private String truck_len_name;

	private String vehicle_id;

	private String vehicle_type;

	/**
	 * 扩展属性
	 */
	private boolean isShowAll = false;

	/**
	 * As an uninitialised boolean field it starts false, and its accessors are isCheck and
	 * setCheck, so the bean property is named check.
	 */
	private boolean isCheck;

	public String getAdd_time() {
		return add_time;
	}

	public String getAudit_state() {
		return audit_state;
	}

	public String getAudit_state_name() {
		return audit_state_name;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public String getDriver_tel() {
		return driver_tel;
	}

	public String getDriver_user_id() {
		return driver_user_id;
	}

	public String getFleet_audit_state() {
		return fleet_audit_state;
	}

	public String getFleet_login_name() {
		return fleet_login_name;
	}

	public String getIs_show_sign() {
		return is_show_sign;
	}

	public String getLicense_plate_num() {
		return license_plate_num;
	}

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getRecord_id() {
		return record_id;
	}

	public String getTrailer_vehicle_plate_num() {
		return trailer_vehicle_plate_num;
	}

	public String getTransport_status() {
		return transport_status;
	}

	public String getTruck_len_name() {
		return truck_len_name;
	}

	public String getVehicle_id() {
		return vehicle_id;
	}

	public String getVehicle_type() {
		return vehicle_type;
	}

	/**
	 * Returns false for a new instance until setCheck(true) is called.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Returns false until setShowAll(true) is called, because the field is initialised to false.
	 */
	public boolean isShowAll() {
		return isShowAll;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}

	public void setAudit_state_name(String audit_state_name) {
		this.audit_state_name = audit_state_name;
	}

	/**
	 * The parameter shadows the field, so the this qualifier is what writes the field.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public void setDriver_tel(String driver_tel) {
		this.driver_tel = driver_tel;
	}

	public void setDriver_user_id(String driver_user_id) {
		this.driver_user_id = driver_user_id;
	}

	public void setFleet_audit_state(String fleet_audit_state) {
		this.fleet_audit_state = fleet_audit_state;
	}

	public void setFleet_login_name(String fleet_login_name) {
		this.fleet_login_name = fleet_login_name;
	}

	public void setIs_show_sign(String is_show_sign) {
		this.is_show_sign = is_show_sign;
	}

	public void setLicense_plate_num(String license_plate_num) {
		this.license_plate_num = license_plate_num;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	/**
	 * The parameter shadows the field, so this.isShowAll is needed to change the stored flag.
	 */
	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public void setTrailer_vehicle_plate_num(String trailer_vehicle_plate_num) {
		this.trailer_vehicle_plate_num = trailer_vehicle_plate_num;
	}

	public void setTransport_status(String transport_status) {
		this.transport_status = transport_status;
	}

	public void setTruck_len_name(String truck_len_name) {
		this.truck_len_name = truck_len_name;
	}

	public void setVehicle_id(String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

}
