// Stand-in for the AMap map SDK (not served here): a marker on the stand-in map. It keeps its
// position, icon and title; the map that made it removes it and shows its info window.
package com.amap.api.maps.model;

public abstract class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;

    protected Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public abstract void showInfoWindow();

    public abstract void remove();
}
