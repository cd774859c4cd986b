/*
 * Reports a user's certification state, a completion rate and two is_ markers for card and car.
 * Each value is kept as a string with plain accessors.
 */
package com.zenvirix.nanyangfreight.model;

public class UserCertStateInfo {
	private String user_cert_state;
	/**
	 * completed_rate is text, not a number, so any progress display must parse it. This class does
	 * not check its range or format.
	 */
	private String completed_rate;
	private String is_has_card;
	private String is_has_car;

	public String getCompleted_rate() {
		return completed_rate;
	}
		
	public String getIs_has_car() {
		return is_has_car;
	}

	public String getIs_has_card() {
		return is_has_card;
	}

	public String getUser_cert_state() {
		return user_cert_state;
	}

	public void setCompleted_rate(String completed_rate) {
		this.completed_rate = completed_rate;
	}

	public void setIs_has_car(String is_has_car) {
		this.is_has_car = is_has_car;
	}

	public void setIs_has_card(String is_has_card) {
		this.is_has_card = is_has_card;
	}

	public void setUser_cert_state(String user_cert_state) {
		this.user_cert_state = user_cert_state;
	}



}
