/*
 * Holds one system message: its id, type picture, title, content, time added and read state. Only
 * state has a setter, so a caller can change the read state locally without building a new
 * message.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 系统消息（systemlist / systeminfo）；state "1" 未读，"2" 已读
 */
public class UserSystemMsgModel {

    private String system_id;
    private String type_img;
    private String title;
    private String content;
    private String add_time;
    private String state;

    public String getSystem_id() {
        return system_id;
    }

    public String getType_img() {
        return type_img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
