package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of coin records plus the current coin total.
 */
public class CoinResult {
    @SerializedName("records")
    List<Balance> records;
    @SerializedName("total")
    float total;

    public List<Balance> getRecords() {
        return records;
    }

    public float getTotal() {
        return total;
    }
}
