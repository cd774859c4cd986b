/*
 * Wraps the text of one shortcut label, read-only.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 快捷评价/举报标签
 */
public class LabelInfo {

    private String shortcuts_content;

    public String getShortcuts_content() {
        return shortcuts_content;
    }
}
