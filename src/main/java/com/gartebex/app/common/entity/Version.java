package com.gartebex.app.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The latest app version: its name, download URL, size and notes. force 1 means the update is
 * required.
 */
public class Version {
    @SerializedName("name")
    String name;
    @SerializedName("url")
    String url;
    @SerializedName("force")
    int force;
    @SerializedName("size")
    String size;
    @SerializedName("info")
    String info;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }

    public String getSize() {
        return size;
    }

    public String getInfo() {
        return info;
    }
}
