/*
 * Read-only account money summary: user balance, business account and injection amounts, two card
 * numbers with their states, a boss flag and a pay-password flag. Amounts are Strings, so parse
 * them before any arithmetic. Only the two card states and the pay-password flag have setters.
 * Those three can change locally while the balances keep their loaded values.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 账户余额信息（userfeesinfo）
 */
public class UserFeesInfoModel {

    private String user_fees;
    private String business_account_fees;
    private String injection_fees;
    private String easy_card_num;
    private String easy_card_state;
    private String air_easy_card_num;
    private String air_easy_card_state;
    private String is_have_boss;
    private String is_set_pay_pwd;

    public String getUser_fees() {
        return user_fees;
    }

    public String getBusiness_account_fees() {
        return business_account_fees;
    }

    public String getInjection_fees() {
        return injection_fees;
    }

    public String getEasy_card_num() {
        return easy_card_num;
    }

    public String getEasy_card_state() {
        return easy_card_state;
    }

    /**
     * Updates only the first card's state; its number field has no setter and stays as loaded.
     */
    public void setEasy_card_state(String easy_card_state) {
        this.easy_card_state = easy_card_state;
    }

    public String getAir_easy_card_num() {
        return air_easy_card_num;
    }

    public String getAir_easy_card_state() {
        return air_easy_card_state;
    }

    /**
     * Updates only the second card's state, which is independent of the first card's state.
     */
    public void setAir_easy_card_state(String air_easy_card_state) {
        this.air_easy_card_state = air_easy_card_state;
    }

    public String getIs_have_boss() {
        return is_have_boss;
    }

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    /**
     * Overwrites the pay-password flag locally, so the object can reflect a change without being
     * reloaded.
     */
    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }
}
