/*
 * Immutable share-panel entry set only through its constructor. Icon and name are resource ids,
 * while position and platform are plain ints.
 */
package com.albetia.hhbaseutils.model;

/**
 * 分享面板中的一项：图标、名称、在面板中的位置、分享平台（0 微信，1 朋友圈，2 QQ 空间）
 */
public class HHShareItemInfo {
    private int iconRes;
    private int nameRes;
    private int position;
    private int platform;

    public HHShareItemInfo(int iconRes, int nameRes, int position, int platform) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.position = position;
        this.platform = platform;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getPosition() {
        return position;
    }

    public int getPlatform() {
        return platform;
    }
}
