/*
 * Maps one goods item from JSON through Gson: price, stock, description, coupon flag, the user's
 * collect flag and nested evaluation data. It is Serializable, so whole items can be written with
 * Java serialization.
 */
package com.gartebex.app.gartebex_app.bean;

import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A goods item. count is the stock; couponStatus 0 means no coupon applies.
 */
public class Goods implements Serializable {
    /**
     * A fixed id keeps serialized copies readable across compatible changes; evaluationData must
     * also be serializable when non-null, or writing fails.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("imgs")
    String imgs;
    /**
     * Stored as float, so prices such as 0.1 are held only approximately.
     */
    @SerializedName("rmb")
    float rmb;
    @SerializedName("collect")
    boolean collect;
    @SerializedName("evaluation_data")
    EvaluationResult evaluationData;
    @SerializedName("count")
    int count;
    @SerializedName("description")
    String description;
    @SerializedName("coupon_status")
    int couponStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgs() {
        return imgs;
    }

    public float getRmb() {
        return rmb;
    }

    public boolean isCollect() {
        return collect;
    }

    public EvaluationResult getEvaluationData() {
        return evaluationData;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getCouponStatus() {
        return couponStatus;
    }
}
