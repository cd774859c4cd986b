/*
 * Holds one help entry: a title to display and a URL string for its detail page, both read-only.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 使用帮助条目（helperlist）
 */
public class UseHelpListModel {

    private String helper_title;
    private String detail_url;

    public String getHelper_title() {
        return helper_title;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
