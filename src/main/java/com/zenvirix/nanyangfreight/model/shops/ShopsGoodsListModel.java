/*
 * Holds one entry of the shop goods list as strings: id, name, listing time, two image fields,
 * points, market and member prices, and sales.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 货主端
 * 商品列表
 */

public class ShopsGoodsListModel {
    private String add_time;//	Str	上架时间
    private String goods_id;//	Str	商品编号
    /**
     * Two image fields exist, goods_img and thumb_img, each with its own getter; nothing here
     * chooses one over the other.
     */
    private String goods_img;//	Str	商品图片
    private String goods_name;//	Str	商品名称
    /**
     * Points and prices are text, so comparing or sorting entries by them needs parsing first,
     * because string order puts "100" before "20".
     */
    private String goods_point;//	Str	兑换所需积分
    /**
     * Named market_price here but mark_price in GoodsDetailModel, so code that copies between the
     * two must pair the names by hand.
     */
    private String market_price;//	Str	市场价格
    private String member_price;//	Str	会员价格
    private String sale_num;//	Str	销量
    private String thumb_img;//	商品列表图片

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_point() {
        return goods_point;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_point(String goods_point) {
        this.goods_point = goods_point;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
