/*
 * Gson copies each server key named in the annotations onto one order-list row. A key the server
 * leaves out keeps the field's default: null for strings and lists, 0 for numbers. Only status and
 * hasEvaluate have setters, so just these two can be changed on a held row while the rest stay as
 * received.
 */
package com.gartebex.app.gartebex_app.result;

import com.gartebex.app.gartebex_app.bean.GoodsInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of the order list. time starts with "yyyy-MM-dd".
 */
public class OrderResult {
    @SerializedName("order_id")
    int orderId;
    @SerializedName("shop_id")
    int shopId;
    @SerializedName("shop_icon")
    String shopIcon;
    @SerializedName("shop_name")
    String shopName;
    @SerializedName("goods_info_list")
    List<GoodsInfo> goodsInfoList;
    /**
     * The amount is a float, so fractional sums carry float rounding.
     */
    @SerializedName("actual_rmb")
    float actualRmb;
    @SerializedName("time")
    String time;
    @SerializedName("status")
    int status;
    @SerializedName("has_evaluate")
    int hasEvaluate;

    public int getOrderId() {
        return orderId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public float getActualRmb() {
        return actualRmb;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(int hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }
}
