/*
 * Holds one item as placed in an order: its id, name, photo, type code, unit price, points,
 * quantity and two levels of chosen specification. Each level is a triple of a specification name,
 * the chosen value's id and that value's name, kept in separate fields rather than in a list. The
 * class is Serializable, and all fields are strings that are set and read without checks.
 */
package com.zenvirix.nanyangfreight.model.shops;

import java.io.Serializable;

/**
 * 货主端
 * 商品信息
 */
public class ShopsGoodsInfoModel implements Serializable {

    /**
     * A quantity held as text, so any total built from it together with goods_price or goods_point
     * must parse all of them outside this class.
     */
    private String buy_num;//	Str	购买数量
    /**
     * First level of the triple; nothing here links the value id to the value name, so a caller
     * that changes one must change the other.
     */
    private String first_specification_name;//	Str	一级规格名称
    private String first_specification_value_id;//	Str	商品一级规格值编号
    private String first_specification_value_name;//	Str	商品一级规格值名称
    private String goods_id;//	Str	商品编号
    private String goods_name;//	Str	商品名称
    private String goods_photo;//	Str	商品图片
    private String goods_point;//	Str	兑换所需积分
    private String goods_price;//	Str	单价
    /**
     * Held as a string code, so checks must compare it with equals against "0" or "1"; any other
     * value is stored without complaint.
     */
    private String goods_type;//	Str	0虚拟商品1实物商品
    /**
     * Second level, in the same triple shape as the first; these fields stay null unless set.
     */
    private String second_specification_name;//	Str	二级规格名称
    private String second_specification_value_id;//	Str	商品二级规格值编号
    private String second_specification_value_name;//	Str	商品二级规格值名称

    /**
     * Getters return the raw strings, with null for any field that was never set.
     */
    public String getBuy_num() {
        return buy_num;
    }

    public String getFirst_specification_name() {
        return first_specification_name;
    }

    public String getFirst_specification_value_id() {
        return first_specification_value_id;
    }

    public String getFirst_specification_value_name() {
        return first_specification_value_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_photo() {
        return goods_photo;
    }

    public String getGoods_point() {
        return goods_point;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getSecond_specification_name() {
        return second_specification_name;
    }

    public String getSecond_specification_value_id() {
        return second_specification_value_id;
    }

    public String getSecond_specification_value_name() {
        return second_specification_value_name;
    }

    /**
     * Assigns directly, with no parsing or range check.
     */
    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public void setFirst_specification_name(String first_specification_name) {
        this.first_specification_name = first_specification_name;
    }

    public void setFirst_specification_value_id(String first_specification_value_id) {
        this.first_specification_value_id = first_specification_value_id;
    }

    public void setFirst_specification_value_name(String first_specification_value_name) {
        this.first_specification_value_name = first_specification_value_name;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_photo(String goods_photo) {
        this.goods_photo = goods_photo;
    }

    public void setGoods_point(String goods_point) {
        this.goods_point = goods_point;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setSecond_specification_name(String second_specification_name) {
        this.second_specification_name = second_specification_name;
    }

    public void setSecond_specification_value_id(String second_specification_value_id) {
        this.second_specification_value_id = second_specification_value_id;
    }

    public void setSecond_specification_value_name(String second_specification_value_name) {
        this.second_specification_value_name = second_specification_value_name;
    }
}
