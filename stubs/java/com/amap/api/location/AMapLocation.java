// Stand-in for the AMap location SDK (not served here): one fix, with the address parts the app
// reads. Error code 0 means a good fix; any other code comes with a text in getErrorInfo().
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";

    AMapLocation() {
        super("stub");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Reads a setting of the form "lat,lng[,address[,province,city,district]]",
     * e.g. "32.9907,112.5283,河南省南阳市宛城区,河南省,南阳市,宛城区".
     * A setting that has no valid lat/lng gives a fix with error code 1.
     */
    static AMapLocation fromSetting(String setting, boolean needAddress) {
        AMapLocation location = new AMapLocation();
        String[] parts = setting == null ? new String[0] : setting.split(",", -1);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setLatitude(0);
            location.setLongitude(0);
            location.errorCode = 1;
            location.errorInfo = "stand-in: location_fix 设置无效: \"" + setting + "\"";
            return location;
        }
        location.setTime(System.currentTimeMillis());
        if (needAddress) {
            location.address = part(parts, 2);
            location.province = part(parts, 3);
            location.city = part(parts, 4);
            location.district = part(parts, 5);
        }
        return location;
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }
}
