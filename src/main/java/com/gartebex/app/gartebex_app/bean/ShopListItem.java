/*
 * Maps one shop row of a list from JSON through Gson, with the order window, rating, distance,
 * sales, average, type and the shop's coupons. It repeats keys also used by Shop and BaseShopData
 * but is a separate class, so a change to a shared key must be made in each.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop row in a list. distance is in metres; service is comma-separated; type is "c", "t" or
 * "ts".
 */
public class ShopListItem {
    @SerializedName("id")
    int id;
    @SerializedName("order_status")
    int orderStatus;
    @SerializedName("order_time_start")
    String orderTimeStart;
    @SerializedName("order_time_end")
    String orderTimeEnd;
    @SerializedName("icon")
    String icon;
    @SerializedName("apply_status")
    int applyStatus;
    @SerializedName("name")
    String name;
    @SerializedName("grade")
    float grade;
    /**
     * An int in metres, so a value such as 1500 means 1.5 km and no fraction of a metre is kept.
     */
    @SerializedName("distance")
    int distance;
    @SerializedName("month_sale")
    int monthSale;
    /**
     * Comma-separated, so "wifi,tea" splits into two entries; an absent key leaves null.
     */
    @SerializedName("service")
    String service;
    @SerializedName("average")
    int average;
    @SerializedName("type")
    String type;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("coupons")
    List<Coupon> coupons;

    public int getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTimeStart() {
        return orderTimeStart;
    }

    public String getOrderTimeEnd() {
        return orderTimeEnd;
    }

    public String getIcon() {
        return icon;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getName() {
        return name;
    }

    public float getGrade() {
        return grade;
    }

    public int getDistance() {
        return distance;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public String getService() {
        return service;
    }

    public int getAverage() {
        return average;
    }

    public String getType() {
        return type;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
