/*
 * Page operations shared by activities and fragments: build a main view, then set values and
 * listeners; place it in a frame container, add further views there, and handle messages on the
 * main thread.
 */
package com.albetia.hhbaseutils.imp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面（Activity、Fragment）的基本操作
 */
public interface HHPageBaseOper {
    Context getPageContext();

    /**
     * 页面主体view
     */
    View initView();

    void initValues();

    void initListeners();

    /**
     * 在主线程处理Handler消息
     */
    void processHandlerMsg(Message msg);

    void setBaseView(View view);

    View getBaseView();

    FrameLayout getBaseContainerLayout();

    void addViewToContainer(View view);
}
