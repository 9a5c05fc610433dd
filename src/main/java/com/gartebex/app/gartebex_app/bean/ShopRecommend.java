/*
 * Holds a recommended shop's id, icon and name as Gson reads them from JSON; the getters only
 * return these values.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A recommended shop.
 */
public class ShopRecommend {
    @SerializedName("id")
    int id;
    @SerializedName("icon")
    String icon;
    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
