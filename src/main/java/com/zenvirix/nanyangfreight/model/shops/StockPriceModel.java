/*
 * Holds the price, required points and stock for one combination of a first-level and a
 * second-level specification value id. A row is identified only by that pair of id strings, so
 * matching a selection means comparing both ids.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 一种规格组合的价格和库存
 */
public class StockPriceModel {
    private String first_specification_value_id;//	Str	一级规格值编号
    private String second_specification_value_id;//	Str	二级规格值编号
    private String goods_price;//	Str	价格
    private String goods_point;//	Str	所需积分
    private String stock_num;//	Str	库存

    public String getFirst_specification_value_id() {
        return first_specification_value_id;
    }

    public String getSecond_specification_value_id() {
        return second_specification_value_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_point() {
        return goods_point;
    }

    /**
     * Stock arrives as a String, so parse it before comparing it with a quantity; it is null if
     * the value was never filled.
     */
    public String getStock_num() {
        return stock_num;
    }
}
