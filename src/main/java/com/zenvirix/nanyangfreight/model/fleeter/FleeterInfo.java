/*
 * Holds one fleet's avatar, mobile number, display name and user id as plain strings, read and
 * written only through getters and setters; unlike the other two fleet models it does not
 * implement Serializable.
 */
package com.zenvirix.nanyangfreight.model.fleeter;

/**
 * 车队model
 * 
 */
public class FleeterInfo {
	/** 头像 */
	private String head_img;
	/** 电话号 */
	private String mobile_tel;
	/** 车队名字 */
	private String real_name;
	/** 车队id */
	private String user_id;
	/**
	 * Each getter returns the stored reference as is, which stays null until the matching setter
	 * runs.
	 */
	public String getHead_img() {
		return head_img;
	}
	public String getMobile_tel() {
		return mobile_tel;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
	
}
