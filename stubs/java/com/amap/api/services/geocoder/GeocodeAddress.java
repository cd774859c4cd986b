// Stand-in for the AMap search SDK (not served here): one place found for a name. The stand-in
// search finds none, so nothing here makes these.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String adcode;

    public GeocodeAddress(LatLonPoint latLonPoint, String adcode) {
        this.latLonPoint = latLonPoint;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdcode() {
        return adcode;
    }
}
