/*
 * Does for a fragment what TopViewManager.applyStyle does for an activity. For the DEFAULT style
 * it creates a BaseTopViewManager and puts its view into the fragment's top layout at the top-bar
 * height, replacing what was there. getManager returns null until applyStyle has run with DEFAULT.
 */
package com.albetia.hhbaseutils.loadview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.fragment.BaseFragment;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 顶部view，用于fragment的头部布局
 */
public class TopViewBinder {
    private BaseFragment host;
    private View topView;
    private HHTopViewManagerImp manager;

    public TopViewBinder(BaseFragment host) {
        this.host = host;
    }

    public HHTopViewManagerImp getManager() {
        return manager;
    }

    public void applyStyle(TopViewManager.TopViewStyle style) {
        switch (style) {
            case DEFAULT:
                manager = new BaseTopViewManager(host);
                topView = this.manager.getTopView();
                break;
            case SEARCH:
                break;
        }

        LinearLayout topLayout = host.getTopLayout();
        // Clearing first means repeated applyStyle calls leave only the newest top view.
        topLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, host.getResources().getDimensionPixelSize(R.dimen.hh_top_height));
        topLayout.addView(topView, layoutParams);
    }
}
