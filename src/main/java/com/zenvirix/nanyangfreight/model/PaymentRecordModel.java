/*
 * Describes one payment record as strings: order number, add time, freight order id, price amount,
 * a bank icon and the payment account. The accessors only read or write single fields and do no
 * validation or conversion.
 */
package com.zenvirix.nanyangfreight.model;

public class PaymentRecordModel {

	private String order_sn;
	private String add_time;
	private String freight_order_id;
	/**
	 * The amount stays a string, so sorting or summing records needs parsing first. In plain
	 * string order, "10.00" sorts before "9.00" because '1' precedes '9'.
	 */
	private String order_price_amount;
	private String bank_icon;
	private String payment_account;
	public String getAdd_time() {
		return add_time;
	}
	public String getBank_icon() {
		return bank_icon;
	}
	public String getFreight_order_id() {
		return freight_order_id;
	}
	public String getOrder_price_amount() {
		return order_price_amount;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getPayment_account() {
		return payment_account;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}
	public void setFreight_order_id(String freight_order_id) {
		this.freight_order_id = freight_order_id;
	}
	public void setOrder_price_amount(String order_price_amount) {
		this.order_price_amount = order_price_amount;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setPayment_account(String payment_account) {
		this.payment_account = payment_account;
	}

}
