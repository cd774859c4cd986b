/*
 * Holds a push pass-through message with type, title, content, id and log id, exposed through
 * getters only.
 */
package com.zenvirix.nanyangfreight.utils.getui;

import java.io.Serializable;

/**
 * 个推透传消息（type 区分跳转；id 为系统消息等的编号）
 */
public class PushModel implements Serializable {

    /**
     * No setter or constructor in this class fills these fields.
     */
    private String type;
    private String title;
    private String content;
    private String id;
    private String logid;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getLogid() {
        return logid;
    }
}
