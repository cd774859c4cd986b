/*
 * Holds the member's point total as a String, so callers must parse it before doing any arithmetic
 * with it.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 商城首页的会员积分
 */
public class ShopsUserPointModel {
    private String user_points;//	Str	会员积分

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }
}
