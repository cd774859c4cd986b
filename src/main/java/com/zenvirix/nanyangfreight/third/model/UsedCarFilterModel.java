/*
 * Holds a high and a low bound as strings plus a selection flag, and is Serializable.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.io.Serializable;

public class UsedCarFilterModel implements Serializable {
    /**
     * Both bounds start as "0" and the flag starts false. The setters accept any value, including
     * null, without checks.
     */
    private String high = "0";
    private String low = "0";
    private boolean isSelect;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
