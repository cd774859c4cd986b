/*
 * Adapts a goods type entry to CommonChooseImp. The freight type id and name serve as the generic
 * choose id and name, so one shared picker can list goods types alongside other choosable models.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import java.io.Serializable;

/**
 * 货物类型（freighttypelist）
 */
public class UserChooseGoodsTypeModel implements Serializable, CommonChooseImp {

    private String freight_type_id;
    private String freight_type_name;
    private String is_choosed;

    @Override
    public String getChooseId() {
        return freight_type_id;
    }

    @Override
    public String getChooseName() {
        return freight_type_name;
    }

    @Override
    public String getIsChoosed() {
        return is_choosed;
    }

    /**
     * Goods types have no nested levels, so this always returns null.
     */
    @Override
    public String getChildCount() {
        return null;
    }

    /**
     * Only is_choosed can change after loading; updating it toggles the selection mark on this
     * entry.
     */
    @Override
    public void setIsChoosed(String isChoosed) {
        this.is_choosed = isChoosed;
    }
}
