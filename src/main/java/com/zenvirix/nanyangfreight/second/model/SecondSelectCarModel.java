/*
 * Wraps one truck type as a CommonChooseImp option. getChooseId returns truck_type_id and
 * getChooseName returns truck_type_name, so those two fields are all that code reading the option
 * through the interface gets.
 */
package com.zenvirix.nanyangfreight.second.model;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

/**
 * 选择车型model
 */
public class SecondSelectCarModel implements Serializable, CommonChooseImp {
    private String truck_type_id;
    private String truck_type_name;

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public void setTruck_type_id(String truck_type_id) {
        this.truck_type_id = truck_type_id;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    @Override
    public String getChooseId() {
        return truck_type_id;
    }

    @Override
    public String getChooseName() {
        return truck_type_name;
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
