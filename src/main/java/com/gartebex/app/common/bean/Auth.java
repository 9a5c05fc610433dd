package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A third-party account bound to the user. type is "wx", "qq" or "sina".
 */
public class Auth {
    @SerializedName("type")
    String type;
    @SerializedName("name")
    String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
