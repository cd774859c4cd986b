/*
 * Driving navigation screen built on BaseNavigationActivity. onCreate binds an AMapNaviView with
 * this activity as its listener. Once the navigator reports it is ready, onInitNaviSuccess
 * computes a driving route through the inherited startList, wayList and endList. A successful
 * route calculation starts guidance, and the back key asks for confirmation before the screen
 * closes.
 */
package com.zenvirix.nanyangfreight.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.util.DialogUtils;

/**
 * 功能：导航
 */
public class NavigationActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置常亮屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_walk_navigation);
        naviView = (AMapNaviView) findViewById(R.id.walk_mapview);
        // The navigation view gets the same saved state through its own lifecycle call.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();
        // The screen still stays on through the window flag set above, even with this option off.
        naviViewOptions.setScreenAlwaysBright(false);
        naviView.setViewOptions(naviViewOptions);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        int strategy = 0;
        try {
            // Only the first flag is set; if the conversion throws, strategy stays 0.
            strategy = aMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        aMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // 实时导航
        aMapNavi.startNavi(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so it doesn't close the screen directly; in the dialog,
        // confirming finishes and cancelling just dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.errorDialogExit), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }
}
