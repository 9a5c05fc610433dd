package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coupon. shopId 0 means a platform coupon; has 1 means the user holds it, and getId is then
 * the id of that holding. type is "c" (cash, option "10"), "f" (full-cut, option "100,20") or
 * "d" (discount, option "8.5"). validDays 0 means no limit, otherwise the days from getTime.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    int id;
    @SerializedName("shop_id")
    int shopId;
    @SerializedName("has")
    int has;
    @SerializedName("get_id")
    int getId;
    @SerializedName("valid_days")
    int validDays;
    @SerializedName("get_time")
    String getTime;
    @SerializedName("type")
    String type;
    @SerializedName("option")
    String option;
    @SerializedName("name")
    String name;
    @SerializedName("theme")
    String theme;
    @SerializedName("icon")
    String icon;

    public int getId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public int getGetId() {
        return getId;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getType() {
        return type;
    }

    public String getOption() {
        return option;
    }

    public String getName() {
        return name;
    }

    public String getTheme() {
        return theme;
    }

    public String getIcon() {
        return icon;
    }
}
