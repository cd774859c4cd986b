/*
 * Holds one specification option as an id string plus a display name. Both are read-only and stay
 * null unless set reflectively.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 规格的一个可选值
 */
public class SpecificationValueModel {
    private String specification_value_id;//	Str	规格值编号
    private String specification_value_name;//	Str	规格值名称

    public String getSpecification_value_id() {
        return specification_value_id;
    }

    public String getSpecification_value_name() {
        return specification_value_name;
    }
}
