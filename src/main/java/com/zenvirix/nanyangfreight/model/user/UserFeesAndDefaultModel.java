/*
 * Bundles the user's balance, withdrawal rate, a warning text and the pay-password flag with a
 * nested default withdrawal account.
 */
package com.zenvirix.nanyangfreight.model.user;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 余额、提现费率与默认提现账户（userfeesanddefault）
 */
public class UserFeesAndDefaultModel {

    private String user_fees;
    private String rate;
    private String warn;
    private String is_set_pay_pwd;
    /**
     * The nested account is a full UserAccountModel; getAccount_info returns null when none was
     * filled, so check it before reading from it.
     */
    @InstanceModel
    private UserAccountModel account_info;

    public String getUser_fees() {
        return user_fees;
    }

    public String getRate() {
        return rate;
    }

    public String getWarn() {
        return warn;
    }

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    /**
     * Lets the pay-password flag be updated in place without fetching the whole object again.
     */
    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }

    public UserAccountModel getAccount_info() {
        return account_info;
    }
}
