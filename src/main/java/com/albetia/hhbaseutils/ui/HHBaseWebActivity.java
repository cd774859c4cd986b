package com.albetia.hhbaseutils.ui;

/**
 * 网页页面的基类，WebView由子类创建
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {
}
