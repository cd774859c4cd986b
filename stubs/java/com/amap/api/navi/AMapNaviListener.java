// Stand-in for the AMap navigation SDK (not served here): the navigation callbacks. The stand-in
// never gets past init: it calls onInitNaviFailure.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);
}
