package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A hotspot offered by a shop.
 */
public class Wifi {
    @SerializedName("name")
    String name;
    @SerializedName("password")
    String password;

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
