/*
 * Describes one fleet linked to the user: head image, user id, name, phone and a record id as
 * Strings, plus a checked flag. The flag defaults to false and carries the @Ignore annotation from
 * the hhbaseutils library, which sets it apart from the string fields.
 */
package com.zenvirix.nanyangfreight.model.fleeter;

import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

/**
 * 用户车队信息
 * 
 */
public class UserFleeterInfo implements Serializable {
	/** 车队头像 */
	private String fleet_head_img;
	/** 车队用户id */
	private String fleet_user_id;
	/** 车队名称 */
	private String fleet_user_name;
	/** 车队联系电话 */
	private String fleet_user_tel;
	/** 记录id */
	private String record_id;
	/** 是否选中，选择车队页面使用，默认不选中 */
	@Ignore
	private boolean isChecked = false;

	public String getFleet_head_img() {
		return fleet_head_img;
	}

	public String getFleet_user_id() {
		return fleet_user_id;
	}

	public String getFleet_user_name() {
		return fleet_user_name;
	}

	public String getFleet_user_tel() {
		return fleet_user_tel;
	}

	public String getRecord_id() {
		return record_id;
	}

	/**
	 * Boolean bean naming: isChecked and setChecked instead of get and set, so the property is
	 * named "checked".
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Only this setter changes the selection; nothing in the class resets it, so a reused instance
	 * keeps its earlier state.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFleet_head_img(String fleet_head_img) {
		this.fleet_head_img = fleet_head_img;
	}

	public void setFleet_user_id(String fleet_user_id) {
		this.fleet_user_id = fleet_user_id;
	}

	public void setFleet_user_name(String fleet_user_name) {
		this.fleet_user_name = fleet_user_name;
	}

	public void setFleet_user_tel(String fleet_user_tel) {
		this.fleet_user_tel = fleet_user_tel;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

}
