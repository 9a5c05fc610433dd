package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A recharge order: its id and the payment string handed to the pay SDK.
 */
public class RechargeInfo {
    @SerializedName("id")
    int id;
    @SerializedName("body")
    String body;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
