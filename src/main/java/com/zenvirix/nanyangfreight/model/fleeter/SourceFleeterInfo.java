/*
 * Carries the fleet attached to a freight source as its user id and name, both Strings, and
 * implements Serializable so instances can go through Java serialization streams.
 */
package com.zenvirix.nanyangfreight.model.fleeter;

import java.io.Serializable;

/**
 * 货源承运车队信息
 * 
 */
public class SourceFleeterInfo implements Serializable {
	/** 用户id */
	private String fleet_user_id;
	/** 车队名称 */
	private String real_name;
	/**
	 * Both fields start null and stay so until set.
	 */
	public String getFleet_user_id() {
		return fleet_user_id;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setFleet_user_id(String fleet_user_id) {
		this.fleet_user_id = fleet_user_id;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	
	
}
