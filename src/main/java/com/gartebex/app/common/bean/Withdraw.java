package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal. status is 0 pending, 1 paid out or 2 failed; type is "wx" or "zfb".
 */
public class Withdraw {
    @SerializedName("status")
    int status;
    @SerializedName("type")
    String type;
    @SerializedName("rmb")
    float rmb;
    @SerializedName("time")
    String time;

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public float getRmb() {
        return rmb;
    }

    public String getTime() {
        return time;
    }
}
