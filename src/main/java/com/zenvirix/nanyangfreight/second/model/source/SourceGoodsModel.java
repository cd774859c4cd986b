/*
 * Holds one freight type (code, name and selection flag) for a Selectable choice list; getId
 * returns freight_type_id, getName returns freight_type_name, and isChoose reads the flag that
 * setIsChoose writes.
 */
package com.zenvirix.nanyangfreight.second.model.source;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class SourceGoodsModel implements Selectable {
    /**
     * 货物类型编号
     */
    private String freight_type_id;
    /**
     * 货物类型
     */
    private String freight_type_name;
    /**
     * 是否被选中
     */
    private String is_choose;

    public String getFreight_type_id() {
        return freight_type_id;
    }

    public String getFreight_type_name() {
        return freight_type_name;
    }

    /**
     * Returns the same code as getFreight_type_id; SourceInfoModel carries a field of the same
     * name.
     */
    public String getId() {
        return freight_type_id;
    }

    @Override
    public String getName() {
        return freight_type_name;
    }

    @Override
    public String isChoose() {
        return is_choose;
    }

    public void setFreight_type_id(String freight_type_id) {
        this.freight_type_id = freight_type_id;
    }

    public void setFreight_type_name(String freight_type_name) {
        this.freight_type_name = freight_type_name;
    }

    /**
     * No default is set, so isChoose returns null until this setter runs.
     */
    public void setIsChoose(String choose) {
        this.is_choose = choose;
    }
}
