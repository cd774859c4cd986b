/*
 * Contract for data pages: initOnCreate picks the first state, the loading state triggers
 * onPageLoad, and changeLoadState moves between states.
 */
package com.albetia.hhbaseutils.imp;

import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的页面
 */
public interface HHLoadViewImp {
    /**
     * 页面创建时调用，返回true表示页面自己设置第一个状态，false则进入加载中
     */
    boolean initOnCreate();

    /**
     * 进入加载中状态时调用，开始加载数据
     */
    void onPageLoad();

    void changeLoadState(HHLoadState state);

    LoadingStateView getLoadViewManager();
}
