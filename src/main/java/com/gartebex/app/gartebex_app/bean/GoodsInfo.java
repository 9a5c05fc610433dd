package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order. type is "r", "t" or "g"; for a room, count is in hours.
 */
public class GoodsInfo {
    @SerializedName("id")
    int id;
    @SerializedName("type")
    String type;
    @SerializedName("name")
    String name;
    @SerializedName("icon")
    String icon;
    @SerializedName("rmb")
    float rmb;
    @SerializedName("count")
    float count;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public float getRmb() {
        return rmb;
    }

    public float getCount() {
        return count;
    }
}
