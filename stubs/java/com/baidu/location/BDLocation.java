// Stand-in for Baidu location's BDLocation: one fix from LocationClient (address parts are null without an address).
package com.baidu.location;

public class BDLocation {

    /** The fix came from the device's location providers. */
    public static final int TypeGpsLocation = 61;
    /** Fixes that the real SDK gives from its cache, offline data or the network; this stand-in gives none. */
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had (no provider, no permission or nothing known yet). */
    public static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
