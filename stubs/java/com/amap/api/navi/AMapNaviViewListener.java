// Stand-in for the AMap navigation SDK (not served here): callbacks of the navigation view's
// controls. The stand-in view shows no controls, so it has nothing to call.
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
