/*
 * A freight source summary for the main page: fee, freight type name, start and end cities and
 * source id, all Strings with plain getters and setters.
 */
package com.zenvirix.nanyangfreight.model.main;

/**
 * 主页货物运输数据
 * 
 */
public class MainPageFreightSourceInfo {
	/** 运费 */
	private String freight_fees;
	/** 货型 */
	private String freight_type_name;
	/** 始发地---市 */
	private String start_city_name;
	/** 目的地---市 */
	private String end_city_name;
	/** 货物运输id */
	private String freight_source_id;
	/**
	 * freight_fees is text like every other field, so numeric checks and formatting happen in the
	 * caller.
	 */
	public String getFreight_fees() {
		return freight_fees;
	}
	public String getFreight_type_name() {
		return freight_type_name;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public String getFreight_source_id() {
		return freight_source_id;
	}
	public void setFreight_fees(String freight_fees) {
		this.freight_fees = freight_fees;
	}
	public void setFreight_type_name(String freight_type_name) {
		this.freight_type_name = freight_type_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public void setFreight_source_id(String freight_source_id) {
		this.freight_source_id = freight_source_id;
	}
	
	
}
