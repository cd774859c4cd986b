/*
 * Builds the page body at creation, after the base init: view first, then values, then listeners.
 */
package com.albetia.hhbaseutils.ui;

/**
 * 不需要加载数据的页面：创建时直接初始化页面主体
 */
public abstract class HHBaseActivity extends HHActivity {

    @Override
    protected void init() {
        super.init();
        setBaseView(initView());
        initValues();
        initListeners();
    }
}
