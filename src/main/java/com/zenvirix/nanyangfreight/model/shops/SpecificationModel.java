/*
 * Pairs one specification name with its list of selectable values. There is no constructor or
 * setter, so both fields stay null unless they are set reflectively.
 */
package com.zenvirix.nanyangfreight.model.shops;

import java.util.ArrayList;

/**
 * 商品的一级规格（如颜色）或二级规格（如尺寸）及其可选值
 */
public class SpecificationModel {
    private String specification_name;//	Str	规格名称
    private ArrayList<SpecificationValueModel> specification_value_list;//	Array	规格值

    public String getSpecification_name() {
        return specification_name;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object.
     */
    public ArrayList<SpecificationValueModel> getSpecification_value_list() {
        return specification_value_list;
    }
}
