// Stand-in for the AMap location SDK (not served here): the callback that receives a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
