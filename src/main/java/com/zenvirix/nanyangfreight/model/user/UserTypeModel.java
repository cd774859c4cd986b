/*
 * A user type as an id and name pair, both plain Strings with getters and setters, used when a
 * merchant joins.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 
 * 商户入驻 --用户类型模型
 *
 */
public class UserTypeModel {
	private String user_type_id;
	private String user_type_name;

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getUser_type_name() {
		return user_type_name;
	}

	public void setUser_type_name(String user_type_name) {
		this.user_type_name = user_type_name;
	}
}
