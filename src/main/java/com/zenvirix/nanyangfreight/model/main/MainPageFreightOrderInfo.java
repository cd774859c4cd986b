/*
 * One freight order as listed on the main page. Besides display text such as date, state name,
 * unit, start and end cities, agreement number and order id, it carries coded values, all as
 * Strings: pricing type, order state and five 0/1 switches for fleet choice, manifest, contract,
 * unload confirmation and driver role. Callers pick UI and flow by comparing these strings with
 * the codes noted on each field.
 */
package com.zenvirix.nanyangfreight.model.main;

/**
 * 主页货运订单数据
 * 
 */
public class MainPageFreightOrderInfo {
	/** 添加日期 */
	private String add_time;
	/** 状态 */
	private String deliver_state_name;
	/** 定量单位：吨 */
	private String freight_unit_name;
	/** 始发地---市 */
	private String start_city_name;
	/** 目的地---市 */
	private String end_city_name;
	/** 运输协议号 */
	private String transport_agreement_sn;
	/** 货源运单id */
	private String freight_order_id;
	/** 获取价格方式-- 1统一定价 2协商议价 */
	private String freight_pay_type;
	/** 运单状态--110代表未成交  120：已成交 */
	private String freight_order_state;
	/** 是否显示选择车队；0不显示----1显示 */
	private String is_show_choose;
	/** 是否需要舱单；0不需要----1需要 */
	private String is_need_manifest;
	/** 是否需要合同；0不需要----1需要 */
	private String is_need_contract;	
	/** 是否显示确认卸货 0不显示----1显示 */
	private String is_show_complete;
	/** 是否是司机--0不是----1是 */
	private String is_driver;
	public String getAdd_time() {
		return add_time;
	}
	public String getDeliver_state_name() {
		return deliver_state_name;
	}
	public String getFreight_unit_name() {
		return freight_unit_name;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public String getTransport_agreement_sn() {
		return transport_agreement_sn;
	}
	public String getFreight_order_id() {
		return freight_order_id;
	}
	/**
	 * Compare against "1" for uniform pricing or "2" for negotiated; any other text, null
	 * included, matches neither, so branches need a default.
	 */
	public String getFreight_pay_type() {
		return freight_pay_type;
	}
	/**
	 * Codes are compared as text, "110" unsettled versus "120" settled; a value like "130" or null
	 * falls into neither case.
	 */
	public String getFreight_order_state() {
		return freight_order_state;
	}
	/**
	 * Each 0/1 switch from here on is a String: "1".equals(flag) yields false for null, whereas
	 * flag.equals("1") would throw a NullPointerException.
	 */
	public String getIs_show_choose() {
		return is_show_choose;
	}
	public String getIs_need_manifest() {
		return is_need_manifest;
	}
	public String getIs_need_contract() {
		return is_need_contract;
	}
	public String getIs_show_complete() {
		return is_show_complete;
	}
	public String getIs_driver() {
		return is_driver;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setDeliver_state_name(String deliver_state_name) {
		this.deliver_state_name = deliver_state_name;
	}
	public void setFreight_unit_name(String freight_unit_name) {
		this.freight_unit_name = freight_unit_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public void setTransport_agreement_sn(String transport_agreement_sn) {
		this.transport_agreement_sn = transport_agreement_sn;
	}
	public void setFreight_order_id(String freight_order_id) {
		this.freight_order_id = freight_order_id;
	}
	public void setFreight_pay_type(String freight_pay_type) {
		this.freight_pay_type = freight_pay_type;
	}
	public void setFreight_order_state(String freight_order_state) {
		this.freight_order_state = freight_order_state;
	}
	public void setIs_show_choose(String is_show_choose) {
		this.is_show_choose = is_show_choose;
	}
	public void setIs_need_manifest(String is_need_manifest) {
		this.is_need_manifest = is_need_manifest;
	}
	public void setIs_need_contract(String is_need_contract) {
		this.is_need_contract = is_need_contract;
	}
	public void setIs_show_complete(String is_show_complete) {
		this.is_show_complete = is_show_complete;
	}
	public void setIs_driver(String is_driver) {
		this.is_driver = is_driver;
	}
	
	
}
