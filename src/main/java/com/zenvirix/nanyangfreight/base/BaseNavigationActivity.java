/*
 * Base activity for AMap driving navigation. onCreate turns the intent extras into one start point
 * and one end point, gets the AMapNavi instance from the application context and registers this
 * activity for navigation callbacks. onResume, onPause and onDestroy forward to naviView, which
 * this class never assigns, so a subclass must set it during its own onCreate. onDestroy also
 * unregisters the listener. Route callbacks are empty here for subclasses to override.
 */
package com.zenvirix.nanyangfreight.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albetia.hhbaseutils.HHToastUtils;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航基类：从s_la、s_lo（起点）和e_la、e_lo（终点）组装驾车路线的起终点，
 * 注册导航回调，并把生命周期转给子类设置的naviView
 */
public class BaseNavigationActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {
    protected AMapNaviView naviView;
    protected AMapNavi aMapNavi;
    protected final List<NaviLatLng> startList = new ArrayList<>();
    protected final List<NaviLatLng> endList = new ArrayList<>();
    /**
     * Left empty in this class; subclasses can add way points before calculating a route.
     */
    protected final List<NaviLatLng> wayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, so an absent coordinate becomes the point (0, 0) rather
        // than an error. NaviLatLng takes latitude first, so s_la/e_la come before s_lo/e_lo.
        startList.add(new NaviLatLng(getIntent().getDoubleExtra("s_la", 0), getIntent().getDoubleExtra("s_lo", 0)));
        endList.add(new NaviLatLng(getIntent().getDoubleExtra("e_la", 0), getIntent().getDoubleExtra("e_lo", 0)));
        // getApplicationContext is passed so the navigation instance does not hold on to this
        // activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // naviView must already be set by the subclass here; a null value throws
        // NullPointerException on the first resume.
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // The listener is removed so that a destroyed activity no longer receives callbacks from
        // the navigation instance.
        aMapNavi.removeAMapNaviListener(this);
    }

    @Override
    public void onInitNaviFailure() {
        // The only callback handled in the base class: a failed navigation init shows a toast and
        // nothing else.
        HHToastUtils.getInstance().showToast(this, R.string.navi_init_failed);
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }
}
