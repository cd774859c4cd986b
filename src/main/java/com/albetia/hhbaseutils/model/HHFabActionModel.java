/*
 * Immutable pair of an icon resource and a click listener for one action button, both fixed in the
 * constructor.
 */
package com.albetia.hhbaseutils.model;

import android.view.View;

/**
 * 图片浏览页底部的一个操作按钮：图标和点击事件
 */
public class HHFabActionModel {
    private int iconRes;
    private View.OnClickListener onClickListener;

    public HHFabActionModel(int iconRes, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.onClickListener = onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
