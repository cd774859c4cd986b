/*
 * One item inside a shop order. Price, points and quantity are Strings that need parsing before
 * arithmetic. Up to two specification name/value pairs describe the chosen variant, and either
 * pair can be null when the goods has fewer specifications.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 商城订单中的一件商品
 */
public class ShopsOrderGoodsListModel {

    private String goods_name;
    private String goods_photo;
    private String goods_price;
    private String goods_point;
    private String buy_num;
    private String first_specification_name;
    private String first_specification_value_name;
    private String second_specification_name;
    private String second_specification_value_name;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_photo() {
        return goods_photo;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_point() {
        return goods_point;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getFirst_specification_name() {
        return first_specification_name;
    }

    public String getFirst_specification_value_name() {
        return first_specification_value_name;
    }

    public String getSecond_specification_name() {
        return second_specification_name;
    }

    public String getSecond_specification_value_name() {
        return second_specification_value_name;
    }
}
