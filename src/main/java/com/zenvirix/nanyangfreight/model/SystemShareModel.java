/*
 * Holds a single share address string that its accessors read and write without any check.
 */
package com.zenvirix.nanyangfreight.model;

/**
 * 系统分享实体类
 */
public class SystemShareModel {

	private String share_address;

	public String getShare_address() {
		return share_address;
	}

	public void setShare_address(String share_address) {
		this.share_address = share_address;
	}

}
