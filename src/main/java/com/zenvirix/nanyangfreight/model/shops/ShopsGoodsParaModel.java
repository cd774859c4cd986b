/*
 * One goods parameter: an attribute name and its value, both Strings.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 商品参数：属性名和属性值
 */
public class ShopsGoodsParaModel {
    private String goods_class_attribute_name;//	Str	属性名称
    private String goods_classattribute_value_name;//	Str	属性值

    public String getGoods_class_attribute_name() {
        return goods_class_attribute_name;
    }

    public String getGoods_classattribute_value_name() {
        return goods_classattribute_value_name;
    }
}
