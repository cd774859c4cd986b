/*
 * Holds one recharge amount option plus a local selection mark.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 充值金额选项
 */
public class UserRechargeCountModel {

    private String options_id;
    private String recharge_amount;
    /**
     * As a primitive boolean, select starts false; setSelect toggles it so a list can highlight
     * the chosen amount.
     */
    private boolean select;

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
