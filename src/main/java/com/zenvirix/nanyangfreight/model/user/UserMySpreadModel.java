/*
 * Holds one referred user: avatar image string, nickname and registration time, all read-only.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 我的推广（myextensionlist）
 */
public class UserMySpreadModel {

    private String head_img;
    private String nick_name;
    private String regist_time;

    public String getHead_img() {
        return head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRegist_time() {
        return regist_time;
    }
}
