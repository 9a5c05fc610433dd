/*
 * Maps a shop's detail JSON through Gson: identity, address text, notice, images, location, rating
 * and sales, order and business hours, phone, special-time pricing and Wi-Fi count. All fields are
 * read-only after parsing, and times stay as server strings.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's details. orderStatus 0 means it takes no orders; a null orderTimeStart means orders
 * are taken at any time; a null specialTimeRmb means there is no special-time price.
 */
public class Shop {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("area")
    String area;
    @SerializedName("detail")
    String detail;
    @SerializedName("notice")
    String notice;
    @SerializedName("collect")
    boolean collect;
    @SerializedName("icon")
    String icon;
    @SerializedName("image")
    String image;
    /**
     * These default to 0.0 when absent, which is a valid coordinate, so a missing location cannot
     * be told apart from 0,0.
     */
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;
    @SerializedName("grade")
    float grade;
    @SerializedName("month_sale")
    int monthSale;
    /**
     * Null when the key is missing or set to JSON null, which the class rule reads as taking
     * orders at any time.
     */
    @SerializedName("order_time_start")
    String orderTimeStart;
    @SerializedName("order_time_end")
    String orderTimeEnd;
    /**
     * An absent key also yields 0, which reads as taking no orders.
     */
    @SerializedName("order_status")
    int orderStatus;
    @SerializedName("business_time_start")
    String businessTimeStart;
    @SerializedName("business_time_end")
    String businessTimeEnd;
    @SerializedName("tel")
    String tel;
    /**
     * Held as a String rather than a number, so null can mark that there is no special price;
     * callers must parse it before any arithmetic, and a non-numeric value fails at that parse.
     */
    @SerializedName("special_time_rmb")
    String specialTimeRmb;
    @SerializedName("special_time_start")
    String specialTimeStart;
    @SerializedName("special_time_end")
    String specialTimeEnd;
    /**
     * This is an int, so a missing key gives 0 even when there is no special price.
     */
    @SerializedName("special_time_unit")
    int specialTimeUnit;
    @SerializedName("wifi_count")
    int wifiCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getGrade() {
        return grade;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public String getOrderTimeStart() {
        return orderTimeStart;
    }

    public String getOrderTimeEnd() {
        return orderTimeEnd;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public String getTel() {
        return tel;
    }

    public String getSpecialTimeRmb() {
        return specialTimeRmb;
    }

    public String getSpecialTimeStart() {
        return specialTimeStart;
    }

    public String getSpecialTimeEnd() {
        return specialTimeEnd;
    }

    public int getSpecialTimeUnit() {
        return specialTimeUnit;
    }

    public int getWifiCount() {
        return wifiCount;
    }
}
