/*
 * Wraps one truck length as a CommonChooseImp option. getChooseId returns truck_len_id and
 * getChooseName returns truck_len_name, so those two fields are all that code reading the option
 * through the interface gets.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

/**
 * 货车长度选择model
 */
public class SecondSelectLenthModel implements Serializable, CommonChooseImp {
    private String truck_len_id;
    private String truck_len_name;

    public String getTruck_len_id() {
        return truck_len_id;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public void setTruck_len_id(String truck_len_id) {
        this.truck_len_id = truck_len_id;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    @Override
    public String getChooseId() {
        return truck_len_id;
    }

    @Override
    public String getChooseName() {
        return truck_len_name;
    }

    /**
     * getChildCount and getIsChoosed always return null and setIsChoosed stores nothing, so
     * selection state is not kept in this object.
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
