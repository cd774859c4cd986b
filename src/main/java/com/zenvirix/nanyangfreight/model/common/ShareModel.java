/*
 * Share data made of title, content text and URL, all Strings and read-only.
 */
package com.zenvirix.nanyangfreight.model.common;

/**
 * 分享信息
 */
public class ShareModel {
    private String share_title;
    private String share_content;
    private String share_url;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }
}
