/*
 * Holds one branch bank option: bank name, contact line and city. The fields are read-only, and
 * the class is Serializable so a picked entry can be carried to another screen.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.io.Serializable;

/**
 * 开户支行（antbanklist）
 */
public class UserBankListModel implements Serializable {

    private String bank_name;
    private String contact_line;
    private String city_name;

    public String getBank_name() {
        return bank_name;
    }

    public String getContact_line() {
        return contact_line;
    }

    public String getCity_name() {
        return city_name;
    }
}
