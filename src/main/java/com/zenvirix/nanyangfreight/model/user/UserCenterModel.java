/*
 * Immutable pair of int resource ids, one for a label and one for an icon. Both are fixed by the
 * constructor and have no setters.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 用户中心的一个入口：名称与图标资源
 */
public class UserCenterModel {


    private int nameRes;
    private int imageRes;

    public UserCenterModel(int nameRes, int imageRes) {
        this.nameRes = nameRes;
        this.imageRes = imageRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
