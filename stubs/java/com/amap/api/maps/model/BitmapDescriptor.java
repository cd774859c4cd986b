// Stand-in for the AMap map SDK (not served here): a marker icon. The stand-in map draws no
// markers, so it keeps only the drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
