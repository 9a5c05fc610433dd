/*
 * Holds an order's payment summary as read by Gson: each field maps to a snake_case JSON key
 * through @SerializedName, so a Java field can be renamed freely, but changing an annotation
 * string breaks parsing of that key.
 */
package com.gartebex.app.gartebex_app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderPayInfo {
    @SerializedName("shop_name")
    String shopName;
    /**
     * Parsed as a float, while userBalance is kept as a String.
     */
    @SerializedName("actual_rmb")
    float actualRmb;
    @SerializedName("left_seconds")
    int leftSeconds;
    @SerializedName("user_balance")
    String userBalance;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public float getActualRmb() {
        return actualRmb;
    }

    public void setActualRmb(float actualRmb) {
        this.actualRmb = actualRmb;
    }

    public int getLeftSeconds() {
        return leftSeconds;
    }

    public void setLeftSeconds(int leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }
}
