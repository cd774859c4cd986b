/*
 * The four states a data-loading page can be shown in.
 */
package com.albetia.hhbaseutils.model;

/**
 * 页面加载状态：加载中、成功、无数据、失败
 */
public enum HHLoadState {
    LOADING, SUCCESS, NODATA, FAILED
}
