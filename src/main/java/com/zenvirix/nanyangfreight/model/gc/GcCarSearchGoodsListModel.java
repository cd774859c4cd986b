/*
 * One row of freight-source results for a vehicle: origin, destination, total demand, remaining
 * demand, goods type, source id and freight fee. Every value, the quantities and fee included, is
 * kept as a String, so callers must parse before arithmetic or comparison and handle null or
 * non-numeric text themselves.
 */
package com.zenvirix.nanyangfreight.model.gc;

/**
 * 车源——搜货源——车ID对应货源列表
 * 
 */
public class GcCarSearchGoodsListModel {
	/** 始发地 */
	private String origin_address;
	/** 目的地 */
	private String termini_address;
	/** 配货需求总量 */
	private String total_need;
	/** 剩余所需要的车 */
	private String still_need;
	/** 货物类型 */
	private String goods_type_name;
	/** 货源ID */
	private String deliver_id;
	/** 运费 */
	private String freight_fees;
	public String getOrigin_address() {
		return origin_address;
	}
	public String getTermini_address() {
		return termini_address;
	}
	/**
	 * total_need and still_need are independent strings; nothing here checks that the remaining
	 * amount stays within the total.
	 */
	public String getTotal_need() {
		return total_need;
	}
	public String getStill_need() {
		return still_need;
	}
	public String getGoods_type_name() {
		return goods_type_name;
	}
	public String getDeliver_id() {
		return deliver_id;
	}
	/**
	 * The fee string has no unit or currency attached, so formatting is left to the caller.
	 */
	public String getFreight_fees() {
		return freight_fees;
	}
	public void setOrigin_address(String origin_address) {
		this.origin_address = origin_address;
	}
	public void setTermini_address(String termini_address) {
		this.termini_address = termini_address;
	}
	public void setTotal_need(String total_need) {
		this.total_need = total_need;
	}
	public void setStill_need(String still_need) {
		this.still_need = still_need;
	}
	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}
	public void setDeliver_id(String deliver_id) {
		this.deliver_id = deliver_id;
	}
	public void setFreight_fees(String freight_fees) {
		this.freight_fees = freight_fees;
	}
	
	
}
