package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user who referred the current user. sex 1 is male.
 */
public class ReferrerResult {
    @SerializedName("username")
    String username;
    @SerializedName("sex")
    int sex;
    @SerializedName("icon")
    String icon;

    public String getUsername() {
        return username;
    }

    public int getSex() {
        return sex;
    }

    public String getIcon() {
        return icon;
    }
}
