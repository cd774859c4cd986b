/*
 * Plain holder for a freight unit id and name plus a choice marker, read and written only through
 * its getters and setters.
 */
package com.zenvirix.nanyangfreight.third.model;

import com.albetia.hhbaseutils.imp.Ignore;

public class DeliverUnitModel {
    private String freight_unit_id;
    private String freight_unit_name;
    /**
     * Only this field carries the Ignore annotation from hhbaseutils, and the choice marker is
     * kept as a String, not a boolean.
     */
    @Ignore
    private String isChoosed;

    public String getFreight_unit_id() {
        return freight_unit_id;
    }

    public String getFreight_unit_name() {
        return freight_unit_name;
    }

    public String getIsChoosed() {
        return isChoosed;
    }

    public void setFreight_unit_id(String freight_unit_id) {
        this.freight_unit_id = freight_unit_id;
    }

    public void setFreight_unit_name(String freight_unit_name) {
        this.freight_unit_name = freight_unit_name;
    }

    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }
}
