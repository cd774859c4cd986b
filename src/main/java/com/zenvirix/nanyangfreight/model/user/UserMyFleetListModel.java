/*
 * Represents one fleet in a list and also adapts it to CommonChooseImp, so it can appear in shared
 * pickers. The fleet id and name act as the generic choose id and name, and is_choosed is the only
 * field that can change after loading.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import java.io.Serializable;

/**
 * 我的车队（fleetlist / fleetalllist）
 */
public class UserMyFleetListModel implements Serializable, CommonChooseImp {

    private String fleet_id;
    private String fleet_name;
    private String fleet_attribute;
    private String contacts;
    private String tel;
    private String is_choosed;

    public String getFleet_id() {
        return fleet_id;
    }

    public String getFleet_name() {
        return fleet_name;
    }

    public String getFleet_attribute() {
        return fleet_attribute;
    }

    public String getContacts() {
        return contacts;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Returns the same value as getFleet_id, so picker selections and fleet lookups share one id.
     */
    @Override
    public String getChooseId() {
        return fleet_id;
    }

    @Override
    public String getChooseName() {
        return fleet_name;
    }

    @Override
    public String getIsChoosed() {
        return is_choosed;
    }

    /**
     * Fleets have no children, so this always returns null.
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
