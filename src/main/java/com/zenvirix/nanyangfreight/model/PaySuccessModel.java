/*
 * Holds the details of a completed payment: recharge amount and time, coupon and discount amounts,
 * order number, actual payment and pay time, a filling station name, patch cost and time, and a
 * card number and card fee. Each getter and setter only reads or writes one field.
 */
package com.zenvirix.nanyangfreight.model;

public class PaySuccessModel {

	/**
	 * Money values are stored as strings and the class does no arithmetic. No relation among
	 * recharge_amount, coupon_amount, discount_amount and actual_payment is enforced here, so
	 * callers must parse these values before computing with them.
	 */
	private String recharge_amount;
	private String recharge_time;
	private String coupon_amount;
	private String discount_amount;
	private String order_sn;
	private String actual_payment;
	/**
	 * Times are also plain strings with no format check, so whatever text was set is returned
	 * unchanged.
	 */
	private String pay_time;
	private String filling_station_name;
	private String patch_cost;
	private String patch_time;
	private String easy_card_num;// 卡号
	private String easy_card_fees;// 办卡费用

	public String getActual_payment() {
		return actual_payment;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public String getEasy_card_fees() {
		return easy_card_fees;
	}

	public String getEasy_card_num() {
		return easy_card_num;
	}

	public String getFilling_station_name() {
		return filling_station_name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPatch_cost() {
		return patch_cost;
	}

	public String getPatch_time() {
		return patch_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public String getRecharge_time() {
		return recharge_time;
	}

	public void setActual_payment(String actual_payment) {
		this.actual_payment = actual_payment;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public void setEasy_card_fees(String easy_card_fees) {
		this.easy_card_fees = easy_card_fees;
	}

	public void setEasy_card_num(String easy_card_num) {
		this.easy_card_num = easy_card_num;
	}

	public void setFilling_station_name(String filling_station_name) {
		this.filling_station_name = filling_station_name;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPatch_cost(String patch_cost) {
		this.patch_cost = patch_cost;
	}

	public void setPatch_time(String patch_time) {
		this.patch_time = patch_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

	public void setRecharge_time(String recharge_time) {
		this.recharge_time = recharge_time;
	}

}
