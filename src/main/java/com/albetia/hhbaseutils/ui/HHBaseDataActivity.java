/*
 * Activity base that creates a loading-state view during init, makes its no-data state clickable
 * to restart loading, and starts in the loading state unless initOnCreate() says otherwise;
 * subclasses then move between states through changeLoadState.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 描述：加载数据的Activity
 */

public abstract class HHBaseDataActivity extends HHActivity implements HHLoadViewImp {
    /**
     * 加载状态Manager
     */
    private LoadingStateView loadViewManager;

    @Override
    protected void init() {
        super.init();
        // 获取loadViewManager对象
        loadViewManager = new LoadingStateView(this, this);
        // 没有数据 可以点击
        getLoadViewManager().setStateListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击后状态为：加载中
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        // When initOnCreate() returns true, no state is set here; otherwise the screen begins at
        // LOADING, the same state a tap on the no-data view sets.
        if (!initOnCreate()) {
            // 默认加载
            changeLoadState(HHLoadState.LOADING);
        }
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        // loadViewManager is assigned in init(), so this call needs init() to have run first.
        loadViewManager.setState(state);
    }

    @Override
    public LoadingStateView getLoadViewManager() {
        return loadViewManager;
    }
}
