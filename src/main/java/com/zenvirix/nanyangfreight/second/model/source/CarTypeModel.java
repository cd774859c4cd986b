/*
 * Holds one vehicle type as a code, name and selection flag for a Selectable choice list, with
 * getId returning car_type and getName returning car_type_name.
 */
package com.zenvirix.nanyangfreight.second.model.source;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class CarTypeModel implements Selectable {
    /**
     * 车辆类型编号
     */
    private String car_type;
    /**
     * 车辆类型
     */
    private String car_type_name;
    /**
     * 是否被选中
     */
    private String is_choose;

    public String getCar_type() {
        return car_type;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public String getId() {
        return car_type;
    }

    public String getIs_choose() {
        return is_choose;
    }

    @Override
    public String getName() {
        return car_type_name;
    }

    @Override
    public String isChoose() {
        return is_choose;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    /**
     * setIsChoose and setIs_choose both write the same is_choose field, so whichever runs last
     * wins; getIs_choose and isChoose likewise read that one value.
     */
    public void setIsChoose(String choose) {
        this.is_choose = choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }
}
