/*
 * Adapts a truck type entry to CommonChooseImp. The type id and name serve as the generic choose
 * id and name, so the same selection code that handles lengths and goods types also handles it.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import java.io.Serializable;

/**
 * 车型（trucktypelist）
 */
public class UserChooseCarTypeModel implements Serializable, CommonChooseImp {

    private String truck_type_id;
    private String truck_type_name;
    private String is_choosed;

    @Override
    public String getChooseId() {
        return truck_type_id;
    }

    @Override
    public String getChooseName() {
        return truck_type_name;
    }

    @Override
    public String getIsChoosed() {
        return is_choosed;
    }

    /**
     * Type entries form a flat list, so this always returns null.
     */
    @Override
    public String getChildCount() {
        return null;
    }

    /**
     * Only is_choosed can change after loading; it records whether this entry is currently
     * selected.
     */
    @Override
    public void setIsChoosed(String isChoosed) {
        this.is_choosed = isChoosed;
    }
}
