/*
 * Maps an order's detail JSON through Gson: its lines as GoodsInfo objects, the shop's name, icon,
 * phone, hours and location, and the amounts. Only status, hasEvaluate and reason have setters, so
 * these are the only fields callers can change after parsing; the rest are read-only.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order's details. status runs 0-8; a null payType means paid from the balance, "wx" WeChat,
 * anything else Alipay. getGoodsType 0 means shop delivery; updateStatus 0 means the arrival time
 * can still be changed.
 */
public class Order {
    @SerializedName("status")
    int status;
    @SerializedName("time")
    String time;
    @SerializedName("pay_type")
    String payType;
    @SerializedName("start_time")
    String startTime;
    @SerializedName("end_time")
    String endTime;
    @SerializedName("note")
    String note;
    /**
     * Both amounts are floats, so money values such as 0.1 are held only approximately.
     */
    @SerializedName("actual_rmb")
    float actualRmb;
    @SerializedName("rmb")
    float rmb;
    @SerializedName("number")
    String number;
    @SerializedName("shop_name")
    String shopName;
    @SerializedName("shop_icon")
    String shopIcon;
    @SerializedName("shop_id")
    int shopId;
    @SerializedName("shop_tel")
    String shopTel;
    @SerializedName("has_wifi")
    boolean hasWifi;
    /**
     * Left null when the key is absent from the JSON, because Gson does not create an empty list;
     * callers must check it before iterating.
     */
    @SerializedName("goods_info_list")
    List<GoodsInfo> goodsInfoList;
    @SerializedName("has_evaluate")
    int hasEvaluate;
    @SerializedName("reason")
    String reason;
    @SerializedName("get_goods_type")
    int getGoodsType;
    @SerializedName("update_status")
    int updateStatus;
    /**
     * Business hours stay as the server's strings; nothing here parses or checks their format.
     */
    @SerializedName("business_time_start")
    String businessTimeStart;
    @SerializedName("business_time_end")
    String businessTimeEnd;
    /**
     * These stay 0.0 when the JSON lacks them, which is a real point on the map, so a missing
     * location cannot be told apart from 0,0.
     */
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;

    public int getStatus() {
        return status;
    }

    /**
     * Replaces the parsed status; any int is accepted.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getPayType() {
        return payType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNote() {
        return note;
    }

    public float getActualRmb() {
        return actualRmb;
    }

    public float getRmb() {
        return rmb;
    }

    public String getNumber() {
        return number;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopTel() {
        return shopTel;
    }

    /**
     * The boolean defaults to false when has_wifi is absent.
     */
    public boolean isHasWifi() {
        return hasWifi;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public int getHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(int hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getGetGoodsType() {
        return getGoodsType;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getBusinessTimeStart() {
        return businessTimeStart;
    }

    public String getBusinessTimeEnd() {
        return businessTimeEnd;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
