/*
 * Full detail of one freight source: poster identity and contact (user id, nickname, avatar,
 * mobile, score), the route with start and end names, coordinates and planned length and time,
 * freight type, count and unit, price, bill type, payment period and refuelling fee, required
 * vehicle length and type by id and name, a memo, share text, and the comment list. Every value
 * except comment_list is a String with no default, so unset values read as null and numeric values
 * need parsing before use. It has no logic of its own; callers fill it through setters and read it
 * through getters.
 */
package com.zenvirix.nanyangfreight.second.model.source;

import com.zenvirix.nanyangfreight.model.CommentInfo;

import java.util.ArrayList;

public class SourceInfoModel {
	/**
	 * 添加时间
	 */
	private String add_time;
	/**
	 * 账单类型
	 */
	private String bill_type;
	/**
	 * 车辆种类
	 */
	private String car_type;
	/**
	 * 评论集合
	 */
	private java.util.ArrayList<CommentInfo> comment_list;
	/**
	 * 目的地名称
	 */
	private String end_city_name;
	/**
	 * 账单账期
	 */
	private String estimate_pay_days;
	/**
	 * 每次加油费用
	 */
	private String filling_per_fees;
	/**
	 * 货物数量
	 */
	private String freight_num;
	/**
	 * 货源编号
	 */
	private String freight_source_id;
	/**
	 * 货物类型编号
	 */
	private String freight_type_id;
	/**
	 * 货物类型
	 */
	private String freight_type_name;
	/**
	 * 货物单位名称
	 */
	private String freight_unit_name;
	/**
	 * 用户头像
	 */
	private String head_img;

	private String is_have_default;
	/**
	 * 备注信息
	 */
	private String memo;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 用户昵称
	 */
	private String nick_name;
	/**
	 * 始发地纬度
	 */
	private String origin_lat;
	/**
	 * 始发地经度
	 */
	private String origin_lng;
	/**
	 * 总里程
	 */
	private String plan_total_len;
	/**
	 * 总时长
	 */
	private String plan_total_time;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 分享的内容
	 */
	private String share_content;
	/**
	 * 分享的标题
	 */
	private String share_title;
	/**
	 * 分享的地址
	 */
	private String share_url;
	/**
	 * 起始地点
	 */
	private String start_city_name;
	/**
	 * 目的地纬度
	 */
	private String termini_lat;
	/**
	 * 目的地经度
	 */
	private String termini_lng;
	/**
	 * 车辆长度编号
	 */
	private String truck_len_id;
	/**
	 * 车辆长度
	 */
	private String truck_len_name;
	/**
	 * 车辆类型编号
	 */
	private String truck_type_id;
	/**
	 * 车辆种类
	 */
	private String truck_type_name;
	/**
	 * 用户编号
	 */
	private String user_id;
	/**
	 * 用户分数
	 */
	private String user_score;

	public String getAdd_time() {
		return add_time;
	}

	public String getBill_type() {
		return bill_type;
	}

	public String getCar_type() {
		return car_type;
	}

	/**
	 * Returns the stored list itself, not a copy, and null when no comments were set; iterate only
	 * after a null check.
	 */
	public ArrayList<CommentInfo> getComment_list() {
		return comment_list;
	}

	public String getEnd_city_name() {
		return end_city_name;
	}

	public String getEstimate_pay_days() {
		return estimate_pay_days;
	}

	public String getFilling_per_fees() {
		return filling_per_fees;
	}

	public String getFreight_num() {
		return freight_num;
	}

	public String getFreight_source_id() {
		return freight_source_id;
	}

	/**
	 * This id shares its name with SourceGoodsModel's freight_type_id, which that class returns
	 * from getId, so a matching option can be found by comparing the two.
	 */
	public String getFreight_type_id() {
		return freight_type_id;
	}

	public String getFreight_type_name() {
		return freight_type_name;
	}

	public String getFreight_unit_name() {
		return freight_unit_name;
	}

	public String getHead_img() {
		return head_img;
	}

	/**
	 * Returned as stored; its text is not checked or converted here.
	 */
	public String getIs_have_default() {
		return is_have_default;
	}

	public String getMemo() {
		return memo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * Coordinates are strings; convert latitude and longitude to numbers before use, expecting
	 * Double.parseDouble to throw NumberFormatException on malformed text and NullPointerException
	 * on null.
	 */
	public String getOrigin_lat() {
		return origin_lat;
	}

	public String getOrigin_lng() {
		return origin_lng;
	}

	/**
	 * Planned length and time are text with units not fixed in this class; parse them before any
	 * arithmetic.
	 */
	public String getPlan_total_len() {
		return plan_total_len;
	}

	public String getPlan_total_time() {
		return plan_total_time;
	}

	/**
	 * price, filling_per_fees and estimate_pay_days are all held as text, so any total computed
	 * from them needs parsing and a null guard.
	 */
	public String getPrice() {
		return price;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	/**
	 * share_url, share_title and share_content are returned unchanged and may be null, so a share
	 * step should check each before use.
	 */
	public String getShare_url() {
		return share_url;
	}

	public String getStart_city_name() {
		return start_city_name;
	}

	public String getTermini_lat() {
		return termini_lat;
	}

	public String getTermini_lng() {
		return termini_lng;
	}

	/**
	 * truck_len_id and truck_len_name are set independently and nothing here keeps them in
	 * agreement; set both together when changing the required length.
	 */
	public String getTruck_len_id() {
		return truck_len_id;
	}

	public String getTruck_len_name() {
		return truck_len_name;
	}

	/**
	 * The same holds for truck_type_id and truck_type_name.
	 */
	public String getTruck_type_id() {
		return truck_type_id;
	}

	public String getTruck_type_name() {
		return truck_type_name;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * The score is text as well; compare it numerically only after parsing.
	 */
	public String getUser_score() {
		return user_score;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getComment_list.
	 */
	public void setComment_list(ArrayList<CommentInfo> comment_list) {
		this.comment_list = comment_list;
	}

	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}

	public void setEstimate_pay_days(String estimate_pay_days) {
		this.estimate_pay_days = estimate_pay_days;
	}

	public void setFilling_per_fees(String filling_per_fees) {
		this.filling_per_fees = filling_per_fees;
	}

	public void setFreight_num(String freight_num) {
		this.freight_num = freight_num;
	}

	public void setFreight_source_id(String freight_source_id) {
		this.freight_source_id = freight_source_id;
	}

	public void setFreight_type_id(String freight_type_id) {
		this.freight_type_id = freight_type_id;
	}

	public void setFreight_type_name(String freight_type_name) {
		this.freight_type_name = freight_type_name;
	}

	public void setFreight_unit_name(String freight_unit_name) {
		this.freight_unit_name = freight_unit_name;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public void setIs_have_default(String is_have_default) {
		this.is_have_default = is_have_default;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setOrigin_lat(String origin_lat) {
		this.origin_lat = origin_lat;
	}

	public void setOrigin_lng(String origin_lng) {
		this.origin_lng = origin_lng;
	}

	public void setPlan_total_len(String plan_total_len) {
		this.plan_total_len = plan_total_len;
	}

	public void setPlan_total_time(String plan_total_time) {
		this.plan_total_time = plan_total_time;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}

	public void setTermini_lat(String termini_lat) {
		this.termini_lat = termini_lat;
	}

	public void setTermini_lng(String termini_lng) {
		this.termini_lng = termini_lng;
	}

	public void setTruck_len_id(String truck_len_id) {
		this.truck_len_id = truck_len_id;
	}

	public void setTruck_len_name(String truck_len_name) {
		this.truck_len_name = truck_len_name;
	}

	public void setTruck_type_id(String truck_type_id) {
		this.truck_type_id = truck_type_id;
	}

	public void setTruck_type_name(String truck_type_name) {
		this.truck_type_name = truck_type_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
}
