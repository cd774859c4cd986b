/*
 * One home-page icon: its id, display name and image. The id and name can be changed in place, but
 * the image cannot.
 */
package com.zenvirix.nanyangfreight.model.main;

/**
 * 首页图标
 */
public class MainPageIconModel {
    private String icon_id;
    private String icon_name;
    private String home_icon;

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getHome_icon() {
        return home_icon;
    }
}
