/*
 * Wraps one filling type, an id and a name, and exposes them through CommonChooseImp as the choose
 * id and choose name. A String isChoosed flag holds the selection state.
 */
package com.zenvirix.nanyangfreight.model;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

public class FillingTypeModel implements Serializable, CommonChooseImp {

    private String filling_type_id;
    private String filling_type_name;
    @Ignore
    private String isChoosed;

    /**
     * getChooseId and getFilling_type_id return the same field, so the two always agree.
     */
    @Override
    public String getChooseId() {
        return filling_type_id;
    }

    @Override
    public String getChooseName() {
        return filling_type_name;
    }

    public String getFilling_type_id() {
        return filling_type_id;
    }

    public String getFilling_type_name() {
        return filling_type_name;
    }

    @Override
    public String getIsChoosed() {
        return isChoosed;
    }

    public void setFilling_type_id(String filling_type_id) {
        this.filling_type_id = filling_type_id;
    }

    public void setFilling_type_name(String filling_type_name) {
        this.filling_type_name = filling_type_name;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }

    /**
     * Always returns "0", whatever the object holds.
     */
    @Override
    public String getChildCount() {
        return "0";
    }
}
