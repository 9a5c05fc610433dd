/*
 * Maps a tea seat from JSON through Gson: name, images, price, collect flag, evaluation data,
 * service text, an optional extra-time fee and status. It is Serializable, so it can be written
 * whole.
 */
package com.gartebex.app.gartebex_app.bean;

import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tea seat. A null addTimeRmb or addTimeUnit means there is no extra-time fee.
 */
public class TeaSeat implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("imgs")
    String imgs;
    /**
     * rmb is primitive, so an absent price reads as 0.
     */
    @SerializedName("rmb")
    float rmb;
    @SerializedName("collect")
    boolean collect;
    @SerializedName("evaluation_data")
    EvaluationResult evaluationData;
    @SerializedName("service")
    String service;
    /**
     * Boxed Float, so a missing key or JSON null stays null rather than 0; unboxing either
     * getter's result without a null check throws NullPointerException.
     */
    @SerializedName("add_time_rmb")
    Float addTimeRmb;
    @SerializedName("add_time_unit")
    Float addTimeUnit;
    @SerializedName("status")
    int status;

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

    public String getService() {
        return service;
    }

    public Float getAddTimeRmb() {
        return addTimeRmb;
    }

    public Float getAddTimeUnit() {
        return addTimeUnit;
    }

    public int getStatus() {
        return status;
    }
}
