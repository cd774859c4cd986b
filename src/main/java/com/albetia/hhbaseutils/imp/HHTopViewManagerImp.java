package com.albetia.hhbaseutils.imp;

import android.view.View;

/**
 * 顶部标题栏的管理者
 */
public interface HHTopViewManagerImp {
    /**
     * 放进顶部布局的view
     */
    View getTopView();
}
