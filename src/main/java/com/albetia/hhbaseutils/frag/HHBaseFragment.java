/*
 * Fragment base for pages that load no data. After the parent creates its view, the subclass's
 * initView result becomes the base view, and then values and listeners are initialised in that
 * order.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.fragment.BaseFragment;

/**
 * 不需要加载数据的Fragment：创建view时直接初始化页面主体
 */
public abstract class HHBaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setBaseView(initView());
        initValues();
        initListeners();
        return view;
    }
}
