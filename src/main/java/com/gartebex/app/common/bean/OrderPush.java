package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of an order push: the order id and its new status.
 */
public class OrderPush {
    @SerializedName("id")
    int id;
    @SerializedName("status")
    int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
