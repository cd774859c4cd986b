/*
 * Read-only record of one withdrawal account or bank card. It implements Serializable so an
 * instance can be passed through Java serialization, for example between screens. No
 * serialVersionUID is declared, so the runtime derives one from the class structure, and adding or
 * removing fields changes it.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.io.Serializable;

/**
 * 提现账户/银行卡（myaccountlist）
 */
public class UserAccountModel implements Serializable {

    /**
     * Every field is a String, including the ids, the type and the state flag, so code must
     * compare them with equals rather than numerically.
     */
    private String user_account_id;
    private String account_type;
    private String bank_name;
    private String user_account;
    private String card_master;
    private String bank_icon;
    private String ant_bank_deal_state;
    private String bank_img;
    private String bank_type_id;
    private String bank_type_name;
    private String opening_bank;
    private String city_name;
    private String contact_line;
    private String contact_tel;

    public String getUser_account_id() {
        return user_account_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getCard_master() {
        return card_master;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    /**
     * Returns the state value raw; this class does not interpret its codes.
     */
    public String getAnt_bank_deal_state() {
        return ant_bank_deal_state;
    }

    public String getBank_img() {
        return bank_img;
    }

    public String getBank_type_id() {
        return bank_type_id;
    }

    public String getBank_type_name() {
        return bank_type_name;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getContact_line() {
        return contact_line;
    }

    public String getContact_tel() {
        return contact_tel;
    }
}
