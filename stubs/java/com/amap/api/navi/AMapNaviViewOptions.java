// Stand-in for the AMap navigation SDK (not served here): options of the navigation view, kept.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean screenAlwaysBright = true;

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }
}
