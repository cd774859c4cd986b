/*
 * Holds one user warning message string, read and written through a plain getter and setter.
 */
package com.zenvirix.nanyangfreight.model;

public class UserWarnInfo {
	
	private String user_warn_msg;
	
	public String getUser_warn_msg() {
		return user_warn_msg;
	}

	public void setUser_warn_msg(String user_warn_msg) {
		this.user_warn_msg = user_warn_msg;
	}
	
}
