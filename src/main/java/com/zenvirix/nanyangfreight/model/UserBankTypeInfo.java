/*
 * Describes one bank card type by id, name and icon, all strings read and written by plain
 * accessors. It is Serializable, so an instance can be passed in serialized form.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

/**
 * 银行卡类型实体类
 */
public class UserBankTypeInfo implements Serializable{
	private String bank_type_id;
	private String bank_type_name;
	private String bank_icon;
	public String getBank_icon() {
		return bank_icon;
	}
	public String getBank_type_id() {
		return bank_type_id;
	}
	public String getBank_type_name() {
		return bank_type_name;
	}
	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}
	public void setBank_type_id(String bank_type_id) {
		this.bank_type_id = bank_type_id;
	}
	public void setBank_type_name(String bank_type_name) {
		this.bank_type_name = bank_type_name;
	}

}
