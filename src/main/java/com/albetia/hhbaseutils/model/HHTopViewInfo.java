/*
 * Mutable title-bar style with public fields and defaults; the title bar classes copy them into
 * their views when built.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Color;

/**
 * 顶部标题栏的样式参数，由Application在启动时修改
 */
public class HHTopViewInfo {
    /**
     * 标题文字大小，单位sp
     */
    public int titleSize = 18;
    public int titleTextColor = Color.BLACK;
    /**
     * 返回按钮左侧图标的资源id，0表示使用默认图标
     */
    public int backLeftDrawable = 0;
    /**
     * 标题栏底部分割线的颜色
     */
    public int topLineColor = Color.LTGRAY;
    /**
     * 是否使用Toolbar作为标题栏
     */
    public boolean useToolbar = false;
}
