/*
 * Bundles what the main page shows into one object: icon entries, freight orders, freight sources,
 * notices and adverts, each as an ArrayList. The getters return the stored list itself, so a
 * caller's changes to it are visible through this model, and any list is null if it was never set.
 */
package com.zenvirix.nanyangfreight.model.main;

import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;

import java.util.ArrayList;

/**
 * 首页信息
 * 
 */
public class MainPageModel {
	/** 首页图标功能数据 */
	private ArrayList<MainPageIconModel> icon_list;
	/** 首页货运订单 */
	private ArrayList<MainPageFreightOrderInfo> freight_order_list;
	/** 主页货运来源 */
	private ArrayList<MainPageFreightSourceInfo> freight_source_list;
	/** 首页公告数据 */
	private ArrayList<MainPageNoticeInfo> notice_list;
	/** 首页广告数据 */
	private ArrayList<CommonAdvertModel> advert_list;
	public ArrayList<MainPageIconModel> getIcon_list() {
		return icon_list;
	}
	public ArrayList<MainPageFreightOrderInfo> getFreight_order_list() {
		return freight_order_list;
	}
	public ArrayList<MainPageFreightSourceInfo> getFreight_source_list() {
		return freight_source_list;
	}
	public ArrayList<MainPageNoticeInfo> getNotice_list() {
		return notice_list;
	}
	public ArrayList<CommonAdvertModel> getAdvert_list() {
		return advert_list;
	}
	/**
	 * Setters keep the caller's list reference without copying, so later edits to that list show
	 * up here too.
	 */
	public void setIcon_list(ArrayList<MainPageIconModel> icon_list) {
		this.icon_list = icon_list;
	}
	public void setFreight_order_list(
			ArrayList<MainPageFreightOrderInfo> freight_order_list) {
		this.freight_order_list = freight_order_list;
	}
	public void setFreight_source_list(
			ArrayList<MainPageFreightSourceInfo> freight_source_list) {
		this.freight_source_list = freight_source_list;
	}
	public void setNotice_list(ArrayList<MainPageNoticeInfo> notice_list) {
		this.notice_list = notice_list;
	}
	public void setAdvert_list(ArrayList<CommonAdvertModel> advert_list) {
		this.advert_list = advert_list;
	}
	
	
}
