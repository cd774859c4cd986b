/*
 * Holds a province abbreviation id and name and exposes them through CommonChooseImp, so code
 * written against that interface can list it among other choice items. It is Serializable, and its
 * choice marker is a String that stays null until it is set.
 */
package com.zenvirix.nanyangfreight.third.model;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

public class ProvinceAbbreviationModel implements Serializable, CommonChooseImp {
    private String province_abbreviation_id;
    private String province_abbreviation_name;
    @Ignore
    private String isChoosed;

    /**
     * getChooseId and getChooseName return the same fields as the province-specific getters, so
     * either pair can be used.
     */
    public String getChooseId() {
        return province_abbreviation_id;
    }

    public String getChooseName() {
        return province_abbreviation_name;
    }

    public String getIsChoosed() {
        return isChoosed;
    }

    public String getProvince_abbreviation_id() {
        return province_abbreviation_id;
    }

    public String getProvince_abbreviation_name() {
        return province_abbreviation_name;
    }

    /**
     * Returns the fixed string "0" for every instance; the emission model returns null from the
     * same method.
     */
    public String getChildCount() {
        return "0";
    }

    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }

    public void setProvince_abbreviation_id(String province_abbreviation_id) {
        this.province_abbreviation_id = province_abbreviation_id;
    }

    public void setProvince_abbreviation_name(String province_abbreviation_name) {
        this.province_abbreviation_name = province_abbreviation_name;
    }
}
