/*
 * Holds one driver's identity details and the references to their document images: both sides of
 * the driving licence and ID card, a qualification card and a road card. All fields are Strings
 * that are returned and replaced as they are, null until set, and nothing checks that a front
 * image has a matching back image.
 */
package com.zenvirix.nanyangfreight.second.model.driver;

public class DriverInfoModel {
	
	private String driver_id;

	/**
	 * Each *_img field is stored as an opaque string, and this class does not fetch or validate
	 * the image it refers to.
	 */
	private String driving_license_back_img;

	private String driving_license_img;

	private String full_name;

	private String id_card_back_img;

	private String id_card_img;

	private String qualification_card_img;

	private String road_card_img;

	/**
	 * tel is plain text with no format check, so any validation happens outside this class.
	 */
	private String tel;

	public String getDriver_id() {
		return driver_id;
	}

	public String getDriving_license_back_img() {
		return driving_license_back_img;
	}

	public String getDriving_license_img() {
		return driving_license_img;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getId_card_back_img() {
		return id_card_back_img;
	}

	public String getId_card_img() {
		return id_card_img;
	}

	public String getQualification_card_img() {
		return qualification_card_img;
	}

	public String getRoad_card_img() {
		return road_card_img;
	}

	public String getTel() {
		return tel;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public void setDriving_license_back_img(String driving_license_back_img) {
		this.driving_license_back_img = driving_license_back_img;
	}

	public void setDriving_license_img(String driving_license_img) {
		this.driving_license_img = driving_license_img;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setId_card_back_img(String id_card_back_img) {
		this.id_card_back_img = id_card_back_img;
	}

	public void setId_card_img(String id_card_img) {
		this.id_card_img = id_card_img;
	}

	public void setQualification_card_img(String qualification_card_img) {
		this.qualification_card_img = qualification_card_img;
	}

	public void setRoad_card_img(String road_card_img) {
		this.road_card_img = road_card_img;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
