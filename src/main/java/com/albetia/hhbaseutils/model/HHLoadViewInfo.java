/*
 * Mutable holder of the message text and drawable id for one load state; setters allow either to
 * change after construction.
 */
package com.albetia.hhbaseutils.model;

/**
 * 加载状态view的图标和文字
 */
public class HHLoadViewInfo {
    private String msgInfo;
    private int drawableID;

    public HHLoadViewInfo(String msgInfo, int drawableID) {
        this.msgInfo = msgInfo;
        this.drawableID = drawableID;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }
}
