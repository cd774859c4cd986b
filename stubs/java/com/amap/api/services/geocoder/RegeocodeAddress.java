// Stand-in for the AMap search SDK (not served here): the address found for a point. The stand-in
// search finds none, so nothing here makes these.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String township;
    private final String building;

    public RegeocodeAddress(String formatAddress, String township, String building) {
        this.formatAddress = formatAddress;
        this.township = township;
        this.building = building;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getTownship() {
        return township;
    }

    public String getBuilding() {
        return building;
    }
}
