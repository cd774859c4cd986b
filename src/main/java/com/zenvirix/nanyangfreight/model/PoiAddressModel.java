/*
 * One map-search POI kept as a Serializable value, so it can travel in an Intent. Apart from the
 * checked flag, every field is set once in the constructor.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

/**
 * One POI of a map search: distance in metres, coordinates as Strings, the POI title
 * (detail address), its snippet and the province, city and district names.
 */
public class PoiAddressModel implements Serializable {

    private int distance;
    /**
     * Longitude and latitude are kept as Strings; callers must parse them before computing with
     * them.
     */
    private String longitude;
    private String latitude;
    private String detailAddress;
    private String text;
    private String province;
    private String city;
    private String adName;
    /**
     * UI selection state, which defaults to false. It is not part of the constructor and is the
     * only mutable field, so a list can mark one chosen POI in place.
     */
    private boolean checked;

    public PoiAddressModel(int distance, String longitude, String latitude, String detailAddress,
                           String text, String province, String city, String adName) {
        this.distance = distance;
        this.longitude = longitude;
        this.latitude = latitude;
        this.detailAddress = detailAddress;
        this.text = text;
        this.province = province;
        this.city = city;
        this.adName = adName;
    }

    public int getDistance() {
        return distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getText() {
        return text;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
