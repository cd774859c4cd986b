/*
 * Describes one freight order's route: start and end city names, codes and latitude and longitude,
 * plus the freight order id, order number and serial order number. Each accessor reads or writes
 * one string field. The class is Serializable, so it can be carried inside a serialized
 * ProvincialPlatformInfo list.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

public class ProvincialPlatformOrderInfo implements Serializable {

	private String end_city_name;
	private String end_code;
	/**
	 * Coordinates are strings, not numbers, so any distance or map use must parse them first. A
	 * value left unset is null rather than 0, and a malformed string fails only when it is parsed.
	 */
	private String end_lat;
	private String end_lng;
	private String freight_order_id;
	/**
	 * order_sn and serial_order_sn are separate fields, and nothing here ties them to each other
	 * or to freight_order_id.
	 */
	private String order_sn;
	private String serial_order_sn;
	private String start_city_name;
	private String start_code;
	private String start_lat;
	private String start_lng;

	public String getEnd_city_name() {
		return end_city_name;
	}

	public String getEnd_code() {
		return end_code;
	}

	public String getEnd_lat() {
		return end_lat;
	}

	public String getEnd_lng() {
		return end_lng;
	}

	public String getFreight_order_id() {
		return freight_order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getSerial_order_sn() {
		return serial_order_sn;
	}

	public String getStart_city_name() {
		return start_city_name;
	}

	public String getStart_code() {
		return start_code;
	}

	public String getStart_lat() {
		return start_lat;
	}

	public String getStart_lng() {
		return start_lng;
	}

	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}

	public void setEnd_code(String end_code) {
		this.end_code = end_code;
	}

	public void setEnd_lat(String end_lat) {
		this.end_lat = end_lat;
	}

	public void setEnd_lng(String end_lng) {
		this.end_lng = end_lng;
	}

	public void setFreight_order_id(String freight_order_id) {
		this.freight_order_id = freight_order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setSerial_order_sn(String serial_order_sn) {
		this.serial_order_sn = serial_order_sn;
	}

	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}

	public void setStart_code(String start_code) {
		this.start_code = start_code;
	}

	public void setStart_lat(String start_lat) {
		this.start_lat = start_lat;
	}

	public void setStart_lng(String start_lng) {
		this.start_lng = start_lng;
	}

}
