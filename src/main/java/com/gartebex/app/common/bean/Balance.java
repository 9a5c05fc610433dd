package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One balance entry. Status 0 is pending; a positive rmb is income, a negative one spending.
 */
public class Balance {
    @SerializedName("status")
    int status;
    @SerializedName("rmb")
    float rmb;
    @SerializedName("type")
    String type;
    @SerializedName("time")
    String time;

    public int getStatus() {
        return status;
    }

    public float getRmb() {
        return rmb;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
