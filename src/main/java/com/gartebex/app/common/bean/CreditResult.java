package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The credit score and its change records.
 */
public class CreditResult {
    @SerializedName("total")
    int total;
    @SerializedName("records")
    List<Credit> records;

    public int getTotal() {
        return total;
    }

    public List<Credit> getRecords() {
        return records;
    }
}
