/*
 * Extends BaseFragment with a LoadingStateView created right after the base layout is built. The
 * page starts in the LOADING state unless initOnCreate returns true.
 */
package com.albetia.hhbaseutils.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.model.HHLoadState;

public abstract class BaseLoadFragment extends BaseFragment implements HHLoadViewImp {

    private LoadingStateView loadViewManager;

    @Override
    public void changeLoadState(HHLoadState state) {
        loadViewManager.setState(state);
    }

    @Override
    public LoadingStateView getLoadViewManager() {
        return loadViewManager;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created after super.onCreateView so the base layout and top bar already exist; calling
        // changeLoadState earlier would find no manager.
        loadViewManager = new LoadingStateView(this, this);
        // A true result from initOnCreate skips the initial LOADING state; BaseListFragment
        // returns false, so list pages start out loading.
        if(!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
        }
        return view;
    }
}
