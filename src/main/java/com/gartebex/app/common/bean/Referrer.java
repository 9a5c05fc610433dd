package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A user brought in by the current user.
 */
public class Referrer {
    @SerializedName("icon")
    String icon;
    @SerializedName("username")
    String username;
    @SerializedName("time")
    String time;

    public String getIcon() {
        return icon;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }
}
