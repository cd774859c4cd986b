/*
 * Read-only user center profile: identity fields, audit and type state, balances, payment and
 * contract flags, and three freight order counts. Every value is a String, including counts and
 * amounts, so code doing arithmetic must parse them and guard against null. Because stored
 * preferences are keyed by field name, renaming a field changes its stored key.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 用户中心信息（userinfo）；SessionPrefs.saveUserInfoFields 按字段名存入偏好
 */
public class UserInfoModel {

    private String head_img;
    private String nick_name;
    private String referral_code;
    private String login_name;
    private String audit_state;
    private String user_type;
    private String real_name;
    private String freight_estimate_pay_days;
    private String is_pay_sign;
    private String verify_mobile_tel;
    /**
     * Balance and amount fields are strings in whatever format was received; parse them before
     * summing or comparing.
     */
    private String user_fees;
    private String business_account_fees;
    private String injection_fees;
    private String withdrawal_amount;
    private String ant_bank_deal_state;
    private String is_open_freight_source;
    private String is_need_contract;
    private String is_open_pay;
    private String open_pay_fail_reason;
    private String is_show_order;
    private String all_freightorder_count;
    private String finished_freightorder_count;
    private String notfinished_freightorder_count;

    public String getHead_img() {
        return head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getFreight_estimate_pay_days() {
        return freight_estimate_pay_days;
    }

    public String getIs_pay_sign() {
        return is_pay_sign;
    }

    public String getVerify_mobile_tel() {
        return verify_mobile_tel;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public String getBusiness_account_fees() {
        return business_account_fees;
    }

    public String getInjection_fees() {
        return injection_fees;
    }

    public String getWithdrawal_amount() {
        return withdrawal_amount;
    }

    public String getAnt_bank_deal_state() {
        return ant_bank_deal_state;
    }

    public String getIs_open_freight_source() {
        return is_open_freight_source;
    }

    /**
     * Only the freight-source and need-contract flags have setters, so just these two can be
     * changed locally after an action without reloading the record.
     */
    public void setIs_open_freight_source(String is_open_freight_source) {
        this.is_open_freight_source = is_open_freight_source;
    }

    public String getIs_need_contract() {
        return is_need_contract;
    }

    public void setIs_need_contract(String is_need_contract) {
        this.is_need_contract = is_need_contract;
    }

    public String getIs_open_pay() {
        return is_open_pay;
    }

    /**
     * The failure reason sits alongside is_open_pay, but this class does not link the two.
     */
    public String getOpen_pay_fail_reason() {
        return open_pay_fail_reason;
    }

    public String getIs_show_order() {
        return is_show_order;
    }

    public String getAll_freightorder_count() {
        return all_freightorder_count;
    }

    public String getFinished_freightorder_count() {
        return finished_freightorder_count;
    }

    /**
     * The three order counts are independent strings; nothing checks that the finished and
     * unfinished counts add up to the total.
     */
    public String getNotfinished_freightorder_count() {
        return notfinished_freightorder_count;
    }
}
