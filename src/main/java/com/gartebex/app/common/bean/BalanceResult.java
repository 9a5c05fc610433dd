package com.gartebex.app.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of balance entries plus the current balance.
 */
public class BalanceResult {
    @SerializedName("notes")
    List<Balance> notes;
    @SerializedName("total")
    float total;

    public List<Balance> getNotes() {
        return notes;
    }

    public float getTotal() {
        return total;
    }
}
