/*
 * Application base that runs once at app start. It takes the server address from a string resource
 * and merges the subclass's per-state loading icons and texts into a shared map. onCreate reads
 * both before any page is shown.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.HttpUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.constants.StoragePaths;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * Application基类：全局的加载状态图标和文字
 */
public abstract class HHBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The address comes from the string resource, so each app build sets it without code
        // changes.
        HttpUtils.setServerAddress(getString(R.string.server_address));
        Map<HHLoadState, HHLoadViewInfo> loadViewInfos = getLoadViewInfos();
        if (loadViewInfos != null) {
            // putAll replaces only the states the subclass returned. A null result skips the
            // merge, and states absent from the map keep their existing entries.
            StoragePaths.loadViewInfoMap.putAll(loadViewInfos);
        }
    }

    /**
     * App的主色
     */
    protected abstract int getAppMainColor();

    /**
     * 各加载状态全局使用的图标和文字，返回null时使用默认的
     */
    protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfos();
}
