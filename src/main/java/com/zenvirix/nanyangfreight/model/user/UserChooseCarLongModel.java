/*
 * Adapts a truck length entry to CommonChooseImp. The length id and name serve as the generic
 * choose id and name, so shared selection code can handle it like other choosable types.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import java.io.Serializable;

/**
 * 车长（trucklenlist）
 */
public class UserChooseCarLongModel implements Serializable, CommonChooseImp {

    private String truck_len_id;
    private String truck_len_name;
    private String is_choosed;

    @Override
    public String getChooseId() {
        return truck_len_id;
    }

    @Override
    public String getChooseName() {
        return truck_len_name;
    }

    @Override
    public String getIsChoosed() {
        return is_choosed;
    }

    /**
     * Length entries have no children, so this always returns null.
     */
    @Override
    public String getChildCount() {
        return null;
    }

    /**
     * Only is_choosed can change after loading; setting it marks this entry selected or cleared in
     * a picker.
     */
    @Override
    public void setIsChoosed(String isChoosed) {
        this.is_choosed = isChoosed;
    }
}
