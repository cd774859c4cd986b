/*
 * Carries one user's login details as plain strings: identity, audit state, a token, head image,
 * login name and password, nickname, user type and several is_ markers. Every accessor reads or
 * writes its one field with no checks. The class implements Serializable, so an instance can be
 * passed or stored in serialized form.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

public class LoginModel implements Serializable {
    
	/**
	 * None of these fields is transient, so every value, including login_pwd and user_rong_token,
	 * goes into the serialized form.
	 */
	private String user_id;
    private String audit_state;
    private String user_rong_token;
    private String head_image;
    private String login_name;
    private String login_pwd;
    private String nick_name;
    private String user_type;
    /**
     * The is_ fields are kept as raw strings and nothing here parses them, so their meaning rests
     * entirely on the text callers compare against.
     */
    private String is_remember_pwd;
    private String is_bind;
    private String is_need_compaltedata;
	public String getAudit_state() {
		return audit_state;
	}
	public String getHead_image() {
		return head_image;
	}
	public String getIs_bind() {
		return is_bind;
	}
	public String getIs_need_compaltedata() {
		return is_need_compaltedata;
	}
	public String getIs_remember_pwd() {
		return is_remember_pwd;
	}
	public String getLogin_name() {
		return login_name;
	}
	public String getLogin_pwd() {
		return login_pwd;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_rong_token() {
		return user_rong_token;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public void setIs_bind(String is_bind) {
		this.is_bind = is_bind;
	}
	public void setIs_need_compaltedata(String is_need_compaltedata) {
		this.is_need_compaltedata = is_need_compaltedata;
	}
	public void setIs_remember_pwd(String is_remember_pwd) {
		this.is_remember_pwd = is_remember_pwd;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_rong_token(String user_rong_token) {
		this.user_rong_token = user_rong_token;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
