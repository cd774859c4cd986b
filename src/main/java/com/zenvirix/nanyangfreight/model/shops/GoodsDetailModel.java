/*
 * Carries the full detail of one shop item. Scalar fields are held as strings, and three lists
 * hold the gallery images, the specifications and the stock prices. Getters return the stored
 * fields themselves, so a list obtained from getGoodsgallerylist, getSpecification or
 * getStock_price_list is the same object held here, and changes made to it show through. Each
 * field is null until its setter runs.
 */
package com.zenvirix.nanyangfreight.model.shops;

import java.util.ArrayList;

/**
 * 货主端
 * 商品详情
 */
public class GoodsDetailModel {
	private String goods_detail_url;//	Str	商品详情网址
	private String goods_id;//	Str	商品编号
	private String goods_name;//	Str	商品名称
	/**
	 * Points, prices, sales and stock are all strings, so any comparison or arithmetic needs
	 * parsing outside this class, where a non-numeric value would fail.
	 */
	private String goods_point;//	Str	兑换所需积分
	private ArrayList<GoodsGalleryModel> goodsgallerylist;//	Array	商品图集
	/**
	 * Named mark_price here while ShopsGoodsListModel uses market_price, so code that maps between
	 * the two must pair the names by hand.
	 */
	private String mark_price;//	Str	市场价格
	private String member_price;//	Str	会员价格
	private String sale_num;//	Str	销量
	private ArrayList<SpecificationModel> specification;//	Array	商品规格
	private String stock_num;//		Str	商品库存
	private ArrayList<StockPriceModel> stock_price_list;//		Array	商品价格列表
	
	public String getGoods_detail_url() {
		return goods_detail_url;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_point() {
		return goods_point;
	}
	/**
	 * Returns null if setGoodsgallerylist was never called, so callers that loop over it must
	 * check first.
	 */
	public ArrayList<GoodsGalleryModel> getGoodsgallerylist() {
		return goodsgallerylist;
	}
	public String getMark_price() {
		return mark_price;
	}
	public String getMember_price() {
		return member_price;
	}
	public String getSale_num() {
		return sale_num;
	}
	public ArrayList<SpecificationModel> getSpecification() {
		return specification;
	}
	public String getStock_num() {
		return stock_num;
	}
	public ArrayList<StockPriceModel> getStock_price_list() {
		return stock_price_list;
	}
	public void setGoods_detail_url(String goods_detail_url) {
		this.goods_detail_url = goods_detail_url;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}
	/**
	 * Keeps the list passed in rather than a copy, so later changes made by the caller also change
	 * this object.
	 */
	public void setGoodsgallerylist(ArrayList<GoodsGalleryModel> goodsgallerylist) {
		this.goodsgallerylist = goodsgallerylist;
	}
	public void setMark_price(String mark_price) {
		this.mark_price = mark_price;
	}
	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}
	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}
	public void setSpecification(ArrayList<SpecificationModel> specification) {
		this.specification = specification;
	}
	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}
	public void setStock_price_list(ArrayList<StockPriceModel> stock_price_list) {
		this.stock_price_list = stock_price_list;
	}
	
	
}
