/*
 * One home-page notice with content, time and read state, all Strings.
 */
package com.zenvirix.nanyangfreight.model.main;

/**
 * 首页公告
 */
public class MainPageNoticeInfo {
    private String content;
    private String add_time;
    /** 阅读状态，"2"为已读 */
    private String state;

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getState() {
        return state;
    }
}
