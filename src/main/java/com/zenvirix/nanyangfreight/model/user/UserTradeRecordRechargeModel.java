/*
 * Holds one trade-record entry from a recharge: title, time, amount changed, balance, change type
 * and its name, income flag, account type and its name, log and user ids, and a description. Every
 * field is a String with a plain getter and setter, so amounts, times and flags stay as text and
 * any parsing or comparing is left to the callers. The accessor names keep the underscores of the
 * field names.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 交易记录--充值模型
 *
 */
public class UserTradeRecordRechargeModel {
	private String log_title;
	private String add_time;
	private String account_change_fees;
	private String account_balance;
	private String change_type_name;

	/**
	 * is_income, account_type and change_type are stored as raw strings. No set of allowed values
	 * is defined or checked here.
	 */
	private String is_income;
	private String account_type;
	private String change_type;
	private String log_id;
	private String user_id;
	private String log_desc;
	private String account_type_name;

	public String getUser_id() {
		return user_id;
	}

	public String getLog_desc() {
		return log_desc;
	}

	public String getAccount_type_name() {
		return account_type_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}

	public void setAccount_type_name(String account_type_name) {
		this.account_type_name = account_type_name;
	}

	public String getLog_title() {
		return log_title;
	}

	public void setLog_title(String log_title) {
		this.log_title = log_title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAccount_change_fees() {
		return account_change_fees;
	}

	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getChange_type_name() {
		return change_type_name;
	}

	public void setChange_type_name(String change_type_name) {
		this.change_type_name = change_type_name;
	}

	public String getIs_income() {
		return is_income;
	}

	public void setIs_income(String is_income) {
		this.is_income = is_income;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getChange_type() {
		return change_type;
	}

	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
}
