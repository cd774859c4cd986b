/*
 * Adapts a payment method to CommonChooseImp. Unlike the other choose models, it is built in code
 * from an id and a name rather than loaded. Those two values serve as the generic choose id and
 * name for shared picker code.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import java.io.Serializable;

/**
 * 付款方式（本地列表）
 */
public class UserChoosePayTypeModel implements Serializable, CommonChooseImp {

    private String pay_type_id;
    private String pay_type_name;
    private String is_choosed;

    /**
     * Sets only the id and name; is_choosed starts null until setIsChoosed is called, so an
     * unselected state may show up as null rather than a flag value.
     */
    public UserChoosePayTypeModel(String id, String name) {
        this.pay_type_id = id;
        this.pay_type_name = name;
    }

    @Override
    public String getChooseId() {
        return pay_type_id;
    }

    @Override
    public String getChooseName() {
        return pay_type_name;
    }

    @Override
    public String getIsChoosed() {
        return is_choosed;
    }

    /**
     * Payment methods have no children, so this always returns null.
     */
    @Override
    public String getChildCount() {
        return null;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        this.is_choosed = isChoosed;
    }
}
