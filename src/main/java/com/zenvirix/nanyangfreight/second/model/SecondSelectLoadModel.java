/*
 * Wraps one stevedoring option as a CommonChooseImp item. getChooseId returns stevedoring_id and
 * getChooseName returns stevedoring_name, so those two fields are all that code reading the option
 * through the interface gets.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

/**
 * 装卸货选择
 */
public class SecondSelectLoadModel implements Serializable, CommonChooseImp{
    private String stevedoring_id;
    private String stevedoring_name;
    @Override
    public String getChooseId() {
        return stevedoring_id;
    }

    @Override
    public String getChooseName() {
        return stevedoring_name;
    }

    public String getStevedoring_id() {
        return stevedoring_id;
    }

    public String getStevedoring_name() {
        return stevedoring_name;
    }

    public void setStevedoring_id(String stevedoring_id) {
        this.stevedoring_id = stevedoring_id;
    }

    public void setStevedoring_name(String stevedoring_name) {
        this.stevedoring_name = stevedoring_name;
    }

    /**
     * getChildCount and getIsChoosed always return null and setIsChoosed discards its argument, so
     * any selection has to be tracked outside this object.
     */
    @Override
    public String getChildCount() {
        return null;
    }

    @Override
    public String getIsChoosed() {
        return null;
    }

    @Override
    public void setIsChoosed(String isChoosed) {

    }
}
