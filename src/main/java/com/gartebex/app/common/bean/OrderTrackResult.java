package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One step of an order's timeline.
 */
public class OrderTrackResult {
    @SerializedName("status")
    int status;
    @SerializedName("time")
    String time;

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
