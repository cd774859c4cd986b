/*
 * Holds a tip text and the list of recharge amount options. The list is returned as stored and is
 * null if none was filled.
 */
package com.zenvirix.nanyangfreight.model.user;

import java.util.ArrayList;

/**
 * 充值选项（rechargeoptionslist）
 */
public class UserRechargeOptionsListModel {

    private String tip;
    private ArrayList<UserRechargeCountModel> options_list;

    public String getTip() {
        return tip;
    }

    public ArrayList<UserRechargeCountModel> getOptions_list() {
        return options_list;
    }
}
