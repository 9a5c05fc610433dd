package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Display name and icon of a message sender.
 */
public class NameAndIconResult {
    @SerializedName("name")
    String name;
    @SerializedName("icon")
    String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
