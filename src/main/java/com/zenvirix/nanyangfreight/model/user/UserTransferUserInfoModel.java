/*
 * Holds the account found when checking a transfer target: user id, login and real names, avatar,
 * nickname, several fee balances, whether a pay password is set, and an audit state, all as
 * Strings. It implements Serializable, so a whole instance can be placed in an Intent or Bundle
 * extra. It declares no serialVersionUID, so adding, removing or retyping a field changes the
 * computed version, and copies serialized before the change will no longer read.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.io.Serializable;

/**
 * 
 * 转账汇款 --检测账号信息模型
 *
 */
public class UserTransferUserInfoModel implements Serializable{
	private String user_id;
	private String login_name;
	private String real_name;
	private String head_img;
	private String nick_name;
	private String user_fees;
	/**
	 * is_set_pay_pwd and audit_state are kept as raw text, and this class defines no values for
	 * them.
	 */
	private String is_set_pay_pwd;
	private String audit_state;
	private String business_account_fees;
	private String injection_fees;

	public String getBusiness_account_fees() {
		return business_account_fees;
	}

	public String getInjection_fees() {
		return injection_fees;
	}

	public void setBusiness_account_fees(String business_account_fees) {
		this.business_account_fees = business_account_fees;
	}

	public void setInjection_fees(String injection_fees) {
		this.injection_fees = injection_fees;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getAudit_state() {
		return audit_state;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_fees() {
		return user_fees;
	}

	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}

	public String getIs_set_pay_pwd() {
		return is_set_pay_pwd;
	}

	public void setIs_set_pay_pwd(String is_set_pay_pwd) {
		this.is_set_pay_pwd = is_set_pay_pwd;
	}
}
