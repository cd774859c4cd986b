// Stand-in for the AMap map SDK (not served here): how the my-location dot would be drawn. The
// stand-in map draws nothing, so the values are only kept.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;
    private long interval;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
