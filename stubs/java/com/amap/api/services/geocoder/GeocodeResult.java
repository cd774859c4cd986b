// Stand-in for the AMap search SDK (not served here): the places found for a name.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> geocodeAddressList) {
        this.query = query;
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
