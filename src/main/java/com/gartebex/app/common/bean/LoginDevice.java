package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A device the user has logged in from, with the time of that login.
 */
public class LoginDevice {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("time")
    String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
