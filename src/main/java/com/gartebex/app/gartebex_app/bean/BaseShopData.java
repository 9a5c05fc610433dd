/*
 * Carries what Gson reads for one shop marker: id, apply status, icon and a double-precision
 * latitude and longitude. No setters exist, so values come only from deserialization, and absent
 * keys leave 0 or null.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A shop as a map marker.
 */
public class BaseShopData {
    @SerializedName("id")
    int id;
    @SerializedName("apply_status")
    int applyStatus;
    @SerializedName("icon")
    String icon;
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;

    public int getId() {
        return id;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
